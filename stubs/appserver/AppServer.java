// Stand-in for the app's own server, which webservices.registerToken posts to: it keeps each registration it is sent
// (email and token) and answers whether it took it (200 "true", else 400 "false"). Listens on this machine only.
// Start: java stubs/appserver/AppServer.java [port]   (port 8080 by default)
package appserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AppServer {
    /** Email to token, the latest registration of each email. */
    public static final Map<String, String> registrations = new ConcurrentHashMap<>();

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        start(port);
        System.out.println("App server stand-in on http://localhost:" + port + "/register");
    }

    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/register", AppServer::register);
        server.start();
        return server;
    }

    private static void register(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
            String[] nameValue = pair.split("=", 2);
            if (nameValue.length == 2) {
                form.put(nameValue[0], URLDecoder.decode(nameValue[1], StandardCharsets.UTF_8));
            }
        }
        String email = form.get("email");
        String token = form.get("token");
        boolean taken = "POST".equals(exchange.getRequestMethod())
                && email != null && !email.isEmpty() && token != null && !token.isEmpty();
        if (taken) {
            registrations.put(email, token);
            System.out.println("registered " + email + " " + token);
        }
        byte[] body = String.valueOf(taken).getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(taken ? 200 : 400, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
