/*
 * Robolectric tests for the push settings screen, opened with the flags and extra the settings
 * screen uses. The screen runs against a shop server whose files sit in a temporary data folder.
 * Setup gives the settings a device id and the Firebase token, clears the session and every push
 * consent, then bootstraps, so each switch starts off and the logged-out path applies unless a
 * test changes it. Tests click switches and rows, wait with a polling helper for a dialog on the
 * view, and check both the device settings and what the server wrote to push-settings.json under
 * the device id.
 */
package com.garnotra.ec.pushsetting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.test.core.app.ApplicationProvider;

import com.garnotra.ec.login.LoginActivity;
import com.garnotra.ec.setting.SettingActivityTest;
import com.google.firebase.iid.FirebaseInstanceId;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.nio.file.Files;
import java.nio.file.Path;

import app.helper.AppHelper;
import app.settings.AppSettings;
import component.AppComponent;
import push.PushType;
import res.ResId;
import res.StringRes;
import server.ShopServer;
import start.AppRun;

/** The push settings screen as settings opens it, against the shop-server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PushSettingActivityTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private Path data;
    private ShopServer server;
    private AppSettings settings;

    @Before
    public void setUp() throws Exception {
        // The server's files go in their own subfolder, from which push-settings.json is read
        // back.
        data = tmp.newFolder("data").toPath();
        server = AppRun.serveApp(data);
        AppSettings.setTestMode(true); // as IntroActivity does when the app starts
        settings = AppComponent.getSettings(ApplicationProvider.getApplicationContext());
        settings.setHashedImei("device-1");
        // A token is present by default; one test clears it to reach the unavailable path.
        settings.setPushToken(FirebaseInstanceId.getInstance().getToken());
        settings.resetSession();
        // All push types off, so the manual switch starts unchecked.
        settings.setPushAccepted(PushType.all, false);
        SettingActivityTest.bootstrap(settings);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** As SettingPresenterImpl.openPushSetting starts it. */
    private PushSettingActivity open() {
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), PushSettingActivity.class);
        // Opened with the same flags and extra as from settings. The second open in the first test
        // builds a new activity that reads the stored state again.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("CALL_TO_FROM", "SettingActivity");
        return Robolectric.buildActivity(PushSettingActivity.class, intent).setup().get();
    }

    private static void await(java.util.function.BooleanSupplier done) throws InterruptedException {
        // Polls for up to ten seconds, idling the main looper between 5 ms sleeps so work posted
        // to it runs; the final assert fails the test if the condition never held.
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        assertTrue("no answer in time", done.getAsBoolean());
    }

    private static String dialogText(Dialog dialog) {
        // Reads the message view of the app's dialog layout.
        return ((TextView) dialog.findViewById(ResId.dialog_message)).getText().toString();
    }

    @Test
    public void manualToggleReachesServerAndIsReadBack() throws Exception {
        PushSettingActivity activity = open();
        PushSettingView view = activity.findViewById(ResId.push_setting_view);
        SwitchCompat manual = activity.findViewById(ResId.sw_manual_push);
        // No push type is accepted yet, so the switch starts off.
        assertFalse(manual.isChecked());

        // A successful send opens the agreement dialog, whose message carries today's date and the
        // shop name.
        manual.performClick();
        await(() -> view.getcafe24Dialog() != null);
        assertEquals(activity.getString(StringRes.push_agreed_message, AppHelper.getInstance().getTodayDate(),
                settings.getShopName()), dialogText(view.getcafe24Dialog()));
        // The server stored the settings under the device id with push_flag T.
        JSONObject stored = new JSONObject(Files.readString(data.resolve("push-settings.json"))).getJSONObject("device-1");
        assertEquals("T", stored.getString("push_flag"));
        // The screen reports RESULT_OK to its caller after the change.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());

        // A newly opened screen reads the accepted state back, so its switch shows checked.
        SwitchCompat again = open().findViewById(ResId.sw_manual_push);
        assertTrue(again.isChecked());
    }

    @Test
    public void failedSendReturnsSwitchAndShowsError() throws Exception {
        // With an empty device id the send fails: the error dialog shows, the switch returns to
        // off, and manual push stays unaccepted.
        settings.setHashedImei("");
        PushSettingActivity activity = open();
        PushSettingView view = activity.findViewById(ResId.push_setting_view);
        SwitchCompat manual = activity.findViewById(ResId.sw_manual_push);

        manual.performClick();
        // The failure uses the view's plain dialog rather than the agreement dialog.
        await(() -> view.getDialog() != null);
        assertEquals(activity.getString(StringRes.push_setting_error), dialogText(view.getDialog()));
        assertFalse(manual.isChecked());
        assertFalse(settings.isPushAccepted(PushType.manual));
    }

    @Test
    public void noPushTokenShowsUnavailable() {
        // Without a token nothing is sent; a single idle pass is enough for the unavailable
        // dialog, and consent stays off.
        settings.setPushToken(null);
        PushSettingActivity activity = open();
        PushSettingView view = activity.findViewById(ResId.push_setting_view);

        ((SwitchCompat) activity.findViewById(ResId.sw_manual_push)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(StringRes.push_setting_unavailable), dialogText(view.getDialog()));
        assertFalse(settings.isPushAccepted(PushType.manual));
    }

    @Test
    public void quietHoursAreStoredLocally() {
        PushSettingActivity activity = open();
        EditText start = activity.findViewById(ResId.et_start_time);
        // The quiet-hours area stays hidden until the etiquette switch is on.
        assertEquals(View.GONE, activity.findViewById(ResId.ll_etiquette_area).getVisibility());

        ((SwitchCompat) activity.findViewById(ResId.sw_etiquette_push)).performClick();
        // The etiquette switch is stored on the device at once, with no server wait, and the start
        // field shows the default 21:00.
        assertTrue(settings.isPushAccepted(PushType.etiquette));
        assertEquals(View.VISIBLE, activity.findViewById(ResId.ll_etiquette_area).getVisibility());
        assertEquals("21:00", start.getText().toString());

        start.performClick();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // Picking hour 7 and minute 5 and confirming writes the zero-padded "07:05" to the field
        // and to settings, while the end time keeps its default 08:00.
        picker.updateTime(7, 5);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("07:05", start.getText().toString());
        assertEquals("07:05", settings.getValue("key_is_push_etiquette_start_time", AppSettings.ValueType.STRING));
        assertEquals("08:00", settings.getValue("key_is_push_etiquette_end_time", AppSettings.ValueType.STRING));
    }

    @Test
    public void promotionSwitchSendsAndStoresItsOwnValue() throws Exception {
        settings.applyShopInfo(settings.getMultishopList().get(0)); // the shop the intro picks (ko, KR)
        // Logged in with auto login and auto push accepted, so the auto switch shows checked on
        // open.
        settings.setLoginSucceeded(true);
        settings.setAutoLogin(true);
        settings.setPushAccepted(PushType.auto, true);
        PushSettingActivity activity = open();
        PushSettingView view = activity.findViewById(ResId.push_setting_view);
        assertTrue(((SwitchCompat) activity.findViewById(ResId.sw_auto_push)).isChecked());

        ((SwitchCompat) activity.findViewById(ResId.sw_auto_promotion_push)).performClick();
        await(() -> view.getcafe24Dialog() != null);
        JSONObject stored = new JSONObject(Files.readString(data.resolve("push-settings.json"))).getJSONObject("device-1");
        assertEquals("T", stored.getString("push_auto_flag"));
        assertEquals("F", stored.getString("push_auto_promotion_flag"));
        assertTrue(settings.isPushAccepted(PushType.purchase));
        assertFalse(settings.isPushAccepted(PushType.promotion));
    }

    @Test
    public void rowsLeadToLoginAndNotificationSettings() {
        PushSettingActivity activity = open();
        // The rows are driven here by dispatched touch events, and a single ACTION_UP at zero
        // coordinates triggers them.
        MotionEvent up = MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0);
        // While logged out, the auto push row opens login for a result.
        activity.findViewById(ResId.rl_auto_push).dispatchTouchEvent(up);
        assertEquals(LoginActivity.class.getName(),
                shadowOf(activity).getNextStartedActivityForResult().intent.getComponent().getClassName());

        // With the app's notifications disabled, the manual row shows a dialog, and its negative
        // button opens the app's system notification settings.
        shadowOf(activity.getSystemService(NotificationManager.class)).setNotificationsEnabled(false);
        activity.findViewById(ResId.rl_manual_push).dispatchTouchEvent(up);
        PushSettingView view = activity.findViewById(ResId.push_setting_view);
        view.getDialog().findViewById(ResId.dialog_negative).performClick();
        assertEquals("android.settings.APP_NOTIFICATION_SETTINGS", shadowOf(activity).getNextStartedActivity().getAction());
    }
}
