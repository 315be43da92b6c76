/*
 * Stand-in for the app's remote API (UrlConst.BASE_URL), for local runs and tests: the HTTP server,
 * its endpoints and its in-memory state. Started through ApiStub.start(port).
 *
 * Replies are built from data.json ("{base}" in it becomes http://127.0.0.1:PORT/) and from the state
 * kept here (codes, users, tokens, devices, orders, read marks). Success is HTTP 200 with the JSON the
 * app's job/model classes read; failures are a non-200 status with the MyError body
 * {"ErrorMessage", "ErrorCode", "ErrorCodeDescription"}:
 *   1 bad request, 5 not found (a country without gallery, unknown channel or path),
 *   1001 device never signed in (AutoLogin), 1002 no phone number, 1003 code required,
 *   1004 wrong code, 1005 unknown access token, 3001 order not paid (Qtu/Subscribe).
 * Files under files/ are served at /files/.
 */
package apistub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.function.Predicate;

import static java.nio.charset.StandardCharsets.UTF_8;

final class StubServer implements ApiStub.Control {

    private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSSXXX");
    private static final String API = "/Api/AsiaLive/";

    /** A failure reply, thrown from anywhere in a request. */
    private static final class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int status;
        final int code;
        final String description;

        Fail(int status, int code, String description, String message) {
            super(message);
            this.status = status;
            this.code = code;
            this.description = description;
        }
    }

    private static final class Order {
        final String phone;
        final Set<String> offerIds = new HashSet<>();
        boolean paid;
        boolean used;

        Order(String phone) {
            this.phone = phone;
        }
    }

    private final HttpServer http;
    private final Path files;
    private final JsonObject data;
    private final boolean verbose;
    private final SecureRandom random = new SecureRandom();

    private final List<String> log = new ArrayList<>();
    private final Map<String, String> pendingCodes = new HashMap<>(), sentCodes = new HashMap<>();
    private final Map<String, Long> userIds = new HashMap<>();
    private final Map<String, String> tokens = new HashMap<>(), tokenDevice = new HashMap<>();
    private final Map<String, String> deviceUser = new HashMap<>(), devices = new HashMap<>();
    private final Map<String, Order> orders = new HashMap<>();
    private final Map<String, Instant> readMarks = new HashMap<>();
    private final Map<String, List<JsonObject>> bought = new HashMap<>();
    private final List<JsonObject> addedNotifications = new ArrayList<>();
    private String minimum, latest, lastOrderId;
    private boolean payNext;
    private final Map<String, Integer> outages = new HashMap<>();
    private int orderSeq;

    StubServer(int port, boolean verbose) throws IOException {
        this.verbose = verbose;
        Path dir = findDir();
        files = dir.resolve("files").toAbsolutePath().normalize();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        String base = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        data = new JsonParser().parse(Files.readString(dir.resolve("data.json")).replace("{base}", base)).getAsJsonObject();
        reset();
        http.createContext("/", this::handle);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "api-stand-in");
            t.setDaemon(true);
            return t;
        }));
        http.start();
    }

    /** stubs/api: the system property apistub.dir, else found from the working directory upwards. */
    private static Path findDir() {
        String dir = System.getProperty("apistub.dir");
        if (dir != null) return Paths.get(dir);
        for (Path p = Paths.get("").toAbsolutePath(); p != null; p = p.getParent()) {
            for (Path c : new Path[]{p, p.resolve("stubs/api"), p.resolve("main/stubs/api")}) {
                if (Files.isRegularFile(c.resolve("data.json")) && Files.isDirectory(c.resolve("files"))) return c;
            }
        }
        throw new IllegalStateException("stubs/api/data.json not found; set -Dapistub.dir");
    }

    // ---- hooks for ApiStub ----

    @Override
    public synchronized Object call(String op, String[] a) {
        switch (op) {
            case "port": return http.getAddress().getPort();
            case "lastCode": return sentCodes.get(a[0]);
            case "markPaid": {
                Order o = orders.get(a[0]);
                if (o != null) o.paid = true;
                return o != null;
            }
            case "payNextOrder": payNext = true; return null;
            case "failNext": outages.put(a[0], Integer.parseInt(a[1])); return null;
            case "lastOrderId": return lastOrderId;
            case "setVersions": minimum = a[0]; latest = a[1]; return null;
            case "addNotification": {
                long id = 1 + notifications(null, true).stream().mapToLong(n -> n.get("NotificationId").getAsLong()).max().orElse(0);
                JsonObject n = new JsonObject();
                n.addProperty("NotificationId", id);
                n.addProperty("NotificationType", Integer.parseInt(a[1]));
                n.addProperty("NotificationContent", a[4]);
                n.addProperty("Title", a[2]);
                n.addProperty("SubTitle", a[3]);
                n.addProperty("CreateDate", now().format(DATE));
                if (a[0] != null) n.addProperty("PhoneNumber", a[0]);
                addedNotifications.add(n);
                return id;
            }
            case "signIn": return signIn(a[0], a[1]).get("AccessToken").getAsString();
            case "tokenValid": return tokens.containsKey(a[0]);
            case "requests": return new ArrayList<>(log);
            case "clearRequests": log.clear(); return null;
            case "devices": return new HashMap<>(devices);
            case "reset": reset(); return null;
            default: throw new IllegalArgumentException(op);
        }
    }

    private void reset() {
        for (Map<?, ?> m : List.of(pendingCodes, sentCodes, userIds, tokens, tokenDevice, deviceUser, devices, orders, readMarks, bought)) {
            m.clear();
        }
        log.clear();
        addedNotifications.clear();
        minimum = data.getAsJsonObject("version").get("Minimum").getAsString();
        latest = data.getAsJsonObject("version").get("Latest").getAsString();
        lastOrderId = null;
        payNext = false;
        outages.clear();
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        try {
            String method = ex.getRequestMethod(), path = ex.getRequestURI().getPath(), rawQuery = ex.getRequestURI().getRawQuery();
            String body = new String(ex.getRequestBody().readAllBytes(), UTF_8);
            String line = method + " " + path + (rawQuery == null ? "" : "?" + rawQuery) + (body.isEmpty() ? "" : " " + body);
            synchronized (this) {
                log.add(line);
            }
            if (verbose) System.out.println(line);
            if (path.startsWith("/files/")) {
                serveFile(ex, path.substring("/files/".length()));
                return;
            }
            int status = 200;
            String reply;
            try {
                synchronized (this) {
                    reply = route(method, path, query(rawQuery), body).toString();
                }
            } catch (Fail f) {
                status = f.status;
                JsonObject e = new JsonObject();
                e.addProperty("ErrorMessage", f.getMessage());
                e.addProperty("ErrorCode", f.code);
                e.addProperty("ErrorCodeDescription", f.description);
                reply = e.toString();
            }
            if (verbose) System.out.println("  -> " + status + " " + reply);
            ex.getResponseHeaders().set("Cache-Control", "no-store");
            send(ex, status, "application/json; charset=utf-8", reply.getBytes(UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "application/json; charset=utf-8",
                    "{\"ErrorMessage\":\"Server error\",\"ErrorCode\":2,\"ErrorCodeDescription\":\"ServerError\"}".getBytes(UTF_8));
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        boolean head = "HEAD".equals(ex.getRequestMethod());
        ex.sendResponseHeaders(status, head ? -1 : bytes.length == 0 ? -1 : bytes.length);
        if (!head) ex.getResponseBody().write(bytes);
    }

    private void serveFile(HttpExchange ex, String rel) throws IOException {
        Path p = files.resolve(URLDecoder.decode(rel, UTF_8)).normalize();
        if (!p.startsWith(files) || !Files.isRegularFile(p)) {
            send(ex, 404, "text/plain", "Not found".getBytes(UTF_8));
            return;
        }
        String n = p.getFileName().toString(), type = n.endsWith(".png") ? "image/png" : n.endsWith(".m3u8") ? "application/vnd.apple.mpegurl"
                : n.endsWith(".ts") ? "video/mp2t" : n.endsWith(".mp4") ? "video/mp4" : n.endsWith(".mp3") ? "audio/mpeg"
                : n.endsWith(".html") ? "text/html; charset=utf-8" : "application/octet-stream";
        send(ex, 200, type, Files.readAllBytes(p));
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw != null) {
            for (String kv : raw.split("&")) {
                int i = kv.indexOf('=');
                if (!kv.isEmpty()) q.put(URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), UTF_8), i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), UTF_8));
            }
        }
        return q;
    }

    // ---- endpoints ----

    private JsonElement route(String method, String path, Map<String, String> q, String body) {
        if (!path.startsWith(API)) throw new Fail(404, 5, "NotFound", "No such endpoint: " + path);
        String endpoint = path.substring(API.length());
        if (outages.getOrDefault(endpoint, 0) > 0) {
            outages.merge(endpoint, -1, Integer::sum);
            throw new Fail(503, 2, "ServerError", "Service unavailable");
        }
        need(method, endpoint.startsWith("Account2/") || endpoint.equals("Device2/Register") || endpoint.equals("Acra/Report") ? "POST"
                : endpoint.equals("Notification2/AllRead") ? "PUT" : "GET");
        switch (endpoint) {
            case "Country/List": return page(list("countries", c -> true), q);
            case "TV/List": return page(list("tv", inCountry(q)), q);
            case "Radio/List": return page(list("radio", inCountry(q)), q);
            case "TV/Single": return single("tv", "TVId", q);
            case "Radio/Single": return single("radio", "RadioId", q);
            case "Banner2/List": {
                int type = num(q, "bannerType", null);
                List<JsonObject> banners = list("banners", inCountry(q).and(b -> b.get("BannerType").getAsInt() == type));
                banners.sort(Comparator.comparingInt(b -> b.get("Sequence").getAsInt()));
                banners.replaceAll(b -> strip(b, "CountryId", "BannerType"));
                return page(banners, q);
            }
            case "AGallery/SingleByCountry": {
                List<JsonObject> g = list("galleries", inCountry(q));
                if (g.isEmpty()) throw new Fail(404, 5, "NotFound", "No gallery for this country");
                return strip(g.get(0), "CountryId");
            }
            case "Version/Version": {
                int[] v = version(required(q, "versionNo"));
                JsonObject r = new JsonObject();
                r.addProperty("Status", compare(v, version(minimum)) < 0 ? 1 : compare(v, version(latest)) < 0 ? 2 : 3);
                r.addProperty("MinimumVersion", minimum);
                r.addProperty("LatestVersion", latest);
                return r;
            }
            case "Account2/Login": return login(object(body));
            case "Account2/AutoLogin": {
                String deviceId = str(object(body), "DeviceId");
                String phone = deviceId == null ? null : deviceUser.get(deviceId);
                if (phone == null) throw new Fail(400, 1001, "DeviceNotSignedIn", "This device has not signed in before");
                return signIn(phone, deviceId);
            }
            case "Account2/Logout": {
                String token = q.get("accessToken"), phone = phoneOf(q), device = tokenDevice.remove(token);
                tokens.remove(token);
                if (device != null && phone.equals(deviceUser.get(device))) deviceUser.remove(device);
                return new JsonObject();
            }
            case "Device2/Register": {
                JsonObject d = object(body);
                String deviceId = str(d, "DeviceId");
                if (deviceId == null || deviceId.isEmpty()) throw new Fail(400, 1, "BadRequest", "DeviceId is required");
                devices.put(deviceId, d.toString());
                return new JsonObject();
            }
            case "Notification2/List": {
                String phone = viewerOf(q);
                Instant mark = readMarks.get(phone);
                List<JsonObject> out = new ArrayList<>();
                for (JsonObject n : notifications(phone, false)) {
                    JsonObject c = strip(n, "PhoneNumber");
                    c.addProperty("IsRead", mark != null && !created(n).isAfter(mark));
                    out.add(c);
                }
                return page(out, q);
            }
            case "Notification2/UnreadCount": {
                String phone = viewerOf(q);
                Instant mark = readMarks.get(phone);
                JsonObject r = new JsonObject();
                r.addProperty("Count", notifications(phone, false).stream().filter(n -> mark == null || created(n).isAfter(mark)).count());
                return r;
            }
            case "Notification2/AllRead":
                readMarks.put(viewerOf(q), now().toInstant());
                return new JsonObject();
            case "Acra/Report": return new JsonObject();
            case "Qtu/MyPackages": {
                String phone = phoneOf(q);
                JsonArray a = new JsonArray();
                for (JsonElement p : data.getAsJsonArray("myPackages")) a.add(p);
                for (JsonObject p : bought.getOrDefault(phone, List.of())) a.add(p);
                return a;
            }
            case "Qtu/TopUpPackage": {
                Set<String> ids = new HashSet<>();
                for (JsonElement id : data.getAsJsonArray("topUpOfferIds")) ids.add(id.getAsString());
                return order(phoneOf(q), ids);
            }
            case "Qtu/Package": {
                String phone = phoneOf(q);
                return order(phone, Set.of(required(q, "offerId")));
            }
            case "Qtu/Subscribe": return subscribe(phoneOf(q), required(q, "orderId"), required(q, "offerId"));
            default: throw new Fail(404, 5, "NotFound", "No such endpoint: " + path);
        }
    }

    private JsonObject login(JsonObject body) {
        String phone = str(body, "PhoneNumber"), code = str(body, "VerificationCode");
        JsonElement device = body.get("Device");
        String deviceId = device != null && device.isJsonObject() ? str(device.getAsJsonObject(), "DeviceId") : null;
        if (phone == null || phone.trim().isEmpty()) throw new Fail(400, 1002, "PhoneNumberRequired", "Phone number is required");
        if (code == null || code.isEmpty()) {
            String sent = String.format("%06d", random.nextInt(1_000_000));
            pendingCodes.put(phone, sent);
            sentCodes.put(phone, sent);
            System.out.println("SMS to " + phone + ": Your code is " + sent);
            throw new Fail(400, 1003, "VerificationCodeRequired", "A verification code was sent to " + phone);
        }
        if (!code.equals(pendingCodes.get(phone))) throw new Fail(400, 1004, "InvalidVerificationCode", "The verification code is wrong");
        pendingCodes.remove(phone);
        return signIn(phone, deviceId);
    }

    /** A new token for the phone's user (created on first sign-in); the device is remembered for AutoLogin. */
    private JsonObject signIn(String phone, String deviceId) {
        long userId = userIds.computeIfAbsent(phone, p -> (long) userIds.size() + 1);
        String token = String.format("%032x", new BigInteger(128, random));
        tokens.put(token, phone);
        if (deviceId != null && !deviceId.isEmpty()) {
            tokenDevice.put(token, deviceId);
            deviceUser.put(deviceId, phone);
        }
        JsonObject user = new JsonObject();
        user.addProperty("UserId", userId);
        user.addProperty("PhoneNumber", phone);
        user.addProperty("AccessToken", token);
        user.addProperty("UserType", 1);
        return user;
    }

    /** A TopUp reply: a new order for these offers (those that exist) with OrderId and TopUpPackages. */
    private JsonObject order(String phone, Set<String> offerIds) {
        Order o = new Order(phone);
        JsonArray packages = new JsonArray();
        for (JsonObject offer : list("offers", x -> offerIds.contains(x.get("OfferId").getAsString()))) {
            packages.add(offer);
            o.offerIds.add(offer.get("OfferId").getAsString());
        }
        o.paid = payNext;
        payNext = false;
        lastOrderId = "ORD-" + (1001 + orderSeq++);
        orders.put(lastOrderId, o);
        JsonObject r = new JsonObject();
        r.addProperty("OrderId", lastOrderId);
        r.add("TopUpPackages", packages);
        return r;
    }

    private JsonObject subscribe(String phone, String orderId, String offerId) {
        Order o = orders.get(orderId);
        if (o == null || !o.phone.equals(phone) || !o.offerIds.contains(offerId)) {
            throw new Fail(400, 1, "BadRequest", "No order " + orderId + " for offer " + offerId);
        }
        if (o.used) throw new Fail(400, 1, "BadRequest", "Order " + orderId + " was used already");
        if (!o.paid) throw new Fail(402, 3001, "NotPaid", "Payment for order " + orderId + " was not received");
        o.used = true;
        JsonObject offer = list("offers", x -> x.get("OfferId").getAsString().equals(offerId)).get(0);
        OffsetDateTime start = now();
        JsonObject p = new JsonObject();
        p.addProperty("PackageName", offer.get("OfferName").getAsString());
        p.addProperty("StartTime", start.format(DATE));
        p.addProperty("ExpiryTime", start.plusDays(offer.get("EffectivePeriodInDays").getAsInt()).format(DATE));
        p.addProperty("Volume", "Unlimited");
        p.addProperty("UploadSpeed", 0);
        p.addProperty("DownloadSpeed", 0);
        p.addProperty("PackageSpecification", offer.get("OfferDesc").getAsString());
        p.addProperty("TotalBytesOut", 0);
        p.addProperty("TotalBytesIn", 0);
        p.addProperty("TotalQuotaUsed", 0);
        p.addProperty("IsBasePlan", false);
        bought.computeIfAbsent(phone, k -> new ArrayList<>()).add(p);
        JsonObject r = new JsonObject();
        r.addProperty("Result", true);
        r.addProperty("OrderId", orderId);
        return r;
    }

    // ---- helpers ----

    /** Notifications for this phone (everyone's plus its own), newest first; all of them when {@code all}. */
    private List<JsonObject> notifications(String phone, boolean all) {
        List<JsonObject> out = list("notifications", n -> true);
        out.addAll(addedNotifications);
        out.removeIf(n -> !all && n.has("PhoneNumber") && !n.get("PhoneNumber").getAsString().equals(phone));
        out.sort(Comparator.comparing(StubServer::created).thenComparingLong(n -> n.get("NotificationId").getAsLong()).reversed());
        return out;
    }

    private static Instant created(JsonObject n) {
        return OffsetDateTime.parse(n.get("CreateDate").getAsString()).toInstant();
    }

    private static OffsetDateTime now() {
        return OffsetDateTime.now(ZoneOffset.ofHours(8)).truncatedTo(ChronoUnit.MILLIS);
    }

    private String phoneOf(Map<String, String> q) {
        String token = q.get("accessToken"), phone = token == null ? null : tokens.get(token);
        if (phone == null) throw new Fail(401, 1005, "InvalidAccessToken", "The access token is not valid");
        return phone;
    }

    /** Like phoneOf, but no token at all is an anonymous viewer (null): the notifications meant for everyone. */
    private String viewerOf(Map<String, String> q) {
        String token = q.get("accessToken");
        return token == null || token.isEmpty() ? null : phoneOf(q);
    }

    private static void need(String method, String expected) {
        if (!expected.equals(method)) throw new Fail(405, 1, "BadRequest", "Use " + expected + ", not " + method);
    }

    private List<JsonObject> list(String key, Predicate<JsonObject> keep) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray(key)) {
            if (keep.test(e.getAsJsonObject())) out.add(e.getAsJsonObject());
        }
        return out;
    }

    private static Predicate<JsonObject> inCountry(Map<String, String> q) {
        long country = num(q, "countryId", null);
        return o -> o.get("CountryId").getAsLong() == country;
    }

    private JsonObject single(String key, String idName, Map<String, String> q) {
        long id = num(q, idName, null);
        List<JsonObject> found = list(key, o -> o.get(idName).getAsLong() == id);
        if (found.isEmpty()) throw new Fail(404, 5, "NotFound", "No channel " + id);
        return found.get(0);
    }

    private static JsonArray page(List<JsonObject> items, Map<String, String> q) {
        int take = num(q, "take", 100), skip = num(q, "skip", 0);
        if (take < 0 || skip < 0) throw new Fail(400, 1, "BadRequest", "take and skip must not be negative");
        JsonArray a = new JsonArray();
        for (int i = skip; i < items.size() && i < (long) skip + take; i++) a.add(items.get(i));
        return a;
    }

    private static JsonObject strip(JsonObject o, String... keys) {
        JsonObject c = new JsonObject();
        for (Map.Entry<String, JsonElement> e : o.entrySet()) {
            if (!List.of(keys).contains(e.getKey())) c.add(e.getKey(), e.getValue());
        }
        return c;
    }

    private static String required(Map<String, String> q, String name) {
        String v = q.get(name);
        if (v == null || v.isEmpty()) throw new Fail(400, 1, "BadRequest", name + " is required");
        return v;
    }

    private static int num(Map<String, String> q, String name, Integer fallback) {
        if (fallback != null && !q.containsKey(name)) return fallback;
        try {
            return Integer.parseInt(required(q, name));
        } catch (NumberFormatException e) {
            throw new Fail(400, 1, "BadRequest", name + " must be a number");
        }
    }

    private static JsonObject object(String body) {
        try {
            return new JsonParser().parse(body).getAsJsonObject();
        } catch (RuntimeException e) {
            throw new Fail(400, 1, "BadRequest", "The body must be a JSON object");
        }
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        if (e == null || e.isJsonNull()) return null;
        if (!e.isJsonPrimitive()) throw new Fail(400, 1, "BadRequest", key + " must be a string");
        return e.getAsString();
    }

    private static int[] version(String v) {
        if (!v.matches("\\d+(\\.\\d+)*")) throw new Fail(400, 1, "BadRequest", "versionNo is not a version number: " + v);
        String[] parts = v.split("\\.");
        int[] n = new int[parts.length];
        for (int i = 0; i < parts.length; i++) n[i] = Integer.parseInt(parts[i]);
        return n;
    }

    private static int compare(int[] a, int[] b) {
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int d = Integer.compare(i < a.length ? a[i] : 0, i < b.length ? b[i] : 0);
            if (d != 0) return d;
        }
        return 0;
    }
}
