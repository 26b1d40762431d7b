// Stand-in for the content server of the store: sticker pack zips, pattern zips and the PIP frame API.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

/**
 * Zips are made on request from placeholder PNGs named the way the app looks for them: "<pack>_N.png".
 * The server holds every pack of the app's lists but the sticker pack "yummy" and the pattern "xmas";
 * a pack it lacks answers 404. Frames frame_1..frame_28 each have "frame_N_pip.png" (a ring with a clear
 * middle) and "frame_N_thumb.png".
 */
public final class ContentServer {
    static final String APP = "/ARM/app/PhotoGridTorsaNo/";
    static final List<String> STICKERS = Arrays.asList("emoji", "food", "becool", "chatbubble", "chic", "cool",
            "cutedog", "cutekitty", "cutelove", "cuteweather", "foodsparty", "friends", "lovelypaws", "plants",
            "romanticdate", "romantictrip", "seasonmood", "snap", "stylish", "summer", "sunglasses", "sweetlove",
            "weather");
    static final List<String> PATTERNS = Arrays.asList("autumn", "christmas", "dessert", "doted", "emoji", "fruit",
            "halloween", "kimo", "leopard", "lovegreen", "mommy", "newyear", "rush", "toy", "valentine");

    public static void register(HttpServer server) {
        server.createContext(APP + "NewStickerZip/", ex -> zip(ex, STICKERS));
        server.createContext(APP + "NewPatternZip/", ex -> zip(ex, PATTERNS));
        server.createContext(APP + "pipframe/", ContentServer::frameFile);
        server.createContext("/ARM/api/PhotoGridTorsaNo/getFrameWithShape.php", ContentServer::frameList);
    }

    private static String lastSegment(HttpExchange ex) {
        String path = ex.getRequestURI().getPath();
        return path.substring(path.lastIndexOf('/') + 1);
    }

    private static void zip(HttpExchange ex, List<String> packs) throws IOException {
        String name = lastSegment(ex).replaceFirst("\\.zip$", "");
        if (!packs.contains(name)) {
            send(ex, 404, null, null);
            return;
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            for (int i = 1; i <= 3; i++) {
                zip.putNextEntry(new ZipEntry(name + "_" + i + ".png"));
                zip.write(png(name.hashCode() * 31 + i, false));
                zip.closeEntry();
            }
        }
        send(ex, 200, "application/zip", bytes.toByteArray());
    }

    private static int frameId(String name) {
        try {
            int id = Integer.parseInt(name.replaceFirst("^frame_", ""));
            return name.startsWith("frame_") && id >= 1 && id <= 28 ? id : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static void frameFile(HttpExchange ex) throws IOException {
        String file = lastSegment(ex);
        String[] parts = file.split("_");
        int id = parts.length == 3 ? frameId(parts[0] + "_" + parts[1]) : 0;
        if (id == 0 || !(parts[2].equals("pip.png") || parts[2].equals("thumb.png"))) {
            send(ex, 404, null, null);
            return;
        }
        send(ex, 200, "image/png", png(id * 7919, parts[2].equals("pip.png")));
    }

    /** Form fields app_id, directory_name, image_name; answers the frame's files as FileInfo JSON. */
    private static void frameList(HttpExchange ex) throws IOException {
        Map<String, String> form = form(ex);
        String frame = form.getOrDefault("image_name", "");
        StringBuilder json = new StringBuilder("[");
        if (frameId(frame) > 0 && "pipframe".equals(form.get("directory_name"))) {
            String base = "http://" + ex.getRequestHeaders().getFirst("Host") + APP + "pipframe/";
            for (String kind : new String[]{"pip", "thumb"}) {
                String file = frame + "_" + kind + ".png";
                json.append(json.length() > 1 ? "," : "").append("{\"image_name\":\"").append(file)
                        .append("\",\"image_url\":\"").append(base).append(file).append("\"}");
            }
        }
        send(ex, 200, "application/json", json.append("]").toString().getBytes(StandardCharsets.UTF_8));
    }

    /** The fields of a form-encoded request body. */
    static Map<String, String> form(HttpExchange ex) throws IOException {
        Map<String, String> form = new HashMap<>();
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv.length == 2) {
                form.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    /** A 64x64 PNG of one colour; as a ring (clear middle) when ring is set. */
    static byte[] png(int seed, boolean ring) throws IOException {
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_ARGB);
        int colour = 0xFF000000 | (seed * 0x9E3779B1 >>> 8);
        for (int y = 0; y < 64; y++) {
            for (int x = 0; x < 64; x++) {
                boolean middle = x >= 12 && x < 52 && y >= 12 && y < 52;
                image.setRGB(x, y, ring && middle ? 0 : colour);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        if (type != null) {
            ex.getResponseHeaders().set("Content-Type", type);
        }
        ex.sendResponseHeaders(code, body == null ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            if (body != null) {
                out.write(body);
            }
        }
    }
}
