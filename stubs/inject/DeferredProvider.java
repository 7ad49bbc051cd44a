/* Stand-in for a value that may arrive later (see components.ListenerRegistry). */
package inject;

public interface DeferredProvider<T> {
}
