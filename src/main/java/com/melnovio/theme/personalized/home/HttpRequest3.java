/*
 * Builds a single HTTP request, runs it once on a worker thread, and reports the result through
 * listeners posted to an Android Handler. Setup is done by chaining builder calls on a
 * RequestConfig, then calling execute. The worker's doRequest builds an HttpConstants connector,
 * applies timeouts and headers, and sends a raw stream or multipart body for POST and PUT. It then
 * reads the response into responseBody or into a download file. The volatile canceled flag is
 * shared by the worker, the timeout task and the callback thread, and it stops loops and drops
 * pending callbacks once cancel or the timeout has fired.
 */
package com.melnovio.theme.personalized.home;

import android.os.Handler;
import android.text.TextUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpRequest3 {
    /**
     * One pool is shared by every instance and is created lazily under the class lock in
     * startConnection.
     */
    private static ThreadPoolExecutor executor = null;
    private Handler handler;
    protected UploadCallback method;
    protected RequestConfig config;
    private HttpConstants connector;
    protected ProgressListener progressListener;
    protected ResultListener resultListener;
    /**
     * Posted with a delay of config.connectTimeout, so it limits the whole doRequest run, not only
     * the connect; finishTask or cleanup removes it.
     */
    private Runnable timeoutTask;
    protected Hook callback;
    private boolean runSynchronously = false;
    /**
     * Written by cancel or the timeout on the caller thread and polled by the worker's read loops,
     * which is why it is volatile.
     */
    private volatile boolean canceled = false;
    protected HttpError error = null;
    /**
     * Apart from RUNNING and CANCELED, state changes only inside tasks posted to the handler, so
     * the worker thread may see an older value.
     */
    protected int state = ConnState.IDLE;
    public int responseCode = -1;
    public String responseMessage = "";
    public Map<String, String> responseHeaders = new HashMap<>();
    /**
     * Starts as an empty array rather than null and is replaced only when no download file is in
     * use.
     */
    public byte[] responseBody = new byte[0];
    private JSONObject json = null;
    // Runs the request on the worker thread and then drops the pending timeout.
    private Runnable finishTask = new Runnable() {
        @Override
        public final void run() {
            HttpRequest3.this.doRequest();
            HttpRequest3.this.handler.removeCallbacks(HttpRequest3.this.timeoutTask);
        }
    };

    public HttpRequest3(String url, HttpConstants.HttpMethod method) {
        this.state = ConnState.IDLE;
        this.config = new RequestConfig(url);
        this.config.method = method;
    }

    public HttpRequest3(String url) {
        this(url, HttpConstants.HttpMethod.GET);
    }

    /**
     * The fixed 10000 ms also becomes the delay of the whole-request timeout that execute posts.
     */
    public final HttpRequest3 withConnectTimeout() {
        this.config.connectTimeout = 10000;
        return this;
    }

    /**
     * Fixed at 30000 ms, and it applies to each blocking read rather than the whole transfer.
     */
    public final HttpRequest3 withReadTimeout() {
        this.config.readTimeout = 30000;
        return this;
    }

    public final HttpRequest3 addHeader(String name, String value) {
        RequestConfig.Headers headers = this.config.headers;
        // Names are matched with exact case in the map, so "Accept" and "accept" keep separate
        // lists; repeated calls append, and doRequest later joins the values with ";".
        if (!TextUtils.isEmpty(name) && !name.equalsIgnoreCase("Content-Length")) {
            ArrayList<String> values = headers.headerValues.get(name);
            if (values != null) {
                values.add(value);
            } else {
                values = new ArrayList<>(1);
                values.add(value);
            }
            headers.headerValues.put(name, values);
        }
        return this;
    }

    /**
     * A null map throws NullPointerException at isEmpty; each accepted entry replaces any list
     * already stored for that name with a single value, and null values are skipped.
     */
    public final HttpRequest3 addHeaders(Map<String, String> extraHeaders) {
        RequestConfig.Headers headers = this.config.headers;
        if (!extraHeaders.isEmpty()) {
            for (Map.Entry<String, String> entry : extraHeaders.entrySet()) {
                String name = entry.getKey();
                String value = entry.getValue();
                if (!TextUtils.isEmpty(name) && value != null && !name.equalsIgnoreCase("Content-Length")) {
                    ArrayList<String> values = new ArrayList<>(1);
                    values.add(value);
                    headers.headerValues.put(name, values);
                }
            }
        }
        return this;
    }

    public HttpRequest3 setParams(Map<String, String> params) {
        this.config.params = params;
        return this;
    }

    public final HttpRequest3 setOutputFile(File output) {
        this.config.downloadFile = output;
        return this;
    }

    public final HttpRequest3 setBody(String body) {
        // Encodes with the platform default charset; a null body throws NullPointerException.
        byte[] data = body.getBytes();
        if (data != null) {
            this.config.uploadStream = new ByteArrayInputStream(data);
        }
        return this;
    }

    /**
     * Forces POST, because multipart parts are only written for POST. They are sent only when no
     * uploadStream is set.
     */
    public final HttpRequest3 setMultiParts(List<FormPart> parts) {
        this.config.method = HttpConstants.HttpMethod.POST;
        this.config.multiParts = parts;
        return this;
    }

    /**
     * A missing or non-numeric Content-Length makes parseLong throw, so the result is 0.
     */
    private long getContentLength() {
        long len = 0;
        try {
            len = Long.parseLong(this.responseHeaders.get("Content-Length"));
        } catch (Exception e) {
        }
        return len;
    }

    /**
     * Raising canceled first makes the worker's loops stop and makes runOnCallbackThread drop
     * every later task, including ones already posted.
     */
    private void cleanup() {
        this.canceled = true;
        Logger.debug("SharpLog", "cleanListener");
        this.resultListener = null;
        this.method = null;
        this.callback = null;
        this.progressListener = null;
        if (this.timeoutTask != null) {
            this.handler.removeCallbacks(this.timeoutTask);
        }
    }

    /**
     * Returns null on success and the HttpError otherwise, using these codes: -104 canceled, -103
     * bad URL, -102 file access, -105 I/O during transfer, -1 anything else.
     */
    protected HttpError doRequest() {
        // Canceled paths return without reportError, so no onFailure fires for them.
        if (this.canceled) {
            this.error = new HttpError(-104, "connection is canceled");
            return this.error;
        }
        try {
            HttpConstants.toUrl(this.config.url);
        } catch (Exception e12) {
            this.error = new HttpError(-103, "URL is invalid:" + e12.getMessage());
            reportError(this.error);
            return this.error;
        }
        // An uploadFile overrides any stream set by setBody.
        if (this.config.uploadFile != null) {
            try {
                this.config.uploadStream = new BufferedInputStream(new FileInputStream(this.config.uploadFile));
            } catch (FileNotFoundException e) {
                this.error = new HttpError(-102, "upload file not found");
                reportError(this.error);
                return this.error;
            }
        }
        try {
            // With no params the connector is built directly; otherwise the method-specific
            // factory decides how the params are attached.
            if (this.config.params == null || this.config.params.size() <= 0) {
                this.connector = new HttpConstants(this.config.url, this.config.method);
            } else {
                switch (this.config.method) {
                    case GET:
                        this.connector = HttpConstants.get(this.config.url, this.config.params);
                        break;
                    case DELETE:
                        this.connector = HttpConstants.delete(this.config.url, this.config.params);
                        break;
                    case HEAD:
                        this.connector = HttpConstants.head(this.config.url, this.config.params);
                        break;
                    case POST:
                        this.connector = HttpConstants.post(this.config.url, this.config.params);
                        break;
                    case PUT:
                        this.connector = HttpConstants.put(this.config.url, this.config.params);
                        break;
                }
            }
            HttpConstants conn = this.connector;
            boolean followRedirects = this.config.followRedirects;
            conn.transport.setInstanceFollowRedirects(followRedirects);
            int connectTimeout = this.config.connectTimeout;
            conn.transport.setConnectTimeout(connectTimeout);
            int readTimeout = this.config.readTimeout;
            conn.transport.setReadTimeout(readTimeout);
            boolean useCaches = this.config.useCaches;
            conn.transport.setUseCaches(useCaches);
            // User-Agent always comes from config, because the header loop below skips that name.
            this.connector.setHeader("User-Agent", this.config.userAgent);
            Map<String, ArrayList<String>> map = this.config.headers.headerValues;
            if (map != null && !map.isEmpty()) {
                for (Map.Entry<String, ArrayList<String>> vs : map.entrySet()) {
                    List<String> values = vs.getValue();
                    if (values != null && values.size() > 0) {
                        String key = vs.getKey();
                        if (!key.equalsIgnoreCase("User-Agent")) {
                            // Example: values ["a", "b"] for one name are sent as "a;b".
                            StringBuilder headerValue = new StringBuilder(values.get(0));
                            for (int i = 1; i < values.size(); i++) {
                                headerValue.append(";").append(values.get(i));
                            }
                            this.connector.setHeader(key, headerValue.toString());
                        }
                    }
                }
            }
            // A raw uploadStream takes precedence, and multipart parts are used only for POST when
            // no stream is set.
            if (this.config.method == HttpConstants.HttpMethod.POST || this.config.method == HttpConstants.HttpMethod.PUT) {
                if (this.config.uploadStream != null) {
                    InputStream in = new BufferedInputStream(this.config.uploadStream, this.config.uploadBufferSize);
                    try {
                        HttpConstants httpConnection = this.connector;
                        httpConnection.prepareBody();
                        HttpConstants.BodyWriter out = httpConnection.bodyWriter;

                        byte[] buffer = new byte[this.config.uploadBufferSize];
                        while (true) {
                            int n = in.read(buffer);
                            // Stops at end of stream or on cancel; a canceled upload then ends at
                            // the cancel check before connect.
                            if (n == -1 || this.canceled) {
                                break;
                            }
                            out.write(buffer, 0, n);
                            runOnCallbackThread(new Runnable() {
                                @Override
                                public final void run() {
                                }
                            });
                        }
                    } catch (IOException e) {
                        this.error = new HttpError(-105, "Upload File Exception:" + e.getMessage());
                        reportError(this.error);
                        return this.error;
                    } finally {
                        // Closes both the buffered wrapper and the original stream whether the
                        // copy finished or failed.
                        try {
                            in.close();
                            this.config.uploadStream.close();
                        } catch (IOException e) {
                        }
                    }
                } else if (this.config.method == HttpConstants.HttpMethod.POST && this.config.multiParts != null && this.config.multiParts.size() > 0) {
                    // Parts are added in list order, so a missing file returns -102 after earlier
                    // parts were already added to the connector.
                    try {
                        for (FormPart part : this.config.multiParts) {
                            // A part with a stream or a file becomes a stream part, and the stream
                            // wins when both are set; any other part is sent as a plain form
                            // field.
                            if ((part.stream != null || part.file != null) ? true : false) {
                                this.connector.setProgressCallback(new HttpConstants.ProgressCallback() {
                                    @Override
                                    public final void onProgress(final long count) {
                                        HttpRequest3.this.runOnCallbackThread(new Runnable() {
                                            @Override
                                            public final void run() {
                                                if (HttpRequest3.this.method != null) {
                                                }
                                            }
                                        });
                                    }
                                });
                                InputStream partStream = part.stream;
                                if (partStream == null) {
                                    try {
                                        partStream = new BufferedInputStream(new FileInputStream(part.file));
                                    } catch (FileNotFoundException e) {
                                        this.error = new HttpError(-102, "upload file not found");
                                        reportError(this.error);
                                        return this.error;
                                    }
                                }
                                this.connector.addStreamPart(part.name, part.fileName, part.contentType, partStream);
                            } else {
                                this.connector.addFormField(part.name, part.value);
                            }
                        }
                    } catch (IOException e) {
                        this.error = new HttpError(-105, "Upload Multi Parts IO Exception:" + e.getMessage());
                        reportError(this.error);
                        return this.error;
                    }
                }
            }
            // Checked again here so a cancel during the body upload avoids sending the request.
            if (this.canceled) {
                this.error = new HttpError(-104, "connection is canceled");
                return this.error;
            }

            this.responseCode = this.connector.connect();
            this.responseMessage = this.connector.getResponseMessage();
            HttpConstants httpConnection3 = this.connector;
            httpConnection3.readHeaders();
            Map<String, List<String>> headers = httpConnection3.transport.getHeaderFields();
            this.responseHeaders = new HashMap<>();
            // Multiple values for one header are joined with "," into a single string.
            for (Map.Entry<String, List<String>> header : headers.entrySet()) {
                String value = TextUtils.join(",", header.getValue());
                // Entries with a null key are dropped.
                if (header.getKey() != null) {
                    this.responseHeaders.put(header.getKey(), value);
                }
            }

            runOnCallbackThread(new Runnable() {
                @Override
                public final void run() {
                }
            });
            // An error status leaves the file as it is; its body is read into memory.
            if (this.config.downloadFile != null && this.responseCode >= 200 && this.responseCode < 400) {
                try {
                    // 206 means a partial response, so the existing file is appended to.
                    if (this.responseCode != 206) {
                        this.config.downloadFile.delete();
                    }
                    this.config.downloadStream = new BufferedOutputStream(new FileOutputStream(this.config.downloadFile, this.responseCode == 206));
                } catch (Exception e) {
                    this.error = new HttpError(-102, "download file can't access");
                    reportError(this.error);
                    return this.error;
                }
            }
            // Buffer size and chunk size both come from downloadBufferSize.
            InputStream responseStream = new BufferedInputStream(this.connector.getResponseStream(), this.config.downloadBufferSize);
            byte[] readBuffer = new byte[this.config.downloadBufferSize];

            long contentLength = getContentLength();
            long current = 0;
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            try {
                while (true) {
                    int readCount = responseStream.read(readBuffer);
                    // A cancel mid-download keeps whatever was read so far, but the success task
                    // below is then dropped by runOnCallbackThread.
                    if (readCount == -1 || this.canceled) {
                        break;
                    }
                    // readBuffer is reused on every read, so each chunk is copied out at its exact
                    // length readCount before it is written.
                    byte[] temp = new byte[readCount];
                    System.arraycopy(readBuffer, 0, temp, 0, readCount);
                    long current2 = current + ((long) readCount);
                    if (this.config.downloadStream == null) {
                        baos.write(temp);
                        current = current2;
                    } else {
                        this.config.downloadStream.write(temp);
                        current = current2;
                    }

                    runOnCallbackThread(new Runnable() {
                        @Override
                        public final void run() {
                            if (HttpRequest3.this.progressListener != null) {
                                HttpRequest3.this.progressListener.onProgress();
                            }
                        }
                    });
                }
                // With a download file the body goes to disk and responseBody stays the empty
                // array.
                if (this.config.downloadStream == null) {
                    this.responseBody = baos.toByteArray();
                }
            } catch (IOException e) {
                this.error = new HttpError(-105, "Get Response Data Bytes, Exception:" + e.getMessage());
                reportError(this.error);
                return this.error;
            } finally {
                try {
                    responseStream.close();
                    baos.close();
                    if (this.config.downloadStream != null) {
                        this.config.downloadStream.flush();
                        this.config.downloadStream.close();
                    }
                } catch (IOException e) {
                }
            }
            // state becomes DONE only when this task runs on the handler, so isSuccess stays false
            // until then.
            runOnCallbackThread(new Runnable() {
                @Override
                public final void run() {
                    HttpRequest3.this.state = ConnState.DONE;
                    if (HttpRequest3.this.resultListener != null) {
                        HttpRequest3.this.resultListener.onSuccess(HttpRequest3.this);
                    }
                }
            });

            return null;
        } catch (Exception e10) {
            // Catches failures from connector creation, connect and header reading, including a
            // null connector.
            this.error = new HttpError(-1, "Exception:" + e10.getMessage());
            reportError(this.error);
            return this.error;
        } finally {
            try {
                // Runs on every exit path after the URL and file checks, including errors and
                // cancel.
                if (this.connector != null) {
                    this.connector.dispose();
                }
            } catch (Exception e11) {
            }
        }
    }

    /**
     * Runs the task inline in synchronous mode, otherwise posts it; with no handler, the task is
     * dropped.
     */
    private void runOnCallbackThread(Runnable task) {
        if (!this.canceled) {
            Runnable r = new Runnable() {
                @Override
                public final void run() {
                    // Checked again at run time so a task posted before a cancel does not run once
                    // the cancel has happened.
                    if (!HttpRequest3.this.canceled) {
                        task.run();
                    }
                }
            };
            if (this.runSynchronously) {
                r.run();
            } else if (this.handler != null) {
                this.handler.post(r);
            }
        }
    }

    /**
     * Each instance runs at most once: any state other than IDLE reports -101, and that failure
     * task also sets state to FAILED.
     */
    private HttpError startConnection() {
        this.error = null;
        if (this.state != ConnState.IDLE) {
            this.error = new HttpError(-101, "Connection has run!");
            reportError(this.error);
            return this.error;
        }
        this.state = ConnState.RUNNING;
        // The synchronous path skips the timeout and the executor and returns doRequest's error
        // directly.
        if (this.runSynchronously) {
            return doRequest();
        }
        // If this fires first, onFailure gets -107 and cleanup cancels the worker; later success
        // or error tasks are then dropped.
        this.timeoutTask = new Runnable() {
            @Override
            public final void run() {
                HttpRequest3.this.state = ConnState.FAILED;
                if (HttpRequest3.this.resultListener != null) {
                    HttpRequest3.this.resultListener.onFailure(new HttpError(-107, "Connect timeout"));
                }
                HttpRequest3.this.cleanup();
            }
        };
        this.handler.postDelayed(this.timeoutTask, (long) this.config.connectTimeout);
        synchronized (HttpRequest3.class) {
            if (executor == null) {
                // With core 1, max 4 and queue 4, extra threads start only once the queue is full;
                // when 4 threads are busy and 4 tasks wait, the oldest waiting request is
                // discarded and ends only through its timeout.
                executor = new ThreadPoolExecutor(1, 4, 1, TimeUnit.SECONDS, new ArrayBlockingQueue(4), new ThreadPoolExecutor.DiscardOldestPolicy());
            }
        }
        executor.execute(this.finishTask);
        return null;
    }

    /**
     * Parsed once and cached; a body that is not a JSON object yields null, and since null is not
     * cached, it is parsed again on each call.
     */
    public final JSONObject getJson() {
        if (this.json == null && this.responseBody != null) {
            this.json = parseJson(this.responseBody);
        }
        return this.json;
    }

    public final HttpRequest3 setProgressListener(ProgressListener listener) {
        this.progressListener = listener;
        return this;
    }

    public final HttpRequest3 setResultListener(ResultListener listener) {
        this.resultListener = listener;
        return this;
    }

    /**
     * Decodes the bytes with the platform default charset and returns null on a JSONException.
     */
    protected JSONObject parseJson(byte[] byteData) {
        JSONObject data = null;
        try {
            data = new JSONObject(new String(byteData));
        } catch (JSONException e) {
            if (Logger.isLoggable()) {
                Logger.log(e.toString());
            }
        }
        return data;
    }

    /**
     * The handler is replaced only while IDLE, so a repeated call cannot redirect callbacks of a
     * running request; the result of startConnection is discarded, and errors arrive only via the
     * listener.
     */
    public final void execute(Handler handler) {
        this.runSynchronously = false;
        if (this.state == ConnState.IDLE) {
            this.handler = handler;
        }
        startConnection();
    }

    /**
     * FAILED is set on the callback thread together with onFailure, not at the point the error
     * occurs.
     */
    protected final void reportError(final HttpError httpError) {
        runOnCallbackThread(new Runnable() {
            @Override
            public final void run() {
                HttpRequest3.this.state = ConnState.FAILED;
                if (HttpRequest3.this.resultListener != null) {
                    HttpRequest3.this.resultListener.onFailure(httpError);
                }
            }
        });
    }

    public final int getState() {
        return this.state;
    }

    /**
     * Sets CANCELED at once on the caller's thread; callbacks still pending are dropped, so no
     * onSuccess or onFailure follows.
     */
    public final void cancel() {
        Logger.debug("SharpLog", "cancel has been invoked");
        this.state = ConnState.CANCELED;
        cleanup();
    }

    /**
     * Uses non-short-circuit & to require all three conditions; for example, DONE with no error
     * and a 304 code counts as success.
     */
    public final boolean isSuccess() {
        return this.state == ConnState.DONE & this.error == null & (this.responseCode >= 200 && this.responseCode < 400);
    }

    public final HttpError getError() {
        return this.error;
    }

    public final String getUrl() {
        return this.config.url;
    }

    /**
     * new Handler() binds to the calling thread's Looper and throws if that thread has none, and
     * callbacks then run on that thread.
     */
    public final void executeWithNewHandler() {
        execute(new Handler());
    }

    public interface Hook {
    }

    public interface UploadCallback {
    }

    /**
     * Both methods run on the handler's thread; onFailure also receives the -107 timeout.
     */
    public interface ResultListener {
        void onSuccess(HttpRequest3 httpRequest3);

        void onFailure(HttpError httpError);
    }

    /**
     * Called once for each chunk read from the response, with no byte counts passed.
     */
    public interface ProgressListener {
        void onProgress();
    }

    /**
     * Integer states: IDLE until started, RUNNING, then DONE, FAILED or CANCELED.
     */
    public static final class ConnState {
        public static final int FAILED = 4;
        public static final int DONE = 3;
        public static final int CANCELED = 5;
        public static final int RUNNING = 2;
        public static final int IDLE = 1;
        private static final int[] VALUES = {IDLE, RUNNING, DONE, FAILED, CANCELED};

        protected ConnState() {
        }
    }
}
