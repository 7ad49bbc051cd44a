/* Stand-in for a task result: completed once by its TaskCompletionSource, with a result or a failure. */
package tasks;

public class Task<T> {

    private boolean complete;
    private T result;
    private Exception exception;

    synchronized void complete(T value, Exception failure) {
        if (this.complete) {
            throw new IllegalStateException("Task is already complete");
        }
        this.complete = true;
        this.result = value;
        this.exception = failure;
    }

    public synchronized boolean isSuccessful() {
        return this.complete && this.exception == null;
    }

    public synchronized Exception getException() {
        return this.exception;
    }
}
