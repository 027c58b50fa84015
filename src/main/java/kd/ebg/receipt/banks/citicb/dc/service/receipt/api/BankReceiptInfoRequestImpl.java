/*
 * Sends a request string to the bank's front-end over HTTP, GBK-encoded, and returns its answer.
 */
package kd.ebg.receipt.banks.citicb.dc.service.receipt.api;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import com.google.common.io.ByteStreams;

import kd.ebg.egf.common.context.EBContext;
import kd.ebg.receipt.banks.citicb.dc.service.receipt.CITICBDCCommConfig;
import kd.ebg.receipt.business.receipt.atom.IBankReceipt;
import kd.ebg.receipt.business.receipt.bank.frontProxy.BankReceiptRequest;
import kd.ebg.receipt.business.receipt.bank.frontProxy.BankReceiptResponseEB;
import kd.ebg.receipt.common.framework.receipt.exception.ReceiptException;
import kd.ebg.receipt.common.framework.receipt.util.EBConfigBuilder;

/**
 * Each call reads the settings of the bank login held in the calling thread's EBContext, opens a
 * new connection, posts the whole request and reads the whole answer; nothing is kept between
 * calls.
 */
public class BankReceiptInfoRequestImpl implements IBankReceipt {
    /**
     * Encodes the request, decodes the answer and is named in the Content-Type header, so all
     * three agree.
     */
    private static final String CHARSET = "GBK";

    @Override
    public BankReceiptResponseEB doBiz(BankReceiptRequest request) {
        String bankLogin = EBContext.getContext().getBankLoginID();
        CITICBDCCommConfig config = EBConfigBuilder.getInstance().buildConfig(CITICBDCCommConfig.class, bankLogin);
        try {
            URL url = new URL("http://" + config.getIp() + ":" + config.getPort() + "/");
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("POST");
            // Must come before getOutputStream, which refuses to give a stream for a connection
            // not set for output.
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "text/xml; charset=" + CHARSET);
            try (OutputStream out = conn.getOutputStream()) {
                out.write(request.getRequestStr().getBytes(CHARSET));
            }
            try (InputStream in = conn.getInputStream()) {
                // A status of 400 or above makes getInputStream throw an IOException, so only
                // success answers reach here; the body is decoded as GBK and passed on unparsed.
                return BankReceiptResponseEB.success(new String(ByteStreams.toByteArray(in), CHARSET));
            }
        } catch (IOException e) {
            // Any I/O failure, from connecting to reading, becomes an unchecked ReceiptException
            // with the original exception's text; the cause itself is not attached.
            throw new ReceiptException("Request to the bank's front-end failed: " + e);
        }
    }
}
