package com.melnovio.theme.personalized.home;

import org.json.JSONObject;

/**
 * A request whose body is a JSON object (the H5 game list request).
 */
public class JsonRequest extends AsyncHttpRequest {

    public JsonRequest(String url, HttpConstants.HttpMethod method, JSONObject body) {
        super(url, method);
        addHeader("Content-Type", "application/json");
        setBody(body.toString());
    }
}
