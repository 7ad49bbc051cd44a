/*
 * Each test starts from a home built in start() and then works its lists through helpers that call
 * the page's listeners directly, click views, answer the latest AlertDialog and idle the main
 * looper after every step. Results are read three ways: Host.rows for what the list shows, texts
 * for raw columns of the page's database cursor, and the shadows for started intents, toasts,
 * dialogs, notifications and the clipboard. A notebook page is the PageChild that Host.runChildren
 * returns after a row's text is tapped, and its changes reach home's counts only once Host.close
 * has run. The dialog and toast helpers read whatever came last, so the order of steps matters.
 */
package com.blogspot.dranelor.voicenotes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import app.db.TodoDatabase;
import app.home.NoteListActivity;
import app.home.NotesActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

/**
 * The jobs of the home list and of a notebook, run through the pages' own buttons, menus and
 * dialogs. Home starts with the example notebook "Examples", whose notes are (newest first):
 * remember to buy milk (1), 80 coffee (2), 120 lunch (2), 0912 345 678 office (3), Taipei 101 (4),
 * https://www.example.com (0), 7:30 wake up (5), Every line is one note (-1).
 */
@RunWith(RobolectricTestRunner.class)
public class NoteListJobsTest {
    /**
     * Kept so tests can drive the lifecycle of this same home with pause, resume and
     * configurationChange.
     */
    private ActivityController<PageHome> controller;
    private PageHome home;

    @Before
    public void start() {
        controller = Robolectric.buildActivity(PageHome.class).setup();
        home = controller.get();
        // Runs the children home starts at launch, so each test begins with that work already
        // delivered back to home.
        Host.runChildren(home);
    }

    private void setAndResume(int key, boolean value) {
        // commit writes at once, so the pause and resume that follow see the new value when home
        // reads its settings again.
        PreferenceManager.getDefaultSharedPreferences(home).edit().putBoolean(home.getString(key), value).commit();
        controller.pause().resume();
    }

    private static ListView list(NoteListActivity page) {
        return page.isEditing ? page.drawerListView : page.listView;
    }

    /** A tap on row i: on its text, its number, or elsewhere (0). */
    private static void tap(NoteListActivity page, int i, int viewId) {
        ListView list = list(page);
        View row = list.getAdapter().getView(i, null, list);
        // The listener is called directly with the sub-view the tap should land on (the text, the
        // number, or the whole row for 0), because its action depends on that view. The row comes
        // from getView and is not the one on screen.
        page.itemClickListener.onItemClick(list, viewId == 0 ? row : row.findViewById(viewId), i, list.getAdapter().getItemId(i));
        ShadowLooper.idleMainLooper();
    }

    private static void popup(NoteListActivity page, int i, int actionId) {
        // A tap on the number opens the row's popup menu; its item listener is then called
        // directly with the chosen item.
        tap(page, i, R.id.textView_childNum);
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(actionId));
        ShadowLooper.idleMainLooper();
    }

    private static AlertDialog dialog() {
        // Returns the latest dialog of the whole test, which may be an earlier one if the last
        // step opened none.
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static void ok() {
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static void type(String text) {
        ((EditText) shadowOf(dialog()).getView()).setText(text);
        ok();
    }

    private static void click(NoteListActivity page, int id, boolean longPress) {
        View view = page.findViewById(id);
        if (longPress)
            view.performLongClick();
        else
            view.performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Prints each cursor row as "text=value;" with the text from column 1. These tests read column
     * 2 for the type the notes are given, 3 for selection, 4 for the values that change as rows
     * are recycled, locked and restored, and 5 for the number a note adds to the sum.
     */
    private static String texts(NoteListActivity page, int column) {
        Cursor cursor = page.noteStore.database.queryAll();
        StringBuilder out = new StringBuilder();
        while (cursor.moveToNext())
            out.append(cursor.getString(1)).append('=').append(cursor.getInt(column)).append(';');
        return out.toString();
    }

    private static String clipboard(Context context) {
        return ((ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString();
    }

    private static void setClipboard(Context context, String text) {
        ((ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("", text));
    }

    private Intent started() {
        return shadowOf(home.getApplication()).getNextStartedActivity();
    }

    private Intent startedAction(String action) {
        Intent intent;
        // Discards started intents until one has the action, and returns null once the queue runs
        // out; an earlier match is used up by that call.
        while ((intent = started()) != null && !action.equals(intent.getAction()))
            ;
        return intent;
    }

    private ActivityController<PageChild> openExamples() {
        // Examples is the last row because newer notebooks are listed above it.
        tap(home, home.listView.getCount() - 1, R.id.textView);
        return Host.runChildren(home);
    }

    private void addNotebook(String title) {
        // A long press on the voice button opens the text dialog that type then fills.
        click(home, R.id.imageView_voice, true);
        type(title);
        Host.runChildren(home);
    }

    @Test
    public void keyboardAddsANotebookAndATypedNote() {
        addNotebook("Shopping");
        // The new notebook is listed first with 0 notes, above Examples with its 8.
        assertEquals("Shopping | 0\nExamples | 8\n", Host.rows(home));

        PageChild child = openExamples().get();
        click(child, R.id.imageView_voice, true);
        type("0912345678 mom");
        // The typed phone number becomes the newest note with type 3, the same type as the example
        // phone note.
        assertTrue(texts(child, 2).startsWith("0912345678 mom=3;"));
    }

    @Test
    public void editRewritesTheRow() {
        PageChild child = openExamples().get();
        // Row 7 is the oldest example note, and the edit dialog opens holding its text.
        popup(child, 7, R.id.action_edit);
        assertEquals("Every line is one note", ((EditText) shadowOf(dialog()).getView()).getText().toString());
        type("Edited");
        assertTrue(Host.rows(child).endsWith("Edited | 0\n"));
    }

    @Test
    public void editedSumNumberTakesItsNewNumber() {
        PageChild child = openExamples().get();
        TextView sum = child.findViewById(R.id.textView_money);
        // Row 2 is "120 lunch"; after the edit its number column shows 150.
        popup(child, 2, R.id.action_edit);
        type("150 dinner");
        assertTrue(Host.rows(child).contains("150 dinner | 150\n"));
        // No row is selected, and the total is 80 + 150 = 230.
        assertEquals("0/230", sum.getText().toString());
        click(child, R.id.imageView_selectAll, false);
        assertEquals("230/230", sum.getText().toString());
        // Row 1 is "80 coffee"; without a number it adds 0, so both the selection and the total
        // drop to 150.
        popup(child, 1, R.id.action_edit);
        type("coffee");
        assertTrue(texts(child, 5).contains("coffee=0;150 dinner=150;"));
        assertEquals("150/150", sum.getText().toString());
    }

    @Test
    public void tapSelectsAndSelectAllTogglesAll() {
        addNotebook("Work");
        // With Work on top, row 1 is Examples, and a tap off its text and number selects it.
        tap(home, 1, 0);
        assertEquals("Work=0;Examples=1;", texts(home, 3));
        // The first press selects every row and the second clears them all.
        click(home, R.id.imageView_selectAll, false);
        assertEquals("Work=1;Examples=1;", texts(home, 3));
        click(home, R.id.imageView_selectAll, false);
        assertEquals("Work=0;Examples=0;", texts(home, 3));
    }

    @Test
    public void recyclePageShowsRecycledRowsAndRestores() {
        addNotebook("Work");
        tap(home, 1, 0);
        // The selected Examples leaves the list, and the recycle menu then shows it.
        click(home, R.id.imageView_del, false);
        assertEquals("Work | 0\n", Host.rows(home));
        home.onOptionsItemSelected(new RoboMenuItem(R.id.menu_recycle));
        assertEquals("Examples | 8\n", Host.rows(home));

        tap(home, 0, 0);
        // A short press on the voice button restores the selected recycled row.
        click(home, R.id.imageView_voice, false);
        assertEquals("Work=0;Examples=0;", texts(home, 4));
        // A fling with positive x velocity leaves the recycle page, where isEditing is set.
        home.new GestureHandler().onFling(null, null, 500, 0);
        assertFalse(home.isEditing);
    }

    @Test
    public void deleteEmptiesTheNotebookKeepsLockedRowsAndObeysAvoidDelete() {
        addNotebook("Work");
        click(home, R.id.imageView_selectAll, false);
        click(home, R.id.imageView_del, false);
        // A fling with negative x velocity goes to the recycle page, where row 0 is Work.
        home.new GestureHandler().onFling(null, null, -500, 0);
        popup(home, 0, R.id.action_lock);
        assertEquals("Work=3;Examples=1;", texts(home, 4));

        click(home, R.id.imageView_selectAll, false);
        click(home, R.id.imageView_del, false);
        // Deleting from the recycle page asks first. The locked Work row stays, and the toast
        // names the lock; the notes behind notebook 1 are left empty.
        ok();
        Host.runChildren(home);
        assertEquals("Work=3;", texts(home, 4));
        assertEquals("Deleted " + home.getString(R.string.snack_info_hasLock), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, home.progressBar.getVisibility());
        assertEquals(0, new TodoDatabase(home, NoteListActivity.dbName(1), 600).queryAll().getCount());

        setAndResume(R.string.KEY_AVOID_DELETE, true);
        // With avoid-delete on, even an unlocked recycled row is refused with a toast and keeps
        // its value of 1.
        popup(home, 0, R.id.action_lock);
        popup(home, 0, R.id.action_delete);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith(home.getString(R.string.snack_request_avoidDelete)));
        assertEquals("Work=1;", texts(home, 4));
    }

    @Test
    public void lockedRowRefusesEditAndRecycleUntilUnlocked() {
        popup(home, 0, R.id.action_lock);
        popup(home, 0, R.id.action_edit);
        // A locked row refuses editing with a toast, and also refuses recycling, keeping its value
        // of 2 until it is unlocked.
        assertEquals(home.getString(R.string.snack_info_hasLockOne), ShadowToast.getTextOfLatestToast());
        popup(home, 0, R.id.action_recycle);
        assertEquals("Examples=2;", texts(home, 4));
        popup(home, 0, R.id.action_lock);
        popup(home, 0, R.id.action_recycle);
        assertEquals("Examples=1;", texts(home, 4));
    }

    @Test
    public void copyPutsTitlesAndNotesOnTheClipboard() {
        addNotebook("Work");
        click(home, R.id.imageView_selectAll, false);
        click(home, R.id.imageView_copy, false);
        Host.runChildren(home);
        String text = clipboard(home);
        // Each notebook is written as its title in brackets, then its notes each prefixed with its
        // type mark, then a blank line.
        assertTrue(text, text.startsWith("[Work]\n\n[Examples]\n*remember to buy milk\n$80 coffee\n"));
        assertTrue(text, text.endsWith("!7:30 wake up\n*Every line is one note\n\n"));

        PageChild child = openExamples().get();
        tap(child, 1, 0);
        click(child, R.id.imageView_copy, false);
        // Inside a notebook only the selected note is copied, still prefixed with its mark.
        assertEquals("$80 coffee\n", clipboard(child));
    }

    @Test
    public void shareOpensAChooserWithTheNotebook() {
        tap(home, 0, 0);
        // A long press on copy asks first and then opens a chooser that carries the notebook's
        // text without marks.
        click(home, R.id.imageView_copy, true);
        ok();
        Host.runChildren(home);
        Intent chooser = startedAction(Intent.ACTION_CHOOSER);
        String text = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.contains("[Examples]\nremember to buy milk\n80 coffee\n"));
    }

    @Test
    public void pasteInANotebookTypesEachMarkedLineAndSumsTheNumbers() {
        addNotebook("Sums");
        tap(home, 0, R.id.textView);
        PageChild child = Host.runChildren(home).get();
        setClipboard(child, "*a\n$12\n#0912345678");
        click(child, R.id.imageView_paste, false);
        // The marks *, $ and # are removed and give the types 1, 2 and 3; the confirmation lists
        // the bare lines.
        assertEquals("a\n12\n0912345678", shadowOf(dialog()).getMessage().toString());
        ok();
        assertEquals("a=1;12=2;0912345678=3;", texts(child, 2));
        TextView sum = child.findViewById(R.id.textView_money);
        // The $ line adds 12 to the total, and tapping its text selects it, so the sum reads
        // 12/12.
        assertEquals("0/12", sum.getText().toString());
        tap(child, 1, R.id.textView);
        assertEquals("12/12", sum.getText().toString());
    }

    @Test
    public void pasteOnHomeMakesOneNotebookPerTitle() {
        // Each bracketed title starts a notebook, and the text after it up to the next title
        // becomes its notes, so Trip gets 2 notes and Empty gets none.
        setClipboard(home, "[Trip] *pack bags\n$300 hotel\n[Empty]");
        click(home, R.id.imageView_paste, false);
        ok();
        Host.runChildren(home);
        assertEquals("Trip | 2\nEmpty | 0\nExamples | 8\n", Host.rows(home));
    }

    @Test
    public void sharedTextIsPastedOnStart() {
        Configuration turned = new Configuration(home.getResources().getConfiguration());
        turned.orientation = Configuration.ORIENTATION_LANDSCAPE;
        // Rotates the existing home before a second home is built from a shared text/plain intent,
        // which pastes that text once its dialog is accepted.
        controller.configurationChange(turned);
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "[Trip] *pack bags");
        PageHome shared = Robolectric.buildActivity(PageHome.class, send).setup().get();
        ok();
        Host.runChildren(shared);
        assertEquals("Trip | 1\nExamples | 8\n", Host.rows(shared));
    }

    @Test
    public void typeIsSetForOneRowOrTheSelectedRows() {
        PageChild child = openExamples().get();
        popup(child, 7, R.id.action_type);
        // List item 4 stores type 4, while item 1 chosen for the two selected rows below stores 0.
        shadowOf(dialog()).clickOnItem(4);
        ok();
        tap(child, 0, 0);
        tap(child, 4, 0);
        child.onOptionsItemSelected(new RoboMenuItem(R.id.menu_type));
        shadowOf(dialog()).clickOnItem(1);
        ok();
        assertTrue(texts(child, 2).matches("remember to buy milk=0;.*Taipei 101=0;.*Every line is one note=4;"));
    }

    @Test
    public void tappingANoteActsByItsType() {
        PageChild child = openExamples().get();
        // The link, phone and place notes each ask before starting their intent. The phone number
        // loses its spaces, and the place name is URL-encoded into a geo query.
        tap(child, 5, R.id.textView);
        ok();
        assertEquals("https://www.example.com", startedAction(Intent.ACTION_VIEW).getDataString());
        tap(child, 3, R.id.textView);
        ok();
        assertEquals("tel:0912345678", startedAction(Intent.ACTION_DIAL).getDataString());
        tap(child, 4, R.id.textView);
        ok();
        assertEquals("geo:0,0?q=Taipei%20101", startedAction(Intent.ACTION_VIEW).getDataString());
        tap(child, 6, R.id.textView);
        // A time note shows the time padded to 07:30 with its text, and accepting starts SET_ALARM
        // with 30 minutes.
        assertEquals("07:30\n\nwake up", shadowOf(dialog()).getMessage().toString());
        ok();
        assertEquals(30, startedAction("android.intent.action.SET_ALARM").getIntExtra("android.intent.extra.alarm.MINUTES", 0));
        tap(child, 1, R.id.textView);
        // Tapping the $80 note selects it, giving 80 of the 80 + 120 = 200 total.
        assertEquals("80/200", ((TextView) child.findViewById(R.id.textView_money)).getText().toString());
        tap(child, 0, R.id.textView);
        assertEquals("remember to buy milk", ShadowToast.getTextOfLatestToast());
        popup(child, 5, R.id.action_edit);
        // With a second line added, the tap still opens only the link on the first line.
        type("https://www.example.com\nsee the page");
        tap(child, 5, R.id.textView);
        ok();
        assertEquals("https://www.example.com", startedAction(Intent.ACTION_VIEW).getDataString());
    }

    @Test
    public void rowActionsRunOnTheText() {
        PageChild child = openExamples().get();
        String[] actions = {Intent.ACTION_WEB_SEARCH, Intent.ACTION_VIEW, Intent.ACTION_VIEW, Intent.ACTION_INSERT, null, "android.intent.action.SET_ALARM"};
        for (int k = 0; k < actions.length; k++) {
            // Row 4 is "Taipei 101", and each pass picks action k from the run list. Item 4 starts
            // nothing and is checked through the notification carrying the text as its title.
            popup(child, 4, R.id.action_run);
            shadowOf(dialog()).clickOnItem(k);
            ShadowLooper.idleMainLooper();
            if (actions[k] != null)
                assertEquals(actions[k], startedAction(actions[k]).getAction());
        }
        NotificationManager notifications = (NotificationManager) child.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals("Taipei 101", shadowOf(notifications).getAllNotifications().get(0).extras.getString("android.title"));
        // Handing home a result for request 4 with row id 99 starts no further insert.
        home.onActivityResult(4, Activity.RESULT_OK, new Intent().putExtra(home.getString(R.string.KEY_HOME_ROW_ID), 99));
        assertNull(startedAction(Intent.ACTION_INSERT));
    }

    @Test
    public void closingANotebookUpdatesItsCount() {
        ActivityController<PageChild> child = openExamples();
        assertEquals("Examples", child.get().getActionBar().getTitle());
        click(child.get(), R.id.imageView_voice, true);
        type("new note");
        // Closing through Host delivers the child's result, and the count rises from 8 to 9.
        Host.close(home, child);
        assertEquals("Examples | 9\n", Host.rows(home));
    }

    @Test
    public void reverseFlipsTheOrder() {
        PageChild child = openExamples().get();
        String before = Host.rows(child);
        // A long press on select all reverses the order, putting the oldest note first, and the
        // reverse menu item flips it back.
        click(child, R.id.imageView_selectAll, true);
        assertTrue(Host.rows(child).startsWith("Every line is one note | 0\n7:30 wake up | 0\n"));
        child.onOptionsItemSelected(new RoboMenuItem(R.id.menu_reverse));
        assertEquals(before, Host.rows(child));
    }

    /** A finger goes down at (x, y) of the window, moves to (x2, y2) and lifts, as the system delivers it. */
    private static void touch(NoteListActivity page, float x, float y, float x2, float y2) {
        page.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        // Four moves at 10 ms spacing each cover a quarter of the path, so a swipe from x 300 to
        // 20 passes 230, 160, 90 and 20.
        for (int i = 1; i <= 4; i++)
            page.dispatchTouchEvent(MotionEvent.obtain(0, 10 * i, MotionEvent.ACTION_MOVE, x + (x2 - x) * i / 4, y + (y2 - y) * i / 4, 0));
        page.dispatchTouchEvent(MotionEvent.obtain(0, 40, MotionEvent.ACTION_UP, x2, y2, 0));
        ShadowLooper.idleMainLooper();
    }

    /** Drags list row from by the view id inside it onto row to, through the window. */
    private static void drag(NoteListActivity page, int from, int id, int to) {
        int[] start = new int[2], end = new int[2];
        // Uses the list's laid-out children, so from and to must be rows on screen. The drag
        // starts 1 px inside the grabbed view and moves straight down to row to.
        page.listView.getChildAt(from).findViewById(id).getLocationInWindow(start);
        page.listView.getChildAt(to).getLocationInWindow(end);
        touch(page, start[0] + 1, start[1] + 1, start[0] + 1, end[1] + 1);
    }

    @Test
    public void draggedRowLandsWhereItIsDropped() {
        addNotebook("Work");
        tap(home, 0, R.id.textView);
        ActivityController<PageChild> child = Host.runChildren(home);
        for (String note : new String[] {"one", "two", "three", "four", "five"}) {
            click(child.get(), R.id.imageView_voice, true);
            type(note);
        }
        drag(child.get(), 0, R.id.textView, 2);
        // A drag started on a row's text moves nothing, so the order is still newest first.
        assertEquals("five | 0\nfour | 0\nthree | 0\ntwo | 0\none | 0\n", Host.rows(child.get()));
        drag(child.get(), 0, R.id.imageView_head, 2);
        String moved = "four | 0\nthree | 0\nfive | 0\ntwo | 0\none | 0\n";
        // A drag started on the row's head moves "five" to position 2, and the order survives
        // closing and reopening the notebook.
        assertEquals(moved, Host.rows(child.get()));
        Host.close(home, child);
        tap(home, 0, R.id.textView);
        assertEquals(moved, Host.rows(Host.runChildren(home).get()));
    }

    @Test
    public void swipeOnTheListSwitchesPages() {
        int[] at = new int[2];
        home.listView.getLocationInWindow(at);
        // The swipe runs 5 px above the list's bottom, leftwards to open the editing list and
        // rightwards over it to come back.
        float y = at[1] + home.listView.getHeight() - 5;
        touch(home, at[0] + 300, y, at[0] + 20, y);
        assertTrue(home.isEditing);
        home.drawerListView.getLocationInWindow(at);
        touch(home, at[0] + 20, y, at[0] + 300, y);
        assertFalse(home.isEditing);
    }

    @Test
    public void backClosesDrawerThenReadingModeThenRecyclePage() {
        home.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        // A long press on paste hides the button row, and back then has three things to close in
        // turn.
        click(home, R.id.imageView_paste, true);
        assertEquals(View.GONE, home.findViewById(R.id.button_row).getVisibility());
        View drawer = home.findViewById(R.id.navigation_main);
        assertEquals(View.VISIBLE, drawer.getVisibility());

        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        assertTrue(home.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertEquals(View.GONE, drawer.getVisibility());
        // The first back only hides the drawer.
        assertTrue(NotesActivity.isPaused);
        assertTrue(home.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        // The second back brings the button row back, and a later back leaves the recycle page.
        assertEquals(View.VISIBLE, home.findViewById(R.id.button_row).getVisibility());
        home.onOptionsItemSelected(new RoboMenuItem(R.id.menu_recycle));
        assertTrue(home.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertFalse(home.isEditing);
    }

    @Test
    public void settingsTakeEffectOnResume() {
        setAndResume(R.string.KEY_SHOW_DATE, false);
        assertEquals(View.GONE, home.findViewById(R.id.textView_date).getVisibility());
        setAndResume(R.string.KEY_SHOW_TITLE_NUM, true);
        assertEquals("Voice Notes (1)", home.getActionBar().getTitle());
        setAndResume(R.string.KEY_ASK_CALL_OUT, false);
        PageChild child = openExamples().get();
        tap(child, 3, R.id.textView);
        // With the call prompt off, a tap on the phone note dials at once with no dialog to
        // accept.
        assertEquals("tel:0912345678", startedAction(Intent.ACTION_DIAL).getDataString());
    }
}
