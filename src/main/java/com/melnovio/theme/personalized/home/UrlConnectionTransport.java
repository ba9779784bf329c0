/*
 * Adapts java.net.HttpURLConnection to the HttpTransport interface. open creates the connection,
 * directly or through an HTTP proxy, and sets the method and 60-second timeouts. Every other
 * method forwards to that connection. open must come first, since the rest dereference the
 * connection field, which is null until then.
 */
package com.melnovio.theme.personalized.home;

import android.text.TextUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.util.List;
import java.util.Map;

final class UrlConnectionTransport implements HttpTransport {
    private HttpURLConnection connection;

    @Override
    public final void open(String url, HttpConstants.HttpMethod method) {
        // An empty proxy IP and port 0 make the proxied overload open a direct connection.
        this.open(url, method, "", 0);
    }

    /**
     * A proxy is used only when both a non-empty IP and a positive port are given; otherwise the
     * connection is direct. A failed open throws an IllegalStateException carrying the cause.
     */
    @Override
    public final void open(String url, HttpConstants.HttpMethod method, String proxyIp, int proxyPort) {
        try {
            URL url2 = HttpConstants.toUrl(url);
            if (!TextUtils.isEmpty(proxyIp) && proxyPort > 0) {
                this.connection = (HttpURLConnection) url2.openConnection(new Proxy(Proxy.Type.HTTP, new InetSocketAddress(proxyIp, proxyPort)));
            } else {
                this.connection = (HttpURLConnection) url2.openConnection();
            }

            // The enum constant's toString becomes the method name; HttpURLConnection rejects
            // unknown names with a ProtocolException, which the catch below wraps.
            this.connection.setRequestMethod(method.toString());
            // Defaults that match RequestConfig's; performRequest then overrides them with the
            // configured timeouts.
            this.connection.setConnectTimeout(60000);
            this.connection.setReadTimeout(60000);
        } catch (Exception e) {
            throw new IllegalStateException("Could not open connection", e);
        }
    }

    @Override
    public final String getRequestProperty(String key) {
        return this.connection.getRequestProperty(key);
    }

    @Override
    public final String getHeaderField(String key) {
        return this.connection.getHeaderField(key);
    }

    @Override
    public final Map<String, List<String>> getHeaderFields() {
        return this.connection.getHeaderFields();
    }

    @Override
    public final int getHeaderFieldInt(String key) {
        // Returns -1 when the header is missing or not an integer.
        return this.connection.getHeaderFieldInt(key, -1);
    }

    @Override
    public final int getResponseCode() throws IOException {
        // HttpURLConnection connects on this call if it has not connected yet, so it can throw
        // network errors.
        return this.connection.getResponseCode();
    }

    @Override
    public final String getResponseMessage() throws IOException {
        return this.connection.getResponseMessage();
    }

    @Override
    public final InputStream getInputStream() throws IOException {
        return this.connection.getInputStream();
    }

    @Override
    public final InputStream getErrorStream() {
        // Returns null when the server sent no error body or the request did not fail.
        return this.connection.getErrorStream();
    }

    @Override
    public final OutputStream getOutputStream() throws IOException {
        return this.connection.getOutputStream();
    }

    @Override
    public final void setConnectTimeout(int connectTimeout) {
        this.connection.setConnectTimeout(connectTimeout);
    }

    @Override
    public final void setReadTimeout(int readTimeout) {
        this.connection.setReadTimeout(readTimeout);
    }

    @Override
    public final void setRequestProperty(String key, String value) {
        this.connection.setRequestProperty(key, value);
    }

    @Override
    public final void setUseCaches(boolean useCaches) {
        this.connection.setUseCaches(useCaches);
    }

    @Override
    public final void setDoOutput() {
        // HttpURLConnection needs doOutput set before getOutputStream can be used to send a
        // request body.
        this.connection.setDoOutput(true);
    }

    @Override
    public final void setInstanceFollowRedirects(boolean instanceFollowRedirects) {
        this.connection.setInstanceFollowRedirects(instanceFollowRedirects);
    }

    @Override
    public final void disconnect() {
        // After this the connection cannot be reused; open must be called again for a new request.
        this.connection.disconnect();
    }
}
