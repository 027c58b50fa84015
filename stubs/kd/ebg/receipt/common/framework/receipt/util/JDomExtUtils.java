// Stand-in for the framework's JDOM helper for GBK bank messages.
package kd.ebg.receipt.common.framework.receipt.util;

import java.io.IOException;
import java.io.StringReader;

import kd.ebg.receipt.common.framework.receipt.exception.ReceiptException;

import org.jdom2.Document;
import org.jdom2.Element;
import org.jdom2.JDOMException;
import org.jdom2.input.SAXBuilder;
import org.jdom2.output.Format;
import org.jdom2.output.XMLOutputter;

public class JDomExtUtils {
    public static Element createRoot(String name) {
        return new Element(name);
    }

    public static String doc2StrGBK(Document doc) {
        return new XMLOutputter(Format.getCompactFormat().setEncoding("GBK")).outputString(doc);
    }

    public static Document str2DocGBK(String xml) {
        try {
            return new SAXBuilder().build(new StringReader(xml));
        } catch (JDOMException | IOException e) {
            throw new ReceiptException("Bad XML: " + e.getMessage());
        }
    }

    public static String getChildText(Element element, String name) {
        return element.getChildTextTrim(name);
    }

    public static Element getChildElement(Element element, String name) {
        return element.getChild(name);
    }
}
