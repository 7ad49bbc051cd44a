/* Stand-in for a place analytics events are logged to. */
package events;

import android.os.Bundle;

public interface AnalyticsEventSink {
    void logEvent(String name, Bundle params);
}
