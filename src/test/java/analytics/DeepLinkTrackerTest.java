/*
 * Drives the shared DeepLinkTracker with visited URLs, page JSON and app events, then checks what
 * its two sinks wrote to the log under the tags ActivityTracker and FirebaseAnalytics. Every test
 * works on the instance returned by peekInstance, so state from one test would reach the next
 * without the reset in setUp. Repeat timing is tested by advancing the main looper's clock, not by
 * sleeping.
 */
package analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.net.Uri;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.helper.AppHelper;

/** Events through DeepLinkTracker to the sinks the Application adds, read from what they log. */
@RunWith(RobolectricTestRunner.class)
public class DeepLinkTrackerTest {

    private Application app;
    private DeepLinkTracker tracker;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        tracker = DeepLinkTracker.peekInstance();
        tracker.onUriVisited(app, Uri.parse("about:blank")); // forget an earlier test's last visit
    }

    /** What a sink logged, one entry per event (the Application adds its sinks again in each test). */
    private static List<String> events(String tag) {
        List<String> events = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            // A message equal to the one before it is skipped as the copy from a sink added twice,
            // so two identical events logged back to back would also count once.
            if (events.isEmpty() || !events.get(events.size() - 1).equals(item.msg)) events.add(item.msg);
        }
        return events;
    }

    private void visit(String url) {
        tracker.onUriVisited(app, Uri.parse(url));
    }

    @Test
    public void visitedUrlsBecomeEventsOnEachSink() {
        visit("https://shop.example/product/search.html?keyword=shoes");
        visit("https://pf.kakao.com/_vzMvxd");
        visit("https://talk.naver.com/ct/w4abc");
        visit("https://lc-api.lunasoft.co.kr/chat/1");
        visit("https://pf.kakao.com/_other");
        visit("https://shop.example/product/list.html");
        // Six visits give four entries: the fourth and sixth URLs add no distinct entry, and the
        // search keyword travels as a JSON object.
        assertEquals(Arrays.asList("search {\"keyword\":\"shoes\"}", "kakao_plus_talk", "naver_talk", "kakao_plus_talk"),
                events("ActivityTracker"));
        // talk and channel events have no Firebase name
        assertEquals(Arrays.asList("search Bundle[{search_term=shoes}]"), events("FirebaseAnalytics"));
    }

    @Test
    public void repeatWithinSixSecondsIsDropped() {
        visit("https://shop.example/product/search.html?keyword=a");
        // Five seconds after the first search, the second one is expected to be dropped even
        // though its keyword differs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        visit("https://shop.example/product/search.html?keyword=b");
        // The third search comes six seconds after the second and eleven after the first, and it
        // is kept.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        visit("https://shop.example/product/search.html?keyword=c");
        assertEquals(Arrays.asList("search Bundle[{search_term=a}]", "search Bundle[{search_term=c}]"), events("FirebaseAnalytics"));
    }

    @Test
    public void pageJsonEventsAreMappedWithTheirParameters() throws Exception {
        tracker.trackJsonEvent("{\"type\":\"purchase\",\"raw_data\":{\"order_id\":\"20240101-01\",\"total_price\":\"15000\"}}");
        tracker.trackJsonEvent("{\"type\":\"basket\",\"raw_data\":{\"product_no\":\"12\",\"product_name\":\"Red%20Shirt\",\"quantity\":\"2\"}}");
        tracker.trackJsonEvent("{\"type\":\"coupon_download\",\"raw_data\":{\"coupon_no\":\"1\"}}");
        List<String> events = events("FirebaseAnalytics");
        // Three JSON events give two Firebase events, because the coupon download has no mapping
        // on this sink.
        assertEquals(2, events.size());
        assertTrue(events.get(0).startsWith("purchase "));
        // The price arrives as the string 15000 and is logged as the double 15000.0.
        assertTrue(events.get(0).contains("transaction_id=20240101-01") && events.get(0).contains("value=15000.0"));
        assertTrue(events.get(1).startsWith("add_to_cart "));
        // The basket type maps to add_to_cart, and its product name is URL-decoded, with %20
        // becoming a space.
        assertTrue(events.get(1).contains("item_name=Red Shirt") && events.get(1).contains("quantity=2") && events.get(1).contains("item_id=12"));
    }

    @Test
    public void appEventsReachTheSinks() {
        tracker.trackEvent("join");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The share goes through AppHelper, which is expected to send the method and product
        // number to Firebase and the shared URL to the other sink.
        AppHelper.getInstance().shareApp(activity, "kakao", "https://shop.example/product/12", "12");
        List<String> events = events("FirebaseAnalytics");
        // An event with no parameters is logged with a null bundle.
        assertEquals("sign_up null", events.get(0));
        assertTrue(events.get(1).startsWith("share ") && events.get(1).contains("method=kakao") && events.get(1).contains("item_id=12"));
        assertTrue(events("ActivityTracker").stream().anyMatch(m -> m.contains("\"url\":\"https://shop.example/product/12\"")));
    }
}
