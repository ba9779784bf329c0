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
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Simple wrapper of HTTP methods over an Http or Https connection.
 * The #onSuccess and #onFailure callbacks are posted to the handler created in {@link #execute()}.
 */
public class AsyncHttpRequest2 {

    /**
     * State moves from IDLE to RUNNING in execute. Later it becomes SUCCEEDED or FAILED inside
     * runnables posted to the handler, or CANCELED at once through cancel.
     */
    public static final class RequestState {
        /**
         * The request has been idle. A request should only run once.
         */
        public static final int IDLE = 1;
        /**
         * The request has been running and is sending data to server
         */
        public static final int RUNNING = 2;
        /**
         * The request has completed successfully, all data has been sent to server successfully
         */
        public static final int SUCCEEDED = 3;
        /**
         * The request has failed. This could be a connection problem
         */
        public static final int FAILED = 4;
        /**
         * THe request has been canceled by user manually
         */
        public static final int CANCELED = 5;

        private static final int[] VALUES = {RequestState.IDLE, RequestState.RUNNING, RequestState.SUCCEEDED, RequestState.FAILED, RequestState.CANCELED};

    }

    public interface UploadListener {
    }

    public interface ExtraHook {
    }

    /**
     * For checking a progress of download
     */
    public static interface ProgressCallback {
        /**
         * Called for each chunk of the response body that was read
         */
        void onProgress();
    }

    /**
     * Client callback, will called after a http request if finished
     */
    public interface ResponseCallback {

        /**
         * This's called after data upload/download is successfully finished
         */
        void onSuccess(AsyncHttpRequest2 request);

        /**
         * This's called when the request is failed, or got exception or the request is invalid
         */
        void onFailure(HttpError error);
    }


    /**
     * The options of the request
     */
    protected RequestOptions3 options;
    protected UploadListener progressListener;
    protected ResponseCallback responseCallback;
    protected ProgressCallback progressCallback;
    protected ExtraHook hook;
    protected int state;
    /**
     * The error will set when all error occurs
     */
    protected HttpError error = null;
    /**
     * A boolean value indicating the connection is set to abort.
     */
    volatile boolean canceled;
    /**
     * the implement HttpConnection, used to urlconnection action
     */
    private HttpConnection3 connection;

    /**
     * Stays -1 until connect returns, so isSuccessful is false for a request that never got a
     * response.
     */
    int responseCode = -1;
    String responseText = "";
    /**
     * received headers in http response
     */
    private Map<String, String> responseHeaders = new HashMap<>();
    /**
     * received body bytes array if response is not stored to disk
     */
    private byte[] responseBytes = new byte[0];
    private JSONObject json = null;

    Handler handler;

    /**
     * Decides in postIfActive whether callbacks run inline or through the handler. execute always
     * resets it to false.
     */
    private boolean started = false;
    Runnable timeoutTask;

    /**
     * Init self
     *
     * @param url    Target url
     * @param method Http Method
     */
    public AsyncHttpRequest2(String url, HttpConnection3.HttpMethod method) {
        this.canceled = false;
        this.error = null;
        this.state = RequestState.IDLE;

        this.options = new RequestOptions3(url);
        this.options.method = method;
    }

    /**
     * Set response callbacks, this is the only way to get the result of this request
     *
     * @param callback the caller implement a {@link ResponseCallback}
     * @return self
     */
    public final AsyncHttpRequest2 setResponseCallback(ResponseCallback callback) {
        this.responseCallback = callback;
        return this;
    }

    /**
     * set callback to get notified while download
     */
    public final AsyncHttpRequest2 setProgressCallback(ProgressCallback callback) {
        this.progressCallback = callback;
        return this;
    }

    /**
     * add multi-value header to request, Content-Length and empty names are ignored
     */
    public final AsyncHttpRequest2 addHeader(String name, String value) {
        if (!TextUtils.isEmpty(name) && !name.equalsIgnoreCase("Content-Length")) {
            // Repeated names collect in one list. performRequest sends them as one header joined
            // with ';', so values a and b become "a;b". A User-Agent added here is never sent;
            // options.userAgent is used instead.
            ArrayList<String> values = options.headers.headerMap.get(name);
            if (values != null) {
                values.add(value);
            } else {
                values = new ArrayList<>(1);
                values.add(value);
            }
            options.headers.headerMap.put(name, values);
        }
        return this;
    }

    /**
     * Set Request Params
     *
     * @param parameters request parameters, handed to the connection created for the method
     * @return self
     */
    public AsyncHttpRequest2 setParams(Map<String, String> parameters) {
        options.params = parameters;
        return this;
    }

    /**
     * set a string as body content, encoded with the platform default charset
     *
     * @param postBody body content
     * @return self
     */
    public final AsyncHttpRequest2 setBody(String postBody) {
        // The body is only written for POST and PUT. An uploadFile set in options replaces it.
        byte[] bytes = postBody.getBytes();
        if (bytes != null) {
            options.bodyStream = new ByteArrayInputStream(bytes);
        }
        return this;
    }

    /**
     * set multipart data, the method becomes POST
     */
    public final AsyncHttpRequest2 setMultipartData(List<MultiPartItem> parts) {
        // These parts are not sent when a body stream is also set.
        options.method = HttpConnection3.HttpMethod.POST;
        options.multipartData = parts;
        return this;
    }

    /**
     * Execute the request and set up a timer in connect timeout, and go to read data from server in a background thread.
     */
    public final void execute() {
        // The handler binds to the looper of the calling thread, so execute must be called on a
        // thread with a looper. All callbacks arrive on that thread.
        handler = new Handler();
        started = false;
        this.error = null;

        // A request runs once. A second call reports -101 through the handler instead of running
        // again.
        if (this.state != RequestState.IDLE) {
            final HttpError runError = this.error = new HttpError(-101, "Connection has run!");
            // Only the callback hears it; the state of the earlier run stays.
            postIfActive(new Runnable() {
                @Override
                public void run() {
                    if (responseCallback != null) {
                        responseCallback.onFailure(runError);
                    }
                }
            });
            return;
        }

        state = RequestState.RUNNING;

        // started was just set to false, so the request always runs on a new thread and callbacks
        // are always posted, never run inline.
        if (!started) {
            // This limit covers the whole request, not only connecting. If performRequest has not
            // returned after connectTimeout ms, onFailure gets -107, and release stops the
            // transfer loops and drops later callbacks.
            timeoutTask = new Runnable() {
                @Override
                public void run() {
                    state = RequestState.FAILED;

                    if (responseCallback != null) {
                        responseCallback.onFailure(new HttpError(-107, "Connect timeout"));
                    }
                    release();
                }
            };
            handler.postDelayed(timeoutTask, options.connectTimeout);

            //start net request in thread
            new Thread(new Runnable() {
                @Override
                public void run() {
                    performRequest();
                    // Reached on every return of performRequest, including errors and cancels.
                    handler.removeCallbacks(timeoutTask);
                }
            }).start();
        } else {
            performRequest();
        }

    }


    /**
     * get the origin url of this connection, the real request/redirect url maybe different
     */
    public final String getUrl() {
        return options.url;
    }



    /**
     * Check whether the request has sent and successful handled by the server, the request may not accomplish with unknown errors.
     * <p/>
     * The final result of the request should depends on the body data it responded.
     *
     * @return boolean, true if successful.
     */
    public final boolean isSuccessful() {
        // 3xx codes count as success, so 304 gives true and 400 gives false. state only becomes
        // SUCCEEDED when the posted success runnable runs, so this is false while performRequest
        // is still running.
        return (state == RequestState.SUCCEEDED) & (error == null) & ((responseCode >= 200) && (responseCode < 400));
    }

    private long getContentLength() {
        try {
            // A missing header makes parseLong throw, so absent or non-numeric lengths give 0.
            // Repeated headers are joined with ',', so "10,10" also gives 0.
            return Long.parseLong(responseHeaders.get("Content-Length"));
        }catch (Exception e){
            return 0;
        }
    }

    /**
     * get response content as string
     *
     * @return String
     */
    public final String getBodyString() {
            // Decoded with the platform default charset. The result is empty when the body went to
            // downloadFile.
            return new String(responseBytes);
    }

    /**
     * Cancel the request, release all status.
     * <p/>
     * This action is asynchronous, you'll never know when it complete the send process.
     */
    public final void cancel() {
        // A canceled request can't run again: execute needs IDLE, and canceled is never reset.
        this.state = RequestState.CANCELED;

        this.release();
    }

    /**
     * After this no callback runs. postIfActive checks canceled both when posting and when
     * running, and the worker loops stop at the next chunk.
     */
    final void release() {
        this.canceled = true;
        this.responseCallback = null;
        this.progressListener = null;
        this.hook = null;
        this.progressCallback = null;
        if(this.timeoutTask != null) {
            handler.removeCallbacks(timeoutTask);
        }
    }

    /**
     * notify callbacks with error
     *
     * @param error the failure to report
     */
    protected final void notifyError(final HttpError error) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // The state changes when this runs on the handler, not when the error is raised.
                state = RequestState.FAILED;
                if (responseCallback != null) {
                    responseCallback.onFailure(error);
                }
            }
        };
        postIfActive(runnable);
    }

    /**
     * If the connection is not canceled, call #runnable in the scheduler handler, or directly when started is set
     *
     * @param runnable the task to run
     */
    final void postIfActive(final Runnable runnable) {
        // canceled is checked again at run time, so a cancel between posting and running still
        // suppresses the callback.
        if (!canceled) {
            Runnable checkedRunnable = new Runnable() {
                @Override
                public void run() {
                    if (canceled) {
                        return;
                    }

                    runnable.run();
                }
            };

            if (started) {
                checkedRunnable.run();
            } else {
                // Before execute there is no handler, and the task is dropped.
                if (handler != null) {
                    handler.post(checkedRunnable);
                }
            }
        }
    }


    /**
     * Do perform this Http Connection Request
     *
     * @return HttpError of the request progress, null for succeed.
     */
    protected HttpError performRequest() {
        // Error codes: -101 already run, -102 file access, -103 invalid url, -104 canceled, -105
        // IO during transfer, -107 timeout, -1 anything else. A cancel before starting returns
        // -104 without calling onFailure.
        if (canceled) {
            this.error = new HttpError(-104, "connection is canceled");
            return error;
        }
        //verify the url
        try {
            HttpConnection3.validateUrl(options.url);
        } catch (Exception e) {
            error = new HttpError(-103, "URL is invalid:" + e.getMessage());
            notifyError(error);
            return error;
        }

        //if upload a file, read the body from it
        if (options.uploadFile != null) {
            try {
                // An upload file replaces any body set with setBody.
                options.bodyStream = new BufferedInputStream(new FileInputStream(options.uploadFile));
            } catch (FileNotFoundException e) {
                error = new HttpError(-102, "upload file not found");
                notifyError(error);
                return error;
            }
        }

        try {
            //create the connection for the method
            if (options.params != null && options.params.size() > 0) {
                // Non-empty params go to the per-method factories. Otherwise the connection is
                // built from url and method alone.
                switch (options.method) {
                    case PUT:
                        connection = HttpConnection3.put(options.url, options.params);
                        break;
                    case GET:
                        connection = HttpConnection3.get(options.url, options.params);
                        break;
                    case POST:
                        connection = HttpConnection3.post(options.url, options.params);
                        break;
                    case HEAD:
                        connection = HttpConnection3.head(options.url, options.params);
                        break;
                    case DELETE:
                        connection = HttpConnection3.delete(options.url, options.params);
                        break;
                }
            } else {
                connection = new HttpConnection3(options.url, options.method);
            }

            //set some properties of urlconnection
            connection.delegate.setFollowRedirects(options.followRedirects);
            connection.delegate.setConnectTimeout(options.connectTimeout);
            connection.delegate.setReadTimeout(options.readTimeout);
            connection.delegate.setUseCaches(options.useCaches);

            //add headers
            connection.setHeader("User-Agent", options.userAgent);


            if (options.headers.headerMap != null && !options.headers.headerMap.isEmpty()) {
                Iterator<Map.Entry<String, ArrayList<String>>> iterator = options.headers.headerMap.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry<String, ArrayList<String>> entry = iterator.next();

                    List<String> contents = entry.getValue();
                    if (contents != null && contents.size() > 0) {
                        String originHeader = entry.getKey();

                        // Already set from options.userAgent above.
                        if(originHeader.equalsIgnoreCase("User-Agent")){
                            continue;
                        }

                        // Values of one name are sent as a single header: ["a", "b"] becomes
                        // "a;b".
                        StringBuilder builder = new StringBuilder(contents.get(0));
                        for (int i = 1; i < contents.size(); i++) {
                            builder.append(";").append(contents.get(i));
                        }

                        connection.setHeader(originHeader, builder.toString());
                    }
                }
            }

            //handle post or put request
            if (options.method == HttpConnection3.HttpMethod.POST || options.method == HttpConnection3.HttpMethod.PUT) {
                // When a body stream is present, multipart data is skipped even for POST.
                boolean singleBodyData = false;
                if (options.bodyStream != null) {
                    //a single body stream, multipart data is then skipped
                    singleBodyData = true;

                    InputStream uploadStream = new BufferedInputStream(options.bodyStream, options.uploadBufferSize);

                    try {
                        connection.startBody();

                        HttpConnection3.BodyWriter bodyWriter = connection.bodyWriter;

                        byte[] buffer = new byte[options.uploadBufferSize];
                        int length = 0;
                        // canceled is tested after the read, so a chunk read just after a cancel
                        // is dropped rather than written.
                        while ((length = uploadStream.read(buffer)) != -1 && !canceled) {
                            bodyWriter.write(buffer, 0, length);

                            Runnable progressRunnable = new Runnable() {
                                @Override
                                public void run() {
                                }
                            };
                            postIfActive(progressRunnable);
                        }
                    } catch (IOException e) {
                        error = new HttpError(-105, "Upload File Exception:" + e.getMessage());
                        notifyError(error);
                        return error;
                    } finally {
                        try {
                            uploadStream.close();
                            // The body stream is closed here, so it can only be sent once.
                            options.bodyStream.close();
                        } catch (IOException e) {
                        }
                    }

                }

                if (!singleBodyData && options.method == HttpConnection3.HttpMethod.POST && options.multipartData != null && options.multipartData.size() > 0) {
                    try {
                        for (MultiPartItem part : options.multipartData) {
                            // A part with neither stream nor file is a plain form field. When both
                            // are set, the stream is used.
                            if (part.stream == null && part.file == null) {
                                //string param
                                connection.addFormField(part.name, part.value);
                            } else {
                                //file part (file or stream)
                                connection.setProgressListener(new HttpConnection3.ProgressListener() {
                                    @Override
                                    public void onProgress(final long writeBytes) {
                                        postIfActive(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (progressListener != null) {
                                                    // UploadListener declares no methods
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
                                        error = new HttpError(-102, "upload file not found");
                                        notifyError(error);
                                        return error;
                                    }
                                }
                                //pass name, type, file
                                connection.addFilePart(part.name, part.contentType, part.fileName, inputStream);
                            }
                        }

                    } catch (IOException e) {
                        error = new HttpError(-105, "Upload Multi Parts IO Exception:" + e.getMessage());
                        notifyError(error);
                        return error;
                    }
                }

            }

            // Last cancel check before connecting. After this point a cancel only stops the body
            // read loop.
            if (canceled) {
                this.error = new HttpError(-104, "connection is canceled");
                return error;
            }

            //response code and message
            responseCode = connection.connect();
            responseText = connection.getResponseMessage();

            //get headers
            connection.prepare();
            Map<String, List<String>> map = connection.delegate.getHeaderFields();

            this.responseHeaders = new HashMap<>();
            for (Map.Entry<String, List<String>> entry : map.entrySet()) {
                //each response with same header should merge into single line
                String key = entry.getKey();
                // Repeated header values are merged with ','. Two Set-Cookie values a and b become
                // "a,b".
                String value = TextUtils.join(",", entry.getValue());

                responseHeaders.put(key, value);
            }

            Runnable progressRunnable = new Runnable() {
                @Override
                public void run() {
                }
            };
            postIfActive(progressRunnable);

            //read the response body
            if (options.downloadFile != null) {
                try {
                    // 206 Partial Content: append to the existing file
                    if(responseCode != 206) {
                        options.downloadFile.delete();
                    }

                    FileOutputStream fileOutputStream = new FileOutputStream(options.downloadFile, responseCode == 206);//true for append file
                    options.downloadStream = new BufferedOutputStream(fileOutputStream);
                } catch (Exception e) {
                    error = new HttpError(-102, "download file can't access");
                    notifyError(error);
                    return error;
                }
            }

            InputStream inputStream = new BufferedInputStream(connection.getInputStream(), options.downloadBufferSize);

            byte[] buffer = new byte[options.downloadBufferSize];

            //prepare to read
            long contentLength = getContentLength();
            long readLength = 0;
            int length = 0;
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            try {
                while ((length = inputStream.read(buffer)) != -1 && !canceled) {
                    byte[] data = new byte[length];//assign length is important, the array length maybe larger then length
                    System.arraycopy(buffer, 0, data, 0, length);

                    readLength += length;

                    //write to the download file, or keep in memory
                    if (options.downloadStream == null) {
                        baos.write(data);
                    } else {
                        options.downloadStream.write(data);
                    }

                    //trigger progress callback
                    final long tempReadLength = readLength;
                    // One progress post is made per chunk read.
                    Runnable downloadProgress = new Runnable() {
                        @Override
                        public void run() {
                            //notify callback
                            if (progressCallback != null) {
                                progressCallback.onProgress();
                            }
                        }
                    };
                    postIfActive(downloadProgress);
                }

                if (options.downloadStream != null) {
                    options.downloadStream.flush();
                    options.downloadStream.close();
                }

                // With a download file, responseBytes stays the empty array.
                if (options.downloadStream == null) {
                    responseBytes = baos.toByteArray();
                }
            } catch (IOException e) {
                error = new HttpError(-105, "Get Response Data Bytes, Exception:" + e.getMessage());
                notifyError(error);
                return error;
            } finally {
                try {
                    inputStream.close();
                } catch (IOException e1) {
                }
                try {
                    baos.close();
                    if (options.downloadStream != null) {
                        options.downloadStream.close();
                    }
                } catch (IOException e1) {
                }
            }

            //notify the response callback on the handler
            Runnable responseRunnable = new Runnable() {
                @Override
                public void run() {
                    state = RequestState.SUCCEEDED;
                    if (responseCallback != null) {
                        responseCallback.onSuccess(AsyncHttpRequest2.this);
                    }
                }
            };
            postIfActive(responseRunnable);
        } catch (Exception e) {
            // Any other exception ends here with code -1.
            error = new HttpError(-1, "Exception:" + e.getMessage());
            notifyError(error);
            return error;
        } finally {
            //close http connection
            if (connection != null) {
                // Runs on every exit from the try, including the early error returns.
                connection.disconnect();
            }
        }

        return null;
    }


}
