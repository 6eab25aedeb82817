/*
 * Robolectric test that opens the shop-selection screen the way the settings screen does. It runs
 * against a shop server whose files sit in a temporary folder, after the settings have been
 * bootstrapped. Setup resets the process, starts the server, puts the settings singleton in test
 * mode with a device id, and bootstraps it in that order. The test then picks the second listed
 * shop and checks the stored shop and language, the push settings the server received, and the
 * intro screen started afresh.
 */
package com.garnotra.ec.multishop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.ListView;

import androidx.test.core.app.ApplicationProvider;

import com.garnotra.ec.intro.IntroActivity;
import com.garnotra.ec.setting.SettingActivityTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Files;

import app.settings.AppSettings;
import res.ResId;
import server.ShopServer;
import start.AppRun;

/** Shop selection as the settings screen opens it, against the stand-in after the bootstrap. */
@RunWith(RobolectricTestRunner.class)
public class MultiShopActivityTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final Context context = ApplicationProvider.getApplicationContext();
    private ShopServer server;
    private AppSettings settings;

    @Before
    public void setUp() throws Exception {
        // Runs first in setup, ahead of the server start and the settings singleton read below.
        AppRun.freshProcess();
        server = AppRun.serveApp(tmp.getRoot().toPath());
        AppSettings.setTestMode(true);
        settings = AppSettings.getInstance();
        // The server files push settings under this device id, as the push-settings file checked
        // in the push setting tests shows.
        settings.setHashedImei("device-1");
        SettingActivityTest.bootstrap(settings);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void theChosenShopGetsThePushSettingsAndTheAppStartsAgainWithIt() throws Exception {
        // The extra names the settings screen as the caller, the same value the other screen tests
        // pass.
        Intent intent = new Intent(context, MultiShopActivity.class).putExtra("CALL_TO_FROM", "SettingActivity");
        MultiShopActivity activity = Robolectric.buildActivity(MultiShopActivity.class, intent).setup().get();
        ListView list = activity.findViewById(ResId.multi_shop_list);
        // One text line per row, so two shops are listed in this order.
        assertEquals("Plus Zuiano\nPlus Zuiano EN\n", AppRun.text(list));

        // Position 1 is the second row, the "EN" entry, so afterwards the shop number is "2" and
        // the language "en".
        list.performItemClick(list.getChildAt(1), 1, 1);
        // The checks below need the selection fully applied, which is done once the activity is
        // finishing.
        SettingActivityTest.until(activity::isFinishing);
        Intent intro = shadowOf(activity).getNextStartedActivity();
        assertEquals(IntroActivity.class.getName(), intro.getComponent().getClassName());
        // The intro is started in a new task, so the app starts again with the chosen shop instead
        // of returning to settings.
        assertTrue((intro.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertEquals("2", settings.getShopNumber());
        assertEquals("en", settings.getLanguageCode());
        // The server wrote the chosen shop into push-settings.json in the temporary folder, so the
        // push settings reached it for shop 2.
        assertTrue(new String(Files.readAllBytes(tmp.getRoot().toPath().resolve("push-settings.json")), "UTF-8").contains("\"shop_no\":\"2\""));
    }
}
