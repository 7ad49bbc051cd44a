/* Stand-in for the Play Billing time-out answer: tells the waiting listener the call timed out. */
package s1;

import java.util.Collections;

public class k_2 implements Runnable {
    private final Object listener;

    public k_2(Object listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        if (listener instanceof g_2)
            ((g_2) listener).a(n_2.c, Collections.emptyList());
        else if (listener instanceof i_2)
            ((i_2) listener).a(n_2.c, null);
    }
}
