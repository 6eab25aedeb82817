/*
 * Robolectric tests for the push box started from settings, which holds two fragments. One tab
 * lists mall news answered by the shop server, and the other lists normal pushes kept on the
 * device in NewsStore. Each test starts a fresh process and a server over a temporary folder, and
 * saves any device pushes before launching. Helpers launch the activity and wait for both
 * fragments, read the texts of whichever list fills the fragment container, and switch tabs or tap
 * labels after running the main looper for a second. The tests cover link and share results,
 * claiming points, the login and consent checks before a claim, and the alarm switch.
 */
package com.garnotra.ec.pushbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.garnotra.ec.setting.SettingActivityTest.until;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.widget.SwitchCompat;
import androidx.test.core.app.ApplicationProvider;

import com.garnotra.ec.login.LoginActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import app.settings.AppSettings;
import data.NewsStore;
import model.NewsItem;
import push.PushType;
import res.ResId;
import res.StringRes;
import server.ShopServer;
import start.AppRun;

/** The push box as the settings screen opens it: mall news from the stand-in, normal news from the device store. */
@RunWith(RobolectricTestRunner.class)
public class PushNotiBoxActivityTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final Context context = ApplicationProvider.getApplicationContext();
    private ShopServer server;
    private AppSettings settings;

    @Before
    public void setUp() throws Exception {
        AppRun.freshProcess();
        server = AppRun.serveApp(tmp.getRoot().toPath());
        AppSettings.setTestMode(true);
        settings = AppSettings.getInstance();
        settings.setHashedImei("device-1");
        // Shop 1 is set directly here, with no bootstrap, unlike the other screen tests.
        settings.setShopNumber("1");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** As the push service keeps a "normal" push: its data map, without a number of its own. */
    private void received(String... keyValues) {
        // Arguments come as key, value pairs, so their count must be even.
        Map<String, String> data = new HashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            data.put(keyValues[i], keyValues[i + 1]);
        }
        // Each call stores one item of type normal whose text is the map as JSON, stamped with the
        // current time; the first test stores two this way and expects both listed.
        new NewsStore(context).save(new NewsItem(1, null, "normal", new JSONObject(data).toString(), false,
                System.currentTimeMillis(), "", ""));
    }

    private PushNotiBoxActivity launch() {
        Intent intent = new Intent(context, PushNotiBoxActivity.class).putExtra("CALL_TO_FROM", "SettingActivity");
        final PushNotiBoxActivity activity = Robolectric.buildActivity(PushNotiBoxActivity.class, intent).setup().get();
        // Both tab fragments must be attached before any list text is read.
        until(() -> activity.getSupportFragmentManager().getFragments().size() == 2);
        // Pending work then runs so the lists hold their loaded rows.
        AppRun.pump();
        return activity;
    }

    /** The texts of the list now shown. */
    private static String shown(Activity activity) {
        // Only the fragment in the container is read, so the result depends on the tab chosen
        // last.
        return AppRun.text(activity.findViewById(ResId.fragment_container));
    }

    /** The row of the list now shown that shows the text. */
    private static View row(Activity activity, String text) {
        ArrayList<View> found = new ArrayList<>();
        // Collects views whose text matches the given text.
        activity.findViewById(ResId.fragment_container).findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        // Takes the first match and returns its parent, the row; get(0) throws when nothing
        // matches, which fails the test.
        return (View) found.get(0).getParent();
    }

    private static void tab(Activity activity, int id) {
        // Advancing the main looper a second first lets delayed work on it run before the click.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        activity.findViewById(id).performClick();
        AppRun.pump();
    }

    private static void tap(Activity activity, String label) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The assertion fails the test when no view with that label can be clicked.
        assertTrue(AppRun.click(activity.findViewById(ResId.fragment_container), label));
    }

    @Test
    public void bothTabsListTheirNewsAndTheChosenLinkGoesBack() {
        // The external link is stored percent-encoded and comes back decoded as RETURN_URL later.
        // Its expire date has passed, so the row shows the expired status.
        received("title", "Welcome coupon", "body", "A coupon for your first order", "pushsendtype", "normal",
                "pushlinktype", "external", "external", "https%3A%2F%2Fexample.com%2Fcoupon", "benefit_type", "points", "expire_date", "2020-01-31");
        // A second normal push that has no link type and no link.
        received("title", "Closed on Monday", "body", "No link in this one", "pushsendtype", "normal");
        PushNotiBoxActivity activity = launch();
        // Without a login the tab bar is shown; the logged-in test below finds it hidden.
        assertTrue(activity.findViewById(ResId.rl_push_box_tab).isShown());
        // The first tab shows the server's mall news: one item is listed and another is not.
        assertTrue(shown(activity).contains("500 points for you"));
        assertFalse(shown(activity).contains("Your order has shipped"));
        // Share starts a chooser; the wrapped intent carries the news item's link path as its
        // text.
        tap(activity, context.getString(StringRes.share_label));
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("/myshop/mileage/historyList.html", share.getStringExtra(Intent.EXTRA_TEXT));

        // Switches to the tab of pushes kept on the device.
        tab(activity, ResId.ll_push_box);
        assertTrue(shown(activity).contains("Welcome coupon"));
        assertTrue(shown(activity).contains(context.getString(StringRes.status_expired)));
        // The subtitle of the linkless push still starts a share, whose text is empty because the
        // push has no link.
        assertTrue(row(activity, "Closed on Monday").findViewById(ResId.tv_push_subtitle).performClick());
        share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("", share.getStringExtra(Intent.EXTRA_TEXT));
        // Tapping the link finishes the box and hands the decoded address back to the caller in
        // RETURN_URL.
        tap(activity, context.getString(StringRes.link_label));
        assertTrue(activity.isFinishing());
        assertEquals("https://example.com/coupon", shadowOf(activity).getResultIntent().getStringExtra("RETURN_URL"));
    }

    @Test
    public void aClaimedRewardStaysClaimed() throws Exception {
        // Logged in and with manual push accepted, a claim passes both checks that the consent
        // test below trips.
        settings.setLoginId("hong@example.com");
        settings.setLoginSucceeded(true);
        settings.setPushAccepted(PushType.manual, true);
        PushNotiBoxActivity activity = launch();
        // The tab bar is hidden here, yet the tab views still respond to clicks.
        assertFalse(activity.findViewById(ResId.rl_push_box_tab).isShown());
        tab(activity, ResId.ll_push_box);
        // Nothing was saved on the device, so that tab shows its empty text.
        assertTrue(shown(activity).contains(context.getString(StringRes.push_box_empty)));
        tab(activity, ResId.ll_push_setting);

        // Claiming points goes to the server: the row then shows the received status, a toast
        // confirms it, and the server's claims file contains 201.
        tap(activity, context.getString(StringRes.points_label));
        until(() -> shown(activity).contains(context.getString(StringRes.status_received)));
        assertEquals(context.getString(StringRes.push_mileage_success), ShadowToast.getTextOfLatestToast());
        assertTrue(new String(Files.readAllBytes(tmp.getRoot().toPath().resolve("mileage-claims.json")), "UTF-8").contains("201"));

        // A second launch reads the claim back from the server, so the reward still shows as
        // received and no points button is offered.
        PushNotiBoxActivity again = launch();
        assertTrue(shown(again).contains(context.getString(StringRes.status_received)));
        assertFalse(shown(again).contains(context.getString(StringRes.points_label)));
        // Clicking the claimed row returns its link path with type external.
        assertTrue(row(again, "500 points for you").performClick());
        assertEquals("/myshop/mileage/historyList.html", shadowOf(again).getResultIntent().getStringExtra("RETURN_URL"));
        assertEquals("external", shadowOf(again).getResultIntent().getStringExtra("RETURN_TYPE"));
    }

    @Test
    public void aRewardNeedsLoginAndPushConsent() {
        PushNotiBoxActivity activity = launch();
        // Without a login, the points button opens the login screen instead of claiming.
        tap(activity, context.getString(StringRes.points_label));
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // Once logged in, the missing push consent stops the claim with a dialog.
        settings.setLoginSucceeded(true);
        tap(activity, context.getString(StringRes.points_label));
        assertTrue(AppRun.text(AppRun.shownDialog().getWindow().getDecorView()).contains(context.getString(StringRes.push_agree_required)));
    }

    @Test
    public void thePushAlarmSwitchSendsPushSettings() throws Exception {
        // With no push token, turning the alarm switch on shows the token-missing dialog instead
        // of sending.
        settings.setPushToken(null);
        PushNotiBoxActivity activity = launch();
        assertTrue(activity.findViewById(ResId.rl_alarm_setting).isShown());
        ((SwitchCompat) activity.findViewById(ResId.cb_push_box)).setChecked(true);
        assertTrue(AppRun.text(AppRun.shownDialog().getWindow().getDecorView()).contains(context.getString(StringRes.push_token_missing)));

        // Off then on again gives a fresh change to checked with a token present, whatever state
        // the first attempt left.
        settings.setPushToken("token-0123456789");
        ((SwitchCompat) activity.findViewById(ResId.cb_push_box)).setChecked(false);
        ((SwitchCompat) activity.findViewById(ResId.cb_push_box)).setChecked(true);
        // Waits until the server answer marks manual push accepted; the server file then holds
        // push_flag T.
        until(() -> settings.isPushAccepted(PushType.manual));
        assertTrue(new String(Files.readAllBytes(tmp.getRoot().toPath().resolve("push-settings.json")), "UTF-8").contains("\"push_flag\":\"T\""));
    }
}
