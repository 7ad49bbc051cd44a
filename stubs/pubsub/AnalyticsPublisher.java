/* Stand-in for the event publisher DataCollectionConfig keeps; nothing calls it yet. */
package pubsub;

public class AnalyticsPublisher {
}
