/* Stand-in for a deferred value: listeners added with whenAvailable are called once the value is set (at once if it already is). */
package components;

import java.util.ArrayList;
import java.util.List;

import inject.DeferredProvider;

public class ListenerRegistry<T> implements DeferredProvider<T> {

    public interface Listener<T> {
        void onAvailable(T value);
    }

    private final List<Listener<T>> waiting = new ArrayList<Listener<T>>();
    private T value;

    public void whenAvailable(Listener<T> listener) {
        T current;
        synchronized (this) {
            current = this.value;
            if (current == null) {
                this.waiting.add(listener);
                return;
            }
        }
        listener.onAvailable(current);
    }

    public void set(T value) {
        List<Listener<T>> toCall;
        synchronized (this) {
            this.value = value;
            toCall = new ArrayList<Listener<T>>(this.waiting);
            this.waiting.clear();
        }
        for (Listener<T> listener : toCall) {
            listener.onAvailable(value);
        }
    }
}
