// Stand-in for the app-list server of com.brilezo.lib (more apps, share apps, popup app, install count):
// answers the four calls of com.brilezo.lib.utils.ApiInterface from apps.json (or the file named by the
// `applist.data` system property), filtered by the request, and serves plain PNGs for the icon and banner URLs.
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Base64;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class AppListServer {
    static final String PATH = "/ARM/api/MoreApps/";
    private static final Map<String, Integer> INSTALLS = new ConcurrentHashMap<>();

    public static void register(HttpServer server) {
        server.createContext(PATH, AppListServer::handle);
    }

    /** Installs counted for a package so far. */
    public static int installCount(String packageName) {
        return INSTALLS.getOrDefault(packageName, 0);
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring(PATH.length());
        if (name.startsWith("img/")) {
            ContentServer.send(exchange, 200, "image/png", ContentServer.png(name.hashCode(), false));
            return;
        }
        Map<String, String> form = ContentServer.form(exchange);
        JsonObject data = new Gson().fromJson(new String(Files.readAllBytes(Paths.get(
                System.getProperty("applist.data", "stubs/host/standin/apps.json"))), StandardCharsets.UTF_8), JsonObject.class);
        boolean knownKey = data.getAsJsonArray("keys").contains(new JsonPrimitive(String.valueOf(form.get("app_key"))));
        String base = "http://" + exchange.getRequestHeaders().getFirst("Host") + PATH;
        JsonObject answer = new JsonObject();
        JsonArray result = new JsonArray();
        switch (name) {
            case "getAppCategory.php":
                result = data.getAsJsonArray("categories");
                break;
            case "getAppListByCatId.php":
            case "getPopupApps.php":
                for (JsonElement app : data.getAsJsonArray("apps")) {
                    JsonObject a = app.getAsJsonObject();
                    boolean wanted = name.equals("getPopupApps.php") ? a.has("popup")
                            : a.get("catId").getAsString().equals(form.get("cat_id"));
                    if (knownKey && wanted) {
                        JsonObject copy = new JsonObject();
                        for (Map.Entry<String, JsonElement> e : a.entrySet()) {
                            boolean image = e.getKey().equals("icon") || e.getKey().equals("banner");
                            copy.addProperty(e.getKey(), (image ? base : "") + e.getValue().getAsString());
                        }
                        result.add(copy);
                    }
                }
                break;
            case "postApplicationCount.php":
                String pkg = form.getOrDefault("package_name", "");
                boolean valid = knownKey && !pkg.isEmpty() && !form.getOrDefault("app_name", "").isEmpty();
                try {
                    valid &= Base64.getMimeDecoder().decode(form.getOrDefault("app_icon", "")).length > 0;
                } catch (IllegalArgumentException e) {
                    valid = false;
                }
                answer.addProperty("status", valid ? "1" : "0");
                answer.addProperty("message", valid ? "Installs of " + pkg + ": " + INSTALLS.merge(pkg, 1, Integer::sum)
                        : "Missing or wrong fields");
                ContentServer.send(exchange, 200, "application/json", answer.toString().getBytes(StandardCharsets.UTF_8));
                return;
            default:
                ContentServer.send(exchange, 404, null, null);
                return;
        }
        answer.addProperty("status", knownKey || name.equals("getAppCategory.php") ? "1" : "0");
        answer.add("result", result);
        ContentServer.send(exchange, 200, "application/json", answer.toString().getBytes(StandardCharsets.UTF_8));
    }
}
