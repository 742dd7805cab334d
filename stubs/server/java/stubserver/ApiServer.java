// Stand-in for the app's API server: a small HTTP server on 127.0.0.1 that answers the paths of
// HttpUrl and ApiConstants from stub-data.json, keeping users, shelves, coins, orders and comments
// in memory. Only the JDK's HttpServer and fastjson are used.
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ApiServer {

    private final HttpServer server;
    private final Endpoints endpoints;
    private final List<RecordedRequest> requests = new ArrayList<>();
    private ExecutorService executor;

    /**
     * Binds 127.0.0.1 at once, so getBaseUrl is known before start. Port 0 takes any free port.
     */
    public ApiServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        endpoints = new Endpoints(StubData.load(), getBaseUrl());
        server.createContext("/", this::handle);
    }

    public void start() {
        executor = Executors.newCachedThreadPool();
        server.setExecutor(executor);
        server.start();
    }

    public void stop() {
        server.stop(0);
        if (executor != null) {
            executor.shutdownNow();
        }
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /**
     * Every request received so far, oldest first: the path and the body as sent (a multipart
     * upload is recorded as a short description of its parts).
     */
    public List<RecordedRequest> getRequests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] bytes = exchange.getRequestBody().readAllBytes();
        if (path.startsWith("/audio/") && path.endsWith(".wav")) {
            // a chapter's audio, at the URL /audio/Chapter/playUrl gives
            record(path, "");
            send(exchange, "audio/wav", AudioFile.wav());
            return;
        }
        String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
        JSONObject reply;
        try {
            if (contentType != null && contentType.toLowerCase().startsWith("multipart/form-data")) {
                Multipart multipart = Multipart.parse(contentType, bytes);
                record(path, multipart.describe());
                reply = endpoints.handle(path, new JSONObject(), multipart);
            } else {
                String body = new String(bytes, StandardCharsets.UTF_8);
                record(path, body);
                JSONObject json = body.trim().isEmpty() ? new JSONObject() : JSON.parseObject(body);
                reply = endpoints.handle(path, json == null ? new JSONObject() : json, null);
            }
        } catch (Exception e) {
            reply = Endpoints.fail(400, "Bad request: " + e.getMessage());
        }
        send(exchange, "application/json;charset=utf-8", reply.toJSONString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, String contentType, byte[] out) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(200, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    private void record(String path, String body) {
        synchronized (requests) {
            requests.add(new RecordedRequest(path, body));
        }
    }

    /**
     * Port from args[0], 8086 by default. Prints the base URL and serves until the process is
     * killed.
     */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8086;
        ApiServer apiServer = new ApiServer(port);
        apiServer.start();
        System.out.println(apiServer.getBaseUrl());
    }
}
