/*
 * Holds the mutable settings for one AsyncHttpRequest, written by its setters and read by execute.
 * Defaults are GET, 60000 ms connect and read timeouts, caching and redirects on, 8192-byte read
 * and upload buffers, and a User-Agent built from the device's manufacturer, model, Android
 * release and SDK level.
 */
package com.melnovio.theme.personalized.home;

import android.os.Build;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class RequestConfig4 {
    public String url;
    public int retries = 0;
    public int connectTimeout = 60000;
    public int readTimeout = 60000;
    public Boolean useCaches = true;
    public Boolean followRedirects = true;
    public HttpConstants.HttpMethod method = HttpConstants.HttpMethod.GET;
    public Headers headers = new Headers();
    public String userAgent = "HSHttpURLConnection (" + Build.MANUFACTURER + " " + Build.MODEL + "; Android " + Build.VERSION.RELEASE + "/" + Build.VERSION.SDK_INT + ")";
    public Map<String, String> params = new HashMap();
    public List<FormPart3> multiParts = new ArrayList();
    public int contentType = HttpConstants.ContentTypes.FORM;
    int readBufferSize = 8192;
    int uploadBufferSize = 8192;
    public OutputStream outputStream;
    public InputStream inputStream;
    /**
     * When set, execute writes the body here instead of responseBody, appending only on a 206
     * response.
     */
    public File downloadFile;
    public File uploadFile;
    public final class Headers {
        /**
         * Maps each header name to its list of values; AsyncHttpRequest joins each list with ';'
         * when it sends the request.
         */
        Map<String, ArrayList<String>> values;

        Headers() {
            this.values = new HashMap(0);
        }
    }

    public RequestConfig4(String url) {
        this.url = url;
    }
}
