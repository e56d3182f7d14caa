package com.sap.sonyopentennis.remoteimage.requests;

import com.sap.sonyopentennis.remoteimage.async.ParallelAsyncTask;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * AsyncTask to allow integration to the UI via lifecycle callbacks such as
 * <code>onPostExecute</code>. This class allows easy use of {@link ServerRequest} objects to
 * load from the web and notify a {@link ServerRequestTaskListener} on the UI thread.<br>
 * Use of {@link ServerRequestTask#cancel()} will result in no callbacks being called.<br><br>
 * See below for more implementation details.
 *
 */
public class ServerRequestTask<Result> extends ParallelAsyncTask<ServerRequest<Result>, ServerRequestTask.ServerRequestTaskProgress<Result>, Result> implements
		ServerRequest.ServerRequestListener<Result> {

	/**
	 * Implement to get notified with results in the UI thread
	 *
	 * @param <Result> the type returned by the {@link ServerRequest}
	 */
	public interface ServerRequestTaskListener<Result> {

		/**
		 * Called when data has been parsed by parser in the ServerRequest.
		 * Always called on the UI thread. To check if this has been cancelled,
		 * see {@link ServerRequestTask#isCancelled()}
		 *
		 * @param result
		 *            result returned by
		 *            {@link ServerRequest#handleData(java.io.InputStream, String)}
		 */
		public void onResult(ServerRequest<Result> serverRequest, Result result);

	}

	/**
	 * Volatile because cancel() reads it from its own thread while doInBackground writes it.
	 */
	private volatile ServerRequest<Result> mRequest;
	private final WeakReference<ServerRequestTaskListener<Result>> mListener;
	/**
	 * Each request's original listener. They are written in doInBackground and read on the UI
	 * thread in onProgressUpdate, which may run after the next request has started.
	 */
	private final Map<ServerRequest<Result>, WeakReference<ServerRequest.ServerRequestListener<Result>>> mWrappedListeners =
			new ConcurrentHashMap<ServerRequest<Result>, WeakReference<ServerRequest.ServerRequestListener<Result>>>();

	public ServerRequestTask(ServerRequestTaskListener<Result> listener) {
		mListener = new WeakReference<ServerRequestTaskListener<Result>>(listener);
	}

	/**
	 * Executes the given serverRequest
	 * @param serverRequest ServerRequest to execute 
	 */
	public void execute(ServerRequest<Result> serverRequest) {
		this.execute(new ServerRequest[] { serverRequest });
	}

	/**
	 * Executes the given serverRequest in parallel
	 * @param serverRequest ServerRequest to execute
	 */
	public void executeInParallel(ServerRequest<Result> serverRequest) {
		this.executeInParallel(new ServerRequest[] { serverRequest });
	}

	/**
	 * Cancels the underlying {@link ServerRequest}. Will not call{@link ServerRequestTaskListener#onResult(ServerRequest, Object)} if this has been called
	 */
	public void cancel() {
		// Runs on a new thread so the caller is not blocked. If doInBackground has not started,
		// mRequest is null and only the task is cancelled.
		new Thread() {
			@Override
			public void run() {
				if (mRequest != null) {
					mRequest.cancel(); // ... in the background
				}
				// Thread has no cancel method, so this resolves to the task's cancel(boolean), not
				// to this no-argument cancel().
				cancel(false);// cancel now, not waiting for doInBackground to complete
			}
		}.start();
	}

	@Override
	protected Result doInBackground(ServerRequest<Result>... params) {
		Result result = null;
		int count = params.length;
		// Requests run one after another. Each result except the last is delivered through
		// progress; the last goes through onPostExecute.
		for (int i = 0; i < count; i++) {
			mRequest = params[i];
			mWrappedListeners.put(mRequest, mRequest.getListener());
			// The task replaces the request's listener so that request callbacks are moved to the
			// UI thread before reaching the original listener.
			mRequest.setListener(this);
			result = mRequest.execute();
			if (i < count - 1) {
				publishProgress(new ServerRequestTaskProgress<Result>(mRequest,  result));
			}
		}
		return result;
	}

	@Override
	protected void onProgressUpdate(ServerRequestTaskProgress<Result>... progresses) {

		// Each publishProgress call here passes exactly one item, so only the first is read.
		// onResult goes to the task's listener. The other events go to the listener of the request
		// that sent them, while it is still present.
		ServerRequestTaskProgress<Result> progress = progresses[0];
		final ServerRequest.ServerRequestListener<Result> listener = mWrappedListeners.get(progress.getServerRequest()).get();
		if (listener != null || progress.getType() == ServerRequestTaskProgress.ProgressType.onResult) {
			switch (progress.getType()) {
			case onResult:
				publishResult(progress.getServerRequest(), progress.getResult());
				break;
			case onRequestStarted:
				listener.onRequestStarted(progress.getServerRequest());
				break;
			case onRequestFinished:
				listener.onRequestFinished(progress.getServerRequest(), progress.isSuccess());
				break;
			case onError:
				listener.onError(progress.getServerRequest(), progress.getErrorType(), progress.getException());
				break;
			case onCancelled:
				listener.onCancelled(progress.getServerRequest());

			}
		}
	}

	@Override
	protected void onPostExecute(Result result) {
		// Delivers the last request's result. A null result from an error, a cancellation or
		// undecodable data never reaches onResult.
		publishResult(mRequest, result);
	}

	public void publishResult(ServerRequest<Result> serverRequest, Result result) {
		final ServerRequestTaskListener<Result> listener = mListener.get();
		if (listener != null) {
			if (result != null) {
				listener.onResult(serverRequest, result);
			}
		}
	}

	@Override
	public void onRequestStarted(ServerRequest<Result> serverRequest) {
		// Called on the background thread inside execute. publishProgress hands the event to
		// onProgressUpdate on the UI thread.
		publishProgress(new ServerRequestTaskProgress<Result>(ServerRequestTaskProgress.ProgressType.onRequestStarted, serverRequest));

	}

	@Override
	public void onError(ServerRequest<Result> serverRequest,  ErrorType type, Exception exception) {
		publishProgress(new ServerRequestTaskProgress<Result>(serverRequest, type,  exception));
	}

	@Override
	public void onCancelled(ServerRequest<Result> serverRequest) {
		publishProgress(new ServerRequestTaskProgress<Result>(ServerRequestTaskProgress.ProgressType.onCancelled, serverRequest));
	}

	@Override
	public void onRequestFinished(ServerRequest<Result> serverRequest, boolean success) {
		publishProgress(new ServerRequestTaskProgress<Result>(serverRequest, success));
	}

	/**
	 * Class to allow logic in {@link ServerRequestTask#publishResult(ServerRequest, Object)} to be called on the UI thread when overriding class
	 * Should only be used internally by {@link ServerRequestTask}
	 *
	 * @param <Result> the type of data that will be returned from the parser.
	 */
	static class ServerRequestTaskProgress<Result> {

		/** Used internally by {@link ServerRequestTask} to allow callers to override {@link ServerRequestTask#publishResult(ServerRequest, Object)} in derived classes.
		 */
		public static enum ProgressType {onRequestStarted, onError, onCancelled,  onResult, onRequestFinished };

		private final ProgressType mType;
		private final ServerRequest<Result> mServerRequest;
		private final ErrorType mErrorType;
		private final Exception mException;
		private final boolean mSuccess;
		private final Result mResult;

		/**
		 * For {@link ServerRequestTaskProgress.ProgressType#onRequestStarted} & {@link ServerRequestTaskProgress.ProgressType#onCancelled}
		 *
		 * @param type Must be either {@link ServerRequestTaskProgress.ProgressType#onRequestStarted} or {@link ServerRequestTaskProgress.ProgressType#onCancelled}
		 */
		public ServerRequestTaskProgress(ProgressType type, ServerRequest<Result> serverRequest) {
			// ErrorType.GENERAL, false and the nulls are fillers; the accessors throw before any
			// filler can be read.
			this(type,  serverRequest, ErrorType.GENERAL, null, false, null);
		}

		/**
		 * For {@link ServerRequestTaskProgress.ProgressType#onResult}
		 */
		public ServerRequestTaskProgress(ServerRequest<Result> serverRequest, Result result) {
			this(ProgressType.onResult, serverRequest, ErrorType.GENERAL, null, false, result);
		}

		/**
		 * For {@link ServerRequestTaskProgress.ProgressType#onRequestFinished}
		 */
		public ServerRequestTaskProgress(ServerRequest<Result> serverRequest, boolean success) {
			this(ProgressType.onRequestFinished,  serverRequest, ErrorType.GENERAL,  null, success, null);
		}

		/**
		 * For {@link ServerRequestTaskProgress.ProgressType#onError}
		 */
		public ServerRequestTaskProgress(ServerRequest<Result> serverRequest,  ErrorType errorType,  Exception exception) {
			this(ProgressType.onError,  serverRequest, errorType, exception, false, null);
		}

		public ServerRequestTaskProgress(ProgressType type, ServerRequest<Result> serverRequest, ErrorType errorType, Exception exception, boolean success,  Result result) {
			mType = type;
			mServerRequest = serverRequest;
			mErrorType = errorType;
			mException = exception;
			mSuccess = success;
			mResult = result;
		}

		/**
		 * @return the type
		 */
		public ProgressType getType() {
			return mType;
		}

		/**
		 * @return the serverRequest
		 */
		public ServerRequest<Result> getServerRequest() {
			return mServerRequest;
		}

		/**
		 * @return the errorType
		 */
		public ErrorType getErrorType() {
			assertType(ProgressType.onError);
			return mErrorType;
		}

		/**
		 * @return the exception
		 */
		public Exception getException() {
			assertType(ProgressType.onError);
			return mException;
		}

		/**
		 * @return the success
		 */
		public boolean isSuccess() {
			assertType(ProgressType.onRequestFinished);
			return mSuccess;
		}

		/**
		 * @return the result
		 */
		public Result getResult() {
			assertType(ProgressType.onResult);
			return mResult;
		}

		/**
		 * Each field can be read only for the progress type that fills it. For example, isSuccess
		 * on an onError progress throws IllegalStateException.
		 */
		private void assertType(ProgressType type) {
			if (!getType().equals(type)) {
				throw new IllegalStateException("ServerRequestTaskProgress is of wrong type to access this method");
			}
		}

	}

}
