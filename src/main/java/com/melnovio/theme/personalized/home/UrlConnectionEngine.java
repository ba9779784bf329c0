/*
 * Adapts HttpURLConnection to the HttpEngine interface. openWithProxy creates the connection,
 * either directly or through an HTTP proxy, with 60000 ms connect and read timeouts, and the other
 * methods forward to that connection. open or openWithProxy must succeed before any other call,
 * because the connection field is null until then.
 */
package com.melnovio.theme.personalized.home;

import android.text.TextUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.SocketAddress;
import java.net.URL;
import java.util.List;
import java.util.Map;

final class UrlConnectionEngine implements HttpEngine
{
    /**
     * Stays null until open or openWithProxy succeeds.
     */
    private HttpURLConnection connection;

    @Override
    public final void open(String url, HttpConnection.RequestMethod method)
    {
        // An empty proxy host and port 0 select the direct path in openWithProxy.
        this.openWithProxy(url, method, "", 0);
    }

    @Override
    public final void openWithProxy(String url, HttpConnection.RequestMethod method, String proxy, int port)
    {
        try
        {
            URL conn_url = HttpConnection.toUrl(url);
            // The proxy is used only when the host is non-empty and the port is positive; e.g. a
            // host with port 0 connects directly.
            if (TextUtils.isEmpty(proxy) || (port <= 0))
            {
                this.connection = (HttpURLConnection) conn_url.openConnection();
            }
            else
            {
                SocketAddress address = new InetSocketAddress(proxy, port);
                Proxy httpProxy = new Proxy(Proxy.Type.HTTP, address);
                this.connection = (HttpURLConnection) conn_url.openConnection(httpProxy);
            }
            // If HttpURLConnection rejects the method's name, setRequestMethod throws
            // ProtocolException, which is rethrown below as IllegalStateException.
            this.connection.setRequestMethod(method.toString());
            // These defaults hold until HttpRequest5 applies the configured timeouts.
            this.connection.setConnectTimeout(60000);
            this.connection.setReadTimeout(60000);
        }
        catch (Exception ex)
        {
            // The exception is logged and rethrown unchecked, so this method does not return
            // normally when opening fails.
            Analytics.logEvent("AndroidHttpRequestEngine_CreateFailed", "Exception", ex
                        .toString());
            throw new IllegalStateException(ex);
        }
    }

    @Override
    public final int getResponseCode() throws IOException
    {
        // Sends the request if it has not been sent and blocks until the status line arrives;
        // returns -1 when the response is not valid HTTP.
        return this.connection.getResponseCode();
    }

    /**
     * Sets a request property of the URLConnection
     */
    @Override
    public final void setRequestHeader(String name, String value)
    {
        this.connection.setRequestProperty(name, value);
    }

    /**
     * Sets the URLConnection's "follow redirects" flag
     */
    @Override
    public final void setFollowRedirects(boolean follow)
    {
        this.connection.setInstanceFollowRedirects(follow);
    }

    /**
     * Sets the URLConnection's "use caches" flag
     */
    @Override
    public final void setUseCaches(boolean use)
    {
        this.connection.setUseCaches(use);
    }

    /**
     * Sets the URLConnection's "connect timeout" in milliseconds
     */
    @Override
    public final void setConnectTimeout(int timeout)
    {
        this.connection.setConnectTimeout(timeout);
    }

    /**
     * Sets the URLConnection's "read timeout" in milliseconds
     */
    @Override
    public final void setReadTimeout(int read_timeout)
    {
        this.connection.setReadTimeout(read_timeout);
    }

    /**
     * returns the URLConnection's getInputStream
     */
    @Override
    public final InputStream getInputStream() throws IOException
    {
        return this.connection.getInputStream();
    }

    @Override
    public final InputStream getErrorStream()
    {
        // Returns null when the server sent no error body or the request did not fail.
        return this.connection.getErrorStream();
    }

    /**
     * Sets the URLConnection's setDoOutput flag
     */
    @Override
    public final void setDoOutput()
    {
        // Must be set before getOutputStream is used, since HttpURLConnection refuses to give a
        // body stream without it.
        this.connection.setDoOutput(true);
    }

    @Override
    public final OutputStream getOutputStream() throws IOException
    {
        return this.connection.getOutputStream();
    }

    /**
     * Disconnects the URLConnection
     */
    @Override
    public final void disconnect()
    {
        this.connection.disconnect();
    }

    @Override
    public final String getHeaderField(String name)
    {
        return this.connection.getHeaderField(name);
    }

    @Override
    public final String getRequestHeader(String name)
    {
        return this.connection.getRequestProperty(name);
    }

    @Override
    public final Map<String, List<String>> getHeaderFields()
    {
        // The status line appears in this map under a null key.
        return this.connection.getHeaderFields();
    }

    @Override
    public final String getResponseMessage() throws IOException
    {
        return this.connection.getResponseMessage();
    }

    @Override
    public final int getHeaderFieldInt(String name)
    {
        // Returns -1 when the header is absent or not an integer.
        return this.connection.getHeaderFieldInt(name, -1);
    }
}
