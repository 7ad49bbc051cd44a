/* Stand-in for the sink used while analytics are unavailable: it drops every event. */
package events;

import android.os.Bundle;

public class NoOpAnalyticsSink implements AnalyticsEventSink {

    @Override
    public void logEvent(String name, Bundle params) {
    }
}
