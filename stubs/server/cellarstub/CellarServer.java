/*
 * Stand-in for the app's PHP backend: a small HTTP server (JDK HttpServer + Gson) that answers every
 * <name>.php endpoint the app posts to, whatever the host and path prefix, from its own in-memory store.
 * Replies are always HTTP 200 with {"status","message","data"}. It also serves the uploaded pictures and
 * the WeChat sign-in stand-in (WeChatStandIn). Start: java cellarstub.CellarServer <port> <adminTel> <adminPwd>
 */
package cellarstub;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CellarServer {

    /** Handler failure: answered with its status and message. */
    static class Fail extends RuntimeException {
        final String status;

        Fail(String status, String message) {
            super(message);
            this.status = status;
        }
    }

    static Fail fail(String message) {
        return new Fail("4", message);
    }

    /** One request: its form fields (or multipart parts), the uploaded files and the reply message. */
    static class Req {
        final Store s;
        final Map<String, List<String>> p = new HashMap<>();
        final Map<String, byte[]> files = new HashMap<>();
        final Map<String, String> fileTypes = new HashMap<>();
        String host, message = "";

        Req(Store s) {
            this.s = s;
        }

        void put(String k, String v) {
            p.computeIfAbsent(k, x -> new ArrayList<>()).add(v);
        }

        /** First value of the field, trimmed, or "". */
        String get(String k) {
            List<String> v = p.get(k);
            return v == null ? "" : v.get(0).trim();
        }

        /** Last value (the caller's own field when the session builder added one of the same name). */
        String last(String k) {
            List<String> v = p.get(k);
            return v == null ? "" : v.get(v.size() - 1).trim();
        }

        boolean has(String k) {
            return !get(k).isEmpty();
        }

        int num(String k, int def) {
            try {
                return Integer.parseInt(get(k));
            } catch (NumberFormatException e) {
                return def;
            }
        }

        int page() {
            return Math.max(1, num("page", 1));
        }

        /** A list-valued field, read leniently: ["a","b"], [1, 2], ["a""b"], a,b or a bare a. */
        List<String> list(String k) {
            List<String> out = new ArrayList<>();
            for (String x : get(k).replace("\"\"", "\",\"").replaceAll("[\\[\\]\"]", "").split("[,\\s]+")) {
                if (!x.isEmpty()) out.add(x);
            }
            return out;
        }

        /** A list of objects such as [{"wid":"1","num":"2"}], read leniently into key/value maps. */
        List<Map<String, String>> objects(String k) {
            List<Map<String, String>> out = new ArrayList<>();
            Matcher o = Pattern.compile("\\{([^{}]*)}").matcher(get(k));
            while (o.find()) {
                Map<String, String> m = new HashMap<>();
                Matcher kv = Pattern.compile("\"?(\\w+)\"?\\s*:\\s*(\"([^\"]*)\"|[^,}\\s]*)").matcher(o.group(1));
                while (kv.find()) m.put(kv.group(1), kv.group(3) != null ? kv.group(3).trim() : kv.group(2).trim());
                out.add(m);
            }
            return out;
        }

        /** The signed-in user from the session fields uid and token, or status "9". */
        Store.User user() {
            Store.User u = Store.byId(s.users, get("uid"));
            if (u == null || u.token.isEmpty() || p.get("token") == null || !p.get("token").contains(u.token)) {
                throw new Fail("9", "请先登录");
            }
            return u;
        }

        Store.User admin() {
            Store.User u = user();
            if (!"1".equals(u.rid)) throw fail("没有权限");
            return u;
        }
    }

    private final Store store = new Store();
    private final Map<String, Function<Req, JsonElement>> routes = new HashMap<>();
    private HttpServer http;
    private ExecutorService pool;

    public static CellarServer start(int port, String adminTel, String adminPwd) throws IOException {
        CellarServer c = new CellarServer();
        Accounts.register(c.routes, c.store);
        Cellar.register(c.routes, c.store);
        Catalog.register(c.routes, c.store);
        Accounts.createAdmin(c.store, adminTel, adminPwd);
        c.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        c.pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "cellar-stub");
            t.setDaemon(true);
            return t;
        });
        c.http.setExecutor(c.pool);
        c.http.createContext("/", c::handle);
        c.http.start();
        return c;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** The last SMS code issued for the phone (what the user would read in the SMS), or null. */
    public String lastCode(String tel) {
        synchronized (store) {
            return store.lastCodes.get(tel);
        }
    }

    /** The in-memory model; synchronize on it while reading. */
    public Store store() {
        return store;
    }

    public static void main(String[] args) throws IOException {
        CellarServer c = start(Integer.parseInt(args[0]), args[1], args[2]);
        System.out.println("Cellar stand-in server listening on http://127.0.0.1:" + c.port() + "/");
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String name = path.substring(path.lastIndexOf('/') + 1);
            Req r = new Req(store);
            r.host = "http://" + ex.getRequestHeaders().getFirst("Host");
            byte[] body = ex.getRequestBody().readAllBytes();
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            parseForm(r, ex.getRequestURI().getRawQuery());
            if (type != null && type.startsWith("multipart/form-data")) {
                parseMultipart(r, body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""));
            } else {
                parseForm(r, new String(body, StandardCharsets.UTF_8));
            }
            JsonElement reply;
            synchronized (store) {
                if (path.contains("/sns/")) {
                    reply = WeChatStandIn.handle(path, r);
                } else if (!name.endsWith(".php")) {
                    byte[] img = store.images.get(name);
                    if (img == null) {
                        send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                    } else {
                        send(ex, 200, store.imageTypes.get(name), img);
                    }
                    return;
                } else {
                    reply = envelope(name, r);
                }
            }
            send(ex, 200, "application/json; charset=utf-8", reply.toString().getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private JsonElement envelope(String name, Req r) {
        JsonObject o = new JsonObject();
        Function<Req, JsonElement> h = routes.get(name.substring(0, name.length() - 4));
        try {
            if (h == null) throw fail("接口不存在");
            JsonElement data = h.apply(r);
            o.addProperty("status", "1");
            o.addProperty("message", r.message);
            if (data != null) o.add("data", data);
        } catch (Fail f) {
            o.addProperty("status", f.status);
            o.addProperty("message", f.getMessage());
        } catch (RuntimeException e) {
            e.printStackTrace();
            o.addProperty("status", "4");
            o.addProperty("message", "服务器错误");
        }
        return o;
    }

    private static void send(HttpExchange ex, int code, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    private static void parseForm(Req r, String text) {
        if (text == null || text.isEmpty()) return;
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq < 0) continue;
            r.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                    URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }

    /** Text parts become fields; parts with a filename are kept as files under their field name. */
    private static void parseMultipart(Req r, byte[] body, String boundary) {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length + 2; // skip the CRLF after the boundary
            int next = indexOf(body, delim, start);
            if (next < 0) break;
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headEnd < 0 || headEnd > next) break;
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            byte[] content = java.util.Arrays.copyOfRange(body, headEnd + 4, next - 2);
            Matcher n = Pattern.compile("name=\"([^\"]*)\"").matcher(head);
            String field = n.find() ? n.group(1) : "";
            if (head.contains("filename=")) {
                Matcher t = Pattern.compile("(?i)content-type:\\s*(\\S+)").matcher(head);
                r.files.put(field, content);
                r.fileTypes.put(field, t.find() ? t.group(1) : "application/octet-stream");
            } else {
                r.put(field, new String(content, StandardCharsets.UTF_8));
            }
            pos = next;
        }
    }

    private static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = Math.max(0, from); i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) {
                if (a[i + j] != b[j]) continue outer;
            }
            return i;
        }
        return -1;
    }
}
