// Stand-in for the news service the app downloads from (not the real service): serves articles.json and images on 127.0.0.1:80.
package newsservice;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.Executors;

public final class NewsService {
    /**
     * The path is relative to the working directory, so the service must run from the project
     * root.
     */
    private static final Path ROOT = Paths.get("stubs", "newsservice");
    private static HttpServer server;

    private NewsService() {
    }

    /**
     * A second call returns at once, and the server is never stopped.
     */
    public static synchronized void start() throws IOException {
        if (server != null) {
            return;
        }
        // Port 80 needs extra rights on most systems, and a backlog of 0 takes the system default.
        HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        s.createContext("/", NewsService::handle);
        s.setExecutor(Executors.newFixedThreadPool(4));
        s.start();
        server = s;
    }

    private static void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.equals("/api/articles")) {
                send(ex, 200, "application/json; charset=utf-8",
                        articles(ex.getRequestURI().getRawQuery()).getBytes(StandardCharsets.UTF_8));
                return;
            }
            // The path drops its leading slash so it resolves under ROOT, and any path holding ..
            // gets 404 before a file is read.
            Path file = ROOT.resolve(path.substring(1));
            if (!path.contains("..") && Files.isRegularFile(file)) {
                send(ex, 200, "image/png", Files.readAllBytes(file));
            } else {
                send(ex, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
            }
        } finally {
            ex.close();
        }
    }

    private static String articles(String query) throws IOException {
        Set<String> wanted = new HashSet<>();
        if (query != null) {
            // Only c and c[] count, and repeats add up: c=Siasa&c[]=Biashara asks for both, and no
            // c gives every article.
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                if (eq < 0) {
                    continue;
                }
                String key = URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8);
                if (key.equals("c") || key.equals("c[]")) {
                    wanted.add(URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        JsonArray all = JsonParser.parseString(
                Files.readString(ROOT.resolve("articles.json"), StandardCharsets.UTF_8)).getAsJsonArray();
        JsonArray results = new JsonArray();
        for (JsonElement e : all) {
            JsonObject a = e.getAsJsonObject();
            if (wanted.isEmpty() || wanted.contains(a.get("category").getAsString())) {
                results.add(a);
            }
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("status", 200);
        answer.addProperty("total", results.size());
        answer.add("results", results);
        return answer.toString();
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        // A body of length 0 is sent chunked, because HttpServer reads 0 as an unknown length.
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
