/*
 * Builds and runs one HTTP request, then reports the result through listeners. Constructors and
 * the chained setters fill a RequestConfig. executeSync or executeAsync then calls startRequest,
 * which moves state from 1 (idle) to 2 and runs performRequest either inline or on a new thread,
 * with an optional deadline Runnable posted on the handler. performRequest prepares the executor,
 * sends any upload or form body and connects. It then streams the response into a file or into
 * responseBody, delivering progress, onSuccess and onFailure through postToCallbackThread. The
 * volatile canceled flag is shared by cancel(), the deadline task and the worker, and a task only
 * starts from state 1, so any later start gets error -101.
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
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DownloadTask {
    protected RequestTag extra;
    protected ResponseListener responseListener;
    public int responseCode;
    public String responseMessage;
    public byte[] responseBody;
    protected RequestConfig config;
    protected ProgressListener progressListener;
    protected ResponseTag holder;
    protected ErrorInfo error;
    /**
     * Deadline task created only by an async start; it stays null for sync runs, so release()
     * never touches the handler in that case.
     */
    Runnable timeoutTask;
    /**
     * Thread that receives every callback in async mode; executeSync never sets it, so sync
     * callbacks run on the calling thread instead.
     */
    Handler handler;
    private boolean sync;
    /**
     * Volatile because cancel() and the deadline task write it on one thread while the worker
     * thread polls it between chunks.
     */
    volatile boolean canceled;
    /**
     * Holds one of the RequestState values: 1 idle, 2 running, 3 finished, 4 failed, 5 cancelled;
     * 3 and 4 are set inside posted callbacks, not on the worker thread.
     */
    protected int state;
    private JSONObject json;
    /**
     * Rebuilt from the connection after connect; several values of one header are joined with ",".
     */
    private Map<String, String> responseHeaders;
    /**
     * Created anew for each run in performRequest and disposed in its outer finally block.
     */
    private HttpConstants executor;

    public DownloadTask(String url) {
        this(url, HttpConstants.HttpMethod.GET);
    }

    /**
     * responseCode stays -1 and responseBody an empty array until a response is read, so
     * getResponseString works before or without a response.
     */
    public DownloadTask(String url, HttpConstants.HttpMethod method) {
        this.sync = false;
        this.canceled = false;
        this.error = null;
        this.state = 1;
        this.responseCode = -1;
        this.responseMessage = "";
        this.responseHeaders = new HashMap<>();
        this.responseBody = new byte[0];
        this.json = null;
        this.state = 1;
        this.config = new RequestConfig(url);
        this.config.method = method;
    }

    /**
     * A request whose body is json (sent as application/json); a method without a body (GET,
     * DELETE, HEAD) sends json's top-level values as query parameters instead.
     */
    public DownloadTask(String url, HttpConstants.HttpMethod method, JSONObject json) {
        this(url, method);
        if (method == HttpConstants.HttpMethod.POST || method == HttpConstants.HttpMethod.PUT) {
            this.addHeader("Content-Type", "application/json");
            this.setBody(json.toString());
        } else {
            Map<String, String> params = new HashMap<>();
            // Each top-level key becomes one parameter, and String.valueOf(opt) turns values into
            // text. For example {"page":2,"tags":["a"]} gives page=2 and tags=["a"].
            for (java.util.Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                String key = keys.next();
                params.put(key, String.valueOf(json.opt(key)));
            }
            this.setParams(params);
        }
    }

    public final DownloadTask setResponseListener(ResponseListener listener) {
        this.responseListener = listener;
        return this;
    }

    public final DownloadTask setProgressListener(ProgressListener listener) {
        this.progressListener = listener;
        return this;
    }

    /**
     * Zero or negative values are ignored, so the 60000 ms default from RequestConfig remains.
     */
    public final DownloadTask setConnectTimeout(int connectTimeout) {
        if (connectTimeout > 0) {
            this.config.connectTimeout = connectTimeout;
        }
        return this;
    }

    /**
     * Zero is accepted, which HttpURLConnection treats as no read timeout; negative values are
     * ignored.
     */
    public final DownloadTask setReadTimeout(int readTimeout) {
        if (readTimeout >= 0) {
            this.config.readTimeout = readTimeout;
        }
        return this;
    }

    /**
     * Empty names and Content-Length in any letter case are dropped. Repeated names accumulate
     * values that performRequest later joins with ';', and because the map is a HashMap, "Accept"
     * and "accept" are kept as separate headers.
     */
    public final DownloadTask addHeader(String name, String value) {
        RequestConfig.Headers headers = this.config.headers;
        if (!TextUtils.isEmpty(name) && !name.equalsIgnoreCase("Content-Length")) {
            ArrayList<String> values = headers.headerValues.get(name);
            if (values != null) {
                values.add(value);
            } else {
                values = new ArrayList<>(1);
                values.add(value);
            }

            // Needed for a newly created list; for an existing list it puts the same object back.
            headers.headerValues.put(name, values);
        }
        return this;
    }

    /**
     * Replaces the whole map. A non-empty map makes performRequest build the executor through the
     * per-method HttpConstants factories rather than the plain constructor, and a null map is
     * treated like an empty one.
     */
    public DownloadTask setParams(Map<String, String> params) {
        this.config.params = params;
        return this;
    }

    /**
     * The body goes to this file only for a 2xx or 3xx status. A 206 appends to the file, and any
     * other success status deletes it first.
     */
    public final DownloadTask setDownloadFile(File file) {
        this.config.downloadFile = file;
        return this;
    }

    /**
     * Uses the platform default charset, and a null body throws NullPointerException. The stream
     * is sent only for POST or PUT, and it is consumed and closed by the first run.
     */
    public final DownloadTask setBody(String body) {
        byte[] bytes = body.getBytes();
        if (bytes != null) {
            this.config.uploadStream = new ByteArrayInputStream(bytes);
        }
        return this;
    }

    /**
     * Forces POST; the parts are sent only when no uploadStream is set, because an upload stream
     * takes precedence in performRequest.
     */
    public final DownloadTask setMultiParts(List<FormPart> parts) {
        this.config.method = HttpConstants.HttpMethod.POST;
        this.config.multiParts = parts;
        return this;
    }

    /**
     * Blocks the caller until the whole response is read and all callbacks have run inline; the
     * outcome is then available through getError and isSuccessful.
     */
    public final void executeSync() {
        this.sync = true;
        startRequest();
    }

    /**
     * new Handler() binds to the calling thread's Looper, so callbacks land on whichever thread
     * calls this, and that thread must have a Looper.
     */
    public final void executeOnMainLooper() {
        this.executeAsync(new Handler());
    }

    /**
     * The handler is stored only while idle; on a repeated call the first handler is kept and
     * startRequest reports -101 through it.
     */
    public final void executeAsync(Handler handler) {
        this.sync = false;
        if (this.state == 1) {
            this.handler = handler;
        }
        this.startRequest();
    }

    public final String getUrl() {
        return this.config.url;
    }

    /**
     * & binds tighter than &&, so this reads (state 3 & no error & code >= 200) && code < 400,
     * which means all four must hold. For example, state 3 with 304 gives true and with 404 gives
     * false. In async mode it becomes true only once the success runnable has run on the handler.
     */
    public final boolean isSuccessful() {
        return 3 == this.state & this.error == null & this.responseCode >= 200 && this.responseCode < 400;
    }

    /**
     * Returns 0 when the header is missing or not a number (parseLong(null) throws and is caught).
     * The lookup is case-sensitive against the map keys.
     */
    private long getContentLength() {
        long contentLength = 0L;

        try {
            contentLength = Long.parseLong(this.responseHeaders.get("Content-Length"));
        } catch (Exception ignored) {
        }

        return contentLength;
    }

    /**
     * Decodes with the platform default charset; when the body went to a download file this is an
     * empty string.
     */
    public final String getResponseString() {
        return new String(this.responseBody);
    }

    /**
     * Caches the parsed object. A failed parse leaves json null, so every later call parses again
     * and returns null again.
     */
    public final JSONObject getResponseJson() {
        if (this.json == null && this.responseBody != null) {
            this.json = this.parseJson(this.responseBody);
        }

        return this.json;
    }

    /**
     * Returns null when the text is not a JSON object, including when it is a top-level array or
     * empty.
     */
    protected JSONObject parseJson(byte[] responseBody) {
        JSONObject json = null;

        try {
            json = new JSONObject(new String(responseBody));
        } catch (JSONException e) {
            if (Logger.isDebuggable()) {
                e.toString();
            }
        }

        return json;
    }

    public final ErrorInfo getError() {
        return this.error;
    }

    /**
     * Can run at any point; after a success it overwrites state 3 with 5, so isSuccessful turns
     * false. The worker stops only at its next check of canceled.
     */
    public final void cancel() {
        this.state = 5;
        release();
    }

    /**
     * Once canceled is set, postToCallbackThread drops new callbacks and also skips ones already
     * queued, and the listeners are cleared besides. The pending deadline is removed so it cannot
     * report a second failure.
     */
    private void release() {
        this.canceled = true;
        this.responseListener = null;
        this.extra = null;
        this.holder = null;
        this.progressListener = null;
        if (this.timeoutTask != null) {
            this.handler.removeCallbacks(this.timeoutTask);
        }

    }

    /**
     * Returns the error for a rejected or sync run; an async start returns null because its
     * outcome arrives only through the listener.
     */
    private ErrorInfo startRequest() {
        this.error = null;
        if (this.state != 1) {
            final ErrorInfo error = this.error = new ErrorInfo(-101, "Connection has run!");
            this.postToCallbackThread(new Runnable() {
                public final void run() {
                    if (DownloadTask.this.responseListener != null) {
                        DownloadTask.this.responseListener.onFailure(DownloadTask.this, new HttpError(error.errorCode, error.toString()));
                    }
                }
            });
            return this.error;
        } else {
            this.state = 2;
            if (this.sync) {
                return this.performRequest();
            } else {
                // Runs on the handler thread after totalTimeout ms. It marks the task failed with
                // -107 and then calls release, so the worker stops at its next cancel check and
                // its later callbacks are dropped.
                this.timeoutTask = new Runnable() {
                    public final void run() {
                        DownloadTask.this.state = 4;
                        if (DownloadTask.this.responseListener != null) {
                            DownloadTask.this.responseListener.onFailure(DownloadTask.this, new HttpError(-107, "Connect timeout"));
                        }

                        DownloadTask.this.release();
                    }
                };
                // totalTimeout defaults to 0, which posts no deadline; in that case only the
                // connect and read timeouts limit the run.
                if (config.totalTimeout > 0) {
                    this.handler.postDelayed(timeoutTask, config.totalTimeout);
                }
                (new Thread(new Runnable() {
                    public final void run() {
                        DownloadTask.this.performRequest();
                        // Removes the deadline whatever performRequest returned, so it cannot fire
                        // after the run has finished.
                        DownloadTask.this.handler.removeCallbacks(DownloadTask.this.timeoutTask);
                    }
                })).start();
                return null;
            }
        }
    }

    /**
     * State 4 is set on the callback thread, and only if the task was not canceled meanwhile.
     */
    protected final void notifyError(final ErrorInfo errorInfo) {
        this.postToCallbackThread(new Runnable() {
            public final void run() {
                DownloadTask.this.state = 4;
                if (DownloadTask.this.responseListener != null) {
                    DownloadTask.this.responseListener.onFailure(DownloadTask.this, new HttpError(errorInfo.errorCode, errorInfo.toString()));
                }

            }
        });
    }

    /**
     * canceled is checked when posting and again when the runnable runs, so a cancel in between
     * still suppresses the callback. In async mode with no handler the task is silently dropped.
     */
    final void postToCallbackThread(final Runnable task) {
        if (!this.canceled) {
            Runnable r = new Runnable() {
                public final void run() {
                    if (!DownloadTask.this.canceled) {
                        task.run();
                    }

                }
            };
            if (this.sync) {
                r.run();
            } else if (this.handler != null) {
                this.handler.post(r);
            }

        }
    }

    /**
     * Returns null on success, otherwise the stored error. Every failure except cancellation
     * (-104) is also reported through notifyError. The codes are -103 for a bad URL, -102 for a
     * missing upload file or unwritable download file, -105 for I/O during upload or response
     * reading, and -1 for any other exception.
     */
    protected ErrorInfo performRequest() {
        if (this.canceled) {
            this.error = new ErrorInfo(-104, "connection is canceled");
            return this.error;
        } else {
            try {
                // Only checks that the URL parses; the result is discarded, and the executor
                // converts the URL again later.
                HttpConstants.toUrl(this.config.url);
            } catch (Exception e) {
                this.error = new ErrorInfo(-103, "URL is invalid:" + e.getMessage());
                this.notifyError(this.error);
                return this.error;
            }

            // An upload file replaces any stream set by setBody.
            if (this.config.uploadFile != null) {
                try {
                    this.config.uploadStream = new BufferedInputStream(new FileInputStream(this.config.uploadFile));
                } catch (FileNotFoundException e1) {
                    this.error = new ErrorInfo(-102, "upload file not found");
                    this.notifyError(this.error);
                    return this.error;
                }
            }

            try {
                int bytesRead;
                try {
                    // Parameters choose a per-method factory; without parameters the plain
                    // constructor takes the URL and method as they are.
                    if (this.config.params != null && this.config.params.size() > 0) {
                        switch (this.config.method) {
                            case GET:
                                executor = HttpConstants.get(this.config.url, this.config.params);
                                break;
                            case DELETE:
                                executor = HttpConstants.delete(this.config.url, this.config.params);
                                break;
                            case HEAD:
                                executor = HttpConstants.head(this.config.url, this.config.params);
                                break;
                            case POST:
                                executor = HttpConstants.post(this.config.url, this.config.params);
                                break;
                            case PUT:
                                executor = HttpConstants.put(this.config.url, this.config.params);
                        }
                    } else {
                        executor = new HttpConstants(this.config.url, this.config.method);
                    }

                    Boolean followRedirects = this.config.followRedirects;
                    executor.transport.setInstanceFollowRedirects(followRedirects);
                    int connectTimeout = this.config.connectTimeout;
                    executor.transport.setConnectTimeout(connectTimeout);
                    int readTimeout = this.config.readTimeout;
                    executor.transport.setReadTimeout(readTimeout);
                    Boolean useCaches = this.config.useCaches;
                    executor.transport.setUseCaches(useCaches);
                    // The configured User-Agent is always set, and the loop below skips any
                    // User-Agent added through addHeader, so the configured value always wins.
                    executor.setHeader("User-Agent", this.config.userAgent);
                    Map<String, ArrayList<String>> map = this.config.headers
                            .headerValues;
                    if (map != null && !map.isEmpty()) {
                        for (Map.Entry<String, ArrayList<String>> entry : map.entrySet()) {
                            List<String> vals = entry.getValue();
                            if (vals != null && vals.size() > 0) {
                                String key = entry.getKey();
                                if (!key.equalsIgnoreCase("User-Agent")) {
                                    // Several values of one header are sent joined by ';'
                                    StringBuilder sb = new StringBuilder(vals.get(0));

                                    for (int i = 1; i < vals.size(); ++i) {
                                        sb.append(";").append(vals.get(i));
                                    }

                                    executor.setHeader(key, sb.toString());
                                }
                            }
                        }
                    }

                    // Only POST and PUT send a body, and a raw upload stream is preferred over
                    // multipart parts when both exist.
                    if (this.config.method == HttpConstants.HttpMethod.POST || this.config.method == HttpConstants.HttpMethod.PUT) {
                        if (this.config.uploadStream != null) {
                            InputStream bais = new BufferedInputStream(this.config.uploadStream, this.config.uploadBufferSize);

                            try {
                                // The body writer is read from the executor only after prepareBody
                                // has been called.
                                executor.prepareBody();
                                HttpConstants.BodyWriter w = executor.bodyWriter;
                                byte[] buffer = new byte[this.config.uploadBufferSize];

                                while ((bytesRead = bais.read(buffer)) != -1) {
                                    // A cancel stops the upload partway through; the check before
                                    // connect then returns -104.
                                    if (this.canceled) {
                                        break;
                                    }

                                    w.write(buffer, 0, bytesRead);
                                    this.postToCallbackThread(new Runnable() {
                                        public final void run() {
                                        }
                                    });
                                }
                            } catch (IOException e) {
                                this.error = new ErrorInfo(-105, "Upload File Exception:" + e.getMessage());
                                this.notifyError(this.error);
                                return this.error;
                            } finally {
                                try {
                                    bais.close();
                                    this.config.uploadStream.close();
                                } catch (IOException e) {
                                }

                            }
                        } else if (this.config.method == HttpConstants.HttpMethod.POST && this.config.multiParts != null && this.config.multiParts.size() > 0) {
                            try {
                                // A part with neither stream nor file becomes a plain text field;
                                // otherwise its stream is used, and only when the stream is null
                                // is the file opened.
                                for (FormPart part : this.config.multiParts) {
                                    if (part.stream == null && part.file == null) {
                                        executor.addFormField(part.name, part.value);
                                    } else {
                                        executor.setProgressCallback(new HttpConstants.ProgressCallback() {
                                            public final void onProgress(long total) {
                                                DownloadTask.this.postToCallbackThread(new Runnable() {
                                                    public final void run() {
                                                        if (DownloadTask.this.extra != null) {
                                                        }

                                                    }
                                                });
                                            }
                                        });
                                        InputStream stream = part.stream;
                                        if (stream == null) {
                                            try {
                                                stream = new BufferedInputStream(new FileInputStream(part.file));
                                            } catch (FileNotFoundException e1) {
                                                this.error = new ErrorInfo(-102, "upload file not found");
                                                this.notifyError(this.error);
                                                return this.error;
                                            }
                                        }

                                        executor.addStreamPart(part.name, part.fileName, part.contentType, stream);
                                    }
                                }
                            } catch (IOException e) {
                                this.error = new ErrorInfo(-105, "Upload Multi Parts IO Exception:" + e.getMessage());
                                this.notifyError(this.error);
                                return this.error;
                            }
                        }
                    }

                    // A cancel detected here returns before connecting and without notifying,
                    // since release already cleared the listeners.
                    if (this.canceled) {
                        this.error = new ErrorInfo(-104, "connection is canceled");
                        return this.error;
                    }

                    // responseCode takes whatever connect returns, so error statuses still flow
                    // through the body reading below.
                    this.responseCode = executor.connect();
                    this.responseMessage = executor.getResponseMessage();
                    executor.readHeaders();
                    Map<String, List<String>> headers = executor.transport.getHeaderFields();
                    this.responseHeaders = new HashMap<>();

                    // For example, two Set-Cookie values a=1 and b=2 are stored as "a=1,b=2".
                    for (Map.Entry<String, List<String>> entry : headers.entrySet()) {
                        List<String> list = entry.getValue();
                        String key = entry.getKey();
                        String value = TextUtils.join(",", list);
                        this.responseHeaders.put(key, value);
                    }

                    this.postToCallbackThread(new Runnable() {
                        public final void run() {
                        }
                    });
                    // An error status leaves the file as it is; its body goes to responseBody.
                    if (this.config.downloadFile != null && this.responseCode >= 200 && this.responseCode < 400) {
                        try {
                            // Partial content (206) is appended to the existing file
                            boolean contentRange = false;
                            // 206 opens the file in append mode, so a 1000-byte partial file
                            // followed by a 206 carrying 500 bytes ends at 1500 bytes. The Range
                            // header for such a request has to be added through addHeader.
                            if (this.responseCode != 206) {
                                this.config.downloadFile.delete();
                                contentRange = false;
                            } else {
                                contentRange = true;
                            }

                            OutputStream os = new BufferedOutputStream(new FileOutputStream(this.config.downloadFile, contentRange));
                            this.config.downloadStream = os;
                        } catch (Exception e) {
                            this.error = new ErrorInfo(-102, "download file can't access");
                            this.notifyError(this.error);
                            return this.error;
                        }
                    }

                    InputStream responseStream = new BufferedInputStream(executor.getResponseStream(), this.config.downloadBufferSize);
                    byte[] buffer = new byte[this.config.downloadBufferSize];
                    // A total of 0 is passed to onProgress when the server sends no usable
                    // Content-Length.
                    final long contentLength = this.getContentLength();
                    long bytesWriten = 0L;
                    ByteArrayOutputStream bos = new ByteArrayOutputStream();

                    try {
                        while ((bytesRead = responseStream.read(buffer)) != -1) {
                            // After a cancel, the loop stops and -104 is returned below.
                            if (this.canceled) {
                                break;
                            }

                            // Copies exactly bytesRead bytes, so a short final read of 100 bytes
                            // from the 8192-byte buffer writes 100 bytes, not stale data.
                            byte[] readed = new byte[bytesRead];
                            System.arraycopy(buffer, 0, readed, 0, bytesRead);
                            bytesWriten += bytesRead;
                            if (this.config.downloadStream == null) {
                                bos.write(readed);
                            } else {
                                this.config.downloadStream.write(readed);
                            }

                            // The count is copied because bytesWriten keeps growing while the
                            // posted runnable waits on the handler.
                            final long snapshot = bytesWriten;
                            this.postToCallbackThread(new Runnable() {
                                public final void run() {
                                    if (DownloadTask.this.progressListener != null) {
                                        DownloadTask.this.progressListener.onProgress(snapshot, contentLength);
                                    }

                                }
                            });
                        }

                        if (this.canceled) {
                            this.error = new ErrorInfo(-104, "connection is canceled");
                            return this.error;
                        }

                        // When the body went to the download file, responseBody stays the initial
                        // empty array.
                        if (this.config.downloadStream == null) {
                            this.responseBody = bos.toByteArray();
                        } else {
                            this.config.downloadStream.close();
                        }
                    } catch (IOException e) {
                        this.error = new ErrorInfo(-105, "Get Response Data Bytes, Exception:" + e.getMessage());
                        this.notifyError(this.error);
                        return this.error;
                    } finally {
                        try {
                            responseStream.close();
                            bos.close();
                            if (this.config.downloadStream != null) {
                                this.config.downloadStream.flush();
                                this.config.downloadStream.close();
                            }
                        } catch (IOException e) {
                        }

                    }

                    // State 3 is set only when this runnable runs, so a cancel before that point
                    // means no success state and no onSuccess.
                    this.postToCallbackThread(new Runnable() {
                        public final void run() {
                            DownloadTask.this.state = 3;
                            if (DownloadTask.this.responseListener != null) {
                                DownloadTask.this.responseListener.onSuccess(DownloadTask.this);
                            }

                        }
                    });
                } catch (Exception e) {
                    if (this.config.downloadStream != null) {
                        try {
                            this.config.downloadStream.close();
                        } catch (IOException ignored) {
                        }
                    }
                    this.error = new ErrorInfo(-1, "Exception:" + e.getMessage());
                    this.notifyError(this.error);
                    return this.error;
                }

                return null;
            } finally {
                // Runs on every path inside the outer try, including its early returns, so the
                // connection is released after each run.
                if (executor != null) {
                    executor.dispose();
                }

            }
        }
    }

    /**
     * Names the numeric values held in DownloadTask.state; the task itself compares against the
     * literals.
     */
    public static final class RequestState {
        public static final int IDLE = 1;
        public static final int RUNNING = 2;
        public static final int FINISHED = 3;
        public static final int FAILED = 4;
        public static final int CANCELLED = 5;
        private static final int[] ALL_STATES = new int[]{1, 2, 3, 4, 5};
        protected RequestState() {
        }
    }

    /**
     * Marker type for the extra field, which release() clears.
     */
    public interface RequestTag {
    }

    /**
     * Marker type for the holder field, which release() clears.
     */
    public interface ResponseTag {
    }

    /**
     * Called on the handler's thread in async mode and on the thread that called executeSync in
     * sync mode; nothing is called after cancel() or after the deadline fires.
     */
    public interface ResponseListener {
        void onSuccess(DownloadTask task);

        void onFailure(DownloadTask task, HttpError error);
    }

    public interface ProgressListener {
        /**
         * current is the running total of bytes received so far; total is Content-Length, or 0
         * when it is missing or unparsable.
         */
        void onProgress(long current, long total);
    }
}
