/*
 * Builds LockScreenActivity from an intent that holds a PushMessage under the FCM extra and a
 * notification id, then checks its three ways out. The open button finishes the popup and starts
 * IntroActivity with the message's shop number, internal URL and notification id. The close button
 * finishes the popup without starting anything, and a screen-off broadcast finishes it as well.
 * Each test gets a freshly built popup from setUp.
 */
package com.garnotra.ec.lockscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.garnotra.ec.intro.IntroActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.settings.AppSettings;
import push.PushMessage;
import res.ResId;

/** The lock-screen popup, opened with the intent the messaging service gives it. */
@RunWith(RobolectricTestRunner.class)
public class LockScreenActivityTest {
    private final Context context = ApplicationProvider.getApplicationContext();
    private LockScreenActivity popup;

    @Before
    public void setUp() {
        AppSettings.setTestMode(true);
        PushMessage message = new PushMessage();
        message.setShopNo("1");
        message.setTitle("Weekend sale");
        message.setBody("All shoes 30% off");
        // With the internal link type, the internal URL is what the test expects to come back as
        // the ADDRESS extra when the app is opened.
        message.setLinkType("internal");
        message.setInternalUrl("http://127.0.0.1:8080/sale");
        // FLAG_ACTIVITY_NEW_TASK matches a start from outside an activity, and notificationID 7
        // must come back unchanged on the intro intent.
        Intent intent = new Intent(context, LockScreenActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("FCM", message).putExtra("notificationID", 7);
        popup = Robolectric.buildActivity(LockScreenActivity.class, intent).setup().get();
    }

    @Test
    public void showsTheMessageAndOpenStartsTheApp() {
        assertEquals("Weekend sale", ((TextView) popup.findViewById(ResId.pushTitle)).getText().toString());
        assertEquals("All shoes 30% off", ((TextView) popup.findViewById(ResId.pushBody)).getText().toString());

        popup.findViewById(ResId.openButton).performClick();
        assertTrue(popup.isFinishing());
        // getNextStartedActivity removes and returns the oldest intent the shadow recorded, so
        // this is the first screen the click started.
        Intent intro = shadowOf(popup).getNextStartedActivity();
        assertEquals(IntroActivity.class.getName(), intro.getComponent().getClassName());
        // CALL_TO_FROM set to FCM tells the intro that the start came from a push message.
        assertEquals("FCM", intro.getStringExtra("CALL_TO_FROM"));
        assertEquals("1", intro.getStringExtra("shop_no"));
        assertEquals("http://127.0.0.1:8080/sale", intro.getStringExtra("ADDRESS"));
        assertEquals(7, intro.getIntExtra("notificationID", 0));
    }

    @Test
    public void closeFinishesWithoutStartingTheApp() {
        popup.findViewById(ResId.closeButton).performClick();
        assertTrue(popup.isFinishing());
        // A null here means the close button started no activity at all.
        assertNull(shadowOf(popup).getNextStartedActivity());
    }

    @Test
    public void screenGoingOffClosesIt() {
        // The broadcast reaches receivers registered on the app context, so the popup must have
        // registered one for ACTION_SCREEN_OFF while it was being set up.
        context.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        // Broadcast receivers run on the main looper, so the looper is idled first; without this,
        // isFinishing would still be false.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(popup.isFinishing());
    }
}
