// Stand-in for the framework's per-bank-login settings: fills each field of the config class from
// the system property <bankLoginId>.<fieldName> where one is set.
package kd.ebg.receipt.common.framework.receipt.util;

import java.lang.reflect.Field;

import kd.ebg.receipt.common.framework.receipt.exception.ReceiptException;

public class EBConfigBuilder {
    private static final EBConfigBuilder INSTANCE = new EBConfigBuilder();

    public static EBConfigBuilder getInstance() {
        return INSTANCE;
    }

    public <T> T buildConfig(Class<T> type, String bankLoginId) {
        try {
            T config = type.getDeclaredConstructor().newInstance();
            for (Field field : type.getDeclaredFields()) {
                String value = System.getProperty(bankLoginId + "." + field.getName());
                if (value != null) {
                    field.setAccessible(true);
                    field.set(config, value);
                }
            }
            return config;
        } catch (ReflectiveOperationException e) {
            throw new ReceiptException("Cannot build " + type.getName() + ": " + e);
        }
    }
}
