/*
 * Builds and runs one HTTP request through HttpClient2 and reports the outcome to a
 * ResponseCallback. Callers configure it with the chained setters (headers, params, body or
 * multipart parts), then call start once. start moves state from IDLE to RUNNING and runs
 * doRequest, which opens the connection, uploads any body, and reads the status, headers and body
 * into memory or a download file. doRequest then marks the request SUCCEEDED or FAILED through
 * tasks passed to postCallback. The volatile canceled flag is checked between steps, inside the
 * upload and download loops and inside postCallback, so a canceled request stops streaming and
 * drops its pending callbacks.
 */
package com.melnovio.theme.personalized.home;

import android.os.Handler;
import android.text.TextUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class HttpRequest7 {

    protected RequestConfig5 requestConfig;
    /**
     * Holds one of the State constants: IDLE (1) at construction, RUNNING (2) once start accepts
     * the call, then SUCCEEDED (3) or FAILED (4) when the posted callback tasks run.
     */
    protected int state = 1;
    protected ResponseCallback callback;
    protected UploadListener uploadListener;
    protected RequestInterceptor listenerTag;
    protected DownloadListener downloadListener;
    protected ErrorInfo2 error = null;
    /**
     * Used only when running is false, to post callback tasks and the connect-timeout task; start
     * sets running before it could be needed.
     */
    Handler handler;
    /**
     * When true, postCallback runs each task inline on the thread executing doRequest instead of
     * posting it to handler.
     */
    private boolean running = false;
    /**
     * Volatile so that a cancel set from another thread is seen by the upload and download loops
     * and by the guard in postCallback.
     */
    volatile boolean canceled = false;
    Runnable timeoutTask;
    private HttpClient2 httpClient;
    public int responseCode = -1;
    public String responseMessage = "";
    /**
     * Replaced in doRequest by the connection's header fields, with each multi-valued header
     * joined by commas; getContentLength reads from it.
     */
    private Map<String, String> responseHeaders = new HashMap();
    /**
     * Starts empty and stays empty when the body is streamed to a download file, so
     * getResponseString then returns an empty string.
     */
    private byte[] responseBody;
    private JSONObject responseJson;

    /**
     * Creates an IDLE request whose RequestConfig5 carries the URL and method; every other setting
     * keeps RequestConfig5's defaults until a setter changes it.
     */
    public HttpRequest7(String url, HttpClient2.HttpMethod method) {
        this.responseBody = new byte[0];
        this.responseJson = null;
        this.state = 1;
        this.requestConfig = new RequestConfig5(url);
        this.requestConfig.method = method;
    }

    public final HttpRequest7 setCallback(ResponseCallback callback) {
        this.callback = callback;
        return this;
    }


    /**
     * Sets the connect timeout to 30000 ms; doRequest applies it to the connection, and the
     * timeout task on the handler path waits the same time.
     */
    public final HttpRequest7 setConnectTimeout() {
        this.requestConfig.connectTimeout = 30000;
        return this;
    }

    /**
     * Sets the read timeout to 30000 ms, which doRequest applies to the connection.
     */
    public final HttpRequest7 setReadTimeout() {
        this.requestConfig.readTimeout = 30000;
        return this;
    }

    /**
     * Appends the value to the list kept under this name, so repeated calls build a multi-valued
     * header that doRequest later joins with semicolons: Accept "a", then Accept "b", is sent as
     * "a;b". Empty names are ignored, as is Content-Length in any letter case. An existing list is
     * found only under the exact same name.
     */
    public final HttpRequest7 addHeader(String name, String value) {
        RequestConfig5.HeaderStore headerStore = this.requestConfig.headers;
        if (!TextUtils.isEmpty(name) && !name.equalsIgnoreCase("Content-Length")) {
            ArrayList list = (ArrayList) headerStore.values.get(name);
            if (list != null) {
                list.add(value);
            } else {
                list = new ArrayList(1);
                list.add(value);
            }

            // Needed to store a new list; for an existing list it stores the same list again.
            headerStore.values.put(name, list);
        }

        return this;
    }

    /**
     * doRequest passes a non-empty map to the HttpClient2 factory for the method; a null or empty
     * map makes it use the plain constructor instead.
     */
    public HttpRequest7 setParams(Map<String, String> params) {
        this.requestConfig.params = params;
        return this;
    }


    /**
     * Encodes the string with the platform default charset into an in-memory stream. doRequest
     * sends it only for POST or PUT, and an upload file, if set, replaces it.
     */
    public final HttpRequest7 setBody(String body) {
        RequestConfig5 config = this.requestConfig;
        byte[] bytes = body.getBytes();
        if (bytes != null) {
            config.requestBody = new ByteArrayInputStream(bytes);
        }

        return this;
    }


    /**
     * Forces POST because doRequest sends multipart parts only for POST, and only when no raw
     * requestBody is set.
     */
    public final HttpRequest7 setMultiParts(List<HttpFormPart> parts) {
        RequestConfig5 config = this.requestConfig;
        config.method = HttpClient2.HttpMethod.POST;
        config.multiParts = parts;
        return this;
    }

    /**
     * A request runs once. A second call finds state no longer IDLE and reports error -101 through
     * notifyError instead of sending again.
     */
    public final void start() {
        // running is always set here, so the request is done on the calling thread
        this.running = true;
        this.error = null;
        if (this.state != 1) {
            this.error = new ErrorInfo2(-101, "Connection has run!");
            this.notifyError(this.error);
        } else {
            this.state = 2;
            if (this.running) {
                this.doRequest();
            } else {
                // On the timeout, this marks the request FAILED and reports -107. It then sets
                // canceled and clears every listener, so any task the worker posts later does
                // nothing.
                this.timeoutTask = new Runnable() {
                    public final void run() {
                        HttpRequest7.this.state = 4;
                        if (HttpRequest7.this.callback != null) {
                            HttpRequest7.this.callback.onError(new ErrorInfo2(-107, "Connect timeout"));
                        }

                        HttpRequest7.this.canceled = true;
                        Logger3.debug("SharpLog", "cleanListener");
                        HttpRequest7.this.callback = null;
                        HttpRequest7.this.uploadListener = null;
                        HttpRequest7.this.listenerTag = null;
                        HttpRequest7.this.downloadListener = null;
                        if (HttpRequest7.this.timeoutTask != null) {
                            HttpRequest7.this.handler.removeCallbacks(HttpRequest7.this.timeoutTask);
                        }

                    }
                };
                // The timeout fires after connectTimeout unless the worker thread removes it when
                // doRequest returns.
                this.handler.postDelayed(this.timeoutTask, (long) this.requestConfig.connectTimeout);
                (new Thread(new Runnable() {
                    public final void run() {
                        HttpRequest7.this.doRequest();
                        HttpRequest7.this.handler.removeCallbacks(HttpRequest7.this.timeoutTask);
                    }
                })).start();
            }
        }
    }


    /**
     * True only when the posted success task has set SUCCEEDED, no error is stored, and the status
     * is from 200 to 399; for example 204 passes and 404 fails.
     */
    public final boolean isSuccessful() {
        return (this.state == HttpRequest7.State.SUCCEEDED & this.error == null) & this.responseCode >= 200 && this.responseCode < 400;
    }

    /**
     * Parses the Content-Length response header with an exact-case map lookup. A missing header
     * (parseLong on null) or a non-numeric value throws, the exception is swallowed, and 0 is
     * returned.
     */
    private long getContentLength() {
        long length = 0L;

        try {
            length = Long.parseLong((String) this.responseHeaders.get("Content-Length"));
        } catch (Exception e) {
        }

        return length;
    }

    /**
     * Decodes the stored body with the platform default charset.
     */
    public final String getResponseString() {
        return new String(this.responseBody);
    }

    public final ErrorInfo2 getError() {
        return this.error;
    }


    /**
     * Posts a task that sets state to FAILED and passes the error to the callback; on a canceled
     * request the task is dropped, so both steps are skipped.
     */
    protected final void notifyError(final ErrorInfo2 error) {
        this.postCallback(new Runnable() {
            public final void run() {
                HttpRequest7.this.state = 4;
                if (HttpRequest7.this.callback != null) {
                    HttpRequest7.this.callback.onError(error);
                }

            }
        });
    }

    /**
     * Drops the task when the request is already canceled. The wrapper checks again at run time,
     * so a cancel between posting and running is also honored. With running set, the task runs at
     * once on the current thread; otherwise it is posted to handler, and it is lost if handler is
     * null.
     */
    final void postCallback(final Runnable task) {
        if (!this.canceled) {
            Runnable guarded = new Runnable() {
                public final void run() {
                    if (!HttpRequest7.this.canceled) {
                        task.run();
                    }

                }
            };
            if (this.running) {
                guarded.run();
            } else if (this.handler != null) {
                this.handler.post(guarded);
            }

        }
    }


    /**
     * Runs the request; returns null on success, else the error.
     */
    protected ErrorInfo2 doRequest() {
        // An early cancel returns -104 without notifyError, so state stays RUNNING and no callback
        // fires.
        if (this.canceled) {
            this.error = new ErrorInfo2(-104, "connection is canceled");
            return this.error;
        }
        try {
            // A URL that fails validation is reported as -103 before any connection is opened.
            HttpClient2.checkUrl(this.requestConfig.url);
        } catch (Exception e) {
            this.error = new ErrorInfo2(-103, "URL is invalid:" + e.getMessage());
            this.notifyError(this.error);
            return this.error;
        }
        // An upload file replaces any body set by setBody; if the file cannot be opened, the
        // request fails with -102.
        if (this.requestConfig.uploadFile != null) {
            try {
                this.requestConfig.requestBody = new BufferedInputStream(new FileInputStream(this.requestConfig.uploadFile));
            } catch (FileNotFoundException e) {
                this.error = new ErrorInfo2(-102, "upload file not found");
                this.notifyError(this.error);
                return this.error;
            }
        }
        try {
            // With params, the HttpClient2 factory for the method builds the client; without them,
            // the plain constructor takes the URL and method as given.
            if (this.requestConfig.params != null && this.requestConfig.params.size() > 0) {
                switch (this.requestConfig.method) {
                    case GET:
                        this.httpClient = HttpClient2.get(this.requestConfig.url, this.requestConfig.params);
                        break;
                    case DELETE:
                        this.httpClient = HttpClient2.delete(this.requestConfig.url, this.requestConfig.params);
                        break;
                    case HEAD:
                        this.httpClient = HttpClient2.head(this.requestConfig.url, this.requestConfig.params);
                        break;
                    case POST:
                        this.httpClient = HttpClient2.post(this.requestConfig.url, this.requestConfig.params);
                        break;
                    case PUT:
                        this.httpClient = HttpClient2.put(this.requestConfig.url, this.requestConfig.params);
                        break;
                    default:
                        break;
                }
            } else {
                this.httpClient = new HttpClient2(this.requestConfig.url, this.requestConfig.method);
            }
            HttpClient2 client = this.httpClient;
            client.connection.setUseCaches(this.requestConfig.useCaches);
            client.connection.setConnectTimeout(this.requestConfig.connectTimeout);
            client.connection.setReadTimeout(this.requestConfig.readTimeout);
            client.connection.setInstanceFollowRedirects(this.requestConfig.followRedirects);
            // User-Agent always comes from the config; header entries under that name, in any
            // letter case, are skipped below so they cannot override it.
            this.httpClient.setHeader("User-Agent", this.requestConfig.userAgent);
            Map<String, ArrayList<String>> headers = this.requestConfig.headers.values;
            if (headers != null && !headers.isEmpty()) {
                for (Map.Entry<String, ArrayList<String>> entry : headers.entrySet()) {
                    List<String> values = entry.getValue();
                    if (values != null && values.size() > 0) {
                        String key = entry.getKey();
                        if (!key.equalsIgnoreCase("User-Agent")) {
                            // Values for one header are joined with semicolons, so [a, b, c] is
                            // sent as "a;b;c".
                            StringBuilder builder = new StringBuilder(values.get(0));
                            for (int i = 1; i < values.size(); i++) {
                                builder.append(";").append(values.get(i));
                            }
                            this.httpClient.setHeader(key, builder.toString());
                        }
                    }
                }
            }
            // Only POST and PUT send a body. A raw requestBody takes precedence, and multipart
            // parts are sent only for POST when no requestBody exists.
            if (this.requestConfig.method == HttpClient2.HttpMethod.POST || this.requestConfig.method == HttpClient2.HttpMethod.PUT) {
                if (this.requestConfig.requestBody != null) {
                    InputStream input = new BufferedInputStream(this.requestConfig.requestBody, this.requestConfig.uploadBufferSize);
                    try {
                        this.httpClient.openOutputStream();
                        HttpClient2.BodyOutputStream output = this.httpClient.outputStream;
                        // Copies the body in uploadBufferSize chunks until end of stream. A cancel
                        // stops the copy early, and the cancel check after the upload then ends
                        // the request.
                        byte[] buffer = new byte[this.requestConfig.uploadBufferSize];
                        while (true) {
                            int read = input.read(buffer);
                            if (read == -1 || this.canceled) {
                                break;
                            }
                            output.write(buffer, 0, read);
                            this.postCallback(new Runnable() {
                                public final void run() {
                                }
                            });
                        }
                    } catch (IOException e) {
                        this.error = new ErrorInfo2(-105, "Upload File Exception:" + e.getMessage());
                        this.notifyError(this.error);
                        return this.error;
                    } finally {
                        try {
                            input.close();
                            // Closes both the buffering wrapper and the original stream, ignoring
                            // close errors.
                            this.requestConfig.requestBody.close();
                        } catch (IOException e) {
                        }
                    }
                } else if (this.requestConfig.method == HttpClient2.HttpMethod.POST && this.requestConfig.multiParts != null
                        && this.requestConfig.multiParts.size() > 0) {
                    try {
                        for (HttpFormPart part : this.requestConfig.multiParts) {
                            // A part with a stream or a file is sent as a file part, and the
                            // stream wins when both are set; any other part becomes a plain form
                            // field from its name and value.
                            if (part.stream != null || part.file != null) {
                                // The progress listener is set again for each file part, so the
                                // one set for the last file part stays in place.
                                this.httpClient.setProgressListener(new HttpClient2.ProgressListener() {
                                    @Override
                                    public final void onProgress(long progress) {
                                        HttpRequest7.this.postCallback(new Runnable() {
                                            public final void run() {
                                                if (HttpRequest7.this.uploadListener != null) {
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
                                        this.error = new ErrorInfo2(-102, "upload file not found");
                                        this.notifyError(this.error);
                                        return this.error;
                                    }
                                }
                                this.httpClient.addFilePart(part.name, part.contentType, part.fileName, partStream);
                            } else {
                                this.httpClient.addFormField(part.name, part.value);
                            }
                        }
                    } catch (IOException e) {
                        this.error = new ErrorInfo2(-105, "Upload Multi Parts IO Exception:" + e.getMessage());
                        this.notifyError(this.error);
                        return this.error;
                    }
                }
            }
            // A cancel during the upload ends the request here with -104, before the response is
            // read, again without any callback.
            if (this.canceled) {
                this.error = new ErrorInfo2(-104, "connection is canceled");
                return this.error;
            }
            // The status code and message are stored before the body is read, so they stay set
            // even if reading the body fails later.
            this.responseCode = this.httpClient.getResponseCode();
            this.responseMessage = this.httpClient.getResponseMessage();
            this.httpClient.readResponse();
            Map<String, List<String>> headerFields = this.httpClient.connection.getHeaderFields();
            this.responseHeaders = new HashMap<>();
            for (Map.Entry<String, List<String>> entry : headerFields.entrySet()) {
                // Multi-valued response headers are joined with commas, so two values "a" and "b"
                // are stored as "a,b".
                this.responseHeaders.put(entry.getKey(), TextUtils.join(",", entry.getValue()));
            }
            this.postCallback(new Runnable() {
                public final void run() {
                }
            });
            if (this.requestConfig.downloadFile != null) {
                try {
                    // Any status other than 206 deletes the existing file so the body is written
                    // from scratch. If the file cannot be opened for writing, the request fails
                    // with -102.
                    if (this.responseCode != 206) {
                        this.requestConfig.downloadFile.delete();
                    }
                    // a 206 response continues the existing file
                    FileOutputStream fileOutput = new FileOutputStream(this.requestConfig.downloadFile, this.responseCode == 206);
                    this.requestConfig.downloadOutput = new BufferedOutputStream(fileOutput);
                } catch (Exception e) {
                    this.error = new ErrorInfo2(-102, "download file can't access");
                    this.notifyError(this.error);
                    return this.error;
                }
            }
            // Reads the response body in downloadBufferSize chunks.
            InputStream input = new BufferedInputStream(this.httpClient.getInputStream(), this.requestConfig.downloadBufferSize);
            byte[] buffer = new byte[this.requestConfig.downloadBufferSize];
            long contentLength = this.getContentLength();
            long downloaded = 0L;
            ByteArrayOutputStream bodyOutput = new ByteArrayOutputStream();
            IOException downloadError = null;
            try {
                while (true) {
                    int read = input.read(buffer);
                    // Each chunk goes to the download file if one is open, otherwise to the
                    // in-memory buffer. End of stream or a cancel ends the loop.
                    if (read != -1 && !this.canceled) {
                        byte[] chunk = new byte[read];
                        System.arraycopy(buffer, 0, chunk, 0, read);
                        downloaded += (long) read;
                        if (this.requestConfig.downloadOutput == null) {
                            bodyOutput.write(chunk);
                        } else {
                            this.requestConfig.downloadOutput.write(chunk);
                        }
                        this.postCallback(new Runnable() {
                            public final void run() {
                            }
                        });
                        continue;
                    }
                    // Only the in-memory case fills responseBody, and a loop ended by a cancel
                    // still stores the bytes read so far.
                    if (this.requestConfig.downloadOutput == null) {
                        this.responseBody = bodyOutput.toByteArray();
                    }
                    break;
                }
            } catch (IOException e) {
                this.error = new ErrorInfo2(-105, "Get Response Data Bytes, Exception:" + e.getMessage());
                this.notifyError(this.error);
                return this.error;
            } finally {
                try {
                    input.close();
                    bodyOutput.close();
                } catch (IOException e) {
                }
                // The download file is flushed and closed even when reading failed. A failure here
                // is kept in downloadError and is reported after the finally block as -105, but
                // only if reading itself did not already return an error.
                if (this.requestConfig.downloadOutput != null) {
                    try {
                        try {
                            this.requestConfig.downloadOutput.flush();
                        } finally {
                            this.requestConfig.downloadOutput.close();
                        }
                    } catch (IOException e) {
                        downloadError = e;
                    }
                }
            }
            if (downloadError != null) {
                this.error = new ErrorInfo2(-105, "Write Download File, Exception:" + downloadError.getMessage());
                this.notifyError(this.error);
                return this.error;
            }
            // Success is signaled only by this task, which sets SUCCEEDED before calling
            // onResponse. doRequest returns null even when a cancel drops the task.
            this.postCallback(new Runnable() {
                public final void run() {
                    HttpRequest7.this.state = 3;
                    if (HttpRequest7.this.callback != null) {
                        HttpRequest7.this.callback.onResponse(HttpRequest7.this);
                    }
                }
            });
            return null;
        } catch (Exception e) {
            // Any exception not handled above is reported as -1 with its message.
            this.error = new ErrorInfo2(-1, "Exception:" + e.getMessage());
            this.notifyError(this.error);
            return this.error;
        } finally {
            // Every return from inside this try disconnects the client, provided one was created.
            if (this.httpClient != null) {
                this.httpClient.disconnect();
            }
        }
    }


    /**
     * Integer values for the state field; start, notifyError and the posted tasks assign the
     * literal numbers 1 to 4, and isSuccessful compares against SUCCEEDED.
     */
    public static final class State {
        public static final int IDLE;
        public static final int RUNNING;
        public static final int SUCCEEDED;
        public static final int FAILED;
        public static final int CLOSED;
        private static final int[] ALL_STATES;

        protected State() {
        }

        static {
            IDLE = 1;
            RUNNING = 2;
            SUCCEEDED = 3;
            FAILED = 4;
            CLOSED = 5;
            ALL_STATES = new int[]{IDLE, RUNNING, SUCCEEDED, FAILED, CLOSED};
        }
    }

    /**
     * Receives onResponse after a completed run, or onError with an ErrorInfo2 code. The
     * notifications from doRequest arrive through postCallback, so a canceled request gets
     * neither.
     */
    public interface ResponseCallback {
        void onResponse(HttpRequest7 request);

        void onError(ErrorInfo2 error);
    }

    public interface RequestInterceptor {
    }

    public interface DownloadListener {
    }

    public interface UploadListener {
    }

}
