/*
 * Stand-in for the app's backend server, which can't be had here. It serves every endpoint of
 * net/apiservice/INorthStar.kt (and net/config/UrlConfig.kt) over the JDK's HttpServer, with state
 * in memory seeded from stubs/server/seed.json. Tests start it in-process; it also runs alone:
 *   java -cp <gson jar> stubs/server/stubserver/StubServer.java [port]
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Each request passes through handle, which turns an exception into a 500, and then serve. Serve
 * merges the query, a JSON or form body and multipart text parts into one parameter map, and
 * answers /files/ paths from a temp folder of seeded and uploaded files. For the other known paths
 * it checks the sign header unless the path is /push/click, consumes a pending failNext and calls
 * route. Route and the synchronized test hooks share the instance lock, since handler threads
 * share the users, sessions, codes, likes and other maps. Every API reply is HTTP 200 with an
 * envelope whose error_code carries the outcome, and whose {base} marks become the base URL.
 */
public final class StubServer {

    /** Placeholder key shared with utils.DHEncryptAesUtils: AES/ECB/PKCS5Padding, UTF-8 text, Base64. */
    public static final String AES_KEY = "AES_KEY_16_BYTES";
    /** The signing-key placeholders of CommonFilter and CommonInterceptor. */
    static final String[] SIGN_KEYS = {"SIGN_KEY_PLACEHOLDER", "YOUR_TALROLIX_KEY"};

    /** Every endpoint of INorthStar.kt, and the click callback a push notification carries. */
    static final Set<String> PATHS = Set.of("/bjx/upload/localfile", "/bjx/version/check", "/bjx/common/help_list",
            "/bjx/common/recommend_list", "/bjx/consultation/unread", "/bjx/consultation/list", "/bjx/knowledge/tag_list",
            "/bjx/consultation/info", "/bjx/consultation/thumb_up", "/bjx/consultation/solve", "/bjx/knowledge/sort_list",
            "/bjx/knowledge/list", "/bjx/knowledge/content_list", "/bjx/consultation/myself_list", "/bjx/personal/report_list",
            "/bjx/message/unread", "/bjx/message/list", "/bjx/message/readstatus", "/bjx/consultation/create",
            "/api/passport/login", "/bjx/api/amp/device/offline", "/bjx/api/amp/device/report", "/api/passport/token/refresh",
            "/api/passport/code/send", "/api/passport/code/check", "/api/passport/register", "/api/passport/pwd/forget",
            "/api/passport/pwd/update", "/push/click");

    public static final int OK = 0, SIGN_ERROR = 1001, LOGIN_REQUIRED = 1002, TOKEN_EXPIRED = 1003,
            REFRESH_INVALID = 1004, BAD_REQUEST = 1005;

    /** One request as the server saw it, for tests. */
    public static final class Hit {
        public final String method, path;
        public final Map<String, String> params, headers;
        public final int errorCode;

        Hit(String method, String path, Map<String, String> params, Map<String, String> headers, int errorCode) {
            this.method = method;
            this.path = path;
            this.params = params;
            this.headers = headers;
            this.errorCode = errorCode;
        }

        @Override
        public String toString() {
            return method + " " + path + " " + params + " -> " + errorCode;
        }
    }

    private static final class Fail extends RuntimeException {
        final int code;

        Fail(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private static final class Session {
        final int uid;
        boolean expired;

        Session(int uid) {
            this.uid = uid;
        }
    }

    // Every key of each bean the app parses, with its JSON type; bean() fills what a record lacks.
    private static final String LOGIN = "{access_token:'',refresh_token:'',name:'',real_name:'',email:'',mobile:'',uid:0}";
    private static final String VERSION = "{download:'',is_force:false,remarks:'',version_code:0,version:''}";
    private static final String BANNER = "{type:1,image:'',redirect_url:''}";
    private static final String ROW = "{grade_name:'',sort_name:'',id:0,sort_id:0,thumb_cnt:0,grade:0,problem:'',"
            + "description:'',record_url:'',view_cnt:0,uid:0}";
    private static final String LIST_ROW = ROW.replace("}", ",type:1,title:'',banner_list:[]}");
    private static final String DETAIL = "{comment_cnt:0,created_at:'',description:'',grade:0,grade_name:'',id:0,image:[],"
            + "is_publish:2,name:'',problem:'',sort_id:0,sort_name:'',thumb_cnt:0,uid:0,view_cnt:0,is_thumb:0}";
    private static final String RESPONSE = "{cause:'',classify:'',created_at:'',example:[],id:0,is_solve:0,record_url:'',"
            + "solution:'',solve_content:'',solve_tag:[],symptom:'',uid:0}";
    private static final String MINE_ROW = "{thumb_cnt:0,view_cnt:0,id:0,problem:'',created_at:'',is_response:1,grade_name:'',sort_name:''}";
    private static final String KNOWLEDGE = "{thumb_view:0,special_list:[],created_at:'',publish_time:'',page_view:0,author_name:'',"
            + "id:0,description:'',special_name:'',cover_url:'',title:'',type:1,data_type:1,redirect_url:''}";
    private static final String REPORT = "{created_at:'',diagnosis_status:1,student_name:'',redirect_url:'',id:0}";
    private static final String MESSAGE = "{type:1,id:0,is_read:0,content:'',created_at:0,redirect_url:''}";
    private static final String PNG_1X1 = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8DwHwAFBQIAX8jx0gAAAABJRU5ErkJggg==";

    private final Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private final SecureRandom random = new SecureRandom();
    private final HttpServer server;
    private final ExecutorService executor;
    private final Path filesDir;
    private final String baseUrl;
    private final JsonObject seed;

    private final List<JsonObject> users = new ArrayList<>();
    private final List<JsonObject> consultations = new ArrayList<>();
    private final List<JsonObject> messages = new ArrayList<>();
    private final Map<String, Session> sessions = new HashMap<>();
    private final Map<String, Integer> refreshTokens = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final Map<Integer, Set<Integer>> likes = new HashMap<>();
    private final Map<Integer, Set<Integer>> viewed = new HashMap<>();
    private final Map<String, Boolean> devices = new HashMap<>();
    private final List<Hit> hits = new CopyOnWriteArrayList<>();
    private final Set<String> failing = new HashSet<>();
    private int uploads;

    private StubServer(int port) throws IOException {
        seed = JsonParser.parseString(new String(Files.readAllBytes(seedFile()), StandardCharsets.UTF_8)).getAsJsonObject();
        seed.getAsJsonArray("users").forEach(u -> users.add(u.getAsJsonObject()));
        seed.getAsJsonArray("consultations").forEach(c -> consultations.add(c.getAsJsonObject()));
        seed.getAsJsonArray("messages").forEach(m -> messages.add(m.getAsJsonObject()));
        filesDir = Files.createTempDirectory("stub-server-files");
        for (JsonElement name : seed.getAsJsonArray("files")) {
            String n = name.getAsString();
            byte[] data = n.endsWith(".png") || n.endsWith(".jpg") ? Base64.getDecoder().decode(PNG_1X1)
                    : n.endsWith(".html") ? ("<html><body><h1>" + n + "</h1></body></html>").getBytes(StandardCharsets.UTF_8)
                    : (n + "\n").repeat(4096 / (n.length() + 1)).getBytes(StandardCharsets.UTF_8);
            Files.write(filesDir.resolve(n), data);
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        server.start();
        baseUrl = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    // ---------------------------------------------------------------- public API

    /** Starts on a free port of 127.0.0.1. */
    public static StubServer start() throws IOException {
        return start(0);
    }

    public static StubServer start(int port) throws IOException {
        return new StubServer(port);
    }

    /** e.g. http://127.0.0.1:41234, without a trailing slash. */
    public String baseUrl() {
        return baseUrl;
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
        File[] files = filesDir.toFile().listFiles();
        if (files != null) for (File f : files) f.delete();
        filesDir.toFile().delete();
    }

    /** The last SMS code "sent" to the phone, or null. */
    public synchronized String lastCodeFor(String phone) {
        return codes.get(phone);
    }

    /** From now on the user's access tokens answer 1003; with refreshToo the refresh fails as well. */
    public synchronized void expireToken(String phone, boolean refreshToo) {
        int uid = user("mobile", phone).get("uid").getAsInt();
        sessions.values().forEach(s -> s.expired |= s.uid == uid);
        if (refreshToo) refreshTokens.values().removeIf(u -> u == uid);
    }

    /** The next call of the path answers an error, as a server busy for a moment does. */
    public synchronized void failNext(String path) {
        failing.add(path);
    }

    /** Whether the seeded update is forced, as later version checks answer it. */
    public synchronized void forceUpdate(boolean force) {
        seed.getAsJsonObject("version").addProperty("is_force", force);
    }

    /** Every request so far, oldest first. */
    public List<Hit> requests() {
        return new ArrayList<>(hits);
    }

    /** true after device/report, false after device/offline, null if never reported. */
    public synchronized Boolean deviceOnline(String pushId) {
        return devices.get(pushId);
    }

    public static void main(String[] args) throws IOException {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("Stub server listening at " + s.baseUrl());
    }

    // ---------------------------------------------------------------- request handling

    private void handle(HttpExchange ex) throws IOException {
        try {
            serve(ex);
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Map<String, String> headers = new TreeMap<>();
        ex.getRequestHeaders().forEach((k, v) -> headers.put(k.toLowerCase(), v.get(0)));
        byte[] body = ex.getRequestBody().readAllBytes();
        String type = headers.getOrDefault("content-type", "");
        Map<String, String> query = form(ex.getRequestURI().getRawQuery(), true);
        Map<String, String> fields = new LinkedHashMap<>();
        Map<String, byte[]> files = new LinkedHashMap<>();
        if (type.startsWith("application/json") && body.length > 0) {
            JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject().entrySet().forEach(e -> {
                if (!e.getValue().isJsonNull())
                    fields.put(e.getKey(), e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString());
            });
        } else if (type.startsWith("application/x-www-form-urlencoded")) {
            fields.putAll(form(new String(body, StandardCharsets.UTF_8), false));
        }
        Map<String, String> params = new LinkedHashMap<>(query);
        params.putAll(fields);
        if (type.startsWith("multipart/form-data")) multipart(body, type, params, files);

        if (!PATHS.contains(path) && !path.startsWith("/files/")) {
            hits.add(new Hit(ex.getRequestMethod(), path, params, headers, -1));
            send(ex, 404, new byte[0]);
            return;
        }
        if (path.startsWith("/files/")) {
            hits.add(new Hit("GET", path, params, headers, -1));
            Path f = filesDir.resolve(path.substring(7)).normalize();
            boolean found = f.getParent().equals(filesDir) && Files.isRegularFile(f);
            byte[] data = found ? Files.readAllBytes(f) : new byte[0];
            String mime = URLConnection.guessContentTypeFromName(f.toString());
            ex.getResponseHeaders().set("Content-Type", mime == null ? "application/octet-stream" : mime);
            send(ex, found ? 200 : 404, data);
            return;
        }

        int code = OK;
        String message = "ok";
        Object result = null;
        synchronized (this) {
            try {
                // The app signs every call through CommonFilter (the refresh call in CommonInterceptor);
                // the push click callback carries no sign.
                if (!path.equals("/push/click")) {
                    Map<String, String> signed = ex.getRequestMethod().equals("GET") ? query : fields;
                    if (!signs(signed).contains(headers.getOrDefault("talrolix-sign", ""))) throw new Fail(SIGN_ERROR, "sign error");
                }
                if (failing.remove(path)) throw new Fail(BAD_REQUEST, "server busy");
                result = route(path, params, files, headers.getOrDefault("talrolix-access-token", ""));
                if (path.equals("/api/passport/code/send")) message = "verification code sent";
            } catch (Fail f) {
                code = f.code;
                message = f.getMessage();
            }
        }
        hits.add(new Hit(ex.getRequestMethod(), path, params, headers, code));
        JsonObject envelope = new JsonObject();
        envelope.addProperty("status", 0);
        envelope.addProperty("message", message);
        envelope.addProperty("error_code", code);
        envelope.add("result", result instanceof JsonElement ? (JsonElement) result : gson.toJsonTree(result));
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        send(ex, 200, gson.toJson(envelope).replace("{base}", baseUrl).getBytes(StandardCharsets.UTF_8));
    }

    private Object route(String path, Map<String, String> p, Map<String, byte[]> files, String token) {
        switch (path) {
            // ---- passport: the token header is not looked at, except by pwd/update
            case "/api/passport/login": {
                JsonObject u = users.stream().filter(x -> x.get("mobile").getAsString().equals(p.get("account"))).findFirst().orElse(null);
                String pwd = decryptAES(need(p, "password"));
                if (u == null || pwd == null || !pwd.equals(u.get("password").getAsString()))
                    throw new Fail(BAD_REQUEST, "wrong account or password");
                return login(u);
            }
            case "/api/passport/code/send": {
                String account = need(p, "account"), type = need(p, "type");
                boolean exists = users.stream().anyMatch(x -> x.get("mobile").getAsString().equals(account));
                if (type.equals("0") && exists) throw new Fail(BAD_REQUEST, "account already registered");
                if (type.equals("1") && !exists) throw new Fail(BAD_REQUEST, "no such account");
                String code = String.format("%06d", random.nextInt(1_000_000));
                codes.put(account, code);
                System.out.println("[stub server] SMS code for " + account + ": " + code);
                return null;
            }
            case "/api/passport/code/check":
                checkCode(need(p, "account"), need(p, "ctoken"), false);
                return null;
            case "/api/passport/register": {
                String account = need(p, "account");
                if (users.stream().anyMatch(x -> x.get("mobile").getAsString().equals(account)))
                    throw new Fail(BAD_REQUEST, "account already registered");
                String pwd = password(need(p, "password"));
                checkCode(account, need(p, "code"), true);
                JsonObject u = new JsonObject();
                u.addProperty("uid", users.stream().mapToInt(x -> x.get("uid").getAsInt()).max().orElse(0) + 1);
                u.addProperty("mobile", account);
                u.addProperty("password", pwd);
                u.addProperty("name", "User " + account.substring(Math.max(0, account.length() - 4)));
                users.add(u);
                return login(u);
            }
            case "/api/passport/pwd/forget": {
                JsonObject u = user("mobile", need(p, "account"));
                String pwd = password(need(p, "password"));
                checkCode(u.get("mobile").getAsString(), need(p, "ctoken"), true);
                u.addProperty("password", pwd);
                return null;
            }
            case "/api/passport/pwd/update": {
                JsonObject u = user("uid", String.valueOf(uid(token, true)));
                if (!password(need(p, "oldpassword")).equals(u.get("password").getAsString()))
                    throw new Fail(BAD_REQUEST, "wrong old password");
                u.addProperty("password", password(need(p, "password")));
                return null;
            }
            case "/api/passport/token/refresh": {
                // stays valid once used (the app refreshes once per 1003 reply), until expireToken ends it
                Integer uid = refreshTokens.get(need(p, "refresh_token"));
                if (uid == null) throw new Fail(REFRESH_INVALID, "refresh token invalid, please log in again");
                sessions.values().removeIf(s -> s.uid == uid && s.expired);
                JsonObject t = login(user("uid", String.valueOf(uid)));
                JsonObject r = new JsonObject();
                r.add("access_token", t.get("access_token"));
                r.add("refresh_token", t.get("refresh_token"));
                return r;
            }
        }

        // ---- everything else: a sent token must be live; some calls need one
        Integer uid = uid(token, false);
        switch (path) {
            case "/bjx/version/check": {
                JsonObject v = seed.getAsJsonObject("version");
                return v.get("version_code").getAsInt() > integer(p, "versionCode") ? bean(VERSION, v) : null;
            }
            case "/bjx/common/help_list": {
                JsonObject config = seed.getAsJsonObject("config"), r = new JsonObject();
                for (String key : need(p, "key").split(","))
                    if (config.has(key.trim())) r.add(key.trim(), config.get(key.trim()));
                return r;
            }
            case "/bjx/common/recommend_list": {
                JsonArray list = new JsonArray();
                JsonArray seeded = seed.getAsJsonObject("banners").getAsJsonArray(String.valueOf(integer(p, "banner_position")));
                if (seeded != null) seeded.forEach(b -> list.add(bean(BANNER, b.getAsJsonObject())));
                return listOf(list, -1);
            }
            case "/bjx/consultation/list": {
                int sort = integer(p, "sort_id");
                List<JsonObject> rows = new ArrayList<>();
                for (JsonObject c : consultations) {
                    // public, in the category, and answered (a "Most asked" row lists answered ones)
                    if (c.get("is_publish").getAsInt() != 1 || (sort > 0 && c.get("sort_id").getAsInt() != sort)
                            || !(c.has("response") || c.has("banner_ids"))) continue;
                    JsonObject row = bean(LIST_ROW, view(c, uid));
                    JsonArray banners = new JsonArray();
                    if (c.has("banner_ids"))
                        c.getAsJsonArray("banner_ids").forEach(id -> banners.add(bean(ROW, view(consultation(id.getAsInt()), uid))));
                    row.add("banner_list", banners);
                    rows.add(row);
                }
                return listOf(page(rows, p), rows.size());
            }
            case "/bjx/consultation/unread": {
                JsonArray list = new JsonArray();
                for (JsonObject c : consultations)
                    if (c.get("is_publish").getAsInt() == 1 && c.has("response")
                            && (uid == null || !viewed.getOrDefault(c.get("id").getAsInt(), Set.of()).contains(uid)))
                        list.add(bean(ROW, view(c, uid)));
                return listOf(list, list.size());
            }
            case "/bjx/consultation/info": {
                JsonObject c = consultation(integer(p, "consultation_id"));
                c.addProperty("view_cnt", c.has("view_cnt") ? c.get("view_cnt").getAsInt() + 1 : 1);
                if (uid != null) viewed.computeIfAbsent(c.get("id").getAsInt(), k -> new HashSet<>()).add(uid);
                JsonObject r = new JsonObject();
                r.add("consultation", bean(DETAIL, view(c, uid)));
                r.add("consultation_response", c.has("response") ? bean(RESPONSE, c.getAsJsonObject("response")) : JsonNull.INSTANCE);
                return r;
            }
            case "/bjx/consultation/thumb_up": {
                JsonObject c = consultation(integer(p, "consultation_id"));
                if (likes.computeIfAbsent(c.get("id").getAsInt(), k -> new HashSet<>()).add(uid(token, true)))
                    c.addProperty("thumb_cnt", c.has("thumb_cnt") ? c.get("thumb_cnt").getAsInt() + 1 : 1);
                JsonObject r = new JsonObject();
                r.addProperty("cnt", c.get("thumb_cnt").getAsInt());
                return r;
            }
            case "/bjx/consultation/solve": {
                JsonObject c = consultation(integer(p, "consultation_id"));
                int solve = integer(p, "is_solve");
                if (c.get("uid").getAsInt() != uid(token, true)) throw new Fail(BAD_REQUEST, "not your consultation");
                if (!c.has("response")) throw new Fail(BAD_REQUEST, "no answer yet");
                if (solve != 1 && solve != 2) throw new Fail(BAD_REQUEST, "bad parameter: is_solve");
                String content = p.getOrDefault("solve_content", "");
                if (content.length() > 200) throw new Fail(BAD_REQUEST, "opinion too long");
                JsonObject tags = seed.getAsJsonObject("config").getAsJsonObject("consultation_solve_tag");
                JsonArray names = new JsonArray();
                for (String id : p.getOrDefault("solve_tag", "[]").replaceAll("[\\[\\]\\s\"]", "").split(",")) {
                    if (id.isEmpty()) continue;
                    for (JsonElement t : tags.getAsJsonArray(solve == 1 ? "positive" : "negative"))
                        if (t.getAsJsonObject().get("id").getAsString().equals(id)) names.add(t.getAsJsonObject().get("name"));
                }
                JsonObject response = c.getAsJsonObject("response");
                response.addProperty("is_solve", solve);
                response.addProperty("solve_content", content);
                response.add("solve_tag", names);
                return null;
            }
            case "/bjx/consultation/create": {
                int me = uid(token, true);
                String problem = need(p, "problem");
                JsonObject c = new JsonObject();
                c.addProperty("id", consultations.stream().mapToInt(x -> x.get("id").getAsInt()).max().orElse(0) + 1);
                c.addProperty("uid", me);
                c.addProperty("grade", integer(p, "grade"));
                c.addProperty("sort_id", integer(p, "sort_id"));
                c.addProperty("is_publish", integer(p, "is_publish"));
                c.addProperty("problem", problem);
                c.addProperty("description", p.getOrDefault("description", ""));
                c.add("image", p.getOrDefault("image", "").isEmpty() ? new JsonArray() : JsonParser.parseString(p.get("image")));
                c.addProperty("created_at", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
                consultations.add(c);
                JsonObject r = new JsonObject();
                r.add("id", c.get("id"));
                return r;
            }
            case "/bjx/consultation/myself_list": {
                int me = uid(token, true);
                List<JsonObject> rows = new ArrayList<>();
                for (JsonObject c : consultations) {
                    if (!c.has("uid") || c.get("uid").getAsInt() != me) continue;
                    JsonObject v = view(c, me);
                    v.addProperty("is_response", c.has("response") ? 3 : 1);
                    rows.add(0, bean(MINE_ROW, v));
                }
                return listOf(page(rows, p), -1);
            }
            case "/bjx/personal/report_list": {
                int me = uid(token, true);
                List<JsonObject> rows = new ArrayList<>();
                for (JsonElement r : seed.getAsJsonArray("reports"))
                    if (r.getAsJsonObject().get("uid").getAsInt() == me) rows.add(bean(REPORT, r.getAsJsonObject()));
                return listOf(page(rows, p), -1);
            }
            case "/bjx/message/unread": {
                JsonObject r = new JsonObject();
                r.addProperty("total", myMessages(uid(token, true)).stream().filter(m -> m.get("is_read").getAsInt() == 0).count());
                return r;
            }
            case "/bjx/message/list": {
                List<JsonObject> rows = new ArrayList<>();
                for (JsonObject m : myMessages(uid(token, true))) rows.add(bean(MESSAGE, m));
                rows.sort((a, b) -> Long.compare(b.get("created_at").getAsLong(), a.get("created_at").getAsLong()));
                return listOf(page(rows, p), rows.size());
            }
            case "/bjx/message/readstatus": {
                int id = integer(p, "id");
                JsonObject m = myMessages(uid(token, true)).stream().filter(x -> x.get("id").getAsInt() == id).findFirst()
                        .orElseThrow(() -> new Fail(BAD_REQUEST, "no such message"));
                m.addProperty("is_read", 1);
                return null;
            }
            case "/bjx/knowledge/tag_list":
                return listOf(seed.getAsJsonArray("knowledge_tags"), -1);
            case "/bjx/knowledge/sort_list":
                return listOf(seed.getAsJsonArray("knowledge_sorts"), -1);
            case "/bjx/knowledge/content_list": {
                JsonArray list = seed.getAsJsonObject("knowledge_contents").getAsJsonArray(String.valueOf(integer(p, "id")));
                return listOf(list == null ? new JsonArray() : list, -1);
            }
            case "/bjx/knowledge/list": {
                List<JsonObject> rows = new ArrayList<>();
                seed.getAsJsonArray("knowledge").forEach(k -> rows.add(bean(KNOWLEDGE, k.getAsJsonObject())));
                return listOf(page(rows, p), -1);
            }
            case "/bjx/upload/localfile": {
                uid(token, true);
                if (files.isEmpty()) throw new Fail(BAD_REQUEST, "no file");
                Map.Entry<String, byte[]> f = files.entrySet().iterator().next();
                String name = "up" + (++uploads) + "-" + f.getKey().replaceAll("[^A-Za-z0-9._-]", "_");
                try {
                    Files.write(filesDir.resolve(name), f.getValue());
                } catch (IOException e) {
                    throw new Fail(BAD_REQUEST, "cannot store file");
                }
                JsonArray urls = new JsonArray();
                urls.add("{base}/files/" + name);
                return urls;
            }
            case "/bjx/api/amp/device/report":
                devices.put(need(p, "push_id"), true);
                return null;
            case "/bjx/api/amp/device/offline":
                devices.put(need(p, "push_id"), false);
                return null;
            case "/push/click":
                return null;
        }
        return null;
    }

    // ---------------------------------------------------------------- state helpers

    /** The user session for a token: null without one (or Fail when required); 1003 for a dead token. */
    private Integer uid(String token, boolean required) {
        if (token.isEmpty()) {
            if (required) throw new Fail(LOGIN_REQUIRED, "please log in");
            return null;
        }
        Session s = sessions.get(token);
        if (s == null || s.expired) throw new Fail(TOKEN_EXPIRED, "token expired");
        return s.uid;
    }

    private JsonObject login(JsonObject u) {
        String access = "at" + Long.toHexString(random.nextLong()), refresh = "rt" + Long.toHexString(random.nextLong());
        sessions.put(access, new Session(u.get("uid").getAsInt()));
        refreshTokens.put(refresh, u.get("uid").getAsInt());
        JsonObject r = bean(LOGIN, u);
        r.addProperty("access_token", access);
        r.addProperty("refresh_token", refresh);
        return r;
    }

    private void checkCode(String account, String code, boolean consume) {
        if (!code.equals(codes.get(account))) throw new Fail(BAD_REQUEST, "wrong verification code");
        if (consume) codes.remove(account);
    }

    private JsonObject user(String key, String value) {
        return users.stream().filter(x -> x.get(key).getAsString().equals(value)).findFirst()
                .orElseThrow(() -> new Fail(BAD_REQUEST, "no such account"));
    }

    private JsonObject consultation(int id) {
        return consultations.stream().filter(x -> x.get("id").getAsInt() == id).findFirst()
                .orElseThrow(() -> new Fail(BAD_REQUEST, "no such consultation"));
    }

    /** A consultation with the names, voice URL and like state the list and detail beans show. */
    private JsonObject view(JsonObject c, Integer uid) {
        JsonObject v = c.deepCopy(), config = seed.getAsJsonObject("config");
        v.addProperty("grade_name", name(config.getAsJsonArray("grade"), c.get("grade")));
        v.addProperty("sort_name", name(config.getAsJsonArray("consultation_sort"), c.get("sort_id")));
        if (c.has("response")) v.add("record_url", c.getAsJsonObject("response").get("record_url"));
        int id = c.get("id").getAsInt();
        v.addProperty("is_thumb", uid != null && likes.getOrDefault(id, Set.of()).contains(uid) ? 1 : 0);
        users.stream().filter(u -> u.get("uid").equals(c.get("uid"))).findFirst().ifPresent(u -> v.add("name", u.get("name")));
        return v;
    }

    private static String name(JsonArray items, JsonElement id) {
        for (JsonElement i : items)
            if (id != null && i.getAsJsonObject().get("id").equals(id)) return i.getAsJsonObject().get("name").getAsString();
        return "";
    }

    private List<JsonObject> myMessages(int uid) {
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject m : messages) if (m.get("uid").getAsInt() == uid) mine.add(m);
        return mine;
    }

    /** The keys of the bean template, filled from the record where it has them. */
    private static JsonObject bean(String template, JsonObject record) {
        JsonObject r = JsonParser.parseString(template).getAsJsonObject();
        for (String key : new ArrayList<>(r.keySet()))
            if (record.has(key) && !record.get(key).isJsonNull()) r.add(key, record.get(key).deepCopy());
        return r;
    }

    private static JsonArray page(List<JsonObject> rows, Map<String, String> p) {
        int page = Math.max(1, p.containsKey("page") ? integer(p, "page") : 1);
        int size = Math.max(1, p.containsKey("page_size") ? integer(p, "page_size") : 10);
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(rows.size(), page * size); i++) list.add(rows.get(i));
        return list;
    }

    private static JsonObject listOf(JsonArray list, int total) {
        JsonObject r = new JsonObject();
        r.add("list", list);
        if (total >= 0) r.addProperty("total", total);
        return r;
    }

    private static String need(Map<String, String> p, String key) {
        String v = p.get(key);
        if (v == null || v.isEmpty()) throw new Fail(BAD_REQUEST, "missing parameter: " + key);
        return v;
    }

    private static int integer(Map<String, String> p, String key) {
        try {
            return Integer.parseInt(need(p, key).trim());
        } catch (NumberFormatException e) {
            throw new Fail(BAD_REQUEST, "bad parameter: " + key);
        }
    }

    // ---------------------------------------------------------------- sign, cipher, parsing

    /**
     * The signs CommonFilter can have made for these fields: sorted, URL-encoded pairs (GET, form,
     * refresh), or sorted raw pairs without talrolixSign (push calls, where a null device was signed
     * as "device=" but left out of the body). Either placeholder key.
     */
    private static Set<String> signs(Map<String, String> fields) {
        Set<String> signs = new HashSet<>();
        for (String key : SIGN_KEYS) {
            TreeMap<String, String> m = new TreeMap<>(fields);
            m.put("talrolixKey", key);
            StringBuilder encoded = new StringBuilder();
            m.forEach((k, v) -> encoded.append(encoded.length() == 0 ? "" : "&").append(URLEncoder.encode(k, StandardCharsets.UTF_8))
                    .append('=').append(URLEncoder.encode(v, StandardCharsets.UTF_8)));
            signs.add(md5(encoded.toString()));
            m.remove("talrolixSign");
            signs.add(md5(raw(m)));
            if (!m.containsKey("device")) {
                m.put("device", "");
                signs.add(md5(raw(m)));
            }
        }
        return signs;
    }

    private static String raw(TreeMap<String, String> m) {
        StringBuilder sb = new StringBuilder();
        m.forEach((k, v) -> sb.append(sb.length() == 0 ? "" : "&").append(k).append('=').append(v));
        return sb.toString();
    }

    private static String md5(String s) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8)))
                hex.append(String.format("%02x", b & 0xff));
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The plain text of an encryptAES result, or null when it is not one. */
    private static String decryptAES(String base64) {
        try {
            Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
            c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(AES_KEY.getBytes(StandardCharsets.UTF_8), "AES"));
            return new String(c.doFinal(Base64.getMimeDecoder().decode(base64)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    /** Register and password calls: the caller may or may not encrypt, so take either. */
    private static String password(String value) {
        String plain = decryptAES(value);
        return plain == null ? value : plain;
    }

    /** Query (first value wins, as OkHttp's queryParameter) or form body (last wins, as CommonFilter's map). */
    private static Map<String, String> form(String s, boolean firstWins) {
        Map<String, String> m = new LinkedHashMap<>();
        if (s == null || s.isEmpty()) return m;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            if (!firstWins || !m.containsKey(k)) m.put(k, v);
        }
        return m;
    }

    /** Text parts go to params, file parts (with a filename) to files. */
    private static void multipart(byte[] body, String type, Map<String, String> params, Map<String, byte[]> files) {
        String boundary = "--" + type.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1");
        String text = new String(body, StandardCharsets.ISO_8859_1);
        String[] parts = text.split(java.util.regex.Pattern.quote(boundary));
        for (int i = 1; i < parts.length; i++) {
            int split = parts[i].indexOf("\r\n\r\n");
            if (split < 0) continue;
            String head = parts[i].substring(0, split), content = parts[i].substring(split + 4);
            if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
            String name = head.replaceAll("(?s).*[^e]name=\"([^\"]*)\".*", "$1");
            String filename = head.contains("filename=\"") ? head.replaceAll("(?s).*filename=\"([^\"]*)\".*", "$1") : null;
            byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
            if (filename != null) files.put(filename.isEmpty() ? name : filename, bytes);
            else params.put(name, new String(bytes, StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, int status, byte[] data) throws IOException {
        ex.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(data);
        }
    }

    /** seed.json: -Dstubserver.seed, else stubs/server/seed.json from the working directory or one above it. */
    private static Path seedFile() throws IOException {
        String prop = System.getProperty("stubserver.seed");
        if (prop != null) return Path.of(prop);
        for (Path dir = Path.of("").toAbsolutePath(); dir != null; dir = dir.getParent()) {
            Path p = dir.resolve("stubs/server/seed.json");
            if (Files.isRegularFile(p)) return p;
        }
        throw new IOException("stubs/server/seed.json not found from " + Path.of("").toAbsolutePath());
    }
}
