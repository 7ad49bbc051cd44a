/* Stand-in for a step that runs on a finished Task and gives a new result. */
package tasks;

public interface Continuation<T, R> {
    R onSettingsFetched(Task<T> task);
}
