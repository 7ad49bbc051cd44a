/* Stand-in for a receiver that holds events until handOn gives it a sink, then passes them on. */
package analytics;

import events.AnalyticsEventSink;

public interface AnalyticsDeferredSink extends AnalyticsEventReceiver {
    void handOn(AnalyticsEventSink target);
}
