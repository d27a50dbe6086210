/*
 * Stand-in for the IPTV panel server the app logs in to, and for the TMDB-style movie details API
 * that ContentDetailLoader calls. It is not part of the app: a small HTTP server on 127.0.0.1 built
 * on the JDK's com.sun.net.httpserver, answering from the accounts and catalogue in
 * stubs/panel/panel-data.json and from the request.
 *
 * Panel calls (the app's LoginManager and ImportPresenter):
 *   GET /apicall2?deviceUser=U&devicePass=P                 login: user_info, device_info, server_info
 *   GET /playlist?deviceUser=U&devicePass=P&type=api-vod    the account's movies
 *   GET /playlist?deviceUser=U&devicePass=P&type=api-live   the account's channels
 *   GET /apicall2?deviceUser=U&devicePass=P&cmd=getEpgData  programmes of the account's channels
 * A wrong user or password answers 401, an inactive account 403.
 * Details calls (ContentDetailLoader), each with api_key: GET /movie/ID, /movie/ID/credits,
 * /movie/ID/videos, /search/movie?query=TEXT.
 *
 * Start: mvn -q test-compile exec:java -Dexec.classpathScope=test
 *          -Dexec.mainClass=com.pelrolix.mtopprotvbox.panel.PanelServer -Dexec.args="8080"
 * Tests: PanelServer server = PanelServer.start(0); ... server.url() ...; server.stop();
 */
package com.pelrolix.mtopprotvbox.panel;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Answers the panel and details routes from one JSON object, read once at construction, and starts
 * listening before the constructor returns. handle routes on the path. Panel calls first check the
 * account's password and active flag, then build a login, playlist or programme reply. Details
 * calls go to details. Replies that name a server, the login's server_info and relative play URLs,
 * take their host and port from the request's Host header, so clients come back to this same
 * instance. Any RuntimeException while building a reply is sent as a 400 error.
 */
public class PanelServer {
    public static final String DATA_FILE = "stubs/panel/panel-data.json";
    /** How programme start and stop times are written; AppUtils.toMillis reads them back. */
    public static final String EPG_TIME_FORMAT = "yyyy/MM/dd HH:mm:ss";

    private final HttpServer server;
    private final JsonObject data;

    private PanelServer(int port, String dataFile) throws IOException {
        try (Reader reader = new InputStreamReader(Files.newInputStream(Paths.get(dataFile)), StandardCharsets.UTF_8)) {
            data = new JsonParser().parse(reader).getAsJsonObject();
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts the stand-in on the port (0: any free one) with the data file in stubs/panel. */
    public static PanelServer start(int port) throws IOException {
        return new PanelServer(port, DATA_FILE);
    }

    /** The address a user types into the login screen, e.g. http://127.0.0.1:8080/ */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        PanelServer panel = new PanelServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080,
                args.length > 1 ? args[1] : DATA_FILE);
        System.out.println("Panel stand-in listening on " + panel.url() + " (data " + (args.length > 1 ? args[1] : DATA_FILE) + "); Ctrl+C stops it");
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
        String path = exchange.getRequestURI().getPath();
        try {
            if (path.equals("/apicall2") || path.equals("/playlist")) {
                JsonObject account = findAccount(query.get("deviceUser"));
                if (account == null || !account.get("password").getAsString().equals(query.get("devicePass"))) {
                    send(exchange, 401, error("Wrong user or password"));
                } else if (!account.get("active").getAsBoolean()) {
                    send(exchange, 403, error("Account inactive"));
                } else if (path.equals("/playlist")) {
                    String type = query.get("type");
                    if ("api-vod".equals(type)) {
                        send(exchange, 200, pick("movies", "movie_id", account.getAsJsonArray("movies"), exchange));
                    } else if ("api-live".equals(type)) {
                        send(exchange, 200, pick("channels", "channel_id", account.getAsJsonArray("channels"), exchange));
                    } else {
                        send(exchange, 400, error("Unknown playlist type"));
                    }
                } else if (query.get("cmd") == null) {
                    send(exchange, 200, login(account, exchange));
                } else if (query.get("cmd").equals("getEpgData")) {
                    send(exchange, 200, programmes(account.getAsJsonArray("channels")));
                } else {
                    send(exchange, 400, error("Unknown cmd"));
                }
            } else if (path.startsWith("/movie/") || path.equals("/search/movie")) {
                details(exchange, path, query);
            } else {
                send(exchange, 404, error("Not found"));
            }
        } catch (RuntimeException e) {
            send(exchange, 400, error(String.valueOf(e.getMessage())));
        }
    }

    private JsonObject login(JsonObject account, HttpExchange exchange) {
        JsonObject reply = new JsonObject();
        reply.addProperty("status", "ok");
        JsonObject userInfo = new JsonObject();
        for (String key : new String[]{"name", "email", "phone", "country", "city", "address"}) {
            userInfo.add(key, account.get(key));
        }
        reply.add("user_info", userInfo);
        JsonObject deviceInfo = new JsonObject();
        for (String key : new String[]{"username", "password", "user_id", "is_vip", "active", "device_pin", "end_date", "protocol"}) {
            deviceInfo.add(key, account.get(key));
        }
        reply.add("device_info", deviceInfo);
        // The one server of the list is this stand-in, at the host and port the request came to.
        String[] host = hostAndPort(exchange);
        JsonObject server = new JsonObject();
        server.addProperty("server_ip", host[0]);
        server.addProperty("server_port", host[1]);
        JsonObject serverInfo = new JsonObject();
        serverInfo.add("1", server);
        reply.add("server_info", serverInfo);
        return reply;
    }

    /** The items of the catalogue list whose idKey is among the account's ids; relative play URLs point at this server. */
    private JsonArray pick(String list, String idKey, JsonArray ids, HttpExchange exchange) {
        String[] host = hostAndPort(exchange);
        String base = "http://" + host[0] + (host[1].isEmpty() ? "" : ":" + host[1]) + "/";
        JsonArray result = new JsonArray();
        for (JsonElement element : data.getAsJsonArray(list)) {
            JsonObject item = element.getAsJsonObject().deepCopy();
            if (ids.contains(item.get(idKey))) {
                String playUrl = item.get("playUrl").getAsString();
                if (!playUrl.startsWith("http")) {
                    item.addProperty("playUrl", base + playUrl);
                }
                result.add(item);
            }
        }
        return result;
    }

    /**
     * Programmes of the given channels. Each programme's offset_minutes counts from the start of the
     * current hour, so the schedule always has a programme on air now and the ones after it.
     */
    private JsonArray programmes(JsonArray channelIds) {
        Calendar hour = Calendar.getInstance();
        hour.set(Calendar.MINUTE, 0);
        hour.set(Calendar.SECOND, 0);
        hour.set(Calendar.MILLISECOND, 0);
        SimpleDateFormat format = new SimpleDateFormat(EPG_TIME_FORMAT, Locale.US);
        JsonArray result = new JsonArray();
        JsonArray programmes = data.getAsJsonArray("programmes");
        for (int i = 0; i < programmes.size(); i++) {
            JsonObject programme = programmes.get(i).getAsJsonObject();
            if (!channelIds.contains(programme.get("channel_id"))) {
                continue;
            }
            long start = hour.getTimeInMillis() + programme.get("offset_minutes").getAsLong() * 60000L;
            long minutes = programme.get("minutes").getAsLong();
            JsonObject item = new JsonObject();
            item.addProperty("id", String.valueOf(i + 1));
            item.addProperty("channel_id", programme.get("channel_id").getAsString());
            item.addProperty("start", format.format(start));
            item.addProperty("stop", format.format(start + minutes * 60000L));
            item.addProperty("duration", String.valueOf(minutes * 60));
            item.add("name", programme.get("name"));
            item.add("descr", programme.get("descr"));
            item.add("category", programme.get("category"));
            result.add(item);
        }
        return result;
    }

    private void details(HttpExchange exchange, String path, Map<String, String> query) throws IOException {
        // Any non-empty api_key passes, unlike TMDB, which answers 401 for a key it does not
        // recognise.
        if (query.get("api_key") == null || query.get("api_key").isEmpty()) {
            send(exchange, 401, statusMessage("Invalid API key"));
            return;
        }
        JsonArray movies = data.getAsJsonArray("details");
        if (path.equals("/search/movie")) {
            String text = query.containsKey("query") ? query.get("query").toLowerCase(Locale.US) : "";
            JsonArray results = new JsonArray();
            for (JsonElement movie : movies) {
                if (!text.isEmpty() && movie.getAsJsonObject().get("title").getAsString().toLowerCase(Locale.US).contains(text)) {
                    results.add(summary(movie.getAsJsonObject()));
                }
            }
            JsonObject reply = new JsonObject();
            // Every match comes back in a single page, unlike TMDB, which splits search results
            // into pages of 20.
            reply.addProperty("page", 1);
            reply.add("results", results);
            reply.addProperty("total_results", results.size());
            reply.addProperty("total_pages", 1);
            send(exchange, 200, reply);
            return;
        }
        String[] parts = path.split("/");
        JsonObject movie = null;
        for (JsonElement element : movies) {
            if (parts.length > 2 && element.getAsJsonObject().get("id").getAsString().equals(parts[2])) {
                movie = element.getAsJsonObject();
            }
        }
        if (movie == null || parts.length > 4) {
            send(exchange, 404, statusMessage("The resource you requested could not be found."));
        } else if (parts.length == 3) {
            send(exchange, 200, summary(movie));
        } else if (parts[3].equals("credits")) {
            JsonObject reply = new JsonObject();
            reply.add("id", movie.get("id"));
            reply.add("cast", movie.get("cast"));
            reply.add("crew", movie.get("crew"));
            send(exchange, 200, reply);
        } else if (parts[3].equals("videos")) {
            JsonObject reply = new JsonObject();
            reply.add("id", movie.get("id"));
            reply.add("results", movie.get("videos"));
            send(exchange, 200, reply);
        } else {
            send(exchange, 404, statusMessage("The resource you requested could not be found."));
        }
    }

    /** A details movie without its credits and videos, as movie/ID and search list it. */
    private static JsonObject summary(JsonObject movie) {
        JsonObject copy = movie.deepCopy();
        copy.remove("cast");
        copy.remove("crew");
        copy.remove("videos");
        return copy;
    }

    private JsonObject findAccount(String username) {
        for (JsonElement element : data.getAsJsonArray("accounts")) {
            if (element.getAsJsonObject().get("username").getAsString().equals(username)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    /** Host and port (empty when the Host header has none) the client used to reach this server. */
    private String[] hostAndPort(HttpExchange exchange) {
        String host = exchange.getRequestHeaders().getFirst("Host");
        if (host == null) {
            return new String[]{"127.0.0.1", String.valueOf(server.getAddress().getPort())};
        }
        int colon = host.lastIndexOf(':');
        return colon < 0 ? new String[]{host, ""} : new String[]{host.substring(0, colon), host.substring(colon + 1)};
    }

    private static JsonObject error(String message) {
        JsonObject reply = new JsonObject();
        reply.addProperty("status", "error");
        reply.addProperty("error", message);
        return reply;
    }

    private static JsonObject statusMessage(String message) {
        JsonObject reply = new JsonObject();
        reply.addProperty("status_message", message);
        return reply;
    }

    private static Map<String, String> parseQuery(String rawQuery) {
        Map<String, String> query = new HashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int equals = pair.indexOf('=');
                try {
                    query.put(URLDecoder.decode(equals < 0 ? pair : pair.substring(0, equals), "UTF-8"),
                            equals < 0 ? "" : URLDecoder.decode(pair.substring(equals + 1), "UTF-8"));
                } catch (java.io.UnsupportedEncodingException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        return query;
    }

    private static void send(HttpExchange exchange, int code, JsonElement body) throws IOException {
        byte[] bytes = new Gson().toJson(body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
