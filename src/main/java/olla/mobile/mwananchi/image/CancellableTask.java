package olla.mobile.mwananchi.image;

import android.os.AsyncTask;

import java.util.concurrent.Executor;

/**
 * Base of the image tasks; image loads run on the shared EXECUTOR, beside each other.
 */
public abstract class CancellableTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {
	/**
	 * Tasks must be started with executeOnExecutor(EXECUTOR) to run in parallel.
	 */
	public static final Executor EXECUTOR = AsyncTask.THREAD_POOL_EXECUTOR;
}
