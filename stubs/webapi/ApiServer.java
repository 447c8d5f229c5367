// A stand-in for the app's web API, which can't be had here: it serves the functions
// WebServiceCall names (POST, form-encoded params) from a JSON data file.
package webapi;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ApiServer {
    /** Functions that only keep what they are sent, with the fields each one needs. */
    private static final Map<String, List<String>> SAVES = Map.of(
            "SaveDeviceID", List.of("AppID", "TokenID"),
            "SaveFeedBack", List.of("AppID", "Message", "Name"),
            "SongSuggesstion", List.of("AppID", "PenalID", "Song", "Name", "deviceID"),
            "UpdateNoticficationViews", List.of("NoticficationID"));

    public final List<Map<String, String>> requests = Collections.synchronizedList(new ArrayList<>());
    public final Map<String, Integer> views = new ConcurrentHashMap<>();
    private final JsonObject data;
    private final HttpServer server;

    private ApiServer(int port, String dataFile) throws IOException {
        data = JsonParser.parseString(Files.readString(Path.of(dataFile))).getAsJsonObject();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
    }

    public static ApiServer start(int port, String dataFile) throws IOException {
        ApiServer api = new ApiServer(port, dataFile);
        api.server.start();
        return api;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        ApiServer api = start(Integer.parseInt(args[0]), args[1]);
        System.out.println("ApiServer listening on http://"
                + InetAddress.getLoopbackAddress().getHostAddress() + ":" + api.port() + "/");
    }

    private void handle(HttpExchange exchange) throws IOException {
        try (exchange) {
            String path = exchange.getRequestURI().getPath();
            String function = path.substring(path.lastIndexOf('/') + 1);
            Map<String, String> params = parseForm(
                    new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            Map<String, String> record = new LinkedHashMap<>(params);
            record.put("function", function);
            requests.add(record);
            System.out.println(function + " " + params);

            String reply = reply(function, params);
            byte[] body = (reply == null ? "Unknown function" : reply).getBytes(StandardCharsets.UTF_8);
            String type = reply != null && reply.startsWith("{") ? "application/json" : "text/plain";
            exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
            exchange.sendResponseHeaders(reply == null ? 404 : 200, body.length == 0 ? -1 : body.length);
            exchange.getResponseBody().write(body);
        }
    }

    /** The reply body for a function, or null when the function is unknown. */
    private String reply(String function, Map<String, String> p) {
        return switch (function) {
            case "GetAppSettingsByAppID" -> {
                JsonArray found = filter("AppSettings", "ID", p.get("ApplicID"));
                yield found.isEmpty() ? "" : found.get(0).toString();
            }
            case "GetAllPenalByAppID" -> wrap("Penal", filter("Penal", "AppID", p.get("AppID")));
            case "GetTopPenalItems" -> wrap("TopSongs", filter("TopSongs", "AppID", p.get("AppID")));
            case "GetAllPenalItemsByPenalID" -> {
                JsonArray found = filter("Penal", "ID", p.get("PenalID"));
                yield wrap("PenalItems", found.isEmpty()
                        ? new JsonArray() : found.get(0).getAsJsonObject().getAsJsonArray("PenalItem"));
            }
            case "GetAllSongsByPenalItemID" ->
                    wrap("Songs", filter("Songs", "PenalItemID", p.get("PenalItemID")));
            default -> save(function, p);
        };
    }

    /** "OK" when a saving function got all its fields, "NO" when not, null for unknown functions. */
    private String save(String function, Map<String, String> p) {
        if (!SAVES.containsKey(function)) {
            return null;
        }
        if (SAVES.get(function).stream().anyMatch(field -> p.getOrDefault(field, "").isEmpty())) {
            return "NO";
        }
        if (function.equals("UpdateNoticficationViews")) {
            views.merge(p.get("NoticficationID"), 1, Integer::sum);
        }
        return "OK";
    }

    /** The elements of the data array under key whose field, read as a string, equals value. */
    private JsonArray filter(String key, String field, String value) {
        JsonArray out = new JsonArray();
        JsonArray array = data.getAsJsonArray(key);
        for (JsonElement element : array == null ? new JsonArray() : array) {
            JsonElement f = element.getAsJsonObject().get(field);
            if (f != null && !f.isJsonNull() && f.getAsString().equals(value)) {
                out.add(element);
            }
        }
        return out;
    }

    private static String wrap(String key, JsonArray list) {
        JsonObject object = new JsonObject();
        object.add(key, list);
        return object.toString();
    }

    private static Map<String, String> parseForm(String body) {
        Map<String, String> params = new LinkedHashMap<>();
        for (String pair : body.split("&")) {
            if (!pair.isEmpty()) {
                String[] kv = pair.split("=", 2);
                params.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                        kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
        }
        return params;
    }
}
