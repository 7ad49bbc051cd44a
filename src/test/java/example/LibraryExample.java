/*
 * Runs the pieces as a walkthrough rather than a set of checks: the method asserts nothing and
 * only prints results. The single test goes through each piece in turn and uses the Robolectric
 * application as the context where one is needed. The reporting pieces reuse the setups from
 * ReportingTest, but with printing sinks and a real single-thread executor in place of lists.
 */
package example;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import app.datacollection.DataCollectionConfig;
import app.module.ModuleHolder;
import app.ui.PreferenceViewHolder;
import app.util.Flag;
import app.util.TraceTrimmer;
import app.zip.ZipEndRecords;
import components.ListenerRegistry;
import connector.AnalyticsConnector;
import core.CrashlyticsController;
import crashlytics.reporting.AnalyticsMessageListener;
import crashlytics.reporting.CrashReportTask;
import crashlytics.reporting.DeferredAnalytics;
import crashlytics.reporting.SettingsFetchCallback;
import provider.FlagProvider;
import pubsub.AnalyticsPublisher;
import remote.RemoteHandle;
import settings.SettingsData;
import tasks.TaskCompletionSource;
import ui.navigation.NavigationInsetsListener;

/**
 * Calls each library piece once, as a caller would, and prints what comes back (the drag list
 * needs a whole touch sequence: see app.LibraryTest).
 * Run it with the command in README.md.
 */
@RunWith(RobolectricTestRunner.class)
public class LibraryExample {

    @Test
    public void run() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();

        // Route analytics messages by params "_o".
        AnalyticsMessageListener l = new AnalyticsMessageListener();
        l.crashlyticsSink = (n, p) -> System.out.println("crashlytics sink got " + n);
        l.defaultSink = (n, p) -> System.out.println("default sink got " + n);
        Bundle msg = new Bundle();
        msg.putString("name", "open");
        // This message has no params and so no "_o" origin, which sends it to the default sink.
        l.onMessage(1, msg);
        Bundle params = new Bundle();
        params.putString("_o", "clx");
        msg.putBundle("params", params);
        // The same Bundle now carries "_o" = "clx", so this time the crashlytics sink gets "open".
        l.onMessage(2, msg);

        // Schedule the report upload on the controller's executor.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        CrashlyticsController c = new CrashlyticsController(executor);
        c.pendingReports.add("r1");
        // call only hands the upload to the executor thread. The result is therefore printed after
        // shutdown and awaitTermination, which waits up to five seconds for the upload to finish.
        Object result = new CrashReportTask(true, c, new SettingsData()).call();
        executor.shutdown();
        executor.awaitTermination(5, TimeUnit.SECONDS);
        System.out.println("crash report call returned " + result + ", sent " + c.sentReports);

        // Events wait until the connector arrives.
        ListenerRegistry<AnalyticsConnector> reg = new ListenerRegistry<>();
        DeferredAnalytics da = new DeferredAnalytics(reg);
        // No connector is registered yet, so this event is held back.
        da.fallbackSink.onEvent("early", new Bundle());
        // Setting the connector first passes on the held "early" event; "late" then goes straight
        // through.
        reg.set((origin, name, p) -> System.out.println("connector got " + origin + ":" + name));
        da.fallbackSink.onEvent("late", new Bundle());

        // A failed settings fetch is logged.
        TaskCompletionSource<Void> s = new TaskCompletionSource<>();
        s.setException(new IOException("offline"));
        new SettingsFetchCallback().onSettingsFetched(s.getTask());
        ShadowLog.LogItem item = ShadowLog.getLogsForTag("FirebaseCrashlytics").get(0);
        System.out.println("settings fetch logged: " + item.msg + " (" + item.throwable + ")");

        // Ask a FlagProvider for a flag through the binder.
        FlagProvider flags = new FlagProvider("flags") {
            public void init(RemoteHandle h) { }
            public boolean getBooleanFlagValue(String n, boolean d, int src) { return !d; }
            public int getIntFlagValue(String n, int d, int src) { return d; }
            public long getLongFlagValue(String n, long d, int src) { return d; }
            public String getStringFlagValue(String n, String d, int src) { return n + "=on"; }
        };
        Parcel data = Parcel.obtain(), reply = Parcel.obtain();
        // The request must begin with the same interface token the provider was built with
        // ("flags"), followed by the arguments in order: name, default and source.
        data.writeInterfaceToken("flags");
        data.writeString("dark_mode");
        data.writeString("off");
        data.writeInt(0);
        flags.transact(5, data, reply, 0);
        // readException throws if the provider wrote an exception into the reply, so it has to
        // come before the result is read.
        reply.readException();
        System.out.println("string flag: " + reply.readString());

        // Data collection default (no pref, no meta-data).
        System.out.println("data collection enabled: "
                + new DataCollectionConfig(ctx, "demo", new AnalyticsPublisher()).dataCollectionEnabled);

        // The end record of a real zip file.
        File zip = File.createTempFile("example", ".zip");
        // The archive comment is written after the end-of-central-directory record, so that record
        // does not sit in the file's last 22 bytes.
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            out.putNextEntry(new ZipEntry("note.txt"));
            out.write("hello".getBytes());
            out.setComment("a comment");
        }
        try (RandomAccessFile raf = new RandomAccessFile(zip, "r")) {
            // The size and offset in the end record say where the central directory lies inside
            // the file.
            ZipEndRecords.EndRecord r = ZipEndRecords.readEndRecord(raf);
            System.out.println("zip of " + zip.length() + " bytes: central directory "
                    + r.centralDirectorySize + " bytes at " + r.centralDirectoryOffset);
        }
        zip.delete();

        // Trim a trace with a repeated loop, both ways.
        StackTraceElement a = new StackTraceElement("A", "a", "A.java", 1);
        StackTraceElement b = new StackTraceElement("B", "b", "B.java", 2);
        // The trace is eight frames made of the pair a, b repeated four times, so there is a loop
        // to trim.
        StackTraceElement[] trace = {a, b, a, b, a, b, a, b};
        // The same trace goes through two trimmers with different settings, giving the two results
        // labelled head/tail and repeats.
        System.out.println("trace head/tail: " + Arrays.toString(new TraceTrimmer(3, 1).trim(trace)));
        System.out.println("trace repeats: " + Arrays.toString(new TraceTrimmer(2, 2).trim(trace)));

        // The module holder keeps its list.
        List<Flag> modules = new ArrayList<>(Arrays.asList(new Flag(), new Flag()));
        // The printed count is read from the holder's modules field after the holder was built
        // from this two-item list.
        System.out.println("modules kept: "
                + new ModuleHolder(ctx, modules, new Bundle(), null).modules.size());

        // The inset foregrounds of a navigation view filling an activity.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        NavigationView nav = new NavigationView(activity);
        // As the activity's content view, the navigation view fills the content area below the
        // action bar.
        activity.setContentView(nav);
        // The listener is added before the looper idles so that it sees the first layout pass,
        // which runs when idleMainLooper drains the main looper.
        nav.getViewTreeObserver().addOnGlobalLayoutListener(new NavigationInsetsListener(nav));
        ShadowLooper.idleMainLooper();
        // Prints the two inset fields on the view as they stand after that layout pass.
        System.out.println("navigation insets below the action bar: top inset " + nav.drawTopInset
                + ", bottom inset " + nav.drawBottomInset);

        // The holder finds a child once and caches it.
        FrameLayout row = new FrameLayout(ctx);
        TextView title = new TextView(ctx);
        // The child is given android.R.id.title so the holder can look it up by that id.
        title.setId(android.R.id.title);
        row.addView(title);
        PreferenceViewHolder holder = new PreferenceViewHolder(row);
        // The == check prints whether findCachedView returned that very TextView instance.
        System.out.println("preference holder: title view found: " + (holder.findCachedView(android.R.id.title) == title));
    }
}
