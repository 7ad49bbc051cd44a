/* Stand-in for a handler waiting on analytics events; nothing calls it yet. */
package events;

public interface AnalyticsHandler {
}
