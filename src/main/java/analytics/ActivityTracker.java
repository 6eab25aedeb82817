/*
 * Writes every event it receives to the Android log under one tag, and its LifecycleListener
 * passes each activity's resume and pause to DeepLinkTracker as "resume" and "pause" events. The
 * sink keeps no state between calls, so it needs no setup and has nothing to clear.
 */
package analytics;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

/**
 * The store's extra analytics sink: it logs the events it gets, and its LifecycleListener reports
 * activities coming to the front and leaving it to every sink.
 */
public class ActivityTracker implements AnalyticsSink {
    private static final String TAG = "ActivityTracker";

    @Override
    public boolean init(Context context) {
        // Reports success without reading the context, since the sink has nothing to prepare.
        return true;
    }

    @Override
    public void trackEvent(String event) {
        Log.i(TAG, event);
    }

    @Override
    public void trackEventWithJson(String event, String json) {
        // The event name and the JSON text are joined by a single space into one log line.
        Log.i(TAG, event + " " + json);
    }

    @Override
    public void trackJsonEvent(String json) {
        Log.i(TAG, json);
    }

    @Override
    public void onLifecycleEvent(String event, Context context) {
        // Only the event name is logged; the context is not read.
        Log.i(TAG, event);
    }

    public static class LifecycleListener implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityResumed(Activity activity) {
            // The resumed activity itself is passed along as the context of the event.
            DeepLinkTracker.getInstance().notifyLifecycleEvent("resume", activity);
        }

        @Override
        public void onActivityPaused(Activity activity) {
            DeepLinkTracker.getInstance().notifyLifecycleEvent("pause", activity);
        }

        /**
         * The remaining callbacks are left empty: only resume and pause are forwarded.
         */
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }
}
