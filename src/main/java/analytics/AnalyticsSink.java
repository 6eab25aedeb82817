/*
 * Contract for an analytics backend: initialised once with a Context, then given plain events,
 * events with JSON parameters, JSON-described events and lifecycle notices.
 */
package analytics;

import android.content.Context;

import org.json.JSONException;

public interface AnalyticsSink {
    boolean init(Context context);

    void trackEvent(String event);

    void trackEventWithJson(String event, String json) throws JSONException;

    void trackJsonEvent(String json) throws JSONException;

    void onLifecycleEvent(String event, Context context);
}
