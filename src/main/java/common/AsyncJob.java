/*
 * Wraps a Callable in an AsyncTask; the execute parameters are ignored.
 */
package common;

import android.os.AsyncTask;

import java.util.concurrent.Callable;

/**
 * Runs a job off the main thread.
 */
public class AsyncJob extends AsyncTask<String, Void, Object> {

    private final Callable<Object> job;

    public AsyncJob(Callable<Object> job) {
        this.job = job;
    }

    @Override
    protected Object doInBackground(String... params) {
        try {
            return job.call();
        } catch (Exception e) {
            // A thrown exception becomes the result object, so the result is either the job's
            // value or an Exception.
            return e;
        }
    }
}
