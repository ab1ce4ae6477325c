// Stands in for the Baidu AI OCR HTTP API (https://aip.baidubce.com/rest/2.0/ocr/v1/...), written for
// this project: a small server on loopback that reads the file it is sent and answers from its content.
package standin.ocr;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Answers what the program asks through com.baidu.aip.ocr.AipOcr (see AipOcrExtend, setting ocr.serverUrl):
 * <ul>
 * <li>vat_invoice, multiple_invoice: the file (form field image, pdf_file or ofd_file, base64) is read as text
 * and each line "Name: value" (InvoiceCode, InvoiceNum, InvoiceDate, AmountInFiguers, TotalAmount, TotalTax,
 * InvoiceType, CheckCode, SellerName, PurchaserName, ...) becomes a recognised field; a file without any gives
 * error 282103. Invoices read are kept for verification.</li>
 * <li>general, general_basic: one words_result entry per non-blank text line of the file.</li>
 * <li>vat_invoice_verification: 0001 when an invoice read before has this code, number and amount (with or
 * without tax), 0006 when only code and number match, 0009 when none does.</li>
 * </ul>
 * Run alone with {@code java standin.ocr.OcrServer [port]} (default 8016).
 */
public class OcrServer {

    private static final Pattern FIELD = Pattern.compile("(?m)^\\s*([A-Za-z]+)\\s*[:=：]\\s*(\\S.*?)\\s*$");

    private final HttpServer server;
    private final Map<String, Map<String, String>> invoices = new ConcurrentHashMap<>();

    private OcrServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/rest/2.0/ocr/v1/", this::handle);
        server.start();
    }

    /** Starts on the port (0 for any free one). */
    public static OcrServer start(int port) throws IOException {
        return new OcrServer(port);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        OcrServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8016);
        System.out.println("OCR stand-in on http://127.0.0.1:" + s.port());
    }

    private void handle(HttpExchange ex) throws IOException {
        Map<String, String> form = form(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        String api = ex.getRequestURI().getPath().replaceAll(".*/", "");
        JSONObject answer = new JSONObject().put("log_id", System.nanoTime());
        String text = fileText(form);
        if ("vat_invoice_verification".equals(api)) {
            verify(form, answer);
        } else if (text == null) {
            answer.put("error_code", 216101).put("error_msg", "param image not exist");
        } else if (api.startsWith("general")) {
            JSONArray words = new JSONArray();
            for (String line : text.split("\\R")) {
                if (!line.isBlank()) {
                    words.put(new JSONObject().put("words", line.trim()));
                }
            }
            answer.put("words_result_num", words.length()).put("words_result", words);
        } else if ("vat_invoice".equals(api) || "multiple_invoice".equals(api)) {
            Map<String, String> fields = new LinkedHashMap<>();
            Matcher m = FIELD.matcher(text);
            while (m.find()) {
                fields.put(m.group(1), m.group(2));
            }
            if (fields.isEmpty()) {
                answer.put("error_code", 282103).put("error_msg", "target recognize error");
            } else {
                invoices.put(fields.get("InvoiceCode") + "/" + fields.get("InvoiceNum"), fields);
                answer.put("words_result_num", fields.size()).put("words_result", "vat_invoice".equals(api)
                        ? vatResult(fields) : new JSONArray().put(new JSONObject().put("type", "vat_invoice").put("result", multipleResult(fields))));
            }
        } else {
            answer.put("error_code", 3).put("error_msg", "Unsupported openapi method");
        }
        byte[] body = answer.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json;charset=utf-8");
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    /** Fields as vat_invoice gives them: text, commodity columns as lists of {row, word}. */
    private static JSONObject vatResult(Map<String, String> fields) {
        JSONObject r = new JSONObject();
        fields.forEach((k, v) -> r.put(k, k.startsWith("Commodity") ? new JSONArray().put(new JSONObject().put("row", "1").put("word", v)) : v));
        return r;
    }

    /** Fields as multiple_invoice gives them: each a list of {word}. */
    private static JSONObject multipleResult(Map<String, String> fields) {
        JSONObject r = new JSONObject();
        fields.forEach((k, v) -> r.put(k, new JSONArray().put(new JSONObject().put("word", v))));
        return r;
    }

    private void verify(Map<String, String> form, JSONObject answer) {
        Map<String, String> inv = invoices.get(form.get("invoice_code") + "/" + form.get("invoice_num"));
        if (inv == null) {
            answer.put("VerifyResult", "0009").put("VerifyMessage", "所查发票不存在");
            return;
        }
        inv.forEach(answer::put);
        String amount = form.get("total_amount");
        boolean same = amount != null && (sameNumber(amount, inv.get("TotalAmount")) || sameNumber(amount, inv.get("AmountInFiguers")));
        answer.put("VerifyResult", same ? "0001" : "0006").put("VerifyMessage", same ? "查验成功发票一致" : "发票信息不一致");
        if (!answer.has("InvalidSign")) {
            answer.put("InvalidSign", "N");
        }
    }

    private static boolean sameNumber(String a, String b) {
        try {
            return b != null && new java.math.BigDecimal(a.trim()).compareTo(new java.math.BigDecimal(b.trim())) == 0;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /** The uploaded file's bytes as UTF-8 text, or null when no file was sent. */
    private static String fileText(Map<String, String> form) {
        for (String key : new String[] { "image", "pdf_file", "ofd_file" }) {
            if (form.get(key) != null) {
                return new String(Base64.getMimeDecoder().decode(form.get(key)), StandardCharsets.UTF_8);
            }
        }
        return null;
    }

    private static Map<String, String> form(String body) {
        Map<String, String> form = new LinkedHashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }
}
