/*
 * Builds and runs one HTTP request on top of HttpClient and reports the outcome through a
 * Callback. Fluent setters fill a RequestOptions2; execute then marks the connection started,
 * moves state from IDLE to RUNNING and calls performRequest. performRequest validates the URL,
 * sends headers and either a body or multipart parts, reads the status and headers, and stores the
 * body in memory or a download file. Results reach the caller through runOnCallbackThread, which
 * drops every task once canceled is set. performRequest returns the ErrorInfo it also stores in
 * error, or null when it reaches its end.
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
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class HttpConnection {

    /**
     * Integer constants for the state field: IDLE is set in the constructor, RUNNING by execute,
     * and SUCCEEDED or FAILED from callback tasks.
     */
    public static final class State {
        public static final int IDLE = 1;
        public static final int RUNNING = 2;
        public static final int SUCCEEDED = 3;
        public static final int FAILED = 4;
        public static final int CANCELED = 5;

        private static final int[] STATES = {
                IDLE, RUNNING, SUCCEEDED, FAILED, CANCELED
        };

        protected State() {
        }
    }

    /**
     * onSuccess receives this connection, so the listener can read responseCode, responseMessage
     * and getBodyText; onError receives an ErrorInfo with a negative code, such as -103 for a bad
     * URL.
     */
    public interface Callback {
        void onSuccess(final HttpConnection connection);

        void onError(final ErrorInfo error);
    }

    public interface Session {
    }
    /**
     * Read only by the multipart progress task and set to null by the timeout task.
     */
    protected Session session;

    public interface Connection {
    }
    protected Connection connection;

    public interface Tracker {
    }
    protected Tracker tracker;


    protected RequestOptions2 params;

    protected Callback callback;

    /**
     * Holds the client from the latest performRequest; that call's finally block closes it, but
     * the reference stays.
     */
    private HttpClient httpClient;

    /**
     * Set by execute before anything else; while it is true, runOnCallbackThread runs tasks inline
     * instead of posting them to handler.
     */
    private boolean started = false;

    /**
     * Starts in IDLE, which execute requires; the URL is not checked until performRequest calls
     * HttpClient.validateUrl.
     */
    public HttpConnection(String url, HttpClient.Method2 method) {
        state = State.IDLE;

        params = new RequestOptions2(url);
        params.method = method;
    }

    /**
     * set callback
     */
    public final HttpConnection setCallback(Callback callback) {
        this.callback = callback;
        return this;
    }


    /**
     * Takes no argument and always sets 30000 ms, which is also the delay of the timeout task on
     * the handler path.
     */
    public final HttpConnection setConnectTimeout() {
        this.params.connectTimeout = 30 * 1000;
        return this;
    }

    /**
     * Fixed 30000 ms read timeout, handed to the request in performRequest.
     */
    public final HttpConnection setReadTimeout() {
        this.params.readTimeout = 30 * 1000;
        return this;
    }

    public final HttpConnection addHeader(String name, String value) {
        RequestOptions2.Headers headers = this.params.headers;

        // Content-Length is never taken from the caller
        if (!TextUtils.isEmpty(name) && !name.equalsIgnoreCase("Content-Length")) {
            // Repeated names accumulate in one list, and performRequest later joins them with ';',
            // so adding Accept 'a' then 'b' sends 'Accept: a;b'. User-Agent entries are skipped
            // there because params.userAgent is sent instead.
            ArrayList<String> values = headers.values.get(name);
            if (values != null) {
                values.add(value);
            } else {
                values = new ArrayList<String>(1);
                values.add(value);
            }
            headers.values.put(name, values);
        }
        return this;
    }

    /**
     * The map goes to params.queryParams, which performRequest hands to the HttpClient factory for
     * the method; it does not touch the header list that addHeader builds.
     */
    public HttpConnection setHeaders(Map<String, String> header) {
        this.params.queryParams = header;
        return this;
    }

    public final HttpConnection setBody(String data) {
        // Encodes with the platform default charset, and a null data throws NullPointerException
        // here. The body is only sent for POST or PUT, and an uploadFile set in params replaces
        // it.
        this.params.body = new ByteArrayInputStream(data.getBytes());
        return this;
    }

    public final HttpConnection setFormParts(List<FormPart2> parts) {
        // Forces POST because performRequest writes form parts only for POST, and only when no raw
        // body is set.
        this.params.method = HttpClient.Method2.POST;
        this.params.formParts = parts;
        return this;
    }

    public final void execute() {
        // Set before the state check, so the started test below is true: performRequest runs
        // synchronously on the calling thread, and its callbacks run inline.
        started = true;
        error = null;
        // error was cleared first, so a rejected second call reports only -101. The state is left
        // as it is.
        if (state != State.IDLE) {
            final ErrorInfo runError = error = new ErrorInfo(-101, "Connection has run!");
            runOnCallbackThread(new Runnable() {
                @Override
                public final void run() {
                    if (callback != null) {
                        callback.onError(runError);
                    }
                }
            });
            return;
        }
        state = State.RUNNING;
        if (started) {
            performRequest();
        } else {
            // Handler path: a timer of params.connectTimeout ms fails the run with -107, sets
            // canceled so later tasks from the worker thread are dropped, and clears the
            // listeners.
            timeoutTask = new Runnable() {
                @Override   
                public final void run() {
                    state = State.FAILED;
                    if (callback != null) {
                        callback.onError(new ErrorInfo(-107, "Connect timeout"));
                    }
                    canceled = true;
                    Sharplog.logDebugWithTag("SharpLog", "cleanListener");
                    callback = null;
                    session = null;
                    tracker = null;
                    connection = null;
                    if (null != timeoutTask) {
                        handler.removeCallbacks(timeoutTask);
                    }
                }
            };
            handler.postDelayed(timeoutTask, params.connectTimeout);
            new Thread(new Runnable() {
                @Override
                public final void run() {
                    performRequest();
                    // The timer is removed once performRequest returns, whatever its outcome.
                    handler.removeCallbacks(timeoutTask);
                }
            }).start();
        }
    }

    public final boolean isSuccess() {
        // Needs SUCCEEDED, no stored error and a code from 200 to 399, so 304 passes while 404 and
        // the initial -1 fail. The non-short-circuit | evaluates both sides.
        if (state != State.SUCCEEDED | error != null) return false;
        return (responseCode >= 200 && responseCode < 400);
    }

    /**
     * Stays -1 until performRequest reads the status code.
     */
    public int responseCode = -1;
    public String responseMessage = "";

    /**
     * One comma-joined value per header name, filled after the response arrives.
     */
    private Map<String, String> responseHeaders = new HashMap<String, String>();

    /**
     * Stays empty when the body goes to a download file or the read fails.
     */
    private byte[] responseBytes = new byte[0];

    private long parseContentLength() {
        long contentLength = 0;
        try {
            // A missing header makes parseLong get null and throw, so the result is 0. The lookup
            // uses the exact key 'Content-Length' in a HashMap, so letter case matters.
            contentLength = Long.parseLong(responseHeaders.get("Content-Length"));
        } catch (Exception e) {
        }
        return contentLength;
    }

    protected int state;

    public final String getBodyText() {
        // Decodes with the platform default charset and returns an empty string before a body has
        // been read into memory.
        return new String(responseBytes);
    }

    private JSONObject json = null;

    public final ErrorInfo getError() {
        return error;
    }

    protected ErrorInfo error = null;

    protected final void notifyError(final ErrorInfo errorInfo) {
        this.runOnCallbackThread(new Runnable() {
            @Override
            public final void run() {
                // FAILED is set inside the task, so when canceled drops the task the state is left
                // as it was.
                state = State.FAILED;
                if (callback != null) {
                    callback.onError(errorInfo);
                }
            }
        });
    }

    /**
     * volatile because the timeout task writes it from the handler's thread while performRequest
     * reads it in its loops.
     */
    volatile boolean canceled = false;

    Handler handler;
    Runnable timeoutTask;

    final void runOnCallbackThread(final Runnable task) {
        // Canceled is checked both now and when the task runs, because a posted task may run after
        // cancellation.
        if (canceled) {
            return;
        }

        Runnable wrappedTask = new Runnable() {
            @Override
            public void run() {
                if (!canceled) {
                    task.run();
                }
            }
        };

        // Once execute has been called, tasks run on the current thread; otherwise they go to
        // handler, and with no handler they are dropped.
        if (started) {
            wrappedTask.run();
        } else if(handler != null) {
            handler.post(wrappedTask);
        }
    }

    /**
     * Returns the ErrorInfo for the first failure, also stored in error. Failures go through
     * notifyError, except -104 on cancellation, which is returned without a callback.
     */
    protected ErrorInfo performRequest() {
        if (canceled) {
            error = new ErrorInfo(-104, "connection is canceled");
            return error;
        }

        try {
            HttpClient.validateUrl(params.url);
        } catch (Exception e) {
            error = new ErrorInfo(-103, "URL is invalid:" + e.getMessage());
            notifyError(error);
            return error;
        }

        // An upload file replaces any body from setBody; if the file is missing the result is
        // -102.
        if (params.uploadFile != null) {
            try {
                params.body = new BufferedInputStream(new FileInputStream(params.uploadFile));
            } catch (FileNotFoundException e) {
                error = new ErrorInfo(-102, "upload file not found");
                notifyError(error);
                return error;
            }
        }

        HttpClient httpClient = null;

        try {
            // A non-empty queryParams map selects the HttpClient factory for the method; otherwise
            // the constructor builds the client from the bare URL and method.
            if (params.queryParams != null && params.queryParams.size() > 0) {
                switch (params.method) {
                    case HEAD:
                        httpClient = HttpClient.head(params.url, this.params.queryParams);
                        break;
                    case GET:
                        httpClient = HttpClient.get(params.url, this.params.queryParams);
                        break;
                    case POST:
                        httpClient = HttpClient.post(params.url, this.params.queryParams);
                        break;
                    case PUT:
                        httpClient = HttpClient.put(params.url, this.params.queryParams);
                        break;
                    case DELETE:
                        httpClient = HttpClient.delete(params.url, this.params.queryParams);
                        break;
                }
            } else {
                httpClient = new HttpClient(params.url, params.method);
            }

            this.httpClient = httpClient;

            /// option
            httpClient.request.setFollowRedirects(params.followRedirects);
            httpClient.request.setConnectTimeout(params.connectTimeout);
            httpClient.request.setReadTimeout(params.readTimeout);
            httpClient.request.setUseCaches(params.useCaches);

            // Sent before the custom headers; the loop below skips User-Agent, so this value is
            // the one used.
            httpClient.addHeader("User-Agent", params.userAgent);

            /// headers
            Map<String, ArrayList<String>> headers = this.params.headers.values;
            if (headers != null && !headers.isEmpty()) {
                for (Map.Entry<String, ArrayList<String>> entry : headers.entrySet()) {
                    List<String> values = entry.getValue();
                    if (values != null && values.size() > 0) {
                        String headerName = entry.getKey();
                        if (!headerName.equalsIgnoreCase("User-Agent")) {
                            // Several values under one name are joined with ';' into a single
                            // header.
                            StringBuilder combinedValue = new StringBuilder(values.get(0));
                            for (int i = 1; i < values.size(); i++) {
                                combinedValue.append(";").append(values.get(i));
                            }
                            httpClient.addHeader(headerName, combinedValue.toString());
                        }
                    }
                }
            }

            /// post body or multi-form-part
            if (params.method == HttpClient.Method2.POST || params.method == HttpClient.Method2.PUT) {
                // A raw body takes precedence; form parts are written only for POST and only when
                // no body is set.
                if (params.body != null) {
                    final InputStream body = new BufferedInputStream(params.body, params.uploadBufferSize);
                    try {
                        httpClient.startBody();
                        HttpClient.BodyWriter bodyWriter = httpClient.bodyWriter;
                        byte[] tempBuffer = new byte[params.uploadBufferSize];
                        int readSize;
                        // Reads in chunks of uploadBufferSize and stops early once canceled; the
                        // task posted for each chunk does no work.
                        while ((readSize = body.read(tempBuffer)) != -1 && !canceled) {
                            bodyWriter.write(tempBuffer, 0, readSize);

                            runOnCallbackThread(new Runnable() {
                                @Override
                                public final void run() {
                                    // no upload progress is reported
                                }
                            });
                        }
                    } catch (IOException e) {
                        error = new ErrorInfo(-105, "Upload File Exception:" + e.getMessage());
                        notifyError(error);
                        return error;
                    } finally {
                        try {
                            body.close();
                            // Closes the wrapper and then params.body itself; errors while closing
                            // are ignored.
                            params.body.close();
                        } catch (IOException e) {
                        }
                    }
                } else if (params.method == HttpClient.Method2.POST && params.formParts != null && params.formParts.size() > 0) {
                    try {
                        for (FormPart2 part : params.formParts) {
                            // A part with a stream or a file is a file part; when both are set,
                            // the stream wins over the file.
                            boolean isFile = (part.stream != null || part.file != null);
                            if (isFile) {
                                // A new listener is set before each file part is added.
                                httpClient.setProgressListener(new HttpClient.ProgressListener() {
                                    @Override
                                    public final void onProgress(long writeBytes) {
                                        runOnCallbackThread(new Runnable() {
                                            @Override
                                            public final void run() {
                                                if (session != null) {
                                                    
                                                }
                                            }
                                        });
                                    }
                                });

                                InputStream stream = part.stream;
                                if (stream == null) {
                                    try {
                                        stream = new BufferedInputStream(new FileInputStream(part.file));
                                    } catch (FileNotFoundException e) {
                                        error = new ErrorInfo(-102, "upload file not found");
                                        notifyError(error);
                                        return error;
                                    }
                                }
                                httpClient.addFilePart(part.name, part.fileName, part.contentType, stream);
                            } else {
                                httpClient.addFormField(part.name, part.value);
                            }
                        }
                    } catch (IOException e) {
                        error = new ErrorInfo(-105, "Upload Multi Parts IO Exception:" + e.getMessage());
                        notifyError(error);
                        return error;
                    }
                }
            }

            // A cancel during upload returns -104 without a callback, and the finally block still
            // closes the client.
            if (canceled) {
                error = new ErrorInfo(-104, "connection is canceled");
                return error;
            }

            //request
            this.responseCode = httpClient.getResponseCode();
            this.responseMessage = httpClient.getResponseMessage();

            httpClient.receive();

            //response headers
            Map<String, List<String>> responseMapping = httpClient.request.getResponseHeaders();
            responseHeaders = new HashMap<String, String>();
            for (Map.Entry<String, List<String>> entry : responseMapping.entrySet()) {
                // Multiple values are joined with ',', so two Set-Cookie values a and b become
                // 'a,b'.
                String entryValue = TextUtils.join(",", entry.getValue());
                responseHeaders.put(entry.getKey(), entryValue);
            }

            final long contentLength = parseContentLength();

            runOnCallbackThread(new Runnable() {
                @Override
                public final void run() {
                    // no header notification is reported
                }
            });

            //read data
            if (params.downloadFile != null) {      //download file
                try {
                    // A 206 partial response appends to the existing file; any other code deletes
                    // it first, so a 200 rewrites it from the start.
                    if (responseCode != HttpURLConnection.HTTP_PARTIAL) {
                        params.downloadFile.delete();
                    }
                    FileOutputStream fos = new FileOutputStream(params.downloadFile, responseCode == HttpURLConnection.HTTP_PARTIAL);
                    params.downloadStream = new BufferedOutputStream(fos);
                } catch (Exception e) {
                    error = new ErrorInfo(-102, "download file can't access");
                    notifyError(error);
                    return error;
                }
            }

            InputStream body = new BufferedInputStream(httpClient.getInputStream(), params.downloadBufferSize);

            ByteArrayOutputStream bufferedBytes = new ByteArrayOutputStream();
            try {
                byte[] tempBuffer = new byte[params.downloadBufferSize];

                long readTotal = 0;
                int readSize;

                while ((readSize = body.read(tempBuffer)) != -1 && !canceled) {
                    // Copies exactly readSize bytes so that a short last read does not write stale
                    // buffer contents.
                    byte[] bytes = new byte[readSize];
                    System.arraycopy(tempBuffer, 0, bytes, 0, bytes.length);
                    readTotal += readSize;

                    // Without a download file the body is kept in memory for getBodyText.
                    if (params.downloadStream == null) {
                        bufferedBytes.write(bytes);
                    } else {
                        params.downloadStream.write(bytes);
                    }

                    final long readTotalSave = readTotal;

                    runOnCallbackThread(new Runnable() {
                        @Override
                        public final void run() {
                            // no download progress is reported
                        }
                    });
                }

                if (params.downloadStream == null) {
                    responseBytes = bufferedBytes.toByteArray();
                } else {
                    params.downloadStream.flush();
                    params.downloadStream.close();
                }
            } catch (IOException e) {
                error = new ErrorInfo(-105, "Get Response Data Bytes, Exception:" + e.getMessage());
                notifyError(error);
                return error;
            } finally {
                try {
                    // Closes everything again whether the read succeeded or not; errors while
                    // closing are ignored.
                    body.close();
                    bufferedBytes.close();
                    if (params.downloadStream != null) {
                        params.downloadStream.flush();
                        params.downloadStream.close();
                    }
                } catch (IOException e) {
                }
            }

            // If canceled ended the read loop, this task is dropped, so neither the state nor the
            // callback changes and null is returned.
            runOnCallbackThread(new Runnable() {
                @Override
                public final void run() {
                    state = State.SUCCEEDED;
                    if (callback != null) {
                        callback.onSuccess(HttpConnection.this);
                    }
                }
            });
        } catch (Exception e) {
            // Any other exception, including those from the client or the response-header calls,
            // closes the download stream and reports -1 with its message.
            if (params.downloadStream != null) {
                try {
                    params.downloadStream.close();
                } catch (IOException ignored) {
                }
            }
            error = new ErrorInfo(-1, "Exception:" + e.getMessage());
            notifyError(error);
            return error;
        } finally {
            if (httpClient != null) {
                // Runs on every exit from the try, including the early error returns inside it.
                httpClient.close();
            }
        }
        return null;
    }
}
