package com.sap.sonyopentennis.remoteimage.requests;

import com.sap.sonyopentennis.remoteimage.Log;
import com.sap.sonyopentennis.remoteimage.Utils;
import com.sap.sonyopentennis.remoteimage.http.Http;
import com.sap.sonyopentennis.remoteimage.parsers.Parser;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.HttpResponseException;

/**
 * A request that is made to a server.<br>
 * The {@link #execute()} method should be called in a background thread. Use
 * {@link ServerRequestTask} for easy usage.<br>
 * When created, a listener should be attached using
 * {@link #setListener(ServerRequestListener)}.
 *
 * @param <Result> the type of data that will be returned from the parser.
 */
public abstract class ServerRequest<Result> {

	public interface ServerRequestListener<Result> {

		public enum ErrorType {
			HTTP, COMMS, PARSE, GENERAL
		}

		/**
		 * Called before execution starts. This is called from a background
		 * thread.
		 */
		public void onRequestStarted(ServerRequest<Result> serverRequest);

		/**
		 * Called when any type of error occurs.
		 */
		public void onError(ServerRequest<Result> serverRequest, ErrorType errorType, Exception exception);

		/**
		 * Called when execution is cancelled.
		 */
		public void onCancelled(ServerRequest<Result> serverRequest);

		/**
		 * Called on completion of execution (i.e. on success or error or cancellation). This is called from a background
		 * thread.
		 */
		public void onRequestFinished(ServerRequest<Result> serverRequest, boolean success);

	}

	private boolean mIsActive = false;
	private Http.Connection mHttpConnection;
	protected WeakReference<ServerRequestListener<Result>> mListener;

	/**
	 *
	 * @param listener optional ServerRequestListener, can be setup later with {@link #setListener(ServerRequestListener)}
	 */
	public ServerRequest(ServerRequestListener<Result> listener) {
		// The flag starts true and is cleared by cancel() or at the end of execute. A second
		// execute therefore only logs errors and reports onCancelled.
		setListener(listener);
		mIsActive = true;
	}

	// Allows listeners to be setup later
	void setListener(ServerRequestListener<Result> listener) {
		// The listener is held weakly, so it is not kept alive by the request. Callbacks are
		// dropped once it is collected, and a null listener is allowed.
		mListener = new WeakReference<ServerRequestListener<Result>>(listener);
	}

	/**
	 * @return the listener
	 */
	public WeakReference<ServerRequestListener<Result>> getListener() {
		return mListener;
	}

	/**
	 *
	 * Must only be called in background thread
	 *
	 * @return the parsed result, or null on error
	 */
	public Result execute() {
		Result result = null;
		InputStream dataInputStream = null;
		try {
			checkCancelled("before it started");
			handleRequestStarted();
			final String url = getUrl();
			final List<? extends NameValuePair> postData = getPostData();
			Log.debug(getClass(), "Getting url: " + url);
			setHttpConnection(createConnection(url, postData));
			checkCancelled("after createConnection");
			int responseCode = getHttpConnection().getResponseCode();
			Log.debug(this.getClass(), "ServerRequest http response: " + responseCode + " " + getHttpConnection().getResponseMessage());
			checkCancelled("after getResponseCode");
			// Only 2xx reads the body. Any other code becomes an HttpResponseException; no response
			// at all is an IOException from the connection.
			if (responseCode >= 200 && responseCode < 300) {
				dataInputStream = getHttpConnection().getInputStream();
				checkCancelled("after getInputStream");
				checkCancelled("before handleData");
				result = handleData(dataInputStream, getHttpConnection().getEncoding());
			}
			else {
				throw new HttpResponseException(responseCode, getHttpConnection().getResponseMessage());
			}
		}
		catch (HttpResponseException e) {
			// The listener hears about errors only while the request is active. After cancel they
			// are just logged, and the finally block sends onCancelled instead.
			if (isActive()) {
				handleHttpError(e);
			}
			else {
				Log.debug(this.getClass(), "HttpResponseException when not active", e);
			}
		}
		catch (Parser.ParseException e) {
			if (isActive()) {
				handleParseError(e);
			}
			else {
				Log.debug(this.getClass(), "ServerRequest cancelled while parsing", e);
			}
		}
		catch (IOException e) {
			if (isActive()) {
				handleCommsError(e);
			}
			else {
				Log.debug(this.getClass(), "ServerRequest cancelled", e);
			}
		}
		catch (RuntimeException e) {
			// RuntimeExceptions leave execute, but the finally blocks still close the connection
			// and send onRequestFinished(false).
			throw e; // Don't handle RuntimeExceptions here
		}
		catch (Exception e) {
			if (isActive()) {
				handleError(e);
			}
			else {
				Log.debug(this.getClass(), "ServerRequest cancelled", e);
			}
		}
		finally {
			try {
				// The connection is closed before the active flag is settled and before
				// onRequestFinished is sent.
				safeCloseHttpConnection();
				// Normal completion, success or error, clears the flag. Finding it already cleared
				// means cancel() ran, so onCancelled is sent.
				if (isActive()) {
					setIsActive(false);
				}
				else {
					handleCancelled();
				}
			}
			finally {
				// Inner finally, so onRequestFinished is sent even if closing or onCancelled
				// throws. Success means only a non-null parsed result.
				boolean didSucceed = result != null;
				handleRequestFinished(didSucceed);
			}
		}
		return result;
	}

	protected Http.Connection createConnection(String url, List<? extends NameValuePair> postData) throws Exception {
		Http.Connection conn = Http.getInstance().createConnection(url, postData, getCacheMode());
		return conn;
	}

	// OVERRIDE THIS TO USE CACHE (will only use cache if the request is http safe (i.e. GET)
	protected Http.CacheMode getCacheMode() {
		return Http.CacheMode.DEFAULT;

	}

	/**
	 * Cancellation checkpoint; currently never throws.
	 */
	public void checkCancelled(String description) throws Exception {
		if (!isActive()) {
		}
	}

	private synchronized void setHttpConnection(Http.Connection conn) {
		mHttpConnection = conn;
	}

	private synchronized Http.Connection getHttpConnection() {
		return mHttpConnection;
	}

	private synchronized boolean isActive() {
		return mIsActive;
	}

	private synchronized void setIsActive(boolean isActive) {
		mIsActive = isActive;
	}

	/**
	 * Cancels execution.
	 *
	 * @return true if this request was actually cancelled
	 */
	public boolean cancel() {
		// Returns false both when already cancelled and when execute has finished, since both
		// leave the flag cleared.
		boolean wasActive = isActive();
		if (wasActive) {
			setIsActive(false);
		}
		return wasActive;
	}

	private void safeCloseHttpConnection() {
		Http.Connection conn = getHttpConnection();
		if (conn != null) {
			// Closes and clears the field while holding the connection's own monitor.
			synchronized (conn) {
				conn.close();
				// Drop the reference to the connection once it is closed
				setHttpConnection(null);
			}
		}
	}

	/**
	 *
	 * @return post data to be sent in request
	 */
	protected List<? extends NameValuePair> getPostData() { // Override me
		return null;
	}

	protected abstract Parser<Result> getParser();

	public abstract String getUrl();

	private void handleRequestStarted() {
		Log.debug(this.getClass(), "ServerRequest started");
		ServerRequestListener<Result> listener = mListener.get();
		if (listener != null) {
			listener.onRequestStarted(this);
		}
	}

	/**
	 *
	 * @param data the data to handle
	 * @return data that will be published to the UI thread
	 * @throws ParseException if data could not be parsed
	 */
	protected Result handleData(InputStream data, String encoding) throws Exception {
		Log.debug(this.getClass(), "handleData()");
		final Result result = getParser().parse(data, encoding);
		Log.debug(this.getClass(), "result: " + result);
		return result;
	}

	protected void handleHttpError(HttpResponseException e) {
		Log.error(this.getClass(), "ServerRequest http response error", e);
		try {
			Log.debug(this.getClass(), "Server response body: ");
			Http.Connection conn = getHttpConnection();
			// The error body is drained for the log only. Any failure is ignored so the listener
			// still gets onError.
			Log.debug(this.getClass(), Utils.drainInputStream(conn.getInputStream(), conn.getEncoding()));
		}
		catch (Exception e1) {
		}
		ServerRequestListener<Result> listener = mListener.get();
		if (listener != null) {
			listener.onError(this, ServerRequestListener.ErrorType.HTTP, e);
		}
	}

	protected void handleCommsError(IOException e) {
		Log.error(this.getClass(), "ServerRequest Comms error", e);
		ServerRequestListener<Result> listener = mListener.get();
		if (listener != null) {
			listener.onError(this, ServerRequestListener.ErrorType.COMMS, e);
		}
	}

	protected void handleError(Exception e) {
		Log.error(this.getClass(), "ServerRequest general error", e);
		ServerRequestListener<Result> listener = mListener.get();
		if (listener != null) {
			listener.onError(this, ServerRequestListener.ErrorType.GENERAL, e);
		}
	}

	protected void handleParseError(Parser.ParseException e) {
		Log.error(this.getClass(), "ServerRequest parse error", e);
		ServerRequestListener<Result> listener = mListener.get();
		if (listener != null) {
			listener.onError(this, ServerRequestListener.ErrorType.PARSE, e);
		}
	}

	protected void handleCancelled() {
		Log.debug(this.getClass(), "ServerRequest cancelled");
		ServerRequestListener<Result> listener = mListener.get();
		if (listener != null) {
			listener.onCancelled(this);
		}
	}

	private void handleRequestFinished(boolean success) {
		Log.debug(this.getClass(), "ServerRequest finished");
		ServerRequestListener<Result> listener = mListener.get();
		if (listener != null) {
			listener.onRequestFinished(this, success);
		}
	}

}
