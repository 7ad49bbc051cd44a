/* Stand-in for the analytics connector: logs events under an origin; its listeners get messages. */
package connector;

import android.os.Bundle;

public interface AnalyticsConnector {

    void logEvent(String origin, String name, Bundle params);

    interface AnalyticsListener {
        void onMessage(int id, Bundle extras);
    }
}
