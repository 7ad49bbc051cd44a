/*
 * Tests four reporting pieces under Robolectric: analytics messages routed by the "_o" origin
 * inside their params, crash-report tasks that hand an upload to the controller's executor, events
 * held back until an analytics connector is registered, and logging of a failed settings fetch.
 * Each test builds its pieces directly, uses lists or lambdas as sinks and executors, and checks
 * what was collected.
 */
package crashlytics.reporting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import components.ListenerRegistry;
import connector.AnalyticsConnector;
import core.CrashlyticsController;
import settings.SettingsData;
import tasks.TaskCompletionSource;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/** Analytics routing, crash-report scheduling, deferred analytics, settings fetch. */
@RunWith(RobolectricTestRunner.class)
public class ReportingTest {

    /**
     * Builds a message Bundle with "name" at the top level and the origin as "_o" inside a nested
     * "params" Bundle. A null argument leaves that key out, so tests can build nameless or
     * origin-less messages.
     */
    private static Bundle message(String name, String origin) {
        Bundle msg = new Bundle();
        if (name != null) msg.putString("name", name);
        if (origin != null) {
            Bundle params = new Bundle();
            params.putString("_o", origin);
            msg.putBundle("params", params);
        }
        return msg;
    }

    @Test
    public void clxMessagesGoToCrashlyticsOthersToDefaultNamelessDropped() {
        List<String> got = new ArrayList<>();
        AnalyticsMessageListener l = new AnalyticsMessageListener();
        l.onMessage(0, message("unset", "clx")); // no sinks yet: dropped, no crash
        l.crashlyticsSink = (n, p) -> got.add("clx:" + n);
        l.defaultSink = (n, p) -> got.add("default:" + n);
        l.onMessage(1, message("crash", "clx"));
        l.onMessage(2, message("other", "app"));
        // A message with no params Bundle has no origin, so it counts as non-clx and goes to the
        // default sink.
        l.onMessage(3, message("bare", null));
        // A nameless message is dropped even with origin clx, which is why the expected list ends
        // at default:bare.
        l.onMessage(4, message(null, "clx"));
        assertEquals(List.of("clx:crash", "default:other", "default:bare"), got);
    }

    @Test
    public void enabledTaskUploadsOnTheExecutorDisabledSchedulesNothing() throws Exception {
        List<Runnable> queued = new ArrayList<>();
        // Passing queued::add as the executor stores each upload instead of running it, so the
        // test decides when the upload happens.
        CrashlyticsController c = new CrashlyticsController(queued::add);
        c.pendingReports.add("r1");
        // When the task is disabled, call returns null and nothing is queued.
        assertNull(new CrashReportTask(false, c, new SettingsData()).call());
        assertTrue(queued.isEmpty());
        // When enabled, call still returns null. The upload only sits in the queue, so sentReports
        // stays empty until the test runs it.
        assertNull(new CrashReportTask(true, c, new SettingsData()).call());
        assertTrue(c.sentReports.isEmpty());
        // Running the queued runnable sends the pending report "r1".
        queued.get(0).run();
        assertEquals(List.of("r1"), c.sentReports);
    }

    @Test
    public void eventsWaitForTheConnectorUpToFiveThenGoStraightOn() {
        ListenerRegistry<AnalyticsConnector> reg = new ListenerRegistry<>();
        DeferredAnalytics da = new DeferredAnalytics(reg);
        // Seven events arrive before any connector exists. Only the first five are kept, so e5 and
        // e6 never show up.
        for (int i = 0; i < 7; i++) da.fallbackSink.onEvent("e" + i, new Bundle());
        List<String> got = new ArrayList<>();
        // Registering the connector flushes the five held events in order, each with origin clx.
        reg.set((origin, name, params) -> got.add(origin + ":" + name));
        // After the connector is set, an event goes straight through without waiting.
        da.fallbackSink.onEvent("e7", new Bundle());
        assertEquals(List.of("clx:e0", "clx:e1", "clx:e2", "clx:e3", "clx:e4", "clx:e7"), got);
    }

    @Test
    public void failedSettingsFetchIsLogged() {
        TaskCompletionSource<Void> ok = new TaskCompletionSource<>();
        ok.setResult(null);
        // A successful fetch returns null and logs nothing under the FirebaseCrashlytics tag.
        assertNull(new SettingsFetchCallback().onSettingsFetched(ok.getTask()));
        assertTrue(ShadowLog.getLogsForTag("FirebaseCrashlytics").isEmpty());
        TaskCompletionSource<Void> s = new TaskCompletionSource<>();
        s.setException(new IOException("offline"));
        // A failed fetch also returns null. Its log entry carries a fixed message and the
        // exception from the task.
        assertNull(new SettingsFetchCallback().onSettingsFetched(s.getTask()));
        ShadowLog.LogItem item = ShadowLog.getLogsForTag("FirebaseCrashlytics").get(0);
        assertEquals("Error fetching settings.", item.msg);
        assertEquals("offline", item.throwable.getMessage());
    }
}
