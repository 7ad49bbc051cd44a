/* Stand-in for Material's snackbar manager: one snackbar shown at a time, each hidden when its time runs out. */
package com.google.android.material.snackbar;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

public class i_2 {
    private static i_2 instance;

    /** Lock for c and d. */
    public final Object a = new Object();
    /** Runs the timeouts; each is posted with its record as token. */
    public final Handler b = new Handler(Looper.getMainLooper());
    /** The snackbar shown now, and the one waiting. */
    public c_2 c;
    public c_2 d;

    /** What the manager asks a snackbar to do. */
    public interface b_2 {
        void show();

        void dismiss(int event);
    }

    /** A snackbar's turn: its callback and duration (-2 until dismissed, -1 short, 0 long, else ms). */
    public static class c_2 {
        public final b_2 a;
        public int b;

        public c_2(int duration, b_2 callback) {
            b = duration;
            a = callback;
        }
    }

    public static i_2 b() {
        if (instance == null)
            instance = new i_2();
        return instance;
    }

    public boolean c(b_2 callback) {
        return c != null && c.a == callback;
    }

    public boolean d(b_2 callback) {
        return d != null && d.a == callback;
    }

    /**
     * Restarts the record's timeout.
     */
    public void g(final c_2 record) {
        b.removeCallbacksAndMessages(record);
        if (record.b == -2)
            return;
        long ms = record.b > 0 ? record.b : record.b == -1 ? 1500 : 2750;
        b.postAtTime(new Runnable() {
            @Override
            public void run() {
                synchronized (a) {
                    if (c == record)
                        a(record, 2);
                }
            }
        }, record, SystemClock.uptimeMillis() + ms);
    }

    /**
     * Dismisses the record's snackbar with the event code (2 timeout, 4 replaced) and then shows
     * the waiting one; false when the record has no callback.
     */
    public boolean a(c_2 record, int event) {
        if (record.a == null)
            return false;
        b.removeCallbacksAndMessages(record);
        record.a.dismiss(event);
        if (c == record) {
            c = null;
            h();
        } else if (d == record) {
            d = null;
        }
        return true;
    }

    /**
     * Shows the waiting snackbar, if any, and starts its timeout.
     */
    public void h() {
        if (d == null)
            return;
        c = d;
        d = null;
        if (c.a == null) {
            c = null;
            return;
        }
        c.a.show();
        g(c);
    }
}
