// A stand-in for the app's backend server, which can't be had; written from the app's callers.
// All state is kept in memory; the catalogue data comes from data.json beside this folder
// (stubs/backend/data.json).
package stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A small HTTP server that answers the app's backend routes from data.json and in-memory state.
 * It also stands in for the billing service: only {@link #giveSubscription} gives a subscription.
 */
public class Backend {
    private static final int PAGE_SIZE = 4;
    private static final String DATA = "stubs/backend/data.json";
    private static final String POSTER = "stubs/backend/poster.png";

    private final HttpServer server;
    private final JsonObject data;
    private final Map<String, String> subscriptions = new HashMap<>();
    private final Set<String> signedIn = new HashSet<>();
    private final Map<String, String> usedCode = new HashMap<>();
    private final Map<String, Integer> codeCount = new HashMap<>();
    private final Set<String> freeSubDevices = new HashSet<>();
    private final Set<String> socialDone = new HashSet<>();
    private final List<Map<String, String>> requests = new ArrayList<>();

    public Backend(int port) throws IOException {
        String text = new String(Files.readAllBytes(Paths.get(DATA)), StandardCharsets.UTF_8);
        text = text.replace("{base}", "http://localhost:" + port + "/");
        data = new JsonParser().parse(text).getAsJsonObject();
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public synchronized void giveSubscription(String userId, String expireDate) {
        subscriptions.put(userId, expireDate);
    }

    public synchronized List<Map<String, String>> requests() {
        List<Map<String, String>> copy = new ArrayList<>();
        for (Map<String, String> r : requests) {
            copy.add(new LinkedHashMap<>(r));
        }
        return copy;
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/img/")) {
                send(ex, 200, "image/png", Files.readAllBytes(Paths.get(POSTER)));
                return;
            }
            Map<String, String> p = params(ex);
            JsonObject reply;
            switch (path) {
                case "/config": reply = config(); break;
                case "/home_content": reply = homeContent(); break;
                case "/notifications": reply = notifications(); break;
                case "/search": reply = search(p); break;
                case "/login": reply = login(p); break;
                case "/logout": reply = logout(p); break;
                case "/invite_code": reply = inviteCode(p); break;
                case "/user_invited": reply = userInvited(p); break;
                case "/use_invite_code": reply = useInviteCode(p); break;
                case "/device_free_sub": reply = deviceFreeSub(p); break;
                case "/social_free_sub": reply = socialFreeSub(p); break;
                case "/movie_request": reply = movieRequest(p); break;
                default:
                    sendJson(ex, 404, status("error", "not found"));
                    return;
            }
            sendJson(ex, 200, reply);
        } finally {
            ex.close();
        }
    }

    private JsonObject config() {
        JsonObject c = data.getAsJsonObject("config").deepCopy();
        c.add("genre", pick(data.getAsJsonArray("genres"), "genre_id", "name"));
        c.add("country", pick(data.getAsJsonArray("countries"), "country_id", "name"));
        return c;
    }

    private JsonObject homeContent() {
        JsonObject o = new JsonObject();
        o.add("slider", slider(data.getAsJsonArray("slides")));
        o.add("slider_second", slider(data.getAsJsonArray("slides_second")));
        o.add("all_genre", pick(data.getAsJsonArray("genres"), "genre_id", "name", "image_url", "description"));
        o.add("all_country", data.getAsJsonArray("countries"));
        o.add("featured_tv_channel", data.getAsJsonArray("channels"));
        JsonArray featured = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("genres")) {
            JsonObject g = e.getAsJsonObject();
            if (!g.has("featured") || !g.get("featured").getAsBoolean()) {
                continue;
            }
            JsonObject f = pickOne(g, "genre_id", "name", "image_url", "description");
            JsonArray videos = new JsonArray();
            for (JsonElement v : data.getAsJsonArray("videos")) {
                if (holds(v.getAsJsonObject(), "genre", str(g, "genre_id"))) {
                    videos.add(v);
                }
            }
            f.add("videos", videos);
            featured.add(f);
        }
        o.add("features_genre_and_movie", featured);
        return o;
    }

    private JsonObject notifications() {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("notifications")) {
            list.add(e.getAsJsonObject());
        }
        list.sort((a, b) -> str(b, "date").compareTo(str(a, "date")));
        JsonArray sorted = new JsonArray();
        for (JsonObject n : list) {
            sorted.add(n);
        }
        JsonObject o = new JsonObject();
        o.add("slider", slider(sorted));
        return o;
    }

    private JsonObject search(Map<String, String> p) {
        String q = p.getOrDefault("q", "").trim().toLowerCase();
        int page = (int) num(p.get("page"), 1);
        String genre = p.getOrDefault("genre_id", "0");
        String country = p.getOrDefault("country_id", "0");
        double yearFrom = num(p.get("year_from"), Double.NEGATIVE_INFINITY);
        double yearTo = num(p.get("year_to"), Double.POSITIVE_INFINITY);
        double ratingFrom = Math.max(num(p.get("min_rating"), Double.NEGATIVE_INFINITY),
                num(p.get("rating_from"), Double.NEGATIVE_INFINITY));
        double ratingTo = num(p.get("rating_to"), Double.POSITIVE_INFINITY);
        List<JsonElement> hits = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("videos")) {
            JsonObject v = e.getAsJsonObject();
            double year = num(str(v, "release"), 0);
            double rating = num(str(v, "imdb_rating"), 0);
            if (str(v, "title").toLowerCase().contains(q)
                    && (genre.isEmpty() || genre.equals("0") || holds(v, "genre", genre))
                    && (country.isEmpty() || country.equals("0") || holds(v, "country", country))
                    && yearFrom <= year && year <= yearTo
                    && ratingFrom <= rating && rating <= ratingTo) {
                hits.add(v);
            }
        }
        JsonArray movies = new JsonArray();
        int start = (Math.max(page, 1) - 1) * PAGE_SIZE;
        for (int i = start; i < hits.size() && i < start + PAGE_SIZE; i++) {
            movies.add(hits.get(i));
        }
        JsonObject o = new JsonObject();
        o.add("movie", movies);
        return o;
    }

    private JsonObject login(Map<String, String> p) {
        for (JsonElement e : data.getAsJsonArray("users")) {
            JsonObject u = e.getAsJsonObject();
            if (str(u, "email").equals(p.get("email")) && str(u, "password").equals(p.get("password"))) {
                JsonObject o = status("success", "خوش آمدید، " + str(u, "name"));
                for (String k : new String[] {"user_id", "name", "email", "user_status", "profile_image_url"}) {
                    o.add(k, u.get(k));
                }
                String expire = subscriptions.get(str(u, "user_id"));
                if (expire != null) {
                    o.addProperty("expire_date", expire);
                }
                signedIn.add(str(u, "user_id"));
                return o;
            }
        }
        return status("error", "ایمیل یا رمز عبور اشتباه است");
    }

    private JsonObject logout(Map<String, String> p) {
        if (signedIn.remove(p.get("user_id"))) {
            return status("success", "از حساب خود خارج شدید");
        }
        return status("error", "کاربر وارد نشده است");
    }

    private JsonObject inviteCode(Map<String, String> p) {
        JsonObject u = user(p.get("user_id"));
        if (u == null) {
            return status("error", "کاربر یافت نشد");
        }
        String code = str(u, "invite_code");
        JsonObject o = status("success", code);
        o.addProperty("user_rates_count", String.valueOf(codeCount.getOrDefault(code, 0)));
        return o;
    }

    private JsonObject userInvited(Map<String, String> p) {
        if (usedCode.containsKey(p.get("user_id"))) {
            return status("success", "شما قبلا از کد دعوت استفاده کرده‌اید");
        }
        return status("error", "شما هنوز از کد دعوت استفاده نکرده‌اید");
    }

    private JsonObject useInviteCode(Map<String, String> p) {
        String userId = p.get("user_id");
        String code = p.getOrDefault("code", "");
        if (user(userId) == null) {
            return status("error", "کاربر یافت نشد");
        }
        if (usedCode.containsKey(userId)) {
            return status("error", "شما قبلا از کد دعوت استفاده کرده‌اید");
        }
        boolean owned = false;
        for (JsonElement e : data.getAsJsonArray("users")) {
            owned |= str(e.getAsJsonObject(), "invite_code").equals(code);
        }
        if (!owned) {
            return status("error", "کد دعوت نامعتبر است");
        }
        usedCode.put(userId, code);
        codeCount.merge(code, 1, Integer::sum);
        freeSubDevices.add(p.getOrDefault("device_id", ""));
        return status("success", "کد دعوت با موفقیت ثبت شد");
    }

    private JsonObject deviceFreeSub(Map<String, String> p) {
        boolean had = freeSubDevices.contains(p.getOrDefault("device_id", ""));
        return status("success", had ? "have_free_sub" : "no_free_sub");
    }

    private JsonObject socialFreeSub(Map<String, String> p) {
        String userId = p.get("user_id");
        String social = p.getOrDefault("social", "");
        if (user(userId) == null) {
            return status("error", "کاربر یافت نشد");
        }
        if (!social.equals("insta") && !social.equals("telegram") && !social.equals("shareapp")) {
            return status("error", "درخواست نامعتبر است");
        }
        if (!socialDone.add(userId + "/" + social)) {
            return status("error", "این کار را قبلا انجام داده‌اید");
        }
        return status("success", "با تشکر، درخواست شما ثبت شد");
    }

    private JsonObject movieRequest(Map<String, String> p) {
        Map<String, String> r = new LinkedHashMap<>();
        for (String k : new String[] {"name", "email", "movie_name", "message"}) {
            r.put(k, p.getOrDefault(k, ""));
        }
        requests.add(r);
        return status("success", "درخواست شما با موفقیت ثبت شد");
    }

    private JsonObject user(String userId) {
        for (JsonElement e : data.getAsJsonArray("users")) {
            if (str(e.getAsJsonObject(), "user_id").equals(userId)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject slider(JsonArray slides) {
        JsonObject s = new JsonObject();
        s.addProperty("slider_type", "image");
        s.add("slide", slides);
        return s;
    }

    private static JsonArray pick(JsonArray list, String... keys) {
        JsonArray out = new JsonArray();
        for (JsonElement e : list) {
            out.add(pickOne(e.getAsJsonObject(), keys));
        }
        return out;
    }

    private static JsonObject pickOne(JsonObject o, String... keys) {
        JsonObject out = new JsonObject();
        for (String k : keys) {
            out.add(k, o.get(k));
        }
        return out;
    }

    private static boolean holds(JsonObject v, String field, String id) {
        for (JsonElement e : v.getAsJsonArray(field)) {
            if (e.getAsString().equals(id)) {
                return true;
            }
        }
        return false;
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) ? o.get(key).getAsString() : "";
    }

    private static double num(String s, double fallback) {
        try {
            return s == null || s.trim().isEmpty() ? fallback : Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static JsonObject status(String status, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        o.addProperty("message", message);
        return o;
    }

    private static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> p = new HashMap<>();
        parse(ex.getRequestURI().getRawQuery(), p);
        if ("POST".equalsIgnoreCase(ex.getRequestMethod())) {
            parse(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), p);
        }
        return p;
    }

    private static void parse(String raw, Map<String, String> into) throws UnsupportedEncodingException {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
    }

    private static void sendJson(HttpExchange ex, int code, JsonObject body) throws IOException {
        send(ex, code, "application/json; charset=utf-8", body.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
