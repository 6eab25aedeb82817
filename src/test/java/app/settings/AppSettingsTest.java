/*
 * Checks AppSettings against real shared preferences. fresh() builds and initialises a new
 * instance, so a second instance reads what the first wrote. The tests cover stored login details,
 * the push category rules and their migration from a single flag, the session reset and the
 * version comparison.
 */
package app.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.util.Arrays;
import java.util.HashSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import push.PushType;

@RunWith(RobolectricTestRunner.class)
public class AppSettingsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private AppSettings fresh() {
        AppSettings settings = new AppSettings();
        settings.init(context);
        return settings;
    }

    @Test
    public void storedValuesSurviveANewInstanceAndCredentialsAreEncrypted() {
        AppSettings settings = fresh();
        settings.setAutoLogin(true);
        settings.setLoginId("hong@example.com");
        settings.setLoginPw("pass1234");

        AppSettings next = fresh();
        assertEquals("hong@example.com", next.getLoginId());
        assertEquals("pass1234", next.getLoginPw());
        // The raw value under login_pw in the DefaultSetting file differs from the password, while
        // getLoginPw returns it decoded.
        assertNotEquals("pass1234", context.getSharedPreferences("DefaultSetting", 0).getString("login_pw", null));
    }

    @Test
    public void pushAcceptanceRules() {
        AppSettings settings = fresh();
        assertTrue(settings.isPushAccepted(PushType.popup));
        // Popup pushes are accepted by default, and manual ones are not.
        assertFalse(settings.isPushAccepted(PushType.manual));

        settings.setPushAccepted(PushType.manual, true);
        settings.setPushAccepted(PushType.purchase, true);
        assertFalse(settings.isPushAccepted(PushType.all));
        settings.setPushAccepted(PushType.promotion, true);
        // all holds only once manual, purchase and promotion are all accepted.
        assertTrue(settings.isPushAccepted(PushType.all));

        settings.setPushAccepted(PushType.manual, false);
        // Turning manual off stores a positive long under key_push_recommend.
        assertTrue((Long) settings.getValue("key_push_recommend", AppSettings.ValueType.LONG) > 0);

        // An install of an older version had one flag: it becomes the three categories.
        AppSettings old = fresh();
        old.putValue("push_accept", true);
        // A stored push_accept of true becomes acceptance of every category.
        old.migratePushFlags();
        assertTrue(old.isPushAccepted(PushType.all));
    }

    @Test
    public void sessionResetKeepsOnlyTheSavedIdAndUnmarksBenefits() {
        AppSettings settings = fresh();
        settings.setIdSaveSet(true);
        settings.setAutoLogin(true);
        settings.setLoginId("hong@example.com");
        settings.setLoginPw("pass1234");
        settings.setLoginSucceeded(true);
        settings.setBenefitMileage(new HashSet<>(Arrays.asList("first_login", "push_mileage")));
        settings.markBenefitFlags("first_login");
        // Of the two benefits, only the unmarked one is listed.
        assertEquals("push_mileage", settings.getUnmarkedBenefitFlags());

        settings.resetSession();

        assertFalse(settings.isLoginSucceeded());
        AppSettings next = fresh();
        assertFalse(next.isAutoLogin());
        assertEquals("hong@example.com", next.getLoginId());
        // The reset keeps the login id because id saving is on, clears auto login and the
        // password, and unmarks both benefits again.
        assertNull(next.getLoginPw());
        assertEquals(new HashSet<>(Arrays.asList("first_login", "push_mileage")),
                new HashSet<>(Arrays.asList(next.getUnmarkedBenefitFlags().split(","))));
    }

    @Test
    public void serverVersionIsComparedPartByPart() {
        AppSettings settings = fresh();
        settings.setAppVersion("1.2.10");
        settings.setServerVersion("1.3.0");
        assertTrue(settings.isServerVersionNewer());
        settings.setServerVersion("1.2.9");
        // Parts compare as numbers: 2 < 3 makes 1.3.0 newer, and 10 > 9 makes 1.2.9 older,
        // although as text "10" sorts before "9".
        assertFalse(settings.isServerVersionNewer());
    }
}
