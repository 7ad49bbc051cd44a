/*
 * Runs the note list screen. It reads rows through queryCursor, shows them in one of two flipped
 * lists (home, or the recycle page when isEditing is true), and routes taps, long presses, swipes,
 * the popup, context and options menus, and speech results to actions on those rows. Most actions
 * change the store and then call refreshList, which requeries, rotates the three cursor fields,
 * rebinds the shared adapter and restyles the toolbar, buttons and totals. Copy and share build
 * text in pageTitles through initLines, formatRow and joinLines. runVoiceCommand matches
 * recognised text against configurable commands in a fixed order. onCreate must call applyTheme
 * before any view is used, and onResume reloads preferences and commands before its first
 * refreshList.
 */
package app.home;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.preference.PreferenceManager;
import android.view.ContextMenu;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import app.db.NoteStore;
import androidx.drawerlayout.widget.DrawerLayout;

import app.db.TodoDatabase;
import app.drawer.DrawerAutoHider;
import app.drawer.TimeParser;
import app.helper.AppUtils;
import app.helper.BannerAdHost;
import app.helper.InterstitialAdHost;
import app.helper.MainActivity;
import app.helper.QrScanner;
import app.helper.SpeechInput;
import app.adapter.NoteListAdapter;

import app.util.DisplayUtil;
import app.util.LineUtil;
import app.util.StringUtil;
import app.util.StringUtils;

import com.blogspot.dranelor.voicenotes.PageHome;
import com.blogspot.dranelor.voicenotes.R;
import com.blogspot.dranelor.voicenotes.drag.DragNDropListView;
import com.blogspot.dranelor.voicenotes.local.PageVoiceCmdSetting;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.material.navigation.NavigationView;

import appbar.ToolbarWrapper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;


/**
 * Fields such as isEditing, isLocked, isPaused, noteStore, activeCursor, pageTitles and the three
 * cursors are not declared in this class and come from NotesActivity. isEditing true means the
 * recycle page is showing. isLocked switches child-list behaviour: typed markers and sharing in
 * formatRow, the money total, the type menu, and child ad units.
 */
@SuppressLint("Registered")
public class NoteListActivity extends NotesActivity {

    public NoteListActivity(String name) {
        super(name);
    }

    /**
     * Both lists share this listener. It first loads the tapped row by its adapter id into
     * activeCursor, which the popup actions and toggleItem then read. When the store has no row
     * for that id, nothing happens. The id of the tapped view then picks the action: the row text
     * goes to onItemTextClicked, the child-number view opens the popup menu, and any other part of
     * the row toggles its selection.
     */
    public final AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
            activeCursor = noteStore.getRowById(id);
            if (activeCursor == null) {
                return;
            }

            int id_item = view.getId();
            if (id_item == R.id.textView) {
                onItemTextClicked(view);
            } else if (id_item == R.id.textView_childNum) {
                showItemPopup(view);
            } else {
                toggleItem();
            }
        }
    };

    /**
     * Flips selection for the whole list based on the first row alone. If row 0 is selected
     * (column 3 above 0), every row is cleared. Otherwise every row is selected. For example,
     * flags 1,0,1 all become 0, and flags 0,1,1 all become 1. An empty list only shows a notice.
     */
    public final View.OnClickListener selectAllListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Cursor cursor = selectedCursor();
            if (cursor == null) {
                return;
            }

            // selectMode keeps row 0's old flag for the notice below. toggle is the value written
            // to every row.
            int selectMode = 0, toggle = 0;
            if (cursor.getCount() == 0) {
                notifyUserRes(R.string.snack_null_content, true);
            } else {
                for (int i = 0; i < cursor.getCount(); i++) {
                    if (cursor.moveToPosition(i)) {
                        int id = cursor.getInt(0);

                        if (i == 0) {
                            selectMode = cursor.getInt(3);
                            toggle = selectMode > 0 ? 0 : 1;
                        }

                        // The store is updated row by row. The cursor itself is only read by
                        // position, so the loop does not depend on the new values.
                        noteStore.setSelected(id, toggle);
                    }
                }

                // A first-row flag of 0 means everything has just been selected, so the select-all
                // notice is shown. Any other value means everything was cleared.
                if (selectMode == 0) {
                    notifyUserRes(R.string.snack_action_selectAll, false);
                } else {
                    notifyUserRes(R.string.snack_action_selectNone, false);
                }
                refreshList(-1);
            }
        }
    };

    /**
     * Copies the selected rows of both pages as text. The flags are reset and isDirty is set, so
     * formatRow wraps each line in its type marker. The clipboard is emptied first. Then
     * reloadList(false, true) walks rows of every trash state, formats only the selected ones into
     * pageTitles and, because isCopying is false, clears their selection in the store.
     */
    public final View.OnClickListener copyListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            showProgress();
            selectionMode = 0;
            isSelecting = false;
            isCopying = false;
            isDirty = true;
            copyToClipboard("");
            reloadList(false, true);
            refreshList(-1);

            // formatRow fills pageTitles only when isLocked, so this is the only branch with text
            // to copy. pageIndex now holds the number of rows reloadList formatted. With 0 rows
            // the clipboard stays empty and no notice is shown.
            if (isLocked) {
                String content = "";
                if (pageIndex != 0) {
                    content = joinLines(pageTitles);
                }
                copyToClipboard(content);
                hideProgress();

                if (pageIndex > 0) {
                    notifyUserRes(R.string.snack_action_copy, true);
                }
            }
        }
    };

    /**
     * On the recycle page this button restores rows. It walks from the last position to the first,
     * and each selected row has its selection cleared and is restored through the store.
     * selectCount decides between the nothing-selected notice and the restored notice. On the home
     * page the same button starts or stops speech input.
     */
    public final View.OnClickListener voiceListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (isEditing) {
                Cursor cursor = selectedCursor();
                if (cursor == null) {
                    return;
                }

                if (cursor.getCount() == 0) {
                    notifyUserRes(R.string.snack_null_content, true);
                } else {
                    int selectCount = 0;
                    for (int i = cursor.getCount() - 1; i >= 0; i--) {
                        if (cursor.moveToPosition(i)) {
                            int selectMode = cursor.getInt(3);
                            if (selectMode > 0) {
                                selectCount++;
                                noteStore.clearSelected(cursor);
                                noteStore.restore(cursor, isEditing);
                            }
                        }
                    }

                    if (selectCount == 0) {
                        notifyUserRes(R.string.snack_request_selectOne, true);
                    } else {
                        notifyUserRes(R.string.snack_action_restore, true);
                        refreshList(-1);
                    }
                }
            } else {
                speechInput.toggleListening();
            }
        }
    };

    /**
     * Reads the text of the first item of the primary clip into helpText. A missing clipboard
     * service, clip, clip description or text leaves helpText null. A null or empty result only
     * shows a notice. Otherwise pasteClipboard shows a confirm dialog built from helpText.
     */
    public final View.OnClickListener pasteListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            ClipboardManager clipboard =
                    (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData.Item item = null;
            if (clipboard != null && clipboard.hasPrimaryClip()) {
                ClipData clipData = clipboard.getPrimaryClip();
                if (clipData != null) {
                    if (clipboard.getPrimaryClipDescription() != null) {
                        item = clipData.getItemAt(0);
                    }
                }
            }

            if (item == null) {
                helpText = null;
            } else {
                CharSequence charSequence = item.getText();
                helpText = (charSequence == null) ? null : charSequence.toString();
            }

            if (helpText == null || helpText.isEmpty()) {
                notifyUserRes(R.string.snack_null_clip, true);
            } else {
                pasteClipboard();
            }
        }
    };

    /**
     * On the recycle page the delete goes through confirmDelete and its confirm dialog. On the
     * home page the selected rows are moved to the recycle bin through recycleSelected(cursor,
     * true). If nothing is selected, the page is switched instead. pageIndex is reused here to
     * hold the selected count.
     */
    public final View.OnClickListener deleteListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (isEditing) {
                NoteListActivity.confirmDelete(NoteListActivity.this);
            } else if (!isEditing) {
                Cursor cursor = selectedCursor();
                if (cursor == null) {
                    return;
                }

                pageIndex = countSelected(cursor);
                if (pageIndex == 0) {
                    if (isEditing) {
                        showHomePage();
                    } else {
                        showRecyclePage();
                    }
                } else {
                    recycleSelected(cursor, true);
                    notifyUserRes(R.string.snack_action_recycle, true);
                    refreshList(-1);
                }
            }
        }
    };

    /**
     * A long press on select-all reverses the stored order and redraws.
     */
    public final View.OnLongClickListener reverseLongListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View view) {
            noteStore.reverseOrder();
            refreshList(-1);
            return true;
        }
    };

    /**
     * A long press on copy runs the same share flow as the share options item.
     */
    public final View.OnLongClickListener shareLongListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View view) {
            shareSelected();
            return true;
        }
    };

    /**
     * A long press on voice opens the empty typing dialog for a new note, and only on the home
     * page.
     */
    public final View.OnLongClickListener keyboardLongListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View view) {
            if (!isEditing) {
                showTextEditor(false);
            }
            return true;
        }
    };

    /**
     * A long press on paste toggles reading mode, which refreshList uses to hide the button row,
     * ads area and date.
     */
    public final View.OnLongClickListener readingLongListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View view) {
            toggleReadingMode();
            return true;
        }
    };

    /**
     * A long press on delete goes straight to confirmDelete on either page, so on the home page it
     * deletes instead of recycling.
     */
    public final View.OnLongClickListener deleteLongListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View view) {
            NoteListActivity.confirmDelete(NoteListActivity.this);
            return true;
        }
    };

    /**
     * Popup items share onMenuAction with the context menu. Its false result for unknown ids is
     * returned as not handled.
     */
    public final PopupMenu.OnMenuItemClickListener popupItemListener = new PopupMenu.OnMenuItemClickListener() {
        @Override
        public boolean onMenuItemClick(MenuItem item) {
            return onMenuAction(item.getItemId());
        }
    };

    /**
     * The same listener is set on both lists and on the view flipper, so a horizontal fling
     * anywhere on the page can switch pages.
     */
    public final View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        @SuppressLint("ClickableViewAccessibility")
        public boolean onTouch(View v, MotionEvent event) {
            // The detector sees every event; returning false hands it on to the view's own
            // onTouchEvent, so the lists still drag and click.
            gestureDetector.onTouchEvent(event);
            return false;
        }
    };

    /**
     * Turns horizontal flings into page changes. A fling whose vertical speed is greater than its
     * horizontal speed is ignored and returns false.
     */
    public class GestureHandler extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            if (Math.abs(velocityX) < Math.abs(velocityY)) return false;

            // Fling velocity is in pixels per second, and a leftward fling has negative X. A
            // leftward fling faster than 20 opens the recycle page, and a rightward one returns
            // home. For example, velocityX -300 opens the recycle page, while 10 does nothing.
            // Each page method also returns early when its page is already showing.
            boolean swipeLR = velocityX * -1 > 20.0F;
            boolean swipeRL = velocityX > 20.0F;

            if (swipeLR) {
                if (!isEditing) showRecyclePage();
            } else if (swipeRL) {
                if (isEditing) showHomePage();
            }

            return super.onFling(e1, e2, velocityX, velocityY);
        }

        @Override
        public boolean onDown(MotionEvent e) {
            // Returning true makes the detector report ACTION_DOWN as handled.
            return true;
        }
    }

    /**
     * Delete path shared by the recycle-page delete button and the long press. With nothing
     * selected it switches pages instead. When the KEY_AVOID_DELETE preference, held in
     * avoidDelete, is on, it only shows a notice. Otherwise DeleteConfirmListener runs on OK.
     */
    public static void confirmDelete(NoteListActivity activity) {
        // Reads the adapter's whole cursor. A null result (no adapter, or an empty list) ends the
        // call silently.
        Cursor cursor = activity.selectedCursor();
        if (cursor == null) {
            return;
        }

        // pageIndex holds the selected count here, as it does in deleteListener.
        activity.pageIndex = activity.countSelected(cursor);
        if (activity.pageIndex == 0) {
            if (activity.isEditing) {
                activity.showHomePage();
            } else {
                activity.showRecyclePage();
            }
        } else if (activity.avoidDelete) {
            activity.showAvoidDeleteNotice();
        } else {
            String title = activity.getString(R.string.dialog_title_delete);
            String message = activity.getString(R.string.dialog_message_delete);
            // The listener is given this same cursor together with the activity, so the OK press
            // acts on the rows selected now.
            DialogInterface.OnClickListener okListener = new DeleteConfirmListener(activity, cursor);
            activity.createDialog(activity,
                    android.R.drawable.ic_menu_delete,
                    title, message, null,
                    okListener, activity.noOpClickListener,
                    true, null);
        }
    }

    /**
     * Builds the file name of a child database from a number. searchByText and the phone command
     * pass column 6 of each home row. For example, index 7 gives voiceNotes16_child_7.db.
     */
    public static String dbName(int index) {
        return "voiceNotes16_child_" + index + ".db";
    }

    public void onSearchText(String voiceCmd) {

    }

    /**
     * Does nothing in this class. reloadList calls it for each counted row on unlocked lists,
     * where formatRow returns early, and finishShare calls it for the single-row share on unlocked
     * lists.
     */
    public void onRowFormatted(Cursor cursor, int index) {

    }

    /**
     * Does nothing in this class. itemClickListener calls it when the row's text view was tapped,
     * after activeCursor has been loaded.
     */
    public void onItemTextClicked(View rowView) {

    }

    /**
     * Does nothing in this class. handleVoiceSearch calls it after a match has been put in
     * activeCursor and the matching page shown.
     */
    public void onSearchDone() {

    }

    /**
     * Does nothing in this class. onCreate calls it after the speech and QR helpers exist and
     * before the note store is built.
     */
    public void initHelpers() {

    }

    /**
     * Does nothing in this class. applyTheme calls it after the views are found and before the
     * drawer hider is built.
     */
    public void setupNavigation() {

    }

    /**
     * Wraps the localized uncategorized label in square brackets and hands it to addLine. The
     * paste confirmation, showExamples and showTaiwanExamples all end here, with newLine true only
     * for the paste.
     */
    public void showUncategorized(boolean newLine) {
        String topic = "[" + getString(R.string._appUncategorized) + "]";
        addLine(topic, newLine);
    }

    /**
     * Does nothing in this class, so the line from showUncategorized is dropped here.
     */
    public void addLine(String line, boolean newLine) {

    }

    /**
     * Shows helpText, stripped of its marker characters, in a confirm dialog. OK calls
     * showUncategorized(true). Only the displayed message is stripped, and helpText itself keeps
     * its markers.
     */
    public void pasteClipboard() {
        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                showUncategorized(true);
            }
        };

        String title = getString(R.string.snack_action_paste);
        String message;
        if (helpText == null) {
            message = "";
        } else {
            // Drops the type marker characters.
            StringBuilder builder = new StringBuilder();
            int length = helpText.length();
            for (int i = 0; i < length; i++) {
                char ch = helpText.charAt(i);
                // The removed set is the seven marker characters that formatRow writes: '~' for
                // trashed rows and the six type markers. For example, '%buy milk%' is shown as
                // 'buy milk'.
                if (ch != '*' && ch != '~' && ch != '$' && ch != '#' && ch != '@' && ch != '%'
                        && ch != '!') {
                    builder.append(ch);
                }
            }
            message = builder.toString();
        }
        int iconId = R.mipmap.ic_menu_paste_holo_light;
        createDialog(NoteListActivity.this,
                iconId, title, message,
                null, listener, noOpClickListener,
                true, null);
    }

    public void showProgress() {
        progressBar.setVisibility(View.VISIBLE);
    }

    /**
     * useOld true edits the text of activeCursor (column 1) and applies the font size from the
     * settings. useOld false starts with an empty field for a new note and keeps the default size.
     * TextInputListener receives the flag so OK knows which case it is. The dialog title follows
     * the same flag.
     */
    public final void showTextEditor(final boolean useOld) {
        final EditText editText = new EditText(this);

        if (useOld && activeCursor != null) {
            String text = activeCursor.getString(1);
            editText.setText(text);
            editText.setTextSize(MainActivity.getFontSizeCode(this));
        }

        DialogInterface.OnClickListener okListener = new TextInputListener(this, editText, useOld);
        DialogInterface.OnClickListener cancelListener = new DismissInputListener(this, editText);

        String title = getString(useOld ? R.string.popup_edit : R.string.optionsMenu_kb);
        int iconId = android.R.drawable.ic_menu_edit;
        createDialog(NoteListActivity.this,
                iconId, title, null,
                editText, okListener, cancelListener,
                false, null);

        // Focus is requested and the soft keyboard is forced open after the dialog is created, so
        // typing can start at once.
        editText.requestFocus();
        InputMethodManager inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (inputManager != null) {
            inputManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        }
    }

    /**
     * Writes the share or copy line for cursor row i into pageTitles[i]. It does nothing unless
     * isLocked. A row that isOffRow rejects and whose column 4 value isTrashed accepts gets a
     * leading '~'.
     */
    public final void formatRow(Cursor cursor, int i) {
        if (!isLocked) {
            return;
        }

        String content = cursor.getString(1);

        boolean isIgnored = noteStore.isOffRow(cursor);
        if (!isIgnored) {
            boolean markLine = noteStore.isTrashed(cursor.getInt(4));
            if (markLine) {
                content = "~" + content;
            }
        }

        // Column 2 holds the type code. When isDirty is set, the line is wrapped in a marker: 0
        // '%', 2 '$', 3 '#', 4 '@', 5 '!', and any other code '*'. The closing marker is added
        // only when a newline appears after index 0. For example, type 3 with 'a\nb' becomes
        // '#a\nb#', while a one-line 'tea' of type 2 becomes '$tea'.
        int timeCode = cursor.getInt(2);
        if (isLocked) {
            boolean multiLine = (content.indexOf("\n") > 0);
            if (isDirty) {
                char qualifier = '*';
                switch (timeCode) {
                    case 0:
                        qualifier = '%';
                        break;
                    case 2:
                        qualifier = '$';
                        break;
                    case 3:
                        qualifier = '#';
                        break;
                    case 4:
                        qualifier = '@';
                        break;
                    case 5:
                        qualifier = '!';
                        break;
                }
                StringBuilder builder = new StringBuilder();
                builder.append(qualifier);
                builder.append(content);
                if (multiLine) {
                    builder.append(qualifier);
                }
                content = builder.toString();
            }
        }

        // LineUtil.withSuffix gives each line its newline suffix, because joinLines concatenates
        // lines with no separator. setListItem ignores an index past the list, so initLines must
        // have sized pageTitles first.
        String text = LineUtil.withSuffix(content, "\n");
        setListItem(pageTitles, i, text);
    }

    /**
     * Requeries and rebuilds pageTitles with one empty slot per row. allRows true takes every
     * trash state; false takes the current page. A row is counted when its column 3 flag is
     * nonzero, or every row when showHidden is true. Counted rows are formatted and, unless
     * isCopying, their selection is cleared in the store. Skipped rows leave empty slots, which
     * joinLines drops.
     */
    public void reloadList(boolean showHidden, boolean allRows) {
        Cursor cursor = queryCursor(allRows);
        // Nothing to format: progress is hidden and pageIndex and pageTitles keep their previous
        // values.
        if (cursor == null || cursor.getCount() == 0) {
            hideProgress();
            return;
        }

        initLines(cursor.getCount());
        // pageIndex becomes the counter of formatted rows. copyListener, shareText and finishShare
        // read it afterwards.
        pageIndex = 0;

        for (int index = 0; index < cursor.getCount(); index++) {
            if (cursor.moveToPosition(index)) {
                int selectMode = cursor.getInt(3);
                if (selectMode != 0 || showHidden) {
                    if (!isCopying) {
                        noteStore.clearSelected(cursor);
                    }
                    pageIndex++;
                    formatRow(cursor, index);
                    if (!isLocked) onRowFormatted(cursor, index);
                }
            }
        }

        // No counted rows asks the user to select one and hides progress. With rows counted,
        // progress stays visible for the caller to hide.
        if (pageIndex == 0) {
            notifyUserRes(R.string.snack_request_selectOne, true);
            hideProgress();
        }
        AppUtils.closeCursor(cursor);
    }

    /**
     * Resets the copy and selection state used by reloadList and shareText, with lastSelectedId
     * back to 0. It then checks the list: an empty list or no selected row only shows a notice.
     * Otherwise the share options dialog opens for multiple rows (single false).
     */
    public final void shareSelected() {
        selectionMode = 0;
        isSelecting = true;
        isCopying = false;
        lastSelectedId = 0;

        Cursor cursor = selectedCursor();
        if (cursor == null) {
            return;
        }

        if (cursor.getCount() == 0) {
            notifyUserRes(R.string.snack_null_content, true);
        } else {
            pageIndex = countSelected(cursor);
            if (pageIndex == 0) {
                notifyUserRes(R.string.snack_request_selectOne, true);
            } else {
                showShareOptions(false);
            }
        }
    }

    /**
     * Offers one checkbox, seeded from KEY_USE_TYPED_CHAR, that decides whether shared lines carry
     * type markers. OK and Cancel both save the checkbox state. Only OK copies it into isDirty and
     * calls finishShare. The preference is reread on every call, so the dialog always opens with
     * the last saved choice.
     */
    public final void showShareOptions(final boolean single) {
        // Get the state of the checkbox from preferences
        String prefKey = getString(R.string.KEY_USE_TYPED_CHAR);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        useTypedChar = prefs.getBoolean(prefKey, false);

        // Create the checkbox
        typedCharCheckBox = new CheckBox(this);
        typedCharCheckBox.setChecked(useTypedChar);
        typedCharCheckBox.setText(getString(R.string.pref_useTypeChar));

        DialogInterface.OnClickListener okListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                useTypedChar = typedCharCheckBox.isChecked();
                AppUtils.setBooleanPref(NoteListActivity.this, R.string.KEY_USE_TYPED_CHAR, useTypedChar);
                // isDirty must be set before finishShare, because finishShare reformats through
                // reloadList and formatRow reads isDirty there.
                isDirty = useTypedChar;
                finishShare(single);
            }
        };

        DialogInterface.OnClickListener cancelListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                useTypedChar = typedCharCheckBox.isChecked();
                AppUtils.setBooleanPref(NoteListActivity.this, R.string.KEY_USE_TYPED_CHAR, useTypedChar);
            }
        };

        String title = getString(R.string.optionsMenu_shareData);
        String message = "";
        int iconId = android.R.drawable.ic_menu_set_as;
        createDialog(NoteListActivity.this,
                iconId, title, message,
                typedCharCheckBox, okListener, cancelListener,
                true, null);
    }

    /**
     * Walks from the last row to the first and acts only on selected rows. Rows for which
     * noteStore.isLockedRow is true are skipped, the same check that blocks single-row actions with
     * snack_info_hasLockOne, and a delete counts them in deletedCount. multi true calls p and m
     * with the current page; false deletes through deleteItem.
     */
    public final void recycleSelected(Cursor cursor, boolean multi) {
        // Positions run from getCount() - 1 down to 0, and each row is reached with moveToPosition
        // before its columns are read.
        for (int i = cursor.getCount() - 1; i >= 0; i--) {
            if (!cursor.moveToPosition(i)) {
                continue;
            }

            int selectMode = cursor.getInt(3);
            if (selectMode <= 0) {
                continue;
            }

            if (noteStore.isLockedRow(cursor)) {
                if (!multi) deletedCount++;
                continue;
            }

            if (multi) {
                noteStore.clearSelected(cursor);
                noteStore.recycle(cursor, isEditing);
            } else {
                deleteItem(cursor);
            }
        }
    }

    /**
     * The flag is true for the single-row share, where pageTitles already holds the one row
     * formatted in onMenuAction. Locked lists share it as it is, and unlocked lists pass
     * activeCursor to onRowFormatted. When false, the selected rows of the current page are
     * reformatted with reloadList(false, false) and then shared on locked lists.
     */
    public final void finishShare(boolean fromClipboard) {
        if (fromClipboard) {
            if (isLocked) {
                shareText();
            } else {
                onRowFormatted(activeCursor, 0);
            }
        } else {
            showProgress();
            reloadList(false, false);
            refreshList(-1);
            if (isLocked) shareText();
        }
    }

    /**
     * Finds the first home row whose child database contains the text. Home rows are filtered by
     * trash state: 1 or 3 when isRecycle, otherwise 0 or 2. For each row, the child file named by
     * column 6 is opened and searched. The first non-null result stops the loop and keeps that
     * home row's id from column 0.
     */
    public final Cursor searchByText(String lastVoiceCmd, boolean isRecycle) {
        long noteId = -1;
        int sortMode = NotesActivity.lastSortMode;
        TodoDatabase highestDB = new TodoDatabase(NoteListActivity.this, "voiceNotes16_home.db", sortMode);
        String whereStmt = (isRecycle) ? "trash = 1 OR trash = 3" : "trash = 0 OR trash = 2";
        Cursor highestCursor = highestDB.queryWhere(whereStmt);

        if (highestCursor != null) {
            // The cursor is placed on its first row before the loop, and moveToNext at the end of
            // each pass steps forward. The break on a match skips that step, so column 0 is read
            // from the matching row.
            highestCursor.moveToFirst();
            int count = highestCursor.getCount();
            for (int i = 0; i < count; i++) {
                int childNum = highestCursor.getInt(6);

                TodoDatabase childDB = new TodoDatabase(NoteListActivity.this, dbName(childNum), sortMode);
                Cursor childCursor = childDB.search(lastVoiceCmd, 0, 0);
                if (childCursor != null) {
                    AppUtils.closeCursor(childCursor);
                    childDB.close();
                    noteId = highestCursor.getInt(0);
                    break;
                }
                childDB.close();

                highestCursor.moveToNext();
            }
            AppUtils.closeCursor(highestCursor);
            highestDB.close();
        } else {
            highestDB.close();
        }

        // The result is the row noteStore.getRowById gives for the found id. Null means no child
        // matched, or the id was not above 0.
        return (noteId > 0) ? noteStore.getRowById(noteId) : null;
    }

    /**
     * Both lists get the same touchListener, so swipes work over either page. refreshList calls
     * this with true on every redraw.
     */
    @SuppressLint("ClickableViewAccessibility")
    public void setTouchEnabled(boolean isEnabled) {
        if (isEnabled) {
            listView.setOnTouchListener(touchListener);
            drawerListView.setOnTouchListener(touchListener);
        } else {
            listView.setOnTouchListener(null);
            drawerListView.setOnTouchListener(null);
        }
    }

    /**
     * Posts the message as a notification title. A blank message is dropped. Each call increments
     * the stored KEY_notifyID and uses it as the id, so a stored 4 becomes 5, and new
     * notifications add to older ones instead of replacing them. Tapping the notification opens
     * PageHome.
     */
    public final void showNotification(String message) {
        final String channelName = getString(R.string._appName);
        if (StringUtil.isBlank(message, true)) {
            return;
        }

        int notificationId;
        int notifyID = AppUtils.getIntPref(this, R.string.KEY_notifyID, 0);

        notifyID += 1;
        AppUtils.setIntPref(this, R.string.KEY_notifyID, notifyID);
        notificationId = notifyID;

        Notification.Builder builder = new Notification.Builder(this);
        builder.setSmallIcon(R.mipmap.voice128);
        builder.setContentTitle(message);
        builder.setContentText(null);

        int requestCode = 0, flags = PendingIntent.FLAG_UPDATE_CURRENT;
        Intent intent = new Intent(this, PageHome.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, requestCode, intent, flags);
        builder.setContentIntent(pendingIntent);

        // From Android 8 a notification must name a channel. The channel, named after the app, is
        // created on every call. Creating a channel that already exists does not reset its light
        // or vibration settings, so those only take effect the first time.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            final int importance = NotificationManager.IMPORTANCE_DEFAULT;
            final int lightColor = -17613;
            final boolean enableLights = true;
            final boolean enableVibration = true;
            final long[] vibrationPattern = new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400};

            NotificationChannel notificationChannel = new NotificationChannel(channelName, channelName, importance);
            notificationChannel.setDescription(channelName);
            notificationChannel.setLightColor(lightColor);
            notificationChannel.enableLights(enableLights);
            notificationChannel.enableVibration(enableVibration);
            notificationChannel.setVibrationPattern(vibrationPattern);

            NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(notificationChannel);
            }

            builder.setChannelId(channelName);
        }

        Notification notification = builder.build();
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            notificationManager.notify(notificationId, notification);
        }
    }

    /**
     * A null list, or an index at or past the list size, is ignored without error. This is why
     * initLines must run first with a large enough size.
     */
    public void setListItem(ArrayList<String> lines, int index, String line) {
        if (lines == null) {
            return;
        }

        if (index >= lines.size()) {
            return;
        }
        lines.set(index, line);
    }

    /**
     * Sets the type of the active row (single) or of the selected rows, and only on locked lists.
     * It needs a non-empty activeCursor, or at least one selected row, and otherwise returns with
     * a notice where one applies. sortOrder carries the chosen code to BulkDeleteListener, which
     * gets single on OK.
     */
    public final void showTypeDialog(final boolean single) {
        boolean cancel = false;

        if (isLocked) {
            if (single) {
                if (activeCursor == null || activeCursor.getCount() == 0) {
                    cancel = true;
                }
            } else {
                Cursor cursor = selectedCursor();
                if (cursor == null) {
                    cancel = true;
                } else if (cursor.getCount() == 0) {
                    notifyUserRes(R.string.snack_null_content, true);
                    cancel = true;
                } else if (countSelected(cursor) == 0) {
                    notifyUserRes(R.string.snack_request_selectOne, true);
                    cancel = true;
                }
            }
        } else {
            cancel = true;
        }

        if (cancel) {
            return;
        }
        // sortOrder starts at -1 and changes only when a choice is tapped.
        sortOrder = -1;

        DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Maps choice positions to type codes: position 0 (notes) gives 1, position 1
                // (web) gives 0, positions 2 to 5 give their own number, and 6 (default) gives -1.
                // The switch below is its inverse.
                switch (which) {
                    case 1:
                        sortOrder = 0;
                        break;
                    case 2:
                        sortOrder = 2;
                        break;
                    case 3:
                        sortOrder = 3;
                        break;
                    case 4:
                        sortOrder = 4;
                        break;
                    case 5:
                        sortOrder = 5;
                        break;
                    case 6:
                        sortOrder = -1;
                        break;
                    default:
                        sortOrder = 1;
                        break;
                }
            }
        };

        DialogInterface.OnClickListener okListener = new BulkDeleteListener(this, single);
        DialogInterface.OnClickListener cancelListener = noOpClickListener;
        AlertDialog.Builder builder = buildDialogBuilder(this, null, null, null, null,
                okListener, cancelListener, true, null);
        if (builder == null) {
            return;
        }

        // Create the choices
        String[] choiceList = new String[]{
                getString(R.string.text_type_notes),
                getString(R.string.text_type_web),
                getString(R.string.text_type_sumNumber),
                getString(R.string.text_type_phoneNumber),
                getString(R.string.text_type_place),
                getString(R.string.text_type_alarmClock),
                getString(R.string.text_type_default)
        };

        // Looks up the type as the default choice.
        int selectIndex;
        // For multiple rows sumType is -1, so the default choice is preselected. A stored code
        // above 5 falls back to it too. Code 1 and negative codes other than -1 preselect position
        // 0. For example, a row of type 3 opens with position 3 checked, and type 0 opens with
        // position 1.
        int sumType = (single) ? activeCursor.getInt(2) : -1;
        if (sumType > 5) {
            sumType = -1;
        }

        switch (sumType) {
            case 0:
                selectIndex = 1;
                break;
            case 2:
                selectIndex = 2;
                break;
            case 3:
                selectIndex = 3;
                break;
            case 4:
                selectIndex = 4;
                break;
            case 5:
                selectIndex = 5;
                break;
            case -1:
                selectIndex = 6;
                break;
            default:
                selectIndex = 0;
                break;
        }

        builder.setSingleChoiceItems(choiceList, selectIndex, onClickListener);

        // Get the alert dialog & show it
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Shares the joined pageTitles through a chooser and also copies the text to the clipboard.
     * The line count is pageIndex on locked lists, plus lastSelectedId otherwise. More than 6
     * lines adds a header line naming the app and a blank line before the notes. For example,
     * pageIndex 7 gets the header and 6 does not.
     */
    public void shareText() {
        String subject = "";

        int totalLines = isLocked ? pageIndex : pageIndex + lastSelectedId;
        if (totalLines > 6) {
            StringBuilder builder = new StringBuilder();
            builder.append("[");
            builder.append(getString(R.string._appName));
            builder.append("]");
            builder.append(" ");
            builder.append("https://share.example/app");
            builder.append("\n");
            builder.append("\n");
            subject = builder.toString();
        }
        subject += joinLines(pageTitles);
        copyToClipboard(subject);

        final String ACTION = Intent.ACTION_SEND;
        final String TITLE = null;

        Intent shareIntent = new Intent();
        shareIntent.setAction(ACTION);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string._appName));
        shareIntent.putExtra(Intent.EXTRA_TEXT, subject);
        startActivitySafely(Intent.createChooser(shareIntent, TITLE));
    }

    /**
     * Flips back from the recycle page with left-to-right animations. A call on the home page does
     * nothing. isEditing is flipped after the view flip, so the refreshList at the end queries the
     * home trash states. Locked lists clear the navigation icon, and home lists restore the drawer
     * icon.
     */
    public final void showHomePage() {
        if (!isEditing) {
            return;
        }

        Animation inFromLeft = AnimationUtils.loadAnimation(NoteListActivity.this, R.anim.in_lr);
        Animation outToRight = AnimationUtils.loadAnimation(NoteListActivity.this, R.anim.out_lr);

        viewFlipper.setInAnimation(inFromLeft);
        viewFlipper.setOutAnimation(outToRight);
        viewFlipper.showPrevious();
        isEditing = !isEditing;

        if (isLocked) {
            notifyUserRes(R.string.snack_at_pageChild, false);
            ((ToolbarWrapper) actionBar).toolbar.setNavigationIcon(null);
        } else {
            notifyUserRes(R.string.snack_at_pageHome, false);
            ((ToolbarWrapper) actionBar).toolbar.setNavigationIconRes(R.drawable.ic_menu);
        }

        refreshList(-1);
    }

    /**
     * Mirrors showHomePage: it flips to the recycle page only from home, clears the navigation
     * icon, and names the page by isLocked before refreshing.
     */
    public final void showRecyclePage() {
        if (isEditing) return;

        Animation inFromRight = AnimationUtils.loadAnimation(NoteListActivity.this, R.anim.in_rl);
        Animation outLeftRight = AnimationUtils.loadAnimation(NoteListActivity.this, R.anim.out_rl);

        viewFlipper.setInAnimation(inFromRight);
        viewFlipper.setOutAnimation(outLeftRight);
        viewFlipper.showNext();
        isEditing = !isEditing;
        ((ToolbarWrapper) actionBar).toolbar.setNavigationIcon(null);

        if (isLocked) {
            notifyUserRes(R.string.snack_at_recycleChild, false);
        } else {
            notifyUserRes(R.string.snack_at_recycleHome, false);
        }

        refreshList(-1);
    }

    /**
     * Needs a non-empty activeCursor, which itemClickListener has just loaded. The popup is
     * inflated fresh each time, and prepareMenu adjusts it by item position.
     */
    public void showItemPopup(View targetView) {
        if (AppUtils.isCursorEmpty(activeCursor)) {
            return;
        }

        popupMenu = new PopupMenu(this, targetView);
        popupMenu.setOnMenuItemClickListener(popupItemListener);
        popupMenu.inflate(R.menu.menu_popup);
        prepareMenu(popupMenu.getMenu());
        popupMenu.show();
    }

    /**
     * Flips the selection flag of activeCursor's row in the store, then redraws.
     */
    public void toggleItem() {
        if (activeCursor == null) {
            return;
        }

        noteStore.toggleSelected(activeCursor);
        refreshList(-1);
    }

    /**
     * The KEY_AVOID_DELETE preference (avoidDelete) blocks deletion silently. Locked rows
     * (noteStore.isLockedRow) are counted in deletedCount and kept.
     */
    public void deleteItem(Cursor cursor) {
        if (avoidDelete) {
            return;
        }

        if (noteStore.isLockedRow(cursor)) {
            deletedCount++;
            return;
        }
        // The row is removed through the store only after both guards above have passed.
        noteStore.delete(cursor);
    }

    /**
     * Appends the setting's name in brackets to the notice, so the user can see which preference
     * blocks deletion.
     */
    public final void showAvoidDeleteNotice() {
        String message = getString(R.string.snack_request_avoidDelete)
                + " [" + getString(R.string.pref_avoidDelete) + "]";
        notifyUser(message, true);
    }

    /**
     * Adds a line to the current database, tags it with baseTag, and returns its id. It returns -1
     * for a null line, an unavailable store, or a new row that cannot be read back. When addItem
     * returns 0 or less, that value is passed on.
     */
    public long insertNote(String line, int baseTag) {
        if (line == null) {
            return -1;
        }

        // The || stops at the first test, so isFull is only called on an available store. The
        // warning dialog alone does not end the call; only the unavailable check below returns.
        if (noteStore.isUnavailable() || noteStore.database.isFull()) {
            String message = getString(R.string.snack_err_exceedLimit1) + "\n"
                    + getString(R.string.snack_err_exceedLimit2);

            String title = getString(R.string.dialog_title_warning);
            createDialog(NoteListActivity.this,
                    android.R.drawable.ic_menu_delete,
                    title, message,
                    null, noOpClickListener, null,
                    true, null);
            hideProgress();
        }

        // isPrimary is true on home lists and goes to setType along with the tag.
        final boolean isPrimary = !isLocked;
        if (noteStore.isUnavailable()) {
            return -1;
        }

        TodoDatabase database = noteStore.database;
        // A line starting with '~' is stored as ignored, the same prefix formatRow adds for
        // trashed rows.
        final boolean isIgnored = (line.length() >= 1 && line.charAt(0) == '~');
        long lastId = database.addItem(line, isIgnored);
        if (lastId <= 0) {
            return lastId;
        }

        Cursor cursor = database.getItemCursor(lastId);
        if (AppUtils.isCursorEmpty(cursor)) {
            return -1;
        }

        noteStore.setType(cursor, baseTag, isPrimary);
        return lastId;
    }

    /**
     * Starts the app's entry activity through an explicit MAIN intent. When the package or class
     * name is blank, nothing is launched.
     */
    public final void launchResolved(ResolveInfo resolveInfo) {
        ActivityInfo activity = resolveInfo.activityInfo;
        String pkgName = activity.packageName;
        String className = activity.name;

        if (!StringUtil.isBlank(pkgName, true) &&
                !StringUtil.isBlank(className, true)) {
            ComponentName componentName = new ComponentName(pkgName, className);
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.setComponent(componentName);
            startActivitySafely(intent);
        }
    }

    /**
     * The digits TimeParser extracts become searchQuery, which callPhone and dialPhone read. Fewer
     * than three digits, or none, only shows an invalid-number notice. checked true asks for
     * confirmation first; runVoiceCommand passes confirmCall, which is loaded from
     * KEY_ASK_CALL_OUT.
     */
    public void callNumber(String answer, boolean checked) {
        TimeParser parser = new TimeParser(this, answer);
        searchQuery = parser.digits;
        if (searchQuery == null || searchQuery.length() < 3) {
            notifyUserRes(R.string.snack_err_invalidPhoneNumber, true);
        } else if (checked) {
            DialogInterface.OnClickListener okListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    callPhone();
                }
            };

            DialogInterface.OnClickListener cancelListener = noOpClickListener;
            String title = getString(R.string.dialog_title_phoneCall);
            createDialog(NoteListActivity.this,
                    android.R.drawable.sym_call_outgoing,
                    title, searchQuery,
                    null, okListener, cancelListener,
                    true, null);
        } else {
            callPhone();
        }
    }

    /**
     * Adjusts the popup or context menu by item position, so the order in menu_popup must match.
     * Positions 0 and 1 show only with the record-audio permission. Position 3 shows only on the
     * home page and 4 only on the recycle page. Position 5's title reads lock or unlock for
     * activeCursor's row. Position 9 shows only on locked lists.
     */
    public final void prepareMenu(Menu menu) {
        if (menu == null) {
            return;
        }

        MenuItem voiceItem = menu.getItem(0);
        MenuItem kbItem = menu.getItem(1);

        boolean hasAudio = checkPermission("android.permission.RECORD_AUDIO", false);
        if (hasAudio) {
            voiceItem.setVisible(true);
            kbItem.setVisible(true);
        } else {
            voiceItem.setVisible(false);
            kbItem.setVisible(false);
        }

        MenuItem recycleItem = menu.getItem(3);
        if (isEditing) {
            recycleItem.setVisible(false);
        } else {
            recycleItem.setVisible(true);
        }

        MenuItem restoreItem = menu.getItem(4);
        if (isEditing) {
            restoreItem.setVisible(true);
        } else {
            restoreItem.setVisible(false);
        }

        if (!AppUtils.isCursorEmpty(activeCursor)) {
            MenuItem lockItem = menu.getItem(5);
            boolean isPrivate = noteStore.isLockedRow(activeCursor);
            if (isPrivate) {
                lockItem.setTitle(R.string.popup_lock_no);
            } else {
                lockItem.setTitle(R.string.popup_lock);
            }
        }

        MenuItem shareItem = menu.getItem(9);
        if (isLocked) {
            shareItem.setVisible(true);
        } else {
            shareItem.setVisible(false);
        }
    }

    /**
     * isPaused is the reading mode flag. refreshList hides the button row, ads area and date while
     * it is set, and updateMenuItems keeps only the reading mode item.
     */
    public final void toggleReadingMode() {
        isPaused = !isPaused;
        refreshList(-1);
    }

    // Add a timer in seconds using the clock application.
    public final void setTimer(int seconds) {
        // A count of 0 or less sends nothing. The clock app receives the app name in brackets plus
        // the last recognised text as the label, and SKIP_UI asks it not to show its own screen.
        String message = "[" + getString(R.string._appName) + "] " + MainActivity.cachedText;
        if (seconds > 0) {
            Intent intent = new Intent("android.intent.action.SET_TIMER")
                    .putExtra("android.intent.extra.alarm.MESSAGE", message)
                    .putExtra("android.intent.extra.alarm.LENGTH", seconds)
                    .putExtra("android.intent.extra.alarm.SKIP_UI", true);
            startActivitySafely(intent);
        }
    }

    /**
     * Valid durations are 1 to 86400 seconds, that is up to one day. For example, 90 passes, while
     * 0 and 90000 fail.
     */
    public final boolean isValidDuration(int second) {
        if (second <= 0) {
            return false;
        }
        return second <= 86400;
    }

    /**
     * Returns false only for ids not handled here. Voice, replace, edit, recycle and delete refuse
     * locked rows. Voice and replace set their mode flag before listening starts.
     */
    public final boolean onMenuAction(int menuId) {
        if (menuId == R.id.action_voice) {
            if (noteStore.isLockedRow(activeCursor)) {
                notifyUserRes(R.string.snack_info_hasLockOne, true);
            } else {
                // isDeleting is set just before listening and is cleared again in onResume.
                isDeleting = true;
                speechInput.toggleListening();
            }
        } else if (menuId == R.id.action_replace) {
            if (noteStore.isLockedRow(activeCursor)) {
                notifyUserRes(R.string.snack_info_hasLockOne, true);
            } else {
                isMoving = true;
                speechInput.toggleListening();
            }
        } else if (menuId == R.id.action_edit) {
            if (noteStore.isLockedRow(activeCursor)) {
                notifyUserRes(R.string.snack_info_hasLockOne, true);
            } else {
                showTextEditor(true);
            }
        } else if (menuId == R.id.action_recycle) {
            if (noteStore.isLockedRow(activeCursor)) {
                notifyUserRes(R.string.snack_info_hasLockOne, true);
            } else {
                noteStore.recycle(activeCursor, isEditing);
                notifyUserRes(R.string.snack_action_recycle, true);
                refreshList(-1);
            }
        } else if (menuId == R.id.action_restore) {
            noteStore.restore(activeCursor, isEditing);
            notifyUserRes(R.string.snack_action_restore, true);
            refreshList(-1);
        } else if (menuId == R.id.action_lock) {
            // Column 4 holds two flags. Values 1 and 3 are in the recycle bin, matching the trash
            // filters in queryCursor, and values 2 and 3 are locked. Locking maps 0 to 2 and 1 to
            // 3, and unlocking maps them back, so the recycle flag is kept either way. For
            // example, a trashed unlocked row (1) locks to 3 and unlocks back to 1. Any value
            // outside 0 to 3 locks to 0. The toggle is skipped entirely when noteStore.isMissing is
            // true for the id.
            long noteId = activeCursor.getInt(0);
            if (!noteStore.isMissing(noteId)) {
                TodoDatabase database = noteStore.database;
                boolean isLockedNote = false;
                if (noteId > 0) {
                    Cursor cursor = database.getItemCursor(noteId);
                    if (cursor != null) {
                        int state = cursor.getInt(4);
                        // The state is read twice from fresh cursors: once to decide between lock
                        // and unlock, and once to compute the new value. Each cursor is closed
                        // before setTrash writes.
                        isLockedNote = state != 0 && state != 1;
                        AppUtils.closeCursor(cursor);
                    }
                }

                if (noteId > 0) {
                    Cursor cursor = database.getItemCursor(noteId);
                    if (cursor != null) {
                        int state = cursor.getInt(4);
                        int newState;
                        if (isLockedNote) {
                            // Unlock: 2 -> 0, 3 -> 1.
                            newState = (state == 1 || state == 3) ? 1 : 0;
                        } else {
                            // Lock: 0 -> 2, 1 -> 3.
                            switch (state) {
                                case 0:
                                case 2:
                                    newState = 2;
                                    break;
                                case 1:
                                case 3:
                                    newState = 3;
                                    break;
                                default:
                                    newState = 0;
                                    break;
                            }
                        }
                        AppUtils.closeCursor(cursor);
                        database.setTrash(noteId, newState);
                    }
                }
            }
            refreshList(-1);

        } else if (menuId == R.id.action_delete) {
            if (avoidDelete) {
                showAvoidDeleteNotice();
            } else if (noteStore.isLockedRow(activeCursor)) {
                notifyUserRes(R.string.snack_info_hasLockOne, true);
            } else {
                String title = getString(R.string.dialog_title_delete);
                String message = getString(R.string.dialog_message_delete);

                DialogInterface.OnClickListener okListener = new ResetPositionListener(NoteListActivity.this);
                DialogInterface.OnClickListener cancelListener = noOpClickListener;
                createDialog(NoteListActivity.this,
                        android.R.drawable.ic_menu_delete,
                        title, message, null,
                        okListener, cancelListener,
                        true, null);
            }
        } else if (menuId == R.id.action_share) {
            // Builds a one-line pageTitles from activeCursor with pageIndex 1. formatRow runs
            // before isDirty is cleared, so on locked lists the marker follows whatever isDirty
            // held from earlier. Locked lists share at once through finishShare(true). Unlocked
            // lists open the options dialog, and formatRow leaves their slot empty.
            selectionMode = 0;
            isSelecting = true;
            isCopying = false;
            lastSelectedId = 0;
            pageIndex = 1;
            initLines(1);
            formatRow(activeCursor, 0);
            isDirty = false;

            if (isLocked) {
                finishShare(true);
            } else {
                showShareOptions(true);
            }
        } else if (menuId == R.id.action_type) {
            showTypeDialog(true);
        } else if (menuId == R.id.action_run) {
            // Offers six actions for the row's text, with nothing preselected (-1).
            // ReminderChoiceListener receives the text and handles the tapped action. Blank text
            // only shows a notice.
            String scheduleText = activeCursor.getString(1);
            if (StringUtil.isBlank(scheduleText, false)) {
                notifyUserRes(R.string.snack_null_text, true);
            } else {
                String[] arrayList = new String[]{
                        getString(R.string.text_action_web),
                        getString(R.string.text_action_youtube),
                        getString(R.string.text_action_map),
                        getString(R.string.text_action_calendar),
                        getString(R.string.text_action_notify),
                        getString(R.string.text_action_alarm)
                };

                DialogInterface.OnClickListener listener = new ReminderChoiceListener(
                        NoteListActivity.this, scheduleText);
                AlertDialog.Builder builder = buildDialogBuilder(this, null,
                        scheduleText, null, null,
                        null, noOpClickListener, true, null);
                if (builder != null) {
                    builder.setSingleChoiceItems(arrayList, -1, listener);
                    showDialogSafely(NoteListActivity.this, builder.create());
                }
            }
        } else {
            return false;
        }
        return true;
    }

    /**
     * Without telephony it dials instead. Otherwise it needs CALL_PHONE: when
     * requestPermissionIfNeeded returns false, the call stops here and onRequestPermissionsResult
     * (request 2) later calls callPhone on grant or dialPhone on denial.
     */
    public final void callPhone() {
        PackageManager packageManager = getPackageManager();
        boolean isTelephony = packageManager.hasSystemFeature(PackageManager.FEATURE_TELEPHONY);
        if (!isTelephony) {
            dialPhone();
            return;
        }

        String uriText = "tel:" + searchQuery;
        Uri uri = Uri.parse(uriText);
        Intent intent = new Intent(Intent.ACTION_CALL, uri);
        if (!requestPermissionIfNeeded("android.permission.CALL_PHONE", 2)) {
            return;
        }

        startActivitySafely(intent);
    }

    /**
     * ACTION_DIAL only opens the dialer with the number filled in, so it needs no call permission.
     * It serves as the fallback for both missing telephony and a denied permission.
     */
    public final void dialPhone() {
        String uriText = "tel:" + searchQuery;
        Uri uri = Uri.parse(uriText);
        Intent intent = new Intent(Intent.ACTION_DIAL, uri);
        startActivitySafely(intent);
    }

    /**
     * Returns the length of the command found in the recognised text, or 0 when none is found. A
     * user-set command wins; when it is empty, the built-in one is tried. For example, with text
     * 'timer 5 minutes', an empty edited command and a built-in 'timer' gives 5, so
     * extractArgument skips the first 5 characters.
     */
    public final int matchCommand(String editedCmd, String setupCmd) {
        String cleaned = MainActivity.cachedText;
        if (cleaned == null || cleaned.length() == 0) {
            return 0;
        }

        int matchCount = 0;
        if (editedCmd.length() == 0) {
            boolean matchedCmd = matchesCommand(setupCmd);
            if (matchedCmd) {
                matchCount = setupCmd.length();
            }
        } else if (matchesCommand(editedCmd)) {
            matchCount = editedCmd.length();
        }
        return matchCount;
    }

    /**
     * Replaces pageTitles with size empty strings, so formatRow can set lines by index. Slots
     * still empty are dropped by joinLines.
     */
    public final void initLines(int size) {
        pageTitles = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            pageTitles.add("");
        }
    }

    /**
     * Searches the home database with the given tag: handleVoiceSearch passes 0 for home notes and
     * 1 for recycled ones. It returns column 0 of the first result, or -1 when search returns
     * null. The database is closed on both paths.
     */
    public final long findNoteId(String lastVoiceCmd, int baseTag) {
        TodoDatabase highestDB = new TodoDatabase(NoteListActivity.this, "voiceNotes16_home.db", NotesActivity.lastSortMode);
        Cursor cursor = highestDB.search(lastVoiceCmd, 0, baseTag);
        if (cursor == null) {
            highestDB.close();
            return -1;
        }

        long id = cursor.getInt(0);
        AppUtils.closeCursor(cursor);
        highestDB.close();
        return id;
    }

    /**
     * Must run before any view is used. setTheme only affects views inflated afterwards, so both
     * theme calls come before setContentView. The colour theme is set first and the font-size
     * theme second, and the default colour code 23 matches the primary-colour case in themeColor.
     */
    public void applyTheme() {
        // Set theme color.
        String prefKey = getString(R.string.KEY_themeColor);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        int sectionCode = prefs.getInt(prefKey, 23);

        int resID = DisplayUtil.themeForColor(sectionCode);
        try {
            setTheme(resID);
        } catch (Exception ignored) {
        }

        // Set theme text size.
        sectionCode = MainActivity.getFontSizeCode(this);
        resID = DisplayUtil.themeForFontSize(sectionCode);
        try {
            setTheme(resID);
        } catch (Exception ignored) {
        }

        setContentView(R.layout.activity_main);
        actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);

            if (!isLocked) {
                ((ToolbarWrapper) actionBar).toolbar.setNavigationIconRes(R.drawable.ic_menu);
            }
        }

        listView = findViewById(R.id.main_listView);
        drawerListView = findViewById(R.id.trash_listView);
        progressBar = findViewById(R.id.progressBar);
        // The listeners set below give each button its tap and long-press action:
        // select all or reverse, copy or share, voice or keyboard, paste or reading mode, and
        // delete or confirmed delete.
        selectAllButton = findViewById(R.id.imageView_selectAll);
        copyButton = findViewById(R.id.imageView_copy);
        voiceButton = findViewById(R.id.imageView_voice);
        pasteButton = findViewById(R.id.imageView_paste);
        deleteButton = findViewById(R.id.imageView_del);

        // Both lists share the item listener and the context menu, so the same actions work on
        // either page.
        listView.setOnItemClickListener(itemClickListener);
        drawerListView.setOnItemClickListener(itemClickListener);
        selectAllButton.setOnClickListener(selectAllListener);
        copyButton.setOnClickListener(copyListener);
        voiceButton.setOnClickListener(voiceListener);
        pasteButton.setOnClickListener(pasteListener);
        deleteButton.setOnClickListener(deleteListener);
        selectAllButton.setOnLongClickListener(reverseLongListener);
        copyButton.setOnLongClickListener(shareLongListener);
        voiceButton.setOnLongClickListener(keyboardLongListener);
        pasteButton.setOnLongClickListener(readingLongListener);
        deleteButton.setOnLongClickListener(deleteLongListener);

        registerForContextMenu(listView);
        registerForContextMenu(drawerListView);
        progressBar.setVisibility(View.GONE);

        this.pendingTitle = getString(R.string._appName);
        setupNavigation();

        // The drawer hider is built after setupNavigation. onKeyDown, onOptionsItemSelected and
        // onPrepareOptionsMenu all use it.
        drawerHider = new DrawerAutoHider((NoteListActivity) AppUtils.findActivity(this),
                (DrawerLayout) findViewById(R.id.navigation_main),
                (NavigationView) findViewById(R.id.nav_view));

        viewFlipper = findViewById(R.id.flipper);
        viewFlipper.setOnTouchListener(touchListener);
        setTouchEnabled(true);
        // touchListener calls gestureDetector, which is only created here. No touch can arrive
        // before this method returns, because it runs on the UI thread.
        gestureDetector = new GestureDetector(this, new GestureHandler());
    }

    /**
     * Builds the first-run example notes into helpText. Each string is paired with the marker at
     * the same index of typeArray, so the two arrays must keep the same length, since the loop
     * runs by catIDArray.length. home_example_11 is added last with only a newline.
     * showUncategorized(false) then hands the bracketed label to addLine.
     */
    public final void showExamples() {
        final int catIDArray[] = new int[]{
                R.string.home_example_0,
                R.string.home_example_72,
                R.string.home_example_62,
                R.string.home_example_52,
                R.string.home_example_41,
                R.string.home_example_32,
                R.string.home_example_31
        };
        final char typeArray[] = new char[]{
                '!',
                '%',
                '@',
                '#',
                '$',
                '$',
                '*'
        };

        StringBuilder builder = new StringBuilder();
        for (int index = 0; index < catIDArray.length; index++) {
            HelpTextPrepender.appendStringThenSeparated(
                    this, catIDArray[index], builder, "\n", typeArray[index]);
        }

        StringBuilder sumBuilder = builder.append(getString(R.string.home_example_11)).append("\n");
        helpText = sumBuilder.toString();
        showUncategorized(false);
    }

    /**
     * Runs only when the default locale is Chinese as used in Taiwan. The directory line starts
     * helpText and is passed as the first separator. Each command example follows with the '*'
     * marker. onCreate calls this before showExamples, which then replaces helpText.
     */
    public final void showTaiwanExamples() {
        Locale locale = Locale.getDefault();
        String language = locale.getLanguage();
        String country = locale.getCountry();
        final boolean isTaiwan = language.equalsIgnoreCase("zh") &&
                country.equalsIgnoreCase("TW");
        if (!isTaiwan) {
            return;
        }

        helpText = getString(R.string.cmdEx_dir) + "\n";
        StringBuilder builder = new StringBuilder();
        HelpTextAppender.appendSeparatedString(builder, helpText,
                '*', this, R.string.cmd_qr);
        HelpTextAppender.appendSeparatedString(builder, "\n",
                '*', this, R.string.cmdEx_timer);
        HelpTextAppender.appendSeparatedString(builder, "\n",
                '*', this, R.string.cmdEx_alarm);
        HelpTextAppender.appendSeparatedString(builder, "\n",
                '*', this, R.string.cmdEx_youtube);
        HelpTextAppender.appendSeparatedString(builder, "\n",
                '*', this, R.string.cmdEx_start);
        HelpTextAppender.appendSeparatedString(builder, "\n",
                '*', this, R.string.cmdEx_remember);
        HelpTextAppender.appendSeparatedString(builder, "\n",
                '*', this, R.string.cmdEx_search);
        HelpTextAppender.appendSeparatedString(builder, "\n",
                '*', this, R.string.cmdEx_phone);
        HelpTextAppender.appendSeparatedString(builder, "\n",
                '*', this, R.string.cmdEx_map);
        HelpTextAppender.appendSeparatedString(builder, "\n",
                '*', this, R.string.cmdEx_desc);
        StringBuilder sumBuilder = builder.append("\n");
        helpText = sumBuilder.toString();
        showUncategorized(false);
    }

    public void hideProgress() {
        progressBar.setVisibility(View.GONE);
    }

    /**
     * Requeries the current page and rebinds it. The three cursor fields rotate: the oldest,
     * pageCursor, is closed, pageCursor takes noteCursor, noteCursor takes listCursor, and
     * listCursor gets the new query. The cursor the adapter showed until now is therefore still
     * open when swapCursor replaces it, and onDestroy closes all three.
     */
    public void refreshList(int scrollIndex) {
        if (pageCursor != null) {
            AppUtils.closeCursor(pageCursor);
        }

        pageCursor = noteCursor;
        noteCursor = listCursor;
        listCursor = queryCursor(false);
        // An empty page returns before rebinding, leaving the adapter, toolbar and buttons as they
        // were.
        if (listCursor == null) {
            return;
        }

        if (listAdapter != null) {
            listAdapter.swapCursor(listCursor);
            // selectedPos takes scrollIndex, and every call here passes -1.
            listAdapter.selectedPos = scrollIndex;
        } else {

            String[] from = new String[]{"item", "childNum"};
            int keyTitle = R.id.textView, keyDesc = R.id.textView_childNum;
            int[] to = new int[]{keyTitle, keyDesc};

            // The adapter is built once. isLocked and isEditing are copied into it only at this
            // point, and later redraws only swap its cursor.
            NoteListAdapter adapter = new NoteListAdapter(this,
                    R.layout.list_row, listCursor, from, to, R.id.imageView_head);
            listAdapter = adapter;

            NoteListActivity activity = (NoteListActivity) AppUtils.findActivity(this);
            adapter.ownerActivity = activity;
            adapter.listActivity = this;
            adapter.noteStore = noteStore;
            adapter.showLockedStyle = isLocked;
            adapter.recycleMode = isEditing;
            adapter.selectedPos = -1;
            listAdapter.selectedPos = scrollIndex;
        }

        // Set the adapter to enable drag-n-drop listener.
        DragNDropListView currentListView = (DragNDropListView) (isEditing ? drawerListView : listView);
        Parcelable state = currentListView.onSaveInstanceState();
        currentListView.setDragNDropAdapter(listAdapter);
        currentListView.onRestoreInstanceState(state);

        if (isEditing) {
            if (actionBar != null) {
                final String DIV = " (";

                String title = (isLocked) ? getString(R.string.snack_at_recycleChild) :
                        getString(R.string.snack_at_recycleHome);
                // With the count setting on, the title gets the adapter's row count appended, for
                // example ' (12)' for 12 rows.
                if (showTitleCount) {
                    title += DIV + listAdapter.getCount() + ")";
                }
                ((ToolbarWrapper) actionBar).toolbar.setTitle(title);
                voiceButton.setImageResource(android.R.drawable.ic_menu_rotate);
                copyButton.setVisibility(View.INVISIBLE);
                pasteButton.setVisibility(View.INVISIBLE);

                updateMenuItems();
            }
        } else {
            if (actionBar != null) {
                final String DIV = " (";

                String title = currentFilter;
                if (showTitleCount) {
                    title += DIV + listAdapter.getCount() + ")";
                }
                ((ToolbarWrapper) actionBar).toolbar.setTitle(title);
                voiceButton.setImageResource(R.mipmap.voice128);
                copyButton.setVisibility(View.VISIBLE);
                pasteButton.setVisibility(View.VISIBLE);

                updateMenuItems();
            }
        }

        if (isPaused) {
            findViewById(R.id.button_row).setVisibility(View.GONE);
        } else {
            findViewById(R.id.button_row).setVisibility(View.VISIBLE);
        }

        if (isPaused || shouldSkipAds()) {
            findViewById(R.id.coordinator_for_snack).setVisibility(View.GONE);
        } else {
            findViewById(R.id.coordinator_for_snack).setVisibility(View.VISIBLE);
        }

        TextView dateTextView = findViewById(R.id.textView_date);
        if (isPaused) {
            dateTextView.setVisibility(View.GONE);
        } else if (!showDate) {
            dateTextView.setVisibility(View.GONE);
        } else {
            dateTextView.setVisibility(View.VISIBLE);

            // The pattern gives month/day, two spaces, then the short weekday name in the default
            // locale.
            SimpleDateFormat sdf = new SimpleDateFormat("MM/dd  E", Locale.getDefault());
            Date date = new Date(System.currentTimeMillis());
            String text = sdf.format(date);
            dateTextView.setText(text);
            dateTextView.setTextSize(MainActivity.getFontSizeCode(this));
        }

        listView.setBackgroundColor(getColorCompat(R.color.main_list_view));
        drawerListView.setBackgroundColor(themeColor(0));

        moneyTextView = findViewById(R.id.textView_money);
        // Shown only on locked home pages that have rows, outside reading mode. Column 5 is summed
        // over the first pageCount rows: checkedCount adds every positive price, and totalCount
        // adds only those of selected rows. For example, prices 30 (selected), 20 and 0 show
        // '30/50'. A zero sum hides the view.
        if (!isLocked || isEditing || listAdapter.getCount() == 0 || isPaused) {
            moneyTextView.setVisibility(View.GONE);
        } else {
            totalCount = checkedCount = 0;
            Cursor cursor = selectedCursor();
            if (cursor != null) {
                for (int i = 0; i < pageCount; i++) {
                    if (cursor.moveToPosition(i)) {
                        int price = cursor.getInt(5);
                        int selectMode = cursor.getInt(3);

                        if (price > 0) {
                            checkedCount += price;
                            if (selectMode > 0) totalCount += price;
                        }
                    }
                }
            }

            if (checkedCount <= 0) {
                moneyTextView.setVisibility(View.GONE);
            } else {
                String text = StringUtils.joinWith("" + totalCount, "/", "" + checkedCount);
                moneyTextView.setVisibility(View.VISIBLE);
                moneyTextView.setText(text);
                moneyTextView.setTextSize(MainActivity.getFontSizeCode(this));
            }
        }

        // Listeners are attached again on every redraw, so both lists keep the swipe detector.
        setTouchEnabled(true);
    }

    /**
     * Maps the KEY_themeColor code to a colour resource and returns it with a new alpha. Codes 1
     * to 22 and 24 to 26 pick a palette entry, 23 (also the default) picks the primary colour, and
     * anything else picks color27_A000. refreshList uses fade 0 for the recycle list background.
     */
    public int themeColor(int fade) {
        int sectionCode;
        String prefKey = getString(R.string.KEY_themeColor);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        sectionCode = prefs.getInt(prefKey, 23);

        int colorLevel, color;
        switch (sectionCode) {
            case 1:
                colorLevel = R.color.color27_A001;
                break;

            case 2:
                colorLevel = R.color.color27_A002;
                break;

            case 3:
                colorLevel = R.color.color27_A010;
                break;

            case 4:
                colorLevel = R.color.color27_A011;
                break;

            case 5:
                colorLevel = R.color.color27_A012;
                break;

            case 6:
                colorLevel = R.color.color27_A020;
                break;

            case 7:
                colorLevel = R.color.color27_A021;
                break;

            case 8:
                colorLevel = R.color.color27_A022;
                break;

            case 9:
                colorLevel = R.color.color27_A100;
                break;

            case 10:
                colorLevel = R.color.color27_A101;
                break;

            case 11:
                colorLevel = R.color.color27_A102;
                break;

            case 12:
                colorLevel = R.color.color27_A110;
                break;

            case 13:
                colorLevel = R.color.color27_A111;
                break;

            case 14:
                colorLevel = R.color.color27_A112;
                break;

            case 15:
                colorLevel = R.color.color27_A120;
                break;

            case 16:
                colorLevel = R.color.color27_A121;
                break;

            case 17:
                colorLevel = R.color.color27_A122;
                break;

            case 18:
                colorLevel = R.color.color27_A200;
                break;

            case 19:
                colorLevel = R.color.color27_A201;
                break;

            case 20:
                colorLevel = R.color.color27_A202;
                break;

            case 21:
                colorLevel = R.color.color27_A210;
                break;

            case 22:
                colorLevel = R.color.color27_A211;
                break;

            case 24:
                colorLevel = R.color.color27_A220;
                break;

            case 25:
                colorLevel = R.color.color27_A221;
                break;

            case 26:
                colorLevel = R.color.color27_A222;
                break;

            case 23:
                colorLevel = R.color.colorPrimary;
                break;

            default:
                colorLevel = R.color.color27_A000;
                break;
        }

        // The colour's own alpha is masked off and replaced: fade 0 gives 0x0A, 2 gives 0x22, and
        // 1 gives 0x40. Any other fade leaves alpha 0, which is fully transparent. For example,
        // 0xFF336699 with fade 0 returns 0x0A336699.
        color = getColorCompat(colorLevel) & 0x00FFFFFF;

        if (fade == 0) {
            color |= 0x0A000000;
        } else if (fade == 2) {
            color |= 0x22000000;
        } else if (fade == 1) {
            color |= 0x40000000;
        }

        return color;
    }

    /**
     * Returns the adapter's whole cursor, not just the selected rows, or null when there is no
     * adapter or the cursor is empty. Callers test column 3 themselves for selection.
     */
    public final Cursor selectedCursor() {
        if (listAdapter == null) {
            return null;
        }

        Cursor cursor = listAdapter.getCursor();
        if (AppUtils.isCursorEmpty(cursor)) {
            return null;
        }

        return cursor;
    }

    /**
     * allRows true reads every row whatever its trash state. Otherwise the filter follows
     * the page shown: values 1 and 3 on the recycle page, 0 and 2 on the home page. pageCount
     * always ends as the returned cursor's row count, or 0 when null is returned.
     */
    public Cursor queryCursor(boolean allRows) {
        Cursor cursor;
        if (noteStore.isUnavailable()) {
            cursor = null;
        } else if (allRows) {
            cursor = noteStore.database.queryAll();
        } else {
            final String whereStmt = isEditing ? "trash = 1 OR trash = 3" : "trash = 0 OR trash = 2";
            cursor = noteStore.database.queryWhere(whereStmt);
        }

        // An empty cursor is closed here before null is returned, so callers only need to close
        // non-null results.
        if (AppUtils.isCursorEmpty(cursor)) {
            AppUtils.closeCursor(cursor);
            pageCount = 0;
            return null;
        }
        pageCount = cursor.getCount();
        return cursor;
    }

    /**
     * Counts rows whose column 3 flag is above 0. It moves the cursor and leaves it on the last
     * row it could reach.
     */
    public final int countSelected(Cursor cursor) {
        int selectedCount = 0;
        for (int i = 0; i < cursor.getCount(); i++) {
            if (cursor.moveToPosition(i)) {
                int selectMode = cursor.getInt(3);
                if (selectMode > 0) {
                    selectedCount++;
                }
            }
        }

        return selectedCount;
    }

    /**
     * Accepts either the localized minute word or the English 'minute' anywhere in the text. Empty
     * text is never a minute unit.
     */
    public final boolean isMinuteUnit(String numberText) {
        if (numberText.length() == 0) {
            return false;
        }
        String timeM = getString(R.string.cmdMsg_timerM);
        boolean matched = StringUtil.containsText(numberText, timeM)
                || StringUtil.containsText(numberText, "minute");
        return matched;
    }

    /**
     * Same test as isMinuteUnit, for the localized second word or 'second'.
     */
    public final boolean isSecondUnit(String numberText) {
        if (numberText.length() == 0) {
            return false;
        }
        String timeS = getString(R.string.cmdMsg_timerS);
        boolean matched = StringUtil.containsText(numberText, timeS)
                || StringUtil.containsText(numberText, "second");
        return matched;
    }

    /**
     * Returns the recognised text after the first matchCount characters. When nothing follows the
     * command, it shows a failure toast and returns null. The length checks require at least one
     * character after it: text of length 5 with matchCount 5 fails, and length 12 passes. An empty
     * substring result is also treated as nothing.
     */
    public final String extractArgument(int matchCount) {
        int commandLen = MainActivity.cachedText.length();

        String contentText = null;
        if (matchCount != 0 && commandLen != 0 &&
                commandLen >= matchCount && commandLen != matchCount) {
            contentText = StringUtil.substring(MainActivity.cachedText, matchCount, -1);
            if (contentText != null && contentText.length() == 0) {
                contentText = null;
            }
        }
        if (contentText == null) {
            showToastRes(R.string.cmdMsg_fail);
        }

        return contentText;
    }

    /**
     * The test is containment, not position, so a command word found anywhere in the text counts
     * as a match.
     */
    public final boolean matchesCommand(String command) {
        if (command == null || command.length() == 0) {
            return false;
        }
        return StringUtil.containsText(MainActivity.cachedText, command, true);
    }

    /**
     * Tries the command families in a fixed order and handles the first match: remember, start,
     * phone, map, direct map, timer, YouTube, alarm, web search, QR, then text search. Because
     * matching is by containment, text containing two command words runs the earlier one. It
     * returns false for empty text or no match.
     */
    public boolean runVoiceCommand() {
        if (MainActivity.cachedText == null) {
            return false;
        }

        if (MainActivity.cachedText.length() == 0) {
            return false;
        }

        int matchCount;

        // Checks rememberCmd.
        matchCount = matchCommand(rememberCmd, getString(R.string.cmd_remember));

        // The remember command shows the whole recognised text as a toast and as a notification,
        // and matches even with no text after it.
        if (matchCount == 0) {
        } else {
            MainActivity.showToast(this, MainActivity.cachedText);
            showNotification(MainActivity.cachedText);
            return true;
        }

        // Checks startCmd.
        matchCount = matchCommand(startCmd, getString(R.string.cmd_start));

        if (matchCount == 0) {
        } else {
            MainActivity.showToast(this, MainActivity.cachedText);
            // The spoken name is matched against launcher app labels. A case-insensitive exact
            // label match is tried on all apps first, then any label containing the name, and the
            // first hit is launched. No match shows a not-found toast. A matched start command
            // returns true either way.
            String packageName = extractArgument(matchCount);
            if (packageName != null) {
                PackageManager packageManager = getPackageManager();
                Intent mainIntent = new Intent(Intent.ACTION_MAIN);
                mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                List<ResolveInfo> pkgAppsList = null;
                try {
                    pkgAppsList = packageManager.queryIntentActivities(mainIntent, 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (pkgAppsList != null) {
                    for (ResolveInfo resolveInfo : pkgAppsList) {
                        String appName = resolveInfo.loadLabel(packageManager).toString();
                        if (StringUtil.isBlank(appName, false)) {
                            continue;
                        }
                        if (appName.equalsIgnoreCase(packageName)) {
                            launchResolved(resolveInfo);
                            return true;
                        }
                    }

                    for (ResolveInfo resolveInfo : pkgAppsList) {
                        String appName = resolveInfo.loadLabel(packageManager).toString();
                        if (StringUtil.isBlank(appName, false)) {
                            continue;
                        }
                        if (StringUtil.containsText(appName, packageName)) {
                            launchResolved(resolveInfo);
                            return true;
                        }
                    }

                    String fullText = getString(R.string.cmdMsg_NF) + ": " + packageName;
                    MainActivity.showToast(this, fullText);
                }
            }
            return true;
        }

        // Checks phoneCmd.
        matchCount = matchCommand(phoneCmd, getString(R.string.cmd_phone));

        if (matchCount == 0) {
        } else {
            MainActivity.showToast(this, MainActivity.cachedText);

            String numberName = extractArgument(matchCount);
            if (numberName != null) {
                String searchText = null;
                // Searches every home row's child database, whatever the row's trash state. It
                // takes rows with time = 3 whose text contains the spoken name and whose column 4
                // value isTrashed rejects. The whole text of the first hit goes to callNumber,
                // which extracts the digits.
                TodoDatabase highestDB = new TodoDatabase(NoteListActivity.this, "voiceNotes16_home.db", NotesActivity.lastSortMode);
                Cursor highestCursor = highestDB.queryAll();

                if (highestCursor != null) {
                    highestCursor.moveToFirst();
                    int count = highestCursor.getCount();
                    for (int i = 0; i < count; i++) {
                        int childNum = highestCursor.getInt(6);

                        TodoDatabase childDB = new TodoDatabase(NoteListActivity.this,
                                dbName(childNum), NotesActivity.lastSortMode);
                        // A child without an open database counts as no match, and the search
                        // moves on to the next home row.
                        if (childDB.database == null) {
                            searchText = null;
                        } else if (numberName.length() == 0) {
                            searchText = null;
                        } else {
                            Cursor childCursor = childDB.database.query("todo", childDB.COLUMNS,
                                    "time = 3", null, null, null, null);
                            childCursor.moveToFirst();
                            int rowCount = childCursor.getCount();
                            for (int index2 = 0; index2 < rowCount; index2++) {
                                String noteText = childCursor.getString(1);
                                int trashFlag = childCursor.getInt(4);
                                if (noteText != null
                                        && StringUtil.containsText(noteText, numberName)
                                        && !TodoDatabase.isTrashed(trashFlag)) {
                                    searchText = noteText;
                                    break;
                                }
                                childCursor.moveToNext();
                            }
                            childCursor.close();
                        }
                        childDB.close();

                        // The first child database with a match stops the search over home rows.
                        if (searchText != null) {
                            break;
                        }
                        highestCursor.moveToNext();
                    }

                    AppUtils.closeCursor(highestCursor);
                    highestDB.close();
                } else {
                    highestDB.close();
                }

                if (searchText == null) {
                    String fullText = getString(R.string.cmdMsg_NF) + ": " + numberName;
                    MainActivity.showToast(this, fullText);
                } else {
                    callNumber(searchText, confirmCall);
                }
            }
            return true;
        }

        // Checks mapCmd.
        matchCount = matchCommand(mapCmd, getString(R.string.cmd_map));

        if (matchCount == 0) {
        } else {
            MainActivity.showToast(this, MainActivity.cachedText);

            String addressStr = extractArgument(matchCount);
            if (addressStr != null) {
                openMap(addressStr, false);
            }
            return true;
        }

        // Checks the direct map command.
        matchCount = matchCommand(getString(R.string.cmd_mapDirect), getString(R.string.cmd_mapDirect));

        if (matchCount == 0) {
        } else {
            MainActivity.showToast(this, MainActivity.cachedText);

            String addressStr = extractArgument(matchCount);
            if (addressStr != null) {
                openMap(addressStr, true);
            }
            return true;
        }

        // Checks timerCmd.
        matchCount = matchCommand(timerCmd, getString(R.string.cmd_timer));

        if (matchCount == 0) {
        } else {
            MainActivity.showToast(this, MainActivity.cachedText);

            String numberName = extractArgument(matchCount);
            if (numberName != null) {
                boolean done = false;
                // TimeParser reads the whole recognised text, not only the part after the command.
                // When getKind() is 5, hour and minute are read as a pair whose units follow the
                // spoken words. No unit word gives hours only. A second word alone gives hours and
                // seconds. Both words give minutes and seconds. A minute word alone gives hours
                // and minutes.
                TimeParser parser = new TimeParser(this, MainActivity.cachedText);
                if (parser.getKind() == 5) {
                    int hour, minute, second;
                    boolean isMinute = isMinuteUnit(numberName);
                    boolean isSecond = isSecondUnit(numberName);
                    if (!isMinute && !isSecond) {
                        hour = parser.hour;
                        minute = 0;
                        second = 0;
                    } else if (!isMinute || isSecond) {
                        if (!isMinute) {
                            hour = parser.hour;
                            minute = 0;
                            second = parser.minute;
                        } else {
                            hour = 0;
                            minute = parser.hour;
                            second = parser.minute;
                        }
                    } else {
                        hour = parser.hour;
                        minute = parser.minute;
                        second = 0;
                    }

                    // Limits: hours 0 to 120, minutes 0 to 1440 (24 * 60), seconds 0 to 86400, as
                    // each branch above sets one part to 0; together they must come to more than 0.
                    boolean isValidHour = hour >= 0 && hour <= 120;
                    boolean isValidMinute = minute >= 0 && minute <= 24 * 60;
                    boolean isValidSecond = second == 0 ? hour + minute > 0 : isValidDuration(second);
                    if (isValidHour && isValidMinute && isValidSecond) {
                        // For example, both words with values 2 and 30 give 0 hours, 2 minutes and
                        // 30 seconds, so the timer is set to 150 seconds.
                        int totalSecond = hour * 3600 + minute * 60 + second;
                        setTimer(totalSecond);
                        done = true;
                    } else {
                        String fullText = getString(R.string.cmdMsg_timerExceed) + ":" + hour;
                        MainActivity.showToast(this, fullText);
                        done = false;
                    }
                }

                // If the pair path set nothing, parser.number is tried by unit: a second word as 1
                // to 86400 seconds, a minute word as 1 to 1440 minutes, and an hour word as 1 to
                // 120 hours. A failed range shows a toast but lets the next step run. For example,
                // 90 with a second word sets 90 seconds.
                if (!done) {
                    if (isSecondUnit(numberName)) {
                        int second = parser.number;
                        if (isValidDuration(second)) {
                            setTimer(second);
                            done = true;
                        } else {
                            String fullText = getString(R.string.cmdMsg_timerExceed) + ":" + second;
                            MainActivity.showToast(this, fullText);
                            done = false;
                        }
                    }
                }
                if (!done) {
                    if (isMinuteUnit(numberName)) {
                        int minute = parser.number;
                        if (minute > 0 && minute <= 24 * 60) {
                            setTimer(minute * 60);
                            done = true;
                        } else {
                            String fullText = getString(R.string.cmdMsg_timerExceed) + ":" + minute;
                            MainActivity.showToast(this, fullText);
                            done = false;
                        }
                    }
                }
                if (!done) {
                    if (numberName.length() == 0) {
                    } else {
                        boolean useHour = StringUtil.containsText(numberName,
                                getString(R.string.cmdMsg_timerH));
                        boolean enUS = StringUtil.containsText(numberName, "hour");
                        useHour = useHour || enUS;

                        if (!useHour) {
                        } else {
                            int hour = parser.number;
                            if (hour > 0 && hour <= 120) {
                                setTimer(hour * 3600);
                                done = true;
                            } else {
                                String fullText = getString(R.string.cmdMsg_timerExceed) + ":" + hour;
                                MainActivity.showToast(this, fullText);
                                done = false;
                            }
                        }
                    }
                }

                // The last step treats the bare number as seconds. Only if that is also invalid is
                // the general failure toast shown.
                if (!done) {
                    int rawSecond = parser.number;
                    done = isValidDuration(rawSecond);
                    if (done) {
                        setTimer(rawSecond);
                    }
                }

                if (!done) {
                    String fullText = getString(R.string.cmdMsg_fail) + ": " + MainActivity.cachedText;
                    MainActivity.showToast(this, fullText);
                }
            }
            return true;
        }

        // Checks youtubeCmd.
        matchCount = matchCommand(youtubeCmd, getString(R.string.cmd_youtube));

        if (matchCount == 0) {
        } else {
            MainActivity.showToast(this, MainActivity.cachedText);

            String searchText = extractArgument(matchCount);
            if (searchText != null) {
                searchYoutube(searchText);
            }
            return true;
        }

        // Checks alarmCmd.
        matchCount = matchCommand(alarmCmd, getString(R.string.cmd_alarm));

        if (matchCount == 0) {
        } else {
            MainActivity.showToast(this, MainActivity.cachedText);

            // done starts true, so a missing argument still ends the search here. Only an argument
            // without a time (kind not 5) lets the later commands be tried. The text left after
            // the time becomes the alarm label, or the app name when nothing is left.
            boolean done = true;
            String contentText = extractArgument(matchCount);
            if (contentText != null) {
                TimeParser parser = new TimeParser(this, contentText);
                if (parser.getKind() != 5) {
                    // No time found: the remaining commands are still checked.
                    done = false;
                } else {
                    int hour = parser.hour;
                    int minute = parser.minute;
                    String message = parser.getRemainder();
                    if (message == null || message.length() == 0) {
                        message = getString(R.string._appName);
                    }
                    setAlarm(message, hour, minute);
                }
            }
            if (done) {
                return true;
            }
        }

        // Checks searchWebCmd.
        matchCount = matchCommand(searchWebCmd, getString(R.string.cmd_searchWeb));

        if (matchCount == 0) {
        } else {
            MainActivity.showToast(this, MainActivity.cachedText);

            String searchText = extractArgument(matchCount);
            if (searchText != null) {
                webSearch(searchText);
            }
            return true;
        }

        // Checks qrCmd.
        int cmdResId = R.string.cmd_qr;
        matchCount = matchCommand(qrCmd, getString(cmdResId));

        if (matchCount == 0) {
        } else {
            // The QR command needs no argument and starts the scanner at once.
            qrScanner.startScan();
            return true;
        }

        // Checks text search command.
        cmdResId = R.string.cmd_searchText;
        // The text-search and direct-map commands use only their resource string, with no user-set
        // alternative.
        matchCount = matchCommand(getString(cmdResId), getString(cmdResId));

        if (matchCount == 0) {
        } else {
            String voiceCmd = extractArgument(matchCount);
            if (voiceCmd != null) {
                handleVoiceSearch(voiceCmd);
            }
            return true;
        }

        return false;
    }

    /**
     * Works on home lists only. Home-page notes are tried first: a search of the home database
     * with tag 0, then content search through child databases in trash states 0 and 2. A hit shows
     * the home page. Then the same runs with tag 1 and states 1 and 3, and a hit shows the recycle
     * page. The found row stays in activeCursor for onSearchDone.
     */
    public final void handleVoiceSearch(String lastVoiceCmd) {
        if (isLocked) {
            return;
        }

        if (lastVoiceCmd == null || lastVoiceCmd.length() == 0) {
            return;
        }

        // activeCursor is cleared first, so a row left from an earlier tap is not taken as a
        // search result.
        activeCursor = null;
        if (activeCursor == null && lastVoiceCmd.length() != 0) {
            long id = findNoteId(lastVoiceCmd, 0);
            if (id > 0) {
                activeCursor = noteStore.getRowById(id);
            } else {
                activeCursor = searchByText(lastVoiceCmd, false);
            }
        }
        if (activeCursor != null) {
            MainActivity.showToast(this, lastVoiceCmd);
            showHomePage();
            onSearchDone();
            return;
        }


        if (activeCursor == null && lastVoiceCmd.length() != 0) {
            long id = findNoteId(lastVoiceCmd, 1);
            if (id > 0) {
                activeCursor = noteStore.getRowById(id);
            } else {
                activeCursor = searchByText(lastVoiceCmd, true);
            }
        }
        if (activeCursor != null) {
            MainActivity.showToast(this, lastVoiceCmd);
            showRecyclePage();
            onSearchDone();
            return;
        }

        String fullText = getString(R.string.cmdMsg_NF) + ":" + lastVoiceCmd;
        MainActivity.showToast(this, fullText);
    }

    /**
     * Needs the row that onCreateContextMenu loaded. Ids that onMenuAction does not handle go to
     * the superclass.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        if (activeCursor == null) {
            return false;
        }

        if (onMenuAction(item.getItemId())) {
            return true;
        }
        return super.onContextItemSelected(item);
    }

    /**
     * Order matters here. applyTheme inflates the layout before the ad container is looked up, and
     * the store and its database are built before onResume's first refreshList reads them.
     * lastSortMode is set to 600, and the same value is passed to the store's database.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        applyTheme();
        initBilling();

        String unitId = isLocked ? getString(R.string.admob_unit_id_child)
                : getString(R.string.admob_unit_id_home);
        LinearLayout adLayout = findViewById(R.id.ad_banner);
        if (adLayout != null) {
            // The banner is added only when isAdExempt(true) is false, and its view is built only
            // when the host has both a context and a unit id. Locked lists use the child unit id.
            if (isAdExempt(true)) {
                adLayout.setVisibility(View.GONE);
            } else {
                adLayout.setVisibility(View.VISIBLE);
                BannerAdHost bannerHost = new BannerAdHost(this, adLayout, unitId);
                if (bannerHost.context != null && bannerHost.adUnitId != null) {
                    adLayout.setVisibility(View.VISIBLE);
                    bannerHost.initializeAds();
                    bannerHost.bannerView = new AdView(bannerHost.context);
                    bannerHost.bannerView.setAdSize(AdSize.BANNER);
                    bannerHost.bannerView.setAdUnitId(bannerHost.adUnitId);
                    adLayout.addView(bannerHost.bannerView);
                    AdRequest.Builder requestBuilder = new AdRequest.Builder();
                    AdRequest request = new AdRequest(requestBuilder);
                    bannerHost.bannerView.loadAd(request);
                    bannerHost.bannerView.setAdListener(bannerHost.eventListener);
                }
            }
        }

        // The interstitial is prepared only on home lists, and only when shouldSkipAds is false.
        if (!isLocked && !shouldSkipAds()) {
            String groupUnitId = getString(R.string.admob_unit_id_inter);
            InterstitialAdHost host = new InterstitialAdHost(this, groupUnitId);
            interstitialHost = host;
            host.initializeAds();
            AdRequest.Builder requestBuilder = new AdRequest.Builder();
            AdRequest request = new AdRequest(requestBuilder);
            InterstitialAd.load(host.context, host.adUnitId, request, host.loadCallback);
            InterstitialAd interstitialAd = host.interstitialAd;
            if (interstitialAd != null) {
                interstitialAd.setFullScreenContentCallback(host.adEventListener);
            }
        }

        speechInput = new SpeechInput((NoteListActivity) AppUtils.findActivity(this), this, 2);
        qrScanner = new QrScanner((NoteListActivity) AppUtils.findActivity(this), this);
        initHelpers();
        NotesActivity.lastSortMode = 600;

        noteStore = new NoteStore(this);
        noteStore.database = new TodoDatabase(this, dbFileName, 600);
        isEditing = false;
        isLoading = false;
        isDeleting = false;
        isMoving = false;

        MainActivity.toastYOffset = (int) DisplayUtil.dpToPx(this, 130);

        // The first-run example notes are added only on home lists, and only when the app open
        // count is exactly 1.
        if (!isLocked) {
            int openCount = MainActivity.getAppOpenCount(this);

            if (openCount == 1) {
                showTaiwanExamples();
                showExamples();
            }

        }
    }

    /**
     * A long press on a row inflates the same menu as the popup, loads the row by the adapter id
     * into activeCursor, and then adjusts the items with prepareMenu.
     */
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        getMenuInflater().inflate(R.menu.menu_popup, menu);
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
        long noteId = info.id;
        activeCursor = noteStore.getRowById(noteId);
        prepareMenu(menu);
    }

    /**
     * Items are read by position, so menu_options must keep this order: keyboard, QR, search,
     * share, type, reverse, reading mode, recycle. updateMenuItems depends on these fields being
     * set.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_options, menu);
        optionsMenu = menu;

        keyboardMenuItem = menu.getItem(0);

        qrMenuItem = optionsMenu.getItem(1);
        searchMenuItem = optionsMenu.getItem(2);
        shareDataMenuItem = optionsMenu.getItem(3);
        typeMenuItem = optionsMenu.getItem(4);
        reverseMenuItem = optionsMenu.getItem(5);
        readingModeMenuItem = optionsMenu.getItem(6);
        recycleMenuItem = optionsMenu.getItem(7);

        updateMenuItems();
        return true;
    }

    /**
     * Does nothing until the options menu exists. Every item is made visible first and then hidden
     * per mode. Reading mode (isPaused) hides all but its own item, which it shows as an action.
     */
    public final void updateMenuItems() {
        if (optionsMenu == null) {
            return;
        }

        // Every item is made visible first. The checks below then hide items for the current mode,
        // so no hidden state carries over between pages.
        keyboardMenuItem.setVisible(true);
        qrMenuItem.setVisible(true);
        searchMenuItem.setVisible(true);
        shareDataMenuItem.setVisible(true);
        typeMenuItem.setVisible(true);
        reverseMenuItem.setVisible(true);
        readingModeMenuItem.setVisible(true);
        recycleMenuItem.setVisible(true);

        if (isEditing) {
            keyboardMenuItem.setVisible(false);
        } else {
            keyboardMenuItem.setVisible(true);
        }

        if (showQrIcon) {
            qrMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        } else {
            qrMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
        }

        // Search is hidden on locked lists. On home lists the preference decides whether it sits
        // in the toolbar.
        if (isLocked) {
            searchMenuItem.setVisible(false);
        } else if (showSearchIcon) {
            searchMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        } else {
            searchMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
        }

        if (showShareIcon) {
            shareDataMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        } else {
            shareDataMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
        }

        // The type item appears only on locked lists, matching the guard in showTypeDialog.
        if (isLocked) {
            typeMenuItem.setVisible(true);
        } else {
            typeMenuItem.setVisible(false);
        }

        if (isEditing) {
            recycleMenuItem.setTitle(R.string.optionsMenu_recycleExit);
        } else {
            recycleMenuItem.setTitle(R.string.optionsMenu_recycleCheck);
        }

        if (isPaused) {
            readingModeMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

            keyboardMenuItem.setVisible(false);
            qrMenuItem.setVisible(false);
            searchMenuItem.setVisible(false);
            shareDataMenuItem.setVisible(false);
            typeMenuItem.setVisible(false);
            reverseMenuItem.setVisible(false);
            recycleMenuItem.setVisible(false);
        } else {
            readingModeMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
        }
    }

    /**
     * Closes all three rotated cursors and the store's database, unless the store is unavailable.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Each closed cursor is set to null, so later code sees no stale cursor.
        if (pageCursor != null) {
            AppUtils.closeCursor(pageCursor);
            pageCursor = null;
        }
        if (noteCursor != null) {
            AppUtils.closeCursor(noteCursor);
            noteCursor = null;
        }
        if (listCursor != null) {
            AppUtils.closeCursor(listCursor);
            listCursor = null;
        }

        if (!noteStore.isUnavailable()) {
            noteStore.database.close();
        }
    }

    /**
     * Back undoes one level at a time. It closes the drawer if open; otherwise it leaves reading
     * mode on home lists; otherwise it leaves the recycle page. Only when none applies does the
     * superclass handle the key. Returning true consumes the key.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean stepMode;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            stepMode = drawerHider.hideDrawer();
            if (!stepMode) {
                stepMode = !isLocked && isPaused;
                if (stepMode) {
                    // In reading mode, back to edit mode.
                    toggleReadingMode();
                    // After the toggle isPaused is false, so stepMode becomes true and the key is
                    // consumed. isPaused is then forced to false.
                    stepMode = !isPaused;
                    isPaused = false;
                }
                if (!stepMode) {
                    // In recycle mode, cancel the mode.
                    stepMode = isEditing;
                    if (stepMode) {
                        showHomePage();
                        // showHomePage has flipped isEditing to false, so stepMode becomes true.
                        stepMode = !isEditing;
                        isEditing = false;
                    }
                }
            }
        } else {
            stepMode = false;
        }

        if (stepMode) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home button leaves the recycle page, finishes on locked lists, or else shows or
        // hides the drawer. Every id, including unknown ones, ends with the drawer hidden and
        // returns true, so the superclass never sees these items.
        int id = item.getItemId();

        if (id == android.R.id.home) {
            if (isEditing) {
                showHomePage();
            } else if (isLocked) {
                this.finish();
            } else {
                DrawerLayout drawerLayout = drawerHider.drawer;
                if (drawerLayout.getVisibility() == View.VISIBLE) {
                    drawerLayout.setVisibility(View.GONE);
                } else {
                    drawerLayout.setVisibility(View.VISIBLE);
                    drawerLayout.openDrawer(Gravity.START, true);
                }
            }

            return true;
        } else if (id == R.id.menu_kb) {
            showTextEditor(false);
        } else if (id == R.id.menu_qrcode) {
            qrScanner.startScan();
        } else if (id == R.id.menu_search) {
            // isLoading marks that the next speech result is a search, and onResume clears it.
            isLoading = true;
            speechInput.toggleListening();
        } else if (id == R.id.menu_share) {
            shareSelected();
        } else if (id == R.id.menu_type) {
            showTypeDialog(false);
        } else if (id == R.id.menu_reverse) {
            noteStore.reverseOrder();
            refreshList(-1);
        } else if (id == R.id.menu_readingMode) {
            toggleReadingMode();
        } else if (id == R.id.menu_recycle) {
            if (isEditing) {
                showHomePage();
            } else {
                showRecyclePage();
            }
        }

        drawerHider.hideDrawer();

        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        drawerHider.hideDrawer();
        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * Request codes: 1 is speech input, 2 is the phone call from callPhone, and 3 is the QR scan.
     * Unknown codes and empty results, such as a cancelled request, return early.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        boolean unknownRequest;
        switch (requestCode) {
            case 1:
            case 2:
            case 3:
                unknownRequest = false;
                break;
            default:
                unknownRequest = true;
                break;
        }
        if (unknownRequest) {
            return;
        } else if (grantResults.length == 0) {
            return;
        }

        if (requestCode == 1) {
            if (!(grantResults.length == 0)) {
                switch (requestCode) {
                    case 1:
                        // On denial, speechInput decides whether to retry or stop. On grant,
                        // listening starts only the first time, as tracked by
                        // KEY_firstStartSpeech, which is then cleared.
                        if (grantResults[0] == PackageManager.PERMISSION_DENIED) {
                            // Permission was denied.
                            speechInput.retryOrStop();
                        } else {
                            // Permission granted.
                            boolean first = AppUtils.getBooleanPref(speechInput.context,
                                    R.string.KEY_firstStartSpeech, true);
                            if (first) {
                                speechInput.startListening();
                                AppUtils.setBooleanPref(speechInput.context,
                                        R.string.KEY_firstStartSpeech, false);
                            }
                        }
                        break;

                    default: {
                        Arrays.toString(permissions);
                    }
                }
            }
        } else if (requestCode == 3) {
            if (!(grantResults.length == 0)) {
                switch (requestCode) {
                    case 3:
                        if (!(grantResults[0] == PackageManager.PERMISSION_DENIED)) {
                            // Permission granted.
                            qrScanner.startScan();
                        }
                        break;

                    default:
                        Arrays.toString(permissions);
                }
            }
        } else if (requestCode == 2) {
            // A denied call permission still lets the user dial. A granted one places the call
            // through callPhone again.
            if (grantResults[0] == PackageManager.PERMISSION_DENIED) {
                dialPhone();
            } else {
                callPhone();
            }
        }
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Restore state members from saved instance
        String prefKey = getString(R.string.KEY_readingMode);
        // Reading mode is restored under the same resource key that onSaveInstanceState writes.
        isPaused = savedInstanceState.getBoolean(prefKey);
    }

    /**
     * Each resume rereads these preferences into fields: KEY_SHOW_TITLE_NUM goes
     * to showTitleCount, KEY_SHOW_SEARCH_ICON to showSearchIcon, KEY_SHOW_QR_ICON to showQrIcon,
     * KEY_SHOW_SHARE_ICON to showShareIcon, KEY_SHOW_DATE to showDate, and KEY_AVOID_DELETE to
     * avoidDelete.
     */
    @Override
    public void onResume() {
        super.onResume();

        // Load default settings of preferences.
        PreferenceManager.setDefaultValues(this, R.xml.preferences, false);

        String prefKey = getString(R.string.KEY_SHOW_TITLE_NUM);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        showTitleCount = prefs.getBoolean(prefKey, false);
        prefKey = getString(R.string.KEY_SHOW_SEARCH_ICON);
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        showSearchIcon = prefs.getBoolean(prefKey, false);
        prefKey = getString(R.string.KEY_SHOW_QR_ICON);
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        showQrIcon = prefs.getBoolean(prefKey, true);
        prefKey = getString(R.string.KEY_SHOW_SHARE_ICON);
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        showShareIcon = prefs.getBoolean(prefKey, false);
        prefKey = getString(R.string.KEY_SHOW_DATE);
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        showDate = prefs.getBoolean(prefKey, true);
        prefKey = getString(R.string.KEY_AVOID_DELETE);
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        avoidDelete = prefs.getBoolean(prefKey, false);
        // logVoiceCommand and confirmCall are reread as well. confirmCall is the checked flag that
        // the phone voice command passes to callNumber.
        prefKey = getString(R.string.KEY_LOG_VOICE_CMD);
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        logVoiceCommand = prefs.getBoolean(prefKey, false);
        prefKey = getString(R.string.KEY_ASK_CALL_OUT);
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        confirmCall = prefs.getBoolean(prefKey, true);

        // Restart app if the text size has been changed.
        prefKey = getString(R.string.KEY_textSizeOrg);
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // When the text size setting differs from the stored one, the new size is stored, the flag
        // telling the restart not to repeat its start intent is set, and the activity is recreated
        // so the font theme in applyTheme applies.
        int sizeOrg = prefs.getInt(prefKey, 20);
        int size = MainActivity.getTextSizeSetting(this);
        if (size != sizeOrg) {
            AppUtils.setBooleanPref(this, R.string.KEY_avoidStartIntentAgain, true);
            AppUtils.setIntPref(this, R.string.KEY_textSizeOrg, size);
            recreate();
        }

        updateMenuItems();
        // Indexes 0 to 8 load the user-set command words. runVoiceCommand tries each one before
        // its built-in default.
        timerCmd = PageVoiceCmdSetting.loadCommand(this, 0);
        phoneCmd = PageVoiceCmdSetting.loadCommand(this, 1);
        startCmd = PageVoiceCmdSetting.loadCommand(this, 2);
        searchWebCmd = PageVoiceCmdSetting.loadCommand(this, 3);
        mapCmd = PageVoiceCmdSetting.loadCommand(this, 4);
        rememberCmd = PageVoiceCmdSetting.loadCommand(this, 5);
        youtubeCmd = PageVoiceCmdSetting.loadCommand(this, 6);
        alarmCmd = PageVoiceCmdSetting.loadCommand(this, 7);
        qrCmd = PageVoiceCmdSetting.loadCommand(this, 8);

        // The list is redrawn with the fresh preferences, and then the speech-mode flags set by
        // the menu actions are cleared.
        refreshList(-1);
        hideProgress();
        isLoading = false;
        isDeleting = false;
        isMoving = false;
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);

        // Save the reading mode.
        String prefKey = getString(R.string.KEY_readingMode);
        // The bundle key is the KEY_readingMode string, read back in onRestoreInstanceState.
        savedInstanceState.putBoolean(prefKey, isPaused);
    }

    /**
     * Concatenates the lines with no separator, because formatRow already gives each line its
     * newline suffix. Empty slots, left by rows that reloadList skipped, are dropped. A null list
     * gives an empty string.
     */
    public String joinLines(ArrayList<String> items) {
        if (items == null) {
            return "";
        }

        StringBuilder builder = new StringBuilder();
        int size = items.size();
        for (int i = 0; i < size; i++) {
            String text = items.get(i);

            if (!text.isEmpty()) {
                builder.append(text);
            }
        }

        return builder.toString();
    }

}
