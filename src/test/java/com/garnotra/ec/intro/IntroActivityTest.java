/*
 * Drives IntroActivity under Robolectric against a ShopServer that AppRun.serveApp runs over a
 * temporary data folder, and checks which screen the intro starts next or which dialog it stops
 * on. Each test calls AppRun.freshProcess, may then edit a served JSON file or a setting, and
 * launches the activity. It then uses AppRun.await for the next intent, press to answer the shown
 * dialog, and assertMain to check that the intent resolves to MainActivity. Every test except the
 * first-launch one calls setFirstAction(false) before launch; the first-launch test instead
 * answers a dialog with confirm.
 */
package com.garnotra.ec.intro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.test.core.app.ApplicationProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.nio.file.Path;

import app.settings.AppSettings;
import push.PushType;
import res.ResId;
import res.StringRes;
import server.ShopServer;
import start.AppRun;

/** The app's start through IntroActivity, against the shop server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class IntroActivityTest {
    /**
     * JUnit gives each test a new empty folder, so a file that AppRun.edit changes in one test is
     * not seen by the next.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final Context context = ApplicationProvider.getApplicationContext();
    private ShopServer server;
    private Path data;
    private AppSettings settings;

    @Before
    public void setUp() throws Exception {
        // AppRun.freshProcess runs before the server is started and before
        // AppSettings.getInstance() is read, so both are taken after it.
        AppRun.freshProcess();
        data = tmp.getRoot().toPath();
        // The server serves from data, the same folder later passed to AppRun.edit, so edits to
        // shop.json or bootstrap.json change what the intro receives.
        server = AppRun.serveApp(data);
        settings = AppSettings.getInstance();
    }

    @After
    public void tearDown() {
        // Each setUp starts its own server, so each one is stopped after its test.
        server.stop();
    }

    private IntroActivity launch(Intent intent) {
        // setup() runs create, start, resume and visible, so the intro's start-up work has already
        // begun when the test first looks at it.
        return Robolectric.buildActivity(IntroActivity.class, intent).setup().get();
    }

    private Intent launcherIntent() {
        // This is the package's launcher intent, the same one a tap on the home-screen icon would
        // send.
        return context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
    }

    /** The intent is the main screen's: it resolves to MainActivity through the manifest. */
    private void assertMain(Intent next) {
        assertNotNull(next);
        // resolveActivity with flags 0 looks the intent up in the manifest, so an implicit intent
        // also passes if it ends at this class; a null resolve would throw a NullPointerException
        // instead of failing the assertion.
        assertEquals("com.garnotra.ec.pluszuiano.MainActivity",
                context.getPackageManager().resolveActivity(next, 0).activityInfo.name);
    }

    private void press(String label) {
        // press fails unless a dialog is shown and AppRun.click reports that it clicked something
        // carrying this label.
        Dialog dialog = AppRun.shownDialog();
        assertNotNull(dialog);
        assertTrue(AppRun.click(dialog.getWindow().getDecorView(), label));
    }

    @Test
    public void firstLaunchAsksForPushThenOpensMain() {
        IntroActivity intro = launch(launcherIntent());
        // No next screen is expected yet, because the intro is held by its first-launch dialog.
        assertNull(AppRun.await(intro));
        // Confirming this dialog is what the final assertion expects to have set manual push as
        // accepted.
        press(context.getString(StringRes.confirm));
        Intent main = AppRun.await(intro);
        assertMain(main);
        // A plain launcher start carries no CALL_TO_FROM extra, unlike the deep-link case below.
        assertNull(main.getStringExtra("CALL_TO_FROM"));
        assertTrue(intro.isFinishing());
        assertTrue(settings.isPushAccepted(PushType.manual));
    }

    @Test
    public void deepLinkReachesMainWithItsUri() {
        settings.setFirstAction(false);
        // The url parameter stays percent-encoded, and the test expects MainActivity to receive
        // the whole link unchanged in the URI extra, with CALL_TO_FROM set to SCHEME.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("pluszuiano://web?url=http%3A%2F%2F127.0.0.1%2Fsale"))
                .setClass(context, IntroActivity.class);
        Intent main = AppRun.await(launch(link));
        assertMain(main);
        assertEquals("SCHEME", main.getStringExtra("CALL_TO_FROM"));
        assertEquals(link.getData().toString(), main.getStringExtra("URI"));
    }

    @Test
    public void closedStoreSaysSoAndExits() throws Exception {
        // This replaces the store's availability value in the served shop.json before launch, so
        // the intro meets a closed store.
        AppRun.edit(data, "shop.json", "\"available\": true", "\"available\": false");
        settings.setFirstAction(false);
        IntroActivity intro = launch(launcherIntent());
        // The intro stops on the store-closed dialog instead of moving on.
        assertNull(AppRun.await(intro));
        assertTrue(AppRun.text(AppRun.shownDialog().getWindow().getDecorView())
                .contains(context.getString(StringRes.message_store_service_not_available)));
        press(context.getString(StringRes.close));
        // Closing that dialog finishes the intro without starting a next screen.
        assertTrue(intro.isFinishing());
    }

    @Test
    public void newerVersionOffersUpdateThenGoesOn() throws Exception {
        // The served current version becomes 9.0.0, which the test expects to bring up the update
        // popup.
        AppRun.edit(data, "bootstrap.json", "\"current_version\": \"1.0.0\"", "\"current_version\": \"9.0.0\"");
        settings.setFirstAction(false);
        IntroActivity intro = launch(launcherIntent());
        assertNull(AppRun.await(intro));
        assertTrue(AppRun.text(AppRun.shownDialog().getWindow().getDecorView())
                .contains(context.getString(StringRes.update_popup_message)));
        // Cancelling the update continues to the main screen instead of stopping there.
        press(context.getString(StringRes.cancel));
        assertMain(AppRun.await(intro));
    }

    @Test
    @Config(qualifiers = "ko")
    public void koreanFirstStartShowsLanguageNoticeUntilOk() {
        settings.setFirstAction(false);
        IntroActivity intro = launch(launcherIntent());
        // With no intent to wait for, the looper is pumped a fixed number of times so the intro
        // can reach its locale notice.
        for (int i = 0; i < 30; i++) {
            AppRun.pump();
        }
        // No activity has been started yet, because the notice holds the intro until its OK view
        // is clicked.
        assertNull(org.robolectric.Shadows.shadowOf(intro).getNextStartedActivity());
        assertTrue(intro.findViewById(ResId.locale_notice_ok).performClick());
        assertMain(AppRun.await(intro));
        // Clicking OK is expected to leave isFirstPermissionPopup false.
        assertFalse(settings.isFirstPermissionPopup());
    }
}
