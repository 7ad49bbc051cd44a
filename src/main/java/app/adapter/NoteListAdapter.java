package app.adapter;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import app.db.NoteStore;

import app.db.TodoDatabase;
import app.home.NoteListActivity;

import com.blogspot.dranelor.voicenotes.R;
import com.blogspot.dranelor.voicenotes.drag.DragNDropAdapter;
import com.blogspot.dranelor.voicenotes.drag.DragNDropListView;

/**
 * Binds the rows of a list page. A tap on the text or on the number goes to the activity's
 * itemClickListener with that view; selected rows are highlighted and locked rows greyed. A row
 * dragged by its handle is moved by swapping it with its neighbours in the database.
 */
public class NoteListAdapter extends SimpleCursorAdapter implements DragNDropAdapter {
    public NoteListActivity ownerActivity;
    public NoteListActivity listActivity;
    public NoteStore noteStore;
    public boolean showLockedStyle;
    public boolean recycleMode;
    public int selectedPos = -1;
    public final int dragHandleId;

    public NoteListAdapter(Context context, int layout, Cursor cursor, String[] from, int[] to, int handleId) {
        super(context, layout, cursor, from, to, 0);
        dragHandleId = handleId;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        View row = super.getView(position, convertView, parent);
        Cursor cursor = (Cursor) getItem(position);
        boolean selected = cursor.getInt(3) > 0;
        boolean locked = noteStore.isLockedRow(cursor);
        row.setBackgroundColor(selected ? listActivity.getColorCompat(R.color.row_selected) : 0);
        TextView textView = row.findViewById(R.id.textView);
        textView.setTextColor(locked ? listActivity.getColorCompat(R.color.row_locked) : 0xFF212121);
        final long id = getItemId(position);
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ownerActivity.itemClickListener.onItemClick((ListView) parent, view, position, id);
            }
        };
        textView.setOnClickListener(click);
        row.findViewById(R.id.textView_childNum).setOnClickListener(click);
        return row;
    }

    @Override
    public int getDragHandleId() {
        return dragHandleId;
    }

    @Override
    public void onDragStarted(DragNDropListView parent, View item, int position, long id) {
    }

    /**
     * Rows are shown newest id first, so moving down swaps with the next lower id.
     */
    @Override
    public void onItemMoved(DragNDropListView parent, View item, int from, int to, long id) {
        TodoDatabase database = noteStore.database;
        long rowId = id;
        for (int step = Math.abs(to - from); step > 0 && rowId > 0; step--)
            rowId = database.findNeighbor(rowId, to < from);
        listActivity.refreshList(to);
    }
}
