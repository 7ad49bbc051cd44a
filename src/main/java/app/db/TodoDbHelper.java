package app.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public abstract class TodoDbHelper extends SQLiteOpenHelper {

    public SQLiteDatabase database;

    public int maxItems;

    /**
     * The column order fixes the indices 0 to 6 used by every cursor read.
     */
    public final String[] COLUMNS = {"_id", "item", "time", "checked", "trash", "childNum", "link_id"};

    public long id;

    public String item;

    public int time;

    public int checked;

    public int trash;

    public int childNum;

    public long linkId;

    public TodoDbHelper(Context context, String name) {
        super(context, name, null, 1);
    }

}
