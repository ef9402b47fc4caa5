// Stand-in for the IM server, written for this project (not the original server).
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * File part. POST multipart/form-data to /uploadFile with the file in part "uploadedfile" (plus
 * one of the fields groupId / dFiles / userHeadIcon / groupHeadIcon) stores the bytes and answers
 * {"Url":"files/&lt;random&gt;/&lt;name&gt;"}, relative to the download base. GET or POST of
 * /files/... returns the stored bytes; paths not uploaded in this run are looked up under the seed
 * data folder (stubs/data/files/...), else 404.
 */
class FileServer {

    private final HttpServer http;
    private final ExecutorService pool;
    private final File storeDir;
    private final File dataDir;

    FileServer(String host, int port, File dataDir) throws IOException {
        this.dataDir = dataDir;
        this.storeDir = Files.createTempDirectory("stub-im-files").toFile();
        this.http = HttpServer.create(new InetSocketAddress(InetAddress.getByName(host), port), 0);
        this.pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-im-files");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/uploadFile", this::upload);
        http.createContext("/files/", this::download);
        http.start();
    }

    int port() {
        return http.getAddress().getPort();
    }

    File storeDir() {
        return storeDir;
    }

    void stop() {
        http.stop(0);
        pool.shutdownNow();
        delete(storeDir);
    }

    private static void delete(File f) {
        File[] kids = f.listFiles();
        if (kids != null) {
            for (File k : kids) {
                delete(k);
            }
        }
        f.delete();
    }

    // ---------------------------------------------------------------- upload

    private void upload(HttpExchange ex) throws IOException {
        try {
            String ct = ex.getRequestHeaders().getFirst("Content-Type");
            byte[] body = readAll(ex.getRequestBody());
            String boundary = boundary(ct);
            if (boundary == null) {
                send(ex, 400, "text/plain", "expected multipart/form-data".getBytes(StandardCharsets.UTF_8));
                return;
            }
            List<Part> parts = parse(body, boundary);
            Part file = null;
            Map<String, String> fields = new LinkedHashMap<>();
            for (Part p : parts) {
                if ("uploadedfile".equals(p.name) && p.filename != null) {
                    file = p;
                } else if (p.filename == null) {
                    fields.put(p.name, new String(p.data, StandardCharsets.UTF_8));
                } else if (file == null) {
                    file = p;
                }
            }
            if (file == null) {
                send(ex, 400, "text/plain", "no part uploadedfile".getBytes(StandardCharsets.UTF_8));
                return;
            }
            String rel = "files/" + UUID.randomUUID().toString().replace("-", "") + "/" + URLEncoder.encode(safeName(file.filename), "UTF-8");
            File dest = new File(storeDir, rel);
            dest.getParentFile().mkdirs();
            Files.write(dest.toPath(), file.data);
            StubServer.log("upload " + rel + " (" + file.data.length + " bytes) fields " + fields);
            String json = "{\"Url\":\"" + rel + "\"}";
            send(ex, 200, "application/json;charset=UTF-8", json.getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** Keeps letters (of any script), digits, '.', '-' and '_'; the upload's URL escapes the non-ASCII ones. */
    static String safeName(String name) {
        if (name == null) {
            name = "";
        }
        int slash = Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\'));
        name = name.substring(slash + 1);
        StringBuilder sb = new StringBuilder();
        for (char c : name.toCharArray()) {
            sb.append(Character.isLetterOrDigit(c) || c == '.' || c == '-' || c == '_' ? c : '_');
        }
        String r = sb.toString();
        while (r.startsWith(".")) {
            r = r.substring(1);
        }
        return r.isEmpty() ? "file" : r;
    }

    static String boundary(String contentType) {
        if (contentType == null || !contentType.toLowerCase().startsWith("multipart/")) {
            return null;
        }
        for (String p : contentType.split(";")) {
            p = p.trim();
            if (p.toLowerCase().startsWith("boundary=")) {
                String b = p.substring("boundary=".length()).trim();
                if (b.length() >= 2 && b.startsWith("\"") && b.endsWith("\"")) {
                    b = b.substring(1, b.length() - 1);
                }
                return b;
            }
        }
        return null;
    }

    static final class Part {
        String name;
        String filename;
        String contentType;
        byte[] data;
    }

    /** RFC 7578 body: parts separated by CRLF--boundary, each with headers, a blank line, then data. */
    static List<Part> parse(byte[] body, String boundary) {
        List<Part> parts = new ArrayList<>();
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int after = pos + delim.length;
            if (after + 1 < body.length && body[after] == '-' && body[after + 1] == '-') {
                break; // closing delimiter
            }
            // skip to the end of the delimiter line
            int lineEnd = indexOf(body, new byte[] {'\r', '\n'}, after);
            if (lineEnd < 0) {
                break;
            }
            int headersStart = lineEnd + 2;
            int headersEnd = indexOf(body, new byte[] {'\r', '\n', '\r', '\n'}, headersStart);
            if (headersEnd < 0) {
                break;
            }
            byte[] next = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
            int dataStart = headersEnd + 4;
            int dataEnd = indexOf(body, next, dataStart);
            if (dataEnd < 0) {
                break;
            }
            Part p = new Part();
            String headers = new String(body, headersStart, headersEnd - headersStart, StandardCharsets.UTF_8);
            for (String h : headers.split("\r\n")) {
                int c = h.indexOf(':');
                if (c < 0) {
                    continue;
                }
                String hn = h.substring(0, c).trim().toLowerCase();
                String hv = h.substring(c + 1).trim();
                if (hn.equals("content-disposition")) {
                    p.name = param(hv, "name");
                    p.filename = param(hv, "filename");
                } else if (hn.equals("content-type")) {
                    p.contentType = hv;
                }
            }
            p.data = new byte[dataEnd - dataStart];
            System.arraycopy(body, dataStart, p.data, 0, p.data.length);
            if (p.name != null) {
                parts.add(p);
            }
            pos = dataEnd + 2;
        }
        return parts;
    }

    private static String param(String header, String key) {
        for (String seg : header.split(";")) {
            seg = seg.trim();
            int eq = seg.indexOf('=');
            if (eq > 0 && seg.substring(0, eq).trim().equalsIgnoreCase(key)) {
                String v = seg.substring(eq + 1).trim();
                if (v.length() >= 2 && v.startsWith("\"") && v.endsWith("\"")) {
                    v = v.substring(1, v.length() - 1);
                }
                return v;
            }
        }
        return null;
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) {
                if (hay[i + j] != needle[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    // ---------------------------------------------------------------- download

    private void download(HttpExchange ex) throws IOException {
        readAll(ex.getRequestBody());
        String path = ex.getRequestURI().getRawPath(); // as escaped in the upload's URL, starts with /files/
        String rel = path.substring(1);
        if (rel.contains("..")) {
            send(ex, 404, "text/plain", new byte[0]);
            return;
        }
        File f = new File(storeDir, rel);
        if (!f.isFile() && dataDir != null) {
            f = new File(dataDir, rel);
        }
        if (!f.isFile()) {
            send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        send(ex, 200, contentType(f.getName()), Files.readAllBytes(f.toPath()));
    }

    private static String contentType(String name) {
        String n = name.toLowerCase();
        if (n.endsWith(".png")) {
            return "image/png";
        }
        if (n.endsWith(".jpg") || n.endsWith(".jpeg")) {
            return "image/jpeg";
        }
        if (n.endsWith(".gif")) {
            return "image/gif";
        }
        if (n.endsWith(".html")) {
            return "text/html;charset=UTF-8";
        }
        if (n.endsWith(".amr")) {
            return "audio/amr";
        }
        if (n.endsWith(".mp4")) {
            return "video/mp4";
        }
        return "application/octet-stream";
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            bo.write(buf, 0, n);
        }
        return bo.toByteArray();
    }

    static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream os = ex.getResponseBody()) {
                os.write(body);
            }
        }
        ex.close();
    }
}
