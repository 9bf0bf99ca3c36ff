// Stand-in (stubs/, see README) for the publisher's server that publishes the app's remote
// settings: serves one JSON settings document from a file on this machine over HTTP on loopback.
// Run: java stubs/java/stubs/SettingsServer.java [port] [file]
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;

public final class SettingsServer {

    private SettingsServer() {
    }

    /** Serves the current content of document at /app_settings.json on 127.0.0.1:port. */
    public static HttpServer start(int port, final File document) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/app_settings.json", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                byte[] body = document.exists() ? Files.readAllBytes(document.toPath()) : new byte[0];
                exchange.getResponseHeaders().set("Content-Type", "application/json");
                exchange.sendResponseHeaders(document.exists() ? 200 : 404, body.length == 0 ? -1 : body.length);
                try (OutputStream output = exchange.getResponseBody()) {
                    output.write(body);
                }
            }
        });
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
        File document = new File(args.length > 1 ? args[1] : "stubs/app_settings.json");
        start(port, document);
        System.out.println("Serving " + document.getAbsolutePath() + " at http://127.0.0.1:" + port + "/app_settings.json");
    }
}
