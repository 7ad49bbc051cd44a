/*
 * Base activity that gathers common screen helpers. It launches intents with failures turned into
 * a toast, builds and shows dialogs only while the activity is alive, shows toasts and snackbars,
 * checks and requests permissions, sets up billing and reads the text-size and app-open-count
 * preferences. notifyUser and notifyUserText choose between a toast and a snackbar through
 * shouldSkipAds, which combines connectivity, open count and billing state.
 */
package app.helper;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.SearchManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.preference.PreferenceManager;
import android.provider.AlarmClock;
import android.provider.CalendarContract;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.AutoSizeableTextView;

import app.util.DisplayUtil;
import app.util.StringUtil;

import com.blogspot.dranelor.voicenotes.R;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.snackbar.SnackbarContentLayout;
import com.google.android.material.snackbar.SnackbarManager;

import java.util.Arrays;
import java.util.GregorianCalendar;

@SuppressLint("Registered")
public class MainActivity extends BaseActivity {
    public BillingHelper billingClient = null;

    /**
     * Static, so one value is shared by all instances and applied as the vertical offset of every
     * toast shown through showToast.
     */
    public static int toastYOffset = 0;

    public InterstitialAdHost interstitialHost;

    /**
     * Used as the Cancel button listener, so that button only dismisses the dialog.
     */
    public final DialogInterface.OnClickListener noOpClickListener = new DialogInterface.OnClickListener() {
        @Override public void onClick(DialogInterface dialog, int id) { }
    };

    public int textSize = 0;

    /**
     * Maps the stored text size to a font size code. 12 to 18 give 14, 20 and any unlisted value
     * give 16, and 26, 28, 32, 36, 64 and 128 give 18 through 28. For example, a stored 36 gives
     * 24, and a stored 22 falls to the default and gives 16.
     */
    public static int getFontSizeCode(Context ct) {
        switch (getTextSizeSetting(ct)) {
            case 12:
            case 14:
            case 16:
            case 18:
                return 14;
            case 20:
            default:
                return 16;
            case 26:
                return 18;
            case 28:
                return 20;
            case 32:
                return 22;
            case 36:
                return 24;
            case 64:
                return 26;
            case 128:
                return 28;
        }
    }

    /**
     * The value is stored as a string and defaults to "20"; anything that is not a number also
     * falls back to 20.
     */
    public static int getTextSizeSetting(Context ct) {
        String key = ct.getString(R.string.KEY_TEXT_SIZE);
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(ct);
        String textSize = sharedPreferences.getString(key, "20");
        return StringUtil.isNumeric(textSize) ? Integer.parseInt(textSize) : 20;
    }

    /**
     * A null or empty url shows the connect-error toast with the url appended, which reads "null"
     * for null. A parse or intent error shows the same toast, while a launch failure is caught
     * inside startActivitySafely and shows that method's toast.
     */
    public void openUrl(String url) {
        if (url == null || url.isEmpty()) {
            showToast(this, getString(R.string.snack_err_unable_connect) + ":\n" + url);
            return;
        }
        try {
            Uri webpage = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, webpage);
            startActivitySafely(intent);
        } catch (Exception e) {
            showToast(this, getString(R.string.snack_err_unable_connect) + ":\n" + url);
        }
    }

    /**
     * Shows msg as the title and url as the body. OK opens the url and Cancel only dismisses; an
     * empty url shows nothing.
     */
    public void showLinkDialog(final String url, String msg, Integer icon) {
        if (url.isEmpty())
            return;
        createDialog(this, icon, msg, url, null, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                openUrl(url);
            }
        }, noOpClickListener, true, null);
    }

    /**
     * Drops the toast silently when ct does not lead to a live Activity (an application context,
     * for example) or when msg is null or empty.
     */
    public static void showToast(Context ct, String msg) {
        Activity activity = AppUtils.findActivity(ct);
        if (activity == null || activity.isFinishing())
            return;
        if (msg == null || msg.isEmpty())
            return;
        Toast toast = Toast.makeText(ct, msg, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.BOTTOM, 0, toastYOffset);
        toast.show();
    }

    /**
     * billingClient points at the new helper before the listener check, so it is set even if that
     * check throws. The purchase listener is checked first because the client constructor takes
     * it, and an exception from client.b(queryPurchasesListener) is printed, not thrown.
     */
    public void initBilling() {
        BillingHelper helper = new BillingHelper(this);
        billingClient = helper;
        helper.sku = "remove_ad2";
        s1.h_2 purchasesListener = helper.purchaseListener;
        if (purchasesListener == null)
            throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
        com.android.billingclient.api.b_2 client = new com.android.billingclient.api.b_2(null, true, this, purchasesListener);
        helper.billingClient = client;
        try {
            client.b(helper.queryPurchasesListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static int getAppOpenCount(Context ct) {
        String key = ct.getString(R.string.KEY_APP_OPEN_CNT);
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(ct);
        // Returns 0 when no count has ever been stored.
        return sharedPreferences.getInt(key, 0);
    }

    public boolean shouldSkipAds() {
        return isAdExempt(false);
    }

    /**
     * True when offline, when the app has been opened at most once, or when billing is done,
     * checked in that order. For example, a first launch with a stored count of 1 returns true
     * even when online.
     */
    public boolean isAdExempt(boolean requiresNetwork) {
        if (AppUtils.isOffline(this))
            return true;
        if (getAppOpenCount(this) <= 1)
            return true;
        if (AppUtils.isBillingDone(this))
            return true;
        return false;
    }

    public AlertDialog createDialog(Context context, Integer icon, String title, String message, View view,
                                   DialogInterface.OnClickListener posListener,
                                   DialogInterface.OnClickListener negListener,
                                   boolean cancelable,
                                   DialogInterface.OnCancelListener canListener) {
        // Returns null without showing anything when the activity is finishing, because the
        // builder step bails out.
        AlertDialog.Builder builder = buildDialogBuilder(context, icon, title,
                message, view, posListener, negListener, cancelable, canListener);
        if (builder == null)
            return null;
        AlertDialog dialog = builder.create();
        showDialogSafely(context, dialog);
        return dialog;
    }

    public AlertDialog.Builder buildDialogBuilder(Context context, Integer icon, String title, String message,
                                                  View view,
                                                  DialogInterface.OnClickListener posListener,
                                                  DialogInterface.OnClickListener negListener,
                                                  boolean cancelable,
                                                  DialogInterface.OnCancelListener canListener) {
        if (isFinishing())
            return null;
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        if (icon != null)
            builder.setIcon(icon);
        if (title != null)
            builder.setTitle(title);
        if (message != null)
            builder.setMessage(message);
        if (view != null)
            builder.setView(view);
        if (posListener != null)
            builder.setPositiveButton(android.R.string.ok, posListener);   // OK
        if (negListener != null)
            builder.setNegativeButton(android.R.string.cancel, negListener);   // Cancel
        if (canListener != null)
            builder.setOnCancelListener(canListener);
        // Without a positive or cancel listener the dialog can always be canceled
        builder.setCancelable(posListener == null && canListener == null ? true : cancelable);
        return builder;
    }

    /**
     * The place is URL-encoded; navigation mode uses the google.navigation scheme, and otherwise a
     * geo:0,0 query searches for it. For example, "Main St" becomes geo:0,0?q=Main%20St.
     */
    public void openMap(String place, boolean shouldOpenInNavigator) {
        String query = shouldOpenInNavigator ? "google.navigation:q=" : "geo:0,0?q=";
        Uri gmmIntentUri = Uri.parse(query + Uri.encode(place));
        Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
        startActivitySafely(mapIntent);
    }

    /**
     * Returns true at once if the permission is already granted. Otherwise it requests the
     * permission, directly on API 23 and up or by posting a PostedPermissionRequest to the main
     * looper below that. Because the request finishes asynchronously, the final check runs before
     * the user answers, and if the permission is not granted it also shows the rationale snackbar.
     */
    public boolean requestPermissionIfNeeded(String permission, int customCode) {
        if (checkPermission(permission, false))
            return true;
        String[] permissions = {permission};
        // Throws for a null or empty permission before any request is made.
        for (int i = 0; i < permissions.length; i++) {
            if (TextUtils.isEmpty(permissions[i]))
                throw new IllegalArgumentException("Permission request for permissions "
                        + Arrays.toString(permissions) + " must not contain null or empty values");
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            requestPermissions(permissions, customCode);
        else
            new Handler(Looper.getMainLooper()).post(new compat.PostedPermissionRequest(permissions, this, customCode));
        return checkPermission(permission, true);
    }

    /**
     * Skips showing when context does not lead to a live Activity, and prints any exception from
     * show instead of throwing it.
     */
    public final void showDialogSafely(Context context, AlertDialog dialog) {
        Activity activity = AppUtils.findActivity(context);
        if (activity == null || activity.isFinishing())
            return;
        try {
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A null intent returns false. Any launch exception, such as no app handling the intent, shows
     * the no-proper-app toast and returns false.
     */
    public boolean startActivitySafely(Intent intent) {
        if (intent == null)
            return false;
        try {
            startActivity(intent);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            showToastRes(R.string.snack_err_no_proper_app);
            return false;
        }
    }

    public void startActivityForResultSafely(Intent intent, int requestCode) {
        try {
            startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            e.printStackTrace();
            showToastRes(R.string.snack_err_no_proper_app);
        }
    }

    /**
     * Null or empty words are ignored; otherwise the word is sent as the SearchManager.QUERY extra
     * of a web search intent.
     */
    public void webSearch(String word) {
        if (word == null || word.isEmpty())
            return;
        Intent intent = new Intent(Intent.ACTION_WEB_SEARCH);
        intent.putExtra(SearchManager.QUERY, word);
        startActivitySafely(intent);
    }

    public final void showSnackbar(String text, boolean hasAction) {
        if (isFinishing())
            return;
        // Host view preference: coordinator_for_snack, then main_content, then the window's root
        // decor view.
        View view = findViewById(R.id.coordinator_for_snack);
        if (view == null) {
            view = findViewById(R.id.main_content);
            if (view == null)
                view = getWindow().getDecorView().getRootView();
        }
        if (view == null)
            return;
        // -1 and 0 match Snackbar's LENGTH_SHORT and LENGTH_LONG, so a snackbar with an action
        // gets the shorter display time.
        int duration = hasAction ? -1 : 0;
        // Walk up to a CoordinatorLayout or the content frame to host the snackbar
        ViewGroup parentGroup = null;
        do {
            if (view instanceof CoordinatorLayout) {
                parentGroup = (ViewGroup) view;
                break;
            }
            if (view instanceof FrameLayout) {
                if (view.getId() == android.R.id.content) {
                    parentGroup = (ViewGroup) view;
                    break;
                }
                // A FrameLayout that is not the content frame is kept only as a fallback, and the
                // walk continues upward to look for a better host.
                parentGroup = (ViewGroup) view;
            }
            ViewParent parent = view.getParent();
            if (parent instanceof View)
                view = (View) parent;
            else
                view = null;
        } while (view != null);
        // Reached only when no CoordinatorLayout or FrameLayout was found on the way up to the
        // root.
        if (parentGroup == null)
            throw new IllegalArgumentException("No suitable parent found from the given view. Please provide a valid view.");
        LayoutInflater inflater = LayoutInflater.from(this);
        TypedArray styles = obtainStyledAttributes(Snackbar.STYLE_ATTRS);
        // The Material layout is used only when both style attributes resolve; if either is
        // missing (-1), the older design layout is inflated.
        int firstStyleRes = styles.getResourceId(0, -1);
        int secondStyleRes = styles.getResourceId(1, -1);
        styles.recycle();
        SnackbarContentLayout content = (SnackbarContentLayout) inflater.inflate(
                firstStyleRes != -1 && secondStyleRes != -1
                        ? R.layout.mtrl_layout_snackbar_include : R.layout.design_layout_snackbar_include,
                parentGroup, false);
        Snackbar make = new Snackbar(this, parentGroup, content, content);
        ((SnackbarContentLayout) make.view.getChildAt(0)).getMessageView().setText(text);
        make.duration = duration;
        final View snackbarView = make.view;
        // Get snackbar textView, and change it's height
        int snackbarHeight = (int) DisplayUtil.dpToPx(this, 51);
        snackbarView.setMinimumHeight(snackbarHeight);
        TextView textView = snackbarView.findViewById(R.id.snackbar_text);
        if (textView != null) {
            textView.setMaxHeight(snackbarHeight);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
                textView.setAutoSizeTextTypeWithDefaults(TextView.AUTO_SIZE_TEXT_TYPE_UNIFORM);
            } else if (textView instanceof AutoSizeableTextView) {
                AutoSizeableTextView autoResizeTextView = (AutoSizeableTextView) textView;
                autoResizeTextView.setAutoSizeTextTypeWithDefaults(TextView.AUTO_SIZE_TEXT_TYPE_UNIFORM);
            }
        }
        // Hand the snackbar to the snackbar manager for showing
        SnackbarManager manager = SnackbarManager.getInstance();
        int shownDuration = make.getDuration();
        SnackbarManager.Callback callback = make.managerCallback;
        // If this snackbar is already current, its duration is updated and its timeout
        // rescheduled. Otherwise it becomes the next record; when there is no current snackbar or
        // cancelSnackbar returns false, current is cleared and the next one is shown at once.
        synchronized (manager.lock) {
            if (manager.isCurrentSnackbar(callback)) {
                SnackbarManager.SnackbarRecord record = manager.currentSnackbar;
                record.duration = shownDuration;
                // Removes the pending timeout for this record before a new one is scheduled with
                // the updated duration.
                manager.handler.removeCallbacksAndMessages(record);
                manager.scheduleTimeout(manager.currentSnackbar);
            } else {
                if (manager.isNextSnackbar(callback))
                    manager.nextSnackbar.duration = shownDuration;
                else
                    manager.nextSnackbar = new SnackbarManager.SnackbarRecord(shownDuration, callback);
                SnackbarManager.SnackbarRecord current = manager.currentSnackbar;
                if (current == null || !manager.cancelSnackbar(current, 4)) {
                    manager.currentSnackbar = null;
                    manager.showNextSnackbar();
                }
            }
        }
    }

    /**
     * When shouldSkipAds is true, the text appears as a toast only if longer is set, and otherwise
     * nothing is shown. When it is false, a snackbar without an action is shown whatever longer
     * says. For example, offline with longer false shows nothing.
     */
    public void notifyUser(String text, boolean longer) {
        if (shouldSkipAds()) {
            if (longer)
                showToast(this, text);
        } else
            showSnackbar(text, false);
    }

    public void notifyUserRes(int resId, boolean longer) {
        notifyUserText(getString(resId), longer);
    }

    public void notifyUserText(String text, boolean longer) {
        if (shouldSkipAds()) {
            if (longer)
                showToast(this, text);
        } else
            showSnackbar(text, false);
    }

    public void showToastRes(int resId) {
        showToast(this, getString(resId));
    }

    public void searchYoutube(String vocabulary) {
        // The term is appended without URL encoding, so spaces and symbols go into the URI as
        // typed.
        String query = "http://www.youtube.com/results?search_query=" + vocabulary;
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(query));
        startActivitySafely(intent);
    }

    public void addCalendarEvent(String title, String description) {
        GregorianCalendar cal = new GregorianCalendar();
        // Both times come from the same calendar instant, so they are equal. The end-time override
        // below therefore does not apply, and the all-day event starts and ends at the current
        // moment.
        long beginTime = cal.getTimeInMillis();
        long endTime = cal.getTimeInMillis();

        Intent intent = new Intent(Intent.ACTION_INSERT)
                .setData(CalendarContract.Events.CONTENT_URI)
                .putExtra(CalendarContract.Events.TITLE, title)
                .putExtra(CalendarContract.Events.DESCRIPTION, description)
                .putExtra(CalendarContract.Events.ALL_DAY, true);
        if (beginTime > 0) {
            intent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, beginTime);
            intent.putExtra(CalendarContract.EXTRA_EVENT_END_TIME, beginTime);
        }
        if (endTime > beginTime)
            intent.putExtra(CalendarContract.EXTRA_EVENT_END_TIME, endTime);
        startActivitySafely(intent);
    }

    /**
     * Returns true when granted. When not granted and needRationale is set, it shows a
     * permission-specific snackbar, or the raw permission string for any other permission, and
     * then returns false.
     */
    public boolean checkPermission(String permission, boolean needRationale) {
        // This is the Context overload taking a pid and uid, not this class's two-argument method,
        // so there is no recursion.
        if (checkPermission(permission, Process.myPid(), Process.myUid()) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        if (!needRationale)
            return false;
        switch (permission) {
            case Manifest.permission.RECORD_AUDIO:
                showSnackbar(getString(R.string.snack_recognize_requirePermission), false);
                break;
            case Manifest.permission.CAMERA:
                showSnackbar(getString(R.string.snack_qrcode_requirePermission), false);
                break;
            case Manifest.permission.CALL_PHONE:
                showSnackbar(getString(R.string.snack_voiceCall_requirePermission), false);
                break;
            default:
                showSnackbar(permission, false);
                break;
        }
        return false;
    }

    public MainActivity(java.lang.String name) {
        super(name);
    }

    public int getColorCompat(int resId) {
        return getResources().getColor(resId);
    }


    public void copyToClipboard(String msg) {
        if (msg == null)
            return;
        ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        if (clipboard == null)
            return;
        // The clip is labelled with the app name.
        ClipData clip = ClipData.newPlainText(getString(R.string._appName), msg);
        clipboard.setPrimaryClip(clip);
    }

    /**
     * Blank messages are ignored. Out-of-range values reset both fields to 0, so hour 25 and
     * minute 30 becomes 0:00, while 24 and 60 pass through unchanged.
     */
    public void setAlarm(String message, int hour, int minutes) {
        if (StringUtil.isBlank(message, false))
            return;
        if (hour > 24 || minutes > 60 || hour < 0 || minutes < 0) {
            hour = 0;
            minutes = 0;
        }
        Intent intent = new Intent(AlarmClock.ACTION_SET_ALARM)
                .putExtra(AlarmClock.EXTRA_MESSAGE, message)
                .putExtra(AlarmClock.EXTRA_HOUR, hour)
                .putExtra(AlarmClock.EXTRA_MINUTES, minutes);
        startActivitySafely(intent);
    }
}
