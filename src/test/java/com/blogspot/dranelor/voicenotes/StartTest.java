/*
 * Checks the first open of the home page under Robolectric. The home list holds only the pasted
 * Examples notebook, and that notebook's own database holds notes whose type column runs in a
 * fixed order.
 */
package com.blogspot.dranelor.voicenotes;

import static org.junit.Assert.assertEquals;

import android.database.Cursor;

import app.db.TodoDatabase;
import app.home.NoteListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    /**
     * The first open pastes the example notebook, and its child holds the typed lines.
     */
    @Test
    public void firstOpenPastesTheExampleNotebook() {
        PageHome home = Robolectric.buildActivity(PageHome.class).setup().get();
        Host.runChildren(home);
        assertEquals("Examples | 8\n", Host.rows(home));

        Cursor row = home.noteStore.database.queryAll();
        row.moveToFirst();
        // The child database name is built from column 6 of the home row, and the database is
        // opened with a capacity of 600.
        TodoDatabase child = new TodoDatabase(home, NoteListActivity.dbName(row.getInt(6)), 600);
        Cursor notes = child.queryAll();
        StringBuilder types = new StringBuilder();
        while (notes.moveToNext())
            types.append(notes.getInt(2)).append(' ');
        // Type column of each note in query order: 2 appears twice, and -1 comes last.
        assertEquals("1 2 2 3 4 0 5 -1 ", types.toString());
    }
}
