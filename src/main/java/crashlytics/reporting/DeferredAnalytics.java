package crashlytics.reporting;

import components.ListenerRegistry;

import analytics.AnalyticsDeferredSink;
import events.AnalyticsEventSink;
import events.AnalyticsHandler;
import events.NoOpAnalyticsSink;
import queue.EventQueue;
import inject.DeferredProvider;
import connector.AnalyticsConnector;

import java.util.ArrayList;
import java.util.List;

/**
 * Analytics start out with a no-op sink and an EventQueue built with 5. The connector arrives
 * later through the deferred provider.
 */
public class DeferredAnalytics {

    public volatile AnalyticsEventSink analyticsSink;
    public final DeferredProvider<AnalyticsConnector> analyticsProvider;
    public volatile AnalyticsDeferredSink fallbackSink;
    public final List<AnalyticsHandler> listeners;

    public DeferredAnalytics(DeferredProvider<AnalyticsConnector> deferredAnalyticsProvider) {
        this.analyticsSink = new NoOpAnalyticsSink();
        this.fallbackSink = new EventQueue(5);
        this.listeners = new ArrayList();
        // The callback is registered last, after every field is set, because it receives this. The
        // cast assumes the provider is a ListenerRegistry.
        this.analyticsProvider = deferredAnalyticsProvider;
        ((ListenerRegistry) deferredAnalyticsProvider).whenAvailable(new DeferredCallback(this, 2));
    }
}
