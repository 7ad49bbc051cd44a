/* Stand-in for a runnable that runs a job and completes the given source with its result or failure. */
package core;

import java.util.concurrent.Callable;

import tasks.TaskCompletionSource;

public class CompletionRunnable<T> implements Runnable {

    private final Callable<T> job;
    private final TaskCompletionSource<T> source;

    public CompletionRunnable(Callable<T> job, TaskCompletionSource<T> source) {
        this.job = job;
        this.source = source;
    }

    @Override
    public void run() {
        T result;
        try {
            result = this.job.call();
        } catch (Exception e) {
            this.source.setException(e);
            return;
        }
        this.source.setResult(result);
    }
}
