package crashlytics.reporting;

import components.ListenerRegistry;
import connector.AnalyticsConnector;
import events.AnalyticsEventSink;

/**
 * Runs one step of a DeferredAnalytics once its connector arrives. The mode names the step; the
 * only one is 2, "connector arrived": events are logged to the connector under the "clx" origin
 * from then on, and the events queued in fallbackSink meanwhile are handed on in order.
 */
public class DeferredCallback implements ListenerRegistry.Listener<AnalyticsConnector> {

    public static final int MODE_CONNECTOR_ARRIVED = 2;

    public final DeferredAnalytics analytics;
    public final int mode;

    public DeferredCallback(DeferredAnalytics analytics, int mode) {
        if (mode != MODE_CONNECTOR_ARRIVED) {
            throw new IllegalArgumentException("Unknown mode: " + mode);
        }
        this.analytics = analytics;
        this.mode = mode;
    }

    @Override
    public void onAvailable(AnalyticsConnector connector) {
        AnalyticsEventSink sink = (name, params) -> connector.logEvent("clx", name, params);
        this.analytics.analyticsSink = sink;
        this.analytics.fallbackSink.handOn(sink);
    }
}
