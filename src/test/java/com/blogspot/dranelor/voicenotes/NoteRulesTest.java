package com.blogspot.dranelor.voicenotes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

import app.db.TodoDatabase;
import app.drawer.TimeParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The rules the list jobs rest on: the copy markers, the paste parsers, the lock and trash states,
 * the database's search, swap and full checks, and the kinds of text the time parser tells apart.
 */
@RunWith(RobolectricTestRunner.class)
public class NoteRulesTest {
    /**
     * Pre-incremented in child, so each call passes a link id one higher than the one before.
     */
    private static int notebooks;

    /** A notebook of its own, with the text pasted in. */
    private static PageChild child(String paste) {
        Intent intent = new Intent().putExtra("KEY_LINK_ID", ++notebooks);
        PageChild child = Robolectric.buildActivity(PageChild.class, intent).setup().get();
        // helpText is set before addLine so that the call below finds the paste text.
        child.helpText = paste;
        child.addLine("", false);
        return child;
    }

    /**
     * Flattens every row as column 1, the type in column 2 and the lock/recycle state in column 4,
     * each row ending in ';'. One string then compares a whole notebook.
     */
    private static String rows(PageChild child) {
        Cursor cursor = child.noteStore.database.queryAll();
        StringBuilder out = new StringBuilder();
        while (cursor.moveToNext())
            out.append(cursor.getString(1)).append('/').append(cursor.getInt(2)).append('/').append(cursor.getInt(4)).append(';');
        return out.toString();
    }

    @Test
    public void childPasteFollowsTheMarkers() {
        // Rows come back in reverse of the paste order. A '*' line gets type 1 and a plain line
        // -1. Text between '$' markers stays one row across the newline, and an unclosed '$x'
        // still gets type 2. A leading '~' puts 1 in column 4, and a link inside '%' gets type 0.
        assertEquals("b/1/0;a/-1/0;", rows(child("a\n*b")));
        assertEquals("x/2/0;a\nb/2/0;", rows(child("$a\nb$\n$x")));
        assertEquals("milk/-1/1;", rows(child("~milk")));
        assertEquals("https://example.org/x/0/0;", rows(child("%https://example.org/x%")));
    }

    @Test
    public void copyMarksTypeRecycledRowsAndMultiLineText() {
        // The '*y' row is queried first, so the recycle below lands on it.
        PageChild child = child("$a\nb$\n#x\n*y");
        Cursor cursor = child.noteStore.database.queryAll();
        cursor.moveToFirst();
        child.noteStore.recycle(cursor, false);
        // With isDirty true, formatRow writes each row in its copy form with markers. joinLines
        // then puts a newline after each one.
        child.isDirty = true;
        child.initLines(3);
        for (int i = 0; i < 3; i++) {
            cursor = child.noteStore.database.queryAll();
            cursor.moveToPosition(i);
            child.formatRow(cursor, i);
        }
        // The recycled type-1 row gains '~' after its '*', the '#' row is unchanged, and the
        // multi-line row is wrapped in '$'. Pasting this text back gives one row for it again.
        assertEquals("*~y\n#x\n$a\nb$\n", child.joinLines(child.pageTitles));
        child.isDirty = false;
        // The cursor is still at position 2 from the loop, which is the multi-line row. With
        // isDirty cleared it is written into slot 0 as its plain text and a trailing newline.
        child.formatRow(cursor, 0);
        assertEquals("a\nb\n", child.pageTitles.get(0));
    }

    @Test
    public void homePasteMakesNotebooksFromTitles() {
        PageHome home = Robolectric.buildActivity(PageHome.class).setup().get();
        home.helpText = "loose text[A] one\n[B]";
        home.addLine("[Uncategorized]", false);
        Host.runChildren(home);
        // The expected counts give one note each to A and [Uncategorized] and none to B. The
        // example notebook made on first open keeps its 8.
        assertEquals("B | 0\nA | 1\n[Uncategorized] | 1\nExamples | 8\n", Host.rows(home));
    }

    @Test
    public void lockKeepsTheRecycleFlagAndRecycleKeepsTheLock() {
        PageChild child = child("ab");
        TodoDatabase db = child.noteStore.database;
        Cursor row = db.getItemCursor(1);
        child.noteStore.recycle(row, false);
        child.activeCursor = db.getItemCursor(1);
        child.onMenuAction(R.id.action_lock);
        // Recycle then lock gives 3 in column 4. Restore with true brings it to 2, so the lock
        // part survives the restore. A second lock then brings it to 0.
        assertEquals(3, db.getItemCursor(1).getInt(4));
        assertTrue(child.noteStore.isLockedRow(db.getItemCursor(1)));
        child.noteStore.restore(db.getItemCursor(1), true);
        assertEquals(2, db.getItemCursor(1).getInt(4));
        child.activeCursor = db.getItemCursor(1);
        child.onMenuAction(R.id.action_lock);
        assertEquals(0, db.getItemCursor(1).getInt(4));
        // isTrashed takes the column-4 value itself: 2 is not trashed, 3 is.
        assertFalse(child.noteStore.isTrashed(2));
        assertTrue(child.noteStore.isTrashed(3));
    }

    @Test
    public void databaseSearchSwapAndFull() {
        Context context = RuntimeEnvironment.getApplication();
        // The third argument is the capacity, so the third addItem already makes isFull true.
        TodoDatabase db = new TodoDatabase(context, "rules.db", 3);
        db.addItem("Milk", false);
        db.addItem("~gone", true);
        db.addItem("milk tea", false);
        assertTrue(db.isFull());
        // Matching ignores case and walks newest first: index 0 is 'milk tea', 1 is 'Milk', and 2
        // has no match, giving null. '~gone' added with true is stored as 'gone' and is found only
        // when the last argument is 1.
        assertEquals("milk tea", db.search("MILK", 0, 0).getString(1));
        assertEquals("Milk", db.search("milk", 1, 0).getString(1));
        assertNull(db.search("milk", 2, 0));
        assertEquals("gone", db.search("gone", 0, 1).getString(1));
        assertNull(db.search("gone", 0, 0));

        // findNeighbor returns id 3 and afterwards id 1 holds 'milk tea', so the rows trade
        // contents and keep their ids. Asked for the other side, id 1 has no neighbor and -1 comes
        // back.
        assertEquals(3, db.findNeighbor(1, true));
        assertEquals("milk tea", db.getItemCursor(1).getString(1));
        assertEquals(-1, db.findNeighbor(1, false));

        PageChild child = child("ab");
        // Lowering maxItems to 1 on a child that already holds one row makes insertNote refuse
        // with -1 and raise the warning dialog.
        child.noteStore.database.maxItems = 1;
        assertEquals(-1, child.insertNote("b", -1));
        assertEquals(child.getString(R.string.dialog_title_warning), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
    }

    @Test
    public void timeParserTellsTheKindsApart() {
        Context context = RuntimeEnvironment.getApplication();
        // 'afternoon' turns 3 into hour 15 and is consumed with the time, leaving ' tea' as the
        // remainder.
        TimeParser alarm = new TimeParser(context, "3:15 afternoon tea");
        assertEquals(5, alarm.getKind());
        assertEquals(15, alarm.hour);
        assertEquals(15, alarm.minute);
        assertEquals("tea", alarm.getRemainder().trim());
        // The time is taken out, and the long remainder is cut to its first 19 characters plus
        // '...'.
        assertEquals("a very long remaind...", new TimeParser(context, "a very long remainder text 7:30").getRemainder());
        // A dashed number gives kind 3, with the dashes dropped from digits. '120 lunch' is kind 2
        // with number 120. An eight-digit run after a word and a '+' number before a word are also
        // kind 3.
        assertEquals(3, new TimeParser(context, "0912-345-678").getKind());
        assertEquals("0912345678", new TimeParser(context, "0912-345-678").digits);
        TimeParser number = new TimeParser(context, "120 lunch");
        assertEquals(2, number.getKind());
        assertEquals(120, number.number);
        assertEquals(3, new TimeParser(context, "call 12345678").getKind());
        assertEquals(3, new TimeParser(context, "+886912345678 office").getKind());
        // Text holding a link is kind 0, plain words are kind 1, and a null text is accepted as
        // kind 1.
        assertEquals(0, new TimeParser(context, "see https://example.org").getKind());
        assertEquals(1, new TimeParser(context, "hello").getKind());
        assertEquals(1, new TimeParser(context, null).getKind());
    }
}
