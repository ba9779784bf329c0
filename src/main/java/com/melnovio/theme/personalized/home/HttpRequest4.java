/*
 * Builds and runs a single HTTP request over HttpConnection2, either on the calling thread or on a
 * new background thread whose callbacks are posted to a Handler. The chained setters fill a
 * RequestConfig2. executeSync or executeAsync then calls startRequest, which moves the state from
 * IDLE to RUNNING and calls performRequest. performRequest validates the URL, opens the
 * connection, and sends headers plus a body or multipart parts for POST and PUT. It then reads the
 * status and headers and streams the response into memory or into downloadFile. Results reach the
 * ResponseListener through postIfActive, which drops callbacks once canceled is set by cancel, by
 * the async timeout or by cleanup.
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

public class HttpRequest4 {

    protected ResponseListener responseListener;
    protected UploadListener uploadListener;
    protected DownloadListener downloadListener;

    protected ProgressListener progressListener;

    /**
     * Everything performRequest sends comes from this config: URL, method, headers, params, body
     * or parts, timeouts, buffer sizes and the upload and download files.
     */
    protected RequestConfig2 request;

    /**
     * Decides how postIfActive delivers callbacks: run inline on the current thread when true, or
     * posted to handler when false.
     */
    private boolean synchronous = false;
    /**
     * Set only by executeAsync, so it is null for synchronous requests.
     */
    Handler handler;

    /**
     * Volatile because cancel and the timeout set it on the handler thread while the worker
     * thread's read and write loops poll it.
     */
    volatile boolean canceled = false;
    protected HttpError error = null;

    protected int state = State.IDLE;


    private HttpConnection2 connection;

    /**
     * Stays -1 until the response status is read, so isSuccess is false for any request that
     * failed before that point.
     */
    int responseCode = -1;
    String responseMessage = "";
    /**
     * Rebuilt from the connection's header fields after each response; several values for one name
     * are joined with commas.
     */
    private Map<String, String> responseHeaders = new HashMap<>();
    /**
     * Stays empty when the body is streamed to downloadFile or when the read fails or is canceled.
     */
    private byte[] responseBody = new byte[0];
    private JSONObject jsonBody = null;

    public static final class State {
        public static final int IDLE = 1;
        public static final int RUNNING = 2;
        public static final int SUCCESS = 3;
        public static final int TIMEOUT = 4;
        public static final int CANCELED = 5;

        protected State() {
        }

        private static final int[] VALUES = new int[]{IDLE, RUNNING, SUCCESS, TIMEOUT, CANCELED};
    }

    /**
     * onSuccess receives the request itself so the listener can read getBodyText or getError.
     * onError is also used for the async timeout (-107) and for a second start (-101).
     */
    public interface ResponseListener {
        void onSuccess(HttpRequest4 request);

        void onError(HttpError connectionError);
    }

    public interface UploadListener {
    }

    public interface DownloadListener {
    }

    /**
     * Called once for every chunk read from the response body, with no byte count.
     */
    public interface ProgressListener {
        void onProgress();
    }

    public HttpRequest4(String uri, HttpConnection2.Method2 method) {
        state = State.IDLE;
        request = new RequestConfig2(uri);
        request.method = method;
    }

    public final HttpRequest4 setResponseListener(ResponseListener listener) {
        this.responseListener = listener;
        return this;
    }

    public final HttpRequest4 setProgressListener(ProgressListener listener) {
        this.progressListener = listener;
        return this;
    }

    /**
     * Always sets a fixed 30000 ms. In async mode the same value is also the delay of the overall
     * timeout in startRequest.
     */
    public final HttpRequest4 setConnectTimeout() {
        this.request.connectTimeout = 30000;
        return this;
    }

    public final HttpRequest4 setReadTimeout() {
        this.request.readTimeout = 30000;

        return this;
    }

    /**
     * Empty names and Content-Length (in any case) are ignored. Repeated names collect their
     * values in one list, which performRequest joins with semicolons, so "a" then "b" under Accept
     * is sent as "a;b".
     */
    public final HttpRequest4 addHeader(String name, String value) {
        RequestConfig2.HeaderStore headers = request.headers;
        if (TextUtils.isEmpty(name) || name.equalsIgnoreCase("Content-Length")) {
            return this;
        } else {
            ArrayList<String> values = headers.values.get(name);
            if (values != null) {
                values.add(value);
            } else {
                values = new ArrayList<>(1);
                values.add(value);
            }
            // Needed for a new list. For an existing list it stores the same list again.
            headers.values.put(name, values);
            return this;
        }
    }

    /**
     * A non-empty map makes performRequest build the connection through the HttpConnection2
     * factory for the method rather than through the constructor.
     */
    public HttpRequest4 setParams(Map<String, String> params) {

        request.params = params;
        return this;
    }


    /**
     * Encodes with the platform default charset. The body is only sent for POST and PUT, and a
     * null content throws here.
     */
    public final HttpRequest4 setBody(String content) {

        RequestConfig2 config2 = this.request;
        byte[] bytes = content.getBytes();
        if (bytes != null) {
            config2.body = new ByteArrayInputStream(bytes);
        }
        return this;
    }

    /**
     * Forces POST. The parts are used only when no body stream is set, because performRequest
     * checks body first.
     */
    public final HttpRequest4 setMultiParts(List<MultiPart> multiParts) {

        RequestConfig2 config2 = this.request;
        config2.method = HttpConnection2.Method2.POST;
        config2.multiParts = multiParts;
        return this;
    }

    /**
     * Runs on the caller's thread, and every callback fires before this returns. The outcome is
     * then available through getError and isSuccess.
     */
    public final void executeSync() {
        this.synchronous = true;
        startRequest();
    }

    public final void executeAsync() {
        // The no-argument Handler binds to the current thread's Looper, so this must be called
        // from a thread that has one; the timeout and all callbacks run on that thread.
        Handler handler = new Handler();


        synchronous = false;
        this.handler = handler;
        startRequest();
    }

    public final String getUrl() {

        return request.url;
    }

    public final boolean isSuccess() {

        // True only after the success callback has set SUCCESS, with no error and a status from
        // 200 to 399. For example, 304 passes and 404 does not.
        return ((this.state == State.SUCCESS) & (this.error == null) & (responseCode >= 200 && responseCode < 400));
    }

    /**
     * Returns 0 when the header is missing or not a number, because Long.parseLong throws on null
     * or bad text. The lookup uses the exact key "Content-Length".
     */
    private long parseContentLength() {
        long contentLength = 0L;
        try {
            contentLength = Long.parseLong(responseHeaders.get("Content-Length"));
        } catch (Exception ignored) {
        }
        return contentLength;
    }

    public final String getBodyText() {

        // Decodes with the platform default charset.
        return new String(responseBody);
    }

    /**
     * Created only in the async path, which is also why cleanup can use handler whenever this is
     * non-null.
     */
    Runnable timeoutTask;

    public final HttpError getError() {

        return error;
    }

    /**
     * Any callback that is already posted but has not run yet is dropped by the canceled check
     * inside postIfActive.
     */
    public final void cancel() {
        AnalyticsLogger2.log("SharpLog", "cancel has been invoked");
        this.state = State.CANCELED;
        this.cleanup();
    }

    /**
     * Setting canceled makes the worker's loops stop at their next check. Removing timeoutTask
     * keeps a late timeout from firing after a cancel.
     */
    private void cleanup() {
        this.canceled = true;
        AnalyticsLogger2.log("SharpLog", "cleanListener");
        this.responseListener = null;
        uploadListener = null;
        downloadListener = null;
        progressListener = null;
        if (timeoutTask != null) {
            handler.removeCallbacks(timeoutTask);
        }
    }

    /**
     * Runs only from IDLE, so each instance executes once. Returns the error in sync mode and null
     * in async mode, where results arrive by callback.
     */
    private HttpError startRequest() {


        this.error = null;
        if (this.state == State.IDLE) {
            this.state = State.RUNNING;
            if (this.synchronous) {
                return performRequest();
            } else {
                // Fires connectTimeout ms after the start, however far the request has got, so it
                // limits the whole exchange and not only the connect. After cleanup the worker
                // returns -104 without notifying anyone.
                timeoutTask = new Runnable() {
                    @Override
                    public final void run() {
                        state = State.TIMEOUT;
                        if (responseListener != null) {
                            responseListener.onError(new HttpError(-107, "Connect timeout"));
                        }
                        cleanup();
                    }
                };
                handler.postDelayed(timeoutTask, request.connectTimeout);
                new Thread(new Runnable() {
                    @Override
                    public final void run() {
                        performRequest();
                        // Removes the timeout once performRequest returns on any path, so a
                        // finished request is not reported as timed out.
                        handler.removeCallbacks(timeoutTask);
                    }
                }).start();

                return null;
            }
        }
        // Reached when state is not IDLE, for example when a request is started a second time.
        this.error = new HttpError(-101, "Connection has run!");
        notifyError(this.error);
        return this.error;
    }

    protected final void notifyError(final HttpError error) {
        postIfActive(new Runnable() {
            @Override
            public final void run() {

                // Every error reported through here leaves state at TIMEOUT, so isSuccess stays
                // false whatever the error code.
                state = State.TIMEOUT;
                if (responseListener != null) {
                    responseListener.onError(error);
                }
            }
        });
    }

    /**
     * Checks canceled twice, once before posting and again when the posted task runs, so a cancel
     * that lands in between still suppresses the callback. In async mode a null handler means the
     * task is dropped.
     */
    final void postIfActive(Runnable task) {
        if (this.canceled) {
            return;
        }

        final Runnable checkedTask = new Runnable() {
            @Override
            public final void run() {
                if (canceled) {
                    return;
                }
                task.run();
            }
        };
        if (this.synchronous) {
            checkedTask.run();
        } else if (this.handler != null) {
            this.handler.post(checkedTask);
        }
    }

    /**
     * Error codes: -104 canceled (returned without notifying), -103 bad URL, -102 file missing or
     * not writable, -105 IO failure while uploading or reading, -1 any other exception. A null
     * return means success.
     */
    protected HttpError performRequest() {


        if (this.canceled) {
            this.error = new HttpError(-104, "connection is canceled");
            return this.error;
        }



        try {
            HttpConnection2.validateUrl(request.url);
        } catch (Exception e) {
            this.error = new HttpError(-103, "URL is invalid:" + e.getMessage());
            notifyError(this.error);
            return this.error;
        }

        // An upload file replaces any body set through setBody.
        if (request.uploadFile != null) {


            try {
                request.body = new BufferedInputStream(new FileInputStream(request.uploadFile));
            } catch (FileNotFoundException e) {
                this.error = new HttpError(-102, "upload file not found");
                notifyError(this.error);
                return this.error;
            }
        }

        try {
            if (request.params != null && request.params.size() > 0) {
                switch (this.request.method) {
                    case GET:
                        connection =
                                HttpConnection2.get(request.url, request.params);
                        break;
                    case DELETE:
                        connection =
                                HttpConnection2.delete(request.url, request.params);
                        break;
                    case HEAD:
                        connection =
                                HttpConnection2.head(request.url, request.params);
                        break;
                    case POST:
                        connection =
                                HttpConnection2.post(request.url, request.params);
                        break;
                    case PUT:
                        connection =
                                HttpConnection2.put(request.url, request.params);
                        break;
                    default:
                        break;
                }

            } else {
                connection = new HttpConnection2(request.url, request.method);
            }


            // Client settings are applied before any header or body is written to the connection.
            connection.client.setFollowRedirects(request.followRedirects);

            connection.client.setConnectTimeout(request.connectTimeout);
            connection.client.setReadTimeout(request.readTimeout);
            connection.client.setUseCaches(request.useCaches);

            // The configured User-Agent always wins, since the header loop below skips any
            // User-Agent added by the caller.
            connection.addHeader("User-Agent", request.userAgent);


            Map<String, ArrayList<String>> headers = request.headers.values;
            if (headers != null && !headers.isEmpty()) {
                for (Map.Entry<String, ArrayList<String>> entry : headers.entrySet()) {
                    List<String> values = entry.getValue();
                    if (values == null || values.size() <= 0) {
                        continue;
                    }
                    String key = entry.getKey();
                    if (key.equalsIgnoreCase("User-Agent")) {
                        // User-agent has been set.
                        continue;
                    }
                    StringBuilder sb = new StringBuilder(values.get(0));
                    for (int i = 1, len = values.size(); i < len; i++) {
                        sb.append(";").append(values.get(i));
                    }
                    connection.addHeader(key, sb.toString());
                }
            }

            // Other methods send neither the body nor the multipart parts.
            if (request.method == HttpConnection2.Method2.POST || request.method == HttpConnection2.Method2.PUT) {
                if (request.body != null) {

                    InputStream in = new BufferedInputStream(request.body, request.uploadBufferSize);
                    try {
                        connection.beginBody();
                        HttpConnection2.RequestBodyStream bodyStream = connection.bodyStream;

                        byte[] buffer = new byte[request.uploadBufferSize];
                        int read;
                        // Stops at end of stream or on cancel. After a cancel the check before the
                        // response read returns -104.
                        while ((read = in.read(buffer)) != -1 && !this.canceled) {
                            bodyStream.write(buffer, 0, read);



                            postIfActive(new Runnable() {
                                @Override
                                public final void run() {




                                }
                            });
                        }

                    } catch (IOException e) {
                        error = new HttpError(-105, "Upload File Exception:" + e.getMessage());
                        notifyError(error);
                        return error;
                    } finally {
                        try {
                            // Closes both the buffered wrapper and the caller's stream, and
                            // ignores close failures.
                            in.close();
                            request.body.close();
                        } catch (IOException ignored) {
                        }
                    }
                } else {
                    // Multipart is used only for POST with no body, because the body branch is
                    // checked first.
                    if (request.method == HttpConnection2.Method2.POST && request.multiParts != null && request.multiParts.size() > 0) {
                        try {
                            for (MultiPart part : request.multiParts) {
                                // A part counts as a file part if it has a stream or a file. When
                                // both are present, the stream is used and the file is ignored.
                                boolean isFilePart = (part.stream != null || part.file != null);


                                if (isFilePart) {
                                    connection.setProgressCallback(new HttpConnection2.ProgressCallback() {
                                        @Override
                                        public final void onProgress(final long progress) {

                                            postIfActive(new Runnable() {
                                                public final void run() {
                                                    if (uploadListener != null) {
                                                    }
                                                }
                                            });
                                        }
                                    });

                                    InputStream inputStream = part.stream;
                                    if (inputStream == null) {
                                        try {
                                            inputStream = new BufferedInputStream(new FileInputStream(part.file));
                                        } catch (FileNotFoundException e) {
                                            // A missing file stops the part loop here, after the
                                            // earlier parts have already been added to the
                                            // connection.
                                            error = new HttpError(-102, "upload file not found");
                                            notifyError(error);
                                            return error;
                                        }
                                    }

                                    connection.addPart(part.name, part.contentType, part.fileName, inputStream);
                                } else {
                                    connection.addFormField(part.name, part.value);
                                }
                            }
                        } catch (IOException e) {
                            error = new HttpError(-105, "Upload Multi Parts IO Exception:" + e.getMessage());
                            notifyError(error);
                            return error;
                        }
                    }
                }
            }


            // Checked once more before the response is read, so a cancel during the upload never
            // reaches the response code.
            if (this.canceled) {
                error = new HttpError(-104, "connection is canceled");
                return error;
            }

            responseCode = connection.getResponseCode();
            responseMessage = connection.getResponseMessage();

            connection.readResponse();
            Map<String, List<String>> headerFields = connection.client.getHeaderFields();
            this.responseHeaders = new HashMap<>();

            for (Map.Entry<String, List<String>> entry : headerFields.entrySet()) {
                // List values are joined with commas, so two values "a" and "b" become "a,b".
                String allValues = TextUtils.join(",", entry.getValue());
                this.responseHeaders.put(entry.getKey(), allValues);
            }

            postIfActive(new Runnable() {
                public final void run() {

                }
            });

            // On 206 Partial Content the bytes are appended to the existing file. Any other status
            // that isSuccess accepts deletes the file and rewrites it from scratch; an error status
            // leaves the file as it is.
            if (request.downloadFile != null && responseCode >= 200 && responseCode < 400) {
                try {
                    if (responseCode != 206) {
                        request.downloadFile.delete();
                    }
                    FileOutputStream fileOutputStream = new FileOutputStream(request.downloadFile, responseCode == 206);
                    request.downloadOutput = new BufferedOutputStream(fileOutputStream);
                } catch (Exception e) {
                    error = new HttpError(-102, "download file can't access");
                    notifyError(error);
                    return error;
                }
            }

            // Bytes are collected in memory unless they go to downloadFile, in which case
            // responseBody stays empty.
            InputStream in;
            // If opening the input stream fails, the download file stream is closed before the
            // exception reaches the outer catch, which reports -1.
            try {
                in = new BufferedInputStream(connection.getInputStream(), request.bufferSize);
            } catch (Exception e) {
                if (request.downloadOutput != null) {
                    request.downloadOutput.close();
                }
                throw e;
            }

            byte[] receiveBuffer = new byte[request.bufferSize];


            long contentLength = parseContentLength();



            int read;
            long progress = 0;

            ByteArrayOutputStream bos = new ByteArrayOutputStream();

            try {
                while ((read = in.read(receiveBuffer)) != -1 && !this.canceled) {
                    // Copies exactly the bytes just read, because the reused receive buffer may
                    // hold stale bytes past read.
                    byte[] downloadBuffer = new byte[read];
                    System.arraycopy(receiveBuffer, 0, downloadBuffer, 0, read);

                    progress += read;
                    if (request.downloadOutput == null) {

                        bos.write(downloadBuffer);
                    } else {
                        request.downloadOutput.write(downloadBuffer);
                    }

                    final long finalProgress = progress;
                    postIfActive(new Runnable() {
                        public final void run() {
                            if (progressListener != null) {
                                progressListener.onProgress();
                            }
                        }
                    });
                }

                // If the loop stopped on cancel, -104 is returned, as before the body is read.
                if (this.canceled) {
                    error = new HttpError(-104, "connection is canceled");
                    return error;
                }
                // The in-memory body is kept only when the read finished without a cancel.
                if (request.downloadOutput == null) {

                    responseBody = bos.toByteArray();
                } else {
                    request.downloadOutput.close();
                }
            } catch (IOException e) {
                error = new HttpError(-105, "Get Response Data Bytes, Exception:" + e.getMessage());
                notifyError(error);
                return error;
            } finally {
                // Runs on every exit from the read, including the cancel return, so the input and
                // the download file are closed either way.
                try {
                    in.close();
                    bos.close();
                    if (request.downloadOutput != null) {
                        request.downloadOutput.flush();
                        request.downloadOutput.close();
                    }
                } catch (IOException ignored) {
                }
            }


            // State becomes SUCCESS only inside this posted task. In async mode it changes on the
            // handler thread, and it never changes if a cancel lands before the task runs.
            postIfActive(new Runnable() {
                public final void run() {
                    state = State.SUCCESS;
                    if (responseListener != null) {
                        responseListener.onSuccess(HttpRequest4.this);
                    }
                }
            });
            return null;
        } catch (Exception e) {

            // Catch-all, for example when a failure to open the input stream is rethrown above.
            this.error = new HttpError(-1, "Exception:" + e.getMessage());
            notifyError(this.error);
            return this.error;
        } finally {
            // Because this is a finally block, the connection is closed on every return path,
            // including the early error returns.
            if (connection != null) {
                connection.close();
            }
        }
    }


}
