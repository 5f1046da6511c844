/*
 * Stand-in for the app's own server (the one AdTask and GoodsTask call, and the goods pictures'
 * host). It answers GET /mobile/showAd and GET /mobile/goods/list from its data files and serves
 * the pictures those name under /wx/storage/fetch/. The app keeps its fixed address: runs and
 * tests point the JVM's http.proxyHost/http.proxyPort at this server, so Retrofit and Glide come
 * here whatever host the URL names.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.nio.file.Files;

public class StubServer {
    private static HttpServer server;

    /** Starts the server on 127.0.0.1:port once; a port already bound is taken as this server running. */
    public static synchronized void start(int port) throws IOException {
        if (server != null) return;
        File data = new File(System.getProperty("stub.data", "stubs/server/data"));
        try {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        } catch (BindException e) {
            return;
        }
        server.createContext("/mobile/showAd", ex -> send(ex, new File(data, "showAd.json"), "application/json"));
        server.createContext("/mobile/goods/list", ex -> send(ex, new File(data, "goods.json"), "application/json"));
        server.createContext("/wx/storage/fetch/", ex -> {
            String path = ex.getRequestURI().getPath();
            send(ex, new File(data, "pictures/" + path.substring(path.lastIndexOf('/') + 1)), "image/png");
        });
        server.start();
    }

    /** Starts it on the port the build gives in stub.port. */
    public static void start() throws IOException {
        start(Integer.getInteger("stub.port", 18080));
    }

    private static void send(HttpExchange ex, File file, String type) throws IOException {
        if (!file.isFile()) {
            ex.sendResponseHeaders(404, -1);
            ex.close();
            return;
        }
        byte[] body = Files.readAllBytes(file.toPath());
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        start();
        System.out.println("stub server on 127.0.0.1:" + Integer.getInteger("stub.port", 18080));
    }
}
