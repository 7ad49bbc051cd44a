/* Stand-in for the Play Billing client: connects at once to a local store that answers unpaid. */
package com.android.billingclient.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.RejectedExecutionException;

import purchase.BillingOutcome;
import s1.e_2;
import s1.n_2;

public class b_2 extends a_2 {
    /** Purchases the store reports as owned. Empty, so the app stays unpaid; only tests fill it. */
    public static final List<Purchase> owned = new ArrayList<>();

    /** One background thread for the store calls, in submission order. */
    private static final ExecutorService worker = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "BillingClient");
        thread.setDaemon(true);
        return thread;
    });

    public final String b;
    public final Handler c = new Handler(Looper.getMainLooper());
    public final Context e;
    public final s1.h_2 purchasesListener;
    /** Features of the store (subscriptions, extra params, acknowledge and pending, offer tokens,
     *  package-name api, multi-item), known once connected. */
    public boolean h, j, k, m, n, o;
    public final boolean p;
    private boolean ready;

    public b_2(String version, boolean enablePendingPurchases, Context context, s1.h_2 listener) {
        b = version == null ? "stand-in-1.0" : version;
        p = enablePendingPurchases;
        Context app = context.getApplicationContext();
        e = app == null ? context : app;
        purchasesListener = listener;
    }

    public boolean a() {
        return ready;
    }

    /** Starts the connection; the listener hears response 0 on the main looper. */
    public void b(final s1.c_2 listener) {
        c.post(() -> {
            ready = true;
            h = j = k = m = n = o = true;
            listener.a(n_2.a);
        });
    }

    public Handler c() {
        return c;
    }

    /** Reports a purchase-flow outcome to the purchases-updated listener (no purchases). */
    public void d(BillingOutcome outcome) {
        purchasesListener.a(new e_2(outcome.responseCode, outcome.debugMessage), null);
    }

    public e_2 e() {
        return n_2.l;
    }

    /** Runs the call on the background thread; if unfinished after timeoutMs it is cancelled and
     *  onTimeout runs on the handler. Null when the call cannot be submitted. */
    public Future<?> f(Callable<?> call, long timeoutMs, final Runnable onTimeout, Handler handler) {
        final Future<?> future;
        try {
            future = worker.submit(call);
        } catch (RejectedExecutionException ex) {
            return null;
        }
        handler.postDelayed(() -> {
            if (!future.isDone()) {
                future.cancel(true);
                if (onTimeout != null)
                    onTimeout.run();
            }
        }, timeoutMs);
        return future;
    }
}
