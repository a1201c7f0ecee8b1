package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the app's backend, which can't be had here. It answers, from one in-memory store
 * seeded by /backend/seed.json, for every host the app's code names:
 * <ul>
 * <li>openapi.company.example: the API under /base, /inv, /rtm, /mobile and /ach (envelope
 * {"status","msg","rows"}), file uploads and the uploaded files themselves;</li>
 * <li>192.168.0.134:8789, the LAN host of NetUtils.getDefalutRif(): the same API at the root
 * (/ent/...);</li>
 * <li>portal.example: the version check, the APK download and the news pages;
 * spiss.safety.example: the news pages;</li>
 * <li>openapi.xg.qq.com: the XG push REST call (/v2/push/single_account), and the pushes a phone
 * registered for an account takes (/v2/push/pull);</li>
 * <li>203.0.113.10:8085: the law libraries' pages (/{STATUTE,MSDS,CRITICAL,VIRULENCE,TOUCHLIMIT}/index.jsp).</li>
 * </ul>
 * The app keeps its hosts; the JVM's http.proxyHost/http.proxyPort point at this server, so each
 * request line carries an absolute URI and the server dispatches on its host and path. A plain
 * relative path is taken for the host in the Host header. Run alone with
 * {@code java -cp <classes and dependencies> backend.BackendServer [port]} (default 8789), or
 * in-process with {@code new BackendServer().start(0)}.
 */
public class BackendServer {

    /** A handler's reply that is not JSON: raw bytes with a status and a content type. */
    static class Raw {
        final int code;
        final String type;
        final byte[] body;

        Raw(int code, String type, byte[] body) {
            this.code = code;
            this.type = type;
            this.body = body;
        }
    }

    /** One request: host, path, path variables, query, JSON body (or multipart text parts) and files. */
    static class Req {
        String method, host, path;
        final Map<String, String> vars = new HashMap<>(), query = new HashMap<>();
        JSONObject body = new JSONObject();
        final Map<String, String> fileNames = new HashMap<>();
        final Map<String, byte[]> files = new HashMap<>();
        JSONObject user;

        /** a parameter from the path, the query or the body, in that order */
        String s(String k) {
            if (vars.containsKey(k)) return vars.get(k);
            if (query.containsKey(k)) return query.get(k);
            Object v = body.get(k);
            return v == null ? null : v.toString();
        }

        String s(String k, String def) {
            String v = s(k);
            return v == null ? def : v;
        }

        int i(String k) {
            String v = s(k);
            try {
                return v == null || v.trim().isEmpty() ? 0 : (int) Double.parseDouble(v.trim());
            } catch (NumberFormatException e) {
                return 0;
            }
        }

        boolean has(String k) {
            String v = s(k);
            return v != null && !v.trim().isEmpty();
        }
    }

    interface Handler {
        Object handle(Req r) throws Exception;
    }

    private static class Route {
        final String method;
        final String[] parts;
        final boolean open;
        final Handler h;

        Route(String spec, boolean open, Handler h) {
            String[] mp = spec.split(" ", 2);
            this.method = mp[0];
            this.parts = mp[1].split("/", -1);
            this.open = open;
            this.h = h;
        }

        boolean match(Req r, String[] segs) {
            if (!method.equals(r.method) || segs.length != parts.length) return false;
            for (int i = 0; i < segs.length; i++)
                if (!parts[i].startsWith("{") && !parts[i].equals(segs[i])) return false;
            for (int i = 0; i < segs.length; i++)
                if (parts[i].startsWith("{")) r.vars.put(parts[i].substring(1, parts[i].length() - 1), decode(segs[i]));
            return true;
        }
    }

    final Store db;
    private final Map<String, List<Route>> sites = new HashMap<>();
    private HttpServer http;
    /** print each request line (on when run on its own) */
    public boolean verbose;

    public BackendServer() {
        db = new Store();
        new Api(this, db).register();
    }

    /** site is "api", "portal", "news", "xg" or "law"; spec is "METHOD /path/{var}" */
    void route(String site, String spec, Handler h) {
        add(site, spec, false, h);
    }

    /** a route that needs no openkey */
    void open(String site, String spec, Handler h) {
        add(site, spec, true, h);
    }

    private void add(String site, String spec, boolean open, Handler h) {
        if (!sites.containsKey(site)) sites.put(site, new ArrayList<Route>());
        sites.get(site).add(new Route(spec, open, h));
    }

    public int start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
        http.start();
        return http.getAddress().getPort();
    }

    public void stop() {
        if (http != null) http.stop(0);
        http = null;
    }

    public static void main(String[] args) throws IOException {
        BackendServer server = new BackendServer();
        server.verbose = true;
        int port = server.start(args.length > 0 ? Integer.parseInt(args[0]) : 8789);
        System.out.println("backend stand-in on 127.0.0.1:" + port
                + " (use it as the HTTP proxy: -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=" + port + ")");
    }

    // ---- request handling ----

    /** Requests being answered, and when the last one ended. */
    private final java.util.concurrent.atomic.AtomicInteger busy = new java.util.concurrent.atomic.AtomicInteger();
    private volatile long lastEnd;

    /** Whether no request has been open for quietMillis. */
    public boolean isQuiet(long quietMillis) {
        return busy.get() == 0 && System.currentTimeMillis() - lastEnd >= quietMillis;
    }

    /** Waits until no request has been open for quietMillis (at most maxMillis). */
    public void awaitQuiet(long quietMillis, long maxMillis) throws InterruptedException {
        long end = System.currentTimeMillis() + maxMillis;
        while (System.currentTimeMillis() < end && !isQuiet(quietMillis)) {
            Thread.sleep(10);
        }
    }

    private void serve(HttpExchange ex) throws IOException {
        busy.incrementAndGet();
        try {
            answer(ex);
        } finally {
            lastEnd = System.currentTimeMillis();
            busy.decrementAndGet();
        }
    }

    private void answer(HttpExchange ex) throws IOException {
        Object out;
        try {
            out = dispatch(ex);
        } catch (Exception e) {
            e.printStackTrace();
            out = fail("服务器内部错误: " + e);
        }
        Raw raw = out instanceof Raw ? (Raw) out
                : new Raw(200, "application/json;charset=UTF-8", JSON.toJSONString(out).getBytes(StandardCharsets.UTF_8));
        ex.getResponseHeaders().set("Content-Type", raw.type);
        ex.sendResponseHeaders(raw.code, raw.body.length == 0 ? -1 : raw.body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(raw.body);
        }
    }

    private Object dispatch(HttpExchange ex) throws Exception {
        URI uri = ex.getRequestURI();
        Req r = new Req();
        r.method = ex.getRequestMethod();
        String hostPort = uri.getHost() != null ? uri.getHost() + (uri.getPort() > 0 ? ":" + uri.getPort() : "")
                : String.valueOf(ex.getRequestHeaders().getFirst("Host"));
        r.host = hostPort.replaceAll(":80$", "");
        r.path = uri.getRawPath();
        if (uri.getRawQuery() != null)
            for (String kv : uri.getRawQuery().split("&")) {
                int eq = kv.indexOf('=');
                if (eq > 0) r.query.put(decode(kv.substring(0, eq).replace('+', ' ')), decode(kv.substring(eq + 1).replace('+', ' ')));
                else if (!kv.isEmpty()) r.query.put(decode(kv), "");
            }
        byte[] body = readAll(ex.getRequestBody());
        String ctype = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        if (ctype.startsWith("multipart/")) parseMultipart(r, body, ctype);
        else if (body.length > 0) {
            String text = new String(body, StandardCharsets.UTF_8).trim();
            if (text.startsWith("{")) r.body = JSON.parseObject(text);
        }
        if (verbose) System.out.println("[backend] " + r.method + " " + r.host + r.path + (uri.getRawQuery() != null ? "?" + uri.getRawQuery() : ""));

        String host = r.host.replaceAll(":.*", "");
        String site = host.equals("portal.example") ? "portal" : host.equals("spiss.safety.example") ? "news"
                : host.equals("openapi.xg.qq.com") ? "xg" : host.equals("203.0.113.10") ? "law" : "api";
        List<String> paths = new ArrayList<>();
        paths.add(r.path);
        // the LAN host (and the app's isTest mode) serves the API at the root: /ent/...
        if (site.equals("api") && r.path.startsWith("/ent/"))
            for (String pre : new String[]{"/inv", "/base", "/rtm", "/mobile", "/ach"}) paths.add(pre + r.path);
        for (String p : paths) {
            String[] segs = p.split("/", -1);
            for (Route rt : sites.get(site)) {
                if (!rt.match(r, segs)) continue;
                r.user = db.userOf(r.s("openkey"));
                if (!rt.open && r.user == null) return fail("openkey无效，请重新登录");
                return rt.h.handle(r);
            }
        }
        if (site.equals("api") && r.method.equals("GET")) return file(r.path);
        return new Raw(404, "text/plain;charset=UTF-8", ("no such path: " + r.host + r.path).getBytes(StandardCharsets.UTF_8));
    }

    /** Keeps these bytes as the file at this path (e.g. apk/ssenterprise-1.1.apk), in place of what it held. */
    public void putFile(String path, byte[] data) {
        db.blobs.put(path, data);
    }

    /** an uploaded file by its path on the image host; doubled slashes and backslashes are tolerated */
    Raw file(String rawPath) {
        String p = decode(rawPath).replace('\\', '/').replaceAll("/+", "/").replaceAll("^/", "");
        byte[] b = db.blobs.get(p);
        if (b == null) return new Raw(404, "text/plain;charset=UTF-8", ("no such file: " + p).getBytes(StandardCharsets.UTF_8));
        String type = URLConnection.guessContentTypeFromName(p);
        return new Raw(200, type == null ? "application/octet-stream" : type, b);
    }

    // ---- envelopes ----

    static JSONObject ok(Object rows) {
        JSONObject o = new JSONObject();
        o.put("status", "200");
        o.put("msg", "操作成功");
        o.put("rows", rows);
        return o;
    }

    static JSONObject fail(String msg) {
        JSONObject o = new JSONObject();
        o.put("status", "400");
        o.put("msg", msg);
        return o;
    }

    // ---- helpers ----

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    /** percent-decoding as UTF-8 ('+' is left alone, as in a path) */
    static String decode(String s) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '%' && i + 2 < s.length()) {
                out.write(Integer.parseInt(s.substring(i + 1, i + 3), 16));
                i += 2;
            } else {
                byte[] b = String.valueOf(c).getBytes(StandardCharsets.UTF_8);
                out.write(b, 0, b.length);
            }
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    /** multipart/form-data: text parts go into the body, file parts into files */
    private static void parseMultipart(Req r, byte[] body, String ctype) {
        String boundary = ctype.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1");
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            start += 2; // CRLF
            int next = indexOf(body, delim, start);
            if (next < 0) break;
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            byte[] content = java.util.Arrays.copyOfRange(body, headEnd + 4, next - 2);
            String name = head.replaceAll("(?s).*?[; ]name=\"([^\"]*)\".*", "$1");
            if (head.contains("filename=\"")) {
                r.files.put(name, content);
                r.fileNames.put(name, head.replaceAll("(?s).*filename=\"([^\"]*)\".*", "$1"));
            } else {
                r.body.put(name, new String(content, StandardCharsets.UTF_8));
            }
            pos = next;
        }
    }

    private static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = from; i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) if (a[i + j] != b[j]) continue outer;
            return i;
        }
        return -1;
    }
}
