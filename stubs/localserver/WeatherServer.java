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
import java.net.URLDecoder;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Stand-in, on loopback, for the app's weather, city search and daily horoscope servers.
 * - /app<AppID>/weather/query takes keyword or location=[lat,lon] (query string or JSON body) and
 *   answers {response:{error}, data:{...}} with the weather of the city the request names or lies
 *   nearest to, computed from its latitude, longitude and the date; a keyword also lists the
 *   matching cities of a small table as data.RESULTS.
 * - /horoscope/api/daily takes {date:"yyyyMMdd", horo:0..11} and answers {meta:{code}, data:{tip,
 *   ratings, matches}} computed from the sign and the date.
 */
public final class WeatherServer {

    /** code, name, country, latitude, longitude, time zone. */
    static final Object[][] CITIES = {
            {"zmw:00000.1.03772", "London", "GB", 51.5074, -0.1278, "Europe/London"},
            {"zmw:00000.1.07156", "Paris", "FR", 48.8566, 2.3522, "Europe/Paris"},
            {"zmw:00000.1.10382", "Berlin", "DE", 52.5200, 13.4050, "Europe/Berlin"},
            {"zmw:00000.1.08221", "Madrid", "ES", 40.4168, -3.7038, "Europe/Madrid"},
            {"zmw:00000.1.16242", "Rome", "IT", 41.9028, 12.4964, "Europe/Rome"},
            {"zmw:10001.1.99999", "New York", "US", 40.7128, -74.0060, "America/New_York"},
            {"zmw:90001.1.99999", "Los Angeles", "US", 34.0522, -118.2437, "America/Los_Angeles"},
            {"zmw:60601.1.99999", "Chicago", "US", 41.8781, -87.6298, "America/Chicago"},
            {"zmw:00000.1.47671", "Tokyo", "JP", 35.6762, 139.6503, "Asia/Tokyo"},
            {"zmw:00000.1.54511", "Beijing", "CN", 39.9042, 116.4074, "Asia/Shanghai"},
            {"zmw:00000.1.58367", "Shanghai", "CN", 31.2304, 121.4737, "Asia/Shanghai"},
            {"zmw:00000.1.42182", "New Delhi", "IN", 28.6139, 77.2090, "Asia/Kolkata"},
            {"zmw:00000.1.94768", "Sydney", "AU", -33.8688, 151.2093, "Australia/Sydney"},
            {"zmw:00000.1.83743", "Rio de Janeiro", "BR", -22.9068, -43.1729, "America/Sao_Paulo"},
            {"zmw:00000.1.62366", "Cairo", "EG", 30.0444, 31.2357, "Africa/Cairo"},
            {"zmw:00000.1.27612", "Moscow", "RU", 55.7558, 37.6173, "Europe/Moscow"},
            {"zmw:00000.1.71508", "Toronto", "CA", 43.6532, -79.3832, "America/Toronto"},
            {"zmw:00000.1.48698", "Singapore", "SG", 1.3521, 103.8198, "Asia/Singapore"},
    };

    /** Icon code and its condition text, from dry to wet. */
    static final String[][] CONDITIONS = {
            {"sunny", "Sunny"}, {"clear", "Clear"}, {"mostlysunny", "Mostly Sunny"},
            {"partlycloudy", "Partly Cloudy"}, {"mostlycloudy", "Mostly Cloudy"},
            {"cloudy", "Cloudy"}, {"fog", "Fog"}, {"chancerain", "Chance of Rain"},
            {"rain", "Rain"}, {"tstorms", "Thunderstorm"},
    };
    static final String[] SNOWY = {"chancesnow", "Chance of Snow", "snow", "Snow"};
    static final String[] WEEKDAYS = {"Sunday", "Monday", "Tuesday", "Wednesday", "Thursday",
            "Friday", "Saturday"};
    static final String[] TIPS = {
            "A quiet start pays off: finish one thing before you begin the next.",
            "Say what you mean today; people are ready to listen.",
            "Money matters want patience, not haste.",
            "An old friend has news worth hearing.",
            "Rest is part of the work; take an early night.",
            "A small risk at work opens a bigger door.",
            "Let someone else lead for once and watch what you learn.",
    };

    private final HttpServer server;

    public WeatherServer(int port) throws IOException {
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
        JSONObject answer;
        try {
            JSONObject request = readParams(exchange);
            String path = exchange.getRequestURI().getPath();
            if (path.matches("/app[^/]+/weather/query")) {
                answer = weather(request);
            } else if (path.endsWith("/horoscope/api/daily")) {
                answer = horoscope(request);
            } else {
                status = 404;
                answer = new JSONObject().put("response", new JSONObject().put("error", "not found"));
            }
        } catch (JSONException | RuntimeException e) {
            status = 400;
            answer = new JSONObject();
        }
        byte[] body = answer.toString().getBytes("UTF-8");
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** The query string's parameters, then a JSON body's values on top. */
    static JSONObject readParams(HttpExchange exchange) throws IOException, JSONException {
        JSONObject params = new JSONObject();
        String query = exchange.getRequestURI().getRawQuery();
        if (query != null) {
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                            URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        try (InputStream in = exchange.getRequestBody()) {
            byte[] chunk = new byte[4096];
            int n;
            while ((n = in.read(chunk)) > 0) {
                buffer.write(chunk, 0, n);
            }
        }
        String body = buffer.toString("UTF-8").trim();
        if (body.startsWith("{")) {
            JSONObject json = new JSONObject(body);
            for (java.util.Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                String key = keys.next();
                params.put(key, json.get(key));
            }
        }
        return params;
    }

    static JSONObject error(String message) throws JSONException {
        return new JSONObject().put("response", new JSONObject().put("error", message));
    }

    JSONObject weather(JSONObject request) throws JSONException {
        Object[] city;
        JSONArray results = null;
        String keyword = request.optString("keyword").trim();
        if (!keyword.isEmpty()) {
            results = new JSONArray();
            city = null;
            String wanted = keyword.toLowerCase(Locale.ROOT);
            for (Object[] c : CITIES) {
                if (((String) c[1]).toLowerCase(Locale.ROOT).contains(wanted) || c[0].equals(keyword)) {
                    results.put(new JSONObject().put("l", c[0]).put("name", c[1]).put("c", c[2])
                            .put("lat", c[3]).put("lon", c[4]));
                    if (city == null) {
                        city = c;
                    }
                }
            }
            if (city == null) {
                return error("no city matches " + keyword).put("data", new JSONObject().put("RESULTS", results));
            }
        } else {
            Object location = request.opt("location");
            JSONArray latLon = location instanceof JSONArray ? (JSONArray) location
                    : location != null ? new JSONArray(location.toString()) : null;
            if (latLon == null || latLon.length() != 2) {
                return error("keyword or location required");
            }
            double lat = latLon.getDouble(0);
            double lon = latLon.getDouble(1);
            city = nearest(lat, lon);
        }
        JSONObject data = report(city, Calendar.getInstance(TimeZone.getTimeZone((String) city[5])));
        if (results != null) {
            data.put("RESULTS", results);
        }
        return new JSONObject().put("response", new JSONObject().put("error", "")).put("data", data);
    }

    static Object[] nearest(double lat, double lon) {
        Object[] best = CITIES[0];
        double bestDistance = Double.MAX_VALUE;
        for (Object[] c : CITIES) {
            double dLat = lat - (Double) c[3];
            double dLon = (lon - (Double) c[4]) * Math.cos(Math.toRadians(lat));
            double distance = dLat * dLat + dLon * dLon;
            if (distance < bestDistance) {
                bestDistance = distance;
                best = c;
            }
        }
        return best;
    }

    /** Mean temperature (°C) for a latitude on a day of the year: warm at the equator, seasons by hemisphere. */
    static double meanTemp(double lat, int dayOfYear) {
        double season = Math.cos(2 * Math.PI * (dayOfYear - 196) / 365.0) * Math.signum(lat);
        return 28 - 0.45 * Math.abs(lat) + 0.25 * Math.abs(lat) * season;
    }

    /** A condition index (0..9) for a place and day, stable within the day. */
    static int conditionIndex(Object[] city, int dayOfYear, int year) {
        int h = (((String) city[0]).hashCode() * 31 + dayOfYear) * 31 + year;
        h ^= h >>> 13;
        h *= 0x5bd1e995;
        h ^= h >>> 15;
        return Math.floorMod(h, CONDITIONS.length);
    }

    static String[] condition(Object[] city, Calendar day, double temp) {
        String[] c = CONDITIONS[conditionIndex(city, day.get(Calendar.DAY_OF_YEAR), day.get(Calendar.YEAR))];
        if (temp <= 0 && (c[0].equals("rain") || c[0].equals("chancerain"))) {
            return c[0].equals("rain") ? new String[]{SNOWY[2], SNOWY[3]} : new String[]{SNOWY[0], SNOWY[1]};
        }
        return c;
    }

    static int toF(double c) {
        return (int) Math.round(c * 9 / 5 + 32);
    }

    static int pop(String icon) {
        return icon.startsWith("chance") ? 40 : icon.equals("rain") || icon.equals("snow") || icon.equals("tstorms") ? 80 : 10;
    }

    static JSONObject report(Object[] city, Calendar now) throws JSONException {
        double lat = (Double) city[3];
        int doy = now.get(Calendar.DAY_OF_YEAR);
        double mean = meanTemp(lat, doy);
        int hour = now.get(Calendar.HOUR_OF_DAY);
        double current = mean + 4 * Math.sin(2 * Math.PI * (hour - 9) / 24.0);
        String[] cond = condition(city, now, current);
        long epoch = now.getTimeInMillis() / 1000;

        JSONObject data = new JSONObject();
        data.put("location", new JSONObject().put("l", city[0]).put("tz_long", city[5]));
        int tempC = (int) Math.round(current);
        data.put("current_observation", new JSONObject()
                .put("weather", cond[1]).put("icon", cond[0])
                .put("temp_c", tempC).put("temp_f", toF(current))
                .put("feelslike_c", tempC - 1).put("feelslike_f", toF(current - 1))
                .put("wind_dir", "WSW").put("wind_kph", 12).put("wind_mph", 7)
                .put("visibility_km", 10).put("visibility_mi", 6.2)
                .put("relative_humidity", (40 + pop(cond[0]) / 2) + "%")
                .put("display_location", new JSONObject().put("city", city[1]))
                .put("local_epoch", epoch).put("observation_epoch", epoch));
        // Day length from latitude and season: 12 h at the equator, longer in local summer.
        double season = Math.cos(2 * Math.PI * (doy - 172) / 365.0) * Math.signum(lat);
        double halfDay = 6 + Math.min(5.5, Math.abs(lat) / 15.0) * season;
        int rise = (int) Math.round((12 - halfDay) * 60);
        int set = (int) Math.round((12 + halfDay) * 60);
        data.put("sun_phase", new JSONObject()
                .put("sunrise", new JSONObject().put("hour", rise / 60).put("minute", rise % 60))
                .put("sunset", new JSONObject().put("hour", set / 60).put("minute", set % 60)));

        JSONArray days = new JSONArray();
        for (int i = 0; i < 10; i++) {
            Calendar day = (Calendar) now.clone();
            day.add(Calendar.DAY_OF_YEAR, i);
            double dayMean = meanTemp(lat, day.get(Calendar.DAY_OF_YEAR));
            String[] dayCond = condition(city, day, dayMean);
            days.put(new JSONObject().put("icon", dayCond[0]).put("conditions", dayCond[1])
                    .put("low", new JSONObject().put("celsius", (int) Math.round(dayMean - 4)).put("fahrenheit", toF(dayMean - 4)))
                    .put("high", new JSONObject().put("celsius", (int) Math.round(dayMean + 4)).put("fahrenheit", toF(dayMean + 4)))
                    .put("pop", pop(dayCond[0]))
                    .put("date", new JSONObject().put("month", day.get(Calendar.MONTH) + 1)
                            .put("day", day.get(Calendar.DAY_OF_MONTH))
                            .put("weekday", WEEKDAYS[day.get(Calendar.DAY_OF_WEEK) - 1])));
        }
        data.put("forecast", new JSONObject().put("simpleforecast", new JSONObject().put("forecastday", days)));

        JSONArray hours = new JSONArray();
        for (int i = 0; i < 24; i++) {
            Calendar at = (Calendar) now.clone();
            at.add(Calendar.HOUR_OF_DAY, i);
            double t = meanTemp(lat, at.get(Calendar.DAY_OF_YEAR))
                    + 4 * Math.sin(2 * Math.PI * (at.get(Calendar.HOUR_OF_DAY) - 9) / 24.0);
            String[] hourCond = condition(city, at, t);
            hours.put(new JSONObject().put("icon", hourCond[0]).put("condition", hourCond[1])
                    .put("temp", new JSONObject().put("metric", (int) Math.round(t)).put("english", toF(t)))
                    .put("pop", pop(hourCond[0]))
                    .put("FCTTIME", new JSONObject().put("hour", at.get(Calendar.HOUR_OF_DAY))));
        }
        data.put("hourly_forecast", hours);
        return data;
    }

    /** Ratings 1..5 and matching signs, from the sign and the date. */
    JSONObject horoscope(JSONObject request) throws JSONException {
        String date = request.optString("date");
        int horo = request.optInt("horo", -1);
        if (!date.matches("\\d{8}") || horo < 0 || horo > 11) {
            return new JSONObject().put("meta", new JSONObject().put("code", 400));
        }
        int seed = Integer.parseInt(date) * 12 + horo;
        String[] kinds = {"Career", "Health", "Love", "Money"};
        JSONObject ratings = new JSONObject();
        int sum = 0;
        for (int i = 0; i < kinds.length; i++) {
            int r = 1 + Math.floorMod(seed * 7 + i * 13 + (seed >>> 3), 5);
            ratings.put(kinds[i], r);
            sum += r;
        }
        ratings.put("Overall", Math.round(sum / (float) kinds.length));
        JSONObject matches = new JSONObject();
        String[] matchKinds = {"Career", "Friendship", "Love"};
        for (int i = 0; i < matchKinds.length; i++) {
            matches.put(matchKinds[i], Math.floorMod(horo + 1 + Math.floorMod(seed + i * 5, 11), 12));
        }
        JSONObject data = new JSONObject().put("tip", TIPS[Math.floorMod(seed, TIPS.length)])
                .put("ratings", ratings).put("matches", matches);
        return new JSONObject().put("meta", new JSONObject().put("code", 200)).put("data", data);
    }
}
