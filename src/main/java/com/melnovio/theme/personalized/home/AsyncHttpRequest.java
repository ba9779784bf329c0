/*
 * Runs one HTTP exchange on a background thread and reports progress back through a Handler bound
 * to the thread that called start6. Callers fill a RequestConfig4 through the fluent setters,
 * attach listeners, then call start6 once. start6 arms a TimeoutRunnable and hands execute to a
 * RequestTask thread. execute builds an HttpConstants request, writes any raw or multipart body,
 * reads the headers, then reads the body into memory or a download file, posting response, data,
 * success or failure callbacks as it goes. abort and the timeout both call cancel, which sets the
 * shared volatile canceled flag that the copy loops and postToCallback check.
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

import org.json.JSONException;
import org.json.JSONObject;

public class AsyncHttpRequest {
    /**
     * Built fresh in each execute from the config and disposed in execute's finally block.
     */
    private HttpConstants request;
    /**
     * When true, postToCallback runs callbacks inline on the current thread instead of posting
     * them to handler.
     */
    private boolean running = false;
    /**
     * Set by cancel from any thread and polled by the worker's read and write loops and by
     * postToCallback, hence volatile; nothing in this class resets it to false.
     */
    volatile boolean canceled = false;
    protected GameError error = null;
    /**
     * Holds one of the RequestState codes; start6 proceeds only from IDLE, and nothing here sets
     * IDLE again, so each instance runs at most once.
     */
    protected int state = RequestState.IDLE;
    protected DataListener dataListener;
    protected CompletionListener completionListener;
    protected RequestConfig4 config;
    protected ResponseListener responseListener;
    protected RequestMethod method;

    /**
     * Filled by execute after connect; -1 and the empty defaults mean no response has been read
     * yet.
     */
    public int responseCode = -1;
    public String responseMessage = "";
    /**
     * Each header name maps to its values joined with commas; lookups use the exact key the
     * connection reported, so they are case-sensitive.
     */
    private Map<String, String> responseHeaders = new HashMap<String, String>();
    /**
     * Only replaced when no output stream is configured; it stays empty when the body is written
     * to a download file.
     */
    public byte[] responseBody = new byte[0];
    JSONObject json = null;

    /**
     * Posted by start6 to fire after connectTimeout ms; RequestTask and cancel remove it once the
     * work ends.
     */
    Runnable timeoutRunnable;

    /**
     * Created in start6 on the calling thread; postToCallback posts callbacks through it.
     */
    Handler handler;

    public interface RequestMethod {
    }

    /**
     * Int codes for the lifecycle kept in state: IDLE until start6, RUNNING while the worker runs,
     * then COMPLETED, FAILED or CANCELLED.
     */
    public static final class RequestState {
        public static final int IDLE = 1;
        public static final int RUNNING = 2;
        public static final int COMPLETED = 3;
        public static final int FAILED = 4;
        public static final int CANCELLED = 5;
        private static final int[] VALUES = {IDLE, RUNNING, COMPLETED, FAILED, CANCELLED};

        protected RequestState() {
        }
    }

    /**
     * Only URL and method are set; every other setting keeps the RequestConfig4 default, such as
     * 60000 ms timeouts with caching and redirects on.
     */
    public AsyncHttpRequest(String url, HttpConstants.HttpMethod method) {
        this.state = RequestState.IDLE;
        this.config = new RequestConfig4(url);
        this.config.method = method;
    }

    /**
     * Appends value to the list kept for name, so repeated calls for one name build several
     * values, which execute later joins with semicolons. Empty names, null values and
     * Content-Length in any letter case are dropped without error. Lookup is by exact name, so
     * "Accept" and "accept" end up as separate lists.
     */
    public final AsyncHttpRequest addHeader(String name, String value) {
        RequestConfig4.Headers headers = this.config.headers;
        if (!TextUtils.isEmpty(name) && value != null && !name.equalsIgnoreCase("Content-Length")) {
            ArrayList<String> values = headers.values.get(name);
            if (values != null) {
                values.add(value);
            } else {
                values = new ArrayList(1);
                values.add(value);
            }
            headers.values.put(name, values);
        }
        return this;
    }

    /**
     * Replaces the default empty map; a null or empty map makes execute build a plain request
     * without params.
     */
    public AsyncHttpRequest setParams(Map<String, String> params) {
        this.config.params = params;
        return this;
    }

    /**
     * Encodes body with the platform default charset into an in-memory stream, which execute only
     * sends for POST and PUT. A null body throws NullPointerException at getBytes.
     */
    public final AsyncHttpRequest setBody(String body) {
        RequestConfig4 config = this.config;
        byte[] bytes = body.getBytes();
        if (bytes != null) {
            config.inputStream = new ByteArrayInputStream(bytes);
        }
        return this;
    }

    /**
     * Forces POST because execute only sends multipart data for POST, and only when no inputStream
     * is set, since a raw stream takes precedence.
     */
    public final AsyncHttpRequest setMultiParts(List<FormPart3> parts) {
        this.config.method = HttpConstants.HttpMethod.POST;
        this.config.multiParts = parts;
        return this;
    }

    /**
     * Must be called on a thread with a Looper, because new Handler() binds to it and queued
     * callbacks are delivered there.
     */
    public final void start6() {
        Handler handler = new Handler();
        this.running = false;
        this.handler = handler;
        this.error = null;
        // Any state other than IDLE, as after a first start, reports -101 through the completion
        // listener instead of running again.
        if (this.state != RequestState.IDLE) {
            final GameError error = new GameError(-101, "Connection has run!");
            this.error = error;
            postToCallback(new Runnable() {
                @Override
                public final void run() {
                    if (AsyncHttpRequest.this.completionListener != null) {
                        AsyncHttpRequest.this.completionListener.onFailure(AsyncHttpRequest.this, error);
                    }
                }
            });
            return;
        }
        this.state = RequestState.RUNNING;
        if (this.running) {
            execute();
            return;
        }
        // The timeout is posted before the worker starts and is only removed when execute returns,
        // so it bounds the whole exchange, upload and download included, not just connecting.
        this.timeoutRunnable = new TimeoutRunnable(this);
        this.handler.postDelayed(this.timeoutRunnable, this.config.connectTimeout);
        new Thread(new RequestTask(this)).start();
    }

    /**
     * Drops the completion, response and data listeners so nothing more is delivered, and removes
     * the pending timeout. It does not interrupt the worker thread; execute notices canceled
     * between chunks and before connecting.
     */
    final void cancel() {
        this.canceled = true;
        this.completionListener = null;
        this.method = null;
        this.responseListener = null;
        this.dataListener = null;
        if (this.timeoutRunnable != null) {
            this.handler.removeCallbacks(this.timeoutRunnable);
        }
    }

    /**
     * Runs on the worker thread and returns null on success, or the GameError it also stores in
     * error. Failures go through notifyError, but a cancel returns -104 without notifying, since
     * postToCallback drops everything once canceled is set.
     */
    protected GameError execute() {
        if (this.canceled) {
            this.error = new GameError(-104, "connection is canceled");
            return this.error;
        }
        try {
            // Called only to validate the URL; any exception becomes error -103.
            HttpConstants.toUrl(this.config.url);
        } catch (Exception e) {
            this.error = new GameError(-103, "URL is invalid:" + e.getMessage());
            notifyError(this.error);
            return this.error;
        }
        // An upload file replaces any body given by setBody, because it overwrites
        // config.inputStream.
        if (this.config.uploadFile != null) {
            try {
                this.config.inputStream = new BufferedInputStream(new FileInputStream(this.config.uploadFile));
            } catch (FileNotFoundException ex) {
                this.error = new GameError(-102, "upload file not found");
                notifyError(this.error);
                return this.error;
            }
        }
        try {
            // With no params the plain constructor is used; otherwise the factory matching the
            // method receives the map.
            if (this.config.params == null || this.config.params.size() <= 0) {
                this.request = new HttpConstants(this.config.url, this.config.method);
            } else {
                switch (this.config.method) {
                    case GET:
                        this.request = HttpConstants.get(this.config.url, this.config.params);
                        break;
                    case DELETE:
                        this.request = HttpConstants.delete(this.config.url, this.config.params);
                        break;
                    case HEAD:
                        this.request = HttpConstants.head(this.config.url, this.config.params);
                        break;
                    case POST:
                        this.request = HttpConstants.post(this.config.url, this.config.params);
                        break;
                    case PUT:
                        this.request = HttpConstants.put(this.config.url, this.config.params);
                        break;
                }
            }
            HttpConstants request = this.request;
            boolean followRedirects = this.config.followRedirects;
            request.transport.setInstanceFollowRedirects(followRedirects);
            request.transport.setConnectTimeout(this.config.connectTimeout);
            request.transport.setReadTimeout(this.config.readTimeout);
            boolean useCaches = this.config.useCaches;
            request.transport.setUseCaches(useCaches);
            // User-Agent always comes from the config; header entries named User-Agent in any case
            // are skipped in the loop below.
            request.setHeader("User-Agent", this.config.userAgent);
            if (this.config.headers.values != null && !this.config.headers.values.isEmpty()) {
                for (Map.Entry<String, ArrayList<String>> entry : this.config.headers.values.entrySet()) {
                    ArrayList<String> headers = entry.getValue();
                    if (headers != null && headers.size() > 0) {
                        String key = entry.getKey();
                        if (!key.equalsIgnoreCase("User-Agent")) {
                            // Several values for one name are sent as one header joined with ';',
                            // e.g. ["a", "b"] becomes "a;b".
                            StringBuilder values = new StringBuilder(headers.get(0));
                            for (int i = 1; i < headers.size(); i++) {
                                values.append(";").append((String) headers.get(i));
                            }
                            request.setHeader(key, values.toString());
                        }
                    }
                }
            }
            // Only POST and PUT send a body, and a raw input stream wins over multipart parts.
            if (this.config.method == HttpConstants.HttpMethod.POST || this.config.method == HttpConstants.HttpMethod.PUT) {
                if (this.config.inputStream != null) {
                    // Copies in uploadBufferSize chunks (8192 bytes by default) until end of
                    // stream or cancel; a cancel mid-copy leaves a partial body, and the check
                    // before connect then returns -104.
                    InputStream stream = new BufferedInputStream(this.config.inputStream, this.config.uploadBufferSize);
                    try {
                        request.prepareBody();
                        HttpConstants.BodyWriter body = request.bodyWriter;
                        byte[] buffer = new byte[this.config.uploadBufferSize];
                        while (true) {
                            int length = stream.read(buffer);
                            if (length == -1 || this.canceled) {
                                break;
                            }
                            body.write(buffer, 0, length);
                            postToCallback(new Runnable() {
                                @Override
                                public final void run() {
                                }
                            });
                        }
                    } catch (IOException e) {
                        this.error = new GameError(-105, "Upload File Exception:" + e.getMessage());
                        notifyError(this.error);
                        return this.error;
                    } finally {
                        try {
                            stream.close();
                            this.config.inputStream.close();
                        } catch (IOException e) {}
                    }
                } else if (this.config.method == HttpConstants.HttpMethod.POST && this.config.multiParts != null && this.config.multiParts.size() > 0) {
                    try {
                        for (FormPart3 part : this.config.multiParts) {
                            // A part with a stream or file is sent as a stream part, and the file
                            // is opened here only when no stream is given; any other part becomes
                            // a plain form field.
                            if (part.stream != null || part.file != null) {
                                request.setProgressCallback(new HttpConstants.ProgressCallback() {
                                    @Override
                                    public final void onProgress(long transferred) {
                                        AsyncHttpRequest.this.postToCallback(new Runnable() {
                                            @Override
                                            public final void run() {
                                                if (AsyncHttpRequest.this.method != null) {
                                                }
                                            }
                                        });
                                    }
                                });
                                InputStream stream2 = part.stream;
                                if (stream2 == null) {
                                    try {
                                        stream2 = new BufferedInputStream(new FileInputStream(part.file));
                                    } catch (FileNotFoundException e) {
                                        this.error = new GameError(-102, "upload file not found");
                                        notifyError(this.error);
                                        return this.error;
                                    }
                                }
                                request.addStreamPart(part.name, part.fileName, part.mimeType, stream2);
                            } else {
                                request.addFormField(part.name, part.value);
                            }
                        }
                    } catch (IOException e) {
                        this.error = new GameError(-105, "Upload Multi Parts IO Exception:" + e.getMessage());
                        notifyError(this.error);
                        return this.error;
                    }
                }
            }
            // Checked right before connect so a cancel during upload returns -104 without connect
            // being called.
            if (this.canceled) {
                this.error = new GameError(-104, "connection is canceled");
                return this.error;
            }
            // connect yields the status code; the header map is then rebuilt, e.g. two Set-Cookie
            // values "a" and "b" are stored as "a,b".
            this.responseCode = request.connect();
            this.responseMessage = request.getResponseMessage();
            request.readHeaders();
            Map<String, List<String>> headerFields = request.transport.getHeaderFields();
            this.responseHeaders = new HashMap<String, String>();
            for (Map.Entry<String, List<String>> entry2 : headerFields.entrySet()) {
                String headerValue = TextUtils.join(",", entry2.getValue());
                this.responseHeaders.put(entry2.getKey(), headerValue);
            }
            // The response listener fires after headers are read but before the body is streamed,
            // so it can read responseCode and headers but not responseBody.
            postToCallback(new Runnable() {
                @Override
                public final void run() {
                    if (AsyncHttpRequest.this.responseListener != null) {
                        AsyncHttpRequest.this.responseListener.onResponse(AsyncHttpRequest.this);
                    }
                }
            });
            if (this.config.downloadFile != null) {
                try {
                    // On a 206 partial response the existing file is kept and opened for append;
                    // any other status deletes it first so the body replaces it.
                    if (this.responseCode != 206) {
                        this.config.downloadFile.delete();
                    }
                    FileOutputStream fileOutputStream = new FileOutputStream(this.config.downloadFile, this.responseCode == 206);
                    this.config.outputStream = new BufferedOutputStream(fileOutputStream);
                } catch (Exception e) {
                    this.error = new GameError(-102, "download file can't access");
                    notifyError(this.error);
                    return this.error;
                }
            }
            InputStream inputStream = new BufferedInputStream(request.transport.getInputStream(), this.config.readBufferSize);
            byte[] bytes = new byte[this.config.readBufferSize];
            long length2 = getContentLength();
            long totalRead = 0;
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            try {
                while (true) {
                    int length3 = inputStream.read(bytes);
                    if (length3 == -1 || this.canceled) {
                        break;
                    }
                    // Each chunk gets its own array because the callback runs later on the handler
                    // thread while bytes is reused by the next read.
                    final byte[] data = new byte[length3];
                    System.arraycopy(bytes, 0, data, 0, length3);
                    totalRead += length3;
                    if (this.config.outputStream == null) {
                        output.write(data);
                    } else {
                        this.config.outputStream.write(data);
                    }
                    postToCallback(new Runnable() {
                        @Override
                        public final void run() {
                            if (AsyncHttpRequest.this.dataListener != null) {
                                AsyncHttpRequest.this.dataListener.onData(AsyncHttpRequest.this, data);
                            }
                        }
                    });
                }
                // A cancel mid-download returns -104 and leaves responseBody as it was; bytes
                // already written to a download file stay there.
                if (this.canceled) {
                    this.error = new GameError(-104, "connection is canceled");
                    return this.error;
                }
                if (this.config.outputStream == null) {
                    this.responseBody = output.toByteArray();
                } else {
                    this.config.outputStream.flush();
                }
            } catch (IOException e) {
                this.error = new GameError(-105, "Get Response Data Bytes, Exception:" + e.getMessage());
                notifyError(this.error);
                return this.error;
            } finally {
                try {
                    inputStream.close();
                    output.close();
                    if (this.config.outputStream != null) {
                        this.config.outputStream.flush();
                        this.config.outputStream.close();
                    }
                } catch (IOException e) {
                }
            }
            // COMPLETED is set on the handler thread inside the post, so getState still reads
            // RUNNING until that callback runs.
            postToCallback(new Runnable() {
                @Override
                public final void run() {
                    AsyncHttpRequest.this.state = RequestState.COMPLETED;
                    if (AsyncHttpRequest.this.completionListener != null) {
                        AsyncHttpRequest.this.completionListener.onSuccess(AsyncHttpRequest.this);
                    }
                }
            });
            return null;
        } catch (Exception e) {
            this.error = new GameError(-1, "Exception:" + e.getMessage());
            notifyError(this.error);
            return this.error;
        } finally {
            // Runs on every return, including early errors, so the underlying request is disposed
            // even when the body was never read.
            if (this.request != null) {
                this.request.dispose();
            }
            // Streams opened here for the upload or download file are closed on every exit path.
            if (this.config.uploadFile != null && this.config.inputStream != null) {
                try {
                    this.config.inputStream.close();
                } catch (IOException e) {
                }
            }
            if (this.config.downloadFile != null && this.config.outputStream != null) {
                try {
                    this.config.outputStream.close();
                } catch (IOException e) {
                }
            }
        }
    }

    /**
     * Decodes with the platform default charset and returns null instead of throwing when the text
     * is not a JSON object.
     */
    static JSONObject parseJson(byte[] bytes) {
        try {
            return new JSONObject(new String(bytes));
        } catch (JSONException e) {
            return null;
        }
    }

    public final AsyncHttpRequest setDataListener(DataListener dataListener) {
        this.dataListener = dataListener;
        return this;
    }

    public final AsyncHttpRequest setCompletionListener(CompletionListener completionListener) {
        this.completionListener = completionListener;
        return this;
    }

    public final AsyncHttpRequest setResponseListener(ResponseListener responseListener) {
        this.responseListener = responseListener;
        return this;
    }

    /**
     * FAILED is set on the handler thread together with onFailure; after a cancel neither happens,
     * because postToCallback drops the runnable.
     */
    protected final void notifyError(final GameError error) {
        postToCallback(new Runnable() {
            @Override // java.lang.Runnable
            public final void run() {
                AsyncHttpRequest.this.state = RequestState.FAILED;
                if (AsyncHttpRequest.this.completionListener != null) {
                    AsyncHttpRequest.this.completionListener.onFailure(AsyncHttpRequest.this, error);
                }
            }
        });
    }

    /**
     * Checks canceled twice, before posting and again when the runnable runs, so a cancel that
     * lands while the post is queued still suppresses the callback. With no handler and running
     * false the callback is dropped.
     */
    final void postToCallback(final Runnable callback) {
        if (this.canceled) {
            return;
        }
        Runnable runnable = new Runnable() {
            @Override // java.lang.Runnable
            public final void run() {
                if (!AsyncHttpRequest.this.canceled) {
                    callback.run();
                }
            }
        };
        if (this.running) {
            runnable.run();
        } else if (this.handler != null) {
            this.handler.post(runnable);
        }
    }

    public interface ResponseListener {
        void onResponse(AsyncHttpRequest request);
    }

    /**
     * Receives a private copy of each chunk as it is read, whether the body is kept in memory or
     * written to a file.
     */
    public interface DataListener {
        void onData(AsyncHttpRequest request, byte[] data);
    }

    /**
     * Exactly one of these is called per successful run or failure, unless a cancel drops it.
     */
    public interface CompletionListener {
        void onSuccess(AsyncHttpRequest request);

        void onFailure(AsyncHttpRequest request, GameError error);
    }

    public final GameError getError() {
        return this.error;
    }

    /**
     * Exact-key lookup; returns null before execute has read headers and for names the response
     * did not carry.
     */
    public final String getResponseHeader(String name) {
        return this.responseHeaders.get(name);
    }

    /**
     * Sets CANCELLED at once on the calling thread; the worker may keep running until its next
     * check of canceled.
     */
    public final void abort() {
        this.state = RequestState.CANCELLED;
        cancel();
    }

    /**
     * Returns 0 when the header is missing or not a number, since parseLong throws on null or bad
     * text; so 0 cannot tell an empty body from an unknown length.
     */
    public final long getContentLength() {
        try {
            String value = getResponseHeader("Content-Length");
            return Long.parseLong(value);
        } catch (Exception ex) {
            return 0;
        }
    }

    public final int getState() {
        return this.state;
    }
}
