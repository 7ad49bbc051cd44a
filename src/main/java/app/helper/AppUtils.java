/*
 * Static helpers used by the activities: cursor checks and closing, walking a Context's wrapper
 * chain to its Activity, typed reads and writes on the default SharedPreferences, hiding the
 * keyboard, a connectivity check and the billing-done flag. Every preference helper resolves its
 * key with ct.getString(resId), so a setter and its getter must be given the same string resource
 * id to share a value.
 */
package app.helper;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.blogspot.dranelor.voicenotes.R;

public class AppUtils {
    /**
     * Returns true for a null cursor, a cursor with no columns, a cursor whose rows exist but
     * where moveToFirst fails, or when any call throws. A cursor that has columns and zero rows
     * returns false, because moveToFirst is only tried when getCount is non-zero.
     */
    public static boolean isCursorEmpty(Cursor cursor) {
        if (cursor == null)
            return true;
        try {
            // On success with rows present, this also leaves the cursor positioned on its first
            // row.
            return cursor.getColumnCount() == 0 || (cursor.getCount() != 0 && !cursor.moveToFirst());
        } catch (Exception e) {
            e.printStackTrace();
            return true;
        }
    }

    /**
     * A null or already closed cursor is a no-op, and an exception from close is printed rather
     * than thrown.
     */
    public static void closeCursor(Cursor cursor) {
        if (cursor == null)
            return;
        if (cursor.isClosed())
            return;
        try {
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Recurses through getBaseContext until it reaches an Activity; returns null for a null
     * context, or when the chain ends in a context that is neither an Activity nor a
     * ContextWrapper.
     */
    public static Activity findActivity(Context context) {
        if (context == null)
            return null;
        if (context instanceof Activity)
            return (Activity) context;
        if (context instanceof ContextWrapper)
            return findActivity(((ContextWrapper) context).getBaseContext());
        return null;
    }

    /**
     * apply() commits the edit asynchronously, so a read right after sees the new value in memory,
     * but the disk write may still be pending.
     */
    public static void setBooleanPref(Context ct, int resId, boolean value) {
        String key = ct.getString(resId);
        Boolean newValue = value;
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(ct);
        if (sharedPreferences != null)
            sharedPreferences.edit().putBoolean(key, newValue).apply();
    }

    public static boolean getBooleanPref(Context ct, int resId, boolean def) {
        String key = ct.getString(resId);
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(ct);
        // Returns def when the key is absent; SharedPreferences throws ClassCastException if the
        // key holds a value of another type.
        return sharedPreferences.getBoolean(key, def);
    }

    public static void setStringPref(Context ct, int resId, String value) {
        String key = ct.getString(resId);
        String newValue = value;
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(ct);
        if (sharedPreferences != null)
            sharedPreferences.edit().putString(key, newValue).apply();
    }

    public static int getIntPref(Context ct, int resId, int def) {
        String key = ct.getString(resId);
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(ct);
        return sharedPreferences.getInt(key, def);
    }

    public static void setIntPref(Context ct, int resId, int value) {
        String key = ct.getString(resId);
        Integer newValue = value;
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(ct);
        if (sharedPreferences != null)
            sharedPreferences.edit().putInt(key, newValue).apply();
    }

    public static void hideKeyboard(Context ct, EditText et) {
        InputMethodManager imm = (InputMethodManager) ct.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null)
            return;
        imm.hideSoftInputFromWindow(et.getWindowToken(), 0);
    }

    /**
     * A null context counts as offline, but a missing ConnectivityManager counts as online, for
     * example when getSystemService returns null.
     */
    public static boolean isOffline(Context ct) {
        if (ct == null)
            return true;
        ConnectivityManager cm = (ConnectivityManager) ct.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null)
            return false;
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return activeNetwork == null || !activeNetwork.isConnected();
    }

    /**
     * False until something stores true under KEY_BILLING_DONE.
     */
    public static boolean isBillingDone(Context ct) {
        String key = ct.getString(R.string.KEY_BILLING_DONE);
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(ct);
        return sharedPreferences.getBoolean(key, false);
    }
}
