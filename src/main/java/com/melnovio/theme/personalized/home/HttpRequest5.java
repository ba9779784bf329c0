/*
 * Builds and runs one HTTP request over HttpConnection, either on the calling thread through
 * execute or on a new background thread through enqueue. Setters fill a RequestConfig3. dispatch
 * moves the state from IDLE to RUNNING and calls doRequest, which checks the URL, opens the
 * connection, writes headers and any upload body, then reads the response into memory or into a
 * download file. Every callback goes through postToMain, which runs it inline for execute or posts
 * it to the enqueuing thread's Handler, and drops it once canceled is set. A request can run once;
 * a second dispatch reports -101.
 */
package com.melnovio.theme.personalized.home;

import android.os.Handler;
import android.text.TextUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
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

public final class HttpRequest5 {
	/**
	 * callback for request errors and success result notify
	 * 
	 */
	public interface Callback {
		public void onError();

		/**
		 * Receives the request itself so the handler can read responseCode and responseHeaders;
		 * state is already SUCCESS when this runs.
		 */
		public void onSuccess(HttpRequest5 httpRequest);
	}

	public interface DispatchListener {
	}

	public interface ResponseHandler {
	}

	public interface ProgressListener {
	}

	/**
	 * Created inside doRequest and disconnected in its outer finally block; null until the request
	 * runs.
	 */
	private HttpConnection connection;
	protected DispatchListener dispatchListener;
	protected ResponseHandler responseHandler;
	protected Callback callback;
	protected ProgressListener progressListener;
	protected RequestConfig3 config;
	protected RequestError error;
	/**
	 * Holds one of the RequestState codes: IDLE at construction, then changed by dispatch, cancel
	 * and the posted failure and success runnables.
	 */
	protected int state;
	/**
	 * True after execute, which makes postToMain run actions inline instead of posting them.
	 */
	private boolean synchronous;
	/**
	 * Set by release, possibly from another thread, and polled by doRequest on the worker between
	 * chunks; volatile so the worker sees the write.
	 */
	volatile boolean canceled;
	/**
	 * Created in enqueue, so it is bound to the enqueuing thread's Looper; it stays null for
	 * execute.
	 */
	Handler handler;
	/**
	 * Posted by dispatch with a delay of connectTimeout; the worker removes it when doRequest
	 * returns, and release removes it on cancel.
	 */
	Runnable timeoutTask;
	/**
	 * Stays -1 until the status line has been read.
	 */
	public int responseCode;
	private String responseMessage;
	/**
	 * Rebuilt from the connection after the status is read, with each header's values joined by
	 * commas.
	 */
	public Map<String, String> responseHeaders;
	/**
	 * Filled only when no download file is open; otherwise it keeps its empty initial array.
	 */
	private byte[] responseBody;
	private JSONObject json;

	/**
	 * Gives every response field an empty default, so reads before completion see -1, an empty
	 * message, no headers and an empty body.
	 */
	private HttpRequest5(String url, HttpConnection.RequestMethod method) {
		this.synchronous = false;
		this.canceled = false;
		this.error = null;
		this.state = RequestState.IDLE;
		this.json = null;
		this.responseCode = -1;
		this.responseMessage = "";
		this.responseHeaders = new HashMap<String, String>();
		this.responseBody = new byte[0];
		this.state = RequestState.IDLE;
		this.config = new RequestConfig3(url);
		this.config.method = method;
	}

	/**
	 * create a http GET method connection reference, but not connect now
	 * 
	 * @param url
	 *            request URL, params can be attached at the end of the URL
	 *            as a query string
	 */
	public HttpRequest5(String url) {
		this(url, HttpConnection.RequestMethod.GET);
	}

	/**
	 * set callback for handle result of this request
	 */
	public final HttpRequest5 setCallback(Callback callback) {
		this.callback = callback;
		return this;
	}

	/**
	 * set connection timeout for connection to server
	 * 
	 * @param timeout -
	 *            milliseconds
	 */
	public final HttpRequest5 setTimeout(int timeout) {
		RequestConfig3 config = this.config;
		// Zero and negative values are ignored, keeping the previous value (60000 ms by default);
		// this value also delays the enqueue timeout task.
		if (timeout > 0) {
			config.connectTimeout = timeout;
		}
		return this;
	}

	/**
	 * set read timeout for read response body from server
	 * 
	 * @param read_timeout -
	 *            milliseconds
	 */
	public final HttpRequest5 setReadTimeout(int read_timeout) {
		RequestConfig3 config = this.config;
		// Unlike the connect timeout, zero is accepted; HttpURLConnection treats a zero read
		// timeout as waiting without limit.
		if (read_timeout >= 0) {
			config.readTimeout = read_timeout;
		}
		return this;
	}

	/**
	 * add headers to request, only single value header supported
	 */
	public final HttpRequest5 setHeaders(Map<String, String> headers) {
		// Each accepted entry replaces any earlier list for its key with a one-element list.
		// Entries with an empty key, a null value or Content-Length in any letter case are
		// skipped; e.g. {Content-Length=5, X-A=1} stores only X-A.
		RequestConfig3.Headers headerCollection = this.config.requestHeaders;
		if (!headers.isEmpty()) {
			for (Map.Entry<String, String> item : headers.entrySet()) {
				String key = item.getKey();
				String value = item.getValue();
				if (!TextUtils.isEmpty(key) && value != null
						&& !key.equalsIgnoreCase("Content-Length")) {
					ArrayList<String> values = new ArrayList<String>(1);
					values.add(value);
					headerCollection.headers.put(key, values);
				}
			}
		}
		return this;
	}

	/**
	 * set a file to save downloaded response body; when not set, the body is
	 * kept in memory
	 */
	public final HttpRequest5 setDownloadFile(File downloadFile) {
		// Passing null clears it, so the body is collected into responseBody instead.
		this.config.downloadFile = downloadFile;
		return this;
	}

	/**
	 * run current request synchronously on the calling thread
	 */
	public final void execute() {
		// Runs doRequest on the caller's thread; callbacks fire before this returns and no timeout
		// task is scheduled.
		this.synchronous = true;
		this.dispatch();
	}

	/**
	 * run current request on a background thread, callbacks are posted to the
	 * handler of the calling thread.
	 */
	public final void enqueue() {
		// The new Handler binds to this thread, so callbacks and the timeout task run here rather
		// than on the worker.
		this.handler = new Handler();
		this.synchronous = false;
		this.dispatch();
	}

	public final int getState() {
		return this.state;
	}

	public final boolean isSuccessful() {
		// True only once the success runnable has run, no error is stored and the code lies in
		// 200..399; e.g. 304 counts, 404 does not.
		return (this.state == RequestState.SUCCESS)
				& (this.error == null)
				& (this.responseCode >= HttpURLConnection.HTTP_OK && this.responseCode < HttpURLConnection.HTTP_BAD_REQUEST);
	}

	/**
	 * Returns 0 when the header is missing or not a number, because parseLong throws on null or
	 * bad text and the exception is swallowed. The lookup is case-sensitive, so a header stored as
	 * content-length also gives 0.
	 */
	private long getContentLength() {
		long length = 0;
		try {
			length = Long.parseLong(this.responseHeaders.get("Content-Length"));
		} catch (Exception e) {
		}
		return length;
	}

	/**
	 * The state becomes CANCELED at once; a running worker stops at its next cancel check and
	 * returns -104 without any callback, since release has cleared the callback and postToMain
	 * drops work.
	 */
	public final void cancel() {
		this.state = RequestState.CANCELED;
		this.release();
	}

	private void release() {
		this.canceled = true;
		this.callback = null;
		this.dispatchListener = null;
		this.progressListener = null;
		this.responseHandler = null;
		// Removes a pending timeout so it cannot fire once the request has been released.
		if (this.timeoutTask != null)
			this.handler.removeCallbacks(this.timeoutTask);
	}

	/**
	 * Returns the error for a synchronous run or a repeated dispatch, and null once the work has
	 * been handed to a background thread.
	 */
	private RequestError dispatch() {
		this.error = null;
		// Only an IDLE request may start, so one that is running, finished or canceled reports
		// -101 through onError.
		if (this.state != RequestState.IDLE) {
			this.error = new RequestError(-101,
					"Connection has run!");
			this.postToMain(new Runnable() {
				@Override
				public void run() {
					Callback callback = HttpRequest5.this.callback;
					if (callback != null) {
						callback
								.onError();
					}
				}
			});
			return this.error;
		}
		final HttpRequest5 request = this;
		this.state = RequestState.RUNNING;
		// A synchronous run gets no timeout task and relies on the connection's own connect and
		// read timeouts.
		if (this.synchronous)
			return this.doRequest();
		// The whole request, reading included, must finish within connectTimeout (60000 ms by
		// default) or this runs on the handler thread: it marks the request FAILED, calls onError,
		// then release sets canceled so later results from the worker are dropped.
		this.timeoutTask = new Runnable() {
			@Override
			public void run() {
				request.state = RequestState.FAILED;
				Callback callback = request.callback;
				if (callback != null) {
					new RequestError(-107, "Connect timeout");
					callback
							.onError();
				}
				request.release();
			}
		};
		this.handler.postDelayed(this.timeoutTask, this.config.connectTimeout);
		// The worker removes the timeout once doRequest returns, on success and on failure alike.
		new Thread(new Runnable() {
			@Override
			public void run() {
				request.doRequest();
				request.handler.removeCallbacks(request.timeoutTask);
			}
		}).start();
		return null;
	}

	/**
	 * The caller stores the error first; the state becomes FAILED inside the posted runnable, just
	 * before onError.
	 */
	private void notifyError(RequestError error) {
		final HttpRequest5 request = this;
		this.postToMain(new Runnable() {
			@Override
			public void run() {
				request.state = RequestState.FAILED;
				Callback callback = request.callback;
				if (callback != null) {
					callback
							.onError();
				}
			}
		});
	}

	/**
	 * Checks canceled twice, now and again when the posted runnable runs, so a cancel between
	 * posting and running still suppresses the action. Synchronous requests run it inline; with no
	 * handler nothing is posted.
	 */
	final void postToMain(final Runnable action) {
		if (this.canceled)
			return;
		final HttpRequest5 request = this;
		Runnable next = new Runnable() {
			@Override
			public void run() {
				if (!request.canceled)
					action.run();
			}
		};
		if (this.synchronous)
			next.run();
		else if (this.handler != null)
			this.handler.post(next);
	}

	/**
	 * Each failure path stores a RequestError and returns it: -102 for an upload file not found or
	 * a download file that can't be opened, -103 for a bad URL, -105 for IO errors while uploading
	 * or reading, and -1 for any other exception. Cancel paths return -104 without notifying.
	 */
	protected final RequestError doRequest() {
		if (this.canceled) {
			this.error = new RequestError(-104,
					"connection is canceled");
			return this.error;
		}
		try {
			// Called only to check the URL; an exception here becomes -103 before any stream or
			// connection is opened.
			HttpConnection.toUrl(this.config.url);
		} catch (Exception e) {
			this.error = new RequestError(-103,
					"URL is invalid:" + e.getMessage());
			this.notifyError(this.error);
			return this.error;
		}
		// The upload file is opened into uploadStream before connecting, so a missing file fails
		// with -102 without any network traffic.
		if (this.config.uploadFile != null) {
			try {
				InputStream stream = new BufferedInputStream(
						new FileInputStream(this.config.uploadFile));
				this.config.uploadStream = stream;
			} catch (FileNotFoundException e) {
				this.error = new RequestError(-102,
						"upload file not found");
				this.notifyError(this.error);
				return this.error;
			}
		}
		try {
			// With non-empty params the per-method factories build the connection; otherwise a
			// plain connection is opened with the method alone.
			if ((this.config.params != null) && this.config.params.size() > 0) {
				switch (this.config.method) {
				case POST:
					this.connection = HttpConnection.post(this.config.url,
							this.config.params);
					break;
				case PUT:
					this.connection = HttpConnection.put(this.config.url,
							this.config.params);
					break;
				case DELETE:
					this.connection = HttpConnection.delete(this.config.url,
							this.config.params);
					break;
				case HEAD:
					this.connection = HttpConnection.head(this.config.url,
							this.config.params);
					break;
				case GET:
					this.connection = HttpConnection.get(this.config.url,
							this.config.params);
					break;
				default:
					break;
				}
			} else {
				this.connection = new HttpConnection(this.config.url,
						this.config.method);
			}
			// The config values are applied after creation, replacing the engine's own 60000 ms
			// defaults.
			this.connection.engine.setFollowRedirects(this.config.followRedirects);
			this.connection.engine.setConnectTimeout(this.config.connectTimeout);
			this.connection.engine.setReadTimeout(this.config.readTimeout);
			this.connection.engine.setUseCaches(this.config.useCaches);
			// User-Agent is set here from the config and custom User-Agent entries are skipped
			// below, so setHeaders cannot replace it.
			this.connection.setHeader("User-Agent", this.config.userAgent); // default
																			// user
																			// agent
			RequestConfig3.Headers customHeaders = this.config.requestHeaders;
			Map<String, ArrayList<String>> headers = customHeaders.headers;
			if (headers != null && !headers.isEmpty()) {
				// set custom header
				for (Map.Entry<String, ArrayList<String>> entry : headers
						.entrySet()) {
					List<String> value = entry.getValue();
					if (value != null && value.size() > 0) {
						String key = entry.getKey();
						if (key.equalsIgnoreCase("User-Agent")) // user agent
																// header is set
																// above
							continue;
						// A multi-value list is joined with semicolons; e.g. [a, b, c] is sent as
						// a;b;c. Lists added by setHeaders hold one value.
						if (value.size() == 1) {
							this.connection.setHeader(key, value.get(0));
						} else {
							StringBuilder sb = new StringBuilder(value.get(0));
							for (int i = 1; i < value.size(); i++) {
								sb.append(";").append(value.get(i));
							}
							this.connection.setHeader(key, sb.toString());
						}
					}
				}
			}
			// Only POST and PUT send a body. A raw upload stream takes precedence, and multipart
			// parts are used only for POST when no stream is set.
			if (this.config.method == HttpConnection.RequestMethod.POST
					|| this.config.method == HttpConnection.RequestMethod.PUT) {
				if (this.config.uploadStream != null) {
					InputStream input = new BufferedInputStream(
							this.config.uploadStream,
							this.config.uploadBufferSize);
					try {
						// The stream is copied in chunks of uploadBufferSize (8192 bytes by
						// default); a cancel stops the copy and is reported as -104 by the check
						// after this block.
						this.connection.prepareUpload();
						HttpConnection.BodyOutput output = this.connection.bodyOutput;
						byte[] buffer = new byte[this.config.uploadBufferSize];
						int size = 0;
						while ((size = input.read(buffer)) != -1) {
							if (this.canceled)
								break;
							output.write(buffer, 0, size);
							this.postToMain(new Runnable() {
								@Override
								public void run() {
								}
							});
						}
					} catch (IOException e) {
						this.error = new RequestError(
								-105,
								"Upload File Exception:" + e.getMessage());
						this.notifyError(this.error);
						return this.error;
					} finally {
						// Closes both the buffered wrapper and the original stream, ignoring
						// errors on close.
						try {
							input.close();
							this.config.uploadStream.close();
						} catch (IOException ioe) {
						}
					}
				} else if (this.config.method == HttpConnection.RequestMethod.POST
						&& this.config.multiParts != null
						&& this.config.multiParts.size() > 0) {
					try {
						for (MultiPart2 part : this.config.multiParts) {
							// A part with neither a stream nor a file is sent as a plain form
							// field with its value.
							boolean is_file = part.stream != null
									|| part.file != null;
							if (!is_file) {
								this.connection.addField(part.name, part.value);
								continue;
							}
							final HttpRequest5 request = this;
							this.connection
									.setUploadListener(new HttpConnection.UploadProgressListener() {
										@Override
										public void onProgress(long total) {
											request.postToMain(new Runnable() {
												@Override
												public void run() {
													if (request.dispatchListener != null) {
														// no upload progress is reported
													}
												}
											});
										}
									});
							// A given stream wins over a file; the file is opened only when no
							// stream is set, and a missing file fails with -102.
							InputStream stream = part.stream;
							if (stream == null) {
								try {
									stream = new BufferedInputStream(
											new FileInputStream(part.file));
								} catch (FileNotFoundException e) {
									this.error = new RequestError(
											-102,
											"upload file not found");
									this.notifyError(this.error);
									return this.error;
								}
							}
							this.connection.addPart(part.name, part.fileName,
									part.contentType, stream);
						}
					} catch (IOException e) {
						this.error = new RequestError(
								-105,
								"Upload Multi Parts IO Exception:"
										+ e.getMessage());
						this.notifyError(this.error);
						return this.error;
					}
				}
			}
			// Checked after the upload, so a cancel during it never goes on to read the response.
			if (this.canceled) {
				this.error = new RequestError(-104,
						"connection is canceled");
				return this.error;
			}
			// The status code and message are read before the header map is copied.
			this.responseCode = this.connection.getResponseCode();
			this.responseMessage = this.connection.getResponseMessage();
			this.connection.ensureConnected();
			Map<String, List<String>> responses = this.connection.engine
					.getHeaderFields();
			this.responseHeaders = new HashMap<String, String>();
			for (Map.Entry<String, List<String>> field : responses.entrySet()) {
				// Several values of one header are joined with commas; e.g. two Set-Cookie values
				// become one string.
				String values = TextUtils.join(",", field.getValue());
				this.responseHeaders.put(field.getKey(), values);
			}
			this.postToMain(new Runnable() {
				@Override
				public void run() {
				}
			});
			// A download file is opened only for status 200..399; other codes keep the body in
			// memory.
			if (this.config.downloadFile != null && this.responseCode >= 200 && this.responseCode < 400) {
				try {
					boolean partial_mode = false;
					// A 206 response appends to the existing file to resume a download. Any other
					// success code deletes the file and starts fresh; an error code leaves it.
					if (this.responseCode == HttpURLConnection.HTTP_PARTIAL)
						partial_mode = true; // 206
					else
						this.config.downloadFile.delete();
					FileOutputStream fos = new FileOutputStream(
							this.config.downloadFile, partial_mode);
					this.config.outputStream = new BufferedOutputStream(fos);
				} catch (Exception e) {
					this.error = new RequestError(
							-102,
							"download file can't access");
					this.notifyError(this.error);
					return this.error;
				}
			}
			InputStream input = new BufferedInputStream(
					this.connection.getInputStream(),
					this.config.downloadBufferSize);
			byte[] buffer = new byte[this.config.downloadBufferSize];
			int size = 0;
			final long length = this.getContentLength();
			long total = 0;
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			try {
				// Chunks go to the download file when it is open, otherwise to memory. responseBody
				// stays empty when downloading to a file. Breaking out on cancel returns -104 below.
				while ((size = input.read(buffer)) != -1) {
					if (this.canceled)
						break;
					// Each chunk is copied into an array of exact size so that only the bytes read
					// are written; e.g. a final read of 100 bytes writes 100, not 8192.
					byte[] part_bytes = new byte[size];
					System.arraycopy(buffer, 0, part_bytes, 0, size);
					total += size;
					if (this.config.outputStream == null)
						baos.write(part_bytes);
					else
						this.config.outputStream.write(part_bytes);
					final long id = total;
					this.postToMain(new Runnable() {
						@Override
						public void run() {
						}
					});
				}
				if (this.canceled) {
					this.error = new RequestError(-104,
							"connection is canceled");
					return this.error;
				}
				if (this.config.outputStream == null) {
					this.responseBody = baos.toByteArray();
				} else {
					// Closed here on success; the finally block flushes and closes it again,
					// ignoring any error.
					this.config.outputStream.close();
				}
			} catch (IOException e) {
				this.error = new RequestError(
						-105,
						"Get Response Data Bytes, Exception:" + e.getMessage());
				this.notifyError(this.error);
				return this.error;
			} finally {
				try {
					input.close();
					baos.close();
					if (this.config.outputStream != null) {
						this.config.outputStream.flush();
						this.config.outputStream.close();
					}
				} catch (IOException e) {
				}
			}
			final HttpRequest5 request = this;
			// Success is posted only after the body has been fully stored; the state becomes
			// SUCCESS inside the runnable, so isSuccessful turns true just before onSuccess runs.
			this.postToMain(new Runnable() {
				@Override
				public void run() {
					request.state = RequestState.SUCCESS;
					Callback callback = request.callback;
					if (callback != null) {
						callback
								.onSuccess(request);
					}
				}
			});
		} catch (Exception e) {
			// Closes a partly written download file before reporting -1 with the exception
			// message.
			if (this.config.outputStream != null) {
				try {
					this.config.outputStream.close();
				} catch (IOException ioe) {
				}
			}
			this.error = new RequestError(-1, "Exception:"
					+ e.getMessage());
			this.notifyError(this.error);
			return this.error;
		} finally {
			// Disconnects on every exit from the outer try, including the early returns for
			// upload, download and cancel.
			try {
				if (this.connection != null)
					this.connection.disconnect();
			} catch (Exception ex) {
			}
		}
		return null;
	}

	/**
	 * Consecutive int codes from 1 (IDLE) to 5 (CANCELED), compared with == against the state
	 * field.
	 */
	public static final class RequestState {
		public static final int IDLE = 1;
		public static final int RUNNING = IDLE + 1;
		public static final int SUCCESS = RUNNING + 1;
		public static final int FAILED = SUCCESS + 1;
		public static final int CANCELED = FAILED + 1;
		private static final int[] states = { IDLE, RUNNING, SUCCESS, FAILED,
				CANCELED };

		protected RequestState() {
		}
	}
}
