/*
 * Exercises LoginActivity against a local ShopServer. setUp points the main URL at the server,
 * clears the login-button setting and the session, opens the screen, and pumps until the loading
 * dialog for the SNS list is gone. submit fills in the id and password, taps login, and pumps
 * until a dialog other than the loading one appears or the screen finishes; it returns that
 * dialog's text, or null. The tests cover a good login, a refused login, local input checks, SNS
 * buttons built from the served list, an icon that fails to decode, and colours from the served
 * theme.
 */
package com.garnotra.ec.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import app.settings.AppSettings;
import com.garnotra.ec.setting.SettingActivityTest;
import res.ResId;
import res.StringRes;
import server.ShopServer;
import start.AppRun;

/** The login screen as the settings screen opens it, against the shop server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final Context context = ApplicationProvider.getApplicationContext();
    private ShopServer server;
    private AppSettings settings;
    private LoginActivity login;

    @Before
    public void setUp() throws Exception {
        server = AppRun.serveApp(tmp.getRoot().toPath());
        settings = AppSettings.getInstance();
        // The activity's requests go to this port, so the main URL has to be set before the
        // activity is built below.
        settings.setMainUrl("http://127.0.0.1:" + server.port());
        settings.setLoginButton(null);
        // The tests that expect isLoginSucceeded to be false and getLoginId to be null rely on
        // starting from this reset.
        settings.resetSession();
        AppSettings.setTestMode(true);
        // This clears Robolectric's record of dialogs shown earlier, so a dialog left over from
        // another test is not mistaken for this screen's.
        ShadowDialog.reset();
        Intent intent = new Intent(context, LoginActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        // the SNS list arrives and the loading dialog goes
        for (int i = 0; i < 100 && AppRun.shownDialog() != null; i++) {
            // The loop stops after 100 pumps even if a dialog stays, so a stuck request shows up
            // later as a failed assertion rather than a hang.
            AppRun.pump();
        }
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private String submit(String id, String pw) {
        ((EditText) login.findViewById(ResId.login_id)).setText(id);
        ((EditText) login.findViewById(ResId.login_password)).setText(pw);
        // inputIsCheckedBeforeAnyRequest calls submit four times in a row, and each of those taps
        // depends on this one-second gap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // one tap a second
        assertTrue(login.findViewById(ResId.login_button).performClick());
        // Pumping continues while no dialog is shown or the shown one still has the loading
        // message, and stops early if the screen finishes; there are at most 100 rounds.
        for (int i = 0; i < 100 && (AppRun.shownDialog() == null || AppRun.text(AppRun.shownDialog().getWindow().getDecorView())
                .contains(context.getString(StringRes.loadingMessage))) && !login.isFinishing(); i++) {
            AppRun.pump();
        }
        // This is null when the screen finished with no dialog left, and otherwise all the text in
        // the shown dialog, so callers check it with contains.
        return AppRun.shownDialog() == null ? null : AppRun.text(AppRun.shownDialog().getWindow().getDecorView());
    }

    @Test
    public void goodLoginReturnsToTheCaller() {
        // The welcome text is not a string resource, so it comes from the server's reply for this
        // account.
        assertTrue(submit("hong@example.com", "pass1234").contains("Welcome back"));
        assertTrue(settings.isLoginSucceeded());
        assertEquals("hong@example.com", settings.getLoginId());
        // Finishing is checked only after OK is clicked on the success dialog.
        assertTrue(AppRun.click(AppRun.shownDialog().getWindow().getDecorView(), context.getString(StringRes.i_ok)));
        assertTrue(login.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        Intent result = shadowOf(login).getResultIntent();
        assertTrue(result.getBooleanExtra("login_update", false));
        // RETURN_URL is the main URL set in setUp with /myshop appended.
        assertEquals(settings.getMainUrl() + "/myshop", result.getStringExtra("RETURN_URL"));
    }

    @Test
    public void refusedLoginShowsTheServersMessage() {
        // The refusal text also comes from the server, and the screen stays open.
        assertTrue(submit("kim@example.com", "wrong-pw").contains("wrong id or password"));
        assertFalse(settings.isLoginSucceeded());
        assertFalse(login.isFinishing());
    }

    @Test
    public void inputIsCheckedBeforeAnyRequest() {
        // Each bad input gets a local message, and afterwards no login id is stored and no login
        // has succeeded.
        assertTrue(submit("", "pass1234").contains(context.getString(StringRes.login_id_empty)));
        assertTrue(submit("hong@example.com", "").contains(context.getString(StringRes.login_password_empty)));
        // Passwords of 3 and of 17 characters both give the length message, so the accepted length
        // lies somewhere in between; these cases do not pin down the exact bounds.
        assertTrue(submit("hong@example.com", "abc").contains(context.getString(StringRes.login_password_length)));
        assertTrue(submit("hong@example.com", "12345678901234567").contains(context.getString(StringRes.login_password_length)));
        assertFalse(settings.isLoginSucceeded());
        assertNull(settings.getLoginId());
    }

    @Test
    public void snsButtonsFromTheServerReturnTheirLogin() {
        LinearLayout sns = login.findViewById(ResId.sns_login_layout);
        assertEquals(View.VISIBLE, sns.getVisibility());
        // The served list yields two rows, and each row has its own sns_login_button view.
        assertEquals(2, sns.getChildCount());
        TextView kakao = sns.getChildAt(0).findViewById(ResId.sns_login_button);
        assertEquals("Log in with Kakao", kakao.getText().toString());
        // the icon, fetched from the server, becomes the button's background
        for (int i = 0; i < 50 && !(kakao.getBackground() instanceof BitmapDrawable); i++) {
            AppRun.pump();
        }
        // The icon arrives asynchronously, which is why the wait above is bounded; after 50 pumps
        // without a bitmap, this assertion fails.
        assertTrue(kakao.getBackground() instanceof BitmapDrawable);
        // The text colour is not a resource, so it comes from the served entry for this button.
        assertEquals(Color.parseColor("#3C1E1E"), kakao.getCurrentTextColor());

        assertTrue(kakao.performClick());
        assertTrue(login.isFinishing());
        Intent result = shadowOf(login).getResultIntent();
        // The result carries the button's SNS_LOGIN_TYPE and a javascript: RETURN_URL, both
        // matching the served entry.
        assertEquals(7, result.getIntExtra("SNS_LOGIN_TYPE", 0));
        assertEquals("javascript:EC_MANAGE_MEMBER.kakaosyncLogin('kakao')", result.getStringExtra("RETURN_URL"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // decodes real images, and nothing from other bytes
    public void anIconThatIsNoImageLeavesTheDefaultButton() throws Exception {
        // The first SNS entry's icon address is pointed at a served JSON file instead of an image.
        AppRun.edit(tmp.getRoot().toPath(), "sns.json", "{base}/img/sns_kakao.png", "{base}/img/sns.json");
        // A second activity is built after the edit, because the one from setUp has already loaded
        // its list.
        LoginActivity other = Robolectric.buildActivity(LoginActivity.class).setup().get();
        TextView kakao = ((LinearLayout) other.findViewById(ResId.sns_login_layout)).getChildAt(0).findViewById(ResId.sns_login_button);
        // The wait ends once the text colour becomes the default SNS text colour resource, which
        // shows that the button fell back after the failed decode.
        for (int i = 0; i < 50 && kakao.getCurrentTextColor() != context.getColor(res.ColorIds.sns_login_default_text); i++) {
            AppRun.pump();
        }
        assertEquals(context.getColor(res.ColorIds.sns_login_default_text), kakao.getCurrentTextColor());
    }

    @Test
    public void theServedThemeColoursTheTitleBarAndTheLoginButton() {
        // SettingActivityTest.bootstrap fills the settings before this activity is built, and the
        // colours checked below come from it.
        SettingActivityTest.bootstrap(settings);
        LoginActivity themed = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals(0xFF1E64C8, ((ColorDrawable) themed.findViewById(ResId.K1).getBackground()).getColor());
        assertEquals(Color.WHITE, ((TextView) themed.findViewById(ResId.j3)).getCurrentTextColor());
        TextView button = themed.findViewById(ResId.login_button);
        // The login button's background is a GradientDrawable whose fill must be the same colour
        // as the view under ResId.K1.
        assertEquals(0xFF1E64C8, ((GradientDrawable) button.getBackground()).getColor().getDefaultColor());
        assertEquals(Color.WHITE, button.getCurrentTextColor());
    }
}
