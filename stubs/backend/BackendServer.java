/*
 * Stand-in for the app's backend (the hosts in com.up.uparking.config.NetRequestURL): a small
 * working HTTP server on loopback plus the socket.io grab-order server (GrabSocket).
 *
 * Transport as the app speaks it: POST bodies {"param": Base64(AES/ECB/PKCS5(JSON of the
 * params))}, headers tokenId/appVersion/deviceType/osVersion/clientIp, answers
 * {code, message, context}. Pictures come as multipart and are served back on GET.
 *
 * Use: BackendServer s = BackendServer.start(); s.pointAppHere(); ... s.stop();
 * or run main() and pass the printed -D settings to the app's JVM.
 */
package backend;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class BackendServer {

    /** The system properties NetRequestURL reads its hosts from. */
    public static final String P_URL = "uparking.url", P_IMGURL = "uparking.imgurl", P_HTMLURL = "uparking.htmlurl",
            P_INVITEURL = "uparking.inviteurl", P_BARGAINURL = "uparking.bargainurl", P_SOCKET = "uparking.socket",
            P_GRABSOCKET = "uparking.graborder.socket";

    static final String AES_KEY = "YOUR_AES_KEY_16B";
    static final ObjectMapper JSON = new ObjectMapper();

    /** All state; read and changed only under lock. */
    public volatile Store store = new Store();
    final Object lock = new Object();
    private HttpServer http;
    private ExecutorService pool;
    GrabSocket socket;
    private String base;

    private final UserHandler user = new UserHandler(this);
    private final GeneralHandler general = new GeneralHandler(this);
    final ParkingHandler parking = new ParkingHandler(this);
    private final AccountHandler account = new AccountHandler(this);
    private final ControlHandler control = new ControlHandler(this);

    /** Starts on free loopback ports. */
    public static BackendServer start() {
        return start(0, 0);
    }

    /** Starts on the given ports (0 = any free port). */
    public static BackendServer start(int httpPort, int socketPort) {
        BackendServer s = new BackendServer();
        try {
            s.store.seed();
            s.http = HttpServer.create(new InetSocketAddress("127.0.0.1", httpPort), 0);
            s.pool = Executors.newFixedThreadPool(4, r -> {
                Thread t = new Thread(r, "backend-http");
                t.setDaemon(true);
                return t;
            });
            s.http.setExecutor(s.pool);
            s.http.createContext("/", s::serve);
            s.http.start();
            s.base = "http://127.0.0.1:" + s.http.getAddress().getPort();
            s.socket = new GrabSocket(s, socketPort != 0 ? socketPort : freePort());
            s.socket.start();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        return s;
    }

    public void stop() {
        if (socket != null) {
            socket.stop();
        }
        if (http != null) {
            http.stop(0);
            pool.shutdownNow();
        }
    }

    /** Drops all state and seeds again (for tests that want a clean backend). */
    public void reset() {
        synchronized (lock) {
            Store fresh = new Store();
            fresh.seed();
            store = fresh;
        }
    }

    /** http://127.0.0.1:port (pictures, pages and control paths live here). */
    public String baseUrl() {
        return base;
    }

    /** The value for NetRequestURL.URL. */
    public String apiUrl() {
        return base + "/app";
    }

    /** The value for both socket hosts. */
    public String socketUrl() {
        return "http://127.0.0.1:" + socket.port() + "/";
    }

    /** The hosts NetRequestURL should use, by system property name. */
    public Map<String, String> settings() {
        Map<String, String> m = new java.util.LinkedHashMap<String, String>();
        m.put(P_URL, apiUrl());
        m.put(P_IMGURL, base);
        m.put(P_HTMLURL, base + "/doc");
        m.put(P_INVITEURL, base);
        m.put(P_BARGAINURL, base);
        m.put(P_SOCKET, socketUrl());
        m.put(P_GRABSOCKET, socketUrl());
        return m;
    }

    /** Sets the system properties so that NetRequestURL, when it initializes, points at this server. */
    public BackendServer pointAppHere() {
        for (Map.Entry<String, String> e : settings().entrySet()) {
            System.setProperty(e.getKey(), e.getValue());
        }
        return this;
    }

    private static BackendServer shared;

    /** One server for the whole JVM, started on first use and pointed at by the app (tests, launcher). */
    public static synchronized BackendServer shared() {
        if (shared == null) {
            shared = startForApp();
        }
        return shared;
    }

    /** Starts a server and points the app at it in one call. */
    public static BackendServer startForApp() {
        return start().pointAppHere();
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8090;
        int sport = args.length > 1 ? Integer.parseInt(args[1]) : port + 1;
        BackendServer s = start(port, sport);
        System.out.println("backend stand-in on " + s.baseUrl() + " (socket.io " + s.socketUrl() + ")");
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : s.settings().entrySet()) {
            sb.append(" -D").append(e.getKey()).append('=').append(e.getValue());
        }
        System.out.println("app settings:" + sb);
        Thread.currentThread().join();
    }

    static int freePort() throws IOException {
        ServerSocket ss = new ServerSocket(0, 0, java.net.InetAddress.getByName("127.0.0.1"));
        int p = ss.getLocalPort();
        ss.close();
        return p;
    }

    // ---- request and answer ----

    /** A business refusal: answered as {code, message}. */
    static class Fail extends RuntimeException {
        final String code;
        final ObjectNode context;

        Fail(String code, String message) {
            this(code, message, null);
        }

        Fail(String code, String message, ObjectNode context) {
            super(message);
            this.code = code;
            this.context = context;
        }
    }

    static final String TOKEN_INVALID = "001015";

    /** One call: the decrypted params, the token and the caller's user when the token is valid. */
    static class Req {
        final BackendServer srv;
        final String path;
        final Map<String, String> params;
        final Map<String, byte[]> files;
        final String token;

        Req(BackendServer srv, String path, Map<String, String> params, Map<String, byte[]> files, String token) {
            this.srv = srv;
            this.path = path;
            this.params = params;
            this.files = files;
            this.token = token == null ? "" : token;
        }

        String p(String k) {
            String v = params.get(k);
            return v == null ? "" : v.trim();
        }

        boolean has(String k) {
            return !p(k).isEmpty();
        }

        String need(String k, String what) {
            if (!has(k)) {
                throw new Fail("001001", what);
            }
            return p(k);
        }

        int i(String k, int def) {
            try {
                return (int) Math.round(Double.parseDouble(p(k)));
            } catch (NumberFormatException e) {
                return def;
            }
        }

        double d(String k) {
            try {
                return Double.parseDouble(p(k));
            } catch (NumberFormatException e) {
                return 0;
            }
        }

        /** The caller, or null without a valid token. */
        Store.User who() {
            String id = srv.store.tokenUser(token);
            return id == null ? null : srv.store.users.get(id);
        }

        /** The caller; a missing or stale token answers 001015. */
        Store.User user() {
            Store.User u = who();
            if (u == null) {
                throw new Fail(TOKEN_INVALID, "登录状态已失效,请重新登录!");
            }
            return u;
        }
    }

    static ObjectNode ok() {
        ObjectNode n = JSON.createObjectNode();
        n.put("code", "000000");
        n.put("message", "成功");
        return n;
    }

    static ObjectNode ok(JsonNode context) {
        ObjectNode n = ok();
        n.set("context", context);
        return n;
    }

    static ObjectNode obj() {
        return JSON.createObjectNode();
    }

    static ArrayNode arr() {
        return JSON.createArrayNode();
    }

    // ---- HTTP ----

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String method = ex.getRequestMethod();
            if (method.equals("GET") && path.startsWith("/fdfs/files/")) {
                byte[] data;
                synchronized (lock) {
                    data = store.files.get(path.substring("/fdfs/files/".length()));
                }
                if (data == null) {
                    send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                } else {
                    send(ex, 200, path.endsWith(".png") ? "image/png" : "image/jpeg", data);
                }
                return;
            }
            if (path.startsWith("/stub/")) {
                Map<String, String> q = query(ex.getRequestURI().getRawQuery());
                byte[] body = readAll(ex.getRequestBody());
                if (body.length > 0) {
                    JsonNode n = JSON.readTree(body);
                    for (Iterator<Map.Entry<String, JsonNode>> it = n.fields(); it.hasNext(); ) {
                        Map.Entry<String, JsonNode> e = it.next();
                        q.put(e.getKey(), e.getValue().asText());
                    }
                }
                sendJson(ex, answer(path, new Req(this, path, q, new HashMap<String, byte[]>(), q.get("token")), control));
                return;
            }
            if (method.equals("GET")) {
                String html = GeneralHandler.page(this, path, query(ex.getRequestURI().getRawQuery()));
                if (html == null) {
                    send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                } else {
                    send(ex, 200, "text/html;charset=UTF-8", html.getBytes(StandardCharsets.UTF_8));
                }
                return;
            }
            String ctype = ex.getRequestHeaders().getFirst("Content-Type");
            byte[] body = readAll(ex.getRequestBody());
            Map<String, String> params = new HashMap<String, String>();
            Map<String, byte[]> files = new HashMap<String, byte[]>();
            if (ctype != null && ctype.startsWith("multipart/form-data")) {
                Multipart.parse(ctype, body, params, files);
            } else if (body.length > 0 && body[0] == '{') {
                params.putAll(decrypt(JSON.readTree(body)));
            } else if (body.length > 0) {                     // a plain form post
                params.putAll(query(new String(body, StandardCharsets.UTF_8)));
            }
            String token = ex.getRequestHeaders().getFirst("tokenId");
            sendJson(ex, answer(path, new Req(this, path, params, files, token), route(path)));
        } catch (Exception e) {
            e.printStackTrace();
            ObjectNode n = obj();
            n.put("code", "009999");
            n.put("message", "服务器错误:" + e);
            sendJson(ex, n);
        }
    }

    /** The area handler for an app path. */
    private Area route(String path) {
        if (path.equals("/app/park/openCarport") || path.equals("/app/park/closeCarport")) {
            return user;
        }
        if (path.startsWith("/app/park/") || path.startsWith("/app/dispatch/") || path.startsWith("/app/help/")
                || path.equals("/app/getMyNowParking")) {
            return parking;
        }
        if (path.startsWith("/app/account/") || path.startsWith("/app/coupon/")) {
            return account;
        }
        if (path.startsWith("/app/sys/") || path.equals("/app/home/sync") || path.equals("/app/user/addFeedback")
                || path.equals("/app/user/getFeedbackList") || path.startsWith("/app/common/") || path.equals("/fdfs/upload")
                || path.startsWith("/app/grade/")) {
            return general;
        }
        if (path.startsWith("/app/user/") || path.startsWith("/app/auth/")) {
            return user;
        }
        return null;
    }

    interface Area {
        /** Answers the call; null means the path is unknown. */
        ObjectNode handle(String path, Req r);
    }

    private ObjectNode answer(String path, Req r, Area area) {
        ObjectNode res;
        List<Runnable> after;
        synchronized (lock) {
            pending.clear();
            try {
                store.tick();
                res = area == null ? null : area.handle(path.startsWith("/app/") ? path.substring(4) : path, r);
                if (res == null) {
                    res = obj();
                    res.put("code", "009404");
                    res.put("message", "未知接口:" + path);
                }
            } catch (Fail f) {
                res = obj();
                res.put("code", f.code);
                res.put("message", f.getMessage());
                if (f.context != null) {
                    res.set("context", f.context);
                }
                pending.clear();
            }
            after = new java.util.ArrayList<Runnable>(pending);
            pending.clear();
        }
        for (Runnable a : after) {
            a.run();
        }
        return res;
    }

    private final List<Runnable> pending = new java.util.ArrayList<Runnable>();

    /** Sends a socket "message" {code, msg} to the user once the current answer is decided. */
    void notifyUser(final String userId, final String code, final JsonNode msg) {
        pending.add(() -> socket.send(userId, code, msg));
    }

    private Map<String, String> decrypt(JsonNode body) throws Exception {
        Map<String, String> m = new HashMap<String, String>();
        JsonNode p = body.get("param");
        JsonNode params = body;
        if (p != null && p.isTextual()) {
            Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
            c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(AES_KEY.getBytes(StandardCharsets.UTF_8), "AES"));
            byte[] plain = c.doFinal(Base64.getMimeDecoder().decode(p.asText()));
            params = JSON.readTree(new String(plain, StandardCharsets.UTF_8));
        }
        for (Iterator<Map.Entry<String, JsonNode>> it = params.fields(); it.hasNext(); ) {
            Map.Entry<String, JsonNode> e = it.next();
            m.put(e.getKey(), e.getValue().isNull() ? "" : e.getValue().asText());
        }
        if (m.size() == 1 && "hello_world".equals(m.get("username"))) {
            m.clear();                                        // the app's body when it has no params
        }
        return m;
    }

    static Map<String, String> query(String raw) {
        Map<String, String> m = new HashMap<String, String>();
        if (raw == null || raw.isEmpty()) {
            return m;
        }
        for (String kv : raw.split("&")) {
            int i = kv.indexOf('=');
            try {
                if (i > 0) {
                    m.put(URLDecoder.decode(kv.substring(0, i), "UTF-8"), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
                } else if (!kv.isEmpty()) {
                    m.put(URLDecoder.decode(kv, "UTF-8"), "");
                }
            } catch (java.io.UnsupportedEncodingException e) {
                throw new RuntimeException(e);
            }
        }
        return m;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void sendJson(HttpExchange ex, ObjectNode n) throws IOException {
        send(ex, 200, "application/json;charset=UTF-8", JSON.writeValueAsBytes(n));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, data.length);
        OutputStream o = ex.getResponseBody();
        o.write(data);
        o.close();
    }

    /** Stores a picture and returns its file name. */
    String storeFile(byte[] data) {
        boolean png = data.length > 3 && (data[0] & 0xff) == 0x89 && data[1] == 'P';
        String name = store.id("F") + (png ? ".png" : ".jpg");
        store.files.put(name, data);
        return name;
    }

    String fileUrl(String name) {
        return base + "/fdfs/files/" + name;
    }

    /** multipart/form-data: string fields into params, parts with a file name into files. */
    static class Multipart {
        static void parse(String ctype, byte[] body, Map<String, String> params, Map<String, byte[]> files) {
            String boundary = null;
            for (String part : ctype.split(";")) {
                part = part.trim();
                if (part.startsWith("boundary=")) {
                    boundary = part.substring(9).replace("\"", "");
                }
            }
            if (boundary == null) {
                return;
            }
            byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
            int pos = indexOf(body, delim, 0);
            while (pos >= 0) {
                int start = pos + delim.length;
                if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                    break;
                }
                start += 2;                                           // CRLF after the delimiter
                int next = indexOf(body, delim, start);
                if (next < 0) {
                    break;
                }
                int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
                if (headerEnd < 0 || headerEnd > next) {
                    break;
                }
                String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
                int dataStart = headerEnd + 4, dataEnd = next - 2;    // CRLF before the next delimiter
                byte[] data = java.util.Arrays.copyOfRange(body, dataStart, Math.max(dataStart, dataEnd));
                String name = attr(headers, "name"), filename = attr(headers, "filename");
                if (name != null) {
                    String type = headers.toLowerCase();
                    boolean text = !type.contains("content-type:") || type.contains("content-type: text/");
                    if (filename != null || !text) {
                        files.put(name, data);
                    } else {
                        params.put(name, new String(data, StandardCharsets.UTF_8));
                    }
                }
                pos = next;
            }
        }

        private static String attr(String headers, String key) {
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(headers);
            return m.find() ? m.group(1) : null;
        }

        private static int indexOf(byte[] a, byte[] b, int from) {
            outer:
            for (int i = from; i <= a.length - b.length; i++) {
                for (int j = 0; j < b.length; j++) {
                    if (a[i + j] != b[j]) {
                        continue outer;
                    }
                }
                return i;
            }
            return -1;
        }
    }
}
