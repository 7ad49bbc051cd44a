package com.blogspot.dranelor.voicenotes;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;

import app.drawer.TextCursor;
import app.drawer.TimeParser;
import app.helper.AppUtils;
import app.helper.MainActivity;
import app.helper.WebSearchClickListener;
import app.home.NoteListActivity;
import app.home.NotesActivity;
import app.home.PageChildActionListener;
import app.home.PageChildOpenListener;

import app.util.StringUtil;

import java.util.ArrayList;

/**
 * A note list opened as a child page. A service code in the extras makes onCreate send a result
 * and finish at once.
 */
public class PageChild extends NoteListActivity {
    /**
     * Link id used when the intent has no extras.
     */
    public static final int DEFAULT_LINK_ID = 0;

    public PageChild() {
        super("PageChild");
    }

    @Override
    public void onSearchText(String key) {
        addCalendarEvent(key, null);
    }

    /**
     * Reloads the list, then returns the joined text with its position and row ids.
     */
    public final void sendTextResult(boolean allRows) {
        reloadList(true, allRows);
        String result = joinLines(pageTitles);
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString(getString(R.string.KEY_CHILD_TEXT), result);
        bundle.putInt(getString(R.string.KEY_SEL_ARY_POS), selArrayPos);
        bundle.putInt(getString(R.string.KEY_HOME_ROW_ID), homeRowId);
        bundle.putInt(getString(R.string.KEY_ITEM_NUMBER), pageIndex);
        intent.putExtras(bundle);
        setResult(RESULT_OK, intent);
    }

    public final void sendCountResult() {
        // With no list cursor, no result is set.
        if (listCursor == null) {
            return;
        }
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putInt(getString(R.string.KEY_HOME_ROW_ID), homeRowId);
        bundle.putInt(getString(R.string.KEY_ITEM_NUMBER), listCursor.getCount());
        intent.putExtras(bundle);
        setResult(RESULT_OK, intent);
    }

    @Override
    public void onItemTextClicked(View view) {
        // The cases use the same type codes that addLine derives from a line's leading mark: '%'
        // 0, '*' or '[' 1, '$' 2, '#' 3, '@' 4, '!' 5.
        int state = activeCursor.getInt(2);
        switch (state) {
            case 0:
                String address = activeCursor.getString(1);
                if (address != null && !address.isEmpty()) {
                    int pos = address.indexOf("http");
                    String webPage = null;
                    if (pos >= 0) {
                        int nextSpace = address.indexOf(' ', pos + 1);
                        int nextLine = address.indexOf('\n', pos + 1);
                        int end = nextSpace;
                        if (end <= 0 || (nextLine > 0 && nextLine < end)) {
                            end = nextLine;
                        }
                        webPage = StringUtil.substring(address, pos, end);
                    }
                    // Text with no link is offered as a web search on the whole text.
                    if (webPage == null || webPage.isEmpty()) {
                        String keyText = address;
                        Integer icon = R.mipmap.explorer24_gray8;
                        String title = getString(R.string.dialog_title_openWeb);
                        if (!keyText.isEmpty()) {
                            createDialog(this, icon, title, keyText, null, new WebSearchClickListener(this, keyText), noOpClickListener, true, null);
                        }
                    } else {
                        int icon2 = R.mipmap.explorer24_gray8;
                        String title2 = getString(R.string.dialog_title_openWeb);
                        showLinkDialog(webPage, title2, icon2);
                    }
                } else {
                    notifyUserRes(R.string.snack_null_text, true);
                }
                return;
            case 1:
                // The text is cached before runVoiceCommand is tried. The item popup appears only
                // when that call returns false.
                MainActivity.cachedText = activeCursor.getString(1);
                if (!runVoiceCommand()) {
                    showItemPopup(view);
                    return;
                }
                return;
            // Unknown types fall through to the same toggle as type 2.
            case 2:
            default:
                toggleItem();
                return;
            case 3:
                String newText = activeCursor.getString(1);
                callNumber(newText, confirmCall);
                return;
            case 4:
                String newText2 = activeCursor.getString(1);
                if (newText2 != null && !newText2.isEmpty()) {
                    PageChildOpenListener clickListener = new PageChildOpenListener(this);
                    Integer icon3 = android.R.drawable.ic_menu_myplaces;
                    String title3 = getString(R.string.dialog_title_openMap);
                    createDialog(this, icon3, title3, newText2, null, clickListener, noOpClickListener, true, null);
                    return;
                }
                notifyUserRes(R.string.snack_null_text, true);
                return;
            case 5:
                TimeParser parser = new TimeParser(this, activeCursor.getString(1));
                boolean valid;
                // The hour must be 0–23 and the minute 0–59, and the parser must also flag the
                // text as valid.
                if (parser.hour < 24 && parser.hour >= 0 && parser.minute < 60 && parser.minute >= 0) {
                    valid = parser.valid;
                } else {
                    valid = false;
                }
                if (!valid) {
                    notifyUserRes(R.string.snack_err_invalidAlarmClock, true);
                    return;
                }
                String text = parser.getRemainder();
                // An empty remainder uses the app name as the alarm label.
                if (text == null || text.length() == 0) {
                    text = getString(R.string._appName);
                }
                int hour = parser.hour;
                int minute = parser.minute;
                // Zero-padded, so hour 7 and minute 5 give "07:05".
                String time = String.format("%02d:%02d", Integer.valueOf(hour), Integer.valueOf(minute));
                String betterText = time + "\n\n" + text;
                PageChildActionListener addedListener = new PageChildActionListener(this, text, hour, minute);
                Integer icon4 = R.mipmap.perm_group_device_alarms;
                String title4 = getString(R.string.dialog_title_setAlarmClock);
                createDialog(this, icon4, title4, betterText, null, addedListener, noOpClickListener, true, null);
                return;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        Bundle extras = intent == null ? null : intent.getExtras();
        if (extras != null) {
            // Missing keys read as 0, false or null.
            homeRowId = extras.getInt(getString(R.string.KEY_HOME_ROW_ID));
            isCopying = extras.getBoolean(getString(R.string.KEY_FOR_BACKUP));
            isSelecting = extras.getBoolean(getString(R.string.KEY_FOR_SHARE));
            isDirty = extras.getBoolean(getString(R.string.KEY_USE_TYPED_CHAR));
            selArrayPos = extras.getInt(getString(R.string.KEY_SEL_ARY_POS));
            helpText = extras.getString(getString(R.string.KEY_INSTALL_DATA));
            int serviceCode = extras.getInt(getString(R.string.KEY_CHILD_SERVICE_CODE));
            // Codes 1–6 answer the caller and finish. Any other code, or no extras, shows the
            // page.
            switch (serviceCode) {
                case 1:
                    sendCountResult();
                    finish();
                    break;
                case 2:
                    // Code 2 reads every row only when the request is for a backup.
                    sendTextResult(isCopying);
                    finish();
                    break;
                case 3:
                    sendTextResult(true);
                    finish();
                    break;
                case 4:
                    sendTextResult(false);
                    finish();
                    break;
                case 5:
                    // Code 5 passes every row to noteStore and returns an empty bundle.
                    Cursor notes = queryCursor(true);
                    if (notes != null) {
                        for (int i = 0; i < notes.getCount(); i++) {
                            if (notes.moveToPosition(i)) {
                                noteStore.delete(notes);
                            }
                        }
                        AppUtils.closeCursor(notes);
                    }
                    Intent intent2 = new Intent();
                    intent2.putExtras(new Bundle());
                    setResult(RESULT_OK, intent2);
                    finish();
                    break;
                case 6:
                    showUncategorized(NotesActivity.pasteReversed);
                    sendCountResult();
                    finish();
                    break;
                default:
                    break;
            }
        }
        if (NotesActivity.pendingRefresh) {
            notifyUser(getString(R.string.snack_info_hintShowAD), false);
        } else {
            notifyUserRes(R.string.snack_at_pageChild, false);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        setResult(RESULT_OK);
    }

    @Override
    public void onResume() {
        // The flag is set before super is called, so the base class runs with it already set.
        // applyTheme does the same.
        isLocked = true;
        super.onResume();
        if (NotesActivity.pendingRefresh) {
            createDialog(this, null, null, getString(R.string.snack_info_hintShowAD), null, noOpClickListener, null, true, null);
        }
    }

    @Override
    public void applyTheme() {
        isLocked = true;
        super.applyTheme();
    }

    @Override
    public void initHelpers() {
        Intent intent = getIntent();
        Bundle extras = intent == null ? null : intent.getExtras();
        // The link id picks the list's database name.
        int subListId = extras == null ? DEFAULT_LINK_ID : extras.getInt(getString(R.string.KEY_LINK_ID));
        dbFileName = dbName(subListId);
    }

    @Override
    public void setupNavigation() {
        currentFilter = getString(R.string._appName);
        Intent intent = getIntent();
        if (intent == null) {
            setTitle(currentFilter);
            return;
        }
        Bundle extras = intent.getExtras();
        if (extras == null) {
            setTitle(currentFilter);
            return;
        }
        // A missing title extra leaves currentFilter null.
        currentFilter = extras.getString(getString(R.string.KEY_TITLE));
        setTitle(currentFilter);
    }

    /**
     * Splits helpText into typed entries. The leading mark sets the type, and "[...]" spans up
     * to the closing bracket. Unmarked text runs to the newline. The entries are then inserted in
     * order, or reversed.
     */
    @Override
    public void addLine(String name, boolean reverse) {
        String data = helpText;
        TextCursor search = new TextCursor(data);
        if (data != null && !data.isEmpty()) {
            search.start = 0;
            search.last = data.length() - 1;
            // Caps parsing at lastSortMode * 10 passes.
            for (int i = 0; i < NotesActivity.lastSortMode * 10; i++) {
                int start = search.start;
                int last = search.last;
                String line;
                // Parsing stops once start reaches last, the final index of the text.
                if (start >= last) {
                    line = null;
                } else {
                    findEnd:
                    {
                        if (start >= 0 && start < last) {
                            char mark = search.text.charAt(start);
                            // the leading mark decides the type of the entry
                            switch (mark) {
                                case '!':
                                    search.type = 5;
                                    break;
                                case '*':
                                case '[':
                                    search.type = 1;
                                    break;
                                case '@':
                                    search.type = 4;
                                    break;
                                case '#':
                                    search.type = 3;
                                    break;
                                case '$':
                                    search.type = 2;
                                    break;
                                case '%':
                                    search.type = 0;
                                    break;
                                default:
                                    search.type = -1;
                                    break;
                            }
                            search.bracketed = false;
                            if (mark == '[') {
                                search.bracketed = true;
                                search.end = search.text.indexOf(']', ++search.start);
                                break findEnd;
                            }
                            if (mark != '!' && mark != '*' && mark != '@' && mark != '#' && mark != '$' && mark != '%') {
                                search.end = search.text.indexOf("\n", search.start);
                                break findEnd;
                            }
                            search.start++;
                            int markBracket = search.findMark('[');
                            int markStar = search.findMark('*');
                            int markDollar = search.findMark('$');
                            int markHash = search.findMark('#');
                            int markAt = search.findMark('@');
                            int markPercent = search.findMark('%');
                            int markBang = search.findMark('!');
                            int lineEnd = search.text.indexOf('\n', search.start);
                            search.end = Math.min(Math.min(Math.min(Math.min(Math.min(Math.min(markBracket, markStar),
                                    markDollar), markHash), markAt), markPercent), markBang);
                            if (search.end == markBracket) {
                                search.end = lineEnd;
                            }
                            // An end of Integer.MAX_VALUE, or one before the newline, falls back
                            // to the line end.
                            if (search.end < lineEnd || search.end == Integer.MAX_VALUE) {
                                search.end = lineEnd;
                            }
                        }
                    }
                    line = StringUtil.substring(search.text, search.start, search.end);
                    // With no terminator found, start jumps to last, which ends the loop on the
                    // next pass.
                    if (search.end < 0) {
                        search.start = search.last;
                    } else {
                        search.start = search.end + 1;
                    }
                }
                if (line == null) {
                    break;
                }
                if (search.bracketed) {
                    search.start = search.end + 2;
                }
                // Empty pieces and pieces starting with a newline are skipped.
                if (!(line.length() == 0 || line.charAt(0) == '\n')) {
                    search.strings.add(line);
                    search.numbers.add(Integer.valueOf(search.type));
                }
            }
        }
        ArrayList<String> lines = search.strings;
        ArrayList<Integer> records = search.numbers;
        // Inserts only when every line has a matching type.
        if (lines != null && records != null && lines.size() == records.size()) {
            int size = lines.size();
            for (int i = 0; i < size; i++) {
                // Reverse order indexes size - i - 1, so size 3 gives 2, 1, 0. A negative
                // insertNote result stops all further inserts.
                if (insertNote(lines.get(reverse ? (size - i) - 1 : i), records.get(reverse ? (size - i) - 1 : i).intValue()) < 0) {
                    break;
                }
            }
        }
        refreshList(-1);
        notifyUserRes(R.string.snack_action_paste, false);
    }
}
