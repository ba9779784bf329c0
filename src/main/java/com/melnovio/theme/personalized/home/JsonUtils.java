package com.melnovio.theme.personalized.home;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Iterator;
import java.util.Map;

/**
 * Reads and writes JSON documents as EventParams: from the app's assets, from files, and back to
 * text. A missing or broken document reads as an empty object.
 */
public final class JsonUtils {

    private JsonUtils() {
    }

    /** The JSON asset, e.g. "autopilot-topics.json". */
    public static EventParams loadConfig(Context context, String assetName) {
        try (InputStream in = context.getAssets().open(assetName)) {
            return parse(read(in));
        } catch (IOException e) {
            return new EventParams();
        }
    }

    public static EventParams readJson(String path) {
        File file = new File(path);
        if (!file.exists()) {
            return new EventParams();
        }
        try (InputStream in = new FileInputStream(file)) {
            return parse(read(in));
        } catch (IOException e) {
            ErrorLogger.log(e);
            return new EventParams();
        }
    }

    public static void writeJson(EventParams params, String path) {
        File file = new File(path);
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(params.toString().getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            ErrorLogger.log(e);
        }
    }

    /** JSON text of a value; JSON text given as a string comes back indented, for logs. */
    public static String toJson(Object value) {
        if (value instanceof String) {
            try {
                return new JSONObject((String) value).toString(2);
            } catch (JSONException e) {
                return (String) value;
            }
        }
        if (value instanceof Map) {
            EventParams params = new EventParams();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                params.put(String.valueOf(entry.getKey()), entry.getValue());
            }
            return params.toString();
        }
        return EventParams.toJson(value);
    }

    private static EventParams parse(String text) {
        try {
            return (EventParams) convert(new JSONObject(text));
        } catch (JSONException e) {
            ErrorLogger.log(e);
            return new EventParams();
        }
    }

    private static Object convert(Object json) throws JSONException {
        if (json instanceof JSONObject) {
            JSONObject object = (JSONObject) json;
            EventParams params = new EventParams();
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                params.put(key, convert(object.get(key)));
            }
            return params;
        }
        if (json instanceof JSONArray) {
            JSONArray array = (JSONArray) json;
            JsonArray items = new JsonArray();
            for (int i = 0; i < array.length(); i++) {
                items.add(convert(array.get(i)));
            }
            return items;
        }
        return json == JSONObject.NULL ? null : json;
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }
}
