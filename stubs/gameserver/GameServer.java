// Stand-in for the game server: login auth and create order over HTTP on 127.0.0.1.
// Start: java stubs/gameserver/GameServer.java [port]   (login at /login?, create order at /order?)
package gameserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class GameServer {
    static final String SIGN_SALT = "YOUR_SIGN_SALT";

    public static HttpServer start(int port) throws IOException {
        final Map<String, String> passwords = new ConcurrentHashMap<>();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        // code 0 with account, password and data for a uid whose sign is MD5(appid + uid + ts + salt)
        server.createContext("/login", exchange -> {
            Map<String, String> q = query(exchange);
            String uid = q.get("uid");
            if (uid == null || uid.isEmpty() || !md5(q.get("appid") + uid + q.get("ts") + SIGN_SALT).equals(q.get("sign"))) {
                answer(exchange, "{\"code\":1,\"msg\":\"bad sign\"}");
                return;
            }
            String password = passwords.computeIfAbsent(uid, k -> UUID.randomUUID().toString().replace("-", ""));
            answer(exchange, "{\"code\":0,\"account\":\"bd" + uid + "\",\"password\":\"" + password
                    + "\",\"data\":{\"nikename\":\"player" + uid + "\",\"sex\":\"0\"}}");
        });
        // code 0 with the order's fields
        server.createContext("/order", exchange -> {
            Map<String, String> q = query(exchange);
            if (q.get("order_id") == null || q.get("order_id").isEmpty()) {
                answer(exchange, "{\"code\":2,\"msg\":\"no order\"}");
                return;
            }
            StringBuilder json = new StringBuilder("{\"code\":0");
            for (Map.Entry<String, String> e : q.entrySet()) {
                json.append(",\"").append(e.getKey()).append("\":\"").append(e.getValue().replace("\"", "")).append('"');
            }
            answer(exchange, json.append('}').toString());
        });
        server.start();
        return server;
    }

    // the first value of each key wins
    static Map<String, String> query(HttpExchange exchange) {
        Map<String, String> q = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                q.putIfAbsent(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return q;
    }

    static void answer(HttpExchange exchange, String json) throws IOException {
        System.out.println(exchange.getRequestURI() + " -> " + json);
        byte[] body = json.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    static String md5(String s) {
        try {
            return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8900;
        start(port);
        System.out.println("game server stand-in on http://127.0.0.1:" + port + "/login? and /order?");
    }
}
