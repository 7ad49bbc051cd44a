/* Stand-in for a finished Play Core task; listeners hear it on the main looper. */
package v5;

import android.os.Handler;
import android.os.Looper;

public class l_2<T> {
    private final boolean successful;
    private final T result;

    public l_2(boolean successful, T result) {
        this.successful = successful;
        this.result = result;
    }

    public l_2<T> a(final a_2<T> listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.e(this));
        return this;
    }

    public T b() {
        return result;
    }

    public boolean c() {
        return successful;
    }
}
