/* Stand-in for a bounded event queue: holds up to capacity events and drops the rest; once handed a sink it passes the held events on in order, then every new one. */
package queue;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

import analytics.AnalyticsDeferredSink;
import events.AnalyticsEventSink;

public class EventQueue implements AnalyticsDeferredSink {

    private final int capacity;
    private final List<String> names = new ArrayList<String>();
    private final List<Bundle> params = new ArrayList<Bundle>();
    private AnalyticsEventSink target;

    public EventQueue(int capacity) {
        this.capacity = capacity;
    }

    @Override
    public synchronized void onEvent(String name, Bundle bundle) {
        if (this.target != null) {
            this.target.logEvent(name, bundle);
        } else if (this.names.size() < this.capacity) {
            this.names.add(name);
            this.params.add(bundle);
        }
    }

    @Override
    public synchronized void handOn(AnalyticsEventSink sink) {
        this.target = sink;
        for (int i = 0; i < this.names.size(); i++) {
            sink.logEvent(this.names.get(i), this.params.get(i));
        }
        this.names.clear();
        this.params.clear();
    }
}
