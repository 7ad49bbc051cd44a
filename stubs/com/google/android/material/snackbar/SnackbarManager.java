/* Stand-in for Material's SnackbarManager: one snackbar shown at a time, each hidden when its time runs out. */
package com.google.android.material.snackbar;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

public class SnackbarManager {
    private static SnackbarManager instance;

    /** Lock for currentSnackbar and nextSnackbar. */
    public final Object lock = new Object();
    /** Runs the timeouts; each is posted with its record as token. */
    public final Handler handler = new Handler(Looper.getMainLooper());
    /** The snackbar shown now, and the one waiting. */
    public SnackbarRecord currentSnackbar;
    public SnackbarRecord nextSnackbar;

    /** What the manager asks a snackbar to do. */
    public interface Callback {
        void show();

        void dismiss(int event);
    }

    /** A snackbar's turn: its callback and duration (-2 until dismissed, -1 short, 0 long, else ms). */
    public static class SnackbarRecord {
        public final Callback callback;
        public int duration;

        public SnackbarRecord(int duration, Callback callback) {
            this.duration = duration;
            this.callback = callback;
        }
    }

    public static SnackbarManager getInstance() {
        if (instance == null)
            instance = new SnackbarManager();
        return instance;
    }

    public boolean isCurrentSnackbar(Callback callback) {
        return currentSnackbar != null && currentSnackbar.callback == callback;
    }

    public boolean isNextSnackbar(Callback callback) {
        return nextSnackbar != null && nextSnackbar.callback == callback;
    }

    /**
     * Restarts the record's timeout.
     */
    public void scheduleTimeout(final SnackbarRecord record) {
        handler.removeCallbacksAndMessages(record);
        if (record.duration == -2)
            return;
        long ms = record.duration > 0 ? record.duration : record.duration == -1 ? 1500 : 2750;
        handler.postAtTime(new Runnable() {
            @Override
            public void run() {
                synchronized (lock) {
                    if (currentSnackbar == record)
                        cancelSnackbar(record, 2);
                }
            }
        }, record, SystemClock.uptimeMillis() + ms);
    }

    /**
     * Dismisses the record's snackbar with the event code (2 timeout, 4 replaced) and then shows
     * the waiting one; false when the record has no callback.
     */
    public boolean cancelSnackbar(SnackbarRecord record, int event) {
        if (record.callback == null)
            return false;
        handler.removeCallbacksAndMessages(record);
        record.callback.dismiss(event);
        if (currentSnackbar == record) {
            currentSnackbar = null;
            showNextSnackbar();
        } else if (nextSnackbar == record) {
            nextSnackbar = null;
        }
        return true;
    }

    /**
     * Shows the waiting snackbar, if any, and starts its timeout.
     */
    public void showNextSnackbar() {
        if (nextSnackbar == null)
            return;
        currentSnackbar = nextSnackbar;
        nextSnackbar = null;
        if (currentSnackbar.callback == null) {
            currentSnackbar = null;
            return;
        }
        currentSnackbar.callback.show();
        scheduleTimeout(currentSnackbar);
    }
}
