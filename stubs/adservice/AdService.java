// Stand-in for the ad web service at the ad screen's HOST_URL, which can't be reached from here,
// on the JDK's HTTP server. Run from the project's root: java stubs/adservice/AdService.java PORT
// It hands out the ads of ads.txt beside it (name,package a line) and counts clicks on them.
package adservice;

import static java.nio.charset.StandardCharsets.UTF_8;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.StringJoiner;
import java.util.concurrent.ConcurrentHashMap;

public class AdService {
    static final Path DIR = Path.of("stubs", "adservice");
    /** Clicks per "package adtype=N". */
    public static final Map<String, Integer> clicks = new ConcurrentHashMap<>();

    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        String base = "http://localhost:" + port + "/prank_adservice/";
        server.createContext("/prank_adservice/getadinterstitial.php", ex -> {
            String asking = form(ex).get("packagename");
            StringJoiner data = new StringJoiner(",");
            for (String line : Files.readAllLines(DIR.resolve("ads.txt"))) {
                String[] ad = line.split(",");
                if (!ad[1].equals(asking)) {
                    data.add("{\"app_name\":\"" + ad[0] + "\",\"package_name\":\"" + ad[1]
                            + "\",\"app_icon\":\"" + base + "icon.png\"}");
                }
            }
            String json = data.length() == 0 ? "{\"success\":0}" : "{\"success\":1,\"data\":[" + data + "]}";
            send(ex, "application/json", json.getBytes(UTF_8));
        });
        server.createContext("/prank_adservice/updatecount.php", ex -> {
            Map<String, String> form = form(ex);
            String key = form.get("clickedpackagename") + " adtype=" + form.get("adtype");
            System.out.println("clicks on " + key + ": " + clicks.merge(key, 1, Integer::sum));
            send(ex, "application/json", "{\"success\":1}".getBytes(UTF_8));
        });
        server.createContext("/prank_adservice/icon.png",
                ex -> send(ex, "image/png", Files.readAllBytes(DIR.resolve("icon.png"))));
        server.start();
        return server;
    }

    static Map<String, String> form(HttpExchange ex) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String pair : new String(ex.getRequestBody().readAllBytes(), UTF_8).split("&")) {
            String[] kv = pair.split("=", 2);
            form.put(kv[0], URLDecoder.decode(kv[1], UTF_8));
        }
        return form;
    }

    static void send(HttpExchange ex, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, body.length);
        ex.getResponseBody().write(body);
        ex.close();
    }

    public static void main(String[] args) throws IOException {
        start(Integer.parseInt(args[0]));
        System.out.println("ad service stand-in on http://localhost:" + args[0] + "/prank_adservice/");
    }
}
