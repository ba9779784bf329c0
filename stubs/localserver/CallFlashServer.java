package localserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in, on loopback, for the two servers of the call features: the phone-number API that takes
 * spam reports (POST /phonenumber/api/collection, bodies kept in reports) and the host of the call
 * themes' media (GET /gifs/NAME and /media/NAME, serving the bytes put under NAME, else the file
 * NAME of stubs/localserver/callflash: placeholder GIFs of the built-in themes, one colour each).
 */
public final class CallFlashServer {
    private final HttpServer server;
    /** Bodies of the spam reports received, in order. */
    public final List<String> reports = new ArrayList<>();
    private final Map<String, byte[]> media = new HashMap<>();
    private static final File FILES = new File("stubs/localserver/callflash");

    public CallFlashServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/phonenumber/api/collection", this::report);
        server.createContext("/gifs/", this::media);
        server.createContext("/media/", this::media);
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    /** Serves the bytes under this name. */
    public synchronized void putMedia(String name, byte[] bytes) {
        media.put(name, bytes);
    }

    private void report(HttpExchange exchange) throws IOException {
        if (!"POST".equals(exchange.getRequestMethod())) {
            send(exchange, 405, "{\"meta\":{\"code\":405}}".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String body = new String(read(exchange.getRequestBody()), StandardCharsets.UTF_8);
        synchronized (this) {
            reports.add(body);
        }
        send(exchange, 200, "{\"meta\":{\"code\":200},\"data\":{}}".getBytes(StandardCharsets.UTF_8));
    }

    private void media(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String name = path.substring(path.lastIndexOf('/') + 1);
        byte[] bytes;
        synchronized (this) {
            bytes = media.get(name);
        }
        File file = new File(FILES, name);
        if (bytes == null && file.isFile()) {
            bytes = Files.readAllBytes(file.toPath());
        }
        if (bytes == null) {
            send(exchange, 404, new byte[0]);
        } else {
            send(exchange, 200, bytes);
        }
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int code, byte[] body) throws IOException {
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            OutputStream out = exchange.getResponseBody();
            out.write(body);
            out.close();
        }
        exchange.close();
    }
}
