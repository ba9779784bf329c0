package com.melnovio.theme.personalized.home.core;

import com.melnovio.theme.personalized.home.DownloadTask;
import com.melnovio.theme.personalized.home.HttpConstants;
import com.melnovio.theme.personalized.home.HttpError;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The app's HTTP requests (DownloadTask over HttpConstants) against a loopback server: a JSON POST
 * echoed back, and a failing status reported to onFailure.
 */
@RunWith(RobolectricTestRunner.class)
public class CoreHttpTest {

    private HttpServer server;
    private String base;

    @Before
    public void start() throws Exception {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/echo", exchange -> {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = exchange.getRequestBody()) {
                byte[] buffer = new byte[1024];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    body.write(buffer, 0, n);
                }
            }
            String reply = "{\"method\":\"" + exchange.getRequestMethod() + "\",\"type\":\""
                + exchange.getRequestHeaders().getFirst("Content-Type") + "\",\"body\":" + body + "}";
            byte[] bytes = reply.getBytes("UTF-8");
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.createContext("/missing", exchange -> {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stop() {
        server.stop(0);
    }

    @Test
    public void jsonPostIsSentAndAnswered() throws Exception {
        DownloadTask request = new DownloadTask(base + "/echo", HttpConstants.HttpMethod.POST,
            new JSONObject().put("coins", 5));
        HttpError[] failure = {null};
        boolean[] succeeded = {false};
        request.setResponseListener(new DownloadTask.ResponseListener() {
            @Override
            public void onSuccess(DownloadTask task) {
                succeeded[0] = true;
            }

            @Override
            public void onFailure(DownloadTask task, HttpError error) {
                failure[0] = error;
            }
        });
        request.executeSync();
        assertTrue(request.isSuccessful());
        assertTrue(succeeded[0]);
        assertNull(failure[0]);
        JSONObject reply = request.getResponseJson();
        assertEquals("POST", reply.getString("method"));
        assertEquals("application/json", reply.getString("type"));
        assertEquals(5, reply.getJSONObject("body").getInt("coins"));
    }

    @Test
    public void errorStatusReachesOnFailure() {
        DownloadTask request = new DownloadTask(base + "/missing");
        HttpError[] failure = {null};
        request.setResponseListener(new DownloadTask.ResponseListener() {
            @Override
            public void onSuccess(DownloadTask task) {
            }

            @Override
            public void onFailure(DownloadTask task, HttpError error) {
                failure[0] = error;
            }
        });
        request.executeSync();
        assertFalse(request.isSuccessful());
        assertNotNull(failure[0]);
    }
}
