/*
 * Holds every setting of one DownloadTask request: the setters write it and performRequest reads
 * it. Its fields are mutable, and the upload and download streams are consumed and closed by a
 * run.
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

final class RequestConfig {
    public HttpConstants.HttpMethod method;
    public int readTimeout;
    public Boolean useCaches;
    public Boolean followRedirects;
    public OutputStream downloadStream;
    public String url;
    public File downloadFile;
    public File uploadFile;
    public InputStream uploadStream;
    /**
     * Whole-request deadline in ms; 0 means no deadline task is posted.
     */
    public int totalTimeout;
    public int connectTimeout;
    public Headers headers;
    public String userAgent;
    public Map<String, String> params;
    public List<FormPart> multiParts;
    public int retries;
    /**
     * Sizes in bytes of both the buffered-stream wrappers and the read buffers used for the
     * response and the upload.
     */
    int downloadBufferSize;
    int uploadBufferSize;

    public RequestConfig(String url) {
        this.totalTimeout = 0;
        this.connectTimeout = 60000;
        this.readTimeout = 60000;
        this.useCaches = true;
        this.followRedirects = true;
        this.method = HttpConstants.HttpMethod.GET;
        this.headers = new Headers();
        // Built from the device's build information; performRequest sends it on every request,
        // overriding any User-Agent header added to the task.
        this.userAgent = "HSHttpURLConnection (" + Build.MANUFACTURER + " " + Build.MODEL + "; Android " + Build.VERSION.RELEASE + "/" + Build.VERSION.SDK_INT + ")";
        this.params = new HashMap<>();
        this.multiParts = new ArrayList<>();
        this.retries = HttpConstants.Defaults.RETRIES;
        this.downloadBufferSize = 8192;
        this.uploadBufferSize = 8192;
        this.url = url;
    }

    public final class Headers {
        Map<String, ArrayList<String>> headerValues = new HashMap<>(0);

        Headers() {
        }
    }
}
