/*
 * Runs CouponActivity against a local shop server that AppRun starts on a fresh temporary data
 * folder for each test, with a member login id set in AppSettings. Results are read from the
 * activity's views, its dialogs and its result intent. open launches the activity and pumps until
 * the loading dialog is gone. until pumps at most 100 rounds and then once more, so a condition
 * that never holds ends the wait, not the test. Tests change the server's answers by editing the
 * JSON files in that folder between steps, and the last test covers the one-time issue of two
 * benefit coupons.
 */
package com.garnotra.ec.coupon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.function.BooleanSupplier;

import app.settings.AppSettings;
import push.PushType;
import res.ResId;
import res.StringRes;
import server.ShopServer;
import start.AppRun;

/** The coupon box as the settings screen opens it, and the coupons AppSettings issues, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CouponActivityTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final Context context = ApplicationProvider.getApplicationContext();
    private ShopServer server;
    private Path data;
    private AppSettings settings;

    @Before
    public void setUp() throws Exception {
        // The server reads from this folder, which JUnit creates anew for each test, so file edits
        // stay local to one test.
        data = tmp.getRoot().toPath();
        server = AppRun.serveApp(data);
        settings = AppSettings.getInstance();
        // The session is reset before the login id is set, so each test starts as a member;
        // noMemberShowsTheEmptyView resets it again to drop that.
        settings.resetSession();
        settings.setLoginId("hong@example.com");
        AppSettings.setTestMode(true);
        // Clears dialogs left by earlier tests, so shownDialog sees only this test's dialogs.
        ShadowDialog.reset();
    }

    @After
    public void tearDown() {
        // AppSettings is a shared instance, so the benefit flags that benefitCouponsAreIssuedOnce
        // turns on are cleared here.
        settings.setInstallBenefitFlag(false);
        settings.setPushBenefitFlag(false);
        server.stop();
    }

    /** Started as SettingPresenterImpl.openCouponBox starts it; waits until the loading dialog goes. */
    private CouponActivity open() {
        Intent intent = new Intent(context, CouponActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        CouponActivity activity = Robolectric.buildActivity(CouponActivity.class, intent).setup().get();
        waitForAnswer();
        return activity;
    }

    private void waitForAnswer() {
        // Done once no dialog is showing, or the dialog showing no longer has the loading text; an
        // error dialog therefore also ends the wait.
        until(() -> AppRun.shownDialog() == null
                || !AppRun.text(AppRun.shownDialog().getWindow().getDecorView()).contains(context.getString(StringRes.loadingMessage)));
    }

    private static void until(BooleanSupplier done) {
        // At most 100 pump rounds. The extra pump after the loop lets work queued by the last step
        // run, even when done was already true at the start.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            AppRun.pump();
        }
        AppRun.pump();
    }

    private static String rows(Activity activity) {
        return AppRun.text(activity.findViewById(ResId.COUPON_LIST));
    }

    @Test
    public void listsTheMembersCouponsAndATapReturnsOne() {
        CouponActivity box = open();
        RecyclerView list = box.findViewById(ResId.COUPON_LIST);
        // Exactly one row: the member holds one coupon, shown as its name, amount and validity
        // period on separate lines.
        assertEquals(1, list.getChildCount());
        assertTrue(rows(box).contains("Welcome coupon\n5000\n2025-01-01 ~ 2030-12-31\n"));
        // With rows present, the empty view stays hidden.
        assertEquals(View.GONE, box.findViewById(ResId.EMPTY_VIEW).getVisibility());

        // Tapping a row finishes the box with RESULT_OK and returns the coupon's page on the local
        // server in RETURN_URL.
        assertTrue(list.getChildAt(0).performClick());
        assertTrue(box.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(box).getResultCode());
        assertEquals("http://127.0.0.1:" + server.port() + "/coupon/5001", shadowOf(box).getResultIntent().getStringExtra("RETURN_URL"));
    }

    @Test
    public void noMemberShowsTheEmptyView() {
        // Without a member no list is loaded, and only the empty view shows.
        settings.resetSession();
        CouponActivity box = open();
        assertEquals(View.VISIBLE, box.findViewById(ResId.EMPTY_VIEW).getVisibility());
        assertEquals(0, ((RecyclerView) box.findViewById(ResId.COUPON_LIST)).getChildCount());
    }

    @Test
    public void anErrorOffersCloseAndRetry() throws Exception {
        // Marking the shop unavailable makes the server answer with an error, which is shown in a
        // dialog instead of rows.
        AppRun.edit(data, "shop.json", "\"available\": true", "\"available\": false");
        CouponActivity box = open();
        View dialog = AppRun.shownDialog().getWindow().getDecorView();
        assertTrue(AppRun.text(dialog).contains("store not available"));
        assertEquals("", rows(box));

        // The server is restored before Retry, so the retried request succeeds. until then waits
        // for the row text rather than for the dialog.
        AppRun.edit(data, "shop.json", "\"available\": false", "\"available\": true");
        assertTrue(AppRun.click(dialog, context.getString(StringRes.RETRY)));
        until(() -> rows(box).contains("Welcome coupon"));
        assertTrue(rows(box).contains("Welcome coupon"));
        // Retry reloads in place and leaves the activity open.
        assertFalse(box.isFinishing());
    }

    /** checkInstallCoupon, as AppSettings.login runs it: the install coupon, then the push coupon, each asked for once. */
    @Test
    public void benefitCouponsAreIssuedOnce() throws Exception {
        // With the locale cleared, manual push consent given and both benefit flags on,
        // checkInstallCoupon has both coupons to request.
        settings.setLocale(null, null);
        settings.setPushAccepted(PushType.manual, true);
        settings.setInstallBenefitFlag(true);
        settings.setPushBenefitFlag(true);
        settings.checkInstallCoupon();
        // Waits on the push coupon, which is requested after the install coupon.
        until(settings::isPushBenefitReceived);
        assertTrue(settings.isInstallBenefitReceived() && settings.isPushBenefitReceived());
        String held = rows(open());
        assertTrue(held.contains("App install coupon") && held.contains("Push consent coupon"));

        // the server forgets them: a second check must not ask again
        Files.copy(Paths.get("stubs/server/data/coupons.json"), data.resolve("coupons.json"), StandardCopyOption.REPLACE_EXISTING);
        // After the server's coupon file is reset to its shipped content, any new request would
        // add the coupons back. After 30 pump rounds the file must still lack both, which shows
        // the received flags stopped the second check.
        settings.checkInstallCoupon();
        for (int i = 0; i < 30; i++) {
            AppRun.pump();
        }
        String after = new String(Files.readAllBytes(data.resolve("coupons.json")), StandardCharsets.UTF_8);
        assertFalse(after.contains("App install coupon") || after.contains("Push consent coupon"));
    }
}
