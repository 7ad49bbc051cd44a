/*
 * Stores to-do rows in one SQLite table capped at maxItems rows and moves them between that table
 * and the inherited current-row fields. loadItem and readCurrent copy a row into those fields, a
 * caller changes one field, and saveCurrent writes all of them back through updateRow; setTime,
 * setTrash and addItem all follow this load-modify-save order. A trash status of 1 or 3 counts as
 * trashed and 0 or 2 as not, and this split drives queryByTrash, search and the neighbor swap in
 * findNeighbor. Ids of zero or less mean no row, and -1 is returned for failures.
 */
package app.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import app.helper.AppUtils;

import app.util.StringUtil;

import java.util.Objects;

public class TodoDatabase extends TodoDbHelper {

    public static final int NO_ID = 0;

    /**
     * Opens the database at construction, so onCreate runs here for a new file; other methods
     * check the database field for null because close clears it.
     */
    public TodoDatabase(Context context, String name, int max) {
        super(context, name);
        this.maxItems = max;
        this.database = getReadableDatabase();
    }

    /**
     * When trash is true, the first character of item is dropped and the row is stored with trash
     * 1, so ("xmilk", true) stores "milk"; a null or empty item then inserts nothing. Returns the
     * new row id, or -1 when the database is closed, the table is full, the item is null or the
     * insert fails.
     */
    public long addItem(String item, boolean trash) {

        if (trash) {
            if (item == null || item.length() < 1) {
                item = null;
            } else {
                item = item.substring(1);
            }
        }

        long insertedId = NO_ID - 1;
        if (this.database != null && item != null) {
            if (!this.isFull()) {
                ContentValues values = new ContentValues();
                values.put("item", item);
                values.put("time", Integer.valueOf(-1));
                values.put("checked", Integer.valueOf(0));
                values.put("trash", (trash ? 1 : 0));
                values.put("childNum", Integer.valueOf(0));
                insertedId = this.database.insert("todo", null, values);
            }
        } else {
            Objects.toString(this.database);
        }

        Cursor loaded;
        // Reloads the new row into the current fields and saves it with link_id set to its own id,
        // because the insert leaves that column unset.
        if (insertedId > NO_ID && (loaded = this.loadItem(insertedId)) != null) {
            this.linkId = insertedId;
            this.saveCurrent();
            loaded.close();
        }

        return insertedId;
    }

    public void deleteItem(long id) {
        if (this.database == null || id <= NO_ID) {
            return;
        }
        this.database.delete("todo", "_id=" + id, null);
    }

    public Cursor queryByTrash(boolean trashed) {
        // Status values outside 0 to 3 match neither query and only show up through queryAll.
        return this.queryWhere(trashed ? "trash = 1 OR trash = 3" : "trash = 0 OR trash = 2");
    }

    public static boolean isTrashed(int status) {
        return status == 1 || status == 3;
    }

    /**
     * Returns the mode's cursor only once more than threshold rows have items matching whole, left
     * on the row that crossed the threshold, so with threshold 0 it points at the first match. An
     * unknown mode gives null; an empty whole or too few matches also gives null after closing the
     * cursor.
     */
    public Cursor search(String whole, int threshold, int mode) {

        Cursor cursor = null;

        // 2: all items, 0: items not in the trash, 1: items in the trash
        if (mode == 2) {
            cursor = this.queryAll();
        } else if (mode == 0) {
            cursor = this.queryByTrash(false);
        } else if (mode == 1) {
            cursor = this.queryByTrash(true);
        }

        if (cursor == null) {
            return null;
        }

        if (whole != null && whole.length() != 0) {
            int matchCount = 0;

            cursor.moveToFirst();
            final int count = cursor.getCount();

            for (int i = 0; i < count; i++) {
                String item = cursor.getString(1);
                if (item != null && item.length() > 0 && StringUtil.matches(item, whole)) {
                    matchCount++;
                    if (matchCount > threshold) {
                        return cursor;
                    }
                }

                cursor.moveToNext();
            }

        }

        cursor.close();
        return null;

    }

    /**
     * Swaps every column except _id between target and the nearest existing row on the same side
     * of the trash split, scanning upward when forward and downward otherwise, and returns that
     * row's id or -1. For example, scanning forward from 5 with row 6 missing and row 7 in the
     * other trash group swaps with 8 and returns 8.
     */
    public final long findNeighbor(long target, boolean forward) {

        if (target <= NO_ID) {
            return NO_ID - 1;
        }

        Cursor cursor = getItemCursor(target);
        if (cursor == null) {
            return NO_ID - 1;
        }

        Cursor neighbor = null;

        // the neighbor is the nearest existing row in the same trash state
        if (forward) {
            if (target > NO_ID) {
                Cursor current = getItemCursor(target);
                if (current != null) {
                    int trash = current.getInt(4);
                    current.close();
                    boolean isTrashed = isTrashed(trash);
                    long id = target;
                    int n = 0;
                    while (neighbor == null) {
                        id += 1;
                        n += 1;
                        // Upward ids have no natural end, so the scan gives up after maxItems
                        // steps.
                        if (n > maxItems) {
                            break;
                        }
                        Cursor safe = getItemCursor(id);
                        if (safe == null) {
                            continue;
                        }
                        if (isTrashed(safe.getInt(4)) != isTrashed) {
                            safe.close();
                            continue;
                        }
                        neighbor = safe;
                    }
                }
            }

        } else {
            if (target > NO_ID) {
                Cursor current = getItemCursor(target);
                if (current != null) {
                    int trash = current.getInt(4);
                    current.close();
                    boolean isTrashed = isTrashed(trash);
                    long id = target;
                    while (neighbor == null) {
                        id -= 1;
                        // Id 0 yields no cursor and is skipped, so the downward scan stops after
                        // trying id 1.
                        if (id < NO_ID) {
                            break;
                        }
                        Cursor safe = getItemCursor(id);
                        if (safe == null) {
                            continue;
                        }
                        if (isTrashed(safe.getInt(4)) != isTrashed) {
                            safe.close();
                            continue;
                        }
                        neighbor = safe;
                    }
                }
            }

        }

        if (neighbor == null) {
            cursor.close();
            return NO_ID - 1;
        }

        String item1 = cursor.getString(1);
        int time1 = cursor.getInt(2);
        int checked1 = cursor.getInt(3);
        int trash1 = cursor.getInt(4);
        int childNum1 = cursor.getInt(5);
        int linkId1 = cursor.getInt(6);

        String item2 = neighbor.getString(1);
        int time2 = neighbor.getInt(2);
        int checked2 = neighbor.getInt(3);
        int trash2 = neighbor.getInt(4);
        int childNum2 = neighbor.getInt(5);
        int id2 = neighbor.getInt(0);
        int linkId2 = neighbor.getInt(6);
        cursor.close();
        neighbor.close();

        // Both rows were read into locals and their cursors closed before either update, so the
        // second write does not see the first; link_id moves along with the content.
        updateRow(id2, item1, time1, checked1, trash1, childNum1, linkId1);
        updateRow(target, item2, time2, checked2, trash2, childNum2, linkId2);

        return id2;

    }

    /**
     * Loads the row into the current fields so that saveCurrent rewrites the other columns
     * unchanged and only time differs; a missing row leaves the fields untouched.
     */
    public void setTime(long id, Integer time) {

        if (id <= NO_ID) {
            return;
        }

        Cursor cursor = this.loadItem(id);
        if (cursor == null) {
            return;
        }

        this.time = time;
        this.saveCurrent();
        cursor.close();

    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        // Column order must match COLUMNS, whose positions 0 to 6 are the indexes readCurrent and
        // findNeighbor read by.
        String sql = "CREATE TABLE todo (" +
                COLUMNS[0] + " INTEGER PRIMARY KEY," +
                COLUMNS[1] + " TEXT NOT NULL," +
                COLUMNS[2] + " INTEGER," +
                COLUMNS[3] + " INTEGER," +
                COLUMNS[4] + " INTEGER," +
                COLUMNS[5] + " INTEGER," +
                COLUMNS[6] + " INTEGER);";
        database.execSQL(sql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {

    }

    /**
     * Overwrites all six non-key columns at once, so callers pass every value even when changing
     * one. Ids of zero or less are ignored, and any exception from the update is caught, so a
     * failed write returns normally.
     */
    public final void updateRow(long id, String item, Integer time, Integer checked, Integer trash, Integer childNum, long linkId) {
        if (this.database == null || id <= NO_ID) {
            return;
        }

        ContentValues values = new ContentValues();
        values.put("item", item);
        values.put("time", time);
        values.put("checked", checked);
        values.put("trash", trash);
        values.put("childNum", childNum);
        values.put("link_id", Long.valueOf(linkId));

        try {
            this.database.update("todo", values, "_id=" + id, null);
        } catch (Exception e) {
        }
    }

    /**
     * Follows the same load-modify-save order as setTime, with the trash status as the changed
     * field.
     */
    public final void setTrash(long id, Integer trash) {

        if (id <= NO_ID) {
            return;
        }

        Cursor cursor = this.loadItem(id);
        if (cursor == null) {
            return;
        }

        this.trash = trash;
        this.saveCurrent();
        cursor.close();

    }

    public Cursor queryAll() {
        return this.queryWhere(null);
    }

    /**
     * Returns an open cursor for the single row with this id, which the caller closes, or null
     * after closing the cursor when the row is absent.
     */
    public Cursor getItemCursor(long id) {

        if (this.database == null || id <= NO_ID) {
            return null;
        }

        Cursor cursor = this.database.query(true, "todo", COLUMNS, "_id=" + id, null, null, null, null, null);
        if (AppUtils.isCursorEmpty(cursor)) {
            AppUtils.closeCursor(cursor);
            return null;
        } else if (cursor.getCount() == 0) {
            AppUtils.closeCursor(cursor);
            return null;
        } else {
            return cursor;
        }

    }

    public final Cursor queryWhere(String where) {
        if (this.database == null) {
            return null;
        }

        Cursor cursor = null;
        try {
            // Rows come newest id first; a closed database or a failing query gives null.
            cursor = this.database.query("todo", COLUMNS, where, null, null, null, "_id DESC");
        } catch (Exception e) {
        }
        return cursor;
    }

    /**
     * Moves each row of cursor to a fresh id: it reads the row, deletes it, re-adds its item, then
     * restores time, checked, trash, childNum and link_id on the new row. Deleting first frees a
     * slot, so a full table can still re-insert. Returns false as soon as an insert fails and true
     * when every row was handled.
     */
    public final boolean syncCursor(Cursor cursor) {
        cursor.moveToFirst();

        long insertedId;
        String item;
        Integer time;
        Integer checked;

        Integer trash;
        int childNum;
        long linkId;

        final int count = cursor.getCount();
        for (int i = 0; i < count; i++) {

            this.readCurrent(cursor);

            // Copied to locals because addItem reloads the current fields from the new row and
            // would replace these values.
            item = this.item;
            time = this.time;
            checked = this.checked;

            trash = this.trash;
            childNum = this.childNum;
            linkId = this.linkId;

            this.deleteItem(this.id);

            // Passing false keeps the item text whole; the original trash value is restored by the
            // update below.
            insertedId = this.addItem(this.item, false);
            this.id = insertedId;

            if (insertedId >= NO_ID) {
                this.updateRow(insertedId, item, time, checked, trash, childNum, linkId);
            }

            if (insertedId > 0) {
                cursor.moveToNext();
            } else {
                return false;
            }
        }
        if (cursor.isAfterLast()) {
            return true;
        } else {
            return false;
        }
    }

    public boolean isFull() {
        // A closed database counts as zero rows, so it reports full only when maxItems is zero or
        // less.
        long records = this.database == null ? 0L : DatabaseUtils.queryNumEntries(this.database, "todo");
        return records >= maxItems;
    }

    @Override
    public void close() {
        // Nulling the field afterwards makes later calls return early instead of using a closed
        // handle.
        super.close();
        if (this.database == null) {
            return;
        }
        this.database.close();
        this.database = null;
    }

    /**
     * Returns the cursor it read, which the caller must close; null means no such row and leaves
     * the fields unchanged.
     */
    public final Cursor loadItem(long id) {
        if (id <= NO_ID) {
            return null;
        }
        Cursor cursor = getItemCursor(id);
        if (cursor == null) {
            return null;
        }
        return this.readCurrent(cursor);
    }

    public final void saveCurrent() {
        this.updateRow(this.id, this.item, this.time, this.checked, this.trash, this.childNum, this.linkId);
    }

    /**
     * Reads from the cursor's current position without moving it; id and link_id go through
     * getInt, so they are held within int range.
     */
    public final Cursor readCurrent(Cursor cursor) {
        if (cursor == null) {
            return null;
        }

        this.id = cursor.getInt(0);
        this.item = cursor.getString(1);
        this.time = cursor.getInt(2);
        this.checked = cursor.getInt(3);
        this.trash = cursor.getInt(4);
        this.childNum = cursor.getInt(5);
        this.linkId = cursor.getInt(6);

        return cursor;
    }

}
