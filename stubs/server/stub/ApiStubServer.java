/*
 * Stand-in for the app's API server, which can't be had here. It serves the calls of
 * com.evnolia.core.service.ApiService under /client-api/v1/, in the GeneralResponse envelope
 * (code, msg, data). Its catalogue (courses, coaches, banners, VIP plans, coupons, shops, the
 * latest app version) comes from a data file; users, SMS codes, profiles, times cards (points), scores,
 * likes, orders and uploaded files are kept in memory. Payment is not rebuilt: orders stay unpaid
 * unless a test calls markPaid.
 *
 *   java stub.ApiStubServer [port] [data file]
 */
package stub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.math.BigInteger;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ApiStubServer {

    public static final String BASE = "/client-api/v1/";
    public static final int CODE_SUCCESS = 200;
    public static final int CODE_BAD_REQUEST = 400;
    public static final int CODE_TOKEN_EXPIRED = 401;

    private static final Gson GSON = new GsonBuilder().serializeNulls().create();
    private static final Path FILES = Paths.get("stubs/server/files").toAbsolutePath();
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");

    private final JsonObject data;
    private final SecureRandom random = new SecureRandom();
    private final List<Route> routes = new ArrayList<>();

    /**
     * These maps and lists hold all user state, and none of it is written to disk. After a
     * restart, every earlier appToken finds no user, and each API call except WeChat login answers
     * 401. Apart from that, tokens are never dropped, so the 401 answer appears only for a token
     * this process never issued.
     */
    private final Map<String, User> usersByWxCode = new HashMap<>();
    private final Map<String, User> usersByToken = new HashMap<>();
    private final Map<Integer, User> usersById = new HashMap<>();
    private final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    private final Map<Integer, byte[]> files = new HashMap<>();
    private final List<JsonObject> results = new ArrayList<>();
    private final Map<Integer, JsonObject> orders = new LinkedHashMap<>();
    private final Map<String, String> shareKeys = new HashMap<>();
    private final List<JsonObject> padLogins = new ArrayList<>();
    private final Map<String, Integer> userCourses = new HashMap<>();
    private int nextId = 1000;

    private HttpServer server;

    /** One user and what the server keeps for it. */
    static class User {
        JsonObject account = new JsonObject();
        JsonObject userInfo;
        final List<Integer> seenCoupons = new ArrayList<>();
        final Map<Integer, Integer> liveScores = new HashMap<>();

        JsonObject entity() {
            JsonObject entity = new JsonObject();
            entity.add("account", account);
            entity.add("userInfo", userInfo == null ? JsonNull.INSTANCE : userInfo);
            return entity;
        }

        int id() {
            return account.get("id").getAsInt();
        }
    }

    /** An answer other than success: its code and message go into the envelope. */
    static class ApiError extends RuntimeException {
        final int code;

        ApiError(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    interface Handler {
        Object handle(Request request) throws IOException;
    }

    static class Route {
        final String method;
        final Pattern path;
        final boolean open;
        final Handler handler;

        Route(String method, String path, boolean open, Handler handler) {
            this.method = method;
            this.path = Pattern.compile(path);
            this.open = open;
            this.handler = handler;
        }
    }

    static class Request {
        Matcher path;
        Map<String, String> query = new HashMap<>();
        JsonObject body = new JsonObject();
        byte[] raw;
        String contentType;
        String host;
        User user;

        String param(String name) {
            if (query.containsKey(name)) {
                return query.get(name);
            }
            JsonElement value = body.get(name);
            return value == null || value.isJsonNull() ? null : value.getAsString();
        }

        int intParam(String name, int fallback) {
            String value = param(name);
            try {
                return value == null || value.isEmpty() ? fallback : (int) Double.parseDouble(value);
            } catch (NumberFormatException e) {
                return fallback;
            }
        }

        int pathInt(int group) {
            return Integer.parseInt(path.group(group));
        }
    }

    public ApiStubServer(Path dataFile) throws IOException {
        data = GSON.fromJson(new String(Files.readAllBytes(dataFile), StandardCharsets.UTF_8), JsonObject.class);
        // login and profile
        route("POST", "login/wechat", true, this::wxLogin);
        route("POST", "login/sms", false, this::sendLoginMessage);
        route("POST", "login/phone", false, this::bindPhoneNumber);
        route("POST", "user/info", false, this::updateUserInfo);
        route("POST", "files", false, this::uploadFile);
        route("GET", "user/data", false, this::userData);
        route("GET", "user/current", false, r -> userLive(r.user));
        route("POST", "pad/login", false, this::padLogin);
        // home and courses
        route("GET", "banners", false, this::banners);
        route("GET", "courses/home", false, this::homeCourses);
        route("GET", "courses", false, this::courseLibrary);
        route("GET", "coaches", false, r -> data.get("coaches"));
        route("GET", "courses/detail", false, this::courseDetail);
        route("POST", "courses/praise", false, this::praise);
        route("POST", "courses/share-key", false, this::shareKey);
        route("POST", "courses/(\\d+)/(enter|purchase)", false, this::enterCourse);
        route("POST", "courses/(\\d+)/score", false, this::syncScore);
        route("POST", "courses/result", false, this::submitResult);
        // coupons and version
        route("GET", "coupons/notices", false, this::couponNotices);
        route("GET", "coupons/gift-bag", false, this::giftBag);
        route("GET", "app/version", false, this::checkUpdate);
        // VIP and orders
        route("GET", "vip/videos", false, r -> data.get("videoPlans"));
        route("GET", "vip/options", false, r -> data.get("vipPlans"));
        route("POST", "orders/checkout", false, r -> checkout(r, true));
        route("POST", "orders/checkout/continuity", false, r -> checkout(r, false));
        route("POST", "orders", false, this::createOrder);
        route("POST", "orders/wechat", false, this::wxPayParams);
        route("POST", "orders/alipay", false, this::alipayOrderString);
        route("POST", "orders/contract", false, this::signContract);
        route("GET", "orders/(\\d+)/status", false, r -> order(r, r.pathInt(1)).getAsJsonObject("order").get("status"));
        route("GET", "orders", false, this::userOrders);
        // shops
        route("GET", "shops", false, this::searchShops);
    }

    private void route(String method, String path, boolean open, Handler handler) {
        routes.add(new Route(method, path, open, handler));
    }

    /** Starts on localhost; port 0 takes a free port. Answers the port. */
    public int start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::serve);
        server.start();
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** The SMS code last sent to a phone number, as the log prints it. */
    public String smsCode(String phoneNumber) {
        return smsCodes.get(phoneNumber);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        Path dataFile = Paths.get(args.length > 1 ? args[1] : "stubs/server/data.json");
        int bound = new ApiStubServer(dataFile).start(port);
        System.out.println("API stand-in on http://127.0.0.1:" + bound + BASE);
    }

    // ---------------------------------------------------------------- HTTP

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        try {
            if (path.startsWith("/files/") && "GET".equals(exchange.getRequestMethod())) {
                String name = path.substring("/files/".length());
                byte[] file;
                if (name.matches("\\d+")) {
                    synchronized (this) {
                        file = files.get(Integer.parseInt(name));
                    }
                } else {
                    // The catalogue's own files (banner art, the latest release), kept beside the data file.
                    Path stored = FILES.resolve(name).normalize();
                    file = stored.startsWith(FILES) && Files.isRegularFile(stored) ? Files.readAllBytes(stored) : null;
                }
                send(exchange, file == null ? 404 : 200, file == null ? new byte[0] : file, "application/octet-stream");
                return;
            }
            Object answer;
            int code = CODE_SUCCESS;
            String msg = "success";
            try {
                answer = dispatch(exchange, path);
            } catch (ApiError e) {
                answer = null;
                code = e.code;
                msg = e.getMessage();
            }
            JsonObject envelope = new JsonObject();
            envelope.addProperty("code", code);
            envelope.addProperty("msg", msg);
            envelope.add("data", answer instanceof JsonElement ? (JsonElement) answer : GSON.toJsonTree(answer));
            send(exchange, 200, GSON.toJson(envelope).getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
        } catch (RuntimeException e) {
            send(exchange, 500, String.valueOf(e).getBytes(StandardCharsets.UTF_8), "text/plain");
        }
    }

    private static void send(HttpExchange exchange, int status, byte[] body, String type) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private synchronized Object dispatch(HttpExchange exchange, String path) throws IOException {
        if (!path.startsWith(BASE)) {
            throw new ApiError(404, "no such call: " + path);
        }
        String call = path.substring(BASE.length());
        for (Route route : routes) {
            Matcher matcher = route.path.matcher(call);
            if (!route.method.equals(exchange.getRequestMethod()) || !matcher.matches()) {
                continue;
            }
            Request request = read(exchange);
            request.path = matcher;
            if (!route.open) {
                request.user = usersByToken.get(exchange.getRequestHeaders().getFirst("appToken"));
                if (request.user == null) {
                    throw new ApiError(CODE_TOKEN_EXPIRED, "登录已过期，请重新登录");
                }
            }
            return route.handler.handle(request);
        }
        throw new ApiError(404, "no such call: " + exchange.getRequestMethod() + " " + call);
    }

    private static Request read(HttpExchange exchange) throws IOException {
        Request request = new Request();
        String query = exchange.getRequestURI().getRawQuery();
        if (query != null) {
            for (String pair : query.split("&")) {
                String[] kv = pair.split("=", 2);
                request.query.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
            }
        }
        try (InputStream in = exchange.getRequestBody()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            request.raw = out.toByteArray();
        }
        request.contentType = exchange.getRequestHeaders().getFirst("Content-Type");
        request.host = exchange.getRequestHeaders().getFirst("Host");
        if (request.contentType != null && request.contentType.startsWith("application/json") && request.raw.length > 0) {
            request.body = GSON.fromJson(new String(request.raw, StandardCharsets.UTF_8), JsonObject.class);
        }
        return request;
    }

    // ---------------------------------------------------------------- login and profile

    private Object wxLogin(Request r) {
        String code = r.param("code");
        if (code == null || code.isEmpty()) {
            throw new ApiError(CODE_BAD_REQUEST, "微信授权码为空");
        }
        // The code is never exchanged with WeChat for an openid. The openid is built from the code
        // itself, and the same code logs the same user in every time. A real WeChat authorisation
        // code works only once and expires within minutes.
        User user = usersByWxCode.get(code);
        boolean newSignUp = user == null;
        if (newSignUp) {
            user = new User();
            int id = nextId++;
            user.account.addProperty("id", id);
            user.account.addProperty("wxOpenId", "wx-" + code);
            user.account.addProperty("appToken", UUID.randomUUID().toString().replace("-", ""));
            user.account.addProperty("name", "骑友" + id);
            user.account.addProperty("gender", 0);
            // points: the user's times cards, one spent on each course entered without a bike plan.
            user.account.add("points", data.get("newUserTimesCards"));
            usersByWxCode.put(code, user);
            usersByToken.put(user.account.get("appToken").getAsString(), user);
            usersById.put(id, user);
        }
        user.account.addProperty("newSignUp", newSignUp);
        return user.entity();
    }

    private Object sendLoginMessage(Request r) {
        String phone = r.param("phoneNumber");
        if (phone == null || !PHONE.matcher(phone).matches()) {
            throw new ApiError(CODE_BAD_REQUEST, "手机号格式不正确");
        }
        String code = String.format("%04d", random.nextInt(10000));
        smsCodes.put(phone, code);
        // No SMS is sent. The code is only printed here and kept in smsCodes, and it stays valid
        // until a matching bind uses it.
        System.out.println("SMS code for " + phone + ": " + code);
        return null;
    }

    private Object bindPhoneNumber(Request r) {
        String phone = r.param("phoneNumber");
        String code = r.param("code");
        if (phone == null || code == null || !code.equals(smsCodes.get(phone))) {
            throw new ApiError(CODE_BAD_REQUEST, "验证码错误，请重新输入");
        }
        smsCodes.remove(phone);
        r.user.account.addProperty("phoneNumber", phone);
        return r.user.entity();
    }

    private Object updateUserInfo(Request r) {
        JsonObject account = r.user.account;
        for (String key : new String[]{"name", "avatar"}) {
            if (r.param(key) != null && !r.param(key).isEmpty()) {
                account.addProperty(key, r.param(key));
            }
        }
        if (r.param("gender") != null) {
            account.addProperty("gender", r.intParam("gender", 0));
        }
        if (r.user.userInfo == null) {
            r.user.userInfo = new JsonObject();
            r.user.userInfo.addProperty("id", nextId++);
            r.user.userInfo.addProperty("userId", r.user.id());
        }
        JsonObject info = r.user.userInfo;
        info.addProperty("height", r.intParam("height", info.has("height") ? info.get("height").getAsInt() : 0));
        info.addProperty("weight", r.intParam("weight", info.has("weight") ? info.get("weight").getAsInt() : 0));
        if (r.param("birthday") != null && !r.param("birthday").isEmpty()) {
            info.addProperty("birthday", r.param("birthday"));
        }
        return r.user.entity();
    }

    private Object uploadFile(Request r) {
        if (r.contentType == null || !r.contentType.contains("boundary=")) {
            throw new ApiError(CODE_BAD_REQUEST, "没有文件");
        }
        byte[] boundary = ("--" + r.contentType.substring(r.contentType.indexOf("boundary=") + 9)).getBytes(StandardCharsets.ISO_8859_1);
        String text = new String(r.raw, StandardCharsets.ISO_8859_1);
        int headersEnd = text.indexOf("\r\n\r\n");
        int end = text.indexOf(new String(boundary, StandardCharsets.ISO_8859_1), headersEnd);
        if (headersEnd < 0 || end < 0) {
            throw new ApiError(CODE_BAD_REQUEST, "没有文件");
        }
        // Only the first part of a multipart body is kept, and its field and file names are not
        // read. Latin-1 maps each byte to one char, so the text offsets are byte offsets. For
        // example, if the headers end with the blank line at 100 and the next boundary starts at
        // 1102, the file is bytes 104 to 1099: 996 bytes, which drops the CRLF before the
        // boundary.
        byte[] file = new byte[end - 2 - (headersEnd + 4)];
        System.arraycopy(r.raw, headersEnd + 4, file, 0, file.length);
        int id = nextId++;
        files.put(id, file);
        return served(r, "/files/" + id);
    }

    private Object userData(Request r) {
        JsonObject summary = new JsonObject();
        int times = 0;
        int score = 0;
        int distance = 0;
        int duration = 0;
        int calories = 0;
        for (JsonObject result : results) {
            if (result.get("userId").getAsInt() == r.user.id()) {
                times++;
                score += result.get("score").getAsInt();
                distance += result.get("distance").getAsInt();
                duration += result.get("duration").getAsInt();
                calories += (int) result.get("calories").getAsDouble();
            }
        }
        summary.addProperty("userId", r.user.id());
        summary.addProperty("times", times);
        summary.addProperty("score", score);
        summary.addProperty("distance", distance);
        summary.addProperty("duration", duration);
        summary.addProperty("calories", calories);
        summary.addProperty("distanceKilometers", String.format("%.1f", distance / 1000.0));
        summary.addProperty("durationHours", String.format("%.1f", duration / 3600.0));
        JsonObject entity = new JsonObject();
        entity.addProperty("status", memberStatus(r.user));
        entity.add("img", r.user.account.get("avatar"));
        entity.add("points", r.user.account.get("points"));
        entity.add("courseSummary", summary);
        entity.add("lastMonthSubscription", subscription(r.user));
        return entity;
    }

    /**
     * The user's plans: each paid plan runs its months from the day it was paid, or on from the
     * end of the same kind of plan before it. Answers their expiry dates, as the mine tab reads them.
     */
    private JsonObject subscription(User user) {
        LocalDate bike = null;
        LocalDate video = null;
        for (JsonObject model : orders.values()) {
            JsonObject order = model.getAsJsonObject("order");
            if (order.get("userId").getAsInt() != user.id() || !"PAID".equals(order.get("status").getAsString())) {
                continue;
            }
            JsonObject sku = model.getAsJsonArray("items").get(0).getAsJsonObject().getAsJsonObject("skuSnapshot").getAsJsonObject("sku");
            LocalDate paid = LocalDateTime.parse(order.get("payTime").getAsString(), TIME).toLocalDate();
            int months = sku.getAsJsonObject("attributes").get("months").getAsInt();
            if ("VIDEO".equals(sku.get("type").getAsString())) {
                video = (video == null || video.isBefore(paid) ? paid : video).plusMonths(months);
            } else {
                bike = (bike == null || bike.isBefore(paid) ? paid : bike).plusMonths(months);
            }
        }
        JsonObject subscription = new JsonObject();
        subscription.addProperty("userId", user.id());
        if (bike != null) {
            subscription.addProperty("expired", false);
            subscription.addProperty("expirationDate", bike.toString());
        }
        if (video != null) {
            subscription.addProperty("videoExpired", false);
            subscription.addProperty("videoExpirationDate", video.toString());
        }
        return subscription;
    }

    /**
     * What the paid plans open: "ALL" for a bike plan, "VIDEO" for video ones only, else "NONE".
     */
    private String memberType(User user) {
        JsonObject subscription = subscription(user);
        return subscription.has("expirationDate") ? "ALL" : subscription.has("videoExpirationDate") ? "VIDEO" : "NONE";
    }

    /**
     * The payment provider's notice that an order was paid. Payment is not rebuilt, so only a
     * test calls this.
     */
    public void markPaid(int orderId) {
        orders.get(orderId).getAsJsonObject("order").addProperty("status", "PAID");
        orders.get(orderId).getAsJsonObject("order").addProperty("payTime", LocalDateTime.now().format(TIME));
    }

    /** Orders stay unpaid unless a test marks one paid. */
    private String memberStatus(User user) {
        String type = memberType(user);
        return "ALL".equals(type) ? "ACTIVE_SUBSCRIPTION" : "VIDEO".equals(type) ? "VIDEO_SUBSCRIPTION" : "NO_SUBSCRIPTION";
    }

    private static Object userLive(User user) {
        JsonObject live = new JsonObject();
        live.add("user", user.account);
        return live;
    }

    private Object padLogin(Request r) {
        if (r.intParam("userId", -1) != r.user.id() || r.param("wxUrl") == null) {
            throw new ApiError(CODE_BAD_REQUEST, "二维码无效");
        }
        JsonObject login = new JsonObject();
        login.addProperty("userId", r.user.id());
        login.addProperty("wxUrl", r.param("wxUrl"));
        // The request is only recorded; no pad is told of it, and the answer is just a running
        // count of the recorded requests.
        padLogins.add(login);
        return "pad login " + padLogins.size();
    }

    /** A path on this server, as a full address that the app can load. */
    private static String served(Request r, String path) {
        return path.isEmpty() ? path : "http://" + r.host + path;
    }

    private Object banners(Request r) {
        JsonArray banners = data.getAsJsonArray("banners").deepCopy();
        for (JsonElement banner : banners) {
            banner.getAsJsonObject().addProperty("bannerPath", served(r, banner.getAsJsonObject().get("bannerPath").getAsString()));
        }
        return banners;
    }

    // ---------------------------------------------------------------- courses

    private JsonObject course(int id) {
        for (JsonElement course : data.getAsJsonArray("courses")) {
            if (course.getAsJsonObject().get("id").getAsInt() == id) {
                return course.getAsJsonObject();
            }
        }
        throw new ApiError(CODE_BAD_REQUEST, "课程不存在");
    }

    private JsonObject coach(int id) {
        for (JsonElement coach : data.getAsJsonArray("coaches")) {
            if (coach.getAsJsonObject().get("id").getAsInt() == id) {
                return coach.getAsJsonObject();
            }
        }
        return null;
    }

    private boolean ridden(User user, int courseId) {
        for (JsonObject result : results) {
            if (result.get("userId").getAsInt() == user.id() && result.get("courseId").getAsInt() == courseId) {
                return true;
            }
        }
        return false;
    }

    private JsonObject courseListBean(User user, JsonObject course) {
        JsonObject bean = new JsonObject();
        bean.add("course", course);
        bean.add("coach", coach(course.get("coachId").getAsInt()));
        bean.add("label", course.get("label"));
        bean.add("tips", course.get("tips"));
        bean.addProperty("complete", ridden(user, course.get("id").getAsInt()));
        return bean;
    }

    private List<JsonObject> sortedCourses(String sort) {
        List<JsonObject> courses = new ArrayList<>();
        data.getAsJsonArray("courses").forEach(c -> courses.add(c.getAsJsonObject()));
        String key = "NEW".equals(sort) ? "id" : "hot";
        courses.sort(Comparator.comparingInt((JsonObject c) -> c.get(key).getAsInt()).reversed());
        return courses;
    }

    private Object homeCourses(Request r) {
        JsonObject home = new JsonObject();
        JsonArray labelled = new JsonArray();
        JsonArray hot = new JsonArray();
        for (JsonObject course : sortedCourses("HOT")) {
            if (course.has("label")) {
                labelled.add(courseListBean(r.user, course));
            } else if (hot.size() < 4) {
                hot.add(courseListBean(r.user, course));
            }
        }
        home.add("labelCourseList", labelled);
        JsonObject hotDto = new JsonObject();
        hotDto.addProperty("titleStr", "热门课程");
        hotDto.addProperty("sort", "HOT");
        hotDto.add("courseList", hot);
        home.add("hotNewCourseDTO", hotDto);
        JsonObject last = null;
        for (JsonObject result : results) {
            if (result.get("userId").getAsInt() == r.user.id()) {
                last = result;
            }
        }
        if (last != null) {
            JsonObject lastDto = new JsonObject();
            lastDto.addProperty("titleStr", "继续上次骑行");
            JsonArray list = new JsonArray();
            list.add(courseListBean(r.user, course(last.get("courseId").getAsInt())));
            lastDto.add("courseList", list);
            home.add("lastCourseDTO", lastDto);
        }
        return home;
    }

    private static final Map<String, int[]> TIMES = new HashMap<>();

    static {
        TIMES.put("FIVE", new int[]{5, 5});
        TIMES.put("TEN", new int[]{10, 10});
        TIMES.put("FIFTEEN", new int[]{15, 15});
        TIMES.put("TWENTY", new int[]{20, 20});
        TIMES.put("TWENTY_FIVE", new int[]{25, 25});
        TIMES.put("THIRTY", new int[]{30, 30});
        TIMES.put("THIRTY_ABOVE", new int[]{31, Integer.MAX_VALUE});
    }

    private Object courseLibrary(Request r) {
        List<JsonObject> matches = new ArrayList<>();
        for (JsonObject course : sortedCourses(r.param("sort"))) {
            if (r.param("level") != null && !r.param("level").equals(course.get("level").getAsString())
                    || r.param("courseType") != null && !r.param("courseType").equals(course.get("type").getAsString())
                    || r.param("coachId") != null && r.intParam("coachId", -1) != course.get("coachId").getAsInt()) {
                continue;
            }
            int minutes = course.get("durationMinutes").getAsInt();
            int[] time = TIMES.get(r.param("time"));
            if (time != null && (minutes < time[0] || minutes > time[1])) {
                continue;
            }
            boolean ridden = ridden(r.user, course.get("id").getAsInt());
            if ("ALREADY".equals(r.param("ridingStatus")) && !ridden || "NOT".equals(r.param("ridingStatus")) && ridden) {
                continue;
            }
            matches.add(course);
        }
        int page = Math.max(1, r.intParam("page", 1));
        int pageSize = Math.max(1, r.intParam("pageSize", 20));
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * pageSize; i < Math.min(matches.size(), page * pageSize); i++) {
            JsonObject course = matches.get(i);
            JsonObject item = new JsonObject();
            item.add("id", course.get("id"));
            item.add("image", course.get("image"));
            item.add("name", course.get("name"));
            JsonObject coach = coach(course.get("coachId").getAsInt());
            item.add("coachName", coach == null ? JsonNull.INSTANCE : coach.get("name"));
            list.add(item);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("total", matches.size());
        answer.addProperty("page", page);
        answer.addProperty("pageSize", pageSize);
        answer.addProperty("userId", r.user.id());
        answer.add("list", list);
        return answer;
    }

    /** Each user's best result of a course, highest score first. */
    private List<JsonObject> ranking(int courseId) {
        Map<Integer, JsonObject> best = new HashMap<>();
        for (JsonObject result : results) {
            if (result.get("courseId").getAsInt() == courseId) {
                JsonObject before = best.get(result.get("userId").getAsInt());
                if (before == null || before.get("score").getAsInt() < result.get("score").getAsInt()) {
                    best.put(result.get("userId").getAsInt(), result);
                }
            }
        }
        List<JsonObject> ranking = new ArrayList<>(best.values());
        ranking.sort(Comparator.comparingInt((JsonObject o) -> o.get("score").getAsInt()).reversed());
        return ranking;
    }

    private Object courseDetail(Request r) {
        int courseId = r.intParam("courseId", -1);
        JsonObject course = course(courseId);
        JsonObject detail = new JsonObject();
        course = course.deepCopy();
        for (String[] quality : new String[][]{{"replayUrl", "hd"}, {"replayUrlLowQuality", "sd"}, {"replayUrlUltraClear", "ud"}}) {
            // These addresses point under /videos/, and serve has no branch for that path.
            // Fetching one gets the JSON envelope with code 404 instead of a video.
            course.addProperty(quality[0], served(r, "/videos/" + courseId + "/" + quality[1] + ".mp4"));
        }
        detail.add("course", course);
        detail.add("coach", coach(course.get("coachId").getAsInt()));
        detail.addProperty("key", shareKeys.get(r.user.id() + "/" + courseId));
        JsonArray rankList = new JsonArray();
        JsonObject mine = new JsonObject();
        int riders = 0;
        for (JsonObject result : ranking(courseId)) {
            User rider = usersById.get(result.get("userId").getAsInt());
            JsonArray likes = result.getAsJsonArray("likes");
            JsonObject row = new JsonObject();
            row.addProperty("rank", ++riders);
            row.add("avatar", rider.account.get("avatar"));
            row.add("userName", rider.account.get("name"));
            row.add("score", result.get("score"));
            row.addProperty("praise", likes.contains(r.user.account.get("id")) ? 1 : 0);
            row.add("courseResultId", result.get("id"));
            rankList.add(row);
            if (rider == r.user) {
                mine.addProperty("maxRank", riders);
                mine.add("score", result.get("score"));
                mine.addProperty("praiseSumNum", likes.size());
                mine.add("praiseUserList", likers(likes));
            }
        }
        int frequency = 0;
        for (JsonObject result : results) {
            if (result.get("courseId").getAsInt() == courseId && result.get("userId").getAsInt() == r.user.id()) {
                frequency++;
            }
        }
        mine.addProperty("frequency", frequency);
        detail.addProperty("ridingNumber", riders);
        detail.add("rankListDTOList", rankList);
        detail.add("userScoreInfoDTO", mine);
        detail.addProperty("memberType", memberType(r.user));
        return detail;
    }

    private JsonObject result(int id) {
        for (JsonObject result : results) {
            if (result.get("id").getAsInt() == id) {
                return result;
            }
        }
        throw new ApiError(CODE_BAD_REQUEST, "成绩不存在");
    }

    /** The users who liked a result, as the lobby shows them. */
    private JsonArray likers(JsonArray likes) {
        JsonArray users = new JsonArray();
        for (JsonElement id : likes) {
            JsonObject user = new JsonObject();
            for (String key : new String[]{"id", "name", "avatar"}) {
                user.add(key, usersById.get(id.getAsInt()).account.get(key));
            }
            users.add(user);
        }
        return users;
    }

    /** type is the row's praise after the tap, as the app sends it: 1 likes, 0 takes the like back. */
    private Object praise(Request r) {
        JsonObject result = result(r.intParam("courseResultId", -1));
        JsonArray likes = result.getAsJsonArray("likes");
        likes.remove(r.user.account.get("id"));
        if (r.intParam("type", 0) == 1) {
            likes.add(r.user.account.get("id"));
        }
        JsonObject info = new JsonObject();
        info.addProperty("praiseSumNum", likes.size());
        info.add("praiseUserList", likers(likes));
        info.add("score", result.get("score"));
        return info;
    }

    private Object shareKey(Request r) {
        if (r.param("key") == null) {
            throw new ApiError(CODE_BAD_REQUEST, "分享码为空");
        }
        shareKeys.put(r.user.id() + "/" + r.intParam("courseId", -1), r.param("key"));
        return null;
    }

    private Object enterCourse(Request r) {
        JsonObject course = course(r.pathInt(1));
        if (!"ALL".equals(memberType(r.user))) {
            int cards = r.user.account.get("points").getAsInt();
            if (cards <= 0) {
                throw new ApiError(CODE_BAD_REQUEST, "次卡不足，请先购买");
            }
            r.user.account.addProperty("points", cards - 1);
        }
        JsonObject userCourse = new JsonObject();
        userCourse.addProperty("id", nextId++);
        userCourse.addProperty("userId", r.user.id());
        userCourse.add("courseId", course.get("id"));
        userCourse.add("courseName", course.get("name"));
        userCourse.addProperty("purchaseMethod", r.param("purchaseMethod"));
        userCourses.put(userCourse.get("id").getAsString(), course.get("id").getAsInt());
        JsonObject model = new JsonObject();
        model.addProperty("success", true);
        model.addProperty("courseSuccess", true);
        model.addProperty("newPurchase", "purchase".equals(r.path.group(2)));
        model.add("userCourse", userCourse);
        return model;
    }

    private JsonObject storeResult(Request r, int courseId) {
        JsonObject result = r.body.deepCopy();
        result.addProperty("id", nextId++);
        result.addProperty("userId", r.user.id());
        result.addProperty("courseId", courseId);
        for (String key : new String[]{"score", "distance", "duration", "calories"}) {
            if (!result.has(key)) {
                result.addProperty(key, 0);
            }
        }
        result.add("likes", new JsonArray());
        results.add(result);
        return result;
    }

    /** A live score during a ride: the rider's latest score against the others'. */
    private Object syncScore(Request r) {
        int courseId = r.pathInt(1);
        course(courseId);
        r.user.liveScores.put(courseId, r.intParam("score", 0));
        List<User> riders = new ArrayList<>();
        for (User user : usersById.values()) {
            if (user.liveScores.containsKey(courseId)) {
                riders.add(user);
            }
        }
        riders.sort(Comparator.comparingInt((User u) -> u.liveScores.get(courseId)).reversed());
        JsonArray ranking = new JsonArray();
        for (User rider : riders) {
            JsonObject user = new JsonObject();
            user.add("id", rider.account.get("id"));
            user.add("name", rider.account.get("name"));
            user.add("avatar", rider.account.get("avatar"));
            JsonObject entry = new JsonObject();
            entry.addProperty("rank", ranking.size() + 1);
            entry.add("user", user);
            entry.addProperty("score", rider.liveScores.get(courseId));
            ranking.add(entry);
        }
        return ranking;
    }

    /** A finished ride, for the course that its userCourseId was entered for. */
    private Object submitResult(Request r) {
        Integer courseId = userCourses.get(r.param("courseResultId"));
        if (courseId == null) {
            throw new ApiError(CODE_BAD_REQUEST, "没有找到这次上课记录");
        }
        JsonObject result = storeResult(r, courseId);
        return String.valueOf(result.get("id").getAsInt());
    }

    // ---------------------------------------------------------------- coupons and version

    private Object couponNotices(Request r) {
        JsonArray unseen = new JsonArray();
        for (JsonElement coupon : data.getAsJsonArray("coupons")) {
            int id = coupon.getAsJsonObject().getAsJsonObject("coupon").get("id").getAsInt();
            if (!r.user.seenCoupons.contains(id)) {
                r.user.seenCoupons.add(id);
                JsonObject given = coupon.getAsJsonObject().deepCopy();
                given.getAsJsonObject("userCoupon").addProperty("createTime", LocalDate.now().toString());
                unseen.add(given);
            }
        }
        return unseen;
    }

    /** The new user's gift bag, as often as the app asks; the app shows it once. */
    private Object giftBag(Request r) {
        return data.get("giftBag");
    }

    private Object checkUpdate(Request r) {
        JsonObject latest = data.getAsJsonObject("latestVersion").deepCopy();
        latest.addProperty("apkUrl", served(r, latest.get("apkUrl").getAsString()));
        String version = r.param("version");
        latest.addProperty("isUpdate", version != null && compareVersions(latest.get("version").getAsString(), version) > 0
                && latest.get("systemType").getAsString().equalsIgnoreCase(r.param("systemType")));
        return latest;
    }

    static int compareVersions(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? Integer.parseInt(x[i]) : 0;
            int q = i < y.length ? Integer.parseInt(y[i]) : 0;
            if (p != q) {
                return Integer.compare(p, q);
            }
        }
        return 0;
    }

    // ---------------------------------------------------------------- VIP and orders

    private JsonObject plan(int skuId) {
        for (String list : new String[]{"vipPlans", "videoPlans"}) {
            for (JsonElement plan : data.getAsJsonArray(list)) {
                if (plan.getAsJsonObject().get("id").getAsInt() == skuId) {
                    return plan.getAsJsonObject();
                }
            }
        }
        throw new ApiError(CODE_BAD_REQUEST, "套餐不存在");
    }

    private JsonObject coupon(int userCouponId) {
        for (JsonElement coupon : data.getAsJsonArray("coupons")) {
            JsonObject dto = coupon.getAsJsonObject();
            if (dto.getAsJsonObject("userCoupon").get("id").getAsInt() == userCouponId) {
                return dto;
            }
        }
        throw new ApiError(CODE_BAD_REQUEST, "优惠券不可用");
    }

    /**
     * A plan's price less a coupon's: cash off, or a discount in percent, capped; a continuous
     * plan takes its first-month discount instead.
     */
    private JsonObject checkout(Request r, boolean once) {
        JsonObject sku = plan(r.intParam("skuId", -1));
        double total = sku.get("price").getAsDouble();
        double discount = 0;
        JsonObject model = new JsonObject();
        int couponId = r.intParam("userCouponId", -1);
        if (once && couponId >= 0) {
            JsonObject dto = coupon(couponId);
            JsonObject coupon = dto.getAsJsonObject("coupon");
            if (total < coupon.get("minimumOrderAmount").getAsDouble()) {
                throw new ApiError(CODE_BAD_REQUEST, "未达到优惠券使用门槛");
            }
            discount = coupon.get("cashAmount").getAsDouble() > 0 ? coupon.get("cashAmount").getAsDouble()
                    : total * (100 - coupon.get("discount").getAsInt()) / 100.0;
            if (coupon.has("maximumDiscountAmount") && coupon.get("maximumDiscountAmount").getAsDouble() > 0) {
                discount = Math.min(discount, coupon.get("maximumDiscountAmount").getAsDouble());
            }
            JsonObject chosen = new JsonObject();
            chosen.add("userCoupon", dto.get("userCoupon"));
            chosen.add("coupon", coupon);
            chosen.add("sku", sku);
            model.add("couponChosen", chosen);
        } else if (!once && sku.has("firstMonthDiscount")) {
            discount = total * (1 - sku.get("firstMonthDiscount").getAsDouble());
        }
        discount = Math.min(total, Math.round(discount * 100) / 100.0);
        model.add("sku", sku);
        model.addProperty("totalPrice", total);
        model.addProperty("discountPrice", discount);
        model.addProperty("finalPrice", Math.round((total - discount) * 100) / 100.0);
        model.addProperty("discountString", discount > 0 ? "-¥" + discount : "");
        return model;
    }

    private Object createOrder(Request r) {
        int skuId = r.intParam("skuId", -1);
        Request priced = new Request();
        priced.query.put("skuId", String.valueOf(skuId));
        if (r.intParam("userCouponId", 0) > 0) {
            priced.query.put("userCouponId", r.param("userCouponId"));
        }
        JsonObject price = checkout(priced, !"CONTINUOUS".equals(r.param("renewType")));
        int id = nextId++;
        JsonObject order = new JsonObject();
        order.addProperty("id", id);
        order.addProperty("number", "EV" + id);
        order.addProperty("userId", r.user.id());
        order.addProperty("status", "ORDERED");
        order.addProperty("statusDesc", "待支付");
        order.addProperty("createTime", LocalDateTime.now().format(TIME));
        order.add("totalPrice", price.get("totalPrice"));
        order.add("discountPrice", price.get("discountPrice"));
        order.add("finalPrice", price.get("finalPrice"));
        JsonObject item = new JsonObject();
        item.addProperty("orderId", id);
        item.addProperty("skuId", skuId);
        item.addProperty("quantity", 1);
        item.add("unitPrice", price.get("totalPrice"));
        item.addProperty("skuType", price.getAsJsonObject("sku").get("type").getAsString());
        JsonObject snapshot = new JsonObject();
        snapshot.add("sku", price.get("sku"));
        item.add("skuSnapshot", snapshot);
        JsonArray items = new JsonArray();
        items.add(item);
        JsonObject model = new JsonObject();
        model.add("order", order);
        model.add("items", items);
        model.add("payments", new JsonArray());
        orders.put(id, model);
        return model;
    }

    private JsonObject order(Request r, int id) {
        JsonObject model = orders.get(id);
        if (model == null || model.getAsJsonObject("order").get("userId").getAsInt() != r.user.id()) {
            throw new ApiError(CODE_BAD_REQUEST, "订单不存在");
        }
        return model;
    }

    private String nonce() {
        return Long.toHexString(random.nextLong());
    }

    private Object wxPayParams(Request r) {
        JsonObject order = order(r, r.intParam("orderId", -1)).getAsJsonObject("order");
        JsonObject pay = new JsonObject();
        // The app id and partner id are fixed text, and the prepay id is made up from the order id
        // rather than obtained from WeChat Pay. The MD5 sign uses a fixed key instead of a
        // merchant's. The WeChat SDK therefore cannot complete this payment, and the order stays
        // ORDERED.
        pay.addProperty("appId", "YOUR_WECHAT_APP_ID");
        pay.addProperty("partnerId", "stub-partner");
        pay.addProperty("prepayId", "wx-prepay-" + order.get("id").getAsInt());
        pay.addProperty("package", "Sign=WXPay");
        pay.addProperty("nonceStr", nonce());
        pay.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        pay.addProperty("signType", "MD5");
        pay.addProperty("paySign", md5Sign(pay));
        return pay;
    }

    /** WeChat's MD5 signature: the fields sorted by name, with the merchant's key at the end. */
    private static String md5Sign(JsonObject fields) {
        StringBuilder text = new StringBuilder();
        fields.keySet().stream().filter(k -> !k.equals("signType")).sorted()
                .forEach(k -> text.append(k.toLowerCase()).append('=').append(fields.get(k).getAsString()).append('&'));
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.append("key=stub-merchant-key").toString().getBytes(StandardCharsets.UTF_8));
            return String.format("%032X", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private Object alipayOrderString(Request r) {
        JsonObject order = order(r, r.intParam("orderId", -1)).getAsJsonObject("order");
        // Alipay's app payment needs a string signed with the merchant's RSA key and carrying its
        // other common parameters. This one has a random hex sign, so the Alipay SDK cannot pay
        // it.
        return "app_id=stub&method=alipay.trade.app.pay&biz_content=" + "{\"out_trade_no\":\"" + order.get("number").getAsString()
                + "\",\"total_amount\":\"" + order.get("finalPrice").getAsString() + "\"}&sign=" + nonce();
    }

    private Object signContract(Request r) {
        JsonObject sku = plan(r.intParam("skuId", -1));
        // The contract string is made up here rather than obtained from a payment provider, and
        // nothing is stored for it. Signing therefore never turns into a paid order.
        return "contract_code=EVC" + (nextId++) + "&plan_id=" + sku.get("id").getAsInt() + "&request_serial=" + nonce();
    }

    private Object userOrders(Request r) {
        JsonArray mine = new JsonArray();
        for (JsonObject model : orders.values()) {
            if (model.getAsJsonObject("order").get("userId").getAsInt() == r.user.id()) {
                mine.add(model);
            }
        }
        return mine;
    }

    // ---------------------------------------------------------------- shops

    /** Shops whose name holds the text, nearest first, with the distance in kilometres. */
    private Object searchShops(Request r) {
        double lat = Double.parseDouble(r.param("lat"));
        double lng = Double.parseDouble(r.param("lng"));
        String name = r.param("shopName");
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement element : data.getAsJsonArray("shops")) {
            JsonObject shop = element.getAsJsonObject();
            if (name != null && !name.isEmpty() && !shop.get("displayName").getAsString().contains(name)) {
                continue;
            }
            JsonObject at = shop.getAsJsonObject("coordinate");
            double metres = distance(lat, lng, at.get("lat").getAsDouble(), at.get("lng").getAsDouble());
            JsonObject info = new JsonObject();
            info.add("shop", shop);
            info.addProperty("distance", metres / 1000);
            info.addProperty("distanceDescription", metres < 1000 ? Math.round(metres) + "m" : String.format("%.1fkm", metres / 1000));
            found.add(info);
        }
        found.sort(Comparator.comparingDouble(o -> o.get("distance").getAsDouble()));
        return found;
    }

    static double distance(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }
}
