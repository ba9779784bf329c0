package com.melnovio.theme.personalized.home;

import android.os.Build;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Mutable settings owned by one HttpRequest5. They are read when the request runs, so changes made
 * after that have no effect.
 */
final class RequestConfig3
{
    public RequestConfig3(String url)
    {
        this.url = url;
    }

    public final class Headers
    {
        /**
         * Values are lists, but setHeaders stores one value per key. A list with several values is
         * sent joined by ";".
         */
        Map<String, ArrayList<String>> headers = new HashMap<String, ArrayList<String>>(0);

        Headers()
        {
        }
    }

    /**
     * Not validated here. An unparseable URL is reported as error -103 when the request runs.
     */
    public String url;

    public int retries = 0;

    /**
     * connect timeout in milliseconds
     */
    public int connectTimeout = 60000;

    /**
     * read timeout in milliseconds
     */
    public int readTimeout = 60000;

    /**
     * use http response cache
     */
    public Boolean useCaches = true;

    /**
     * follow redirect 3xx or not
     */
    public Boolean followRedirects = true;

    /**
     * request http method
     */
    public HttpConnection.RequestMethod method = HttpConnection.RequestMethod.GET;

    /**
     * request headers of http
     */
    public Headers requestHeaders = new Headers();

    /**
     * default user agent
     */
    public String userAgent = "HSHttpURLConnection (" + Build.MANUFACTURER + " "
                + Build.MODEL + "; Android " + Build.VERSION.RELEASE + "/"
                + Build.VERSION.SDK_INT + ")";

    /**
     * request params
     */
    public Map<String, String> params = new HashMap<String, String>();

    /**
     * upload stream
     */
    public InputStream uploadStream;

    /**
     * upload file
     */
    public File uploadFile;

    /**
     * for multi-parts upload
     */
    public List<MultiPart2> multiParts = new ArrayList<MultiPart2>();

    /**
     * download save file
     */
    public File downloadFile;

    /**
     * outputStream for download
     */
    public OutputStream outputStream;

    /**
     * default response mode
     */
    public int responseMode = HttpConnection.ResponseMode.DEFAULT;

    /**
     * download buffer
     */
    int downloadBufferSize = 8192;

    /**
     * upload buffer size
     */
    int uploadBufferSize = 8192;
}
