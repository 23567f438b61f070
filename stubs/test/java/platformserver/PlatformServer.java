// Stands in for the platform server (a server that can't be had): sign-in, searches, perspectives and files over seed data.
package platformserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import javax.crypto.Cipher;

/** Start with {@link #start()}, requests go to {@link #baseUrl()} + route path; {@link #stop()} when done. */
public class PlatformServer {
    /** Search routes and the collection each one searches; all but subjects are scoped by projectId. */
    static final Map<String, String> SEARCHES = new HashMap<>();

    static {
        SEARCHES.put("/aurora-server/v1/project/subjectservice/search", "subjects");
        SEARCHES.put("/ebsd-server/v1/layer/coverageservice/search", "coverages");
        SEARCHES.put("/aurora-server/v1/roadbed/alignmentservice/search", "alignments");
        SEARCHES.put("/aurora-server/v1/zone/constructzoneservice/search", "sections");
        SEARCHES.put("/aurora-server/v1/roadbed/chainservice/search", "chains");
        SEARCHES.put("/aurora-server/v1/intersection/intersectionservice/search", "intersections");
        SEARCHES.put("/ebsd-server/v1/ebs/ebsitemservice/search", "ebsItems");
        SEARCHES.put("/wbs-server/v1/wbs/wbsitemservice/search", "wbsItems");
        SEARCHES.put("/wbs-server/v1/wbs/wbsmodelmappingservice/search", "wbsModelMappings");
        SEARCHES.put("/aurora-server/v1/pileno/pilenostorageservice/search", "pilenos");
        SEARCHES.put("/ebsd-server/v1/layer/perspectiveservice/search", "perspectives");
        SEARCHES.put("/ebsd-server/v1/layer/layerstorageservice/search", "layerStorages");
        SEARCHES.put("/rainbow-server/v1/plan/nplanservice/search", "plans");
    }

    static final Set<String> OTHER_ROUTES = new HashSet<>(Arrays.asList(
            "/aurora/v1/token/tokenservice/getpublickey", "/aurora/v1/token/tokenservice/getauthkey",
            "/auth-server/v1/auth/authservice/login", "/auth-server/v1/auth/authservice/tokenlogin",
            "/auth-server/v1/auth/authservice/externaltokenlogin", "/ebsd-server/v1/gis/gisservice/getgistokenv2",
            "/storage-server/v1/wminfo/tokenservice/presignedget", "/ebsd-server/v1/ebs/typestructuretreeservice/page",
            "/application/layer/perspective/add", "/application/layer/perspective/update/property",
            "/application/layer/perspective/delete/multi"));

    /** One request as it was answered. */
    public static class Logged {
        public String method, path, apikey, body;
        public int code;
        /** For the login route: "<account>: ok|wrong|unknown account", or "decrypt failed"; else null. */
        public String check;

        @Override
        public String toString() {
            return method + " " + path + " " + code + (check == null ? "" : " [" + check + "]");
        }
    }

    private final HttpServer http;
    private final String basePath;
    private final JSONObject store;
    private final KeyPair keys;
    private final String publicKey;
    private final Set<String> apikeys = new HashSet<>();
    private final Map<String, Object[]> fileTokens = new HashMap<>();
    private final List<Logged> log = Collections.synchronizedList(new ArrayList<>());
    private final Map<String, String> gatewayPages = new HashMap<>();
    private long clock;
    private int perspectiveCount;

    public static PlatformServer start() throws Exception {
        return new PlatformServer("");
    }

    /** basePath such as "/gw": every route is served under it. */
    public static PlatformServer start(String basePath) throws Exception {
        return new PlatformServer(basePath);
    }

    private PlatformServer(String basePath) throws Exception {
        this.basePath = basePath;
        store = new JSONObject(read(PlatformServer.class.getResourceAsStream("seed.json")));
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        keys = generator.generateKeyPair();
        publicKey = Base64.getEncoder().encodeToString(keys.getPublic().getEncoded());
        for (Iterator<String> it = store.keys(); it.hasNext(); ) {
            JSONArray docs = store.optJSONArray(it.next());
            for (int i = 0; docs != null && i < docs.length(); i++) {
                String time = docs.getJSONObject(i).optString("modifyTime", "");
                if (!time.isEmpty()) clock = Math.max(clock, timeFormat().parse(time).getTime());
            }
        }
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + basePath;
    }

    /** Every request so far, oldest first (a copy). */
    public List<Logged> log() {
        synchronized (log) {
            return new ArrayList<>(log);
        }
    }

    /** A deep copy of one collection of the store, e.g. "perspectives". */
    public synchronized JSONArray collection(String name) throws JSONException {
        return new JSONArray(store.getJSONArray(name).toString());
    }

    /** From now on answers a route (path without basePath) with HTTP 502 and this text, as a failing gateway would; null ends it. */
    public synchronized void gateway(String path, String text) {
        if (text == null) gatewayPages.remove(path); else gatewayPages.put(path, text);
    }

    public void stop() {
        http.stop(0);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        Logged entry = new Logged();
        entry.method = exchange.getRequestMethod();
        String fullPath = exchange.getRequestURI().getPath();
        entry.path = fullPath.startsWith(basePath + "/") ? fullPath.substring(basePath.length()) : fullPath;
        entry.apikey = exchange.getRequestHeaders().getFirst("apikey");
        entry.body = read(exchange.getRequestBody());
        if (gatewayPages.containsKey(entry.path)) {
            send(exchange, entry, 502, gatewayPages.get(entry.path));
            return;
        }
        JSONObject reply;
        int code = 200;
        try {
            boolean get = entry.path.startsWith("/storage/");
            if (entry.path.equals(fullPath) && !basePath.isEmpty()
                    || !get && !SEARCHES.containsKey(entry.path) && !OTHER_ROUTES.contains(entry.path)) {
                code = 404;
                reply = fail("no route " + entry.path);
            } else if (!entry.method.equals(get ? "GET" : "POST")) {
                code = 405;
                reply = fail("method " + entry.method + " not allowed on " + entry.path);
            } else if (get) {
                Object file = file(entry.path, exchange.getRequestURI().getQuery());
                if (file == null) {
                    code = 404;
                    reply = fail("文件不存在！");
                } else {
                    send(exchange, entry, 200, file.toString());
                    return;
                }
            } else {
                JSONObject body = new JSONObject(entry.body.trim().isEmpty() ? "{}" : entry.body);
                reply = route(entry, body);
                if (reply == null) {
                    code = 403;
                    reply = fail("该账号在其他设备上已登录！");
                }
            }
        } catch (Exception e) {
            reply = fail(String.valueOf(e.getMessage()));
        }
        send(exchange, entry, code, reply.toString());
    }

    /** Answers one POST route; null means HTTP 403 (account logged in elsewhere). */
    private JSONObject route(Logged entry, JSONObject body) throws Exception {
        String path = entry.path;
        if (SEARCHES.containsKey(path)) {
            String name = SEARCHES.get(path);
            List<JSONObject> docs = docs(name);
            if (!name.equals("subjects")) {
                if (subject(body.optString("projectId")) == null) return fail("projectId不能为空！");
                docs.removeIf(d -> !d.optString("projectId").equals(body.optString("projectId")));
            }
            Object query = body.opt("query");
            JSONObject request = query instanceof JSONObject ? (JSONObject) query : new JSONObject(query == null ? "{}" : query.toString());
            return ok(EsQuery.search(docs, request));
        }
        switch (path) {
            case "/aurora/v1/token/tokenservice/getpublickey":
                return ok(publicKey);
            case "/aurora/v1/token/tokenservice/getauthkey":
                String apikey = UUID.randomUUID().toString().replace("-", "");
                apikeys.add(apikey);
                return ok(apikey);
            case "/auth-server/v1/auth/authservice/login":
            case "/auth-server/v1/auth/authservice/tokenlogin":
            case "/auth-server/v1/auth/authservice/externaltokenlogin":
                return login(entry, body);
            case "/ebsd-server/v1/gis/gisservice/getgistokenv2":
                JSONArray tokens = store.getJSONObject("gisTokens").optJSONArray(body.optString("platform"));
                return ok(tokens == null ? new JSONArray() : tokens);
            case "/storage-server/v1/wminfo/tokenservice/presignedget":
                return presign(body);
            case "/ebsd-server/v1/ebs/typestructuretreeservice/page":
                return treePage(body);
            default:
                return perspective(path, body);
        }
    }

    private JSONObject login(Logged entry, JSONObject body) throws Exception {
        boolean external = entry.path.endsWith("/externaltokenlogin");
        if (!external && !apikeys.contains(entry.apikey)) return fail("apikey无效！");
        if (!publicKey.equals(body.optString("publicKey"))) return fail("公钥无效！");
        JSONObject account = null;
        if (entry.path.endsWith("/login")) {
            if (!"mobilesdk".equals(body.optString("platform"))) return fail("platform无效！");
            String password;
            try {
                Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
                cipher.init(Cipher.DECRYPT_MODE, keys.getPrivate());
                byte[] secret = Base64.getMimeDecoder().decode(body.optString("password"));
                password = new String(cipher.doFinal(secret), StandardCharsets.UTF_8);
            } catch (Exception e) {
                entry.check = "decrypt failed";
                return fail("密码解密失败！");
            }
            String name = body.optString("account");
            account = find(docs("accounts"), "account", name);
            entry.check = name + ": " + (account == null ? "unknown account" : account.optString("password").equals(password) ? "ok" : "wrong");
            if (!entry.check.endsWith(": ok")) return fail("账号或密码错误！");
        } else {
            if (external && !"sdk".equals(body.optString("source"))) return fail("source无效！");
            String list = external ? "externalTokens" : "loginTokens";
            for (JSONObject a : docs("accounts")) {
                if (EsQuery.values(a, list).contains(body.optString("loginToken"))) account = a;
            }
            if (account == null) return fail("token无效！");
        }
        if (account.optBoolean("loggedInElsewhere")) return null;
        return ok(new JSONObject().put("account", account.getString("account")));
    }

    private JSONObject presign(JSONObject body) throws JSONException {
        JSONObject subject = subject(body.optString("bucketId"));
        String objectName = body.optString("objectName");
        if (subject == null || !EsQuery.values(subject, "properties.owner.code").contains(body.optString("service"))
                || !store.getJSONObject("files").has(objectName)) {
            return fail("文件不存在！");
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        String path = "/storage/" + subject.getString("id") + "/" + objectName;
        fileTokens.put(token, new Object[]{path, objectName, System.currentTimeMillis() + 10 * 60 * 1000});
        return ok(baseUrl() + path + "?token=" + token);
    }

    private Object file(String path, String query) throws JSONException {
        Object[] grant = query == null || !query.startsWith("token=") ? null : fileTokens.get(query.substring(6));
        if (grant == null || !grant[0].equals(path) || (long) grant[2] < System.currentTimeMillis()) return null;
        return store.getJSONObject("files").get((String) grant[1]);
    }

    private JSONObject treePage(JSONObject body) throws JSONException {
        String projectId = body.optString("projectId");
        if (subject(projectId) == null) return fail("projectId不能为空！");
        List<JSONObject> docs = docs("typeStructureTree");
        docs.removeIf(d -> !d.optString("projectId").equals(projectId));
        JSONObject request = new JSONObject().put("size", Integer.MAX_VALUE).put("sort", new JSONArray()
                .put(new JSONObject().put("modifyTime", new JSONObject().put("order", "desc")))
                .put(new JSONObject().put("id", new JSONObject().put("order", "desc"))));
        JSONArray sorted = EsQuery.search(docs, request).getJSONArray("results");
        int size = body.optInt("pageSize", 10), from = (body.optInt("pageIndex", 1) - 1) * size;
        JSONArray records = new JSONArray();
        for (int i = Math.max(from, 0); i < Math.min(from + size, sorted.length()); i++) {
            JSONObject record = sorted.getJSONObject(i);
            record.remove("sort");
            records.put(record);
        }
        return ok(new JSONObject().put("total", sorted.length()).put("records", records));
    }

    private JSONObject perspective(String path, JSONObject body) throws JSONException {
        String project = body.optString("project");
        JSONArray stored = store.getJSONArray("perspectives");
        String[] fields = {"kind", "platform", "name", "desc", "properties"};
        if (path.endsWith("/add")) {
            if (subject(project) == null) return fail("project不能为空！");
            if (body.optString("name").isEmpty()) return fail("name不能为空！");
            JSONObject doc = new JSONObject().put("id", "PV-" + ++perspectiveCount).put("projectId", project);
            for (String f : fields) doc.put(f, body.opt(f));
            stored.put(doc.put("modifyTime", nextTime()));
            return ok(new JSONObject().put("id", doc.getString("id")));
        }
        if (path.endsWith("/update/property")) {
            for (JSONObject doc : docs("perspectives")) {
                if (doc.optString("id").equals(body.optString("id")) && doc.optString("projectId").equals(project)) {
                    for (String f : fields) doc.put(f, body.opt(f));
                    doc.put("modifyTime", nextTime());
                    return ok(new JSONObject().put("id", doc.getString("id")));
                }
            }
            return fail("视角不存在！");
        }
        List<Object> ids = EsQuery.values(body, "ids");
        int deleted = 0;
        for (int i = stored.length() - 1; i >= 0; i--) {
            JSONObject doc = stored.getJSONObject(i);
            if (doc.optString("projectId").equals(project) && ids.contains(doc.optString("id"))) {
                stored.remove(i);
                deleted++;
            }
        }
        return ok(new JSONObject().put("deleted", deleted));
    }

    private String nextTime() {
        clock += 1000;
        return timeFormat().format(new Date(clock));
    }

    private static SimpleDateFormat timeFormat() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        format.setTimeZone(java.util.TimeZone.getTimeZone("UTC"));
        return format;
    }

    /** The stored docs of a collection (the store's own objects, in store order). */
    private List<JSONObject> docs(String name) throws JSONException {
        JSONArray array = store.getJSONArray(name);
        List<JSONObject> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) list.add(array.getJSONObject(i));
        return list;
    }

    private JSONObject subject(String id) throws JSONException {
        return find(docs("subjects"), "id", id);
    }

    private static JSONObject find(List<JSONObject> docs, String key, String value) {
        for (JSONObject doc : docs) if (doc.optString(key).equals(value)) return doc;
        return null;
    }

    private static JSONObject ok(Object data) throws JSONException {
        return new JSONObject().put("status", true).put("message", "").put("data", data);
    }

    private static JSONObject fail(String message) {
        try {
            return new JSONObject().put("status", false).put("message", message);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private void send(HttpExchange exchange, Logged entry, int code, String text) throws IOException {
        entry.code = code;
        log.add(entry);
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String read(InputStream in) throws IOException {
        try (InputStream stream = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = stream.read(buffer)) > 0; ) out.write(buffer, 0, n);
            return out.toString("UTF-8");
        }
    }
}
