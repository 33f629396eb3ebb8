/*
 * Stand-in for the app's own server, which can't be had: the HTTP side of AppServer on
 * 127.0.0.1:7080. The app reaches it through -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=7080,
 * so requests come in proxy form (absolute URLs) and are told apart by path alone:
 *   .../imgresize?w=&h=&avatar=<id>   the uploaded image's bytes (404 when there is none)
 *   /plugins/buzz/droid?...            the GCM registration, recorded
 *   /ad                                the banner ad JSON that MainAdTask reads
 *   /banner.png                        the banner picture the ad names
 *   /admin/grantPremium?user=U, /admin/grantBadge?user=U&badge=active|fav,
 *   /admin/giveFlower?from=A&to=B, /admin/token?user=U, /admin/gcm   test hooks
 */
package stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import javax.imageio.ImageIO;

import unnamed.JsonObjectWrapper;

final class HttpSide implements HttpHandler {
    private final AppServer server;
    private byte[] banner;

    private HttpSide(AppServer server) {
        this.server = server;
    }

    static void start(AppServer server) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress(AppServer.loopback(), AppServer.HTTP_PORT), 0);
        http.createContext("/", new HttpSide(server));
        http.setExecutor(Executors.newCachedThreadPool(body -> {
            Thread t = new Thread(body, "stand-in server http");
            t.setDaemon(true);
            return t;
        }));
        // started from a daemon thread, so that its dispatcher thread is a daemon too
        try {
            AppServer.daemon("stand-in server http start", http::start).join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        try {
            AppServer.readAll(exchange.getRequestBody());
            URI uri = exchange.getRequestURI();
            String path = uri.getPath() == null ? "" : uri.getPath();
            Map<String, String> query = query(uri.getRawQuery());
            if (path.endsWith("/imgresize")) {
                AppServer.Image image = server.image(query.get("avatar"));
                if (image == null) {
                    send(exchange, 404, "text/plain", "no such image".getBytes(StandardCharsets.UTF_8));
                } else {
                    send(exchange, 200, image.ctype, image.data);
                }
            } else if (path.startsWith("/plugins/buzz/droid")) {
                server.recordGcm(uri.getRawQuery());
                send(exchange, 200, "text/plain", "ok".getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/admin/")) {
                try {
                    String body = server.adminLocal(path.substring("/admin/".length()), query);
                    send(exchange, 200, "text/plain", body.getBytes(StandardCharsets.UTF_8));
                } catch (IllegalArgumentException e) {
                    send(exchange, 404, "text/plain", String.valueOf(e.getMessage()).getBytes(StandardCharsets.UTF_8));
                }
            } else if (path.equals("/ad")) {
                String base = uri.getHost() != null ? "http://" + uri.getRawAuthority()
                        : "http://" + exchange.getRequestHeaders().getFirst("Host");
                String ad = new JsonObjectWrapper().put("result", "ok").put("img", base + "/banner.png")
                        .put("link", base + "/").toString();
                send(exchange, 200, "application/json", ad.getBytes(StandardCharsets.UTF_8));
            } else if (path.equals("/banner.png")) {
                send(exchange, 200, "image/png", banner());
            } else {
                send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } finally {
            exchange.close();
        }
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> query(String raw) throws UnsupportedEncodingException {
        Map<String, String> map = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    map.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
        return map;
    }

    /** A plain 320x50 two-tone strip; drawn once, no fonts needed. */
    private synchronized byte[] banner() throws IOException {
        if (banner == null) {
            BufferedImage image = new BufferedImage(320, 50, BufferedImage.TYPE_INT_RGB);
            for (int y = 0; y < 50; y++) {
                for (int x = 0; x < 320; x++) {
                    image.setRGB(x, y, y < 4 || y > 45 ? 0xffffff : 0xd81b60);
                }
            }
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ImageIO.write(image, "png", bytes);
            banner = bytes.toByteArray();
        }
        return banner;
    }
}
