/*
 * Robolectric tests that drive the settings screen against a local shop server, which AppRun
 * starts in a temporary folder for each test after resetting process-wide state and loading the
 * shop's bootstrap settings. Each test opens the screen through launch, which pumps the main
 * looper and network threads until the load either succeeds or ends on a retry dialog. Taps,
 * dialog presses and switch changes then drive the screen. Assertions read back views, the started
 * activities with their request codes, the screen's result, AppSettings and the push-settings file
 * in the server's data folder.
 */
package com.garnotra.ec.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.test.core.app.ApplicationProvider;

import com.garnotra.ec.coupon.CouponActivity;
import com.garnotra.ec.license.LicenseActivity;
import com.garnotra.ec.login.LoginActivity;
import com.garnotra.ec.multishop.MultiShopActivity;
import com.garnotra.ec.pushbox.PushNotiBoxActivity;
import com.garnotra.ec.pushsetting.PushSettingActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.function.BooleanSupplier;

import app.api.ShopApi;
import app.settings.AppSettings;
import component.AppComponent;
import res.ResId;
import res.StringRes;
import server.ShopServer;
import start.AppRun;

/** The settings screen as the main screen opens it, against the shop server stand-in after the bootstrap. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
    /**
     * Each test gets its own copy of the server data, so files changed during one test, such as
     * push-settings.json, do not carry over to the next.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final Context context = ApplicationProvider.getApplicationContext();
    private ShopServer server;
    private AppSettings settings;

    @Before
    public void setUp() throws Exception {
        // Drops the AppSettings singleton, clears the activity stack and reruns the Application's
        // onCreate, because Robolectric keeps static state between tests. It must run before
        // serveApp, so the server addresses are set on the instance this test then uses.
        AppRun.freshProcess();
        server = AppRun.serveApp(tmp.getRoot().toPath());
        AppSettings.setTestMode(true);
        settings = AppSettings.getInstance();
        settings.setHashedImei("device-1");
        // Every launch reads the shop settings, so they are fetched once here, before any test
        // starts the screen.
        bootstrap(settings);
    }

    /** The shop's settings as the intro loads them. */
    public static void bootstrap(AppSettings settings) {
        // A one-element array lets the anonymous callback set a flag that the enclosing method
        // reads. Only onSuccess sets it, so a failed fetch leaves it false and until fails the
        // test after its pumps.
        final boolean[] done = {false};
        AppComponent.getShopApi(settings).fetchBootstrap(settings.getAppStoreDomain(), new ShopApi.ResultCallback() {
            @Override
            public void onSuccess(Object result) {
                done[0] = true;
            }
        });
        until(() -> done[0]);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Each pump advances the main looper by 100 ms and sleeps 20 ms of real time for network
     * threads. The loop stops as soon as the condition holds, so it waits at most about 20 s of
     * app time. The final assert checks the condition again, so a timeout fails the test instead
     * of returning quietly.
     */
    public static void until(BooleanSupplier condition) {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            AppRun.pump();
        }
        assertTrue(condition.getAsBoolean());
    }

    private SettingActivity launch(Intent intent) {
        // setup() takes the activity through create, start and resume before the wait for the load
        // begins.
        final SettingActivity activity = Robolectric.buildActivity(SettingActivity.class, intent).setup().get();
        // Waits until the consumer-center row is shown (settings loaded) or a shown dialog
        // contains the retry label (load failed). Because && binds tighter than ||, the dialog's
        // window is read only when a dialog is showing.
        until(() -> activity.findViewById(ResId.consumer_center_area).isShown() || AppRun.shownDialog() != null
                && AppRun.text(AppRun.shownDialog().getWindow().getDecorView()).contains(context.getString(StringRes.retry)));
        return activity;
    }

    private SettingActivity launch() {
        return launch(new Intent(context, SettingActivity.class));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** A tap a second after the last: the screen's click listener takes one tap a second. */
    private static void tap(Activity activity, int id) {
        // Moving the clock one second on before every click keeps two taps in one test from
        // landing inside the same second.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // performClick returns true only when the view has a click listener, so this also fails if
        // the id names a view with no listener.
        assertTrue(activity.findViewById(id).performClick());
    }

    private void press(String label) {
        // Needs a dialog to be showing; the assert fails when no shown text in it equals the
        // label.
        assertTrue(AppRun.click(AppRun.shownDialog().getWindow().getDecorView(), label));
    }

    /**
     * Sets the login state only in AppSettings, with no server call; tests call it before launch.
     */
    private void loggedIn() {
        settings.setLoginId("hong@example.com");
        settings.setLoginSucceeded(true);
    }

    /** The screen and the request code of the next activity the screen started for a result. */
    private static void assertStarted(Activity activity, Class<?> screen, int requestCode) {
        // Takes the next queued start off the list, so each start is checked once and the next
        // call sees a later one.
        ShadowActivity.IntentForResult next = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(screen.getName(), next.intent.getComponent().getClassName());
        assertEquals(requestCode, next.requestCode);
    }

    @Test
    public void showsTheShopSettingsAndOpensALinkRow() {
        SettingActivity activity = launch();
        // On a fresh process no login is stored, so the name row shows the not-logged-in text. The
        // phone number and link title come from the server's data files.
        assertEquals(context.getString(StringRes.not_logged_in), text(activity, ResId.user_name_text));
        assertTrue(activity.findViewById(ResId.secondary_row).isShown());
        assertTrue(activity.findViewById(ResId.coupon_area).isShown());
        assertEquals("02-000-0000", text(activity, ResId.consumer_center_text));
        assertEquals("Shop links", text(activity, ResId.link_list_title));
        until(() -> !text(activity, ResId.push_badge).isEmpty()); // the push history comes after the settings
        // The push history arrives after the settings, so the badge is read only once it is
        // non-empty.
        assertEquals("1", text(activity, ResId.push_badge));

        ((ViewGroup) activity.findViewById(ResId.link_list_container)).getChildAt(1).performClick();
        // The link row at index 1 opens outside the app as an ACTION_VIEW intent, with a URL built
        // from the local server's port plus the row's path.
        Intent link = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("http://127.0.0.1:" + server.port() + "/board/faq.html", link.getDataString());
    }

    @Test
    public void theBadgeCountsThePushesNotYetSeenInThePushBox() {
        // The push box is built from the intent the tap queued, and waiting for its two fragments
        // lets it mark the pushes as seen.
        tap(launch(), ResId.notice_area);
        PushNotiBoxActivity box = Robolectric.buildActivity(PushNotiBoxActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        until(() -> box.getSupportFragmentManager().getFragments().size() == 2);
        AppRun.pump();
        // The extra pump gives pending work a chance to run before a new settings screen reads the
        // unseen count, which is now zero, so the badge is hidden.
        assertFalse(launch().findViewById(ResId.push_badge).isShown());
    }

    @Test
    public void aFailedLoadOffersRetryAndOk() {
        // With this mall id the load fails, so launch returns on the retry dialog and the coupon
        // area stays hidden. Switching the mall id before pressing retry lets the reload succeed.
        settings.setMallId("nomall");
        SettingActivity activity = launch();
        assertFalse(activity.findViewById(ResId.coupon_area).isShown());
        settings.setMallId("plusmall");
        press(context.getString(StringRes.retry));
        until(() -> activity.findViewById(ResId.coupon_area).isShown());

        settings.setMallId("nomall");
        SettingActivity second = launch();
        // On a failed load, OK instead of retry closes the screen.
        press(context.getString(StringRes.ok));
        assertTrue(second.isFinishing());
    }

    @Test
    public void logInSignUpAndLogOut() {
        SettingActivity activity = launch();
        tap(activity, ResId.login_row);
        // The login row starts login for a result with request code 1.
        assertStarted(activity, LoginActivity.class, 1);
        tap(activity, ResId.secondary_row);
        // The sign-up row starts nothing. It finishes the screen with RESULT_OK and a RETURN_URL
        // extra of the main URL plus the join page, handing that page to the caller.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(settings.getMainUrl() + "/member/join.html", shadowOf(activity).getResultIntent().getStringExtra("RETURN_URL"));
        assertTrue(activity.isFinishing());

        loggedIn();
        SettingActivity member = launch();
        assertTrue(text(member, ResId.user_name_text).contains("hong@example.com"));
        tap(member, ResId.logout_area);
        // The first OK confirms the logout; the screen then shows a second dialog, and the second
        // OK closes it. After that, the login flag is cleared and the login row is shown again.
        press(context.getString(StringRes.ok));
        until(() -> AppRun.shownDialog() != null);
        press(context.getString(StringRes.ok));
        assertFalse(settings.isLoginSucceeded());
        assertEquals(context.getString(StringRes.not_logged_in), text(member, ResId.user_name_text));
        assertTrue(member.findViewById(ResId.login_row).isShown());
    }

    @Test
    public void autoLoginSwitchSendsPushSettingsAndAsksBeforeTurningOff() throws Exception {
        loggedIn();
        SettingActivity activity = launch();
        SwitchCompat autoLogin = activity.findViewById(ResId.auto_login_switch);
        // Turning auto-login on needs no confirmation. The screen sends the push settings with
        // auto_login_flag T, which the server stores in its data folder.
        autoLogin.setChecked(true);
        until(settings::isAutoLogin);
        assertTrue(storedPushSettings().contains("\"auto_login_flag\":\"T\""));

        // Turning auto-login off asks first; the flag is cleared and F is sent only after OK.
        autoLogin.setChecked(false);
        press(context.getString(StringRes.ok));
        until(() -> !settings.isAutoLogin());
        assertTrue(storedPushSettings().contains("\"auto_login_flag\":\"F\""));

        ((SwitchCompat) activity.findViewById(ResId.push_switch)).setChecked(true);
        // Turning the push switch on also sets the flag for hiding the bottom menu automatically.
        assertTrue(settings.isBottomMenuAutoHiddenSet());
    }

    private String storedPushSettings() throws Exception {
        // Reads the file from the server's data folder, so it holds what the screen last sent.
        return new String(Files.readAllBytes(tmp.getRoot().toPath().resolve("push-settings.json")), "UTF-8");
    }

    @Test
    public void opensTheScreensItLinksTo() {
        loggedIn();
        // The server version and the one-entry mileage request list are stored before launch, so
        // the screen reads them when it opens.
        settings.setServerVersion("9.0.0");
        settings.putStringList("key_push_mileage_request_flag", new ArrayList<>(Collections.singletonList("201")));
        SettingActivity activity = launch();
        tap(activity, ResId.notice_area);
        // Request codes by screen: push box 4, push settings 6, coupon 3, login 1.
        assertStarted(activity, PushNotiBoxActivity.class, 4);
        tap(activity, ResId.help_area);
        assertStarted(activity, PushSettingActivity.class, 6);
        tap(activity, ResId.coupon_area);
        assertStarted(activity, CouponActivity.class, 3);
        tap(activity, ResId.name_text);
        assertEquals(LicenseActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        tap(activity, ResId.multi_shop_area);
        assertEquals(MultiShopActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        tap(activity, ResId.consumer_center_area);
        // The consumer-center tap asks first; the call button starts a tel: intent with the number
        // from the server data.
        press(context.getString(StringRes.call));
        assertEquals("tel:02-000-0000", shadowOf(activity).getNextStartedActivity().getDataString());

        tap(activity, ResId.id_text);
        // After OK a message dialog shows and the stored mileage request list is emptied.
        press(context.getString(StringRes.ok));
        assertTrue(AppRun.text(AppRun.shownDialog().getWindow().getDecorView()).contains(context.getString(StringRes.simple_message)));
        assertTrue(settings.getStringList("key_push_mileage_request_flag").isEmpty());

        tap(activity, ResId.action_text);
        assertTrue(shadowOf(activity).getNextStartedActivity().getDataString().startsWith("market://details?id="));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void launchExtrasAreRoutedToTheirScreen() {
        // CALL_TO_FROM picks how the other extras are read. FCM opens the push box, SCHEME uses
        // ADDRESS, and POPUP uses LINK_TYPE. Each routed case is started for a result with its
        // screen's usual request code.
        Intent fcm = new Intent(context, SettingActivity.class).putExtra("CALL_TO_FROM", "FCM").putExtra("pushsendtype", "normal");
        assertStarted(launch(fcm), PushNotiBoxActivity.class, 4);
        Intent news = new Intent(context, SettingActivity.class).putExtra("CALL_TO_FROM", "SCHEME").putExtra("ADDRESS", "pluszuiano://mall_news");
        assertStarted(launch(news), PushNotiBoxActivity.class, 4);
        Intent coupon = new Intent(context, SettingActivity.class).putExtra("CALL_TO_FROM", "SCHEME").putExtra("ADDRESS", "pluszuiano://coupon");
        assertStarted(launch(coupon), CouponActivity.class, 3);
        Intent login = new Intent(context, SettingActivity.class).putExtra("CALL_TO_FROM", "SCHEME").putExtra("ADDRESS", "pluszuiano://login");
        assertStarted(launch(login), LoginActivity.class, 1);
        Intent popup = new Intent(context, SettingActivity.class).putExtra("CALL_TO_FROM", "POPUP").putExtra("LINK_TYPE", "APP_COUPON_BOX");
        assertStarted(launch(popup), CouponActivity.class, 3);
        Intent other = new Intent(context, SettingActivity.class).putExtra("CALL_TO_FROM", "SCHEME").putExtra("ADDRESS", "pluszuiano://web");
        // An address with no matching screen starts nothing for a result.
        assertNull(shadowOf(launch(other)).getNextStartedActivityForResult());
    }

    @Test
    public void aPermissionAnswerWithoutACallbackClosesTheScreens() {
        SettingActivity activity = launch();
        // Answers a permission request with code 100 and a denied result (-1). The screen
        // finishes, since no callback was waiting for it.
        activity.onRequestPermissionsResult(100, new String[]{"android.permission.CAMERA"}, new int[]{-1});
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theShopThemeStylesTheScreen() {
        SettingActivity activity = launch();
        // The shop theme loaded at bootstrap gives one color to the header background, the status
        // bar and the checked switch track.
        assertEquals(0xFF1E64C8, ((ColorDrawable) activity.findViewById(ResId.K1).getBackground()).getColor());
        assertEquals(0xFF1E64C8, activity.getWindow().getStatusBarColor());
        assertEquals(0xFFFFFFFF, ((TextView) activity.findViewById(ResId.j3)).getCurrentTextColor());
        assertEquals(0xFF222222, ((TextView) activity.findViewById(ResId.V1)).getCurrentTextColor());
        View link = ((ViewGroup) activity.findViewById(ResId.link_list_container)).getChildAt(0);
        assertEquals(0xFF222222, ((TextView) link.findViewById(ResId.i3)).getCurrentTextColor());
        // Each link row built from the server data carries a tag.
        assertNotNull(link.getTag());
        ColorStateList track = ((SwitchCompat) activity.findViewById(ResId.push_switch)).getTrackTintList();
        assertEquals(0xFF1E64C8, track.getColorForState(new int[]{android.R.attr.state_checked}, 0));
        assertEquals(0xFFC8C8C8, track.getDefaultColor());
    }
}
