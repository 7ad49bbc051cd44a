/*
 * Connects the page tests to Robolectric's activity shadows. runChildren and close turn a page's
 * pending starts into real PageChild activities and route each child's result code and intent back
 * through receiveResult, so the page's result handling runs as it would on a device. rows and
 * screen turn a NoteListActivity into plain text for string assertions. After any step that may
 * start a child, callers must call runChildren, because that is the only place the
 * started-activity queue is drained.
 */
package com.blogspot.dranelor.voicenotes;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import app.home.NoteListActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * Plays Android's part under Robolectric: it runs each PageChild that a page starts for a result
 * and hands the result back, and it reads what a page shows.
 */
public final class Host {
    /**
     * Runs the children a page started. A child that answers at once (a service code) is finished
     * and its result delivered; the first one that stays open (code 0, the notebook) is returned.
     */
    public static ActivityController<PageChild> runChildren(Activity page) {
        ShadowActivity shadow = shadowOf(page);
        ShadowActivity.IntentForResult started;
        // Each call removes the entry it returns, so the loop consumes the queue until it is empty
        // or an open child is found.
        while ((started = shadow.getNextStartedActivityForResult()) != null) {
            Intent intent = started.intent;
            // A start for any other page or an implicit intent is dropped here, so a later call
            // will not see it.
            if (intent.getComponent() == null || !PageChild.class.getName().equals(intent.getComponent().getClassName()))
                continue;
            // setup runs create, start and resume; a child that finished during these has already
            // set its result.
            ActivityController<PageChild> child = Robolectric.buildActivity(PageChild.class, intent).setup();
            // The first child still open is returned at once, and any starts queued after it stay
            // for a later call.
            if (!child.get().isFinishing())
                return child;
            deliver(page, started, child);
        }
        // This is reached only when no child stayed open, and lets work posted by the delivered
        // results run.
        ShadowLooper.idleMainLooper();
        return null;
    }

    /**
     * Closes an open child (back) and hands its result to the page that started it.
     */
    public static void close(Activity page, ActivityController<PageChild> child) {
        // finish comes first so the child's pause, stop and destroy run with isFinishing() true,
        // as they do after back.
        child.get().finish();
        // receiveResult finds the request code from this intent, so it must be the one the page
        // started the child with.
        Intent intent = child.getIntent();
        child.pause().stop().destroy();
        ShadowActivity shadow = shadowOf(child.get());
        shadowOf(page).receiveResult(intent, shadow.getResultCode(), shadow.getResultIntent());
        ShadowLooper.idleMainLooper();
    }

    private static void deliver(Activity page, ShadowActivity.IntentForResult started, ActivityController<PageChild> child) {
        ShadowActivity shadow = shadowOf(child.get());
        // This needs no finish call because the child already finished itself, and no idling
        // because runChildren idles once after its loop.
        child.pause().stop().destroy();
        shadowOf(page).receiveResult(started.intent, shadow.getResultCode(), shadow.getResultIntent());
    }

    public static String rows(NoteListActivity page) {
        // Reads the list being edited while isEditing is set, otherwise the reading list. Each row
        // is built anew with no recycled view, so rows off screen are included, each as "text |
        // number".
        ListView list = page.isEditing ? page.drawerListView : page.listView;
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            out.append(((TextView) row.findViewById(R.id.textView)).getText())
                    .append(" | ").append(((TextView) row.findViewById(R.id.textView_childNum)).getText()).append('\n');
        }
        return out.toString();
    }

    /**
     * What the page shows: title, rows, the buttons shown, the latest toast, snackbar and dialog.
     */
    public static String screen(NoteListActivity page) {
        StringBuilder out = new StringBuilder();
        out.append("Title: ").append(page.getActionBar().getTitle()).append('\n');
        out.append("Rows:\n").append(rows(page));
        out.append("Buttons:");
        int[] buttons = {R.id.imageView_selectAll, R.id.imageView_copy, R.id.imageView_voice, R.id.imageView_paste, R.id.imageView_del};
        String[] names = {"select all", "copy", "voice", "paste", "delete"};
        // A button counts only while the whole button row is visible.
        boolean rowShown = page.findViewById(R.id.button_row).getVisibility() == View.VISIBLE;
        for (int i = 0; i < buttons.length; i++) {
            if (rowShown && page.findViewById(buttons[i]).getVisibility() == View.VISIBLE)
                out.append(' ').append(names[i]).append(';');
        }
        out.append('\n');
        TextView date = page.findViewById(R.id.textView_date);
        if (date.getVisibility() == View.VISIBLE)
            out.append("Date: ").append(date.getText()).append('\n');
        TextView money = page.findViewById(R.id.textView_money);
        if (money.getVisibility() == View.VISIBLE)
            out.append("Sum: ").append(money.getText()).append('\n');
        out.append("Toast: ").append(ShadowToast.getTextOfLatestToast()).append('\n');
        TextView snackbar = page.findViewById(R.id.snackbar_text);
        // The snackbar view may be missing from the page, and is then printed as "null".
        out.append("Snackbar: ").append(snackbar == null ? null : snackbar.getText()).append('\n');
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Only an AlertDialog still showing is printed; other dialogs, and dismissed ones, are
        // left out.
        if (dialog instanceof AlertDialog && dialog.isShowing()) {
            ShadowAlertDialog shadow = shadowOf((AlertDialog) dialog);
            out.append("Dialog: ").append(shadow.getTitle()).append(" / ").append(shadow.getMessage()).append('\n');
        }
        return out.toString();
    }
}
