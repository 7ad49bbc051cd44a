package app.trace;

/**
 * Shortens a stack trace. Implementations may return the given array itself when nothing is cut.
 */
public interface TrimmingStrategy {
    StackTraceElement[] trim(StackTraceElement[] frames);
}
