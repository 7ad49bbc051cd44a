/*
 * Robolectric tests that drive library classes through the entry points the platform itself uses:
 * binder transactions on parcels, real zip files on disk, layout passes and touch events, and
 * checks only what callers can observe. The call helper frames each flag transaction the way a
 * remote client would, and each test builds its own objects, so no state is shared between them.
 */
package app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.blogspot.dranelor.voicenotes.drag.DragNDropAdapter;
import com.blogspot.dranelor.voicenotes.drag.DragNDropListView;
import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipOutputStream;

import app.datacollection.DataCollectionConfig;
import app.ui.PreferenceViewHolder;
import app.util.TraceTrimmer;
import app.zip.ZipEndRecords;
import provider.FlagProvider;
import pubsub.AnalyticsPublisher;
import remote.RemoteHandle;
import ui.navigation.NavigationInsetsListener;

/**
 * The flag binder, data-collection default, zip end record, trimming and views (the module
 * holder, a constructor that keeps its list, is shown by example.LibraryExample).
 */
@RunWith(RobolectricTestRunner.class)
public class LibraryTest {

    private final Context ctx = RuntimeEnvironment.getApplication();

    /**
     * Writes the "flags" interface token, then each argument by its runtime type; any argument
     * that is not a String, Long or IBinder is cast to Integer.
     */
    private static Parcel call(FlagProvider p, int code, Object... args) throws Exception {
        Parcel data = Parcel.obtain(), reply = Parcel.obtain();
        data.writeInterfaceToken("flags");
        for (Object a : args) {
            if (a instanceof String) data.writeString((String) a);
            else if (a instanceof Long) data.writeLong((Long) a);
            else if (a instanceof IBinder) data.writeStrongBinder((IBinder) a);
            else data.writeInt((Integer) a);
        }
        // transact returns false for a code the provider does not handle.
        assertTrue(p.transact(code, data, reply, 0));
        // Rethrows any exception the provider wrote into the reply and leaves the reply positioned
        // on the result for the caller.
        reply.readException();
        return reply;
    }

    @Test
    public void flagCodesReachTheProvider() throws Exception {
        List<String> seen = new ArrayList<>();
        FlagProvider p = new FlagProvider("flags") {
            public void init(RemoteHandle h) { seen.add("init " + (h.asBinder() != null)); }
            public boolean getBooleanFlagValue(String n, boolean d, int s) { seen.add(n + s); return !d; }
            public int getIntFlagValue(String n, int d, int s) { seen.add(n + s); return d + 1; }
            public long getLongFlagValue(String n, long d, int s) { seen.add(n + s); return d * 2; }
            public String getStringFlagValue(String n, String d, int s) { seen.add(n + s); return d + "!"; }
        };
        // Code 1 passes a binder; the provider records "init true" because the handle it receives
        // wraps that binder.
        call(p, 1, new Binder());
        // The default 0 reaches the provider as false, it returns true, and the reply carries 1.
        assertEquals(1, call(p, 2, "b", 0, 7).readInt());
        // The default 3 comes back as 3 + 1 = 4, 5L as 10L, and "s" as "s!".
        assertEquals(4, call(p, 3, "i", 3, 8).readInt());
        assertEquals(10L, call(p, 4, "l", 5L, 9).readLong());
        assertEquals("s!", call(p, 5, "s", "s", 6).readString());
        // Each entry ends with the last argument written, so this proves every code reached its
        // own method with all three arguments decoded in order.
        assertEquals(List.of("init true", "b7", "i8", "l9", "s6"), seen);
        Parcel data = Parcel.obtain();
        data.writeInterfaceToken("flags");
        // Code 6 is unknown, so transact returns false.
        assertFalse(p.transact(6, data, Parcel.obtain(), 0));
    }

    @Test
    public void storedPreferenceWinsOverManifestOverTrue() {
        // With neither a manifest entry nor a stored preference, collection defaults to true.
        assertTrue(enabled());
        Bundle meta = new Bundle();
        meta.putBoolean("firebase_data_collection_default_enabled", false);
        shadowOf(ctx.getPackageManager()).getInternalMutablePackageInfo(ctx.getPackageName())
                .applicationInfo.metaData = meta;
        assertFalse(enabled());
        // The preference file name ends in the name "a" given to DataCollectionConfig, and a
        // stored value overrides the manifest.
        ctx.createDeviceProtectedStorageContext().getSharedPreferences("com.google.firebase.common.prefs:a", 0)
                .edit().putBoolean("firebase_data_collection_default_enabled", true).commit();
        assertTrue(enabled());
    }

    private boolean enabled() {
        // A new config is built on each call, so it reads the current manifest and preferences
        // every time.
        return new DataCollectionConfig(ctx, "a", new AnalyticsPublisher()).dataCollectionEnabled;
    }

    @Test
    public void zipEndRecordIsFoundBehindACommentOrRefused() throws Exception {
        File zip = File.createTempFile("end", ".zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            out.putNextEntry(new ZipEntry("a.txt"));
            out.write("hello".getBytes());
            out.setComment("a comment");
        }
        try (RandomAccessFile raf = new RandomAccessFile(zip, "r")) {
            ZipEndRecords.EndRecord r = ZipEndRecords.readEndRecord(raf);
            // central directory: 46 bytes + name; the end record (22) and comment (9) follow it
            assertEquals(46 + 5, r.centralDirectorySize);
            // The central directory sits right before the 22-byte end record and the 9-byte
            // comment, and is itself 51 bytes long.
            assertEquals(zip.length() - 22 - 9 - 51, r.centralDirectoryOffset);
        }
        // 21 bytes are one short of the 22-byte end record, and 100 blank bytes contain no end
        // record signature; both must be refused.
        for (int size : new int[] {21, 100}) {
            try (RandomAccessFile raf = new RandomAccessFile(zip, "rw")) {
                raf.setLength(0);
                raf.write(new byte[size]);
                assertThrows(ZipException.class, () -> ZipEndRecords.readEndRecord(raf));
            }
        }
        zip.delete();
    }

    @Test
    public void traceKeepsHeadAndTailOrCollapsesRepeats() {
        StackTraceElement[] f = new StackTraceElement[6];
        for (int i = 0; i < f.length; i++) f[i] = new StackTraceElement("C" + i, "m", "C.java", i);
        // Six frames with a limit of 3 keep the first two and the last one.
        assertArrayEquals(new Object[] {f[0], f[1], f[5]}, new TraceTrimmer(3, 1).trim(f));
        // When the trace already fits, the same array comes back, as TrimmingStrategy allows.
        assertSame(f, new TraceTrimmer(6, 1).trim(f));
        StackTraceElement[] loop = {f[0], f[1], f[2], f[1], f[2], f[1], f[2], f[3]};
        // The pair f1, f2 repeats three times and is cut to two repeats, leaving six frames.
        assertArrayEquals(new Object[] {f[0], f[1], f[2], f[1], f[2], f[3]}, new TraceTrimmer(2, 2).trim(loop));
    }

    @Test
    public void insetForegroundsFollowWhereTheViewSits() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        NavigationView nav = new NavigationView(activity);
        activity.setContentView(nav);
        // The listener is registered before the layout pass, so it runs once the view is placed
        // below the action bar.
        nav.getViewTreeObserver().addOnGlobalLayoutListener(new NavigationInsetsListener(nav));
        ShadowLooper.idleMainLooper();
        // below the action bar, filling the content over an opaque navigation bar
        assertFalse(nav.drawTopInset);
        assertTrue(nav.drawBottomInset);
        NavigationView loose = new NavigationView(activity); // not laid out: at y 0, no height
        new NavigationInsetsListener(loose).onGlobalLayout();
        // An unplaced view counts as touching the top: it draws the top inset and marks its item
        // list as at the top, but with no height it draws no bottom inset.
        assertTrue(loose.drawTopInset && loose.itemList.atTop);
        assertFalse(loose.drawBottomInset);
    }

    @Test
    public void preferenceHolderFindsAndCachesChildren() {
        FrameLayout row = new FrameLayout(ctx);
        TextView title = new TextView(ctx), late = new TextView(ctx);
        title.setId(android.R.id.title);
        late.setId(android.R.id.text1);
        row.addView(title);
        PreferenceViewHolder h = new PreferenceViewHolder(row);
        assertSame(title, h.findCachedView(android.R.id.title));
        // A miss is not cached: the child added afterwards is found on the next lookup.
        assertNull(h.findCachedView(android.R.id.text1));
        row.addView(late);
        assertSame(late, h.findCachedView(android.R.id.text1));
        row.removeView(late);
        // After removal the cached view is still returned, so the holder never searches again for
        // an id it has already found.
        assertSame(late, h.findCachedView(android.R.id.text1));
    }

    /**
     * Moves a string by removing it and inserting it at the target index; the handle id is the
     * row's only text view, so a touch anywhere on the row grabs it.
     */
    static class Rows extends ArrayAdapter<String> implements DragNDropAdapter {
        Rows(Context c) {
            super(c, android.R.layout.simple_list_item_1, new ArrayList<>(Arrays.asList("a", "b", "c")));
        }
        public int getDragHandleId() { return android.R.id.text1; }
        public void onDragStarted(DragNDropListView p, View item, int pos, long id) { }
        public void onItemMoved(DragNDropListView p, View item, int from, int to, long id) {
            String s = getItem(from);
            remove(s);
            insert(s, to);
        }
    }

    @Test
    public void dragOnTheHandleMovesTheRow() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DragNDropListView list = new DragNDropListView(activity, null);
        Rows rows = new Rows(activity);
        list.setDragNDropAdapter(rows);
        activity.setContentView(list);
        ShadowLooper.idleMainLooper();
        // Five pixels inside the first and third rows, so the gesture goes from row 0 to row 2.
        int from = list.getChildAt(0).getTop() + 5, to = list.getChildAt(2).getTop() + 5;
        long t = SystemClock.uptimeMillis();
        for (int[] e : new int[][] {{MotionEvent.ACTION_DOWN, from}, {MotionEvent.ACTION_MOVE, to}, {MotionEvent.ACTION_UP, to}})
            list.onTouchEvent(MotionEvent.obtain(t, t, e[0], 10, e[1], 0));
        // "a" ends at index 2 and the others shift up one.
        assertEquals(List.of("b", "c", "a"), List.of(rows.getItem(0), rows.getItem(1), rows.getItem(2)));
    }
}
