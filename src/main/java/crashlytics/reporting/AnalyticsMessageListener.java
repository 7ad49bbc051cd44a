package crashlytics.reporting;

import android.os.Bundle;
import android.util.Log;

import analytics.AnalyticsEventReceiver;
import connector.AnalyticsConnector;

import java.util.Locale;

/**
 * Sends each analytics message to one of two receivers. Events whose params carry "_o" equal to
 * "clx" go to crashlyticsSink, all others to defaultSink.
 */
public class AnalyticsMessageListener implements AnalyticsConnector.AnalyticsListener {

    public AnalyticsEventReceiver crashlyticsSink;
    public AnalyticsEventReceiver defaultSink;

    public AnalyticsMessageListener() {
    }

    @Override
    public void onMessage(int i, Bundle bundle) {
        String format = String.format(Locale.US, "Analytics listener received message. ID: %d, Extras: %s", i, bundle);
        // Level 2 is Log.VERBOSE. The message text is built even when verbose logging is off.
        if (Log.isLoggable("FirebaseCrashlytics", 2)) {
            Log.v("FirebaseCrashlytics", format, null);
        }
        String string = bundle.getString("name");
        // A message with no "name" is dropped.
        if (string != null) {
            Bundle bundle2 = bundle.getBundle("params");
            // Missing params become an empty bundle, which routes the event to defaultSink.
            if (bundle2 == null) {
                bundle2 = new Bundle();
            }
            AnalyticsEventReceiver analyticsEventReceiver = "clx".equals(bundle2.getString("_o")) ? this.crashlyticsSink : this.defaultSink;
            // If the chosen receiver is not set, the event is silently discarded.
            if (analyticsEventReceiver != null) {
                analyticsEventReceiver.onEvent(string, bundle2);
            }
        }
    }
}
