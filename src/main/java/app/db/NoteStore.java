package app.db;

import android.content.Context;
import android.database.Cursor;

import app.drawer.TimeParser;
import app.util.StringUtil;

/**
 * The note store behind a list page: the page's Context and its TodoDatabase. Row columns:
 * 0 _id, 1 item, 2 time (type code), 3 checked, 4 trash (0 live, 1 recycled, 2 locked, 3 locked
 * and recycled), 5 childNum, 6 link_id.
 */
public class NoteStore {
    public Context context;
    public TodoDatabase database;

    public NoteStore(Context context) {
        this.context = context;
    }

    /**
     * No usable store: no database, or it is closed.
     */
    public boolean isUnavailable() {
        return database == null || database.database == null;
    }

    /**
     * The row with this id, on its only row, or null.
     */
    public Cursor getRowById(long id) {
        return isUnavailable() ? null : database.getItemCursor(id);
    }

    /**
     * True when the lock toggle cannot run on this id: no store or no such row.
     */
    public boolean isMissing(long id) {
        Cursor cursor = getRowById(id);
        if (cursor == null)
            return true;
        cursor.close();
        return false;
    }

    public boolean isLockedRow(Cursor cursor) {
        int trash = cursor.getInt(4);
        return trash == 2 || trash == 3;
    }

    public boolean isTrashed(int trash) {
        return TodoDatabase.isTrashed(trash);
    }

    /**
     * True for a cursor that stands on no row, whose state cannot be read.
     */
    public boolean isOffRow(Cursor cursor) {
        return cursor == null || cursor.isBeforeFirst() || cursor.isAfterLast();
    }

    public void toggleSelected(Cursor cursor) {
        setSelected(cursor.getLong(0), cursor.getInt(3) > 0 ? 0 : 1);
    }

    public void setSelected(long id, int mode) {
        Cursor cursor = load(id);
        if (cursor == null)
            return;
        database.checked = mode;
        database.saveCurrent();
        cursor.close();
    }

    public void clearSelected(Cursor cursor) {
        setSelected(cursor.getLong(0), 0);
    }

    /**
     * Recycles a row shown on the home page; the lock flag is kept.
     */
    public void recycle(Cursor cursor, boolean recyclePage) {
        if (!recyclePage)
            setRecycled(cursor.getLong(0), true);
    }

    /**
     * Restores a row shown on the recycle page; the lock flag is kept.
     */
    public void restore(Cursor cursor, boolean recyclePage) {
        if (recyclePage)
            setRecycled(cursor.getLong(0), false);
    }

    public void delete(Cursor cursor) {
        if (!isUnavailable())
            database.deleteItem(cursor.getLong(0));
    }

    /**
     * Reverses the order by adding every row again, newest first.
     */
    public void reverseOrder() {
        if (isUnavailable())
            return;
        Cursor cursor = database.queryAll();
        if (cursor == null)
            return;
        database.syncCursor(cursor);
        cursor.close();
    }

    /**
     * Sets the text. A child row with the default type gets its type guessed from the new text; a
     * sum-number row takes its number from it.
     */
    public void setText(Cursor cursor, String text, boolean child) {
        long id = cursor.getLong(0);
        Cursor row = load(id);
        if (row == null)
            return;
        database.item = text;
        database.saveCurrent();
        int type = database.time;
        if (child && (type == -1 || type == 2))
            setType(row, type, false);
        row.close();
    }

    /**
     * Sets the type; -1 guesses it from the text: a web address 0, a number 2, a phone number 3, a
     * time 5, else the default. A child's sum-number row keeps its number in column 5; a home
     * row's column 5 is its note count and is left alone.
     */
    public void setType(Cursor cursor, int type, boolean home) {
        long id = cursor.getLong(0);
        Cursor row = load(id);
        if (row == null)
            return;
        TimeParser parser = new TimeParser(context, database.item);
        if (type == -1) {
            int kind = parser.getKind();
            type = (kind == 0 || kind == 2 || kind == 3 || kind == 5) ? kind : -1;
        }
        database.time = type;
        if (!home) {
            String digits = parser.digits;
            boolean isNumber = StringUtil.isNumeric(digits) && digits.length() < 10;
            database.childNum = (type == 2 && isNumber) ? Integer.parseInt(digits) : 0;
        }
        database.saveCurrent();
        row.close();
    }

    /**
     * Column 5 of a home row: the number of notes in its child.
     */
    public void setChildCount(long rowId, int count) {
        Cursor row = load(rowId);
        if (row == null)
            return;
        database.childNum = count;
        database.saveCurrent();
        row.close();
    }

    private Cursor load(long id) {
        return isUnavailable() ? null : database.loadItem(id);
    }

    /**
     * Sets or clears the recycle flag (1) of column 4; the lock flag (2) is kept.
     */
    private void setRecycled(long id, boolean recycled) {
        Cursor row = load(id);
        if (row == null)
            return;
        database.trash = recycled ? database.trash | 1 : database.trash & ~1;
        database.saveCurrent();
        row.close();
    }
}
