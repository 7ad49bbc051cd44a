/* Stand-in for the Play Billing purchases query: answers the store's owned purchases. */
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import s1.g_2;
import s1.n_2;

public class c_2 implements Callable<Void> {
    private final b_2 client;
    private final g_2 listener;

    public c_2(b_2 client, String skuType, g_2 listener) {
        this.client = client;
        this.listener = listener;
    }

    @Override
    public Void call() {
        final List<Purchase> purchases;
        synchronized (b_2.owned) {
            purchases = new ArrayList<>(b_2.owned);
        }
        client.c.post(() -> listener.a(n_2.a, purchases));
        return null;
    }
}
