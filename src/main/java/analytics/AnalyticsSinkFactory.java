package analytics;

/**
 * Makes the store's extra analytics sink.
 */
public final class AnalyticsSinkFactory {
    public static AnalyticsSink createSink() {
        return new ActivityTracker();
    }
}
