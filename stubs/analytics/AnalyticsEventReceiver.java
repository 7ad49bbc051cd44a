/* Stand-in for a receiver of analytics events (name and params). */
package analytics;

import android.os.Bundle;

public interface AnalyticsEventReceiver {
    void onEvent(String name, Bundle params);
}
