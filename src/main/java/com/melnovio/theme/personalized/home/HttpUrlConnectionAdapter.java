/*
 * Implements Connection by forwarding each call to a java.net.HttpURLConnection. open or
 * openWithProxy must run first, because it creates the wrapped connection that every other method
 * uses; before that, any call throws NullPointerException. Opening sets the request method and
 * 60000 ms connect and read timeouts, which later setter calls can override.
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

final class HttpUrlConnectionAdapter implements Connection {
    /**
     * Null until open or openWithProxy succeeds.
     */
    private HttpURLConnection connection;

    @Override
    public final void enableOutput() {
        // HttpURLConnection needs output enabled before a request body can be written through
        // getOutputStream.
        this.connection.setDoOutput(true);
    }

    @Override
    public final String getRequestProperty(String name) {
        return this.connection.getRequestProperty(name);
    }

    @Override
    public final Map<String, List<String>> getHeaderFields() {
        return this.connection.getHeaderFields();
    }

    @Override
    public final void setConnectTimeout(int connectTimeout) {
        this.connection.setConnectTimeout(connectTimeout);
    }

    @Override
    public final void open(String url, HttpConnection.HttpMethod method) {
        openWithProxy(url, method, "", 0);
    }

    @Override
    public final void openWithProxy(String url, HttpConnection.HttpMethod method, String proxyName, int proxyPort) {
        try {
            URL urlObject = HttpConnection.toUrl(url);
            // A proxy is used only when it has a non-empty host name and a positive port;
            // otherwise, as with open's empty name and port 0, the connection is direct.
            if (TextUtils.isEmpty(proxyName) || proxyPort <= 0) {
                HttpURLConnection httpURLConnection = (HttpURLConnection) urlObject.openConnection();
                this.connection = httpURLConnection;
            } else {
                this.connection = (HttpURLConnection) urlObject.openConnection(new Proxy(Proxy.Type.HTTP, new InetSocketAddress(proxyName, proxyPort)));
            }
            this.connection.setRequestMethod(method.toString());
            // Defaults that later calls to setConnectTimeout or setReadTimeout replace.
            this.connection.setConnectTimeout(60000);
            this.connection.setReadTimeout(60000);
        } catch (Exception e) {
            // Any failure, including a bad URL or an unsupported method, is rethrown unchecked
            // with the cause kept.
            throw new IllegalStateException("Could not open connection", e);
        }
    }

    @Override
    public final void setRequestProperty(String fieldName, String field) {
        this.connection.setRequestProperty(fieldName, field);
    }

    @Override
    public final void setUseCaches(boolean useCaches) {
        this.connection.setUseCaches(useCaches);
    }

    @Override
    public final InputStream getErrorStream() {
        return this.connection.getErrorStream();
    }

    @Override
    public final int getResponseCode() throws IOException {
        return this.connection.getResponseCode();
    }

    @Override
    public final String getHeaderField(String fieldName) {
        return this.connection.getHeaderField(fieldName);
    }

    @Override
    public final void setReadTimeout(int timeoutMillis) {
        this.connection.setReadTimeout(timeoutMillis);
    }

    @Override
    public final void setFollowRedirects(boolean followRedirects) {
        this.connection.setInstanceFollowRedirects(followRedirects);
    }

    @Override
    public final OutputStream getOutputStream() throws IOException {
        return this.connection.getOutputStream();
    }

    @Override
    public final void disconnect() {
        this.connection.disconnect();
    }

    @Override
    public final InputStream getInputStream() throws IOException {
        return this.connection.getInputStream();
    }

    @Override
    public final int getHeaderFieldInt(String fieldName) {
        // Returns -1 when the field is missing or not a valid integer.
        return this.connection.getHeaderFieldInt(fieldName, -1);
    }

    @Override
    public final String getResponseMessage() throws IOException {
        return this.connection.getResponseMessage();
    }
}
