// Replacement for the image CDN that the theme catalog, wallpapers and one-tap shuffle name in the
// shipped config (config-r.ya): a loopback-only HTTP server that serves the files of a folder
// (stubs/cdn/files by default) by path. The config's image URLs point at 127.0.0.1:8711.
// The emoji config (assets/emoji-common.la) names each collection's SoundSubPath under its BaseUrl:
// a request for <BaseUrl path><SoundSubPath>/<n>.mp3 gets a short silent MP3 made here.
package cdn;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class ImageServer {
    public static final int PORT = 8711;
    private static final File EMOJI_CONFIG = new File("src/main/assets/emoji-common.la");

    private final HttpServer server;

    private ImageServer(HttpServer server) {
        this.server = server;
    }

    /** Serves root's files on 127.0.0.1:port until stop(). */
    public static ImageServer start(int port, final File root) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> serve(exchange, root));
        server.start();
        return new ImageServer(server);
    }

    private static void serve(HttpExchange exchange, File root) throws IOException {
        File file = new File(root, exchange.getRequestURI().getPath()).getCanonicalFile();
        boolean found = file.isFile() && file.getPath().startsWith(root.getCanonicalPath());
        byte[] body = found ? Files.readAllBytes(file.toPath()) : emojiSound(exchange.getRequestURI().getPath());
        found = body != null;
        if (found) {
            exchange.getResponseHeaders().set("Content-Type", file.getName().endsWith(".png") ? "image/png" : "application/octet-stream");
        }
        exchange.sendResponseHeaders(found ? 200 : 404, found ? body.length : -1);
        try (OutputStream out = exchange.getResponseBody()) {
            if (found) {
                out.write(body);
            }
        }
    }

    /**
     * A silent MP3 (20 mono MPEG-1 layer III frames of 32 kbps at 44.1 kHz, headers and zero side
     * info) for a path under a SoundSubPath of the emoji config, else null.
     */
    private static byte[] emojiSound(String path) throws IOException {
        String config = EMOJI_CONFIG.isFile() ? new String(Files.readAllBytes(EMOJI_CONFIG.toPath()), "UTF-8") : "";
        Matcher base = Pattern.compile("\"BaseUrl\"\\s*:\\s*\"\\w+://[^/\"]*([^\"]*)\"").matcher(config);
        Matcher sub = Pattern.compile("\"SoundSubPath\"\\s*:\\s*\"([^\"]+)\"").matcher(config);
        if (!base.find()) {
            return null;
        }
        while (sub.find()) {
            if (path.matches(Pattern.quote(base.group(1) + sub.group(1) + "/") + "\\d+\\.mp3")) {
                byte[] mp3 = new byte[20 * 104];
                for (int i = 0; i < mp3.length; i += 104) {
                    mp3[i] = (byte) 0xFF;
                    mp3[i + 1] = (byte) 0xFB;
                    mp3[i + 2] = (byte) 0x10;
                    mp3[i + 3] = (byte) 0xC4;
                }
                return mp3;
            }
        }
        return null;
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        start(PORT, new File(args.length > 0 ? args[0] : "stubs/cdn/files"));
    }
}
