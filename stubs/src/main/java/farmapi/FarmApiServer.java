// Stand-in for the farm API server (a server this project can't have): a small HTTP server on this
// machine that keeps the goat records each farm holds and answers the calls network.ApiService
// makes. Start it, add the records it should hold, and point the preference api_base_url at
// getBaseUrl().
package farmapi;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class FarmApiServer {

    private final HttpServer server;
    private final Map<String, Set<String>> goatsByFarm = new ConcurrentHashMap<>();

    public FarmApiServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/farms/", this::handle);
        server.start();
    }

    public String getBaseUrl() {
        return "http://localhost:" + server.getAddress().getPort() + "/";
    }

    /** The farm's server holds this goat from now on. */
    public void addGoat(String farmId, String goatUid) {
        goatsByFarm.computeIfAbsent(farmId, k -> ConcurrentHashMap.newKeySet()).add(goatUid);
    }

    public boolean holdsGoat(String farmId, String goatUid) {
        return goatsByFarm.getOrDefault(farmId, Set.of()).contains(goatUid);
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        // farms/{farmId}/goats/{uid}
        String[] parts = exchange.getRequestURI().getPath().split("/");
        if (!"DELETE".equals(exchange.getRequestMethod()) || parts.length != 5 || !"goats".equals(parts[3])) {
            reply(exchange, 404, false, "No such call");
            return;
        }
        Set<String> goats = goatsByFarm.get(parts[2]);
        if (goats != null && goats.remove(parts[4])) {
            reply(exchange, 200, true, "Goat deleted");
        } else {
            reply(exchange, 404, false, "Goat not found");
        }
    }

    private static void reply(HttpExchange exchange, int status, boolean success, String message) throws IOException {
        byte[] body = ("{\"success\":" + success + ",\"message\":\"" + message + "\"}").getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
