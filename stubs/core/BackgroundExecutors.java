/* Stand-in for the shared background executor (one daemon thread, started on first use). */
package core;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BackgroundExecutors {

    public static final ExecutorService sharedExecutor = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "background");
        thread.setDaemon(true);
        return thread;
    });
}
