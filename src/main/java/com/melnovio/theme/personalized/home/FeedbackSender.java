package com.melnovio.theme.personalized.home;

import android.net.Uri;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Posts user feedback to the feedback server named in config (Application/Feedback/URL). Feedback
 * that cannot be delivered is kept in prefs and sent again by sendPending, at the next start.
 */
public final class FeedbackSender {
    private static final String PREFS_KEY_PENDING = "feedback_pending";

    private FeedbackSender() {
    }

    /** Sends the feedback in the background; it is queued when the server cannot be reached. */
    public static void send(Map<String, String> params) {
        final Map<String, String> feedback = new HashMap<>(params);
        ThreadUtils.runOnBackground(() -> {
            if (!post(feedback)) {
                queue(feedback);
            }
        });
    }

    /** Sends the queued feedback; what fails again stays queued. */
    public static void sendPending() {
        List<Map<String, String>> pending = readPending();
        if (pending.isEmpty()) {
            return;
        }
        List<Map<String, String>> sent = new ArrayList<>();
        for (Map<String, String> feedback : pending) {
            if (post(feedback)) {
                sent.add(feedback);
            }
        }
        synchronized (FeedbackSender.class) {
            List<Map<String, String>> current = readPending();
            for (Map<String, String> feedback : sent) {
                current.remove(feedback);
            }
            writePending(current);
        }
    }

    static boolean post(Map<String, String> params) {
        String url = ConfigReader.getString("", "Application", "Feedback", "URL");
        if (url.isEmpty()) {
            return false;
        }
        Uri.Builder body = new Uri.Builder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            body.appendQueryParameter(entry.getKey(), entry.getValue());
        }
        byte[] bytes = body.build().getEncodedQuery().getBytes(StandardCharsets.UTF_8);
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(bytes);
            }
            return connection.getResponseCode() / 100 == 2;
        } catch (IOException e) {
            return false;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static synchronized void queue(Map<String, String> feedback) {
        List<Map<String, String>> pending = readPending();
        pending.add(feedback);
        writePending(pending);
    }

    private static synchronized List<Map<String, String>> readPending() {
        List<Map<String, String>> pending = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(PrefsManager.getInstance().getString(PREFS_KEY_PENDING, "[]"));
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                Map<String, String> feedback = new HashMap<>();
                for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    feedback.put(key, object.getString(key));
                }
                pending.add(feedback);
            }
        } catch (JSONException e) {
            ErrorLogger.log(e);
        }
        return pending;
    }

    private static synchronized void writePending(List<Map<String, String>> pending) {
        JSONArray array = new JSONArray();
        for (Map<String, String> feedback : pending) {
            array.put(new JSONObject(feedback));
        }
        PrefsManager.getInstance().putString(PREFS_KEY_PENDING, array.toString());
    }
}
