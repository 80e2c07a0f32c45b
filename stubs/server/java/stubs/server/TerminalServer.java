/*
 * Stand-in for the attendance server (the real one can't be had): serves on 127.0.0.1 the seven
 * paths that app.network.TerminalApiService declares, as JSON in the shapes of the app's entity
 * classes, from its own data file (users with passwords, permissions, Wi-Fi and photo; the
 * interruptions; optional seed records). Basic auth opens a session (JSESSIONID and XSRF-TOKEN
 * cookies); the other calls need that session, and POSTs the X-XSRF-TOKEN header too. Failures
 * answer an ErrorMessage: code 200 no session, 201 wrong credentials, 202 no login permission.
 * Records and home Wi-Fi changes are kept in memory only.
 *
 * Run: java -cp gson-2.8.9.jar stubs/server/java/stubs/server/TerminalServer.java PORT DATA_FILE
 */
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class TerminalServer {

    private static final String BASE = "/okbase/service/rest/terminal/v1/";
    private static final List<String> POSTS = Arrays.asList("ulozZaznamDochazky", "pridejWifi");
    private static final List<String> GETS =
            Arrays.asList("opravneni", "uzivatel", "posledniZaznamDochazky", "odhlasit", "preruseni");
    /** Record fields that are taken over as sent (RecordToSend -> Record). */
    private static final String[] RECORD_FIELDS = {"ppvId", "zemSirka", "zemDelka", "presnost", "nfcTag", "poznamka"};
    /** Data-file user fields that are not part of the app's User. */
    private static final String[] PRIVATE_USER_FIELDS = {"login", "heslo", "opravneni", "zaznamy"};

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final SecureRandom random = new SecureRandom();
    private final Map<String, JsonObject> users = new LinkedHashMap<>();
    private final JsonArray interruptions;
    private final Map<String, List<JsonObject>> records = new HashMap<>();
    /** Session id -> {login, XSRF token}. */
    private final Map<String, String[]> sessions = new HashMap<>();
    private long nextRecordId = 1;
    private HttpServer server;

    /** A failed call: HTTP status plus the ErrorMessage code and text. */
    private static final class Failure extends Exception {
        private static final long serialVersionUID = 1L;
        final int status;
        final int code;

        Failure(int status, int code, String msg) {
            super(msg);
            this.status = status;
            this.code = code;
        }
    }

    public TerminalServer(Path dataFile) throws IOException {
        this(Files.newInputStream(dataFile));
    }

    /** Reads the data file ({"uzivatele": [...], "prerusenis": [...]}) and closes the stream. */
    public TerminalServer(InputStream data) throws IOException {
        JsonObject root;
        try (InputStreamReader reader = new InputStreamReader(data, StandardCharsets.UTF_8)) {
            root = JsonParser.parseReader(reader).getAsJsonObject();
        }
        interruptions = root.getAsJsonArray("prerusenis");
        for (JsonElement element : root.getAsJsonArray("uzivatele")) {
            JsonObject user = element.getAsJsonObject();
            String login = user.get("login").getAsString();
            users.put(login, user);
            records.put(login, new ArrayList<>());
            if (user.has("zaznamy")) {
                for (JsonElement seed : user.getAsJsonArray("zaznamy")) {
                    try {
                        storeRecord(login, seed.getAsJsonObject());
                    } catch (Failure f) {
                        throw new IOException("bad seed record of " + login + ": " + f.getMessage());
                    }
                }
            }
        }
    }

    /** Starts serving on 127.0.0.1; port 0 takes any free port (see getPort). */
    public synchronized void start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext(BASE, this::handle);
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        if (server != null) server.stop(0);
        server = null;
    }

    /** Drops every open session, as a server restart does. */
    public synchronized void forgetSessions() {
        sessions.clear();
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        JsonElement reply;
        try {
            reply = route(exchange);
        } catch (Failure f) {
            status = f.status;
            reply = error(f.code, f.getMessage());
        } catch (RuntimeException e) {
            status = 400;
            reply = error(0, "Malformed request: " + e);
        }
        byte[] body = gson.toJson(reply).getBytes(StandardCharsets.UTF_8);
        if (reply.isJsonNull()) status = 204;
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(status, status == 204 ? -1 : body.length);
        if (status != 204) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
        exchange.close();
    }

    private JsonElement route(HttpExchange exchange) throws Failure, IOException {
        String call = exchange.getRequestURI().getPath().substring(BASE.length());
        String method = exchange.getRequestMethod();
        if (!POSTS.contains(call) && !GETS.contains(call)) throw new Failure(404, 0, "Unknown path " + call);
        if (!method.equals(POSTS.contains(call) ? "POST" : "GET")) {
            throw new Failure(405, 0, "Method " + method + " not allowed for " + call);
        }
        String sessionId = cookies(exchange).get("JSESSIONID");
        String[] session = sessionId == null ? null : sessions.get(sessionId);
        if (call.equals("uzivatel") || call.equals("opravneni")) {
            JsonObject user = checkPassword(exchange);
            if (call.equals("opravneni")) {
                // The app forgets its XSRF token on every reply that does not set it again.
                if (session != null) exchange.getResponseHeaders().add("Set-Cookie", "XSRF-TOKEN=" + session[1] + "; Path=/");
                return user.get("opravneni");
            }
            String newId = String.format("%032X", new BigInteger(128, random));
            String xsrf = UUID.randomUUID().toString();
            sessions.put(newId, new String[]{user.get("login").getAsString(), xsrf});
            // JSESSIONID goes last: the app reads the session id from the last Set-Cookie header.
            exchange.getResponseHeaders().add("Set-Cookie", "XSRF-TOKEN=" + xsrf + "; Path=/");
            exchange.getResponseHeaders().add("Set-Cookie", "JSESSIONID=" + newId + "; Path=/; HttpOnly");
            JsonObject reply = user.deepCopy();
            for (String field : PRIVATE_USER_FIELDS) reply.remove(field);
            return reply;
        }
        if (sessionId == null) throw new Failure(401, 200, "Authentication missing: no JSESSIONID cookie");
        if (session == null) throw new Failure(401, 200, "Authentication missing: unknown or expired session");
        if (method.equals("POST") && !session[1].equals(exchange.getRequestHeaders().getFirst("X-XSRF-TOKEN"))) {
            throw new Failure(403, 200, "Authentication missing: X-XSRF-TOKEN header missing or wrong");
        }
        String login = session[0];
        JsonObject user = users.get(login);
        if (call.equals("odhlasit")) {
            sessions.remove(sessionId);
            return new JsonPrimitive("Logged out: " + login);
        }
        exchange.getResponseHeaders().add("Set-Cookie", "XSRF-TOKEN=" + session[1] + "; Path=/");
        switch (call) {
            case "posledniZaznamDochazky":
                return latestRecord(login);
            case "preruseni": {
                Map<String, String> query = query(exchange);
                int count = interruptions.size();
                if (!"true".equals(query.get("vse")) && query.containsKey("pocet")) {
                    count = Math.max(0, Math.min(count, Integer.parseInt(query.get("pocet"))));
                }
                JsonArray list = new JsonArray();
                for (int i = 0; i < count; i++) list.add(interruptions.get(i).deepCopy());
                JsonObject set = new JsonObject();
                set.add("prerusenis", list);
                set.add("posledniZaznam", latestRecord(login));
                return set;
            }
            case "ulozZaznamDochazky":
                return storeRecord(login, readJson(exchange)).deepCopy();
            default: { // pridejWifi
                String hash = readJson(exchange).get("wifiHash").getAsString();
                if (hash.isEmpty()) throw new Failure(400, 0, "wifiHash is empty");
                boolean company = user.getAsJsonArray("firemniWifi").contains(new JsonPrimitive(hash));
                String home = user.has("domovskaWifi") ? user.get("domovskaWifi").getAsString() : "";
                if (!company && home.isEmpty()) user.addProperty("domovskaWifi", home = hash);
                JsonObject wifi = new JsonObject();
                wifi.addProperty("wifiHash", company ? hash : home);
                wifi.addProperty("domovska", !company);
                return wifi;
            }
        }
    }

    /** Checks the Basic authorization header: 201 for wrong credentials, 202 without login permission. */
    private JsonObject checkPassword(HttpExchange exchange) throws Failure {
        String header = exchange.getRequestHeaders().getFirst("Authorization");
        if (header == null || !header.startsWith("Basic ")) {
            throw new Failure(401, 201, "Authentication failed: no Basic authorization");
        }
        String credentials;
        try {
            credentials = new String(Base64.getDecoder().decode(header.substring(6).trim()), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            throw new Failure(401, 201, "Authentication failed: authorization is not Base64");
        }
        int colon = credentials.indexOf(':');
        JsonObject user = colon < 0 ? null : users.get(credentials.substring(0, colon));
        if (user == null || !user.get("heslo").getAsString().equals(credentials.substring(colon + 1))) {
            throw new Failure(401, 201, "Wrong user name or password");
        }
        if (!user.getAsJsonObject("opravneni").get("prihlaseni").getAsBoolean()) {
            throw new Failure(403, 202, "User " + user.get("login").getAsString() + " may not log in to the terminal");
        }
        return user;
    }

    /** Stores a RecordToSend for login and gives it back as a Record with a new id and the full interruption. */
    private JsonObject storeRecord(String login, JsonObject sent) throws Failure {
        long interruptionId = sent.getAsJsonObject("preruseni").get("preruseniId").getAsLong();
        JsonObject interruption = null;
        for (JsonElement candidate : interruptions) {
            if (candidate.getAsJsonObject().get("preruseniId").getAsLong() == interruptionId) {
                interruption = candidate.getAsJsonObject();
            }
        }
        if (interruption == null) throw new Failure(400, 0, "Unknown interruption " + interruptionId);
        String time = sent.get("cas").getAsString();
        parseTime(time);
        JsonObject record = new JsonObject();
        record.addProperty("id", nextRecordId++);
        record.add("preruseni", interruption.deepCopy());
        record.addProperty("cas", time);
        for (String field : RECORD_FIELDS) {
            if (sent.has(field)) record.add(field, sent.get(field));
        }
        records.get(login).add(record);
        return record;
    }

    /** The user's record with the latest time (the later stored one on a tie), or JSON null. */
    private JsonElement latestRecord(String login) throws Failure {
        JsonObject latest = null;
        long latestTime = Long.MIN_VALUE;
        for (JsonObject record : records.get(login)) {
            long time = parseTime(record.get("cas").getAsString());
            if (time >= latestTime) {
                latest = record;
                latestTime = time;
            }
        }
        return latest == null ? JsonNull.INSTANCE : latest.deepCopy();
    }

    private static long parseTime(String time) throws Failure {
        try {
            SimpleDateFormat format = new SimpleDateFormat("dd.MM.yyyy HH:mm:ss");
            format.setLenient(false);
            return format.parse(time).getTime();
        } catch (ParseException e) {
            throw new Failure(400, 0, "Time " + time + " does not match dd.MM.yyyy HH:mm:ss");
        }
    }

    private static JsonObject error(int code, String msg) {
        JsonObject error = new JsonObject();
        error.addProperty("msg", msg);
        error.addProperty("code", code);
        return error;
    }

    private static JsonObject readJson(HttpExchange exchange) throws IOException {
        try (InputStreamReader reader = new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader).getAsJsonObject();
        }
    }

    private static Map<String, String> cookies(HttpExchange exchange) {
        Map<String, String> cookies = new HashMap<>();
        for (String header : exchange.getRequestHeaders().getOrDefault("Cookie", new ArrayList<>())) {
            for (String cookie : header.split(";")) {
                String[] pair = cookie.trim().split("=", 2);
                if (pair.length == 2) cookies.put(pair[0], pair[1]);
            }
        }
        return cookies;
    }

    private static Map<String, String> query(HttpExchange exchange) throws UnsupportedEncodingException {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw == null) return query;
        for (String part : raw.split("&")) {
            String[] pair = part.split("=", 2);
            query.put(URLDecoder.decode(pair[0], "UTF-8"), pair.length == 2 ? URLDecoder.decode(pair[1], "UTF-8") : "");
        }
        return query;
    }

    /** Arguments: port (0 = any free one) and data file. */
    public static void main(String[] args) throws IOException {
        if (args.length != 2) {
            System.err.println("usage: TerminalServer PORT DATA_FILE");
            System.exit(2);
        }
        TerminalServer server = new TerminalServer(Paths.get(args[1]));
        server.start(Integer.parseInt(args[0]));
        System.out.println("Attendance server stand-in on http://127.0.0.1:" + server.getPort());
    }
}
