package localserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Stand-in for the app's rewards (cash center) server, on loopback. It keeps one user's coins,
 * spins, treasure boxes and withdraw requests in memory and answers each endpoint as
 * {meta:{code}, data}. A refused request answers code 400. Nothing is ever paid: a withdraw
 * request is only recorded (status 0, pending) and listed back. It also answers the H5 game SDK's
 * game list (/h5game/api/v1/get_game_list) from the catalogue in stubs/localserver/games.json, a
 * page of "size" games at a time from the offset in "next_token".
 */
public final class RewardsServer {
    public static final int EXCHANGE_RATE = 10000;
    public static final int FIRST_REWARD_COINS = 10000;
    public static final int SPINS_PER_PERIOD = 20;
    public static final long PERIOD_MS = 24L * 3600 * 1000;
    static final int[] PRIZES = {0, 100, 200, 500, 1000, 0, 300, 2000};
    static final int[] BOX_STEPS = {5, 10, 20};
    static final int BOX_COINS = 1000;
    static final int COINS_PER_AD = 200;
    static final String CATALOGUE = "stubs/localserver/games.json";
    /** Withdraw tiers: coins, cash in US dollars, discount in percent. */
    static final int[][] TIERS = {{50000, 5, 0}, {95000, 10, 5}, {180000, 20, 10}, {425000, 50, 15}, {800000, 100, 20}};

    private final HttpServer server;
    private final Random random = new Random();
    int coins;
    int spinsLeft = SPINS_PER_PERIOD;
    boolean firstRewardAccepted;
    final boolean[] boxesOpened = new boolean[BOX_STEPS.length];
    long periodStart = System.currentTimeMillis();
    final List<JSONObject> records = new ArrayList<>();

    public RewardsServer(int port) throws IOException {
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
        JSONObject answer;
        try {
            JSONObject request = readBody(exchange.getRequestBody());
            synchronized (this) {
                answer = answer(exchange.getRequestURI().getPath(), request);
            }
        } catch (JSONException e) {
            answer = refuse();
        }
        byte[] body = answer.toString().getBytes("UTF-8");
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static JSONObject readBody(InputStream in) throws IOException, JSONException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            bytes.write(buffer, 0, n);
        }
        String text = bytes.toString("UTF-8").trim();
        return text.isEmpty() ? new JSONObject() : new JSONObject(text);
    }

    JSONObject answer(String path, JSONObject request) throws JSONException {
        resetPeriodIfOver();
        switch (path) {
            case "/user/info/get":
                return ok(new JSONObject().put("remaining_coins", coins).put("exchange_rate", EXCHANGE_RATE)
                        .put("remaining_spin_times", spinsLeft).put("first_reward_coins", FIRST_REWARD_COINS)
                        .put("first_reward_accepted", firstRewardAccepted));
            case "/reward/first/get":
                if (firstRewardAccepted) {
                    return refuse();
                }
                firstRewardAccepted = true;
                coins += FIRST_REWARD_COINS;
                return ok(new JSONObject());
            case "/reward/wheel/spin":
                if (spinsLeft <= 0) {
                    return refuse();
                }
                spinsLeft--;
                int prize = PRIZES[random.nextInt(PRIZES.length)];
                coins += prize;
                return ok(new JSONObject().put("coins", prize).put("remaining_spin_times", spinsLeft)
                        .put("remaining_coins", coins).put("exchange_rate", EXCHANGE_RATE));
            case "/reward/box/query":
                JSONArray boxes = new JSONArray();
                for (int i = 0; i < BOX_STEPS.length; i++) {
                    boxes.put(new JSONObject().put("step", BOX_STEPS[i]).put("opened", boxesOpened[i]));
                }
                return ok(new JSONObject().put("spin_count", SPINS_PER_PERIOD - spinsLeft)
                        .put("total_spin_times", SPINS_PER_PERIOD).put("boxes", boxes)
                        .put("reset_time", periodStart + PERIOD_MS - System.currentTimeMillis()));
            case "/reward/box/get":
                int box = request.optInt("box", -1);
                if (box < 0 || box >= BOX_STEPS.length || boxesOpened[box]
                        || SPINS_PER_PERIOD - spinsLeft < BOX_STEPS[box]) {
                    return refuse();
                }
                boxesOpened[box] = true;
                coins += BOX_COINS;
                return ok(new JSONObject().put("remaining_spin_times", spinsLeft).put("remaining_coins", coins)
                        .put("coins", BOX_COINS));
            case "/reward/game/get":
                int earned = Math.max(0, request.optInt("num", 0)) * COINS_PER_AD;
                coins += earned;
                return ok(new JSONObject().put("coins", earned));
            case "/withdraw/config/query":
                JSONArray tiers = new JSONArray();
                for (int[] tier : TIERS) {
                    tiers.put(new JSONObject().put("coins", tier[0]).put("cash", tier[1]).put("discount", tier[2]));
                }
                return ok(new JSONObject().put("remainingCoins", coins).put("config", tiers));
            case "/withdraw/request":
                int[] tier = tierOf(request.optInt("cash", -1));
                String account = request.optString("paypal_account", "");
                if (tier == null || coins < tier[0] || !account.contains("@")) {
                    return refuse();
                }
                coins -= tier[0];
                records.add(0, new JSONObject().put("coins", tier[0]).put("cash", tier[1]).put("status", 0)
                        .put("create_time", System.currentTimeMillis()).put("paypal_account", account));
                return ok(new JSONObject());
            case "/h5game/api/v1/get_game_list":
                JSONArray catalogue = readCatalogue();
                int from = request.optInt("next_token", 0);
                int to = Math.min(catalogue.length(), from + request.optInt("size", 24));
                JSONArray page = new JSONArray();
                for (int i = from; i < to; i++) {
                    page.put(catalogue.get(i));
                }
                JSONObject list = new JSONObject().put("list", page);
                if (to < catalogue.length()) {
                    list.put("next_token", to);
                }
                return ok(list);
            case "/withdraw/record/query":
                return ok(new JSONObject().put("withdraw_records", new JSONArray(records)));
            default:
                return new JSONObject().put("meta", new JSONObject().put("code", 404));
        }
    }

    private void resetPeriodIfOver() {
        if (System.currentTimeMillis() - periodStart >= PERIOD_MS) {
            periodStart = System.currentTimeMillis();
            spinsLeft = SPINS_PER_PERIOD;
            java.util.Arrays.fill(boxesOpened, false);
        }
    }

    private static JSONArray readCatalogue() throws JSONException {
        try {
            return new JSONArray(new String(java.nio.file.Files.readAllBytes(
                    java.nio.file.Paths.get(CATALOGUE)), "UTF-8"));
        } catch (IOException e) {
            return new JSONArray();
        }
    }

    private static int[] tierOf(int cash) {
        for (int[] tier : TIERS) {
            if (tier[1] == cash) {
                return tier;
            }
        }
        return null;
    }

    private static JSONObject ok(JSONObject data) throws JSONException {
        return new JSONObject().put("meta", new JSONObject().put("code", 200)).put("data", data);
    }

    private static JSONObject refuse() {
        try {
            return new JSONObject().put("meta", new JSONObject().put("code", 400));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
