/*
 * Builds RemoteMessages from data maps and hands each one to a newly created
 * MyFirebaseMessagingService. The tests then check what the service left behind: posted
 * notifications with their channel, layouts and tap intent, badge broadcasts sent on the
 * application, news saved to NewsStore, and local broadcasts. Every test begins from
 * AppRun.freshProcess with an empty process list, so the app counts as in the background unless a
 * test puts a foreground process and a top task in place. message supplies a complete normal push
 * whose link is URL-encoded, and tests change the send type, link type and extras from there.
 */
package com.garnotra.ec.fcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.test.core.app.ApplicationProvider;

import com.garnotra.ec.intro.IntroActivity;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.helper.AppHelper;
import app.settings.AppSettings;
import data.NewsStore;
import model.NewsItem;
import push.PushType;
import res.LayoutIds;
import start.AppRun;

/** Push messages as Android delivers them: a RemoteMessage built from the data map, to the service. */
@RunWith(RobolectricTestRunner.class)
public class MyFirebaseMessagingServiceTest {
    private final Context context = ApplicationProvider.getApplicationContext();
    private NotificationManager notifications;
    private ActivityManager activities;
    private final List<Intent> received = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        AppRun.freshProcess();
        notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        activities = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(activities).setProcesses(Collections.emptyList()); // the app is in the background
    }

    private Map<String, String> message(String sendType) {
        Map<String, String> data = new HashMap<>();
        data.put("shop_no", "1");
        data.put("title", "Weekend sale");
        data.put("body", "All shoes 30% off");
        data.put("badge", "3");
        data.put("pushlinktype", "internal");
        data.put("pushsendtype", sendType);
        // The link is URL-encoded; the tap intent's ADDRESS is later compared with its decoded
        // form.
        data.put("internal", "http%3A%2F%2F127.0.0.1%3A8080%2Fsale%3Fno%3D3");
        data.put("send_time", "2026-12-01 10:30");
        return data;
    }

    private void deliver(Map<String, String> data) {
        // Each delivery goes to a new service that has been through create, calling
        // onMessageReceived directly.
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onMessageReceived(new RemoteMessage(data));
    }

    private void listen(String action) {
        // Registered on LocalBroadcastManager, so only broadcasts sent through it reach received.
        LocalBroadcastManager.getInstance(context).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                received.add(intent);
            }
        }, new IntentFilter(action));
    }

    private Intent lastBroadcast(String action) {
        // Scans every broadcast sent on the application and keeps the last one with the action, or
        // null if there was none.
        Intent last = null;
        for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if (action.equals(i.getAction())) last = i;
        }
        return last;
    }

    @Test
    public void normalPushIsPostedSavedAndCounted() throws Exception {
        deliver(message("normal"));

        List<Notification> posted = shadowOf(notifications).getAllNotifications();
        // A normal push posts exactly one notification, on the channel named after its send type.
        assertEquals(1, posted.size());
        Notification n = posted.get(0);
        assertEquals("normal", n.getChannelId());
        // The collapsed and expanded custom layouts are checked by id.
        assertEquals(LayoutIds.COLLAPSED_LAYOUT_31, n.contentView.getLayoutId());
        assertEquals(LayoutIds.EXPANDED_LAYOUT_31, n.bigContentView.getLayoutId());
        // Tapping opens IntroActivity, marked as coming from FCM, with the shop number and the
        // decoded link.
        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(IntroActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals("FCM", tap.getStringExtra("CALL_TO_FROM"));
        assertEquals("1", tap.getStringExtra("shop_no"));
        assertEquals("http://127.0.0.1:8080/sale?no=3", tap.getStringExtra("ADDRESS"));
        // The badge value 3 from the data map is broadcast as badge_count; -1 is only the fallback
        // if the extra were missing.
        assertEquals(3, lastBroadcast("android.intent.action.BADGE_COUNT_UPDATE").getIntExtra("badge_count", -1));

        // Polls up to 250 times at 20 ms, about five seconds, until the saved item appears.
        List<NewsItem> news = new ArrayList<>();
        for (int i = 0; i < 250 && news.isEmpty(); i++) { // saved on an AsyncTask thread
            Thread.sleep(20);
            news = new NewsStore(context).load("normal", "1");
        }
        assertEquals(1, news.size());
        assertTrue(news.get(0).getContents().contains("Weekend sale"));
        // The news date comes from send_time, parsed with the same pattern, not from the time of
        // delivery.
        assertEquals(AppHelper.getInstance().parseToMillis("2026-12-01 10:30", "yyyy-MM-dd HH:mm"), news.get(0).getDate());
    }

    @Test
    public void benefitPushOpensTheShopNewsOnItsChannel() {
        Map<String, String> data = message("mall_news");
        // A benefit push with an image link switches to the image layout; the image link is
        // URL-encoded like the page link.
        data.put("benefit_type", "coupon");
        data.put("pushimageurl", "http%3A%2F%2F127.0.0.1%3A1%2Fbanner.png");
        deliver(data);

        Notification n = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("mall_news", n.getChannelId());
        assertEquals(LayoutIds.EXPANDED_IMAGE_LAYOUT_31, n.bigContentView.getLayoutId());
        // For mall_news the ADDRESS is not the internal link but an app-scheme mall_news address
        // that carries the no=3 query taken from that link.
        assertEquals("pluszuiano://mall_news?no=3", shadowOf(n.contentIntent).getSavedIntent().getStringExtra("ADDRESS"));
        // Benefit pushes are not saved as news.
        assertTrue(new NewsStore(context).load("mall_news", "1").isEmpty());
    }

    @Test
    public void benefitPushWithoutBadgeQueryOrLinkIsShown() {
        Map<String, String> data = message("mall_news");
        // Without a badge, and with a link that has no query, the address loses its query part.
        // The same map is then sent again with the external link type but no external key.
        data.remove("badge");
        data.put("benefit_type", "coupon");
        data.put("internal", "http%3A%2F%2F127.0.0.1%3A8080%2Fsale");
        deliver(data);
        data.put("pushlinktype", "external"); // with no "external" link
        deliver(data);

        List<Notification> posted = shadowOf(notifications).getAllNotifications();
        // Both messages are still posted with the bare mall_news address. With no badge value, no
        // badge broadcast is sent at all.
        assertEquals(2, posted.size());
        for (Notification n : posted) {
            assertEquals("pluszuiano://mall_news", shadowOf(n.contentIntent).getSavedIntent().getStringExtra("ADDRESS"));
        }
        assertNull(lastBroadcast("android.intent.action.BADGE_COUNT_UPDATE"));
    }

    @Test
    public void quietHoursHoldTheMessageBack() {
        AppSettings settings = AppSettings.getInstance();
        // Quiet hours are accepted with a window from 00:00 to 23:59, so the message arrives
        // inside it and no notification is posted.
        settings.setPushAccepted(PushType.etiquette, true);
        settings.putValue("key_is_push_etiquette_start_time", "00:00");
        settings.putValue("key_is_push_etiquette_end_time", "23:59");
        deliver(message("normal"));
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());
    }

    @Test
    public void inFrontOfTheSettingsScreenItClearsTheBadgeAndRefreshesIt() {
        // A foreground process and SettingActivity as the top task make the service treat the app
        // as showing the settings screen.
        ActivityManager.RunningAppProcessInfo front = new ActivityManager.RunningAppProcessInfo();
        front.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
        shadowOf(activities).setProcesses(Collections.singletonList(front));
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(context, "com.garnotra.ec.setting.SettingActivity");
        shadowOf(activities).setTasks(Collections.singletonList(task));
        listen("setting_view");

        deliver(message("normal"));
        // Idling the main looper runs what the service posted there, including the delivery of
        // local broadcasts.
        shadowOf(Looper.getMainLooper()).idle();
        // In that case the badge is broadcast as 0, and setting_view is sent once to refresh the
        // screen.
        assertEquals(0, lastBroadcast("android.intent.action.BADGE_COUNT_UPDATE").getIntExtra("badge_count", -1));
        assertEquals(1, received.size());
    }
}
