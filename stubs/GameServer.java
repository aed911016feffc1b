/*
 * Stand-in for the game's servers (a game's server is not rebuilt here): scores.example,
 * adserver.example, adstats.example on http (port 80) and suggest.example and adserver.example's
 * app list on https (port 443), all on 127.0.0.1. stubs/hosts points the names here. Every reply is worked out from the request,
 * every request is logged to requests.log, and what the servers keep (best scores, counts,
 * suggestions) is written to state.properties, both in the work folder.
 *
 * Run: java stubs/GameServer.java <data folder> <work folder>, with server.p12 (the https key)
 * in the work folder. The Maven build does this before the tests.
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Writer;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class GameServer {
    static final char[] PASSWORD = "changeit".toCharArray();
    static Path data, work;
    static final Properties state = new Properties();

    public static void main(String[] args) throws Exception {
        data = Paths.get(args[0]);
        work = Paths.get(args[1]);
        if (Files.exists(work.resolve("state.properties"))) {
            try (InputStream in = Files.newInputStream(work.resolve("state.properties"))) {
                state.load(in);
            }
        }
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(work.resolve("server.p12"))) {
            keys.load(in, PASSWORD);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, PASSWORD);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);

        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        http.createContext("/", GameServer::handle);
        https.createContext("/", GameServer::handle);
        http.start();
        https.start();
    }

    static synchronized void handle(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String path = exchange.getRequestURI().getPath();
        String scheme = exchange instanceof HttpsExchange ? "https://" : "http://";
        log(exchange.getRequestMethod() + " " + scheme + exchange.getRequestHeaders().getFirst("Host") + path + " " + body);
        Map<String, String> form = parse(body);
        String type = "text/html; charset=utf-8";
        byte[] reply;
        switch (path) {
            case "/webservice_files/testingscore.php":
                reply = bytes(score(form.get("gamename"), form.get("score")));
                break;
            case "/webservice_files/appview_for_ads.php":
                type = "application/json; charset=utf-8";
                reply = bytes("{\"json\":" + new String(Files.readAllBytes(data.resolve("ads.json")), StandardCharsets.UTF_8).trim() + "}");
                break;
            case "/webservice_files/appview_clicks.php":
                reply = bytes(count("clicks." + form.get("PACKAGE")));
                break;
            case "/webservice_files/appview_fb_ad_load.php":
                reply = bytes(count("loads." + form.get("PACKAGE") + "." + form.get("BORI")));
                break;
            case "/apps/suggest.php":
                reply = bytes(suggest(form));
                break;
            default:
                Path image = data.resolve(path.substring(path.lastIndexOf('/') + 1));
                if (!path.startsWith("/images/") || !path.endsWith(".png") || !Files.isRegularFile(image)) {
                    send(exchange, 404, type, bytes("not found"));
                    return;
                }
                type = "image/png";
                reply = Files.readAllBytes(image);
        }
        send(exchange, 200, type, reply);
    }

    /** A score above the best becomes the best ("got=score"); any other gets "=best". */
    static String score(String game, String score) throws IOException {
        int value;
        try {
            value = Integer.parseInt(score);
        } catch (NumberFormatException e) {
            return "!";
        }
        if (game == null || game.isEmpty()) {
            return "!";
        }
        String best = state.getProperty("best." + game);
        if (best == null || value > Integer.parseInt(best)) {
            state.setProperty("best." + game, "" + value);
            save();
            return "got=" + value;
        }
        return "=" + best;
    }

    static String count(String key) throws IOException {
        String count = "" + (Integer.parseInt(state.getProperty(key, "0")) + 1);
        state.setProperty(key, count);
        save();
        return count;
    }

    static String suggest(Map<String, String> form) throws IOException {
        String n = count("suggestions");
        for (Map.Entry<String, String> field : form.entrySet()) {
            state.setProperty("suggestion." + n + "." + field.getKey(), field.getValue());
        }
        save();
        return "Thank you, " + form.get("NAME") + ", for your suggestion.";
    }

    static Map<String, String> parse(String body) {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    static void save() throws IOException {
        try (Writer out = Files.newBufferedWriter(work.resolve("state.properties"))) {
            state.store(out, "kept by the stand-in game server");
        }
    }

    static void log(String line) throws IOException {
        Files.write(work.resolve("requests.log"), bytes(line + "\n"), StandardOpenOption.CREATE, StandardOpenOption.APPEND);
    }

    static byte[] bytes(String text) {
        return text.getBytes(StandardCharsets.UTF_8);
    }

    static void send(HttpExchange exchange, int status, String type, byte[] reply) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, reply.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply);
        }
    }
}
