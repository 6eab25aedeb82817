/*
 * Fans analytics calls out to a list of AnalyticsSink instances held by one lazily created shared
 * tracker. Sinks are registered with addTracker, which initialises each one before storing it, and
 * every dispatch method then calls the sinks in registration order. onUriVisited classifies a
 * visited URI into an event type and drops repeats of the same authority and path within six
 * seconds. It forwards what is left, sending a search keyword as JSON parameters. Each dispatch
 * catches and logs any exception, so a sink that throws stops delivery to the sinks after it for
 * that call.
 */
package analytics;

import android.content.Context;
import android.net.Uri;
import android.os.SystemClock;
import android.util.Log;

import com.garnotra.ec.application.Cafe24SharedManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

import app.helper.AppHelper;

public class DeepLinkTracker {
    private static final String TAG;
    private static DeepLinkTracker instance;
    /**
     * Uptime in ms and URI of the last visit that onUriVisited got through without an exception;
     * isDuplicateVisit compares against both.
     */
    private long lastVisitTime;
    private Uri lastVisitUri;
    /**
     * Sinks in the order addTracker received them; every dispatch loop walks them in that order.
     */
    private List<AnalyticsSink> trackers;

    static {
        TAG = "d";
        instance = null;
    }

    public DeepLinkTracker() {
        this.trackers = new ArrayList<>();
    }

    /**
     * Checks run in order, so the product search path wins on any host. "kakao_plus_talk" is
     * returned for an exact match on the third host with its one path, or for any path on the
     * fourth host, and all matches ignore case. A URI with no path or authority throws inside and
     * gives "", the same as no match.
     */
    private String resolveEventType(Context context, Uri uri) {
        try {
            if (uri.getPath().equalsIgnoreCase("/product/search.html")) {
                return "search";
            }
            if (uri.getAuthority().equalsIgnoreCase("talk.naver.com")) {
                return "naver_talk";
            }
            if (!uri.getAuthority().equalsIgnoreCase("pf.kakao.com") || !uri.getPath().equalsIgnoreCase("/_vzMvxd")) {
                if (!uri.getAuthority().equalsIgnoreCase("lc-api.lunasoft.co.kr")) {
                    return "";
                }
            }
            return "kakao_plus_talk";
        } catch (Exception unused) {
            return "";
        }
    }

    /* True when the same authority and path was visited less than 6 seconds ago. */
    private boolean isDuplicateVisit(Uri uri) {
        if (this.lastVisitUri == null) {
            return false;
        }
        // With the last visit at uptime 10000 ms, a call at 15000 is recent (9000 < 10000) but one
        // at 16000 is not (10000 < 10000 fails), so exactly six seconds no longer counts.
        boolean isRecent = (SystemClock.uptimeMillis() - 6000) < this.lastVisitTime;
        String authority = this.lastVisitUri.getAuthority();
        String path = this.lastVisitUri.getPath();
        StringBuilder sb = new StringBuilder();
        sb.append(authority);
        sb.append(path);
        // Only authority and path are compared, so the search page opened again with a different
        // keyword inside the window still counts as a duplicate.
        return sb.toString().equals(uri.getAuthority() + uri.getPath()) && isRecent;
    }

    /**
     * Creates the shared tracker on the first call; later calls return the same object.
     */
    public static DeepLinkTracker getInstance() {
        if (instance == null) {
            synchronized (DeepLinkTracker.class) {
                instance = new DeepLinkTracker();
            }
        }
        return instance;
    }

    /**
     * Returns the shared tracker without creating it, so the result is null before the first
     * getInstance call.
     */
    public static DeepLinkTracker getInstanceNull() {
        return instance;
    }

    public static DeepLinkTracker peekInstance() {
        return getInstanceNull();
    }

    /**
     * The sink is added whatever init returns. Each ActivityTracker added also registers a new
     * lifecycle listener through the shared manager, so adding one twice registers two listeners.
     */
    public void addTracker(AnalyticsSink analyticsSink, Context context) {
        analyticsSink.init(context);
        this.trackers.add(analyticsSink);
        if (analyticsSink instanceof ActivityTracker) {
            Cafe24SharedManager.getInstance().registerActivityLifecycleCallbacks(new ActivityTracker.LifecycleListener());
        }
    }

    public void onUriVisited(Context context, Uri uri) {
        try {
            String eventType = resolveEventType(context, uri);
            // URIs with no event type and repeats inside the six-second window send nothing.
            if (!AppHelper.getInstance().isNullOrEmpty(eventType) && !isDuplicateVisit(uri)) {
                if (eventType.equals("search")) {
                    JSONObject params = new JSONObject();
                    // A URI without a keyword query parameter gives null here, which org.json
                    // treats as removing the key, so params becomes {}.
                    params.put("keyword", uri.getQueryParameter("keyword"));
                    for (AnalyticsSink analyticsSink : this.trackers) {
                        analyticsSink.trackEventWithJson(eventType, params.toString());
                    }
                } else {
                    for (AnalyticsSink analyticsSink : this.trackers) {
                        analyticsSink.trackEvent(eventType);
                    }
                }
            }
            // Recorded for every URI that reaches this point, tracked or not, so visiting any
            // other page in between resets the duplicate check.
            this.lastVisitTime = SystemClock.uptimeMillis();
            this.lastVisitUri = uri;
        } catch (Exception e) {
            Log.d(TAG, e.getMessage());
        }
    }

    /**
     * Passes the event to each sink unchanged; an exception from one sink is logged and the
     * remaining sinks are skipped.
     */
    public void trackEvent(String event) {
        try {
            Iterator<AnalyticsSink> it = this.trackers.iterator();
            while (it.hasNext()) {
                it.next().trackEvent(event);
            }
        } catch (Exception e) {
            Log.d(TAG, e.getMessage());
        }
    }

    public void trackEventWithJson(String event, String json) {
        try {
            Iterator<AnalyticsSink> it = this.trackers.iterator();
            while (it.hasNext()) {
                it.next().trackEventWithJson(event, json);
            }
        } catch (Exception e) {
            Log.d(TAG, e.getMessage());
        }
    }

    public void trackJsonEvent(String json) {
        try {
            Iterator<AnalyticsSink> it = this.trackers.iterator();
            while (it.hasNext()) {
                it.next().trackJsonEvent(json);
            }
        } catch (Exception e) {
            Log.d(TAG, e.getMessage());
        }
    }

    /**
     * Lifecycle notices go to every sink with the same stop-on-first-exception behaviour as the
     * track methods.
     */
    public void notifyLifecycleEvent(String event, Context context) {
        try {
            Iterator<AnalyticsSink> it = this.trackers.iterator();
            while (it.hasNext()) {
                it.next().onLifecycleEvent(event, context);
            }
        } catch (Exception e) {
            Log.d(TAG, e.getMessage());
        }
    }
}
