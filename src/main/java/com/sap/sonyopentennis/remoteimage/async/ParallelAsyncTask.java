package com.sap.sonyopentennis.remoteimage.async;

import android.os.AsyncTask;

/**
 * An AsyncTask that can also run on the shared thread pool, so several tasks load at the same
 * time instead of one after another on the serial executor.
 */
public abstract class ParallelAsyncTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result>
{

	public AsyncTask<Params, Progress, Result> executeInParallel(Params... params)
	{
		return executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
	}
}
