package localserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Stand-in, on loopback, for the search screen's outside servers.
 * - /complete/search?client=chrome&q=Q answers as the suggest service does, ["Q",[words]]: the
 *   words of a small table that start with Q, then Q followed by common search endings.
 * - /trendingtopic?country=CC answers {meta:{code:200}, data:{topics:[...]}}, the words of the
 *   country's row of a small table (the "us" row for an unknown country).
 */
public final class SearchServer {

    static final String[] WORDS = {
            "weather", "weather tomorrow", "news", "news today", "football", "football scores",
            "maps", "music", "movies", "movie times", "recipes", "restaurants near me",
            "translate", "translate english to spanish", "calculator", "currency converter",
    };
    static final String[] ENDINGS = {" app", " news", " near me", " meaning", " images"};
    static final String[][] TOPICS = {
            {"us", "Super Bowl", "Stock market", "New phone launch", "NBA playoffs", "Weather alert"},
            {"gb", "Premier League", "Royal news", "Train strikes", "Wimbledon", "Bank holiday"},
            {"de", "Bundesliga", "Wetter", "Oktoberfest", "Bahn Streik", "Wahl"},
            {"fr", "Ligue 1", "Météo", "Tour de France", "Grève", "Bac résultats"},
            {"in", "Cricket score", "Monsoon", "Bollywood", "IPL", "Gold price"},
    };

    private final HttpServer server;

    public SearchServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    private void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        String answer;
        try {
            JSONObject request = WeatherServer.readParams(exchange);
            String path = exchange.getRequestURI().getPath();
            if (path.endsWith("/complete/search")) {
                answer = suggest(request.optString("q", "")).toString();
            } else if (path.endsWith("/trendingtopic")) {
                answer = trending(request.optString("country", "")).toString();
            } else {
                status = 404;
                answer = "{}";
            }
        } catch (JSONException | RuntimeException e) {
            status = 400;
            answer = "{}";
        }
        byte[] body = answer.getBytes("UTF-8");
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    static JSONArray suggest(String query) {
        String q = query.trim().toLowerCase(Locale.ROOT);
        List<String> words = new ArrayList<>();
        if (!q.isEmpty()) {
            for (String word : WORDS) {
                if (word.startsWith(q) && !word.equals(q)) {
                    words.add(word);
                }
            }
            for (String ending : ENDINGS) {
                words.add(q + ending);
            }
        }
        return new JSONArray().put(query).put(new JSONArray(words.subList(0, Math.min(8, words.size()))));
    }

    static JSONObject trending(String country) throws JSONException {
        String[] row = TOPICS[0];
        for (String[] candidate : TOPICS) {
            if (candidate[0].equalsIgnoreCase(country)) {
                row = candidate;
            }
        }
        JSONArray topics = new JSONArray();
        for (int i = 1; i < row.length; i++) {
            topics.put(row[i]);
        }
        return new JSONObject().put("meta", new JSONObject().put("code", 200))
                .put("data", new JSONObject().put("topics", topics));
    }
}
