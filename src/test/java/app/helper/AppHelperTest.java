/*
 * Checks AppHelper's date formatting and parsing, the daily time window, the choice of a custom
 * tabs browser, cache clearing and the store install check. The helper is the process-wide
 * instance from getInstance. The tests set up Robolectric's package manager and temp files as each
 * case needs.
 */
package app.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import locale.LocaleHolder;

@RunWith(RobolectricTestRunner.class)
public class AppHelperTest {
    private final AppHelper helper = AppHelper.getInstance();

    @Test
    public void pushBoxDatesFollowTheShopLanguage() {
        // Calendar months count from zero, so month 4 is May; the time is built in the default
        // zone, which parseToMillis is expected to use too.
        long time = new GregorianCalendar(2024, 4, 1, 9, 5).getTimeInMillis();
        assertEquals("2024年5月1日 09:05", helper.formatDate(Locale.JAPAN, time, false));
        assertEquals("Ngày 01 tháng 05 năm 2024", helper.formatDate(LocaleHolder.VIETNAM, time, false));
        // With the time flag set, the hour and minutes are put before the date.
        assertEquals("09:05 ngày 01 tháng 05 năm 2024", helper.formatDate(LocaleHolder.VIETNAM, time, true));
        assertEquals(time, helper.parseToMillis("2024-05-01 09:05:00", "yyyy-MM-dd HH:mm:ss"));
        // A string that does not match the pattern gives 0 instead of throwing.
        assertEquals(0, helper.parseToMillis("01.05.2024", "yyyy-MM-dd HH:mm:ss"));
    }

    @Test
    public void quietHoursMayCrossMidnight() {
        SimpleDateFormat clock = new SimpleDateFormat("HH:mm");
        long now = System.currentTimeMillis();
        String before = clock.format(new Date(now - 2 * 3600_000L));
        String after = clock.format(new Date(now + 2 * 3600_000L));
        // One of the two ranges always crosses midnight: at 23:00, for example, the first is 21:00
        // to 01:00 and contains now, while 01:00 to 21:00 does not.
        assertTrue(helper.isWithinTimeRange(before, after));
        assertFalse(helper.isWithinTimeRange(after, before));
    }

    @Test
    public void linksOpenInTheOnlyBrowserWithCustomTabs() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.example.com"));
        shadowOf(context.getPackageManager()).addResolveInfoForIntent(view, handler("org.other.browser"));
        shadowOf(context.getPackageManager()).addResolveInfoForIntent(view, handler("com.android.chrome"));
        ComponentName service = new ComponentName("com.android.chrome", "com.android.chrome.TabsService");
        shadowOf(context.getPackageManager()).addServiceIfNotPresent(service);
        shadowOf(context.getPackageManager()).addIntentFilterForService(service,
                new IntentFilter("android.support.customtabs.action.CustomTabsService"));

        // Both packages handle the view intent, but only the second has a service with the custom
        // tabs action, so it is picked.
        assertEquals("com.android.chrome", AppHelper.getCustomTabsPackage(context));
    }

    @Test
    public void clearingTheCacheReportsTheSizeOfTheFilesItDeleted() throws Exception {
        File dir = Files.createTempDirectory("cache").toFile();
        File images = new File(dir, "images");
        images.mkdir();
        Files.write(new File(images, "a.png").toPath(), new byte[5]);
        // The five bytes of a nested file are counted, and the subdirectory is removed with it.
        assertEquals(5, helper.clearCache(RuntimeEnvironment.getApplication(), dir));
        assertFalse(images.exists());
    }

    @Test
    public void onlyAStoreInstallerCountsAsAStoreInstall() {
        Context context = RuntimeEnvironment.getApplication();
        assertFalse(helper.isInstalledFromStore(context)); // no installer recorded
        context.getPackageManager().setInstallerPackageName(context.getPackageName(), "com.android.vending");
        // Once the store package is recorded as the installer, the check passes.
        assertTrue(helper.isInstalledFromStore(context));
    }

    private static ResolveInfo handler(String packageName) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = packageName;
        // The class name is derived from the package, so the two handlers are distinct components.
        info.activityInfo.name = packageName + ".Main";
        return info;
    }
}
