/*
 * Adapts a java.net HttpURLConnection to the HttpConnectionApi interface, passing most calls
 * straight through to the wrapped connection. open or openWithProxy must run first, since every
 * other method dereferences the connection that they create. The HTTPS socket factory set in
 * trustAllCertificates lives in a static field and is shared by all instances.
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

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

final class HttpUrlConnectionWrapper implements HttpConnectionApi {
    /**
     * Built lazily on the first HTTPS call and reused for every later connection of any instance.
     */
    private static SSLSocketFactory sslSocketFactory = null;
    private HttpURLConnection connection;

    @Override
    public final void trustAllCertificates() {
        // Plain HTTP connections are left untouched; for HTTPS the factory wraps
        // DefaultTrustManager, which checks certificates against the platform's default trust
        // store.
        if (this.connection instanceof HttpsURLConnection) {
            HttpsURLConnection httpsConn = (HttpsURLConnection) this.connection;
            if (sslSocketFactory == null) {
                DefaultTrustManager tm = new DefaultTrustManager();
                sslSocketFactory = new TrustManagerSocketFactory(tm);
            }
            httpsConn.setSSLSocketFactory(sslSocketFactory);
        }
    }

    @Override
    public final void enableDoOutput() {
        this.connection.setDoOutput(true);
    }

    @Override
    public final String getRequestProperty(String key) {
        return this.connection.getRequestProperty(key);
    }

    @Override
    public final Map<String, List<String>> getHeaderFields() {
        return this.connection.getHeaderFields();
    }

    @Override
    public final void setConnectTimeout(int timeout) {
        this.connection.setConnectTimeout(timeout);
    }

    @Override
    public final void open(String url, HttpConstants2.HttpMethod method) {
        // An empty host and port 0 make openWithProxy open the URL without an explicit proxy.
        openWithProxy(url, method, "", 0);
    }

    @Override
    public final void openWithProxy(String url, HttpConstants2.HttpMethod method, String proxyHost, int proxyPort) {
        Proxy proxy;
        try {
            URL nativeUrl = HttpConstants2.toUrl(url);
            // A proxy is used only when the host is non-empty and the port is positive; otherwise
            // the URL opens without an explicit proxy.
            if (!TextUtils.isEmpty(proxyHost) && proxyPort > 0) {
                proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(proxyHost, proxyPort));
                this.connection = (HttpURLConnection) nativeUrl.openConnection(proxy);
            } else {
                this.connection = (HttpURLConnection) nativeUrl.openConnection();
            }
            // Both timeouts start at 60000 ms; callers can override them afterwards through
            // setConnectTimeout and setReadTimeout.
            this.connection.setRequestMethod(method.toString());
            this.connection.setConnectTimeout(60000);
            this.connection.setReadTimeout(60000);
        } catch (Exception ex) {
            // Any failure, including a malformed URL or a non-HTTP URL whose cast fails, is
            // rethrown unchecked with the cause attached.
            throw new IllegalStateException("Could not open connection", ex);
        }
    }

    @Override
    public final void setRequestProperty(String key, String value) {
        this.connection.setRequestProperty(key, value);
    }

    @Override
    public final void setUseCaches(boolean enable) {
        this.connection.setUseCaches(enable);
    }

    @Override
    public final InputStream getErrorStream() {
        // HttpURLConnection returns null here when there is no error body to read.
        return this.connection.getErrorStream();
    }

    @Override
    public final int getResponseCode() throws IOException {
        return this.connection.getResponseCode();
    }

    @Override
    public final String getHeaderField(String key) {
        return this.connection.getHeaderField(key);
    }

    @Override
    public final void setReadTimeout(int timeout) {
        this.connection.setReadTimeout(timeout);
    }

    @Override
    public final void setFollowRedirects(boolean follow) {
        this.connection.setInstanceFollowRedirects(follow);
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
    public final int getHeaderFieldInt(String key) {
        // Returns -1 when the header is absent or cannot be parsed as an integer.
        return this.connection.getHeaderFieldInt(key, -1);
    }

    @Override
    public final String getResponseMessage() throws IOException {
        return this.connection.getResponseMessage();
    }
}
