package com.melnovio.theme.personalized.home;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Map;
import java.util.UUID;

/**
 * One HTTP exchange over HttpURLConnection (the transport): request headers, a raw or url-encoded
 * body or multipart parts, then the status, headers and response stream. The factories put the
 * parameters in the query (GET, DELETE, HEAD) or in a form body (POST, PUT).
 */
public class HttpConstants {

    public enum HttpMethod {
        GET, POST, PUT, DELETE, HEAD
    }

    public static final class Defaults {
        public static final int RETRIES = 0;
    }

    public static final class ContentTypes {
        public static final int FORM = 0;
        public static final int JSON = 1;
    }

    /** Gets the bytes written of a multipart stream part. */
    public interface ProgressCallback {
        void onProgress(long written);
    }

    /** Writes the request body. */
    public static final class BodyWriter {
        final OutputStream out;

        BodyWriter(OutputStream out) {
            this.out = out;
        }

        public void write(byte[] buffer, int offset, int count) throws IOException {
            out.write(buffer, offset, count);
        }

        public void write(String text) throws IOException {
            out.write(text.getBytes("UTF-8"));
        }
    }

    private static final String LINE = "\r\n";

    public final HttpURLConnection transport;
    public final HttpMethod method;
    public BodyWriter bodyWriter;
    private ProgressCallback progressCallback;
    private String boundary;
    private String formBody;

    public HttpConstants(String url, HttpMethod method) throws IOException {
        this.method = method;
        this.transport = (HttpURLConnection) toUrl(url).openConnection();
        this.transport.setRequestMethod(method.name());
    }

    public static URL toUrl(String url) throws MalformedURLException {
        return new URL(url);
    }

    static String encode(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        try {
            for (Map.Entry<String, String> e : params.entrySet()) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return sb.toString();
    }

    private static HttpConstants withQuery(String url, Map<String, String> params, HttpMethod method) throws IOException {
        String query = encode(params);
        return new HttpConstants(query.isEmpty() ? url : url + (url.contains("?") ? "&" : "?") + query, method);
    }

    private static HttpConstants withForm(String url, Map<String, String> params, HttpMethod method) throws IOException {
        HttpConstants request = new HttpConstants(url, method);
        request.formBody = encode(params);
        return request;
    }

    public static HttpConstants get(String url, Map<String, String> params) throws IOException { return withQuery(url, params, HttpMethod.GET); }
    public static HttpConstants delete(String url, Map<String, String> params) throws IOException { return withQuery(url, params, HttpMethod.DELETE); }
    public static HttpConstants head(String url, Map<String, String> params) throws IOException { return withQuery(url, params, HttpMethod.HEAD); }
    public static HttpConstants post(String url, Map<String, String> params) throws IOException { return withForm(url, params, HttpMethod.POST); }
    public static HttpConstants put(String url, Map<String, String> params) throws IOException { return withForm(url, params, HttpMethod.PUT); }

    public void setHeader(String name, String value) {
        transport.setRequestProperty(name, value);
    }

    public void setProgressCallback(ProgressCallback callback) {
        this.progressCallback = callback;
    }

    /** Opens the body for writing; bodyWriter is set. */
    public void prepareBody() throws IOException {
        if (bodyWriter == null) {
            transport.setDoOutput(true);
            bodyWriter = new BodyWriter(transport.getOutputStream());
        }
    }

    private void startPart(String disposition, String contentType) throws IOException {
        if (boundary == null) {
            boundary = "----" + UUID.randomUUID().toString().replace("-", "");
            setHeader("Content-Type", "multipart/form-data; boundary=" + boundary);
            prepareBody();
        }
        bodyWriter.write("--" + boundary + LINE + "Content-Disposition: form-data; " + disposition + LINE
            + (contentType == null ? "" : "Content-Type: " + contentType + LINE) + LINE);
    }

    public void addFormField(String name, String value) throws IOException {
        startPart("name=\"" + name + "\"", null);
        bodyWriter.write((value == null ? "" : value) + LINE);
    }

    public void addStreamPart(String name, String fileName, String contentType, InputStream stream) throws IOException {
        startPart("name=\"" + name + "\"; filename=\"" + fileName + "\"",
            contentType == null ? "application/octet-stream" : contentType);
        byte[] buffer = new byte[8192];
        long written = 0;
        int n;
        try {
            while ((n = stream.read(buffer)) != -1) {
                bodyWriter.write(buffer, 0, n);
                written += n;
                if (progressCallback != null) {
                    progressCallback.onProgress(written);
                }
            }
        } finally {
            stream.close();
        }
        bodyWriter.write(LINE);
    }

    /** Finishes the body and sends the request; returns the status code. */
    public int connect() throws IOException {
        if (formBody != null && bodyWriter == null && !formBody.isEmpty()) {
            setHeader("Content-Type", "application/x-www-form-urlencoded");
            prepareBody();
            bodyWriter.write(formBody);
        }
        if (boundary != null && formBody != null && !formBody.isEmpty()) {
            for (String pair : formBody.split("&")) {
                int eq = pair.indexOf('=');
                addFormField(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        if (boundary != null) {
            bodyWriter.write("--" + boundary + "--" + LINE);
        }
        if (bodyWriter != null) {
            bodyWriter.out.close();
        }
        return transport.getResponseCode();
    }

    public String getResponseMessage() throws IOException {
        return transport.getResponseMessage();
    }

    /** Makes the response headers available (they are read with the status line). */
    public void readHeaders() {
        transport.getHeaderFields();
    }

    /** The response body, or the error body for a failed status. */
    public InputStream getResponseStream() throws IOException {
        try {
            return transport.getInputStream();
        } catch (IOException e) {
            InputStream error = transport.getErrorStream();
            if (error == null) {
                throw e;
            }
            return error;
        }
    }

    public void dispose() {
        transport.disconnect();
    }
}
