/* Stand-in for a task's completion side: setting a result or a failure completes its Task. */
package tasks;

public class TaskCompletionSource<T> {

    private final Task<T> task = new Task<T>();

    public Task<T> getTask() {
        return this.task;
    }

    public void setResult(T result) {
        this.task.complete(result, null);
    }

    public void setException(Exception e) {
        this.task.complete(null, e);
    }
}
