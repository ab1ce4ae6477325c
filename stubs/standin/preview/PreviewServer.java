// Stands in for the file preview server (setting file.previewserver), written for this project: a small server
// on loopback that fetches the file the program's token address gives it and shows it in the browser, office
// files converted to PDF with LibreOffice.
package standin.preview;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * <ul>
 * <li>/addTask?url=: fetches the file and converts it ahead of a preview; answers "success" or the error.</li>
 * <li>/onlinePreview?url=(Base64 of the address)&amp;watermarkTxt=: answers the file itself (PDF, pictures, text)
 * or, for office files, its PDF; the watermark text comes back in the X-Watermark header.</li>
 * </ul>
 * Run alone with {@code java standin.preview.PreviewServer [port]} (default 8012; LibreOffice's soffice on the path).
 */
public class PreviewServer {

    private static final String[] OFFICE = {"doc", "docx", "xls", "xlsx", "ppt", "pptx", "odt", "ods", "odp", "rtf"};

    private final HttpServer server;
    private final Path work;

    public PreviewServer(int port) throws IOException {
        work = Files.createTempDirectory("preview");
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/addTask", ex -> answer(ex, () -> {
            shown(query(ex).get("url"));
            return new Result("text/plain", "success".getBytes(StandardCharsets.UTF_8));
        }));
        server.createContext("/onlinePreview", ex -> answer(ex, () -> {
            Map<String, String> q = query(ex);
            String url = new String(Base64.getDecoder().decode(q.getOrDefault("url", "")), StandardCharsets.UTF_8);
            Path file = shown(url);
            ex.getResponseHeaders().add("X-Watermark", q.getOrDefault("watermarkTxt", ""));
            return new Result(type(file), Files.readAllBytes(file));
        }));
    }

    public static void main(String[] args) throws IOException {
        PreviewServer preview = new PreviewServer(args.length > 0 ? Integer.parseInt(args[0]) : 8012);
        preview.server.start();
        System.out.println("preview stand-in on 127.0.0.1:" + preview.server.getAddress().getPort());
    }

    /** The file to show for an address: fetched once, office files converted to PDF. */
    private synchronized Path shown(String url) throws Exception {
        String path = URI.create(url).getPath();
        String name = path.substring(path.lastIndexOf('/') + 1);
        Path file = work.resolve(name);
        if (!Files.exists(file)) {
            try (InputStream in = URI.create(url).toURL().openStream()) {
                Files.copy(in, file);
            }
        }
        String ext = name.contains(".") ? name.substring(name.lastIndexOf('.') + 1).toLowerCase() : "";
        if (!java.util.Arrays.asList(OFFICE).contains(ext)) {
            return file;
        }
        Path pdf = work.resolve(name.substring(0, name.lastIndexOf('.')) + ".pdf");
        if (!Files.exists(pdf)) {
            Process p = new ProcessBuilder("soffice", "--headless", "-env:UserInstallation=file://" + work.resolve("profile"),
                    "--convert-to", "pdf", "--outdir", work.toString(), file.toString()).redirectErrorStream(true).start();
            if (!p.waitFor(3, TimeUnit.MINUTES) || !Files.exists(pdf)) {
                p.destroyForcibly();
                throw new IOException("conversion failed: " + name);
            }
        }
        return pdf;
    }

    private static String type(Path file) throws IOException {
        String t = Files.probeContentType(file);
        return t == null ? "application/octet-stream" : t;
    }

    private static Map<String, String> query(HttpExchange ex) {
        Map<String, String> q = new HashMap<>();
        String raw = ex.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                q.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return q;
    }

    private interface Work {
        Result run() throws Exception;
    }

    private static final class Result {
        final String type;
        final byte[] body;

        Result(String type, byte[] body) {
            this.type = type;
            this.body = body;
        }
    }

    private static void answer(HttpExchange ex, Work work) throws IOException {
        Result r;
        int status = 200;
        try {
            r = work.run();
        } catch (Exception e) {
            status = 500;
            r = new Result("text/plain", String.valueOf(e.getMessage()).getBytes(StandardCharsets.UTF_8));
        }
        ex.getResponseHeaders().add("Content-Type", r.type);
        ex.sendResponseHeaders(status, r.body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(r.body);
        }
    }
}
