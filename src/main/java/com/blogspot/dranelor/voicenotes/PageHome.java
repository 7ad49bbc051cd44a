package com.blogspot.dranelor.voicenotes;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;

import app.db.TodoDatabase;
import app.helper.AppUtils;
import app.helper.InterstitialAdHost;
import app.home.NoteListActivity;
import app.home.NotesActivity;

import com.google.android.gms.ads.interstitial.InterstitialAd;

import java.util.ArrayList;

import app.util.StringUtils;

public class PageHome extends NoteListActivity {

    public PageHome(){
        super("PageHome");
    }

    @Override
    public void onRowFormatted(Cursor row, int pos) {
        // Each row is sent to PageChild as code 2 when sharing and code 3 when copying, and
        // onActivityResult routes both to appendCopiedText.
        startChildActivity(row, isSelecting ? 2 : 3, "", pos);
    }

    @Override
    public void onSearchText(String searchText) {
        this.isCopying = false;
        this.isSelecting = true;
        this.isDirty = false;
        // These flags are written before the start because startChildActivity copies them into the
        // extras. Code 4 comes back as a calendar event.
        startChildActivity(activeCursor, 4, "", 0);
    }

    @Override
    public void deleteItem(Cursor row) {
        super.deleteItem(row);
        // Code 5 results are counted in onActivityResult against pageIndex minus deletedCount.
        startChildActivity(row, 5, "", 0);
    }

    public final void appendCopiedText(Bundle b, boolean share) {
        // A null bundle returns before selectionMode is raised, so it never counts toward
        // completion.
        if (null == b) return;
        String txt = b.getString(getString(R.string.KEY_CHILD_TEXT));
        selArrayPos = b.getInt(getString(R.string.KEY_SEL_ARY_POS));
        int rowID = b.getInt(getString(R.string.KEY_HOME_ROW_ID));
        Cursor row = noteStore.getRowById(rowID);
        if (null == row) {
            // If the home row is gone, the text is kept without a title line.
            setListItem(pageTitles, selArrayPos, txt + "\n");
        } else {
            String title = row.getString(1);
            int trashed = row.getInt(4);
            boolean inTrash = noteStore.isTrashed(trashed);
            AppUtils.closeCursor(row);
            // Trashed notes get "[~" instead of "[" before the title, so "A" becomes "[~A]".
            final String titleStr = (inTrash ? "[~" : "[") + title + "]\n";
            txt = titleStr + txt + "\n";
            setListItem(pageTitles, selArrayPos, txt);
        }
        lastSelectedId += b.getInt(getString(R.string.KEY_ITEM_NUMBER));
        // Only the result that brings selectionMode up to pageIndex shows the joined text and, for
        // a share, starts shareText.
        if (++selectionMode < pageIndex) {
            return;
        }
        hideProgress();
        // With no rows expected, an empty message is shown instead of joining.
        final String info = (pageIndex == 0) ? "" : joinLines(pageTitles);
        copyToClipboard(info);
        notifyUserRes(R.string.snack_action_copy, true);
        if (share) {
            shareText();
        }
    }

    public final void startChildActivity(Cursor row, int serviceCode, String text, int itemNumber) {
        // With a null row or a negative number nothing is started, so no result comes back to any
        // counter.
        if (null == row || itemNumber < 0) return;
        // Columns used here are 0 for the row id, 1 for the title and 6 for the link id.
        String title = row.getString(1);
        int id = row.getInt(0);
        int linkId = row.getInt(6);
        Bundle b = new Bundle();
        b.putInt(getString(R.string.KEY_CHILD_SERVICE_CODE), serviceCode);
        b.putString(getString(R.string.KEY_TITLE), title);
        b.putInt(getString(R.string.KEY_HOME_ROW_ID), id);
        b.putInt(getString(R.string.KEY_LINK_ID), linkId);
        b.putString(getString(R.string.KEY_INSTALL_DATA), text);
        b.putInt(getString(R.string.KEY_SEL_ARY_POS), itemNumber);
        b.putBoolean(getString(R.string.KEY_FOR_BACKUP), isCopying);
        b.putBoolean(getString(R.string.KEY_FOR_SHARE), isSelecting);
        b.putBoolean(getString(R.string.KEY_USE_TYPED_CHAR), isDirty);
        Intent intent = new Intent();
        intent.setClass(this, PageChild.class);
        intent.putExtras(b);
        // The service code is also the request code, which is what onActivityResult switches on.
        startActivityForResultSafely(intent, serviceCode);
    }

    @Override
    public void onItemTextClicked(View v) {
        if (null == activeCursor) return;
        this.onSearchDone();
    }

    /*
      Results coming back from PageChild, keyed by the service code
      that was passed to startChildActivity().
    */
    @SuppressWarnings("ConstantConditions")
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 0 is handled before the result code is checked, so the child count is refreshed
        // even when the child is cancelled.
        skipNextResume = false;
        if (requestCode == 0) {     // Returning from PageChild, coded 0
            if (null != activeCursor) {
                // Update the child count of the last opened home row.
                int itemNum = 0;
                // lastOpenedRowId is stored by onSearchDone just before the child
                // was opened.
                Cursor hintRow = noteStore.getRowById(NotesActivity.lastOpenedRowId);
                if (null != hintRow) {
                    int linkId = hintRow.getInt(6);
                    AppUtils.closeCursor(hintRow);

                    // Each home row keeps its notes in its own database, chosen by its link id.
                    TodoDatabase dbHelper = new TodoDatabase(this, dbName(linkId), NotesActivity.lastSortMode);
                    Cursor childNotes = dbHelper.queryByTrash(false);
                    if (null != childNotes) {
                        itemNum = childNotes.getCount();
                        AppUtils.closeCursor(childNotes);
                    }
                    dbHelper.close();
                }
                // itemNum stays 0 when the home row or the note cursor cannot be read.
                noteStore.setChildCount(NotesActivity.lastOpenedRowId, itemNum);
                refreshList(-1);
                notifyUserRes(R.string.snack_at_pageHome, false);
            }
            return;
        } else if (resultCode != RESULT_OK) {
            return;
        }
        Bundle b = (data == null) ? null : data.getExtras();
        switch (requestCode) {
            case 2:    // Share
                appendCopiedText(b, true);
                break;
            case 3:    // Copy all
                appendCopiedText(b, false);
                break;
            case 4:
                if (null == b) return;
                String txt = b.getString(getString(R.string.KEY_CHILD_TEXT));
                int rowID = b.getInt(getString(R.string.KEY_HOME_ROW_ID));
                Cursor row = noteStore.getRowById(rowID);
                if (null == row) return;
                String title = row.getString(1);
                AppUtils.closeCursor(row);
                addCalendarEvent(title, txt);
                break;
            case 5:
                // Locked rows send no result, so for example with 5 rows and 2 locked the third
                // result finishes.
                if (++selectionMode < (pageIndex - deletedCount)) {
                    return;
                }
                hideProgress();
                String txt1 = getString(R.string.snack_action_delete_done);
                if (deletedCount > 0) {
                    txt1 = txt1 + " " + getString(R.string.snack_info_hasLock);
                }
                notifyUser(txt1, true);
                break;
            case 6:
                if (null == b) return;
                int rowId = b.getInt(getString(R.string.KEY_HOME_ROW_ID));
                int itemNum = b.getInt(getString(R.string.KEY_ITEM_NUMBER));
                noteStore.setChildCount(rowId, itemNum);
                refreshList(-1);
                // pasteCount is set by addLine to the number of parsed notes.
                if (++selectionMode < pasteCount) { // not completed yet
                    return;
                }
                hideProgress();
                notifyUserRes(R.string.snack_action_paste, false);
                break;
            case 7:
                String key = getString(R.string.KEY_themeColor);
                int color = PreferenceManager.getDefaultSharedPreferences(this)
                        .getInt(key, 23);
                AppUtils.setIntPref(this, R.string.KEY_themeColor, color);
                // The flag stops onCreate from pasting the starting intent's text again after
                // recreate().
                AppUtils.setBooleanPref(this, R.string.KEY_avoidStartIntentAgain, true);
                this.recreate();
                break;
            default:
                break;
        }
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Keep the starting intent from being handled again.
        AppUtils.setBooleanPref(this, R.string.KEY_avoidStartIntentAgain, true);
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The open count is raised before super.onCreate, so it grows on every creation,
        // recreations included.
        AppUtils.setIntPref(this, R.string.KEY_APP_OPEN_CNT, getAppOpenCount(this) + 1);
        super.onCreate(savedInstanceState);
        // The pref. KEY_avoidStartIntentAgain is set before the activity is recreated,
        // so that the starting intent is processed only once. Only a recreation, which brings a
        // saved state, reads it; a fresh start always handles its intent.
        String KEY_avoidStartIntentAgain = getString(R.string.KEY_avoidStartIntentAgain);
        boolean avoidStartIntentAgain = null != savedInstanceState && PreferenceManager.getDefaultSharedPreferences(this)
                .getBoolean(KEY_avoidStartIntentAgain, false);
        Intent intent = null;
        if (avoidStartIntentAgain) {
            // The flag is single-use: it is cleared here once a recreation has used it.
            AppUtils.setBooleanPref(this, R.string.KEY_avoidStartIntentAgain, false);
        } else {
            intent = getIntent();
            if (null != intent) {
                String type = intent.getType();
                if (null == type || (!type.equals("text/plain") && !type.equals("text/html"))) {
                    // Only shared plain or html text is handled.
                    intent = null;
                }
            }
        }
        if (null != intent) {
            helpText = intent.getStringExtra(Intent.EXTRA_TEXT);
            if (null != helpText) pasteClipboard();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        skipNextResume = false;
        super.onResume();
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public void onSearchDone() {
        NotesActivity.pendingRefresh = false;

        if (!shouldSkipAds() && interstitialHost != null) {
            String KEY_adCnt = getString(R.string.KEY_adCnt);
            int adCnt = PreferenceManager.getDefaultSharedPreferences(this).getInt(KEY_adCnt, 0);
            // The counter grows on every open. It is reset only after an ad is shown, so the ad
            // comes on the 31st open after a reset.
            AppUtils.setIntPref(this, R.string.KEY_adCnt, ++adCnt);
            // Show the interstitial ad once the counter passes 30.
            boolean show = (adCnt > 30 && interstitialHost.interstitialAd != null);
            if (show) {
                AppUtils.setIntPref(this, R.string.KEY_adCnt, 0);
                // pendingRefresh marks that an interstitial was shown for this open.
                NotesActivity.pendingRefresh = true;
                InterstitialAdHost host = interstitialHost;
                InterstitialAd ad = host.interstitialAd;
                if (ad != null) {
                    ad.show((Activity) host.context);
                }
            }
        }
        NotesActivity.lastOpenedRowId = activeCursor.getInt(0);
        startChildActivity(activeCursor, 0, "", 0);
    }

    @Override
    public void applyTheme() {
        skipNextResume = false;
        NotesActivity.isPaused = false;
        super.applyTheme();
    }

    @Override
    public void initHelpers(){
        this.dbFileName = "voiceNotes16_home.db";
    }

    @Override
    public void setupNavigation() {
        this.setTitle(this.currentFilter = pendingTitle);
    }

    @Override
    public void addLine(String timeStamp, boolean upward) {
        String ownStamp = "[" + getString(R.string._appName) + "]";
        // ---[Parsing of the shared text]--------------------------
    /*
        XXXX[note1 title] note1 content
        [note2 title] note2 content
        [note3 title] note3 content
    */
        String src = null, des = null;
        int srcLen = 0;
        ArrayList<String> titleAry = null;   // note titles
        ArrayList<String> textAry = null;    // note contents, null where empty

        if (helpText != null && ownStamp != null && timeStamp != null) {
            src = helpText;
            des = timeStamp;
            // srcLen is the last valid index, so an empty text gives -1.
            srcLen = src.length() - 1;
            titleAry = new ArrayList<>();
            textAry = new ArrayList<>();
        }

        int I = 0, R = 0;
        I = src.indexOf("[", 0);          // start parsing offset
        // Text before the first bracket, or text with no bracket at all, becomes a note titled
        // with the time stamp.
        if (I != 0) {              // leading text before the first bracket takes the time stamp as title
            titleAry.add(des);
            if (R > srcLen) {
                //noinspection ConstantConditions
                textAry.add(null);         // empty source
            } else if (src.charAt(0) == '[') {
                //noinspection ConstantConditions
                textAry.add(null);         // tag at left bracket
            } else {
                String segment = StringUtils.substringByLRIndx(src, 0, src.indexOf("[", 0 + 1));
                //noinspection ConstantConditions
                textAry.add(segment);      // common text
            }
        }

        if (src.indexOf(ownStamp, I) >= 0) {
            I = src.indexOf("[", I + 1);
        } // skip the first bracket when the app's own stamp is present

        // At most lastSortMode * 10 bracketed notes are read. A sort mode of 0 or less reads none.
        for (int i = 0; i < (NotesActivity.lastSortMode * 10); i++) {
            I = src.indexOf("[", I);             // left bracket of the title
            R = src.indexOf("]", I);             // right bracket of the title
            String entry = null;
            if (I >= 0 && R >= 0) {
                I++;
                entry = StringUtils.substringByLRIndx(src, I, R);
            }
            if (entry == null) break;
            titleAry.add(entry);
            // For "[A] text", "]" is at 2, so the text starts at 4.
            R += 2; // the text starts after "]" and one separator char

            if (R < 0) {
                //noinspection ConstantConditions
                textAry.add(null);
            } else if (R > srcLen) {
                //noinspection ConstantConditions
                textAry.add(null);          // end of the source
            } else if (src.charAt(R) == '[') {
                //noinspection ConstantConditions
                textAry.add(null);          // tag at left bracket
            } else {
                entry = StringUtils.substringByLRIndx(src, R, src.indexOf("[", R + 1));
                textAry.add(entry);
            }
        }

        int szA = titleAry.size();
        int szB = textAry.size();

        // Pasting happens only when every title has a text entry, which may be null.
        if (titleAry != null && textAry != null && (szA == szB)) {
            pasteCount = titleAry.size();      // counter for the results coming back
            showProgress();
            selectionMode = 0;

            // ----- Paste, and shareWith ------
            for (int i = 0; i < pasteCount; i++) {
                // With upward set and 3 notes, they are inserted in the order 2, 1, 0.
                int j = upward ? pasteCount-i-1 : i;
                String title = titleAry.get(j);
                long rowID = insertNote(title, 1);
                // A failed insert counts as done and stops the loop, so later notes are not
                // pasted.
                if (rowID < 0) {
                    selectionMode++;
                    hideProgress();
                    break;
                }

                if (textAry.size() > 0) {
                    String text = textAry.get(j);
                    Cursor row = noteStore.getRowById(rowID);
                    if (null == row) break;
                    NotesActivity.pasteReversed = upward;
                    // Each child answers with code 6, which raises selectionMode toward pasteCount.
                    startChildActivity(row, 6, text, 0);
                    AppUtils.closeCursor(row);
                } else ++selectionMode;
            } // for each pasteCount
            // This covers the case where no child was started, so no code 6 result would hide the
            // progress.
            if (selectionMode >= pasteCount) hideProgress();
        }
        refreshList(-1);
    }
}
