package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.StringJoiner;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the shop's server (the API that app.api.ShopApi calls: bootstrap, app settings,
 * SNS login list, login/logout, coupons, push settings, push history, mall news, push mileage).
 * No such server can be had, so this small one answers on 127.0.0.1 from the data files in its
 * data directory and writes its state changes (coupons issued, push settings, mileage claims)
 * back there. Addresses in the data written {base} / {host} are given as this server's.
 * Endpoints (GET or POST, form-encoded; the member comes from the PHPSESSID cookie or member_id):
 *   GET  /openapi/app/v2/bootstrap            {"data":{app, mall, tab_menu, ..., app_settings_theme}}
 *   GET  /api/1.0/{mallId}/app-settings       {"data":{coupon_box, link_menu, cs_center, login_settings}}
 *   GET  /openapi/app/v2/snsconfig            {"response":{"code":200,"result":[sns items]}}
 *   GET  /img/{file}                          a file of the data directory (the tab and SNS icons)
 *   POST /openapi/app/v2/authssl   email, password        {"authssl":token}
 *   POST /openapi/app/v2/login     authssl, request_mode  {"rtn_code":"1100",...} or 1200 wrong password
 *   POST /openapi/app/v2/authstring auth_string           {"user_id","user_pw"} or {}
 *   POST /openapi/app/v2/logout
 *   POST /openapi/app/v2/pushconfig  device_id, push_flag, push_auto_flag, ... (T/F), shop_no
 *   POST /openapi/app/v2/coupon    coupon_code            once per member, else 409
 *   GET  /openapi/app/v2/couponbox                        {"data":{"is_used","coupon_box_items"}}
 *   POST /openapi/app/v2/pushmileage message_no           "0000" once, then "4090" already claimed
 *   GET  /openapi/app/v2/pushhistory shop_no              {"response":{"code":200,"result":[news]}}
 * Every endpoint answers 503 "store not available" while shop.json has "available": false.
 * Run: java stubs/server/ShopServer.java [port=8080] [dataDir=stubs/server/data]
 * From tests: ShopServer.start(0, copyOfDataDir) ... port() ... stop().
 */
public class ShopServer {
    private final HttpServer http;
    private final Path dir;
    private final Map<String, String> sessions = new HashMap<>();
    private final Map<String, Map<String, Object>> authTokens = new HashMap<>();
    private final SecureRandom random = new SecureRandom();

    private ShopServer(int port, Path dataDir) throws IOException {
        dir = dataDir;
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
        // one thread an exchange: a request that stalls (TLS to plain HTTP) holds up no other
        http.setExecutor(Executors.newCachedThreadPool());
        http.start();
    }

    public static ShopServer start(int port, Path dataDir) throws IOException {
        return new ShopServer(port, dataDir);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        ((ExecutorService) http.getExecutor()).shutdown();
    }

    public static void main(String[] args) throws IOException {
        ShopServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080,
                Paths.get(args.length > 1 ? args[1] : "stubs/server/data"));
        System.out.println("shop server stand-in on http://127.0.0.1:" + s.port() + " data " + s.dir);
    }

    /** An answer: HTTP status, JSON body, and whether the body goes without a charset. */
    private static final class Answer {
        final int status; final Object body; boolean latin1; String cookie;
        Answer(int status, Object body) { this.status = status; this.body = body; }
    }

    private void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Path image = dir.resolve(path.substring(path.lastIndexOf('/') + 1));
        if (path.startsWith("/img/") && Files.isRegularFile(image)) {
            ex.getResponseHeaders().set("Content-Type", "image/png");
            ex.sendResponseHeaders(200, Files.size(image));
            try (OutputStream os = ex.getResponseBody()) {
                Files.copy(image, os);
            }
            return;
        }
        Answer a;
        try {
            Map<String, String> p = params(ex);
            synchronized (this) {
                a = handle(ex.getRequestMethod(), ex.getRequestURI().getPath(), p);
            }
        } catch (Exception e) {
            a = new Answer(500, error("500", String.valueOf(e)));
        }
        String host = ex.getRequestHeaders().getFirst("Host");
        byte[] out = Json.write(a.body).replace("{base}", "http://" + host).replace("{host}", host).getBytes(StandardCharsets.UTF_8);
        // The news answers go without a charset: NewsRequest decodes them from Latin-1 itself.
        ex.getResponseHeaders().set("Content-Type", a.latin1 ? "application/json" : "application/json; charset=utf-8");
        if (a.cookie != null) {
            ex.getResponseHeaders().set("Set-Cookie", "PHPSESSID=" + a.cookie + "; Path=/");
        }
        ex.sendResponseHeaders(a.status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    @SuppressWarnings("unchecked")
    private Answer handle(String method, String path, Map<String, String> p) throws IOException {
        Map<String, Object> shop = (Map<String, Object>) read("shop.json");
        if (!Boolean.TRUE.equals(shop.get("available"))) {
            return new Answer(503, error("503", "store not available"));
        }
        String member = sessions.get(p.get("PHPSESSID"));
        if (member == null) member = p.get("member_id");
        if (member != null && member.isEmpty()) member = null;
        boolean post = method.equals("POST");

        if (path.equals("/openapi/app/v2/bootstrap")) {
            Map<String, Object> data = (Map<String, Object>) read("bootstrap.json");
            ((Map<String, Object>) data.get("app")).put("service_status", shop.get("service_status"));
            data.put("use_app_settings_theme", true);
            data.put("app_settings_theme", read("theme.json"));
            return ok(map("data", data));
        }
        if (path.equals("/api/1.0/" + shop.get("mall_id") + "/app-settings")) {
            return ok(map("data", shop.get("app_settings")));
        }
        if (path.equals("/openapi/app/v2/snsconfig")) {
            return ok(response(200, "ok", read("sns.json")));
        }
        if (path.equals("/openapi/app/v2/authssl") && post) {
            String token = token();
            authTokens.put(token, map("user_id", p.get("email"), "user_pw", p.get("password")));
            return ok(map("authssl", token));
        }
        if (path.equals("/openapi/app/v2/authstring") && post) {
            Map<String, Object> creds = authTokens.get(p.get("auth_string"));
            return ok(creds == null ? new LinkedHashMap<>() : creds);
        }
        if (path.equals("/openapi/app/v2/login") && post) {
            Map<String, Object> creds = authTokens.get(p.get("authssl"));
            if (creds == null) {
                return ok(map("rtn_code", "1201", "rtn_msg", "invalid authssl"));
            }
            Map<String, Object> m = (Map<String, Object>) ((Map<String, Object>) read("members.json")).get(creds.get("user_id"));
            if (m == null || !m.get("password").equals(creds.get("user_pw"))) {
                return ok(map("rtn_code", "1200", "rtn_msg", "wrong id or password"));
            }
            String sid = token();
            sessions.put(sid, (String) creds.get("user_id"));
            List<Object> claims = (List<Object>) ((Map<String, Object>) read("mileage-claims.json")).get(creds.get("user_id"));
            Map<String, Object> body = map("rtn_code", "1100", "rtn_msg", "ok", "rtn_url", "/", "type", p.get("request_mode"),
                    "PHPSESSID", sid, "PHPSESSVERIFY", token(), "cafe_user_name", m.get("name"), "is_sde", "F", "is_cache", "F",
                    "group_no", m.get("group_no"), "provider", m.get("provider"),
                    "benefit_mileage", claims == null || claims.isEmpty() ? "" : "push_mileage",
                    "action_event", m.get("action_event"));
            Answer a = ok(body);
            a.cookie = sid;
            return a;
        }
        if (path.equals("/openapi/app/v2/logout") && post) {
            sessions.remove(p.get("PHPSESSID"));
            return ok(response("0000", "logged out", null));
        }
        if (path.equals("/openapi/app/v2/pushconfig") && post) {
            Map<String, Object> all = (Map<String, Object>) read("push-settings.json");
            String device = p.get("device_id");
            if (device == null || device.isEmpty()) {
                return new Answer(400, error("400", "device_id is required"));
            }
            Map<String, Object> set = new LinkedHashMap<>();
            for (String k : new String[]{"push_flag", "push_auto_flag", "push_auto_promotion_flag", "auto_login_flag"}) {
                set.put(k, p.get(k));
            }
            set.put("shop_no", p.get("shop_no"));
            set.put("member_id", member);
            all.put(device, set);
            write("push-settings.json", all);
            return ok(response("0000", "ok", set));
        }
        if (path.equals("/openapi/app/v2/coupon") && post) {
            Map<String, Object> coupon = (Map<String, Object>) ((Map<String, Object>) shop.get("coupon_catalog")).get(p.get("coupon_code"));
            if (member == null) return new Answer(401, error("401", "login required"));
            if (coupon == null) return new Answer(404, error("404", "no such coupon"));
            Map<String, Object> all = (Map<String, Object>) read("coupons.json");
            List<Object> held = (List<Object>) all.computeIfAbsent(member, k -> new ArrayList<>());
            for (Object c : held) {
                if (((Map<String, Object>) c).get("coupon_no").equals(coupon.get("coupon_no"))) {
                    return new Answer(409, error("409", "coupon already issued"));
                }
            }
            held.add(coupon);
            write("coupons.json", all);
            return ok(response("0000", "issued", coupon));
        }
        if (path.equals("/openapi/app/v2/couponbox")) {
            List<Object> held = member == null ? null : (List<Object>) ((Map<String, Object>) read("coupons.json")).get(member);
            if (member == null) return ok(map("data", map("is_used", false)));
            return ok(map("data", map("is_used", true, "coupon_box_items", held == null ? new ArrayList<>() : held)));
        }
        if (path.equals("/openapi/app/v2/pushmileage") && post) {
            String who = member != null ? member : p.get("device_id");
            Map<String, Object> msg = message(p.get("message_no"));
            if (who == null) return ok(response("4010", "login required", null));
            if (msg == null || msg.get("mileage") == null) return ok(response("4040", "no reward for this message", null));
            Map<String, Object> claims = (Map<String, Object>) read("mileage-claims.json");
            List<Object> done = (List<Object>) claims.computeIfAbsent(who, k -> new ArrayList<>());
            if (done.contains(msg.get("push_no"))) return ok(response("4090", "already claimed", null));
            done.add(msg.get("push_no"));
            write("mileage-claims.json", claims);
            Map<String, Object> body = response("0000", "ok", map("benefit_mileage", "push_mileage", "mileage", msg.get("mileage")));
            body.put("data", map("push_no", msg.get("push_no"), "mileage", msg.get("mileage")));
            return ok(body);
        }
        if (path.equals("/openapi/app/v2/pushhistory")) {
            String group = null;
            if (member != null) {
                Map<String, Object> m = (Map<String, Object>) ((Map<String, Object>) read("members.json")).get(member);
                group = m == null ? null : (String) m.get("group_no");
            }
            List<Object> list = new ArrayList<>();
            for (Object o : (List<Object>) read("messages.json")) {
                Map<String, Object> msg = (Map<String, Object>) o;
                String g = (String) msg.get("member_group");
                if ("push".equals(msg.get("kind")) && String.valueOf(msg.get("shop_no")).equals(p.getOrDefault("shop_no", "1"))
                        && (g.equals("all") || g.equals(group))) {
                    list.add(msg);
                }
            }
            Answer a = ok(response(200, "ok", list));
            a.latin1 = true;
            return a;
        }
        return new Answer(404, error("404", "no such endpoint: " + method + " " + path));
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> message(String no) throws IOException {
        for (Object o : (List<Object>) read("messages.json")) {
            if (((Map<String, Object>) o).get("push_no").equals(no)) return (Map<String, Object>) o;
        }
        return null;
    }

    private static Answer ok(Object body) {
        return new Answer(200, body);
    }

    private static Map<String, Object> response(Object code, String message, Object result) {
        Map<String, Object> r = map("code", code, "message", message);
        if (result != null) r.put("result", result);
        return map("response", r);
    }

    private static Map<String, Object> error(String code, String message) {
        return response(code, message, null);
    }

    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    private String token() {
        return String.format("%016x%016x", random.nextLong(), random.nextLong());
    }

    private Object read(String name) throws IOException {
        return Json.parse(Files.readString(dir.resolve(name)));
    }

    private void write(String name, Object value) throws IOException {
        Path tmp = dir.resolve(name + ".tmp");
        Files.writeString(tmp, Json.write(value));
        // one rename: a reader never finds the file missing (a plain replace deletes it first)
        Files.move(tmp, dir.resolve(name), StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
    }

    /** Query string, urlencoded form body and the PHPSESSID cookie, in one map. */
    private static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> p = new HashMap<>();
        decode(ex.getRequestURI().getRawQuery(), p);
        decode(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), p);
        String cookies = ex.getRequestHeaders().getFirst("Cookie");
        if (cookies != null) {
            for (String c : cookies.split(";\\s*")) {
                if (c.startsWith("PHPSESSID=")) p.put("PHPSESSID", c.substring(10));
            }
        }
        return p;
    }

    private static void decode(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) {
                into.put(URLDecoder.decode(pair.substring(0, i), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
            }
        }
    }

    /** The least JSON this server needs: objects, arrays, strings, numbers, true/false/null. */
    static final class Json {
        private final String s;
        private int i;

        private Json(String s) { this.s = s; }

        static Object parse(String s) {
            Json j = new Json(s);
            Object v = j.value();
            j.ws();
            if (j.i != s.length()) throw new IllegalArgumentException("trailing text at " + j.i);
            return v;
        }

        private void ws() {
            while (i < s.length() && Character.isWhitespace(s.charAt(i))) i++;
        }

        private Object value() {
            ws();
            char c = s.charAt(i);
            if (c == '{') {
                Map<String, Object> m = new LinkedHashMap<>();
                i++; ws();
                if (s.charAt(i) == '}') { i++; return m; }
                do {
                    ws();
                    String k = string();
                    ws(); i++; // ':'
                    m.put(k, value());
                    ws();
                } while (s.charAt(i++) == ',');
                return m;
            }
            if (c == '[') {
                List<Object> l = new ArrayList<>();
                i++; ws();
                if (s.charAt(i) == ']') { i++; return l; }
                do { l.add(value()); ws(); } while (s.charAt(i++) == ',');
                return l;
            }
            if (c == '"') return string();
            if (s.startsWith("true", i)) { i += 4; return true; }
            if (s.startsWith("false", i)) { i += 5; return false; }
            if (s.startsWith("null", i)) { i += 4; return null; }
            int st = i;
            while (i < s.length() && "+-.eE0123456789".indexOf(s.charAt(i)) >= 0) i++;
            String n = s.substring(st, i);
            if (n.isEmpty()) throw new IllegalArgumentException("bad JSON at " + st);
            return n.contains(".") || n.contains("e") || n.contains("E") ? (Object) Double.valueOf(n) : (Object) Long.valueOf(n);
        }

        private String string() {
            StringBuilder b = new StringBuilder();
            i++; // opening quote
            for (char c; (c = s.charAt(i++)) != '"'; ) {
                if (c == '\\') {
                    c = s.charAt(i++);
                    if (c == 'u') { c = (char) Integer.parseInt(s.substring(i, i + 4), 16); i += 4; }
                    else if (c == 'n') c = '\n';
                    else if (c == 't') c = '\t';
                    else if (c == 'r') c = '\r';
                    else if (c == 'b') c = '\b';
                    else if (c == 'f') c = '\f';
                }
                b.append(c);
            }
            return b.toString();
        }

        @SuppressWarnings("unchecked")
        static String write(Object v) {
            if (v == null) return "null";
            if (v instanceof String) {
                StringBuilder b = new StringBuilder("\"");
                for (char c : ((String) v).toCharArray()) {
                    if (c == '"' || c == '\\') b.append('\\').append(c);
                    else if (c < 0x20) b.append(String.format("\\u%04x", (int) c));
                    else b.append(c);
                }
                return b.append('"').toString();
            }
            if (v instanceof Map) {
                StringJoiner j = new StringJoiner(",", "{", "}");
                for (Map.Entry<String, Object> e : ((Map<String, Object>) v).entrySet()) {
                    j.add(write(e.getKey()) + ":" + write(e.getValue()));
                }
                return j.toString();
            }
            if (v instanceof List) {
                StringJoiner j = new StringJoiner(",", "[", "]");
                for (Object o : (List<Object>) v) j.add(write(o));
                return j.toString();
            }
            return String.valueOf(v);
        }
    }

}
