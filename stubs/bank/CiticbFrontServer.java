// Stand-in for the bank's front-end server: answers the DLEDDRSQ receipt list query over HTTP on
// loopback, GBK-encoded, from the receipt rows of a data file (one a line: transDate, brseqNo,
// billType, payerAccNo, payeeAccNo, tranAmt, cdfg).
package bank;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import com.google.common.io.ByteStreams;
import com.sun.net.httpserver.HttpServer;

import kd.ebg.egf.common.utils.xml.JDomUtils;
import kd.ebg.receipt.common.framework.receipt.util.JDomExtUtils;

import org.jdom2.Document;
import org.jdom2.Element;

public class CiticbFrontServer {
    private static final Charset GBK = Charset.forName("GBK");
    private static final String[] ROW_FIELDS = {"transDate", "brseqNo", "billType", "payerAccNo", "payeeAccNo", "tranAmt", "cdfg"};

    /**
     * Arguments: port, data file, comma-separated user names.
     */
    public static void main(String[] args) throws IOException {
        HttpServer server = start(Integer.parseInt(args[0]), Paths.get(args[1]), args[2]);
        System.out.println("Bank front-end stand-in on 127.0.0.1:" + server.getAddress().getPort());
    }

    public static HttpServer start(int port, Path dataFile, String userNames) throws IOException {
        List<String[]> rows = new ArrayList<>();
        for (String line : Files.readAllLines(dataFile)) {
            if (!line.trim().isEmpty()) {
                rows.add(line.trim().split(",", -1));
            }
        }
        List<String> users = Arrays.asList(userNames.split(","));
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> {
            byte[] answer;
            try (InputStream in = exchange.getRequestBody()) {
                answer = answer(new String(ByteStreams.toByteArray(in), GBK), rows, users).getBytes(GBK);
            }
            exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=GBK");
            exchange.sendResponseHeaders(200, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        server.start();
        return server;
    }

    private static String answer(String request, List<String[]> rows, List<String> users) {
        Element req = JDomExtUtils.str2DocGBK(request).getRootElement();
        Element stream = JDomExtUtils.createRoot("stream");
        String action = req.getChildTextTrim("action");
        String userName = req.getChildTextTrim("userName");
        if (!"DLEDDRSQ".equals(action)) {
            JDomUtils.addChild(stream, "status", "ED00001");
            JDomUtils.addChild(stream, "statusText", "Unknown action " + action);
        } else if (!users.contains(userName)) {
            JDomUtils.addChild(stream, "status", "ED00002");
            JDomUtils.addChild(stream, "statusText", "Unknown user " + userName);
        } else {
            String accNo = req.getChildTextTrim("accNo");
            String startDate = req.getChildTextTrim("startDate");
            String endDate = req.getChildTextTrim("endDate");
            BigDecimal minAmt = new BigDecimal(req.getChildTextTrim("minAmt"));
            BigDecimal maxAmt = new BigDecimal(req.getChildTextTrim("maxAmt"));
            List<String[]> selected = rows.stream()
                    .filter(r -> accNo.equals(r[3]) || accNo.equals(r[4]))
                    .filter(r -> r[0].compareTo(startDate) >= 0 && r[0].compareTo(endDate) <= 0)
                    .filter(r -> new BigDecimal(r[5]).compareTo(minAmt) >= 0 && new BigDecimal(r[5]).compareTo(maxAmt) <= 0)
                    .collect(Collectors.toList());
            int from = Math.min(Integer.parseInt(req.getChildTextTrim("startNo")) - 1, selected.size());
            int to = Math.min(from + Integer.parseInt(req.getChildTextTrim("pageSize")), selected.size());
            JDomUtils.addChild(stream, "status", "AAAAAAA");
            JDomUtils.addChild(stream, "statusText", "Query succeeded");
            JDomUtils.addChild(stream, "totalCount", String.valueOf(selected.size()));
            Element list = JDomUtils.addChild(stream, "list", "");
            for (String[] r : selected.subList(from, to)) {
                Element row = JDomUtils.addChild(list, "row", "");
                for (int i = 1; i < ROW_FIELDS.length; i++) {
                    JDomUtils.addChild(row, ROW_FIELDS[i], r[i]);
                }
            }
        }
        return JDomExtUtils.doc2StrGBK(new Document(stream));
    }
}
