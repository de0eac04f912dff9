// Stand-in for TheSportsDB's v1 JSON API (the real service can't be reached here): serves data.json.
package thesportsdb;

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
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class TheSportsDbStandIn {
    private static final Pattern API = Pattern.compile("/api/v1/json/[^/]+/([a-z_]+\\.php)");
    private static String root;    // http://127.0.0.1:PORT
    private static String baseUrl; // root + /api/v1/json/1/
    private static JsonObject data;

    private TheSportsDbStandIn() {
    }

    /** Starts the server once per JVM and returns the base URL the app uses, e.g. http://127.0.0.1:PORT/api/v1/json/1/ */
    public static synchronized String start() {
        if (baseUrl != null) return baseUrl;
        try (Reader in = new InputStreamReader(
                TheSportsDbStandIn.class.getResourceAsStream("/thesportsdb/data.json"), StandardCharsets.UTF_8)) {
            data = JsonParser.parseReader(in).getAsJsonObject();
            HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext("/", TheSportsDbStandIn::handle);
            server.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "thesportsdb-stand-in");
                t.setDaemon(true);
                return t;
            }));
            // The server's dispatcher thread inherits daemon status from the thread that starts it.
            Thread starter = new Thread(server::start);
            starter.setDaemon(true);
            starter.start();
            starter.join();
            root = "http://127.0.0.1:" + server.getAddress().getPort();
            baseUrl = root + "/api/v1/json/1/";
            return baseUrl;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        if (path.startsWith("/images/")) {
            // one placeholder a kind of image: /images/epl-badge.png and /images/arsenal-badge.png are images/badge.png
            try (InputStream in = TheSportsDbStandIn.class.getResourceAsStream(
                    "/thesportsdb/images/" + path.substring(path.lastIndexOf('-') + 1))) {
                // A path with no hyphen keeps its whole path after the folder prefix, so no file
                // is found and the request ends in a 404, while the real service serves each image
                // at its own path.
                if (in != null) {
                    send(ex, "image/png", in.readAllBytes());
                    return;
                }
            }
        }
        Matcher api = API.matcher(path);
        JsonObject answer = api.matches() ? answer(api.group(1), query(ex.getRequestURI().getRawQuery())) : null;
        if (answer != null) {
            // JsonElement.toString() keeps nulls ({"teams":null}, "intHomeScore":null).
            send(ex, "application/json; charset=utf-8", answer.toString().getBytes(StandardCharsets.UTF_8));
        } else {
            ex.sendResponseHeaders(404, -1);
            ex.close();
        }
    }

    private static void send(HttpExchange ex, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, body.length);
        ex.getResponseBody().write(body);
        ex.close();
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw == null) return q;
        for (String pair : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            q.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                    kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        return q;
    }

    /** The answer for one endpoint, or null for an unknown endpoint. */
    private static JsonObject answer(String endpoint, Map<String, String> q) {
        String id = q.getOrDefault("id", "");
        switch (endpoint) {
            case "lookupleague.php": return pick("leagues", "leagues", o -> is(o, "idLeague", id));
            // Unlike the real service, which caps this and the next endpoint at fifteen events,
            // every matching event of the league comes back here, in data.json order, split only
            // by whether intHomeScore is empty.
            case "eventspastleague.php": return pick("events", "events", o -> is(o, "idLeague", id) && scored(o));
            case "eventsnextleague.php": return pick("events", "events", o -> is(o, "idLeague", id) && !scored(o));
            case "lookup_all_teams.php": return pick("teams", "teams", o -> is(o, "idLeague", id));
            case "lookupteam.php": return pick("teams", "teams", o -> is(o, "idTeam", id));
            case "lookupevent.php": return pick("events", "events", o -> is(o, "idEvent", id));
            case "lookupplayer.php": return pick("players", "players", o -> is(o, "idPlayer", id));
            case "lookup_all_players.php": return pick("player", "players", o -> is(o, "idTeam", id));
            case "searchteams.php": {
                String t = norm(q.getOrDefault("t", ""));
                return pick("teams", "teams", o -> !t.isEmpty() && norm(str(o, "strTeam")).contains(t));
            }
            case "searchevents.php": {
                String e = norm(q.getOrDefault("e", ""));
                return pick("event", "events", o -> !e.isEmpty()
                        && norm(str(o, "strHomeTeam") + " vs " + str(o, "strAwayTeam")).contains(e));
            }
            // The real service caps these two team endpoints at five events each; here every
            // matching event comes back, with no limit.
            case "eventslast.php": return pick("results", "events", o -> plays(o, id) && scored(o));
            case "eventsnext.php": return pick("events", "events", o -> plays(o, id) && !scored(o));
            default: return null;
        }
    }

    /** {"field": [matching items of data[list], image paths made absolute]} or {"field": null}. */
    private static JsonObject pick(String field, String list, Predicate<JsonObject> match) {
        JsonArray found = new JsonArray();
        for (JsonElement item : data.getAsJsonArray(list)) {
            if (!match.test(item.getAsJsonObject())) continue;
            JsonObject copy = item.getAsJsonObject().deepCopy();
            for (Map.Entry<String, JsonElement> e : copy.entrySet()) {
                JsonElement v = e.getValue();
                if (v.isJsonPrimitive() && v.getAsJsonPrimitive().isString() && v.getAsString().startsWith("/images/")) {
                    e.setValue(new JsonPrimitive(root + v.getAsString()));
                }
            }
            found.add(copy);
        }
        JsonObject answer = new JsonObject();
        answer.add(field, found.size() == 0 ? JsonNull.INSTANCE : found);
        return answer;
    }

    private static String str(JsonObject o, String key) {
        JsonElement v = o.get(key);
        return v == null || v.isJsonNull() ? "" : v.getAsString();
    }

    private static boolean is(JsonObject o, String key, String value) {
        return str(o, key).equals(value);
    }

    private static boolean scored(JsonObject o) {
        return !str(o, "intHomeScore").isEmpty();
    }

    private static boolean plays(JsonObject o, String team) {
        return is(o, "idHomeTeam", team) || is(o, "idAwayTeam", team);
    }

    private static String norm(String s) {
        return s.replace('_', ' ').toLowerCase(Locale.ROOT);
    }
}
