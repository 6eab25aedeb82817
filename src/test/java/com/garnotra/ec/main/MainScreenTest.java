/*
 * Runs MainActivity under Robolectric with the intent that IntroActivity produces, against a local
 * ShopServer over a temporary folder. It checks how the screen handles tabs, app schemes, launch
 * extras, new windows, downloads, file choosing, JavaScript dialogs, popups and the push token.
 * intro runs the intro once and keeps its intent, resolved to a class through the manifest, in
 * mainIntent; start copies that intent, adds any extras, and builds a new MainActivity, keeping
 * controller, main, view and content for the helpers. The helpers work through the content
 * WebView's Robolectric shadow: loaded, open, client and chrome all read it, and next pops the
 * next started activity. Tests that set bottom-menu or shop settings call intro first, so start
 * reuses mainIntent and the intro does not run again after those settings are made.
 */
package com.garnotra.ec.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.test.core.app.ApplicationProvider;

import com.garnotra.ec.coupon.CouponActivity;
import com.garnotra.ec.home.HomeActivity;
import com.garnotra.ec.intro.IntroActivity;
import com.garnotra.ec.pluszuiano.MainActivity;
import com.garnotra.ec.pushbox.PushNotiBoxActivity;
import com.garnotra.ec.setting.SettingActivity;
import com.garnotra.ec.webview.MyWebView;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import app.api.ShopApi;
import app.response.ResponseModels;
import app.settings.AppSettings;
import app.tabmenu.theme.TabItem;
import app.tabmenu.theme.ThemeRegistry;
import com.garnotra.ec.common.CommonErrorCode;
import component.AppComponent;
import push.PushType;
import res.ResId;
import res.StringRes;
import server.ShopServer;
import start.AppRun;

/** The main screen, started with the intent the intro sends, against the shop server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final Context context = ApplicationProvider.getApplicationContext();
    private ShopServer server;
    private Path data;
    private AppSettings settings;
    /**
     * This intent is kept across start calls, so several starts in one test reuse it instead of
     * running the intro again.
     */
    private Intent mainIntent;
    /**
     * The controller is kept so tests can deliver later intents to the same activity through
     * newIntent.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity main;
    private Cafe24WebViewView view;
    /**
     * All URL, history and shadow checks read this WebView inside the screen's web view wrapper.
     */
    private WebView content;

    @Before
    public void setUp() throws Exception {
        AppRun.freshProcess();
        data = tmp.getRoot().toPath();
        server = AppRun.serveApp(data);
        settings = AppSettings.getInstance();
        // This is set before any intro runs, so every intro in these tests starts with the
        // first-action flag off.
        settings.setFirstAction(false);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void intro() {
        intro(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
    }

    /** Runs the intro until it starts the main screen: the intent it sends, resolved by the manifest. */
    private void intro(Intent launch) {
        mainIntent = AppRun.await(Robolectric.buildActivity(IntroActivity.class, launch).setup().get());
        assertNotNull(mainIntent);
        // Setting the resolved class name turns the intro's intent into an explicit one, which
        // buildActivity and newIntent can then reuse.
        mainIntent.setClassName(context, context.getPackageManager().resolveActivity(mainIntent, 0).activityInfo.name);
    }

    private void start(Bundle extras) {
        // The intro runs only on the first start of a test, and later starts reuse mainIntent.
        if (mainIntent == null) {
            intro();
        }
        // start works on a copy, so extras added for one start do not stay on mainIntent for the
        // next.
        Intent intent = new Intent(mainIntent);
        if (extras != null) {
            intent.putExtras(extras);
        }
        controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        main = controller.get();
        view = main.findViewById(ResId.web_view);
        content = view.getContentWebView();
        // One pump lets work posted during setup run before the test checks the loaded URL.
        AppRun.pump();
    }

    private String loaded() {
        return shadowOf(content).getLastLoadedUrl();
    }

    private WebViewClient client() {
        return shadowOf(content).getWebViewClient();
    }

    private WebChromeClient chrome() {
        return shadowOf(content).getWebChromeClient();
    }

    private boolean open(String url) {
        // Following WebViewClient's contract, true means the screen handled the URL itself and
        // false leaves the WebView to load it.
        return client().shouldOverrideUrlLoading(content, url);
    }

    private Intent next() {
        AppRun.pump();
        // The pump comes first so that intents started from posted work are recorded; then the
        // oldest intent not yet read is taken.
        return shadowOf(main).getNextStartedActivity();
    }

    private void assertStarted(Class<?> type) {
        Intent next = next();
        assertNotNull(next);
        assertEquals(type.getName(), next.getComponent().getClassName());
    }

    /** Taps a tab (one tap a second gets through the single-click filter). */
    private void tap(String tag) {
        // Sleeping 1100 ms puts each tap just over one second after the previous one.
        SystemClock.sleep(1100);
        // The tag has to exist, or findTabByTag yields nothing and the click throws.
        assertTrue(view.getCafe24ShopFrontBottomBar().findTabByTag(tag).performClick());
        AppRun.pump();
    }

    private static TabItem tab(String code, String link, String type, String script) {
        // TabItem's other arguments are filled with the code itself, 0, true and empty strings, so
        // tabs differ only in code, link, type and script.
        return new TabItem(code, 0, true, code, "", link, code, "", link, type, script);
    }

    private String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void loadsTheShopWithPresetTabsLoadingStateBackAndForward() {
        intro();
        settings.setBottomMenuType("style");
        // The style menu type with this code selects theme index 1, which the later assertions on
        // the theme index and the loading tag rely on.
        settings.setBottomMenuStyleCode("tap_menu02");
        start(null);
        assertEquals(settings.getMainUrl(), loaded());
        assertEquals(1, view.getBottomMenuThemeIndex());
        for (String tag : new String[]{"PREVIOUS", "NEXT", "HOME", "REFRESH", "SHARE", "SETTINGS"}) {
            assertEquals(View.VISIBLE, view.getCafe24ShopFrontBottomBar().findTabByTag(tag).getVisibility());
        }

        // Calling onPageStarted directly simulates a page load beginning, after which the refresh
        // icon carries the theme's loading tag.
        client().onPageStarted(content, settings.getMainUrl(), null);
        assertEquals(ThemeRegistry.getThemes()[1].getLoadingTag(), view.getIvRefresh().getTag());
        // A REFRESH tap during a load clears the loading tag without reloading, so the reload
        // count stays 0; the second tap, with no load running, reloads once.
        tap("REFRESH");
        assertNull(view.getIvRefresh().getTag());
        assertEquals(0, shadowOf(content).getReloadInvocations());
        tap("REFRESH");
        assertEquals(1, shadowOf(content).getReloadInvocations());
        client().onPageFinished(content, settings.getMainUrl());
        assertNull(view.getIvRefresh().getTag());

        // Two history entries make both back and forward possible, and the shadow's counters
        // record each call.
        shadowOf(content).pushEntryToHistory(settings.getMainUrl());
        shadowOf(content).pushEntryToHistory(settings.getMainUrl() + "/category");
        tap("PREVIOUS");
        assertEquals(1, shadowOf(content).getGoBackInvocations());
        tap("NEXT");
        assertEquals(1, shadowOf(content).getGoForwardInvocations());
        // The system back key counts as a second goBack in the WebView, which brings the count to
        // 2.
        main.onBackPressed();
        assertEquals(2, shadowOf(content).getGoBackInvocations());
        tap("HOME");
        assertEquals(settings.getMainUrl(), loaded());
        tap("SETTINGS");
        assertStarted(SettingActivity.class);
    }

    @Test
    public void customTabsOpenTheirPagesScriptsAndScreens() {
        intro();
        String live = "https://live.example/show/1";
        settings.setBottomMenuType("menu");
        settings.setBottomMenuBackground("#202020");
        // The 'menu' type uses this eight-item list instead of a preset theme, so a tab missing
        // from the list, such as PREVIOUS, has no index.
        settings.setBottomMenuItems(new ArrayList<>(Arrays.asList(tab("SHARE", "", "redirect", ""),
                tab("NOTIFICATION", "", "redirect", ""), tab("LINK", "event.html", "redirect", ""),
                tab("RECENTLY_VIEWED_ITEMS", "recent.html", "redirect", ""), tab("LIVE_SHOPPING", live, "redirect", ""),
                tab("LINK", "", "javascript", "openCart()"), tab("HOME", "", "redirect", ""), tab("SETTINGS", "", "redirect", ""))));
        start(null);
        // indexOfTag returns the position in the list, so RECENTLY_VIEWED_ITEMS, the fourth item,
        // is at index 3, and a missing tag gives -1.
        assertEquals(3, view.getCafe24ShopFrontBottomBar().indexOfTag("RECENTLY_VIEWED_ITEMS"));
        assertEquals(-1, view.getCafe24ShopFrontBottomBar().indexOfTag("PREVIOUS"));

        // A LINK tab is found by its code plus its list position, so the LINK at index 2 is LINK2
        // and the script LINK at index 5 is LINK5; the other codes used here are found by their
        // plain code.
        tap("LINK2");
        // A relative link is resolved against the main URL, so event.html becomes the main URL
        // plus /event.html, while an absolute link such as the live page loads unchanged.
        assertEquals(settings.getMainUrl() + "/event.html", loaded());
        tap("RECENTLY_VIEWED_ITEMS");
        assertEquals(settings.getMainUrl() + "/recent.html", loaded());
        tap("LIVE_SHOPPING");
        assertEquals(live, loaded());
        tap("LINK5");
        // A javascript tab runs its script in the page instead of loading a URL.
        assertEquals("openCart()", shadowOf(content).getLastEvaluatedJavascript());
        tap("HOME");
        assertEquals(settings.getMainUrl(), loaded());

        // This simulates being on product page 12, so SHARE has a page to share.
        client().onPageStarted(content, settings.getMainUrl() + "/product/12", null);
        tap("SHARE");
        // SHARE first asks the page for window.iProductNo, and once the callback answers 12, the
        // share intent is started.
        assertEquals("javascript:window.iProductNo", shadowOf(content).getLastEvaluatedJavascript());
        shadowOf(content).getLastEvaluatedJavascriptCallback().onReceiveValue("12");
        // The started intent wraps the actual share intent under EXTRA_INTENT, and its text is the
        // current page URL.
        Intent share = next().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(settings.getMainUrl() + "/product/12", share.getStringExtra(Intent.EXTRA_TEXT));
        tap("NOTIFICATION");
        assertStarted(PushNotiBoxActivity.class);
        // The notification box returns a relative RETURN_URL path, which the main screen loads
        // against the main URL.
        shadowOf(main).receiveResult(new Intent(main, PushNotiBoxActivity.class), Activity.RESULT_OK,
                new Intent().putExtra("RETURN_URL", "/myshop/mileage/historyList.html"));
        assertEquals(settings.getMainUrl() + "/myshop/mileage/historyList.html", loaded());
    }

    /** An auth string as the shop's login page hands it to login:// */
    private String authString() {
        final String[] token = new String[1];
        // The token comes from the API's SSL auth call for the test account; if the call fails,
        // token stays null and the login link below carries the text "null".
        AppComponent.getApi(settings).requestAuthSsl("login.shop.example", formFields("hong@example.com", "pass1234"),
                new ShopApi.ResultCallback() {
                    @Override
                    public void onSuccess(Object result) {
                        token[0] = (String) result;
                    }

                    @Override
                    public void onError(CommonErrorCode errorCode) {
                    }
                });
        // The wait is bounded to 200 pumps, so a lost reply fails later instead of hanging.
        for (int i = 0; i < 200 && token[0] == null; i++) {
            AppRun.pump();
        }
        return token[0];
    }

    private void awaitLoaded(String url) {
        // Login completes asynchronously, so the loop returns as soon as the URL matches, or after
        // 200 pumps, and then asserts.
        for (int i = 0; i < 200 && !url.equals(loaded()); i++) {
            AppRun.pump();
        }
        assertEquals(url, loaded());
    }

    @Test
    public void appSchemesLogInAndOutOpenSettingsAndOtherApps() throws Exception {
        start(null);
        String back = settings.getMainUrl() + "/myshop";
        assertTrue(open("login://?auth_string=" + authString() + "&use_autologin=T&check_save_id=T&provider=kakao&redirect_url="
                + Uri.encode(back)));
        awaitLoaded(back);
        assertEquals("hong@example.com", settings.getLoginId());
        assertTrue(settings.isLoginSucceeded() && settings.isAutoLogin() && settings.isIdSaveSet());
        assertEquals("kakao", settings.getProvider());
        // This waits up to 200 pumps for the file in the data folder to contain any "T" value,
        // after which auto_login_flag in particular must be T.
        for (int i = 0; i < 200 && !new String(Files.readAllBytes(data.resolve("push-settings.json"))).contains("\"T\""); i++) {
            AppRun.pump();
        }
        assertTrue(new String(Files.readAllBytes(data.resolve("push-settings.json"))).contains("\"auto_login_flag\":\"T\""));

        assertTrue(open("logout://?redirect_url=" + Uri.encode(settings.getMainUrl() + "/bye")));
        assertFalse(settings.isLoginSucceeded());
        assertEquals(settings.getMainUrl() + "/bye", loaded());
        // a login link without use_autologin logs in without auto login
        assertTrue(open("login://?auth_string=" + authString() + "&redirect_url=" + Uri.encode(back)));
        // The second login link sets no auto-login flag, so isAutoLogin ends up false even though
        // the login succeeds.
        awaitLoaded(back);
        assertTrue(settings.isLoginSucceeded());
        assertFalse(settings.isAutoLogin());

        assertTrue(open("login://oauth_web?login_url=" + Uri.encode("https://sns.example/login")));
        // Robolectric has no browser installed, so the OAuth web login ends with the
        // browser-not-found toast.
        assertEquals(context.getString(StringRes.browser_not_found), toast());

        assertTrue(open("settings://"));
        assertStarted(SettingActivity.class);
        assertTrue(open("market://details?id=com.card.app"));
        assertEquals("market://details?id=com.card.app", next().getDataString());
        assertTrue(open("intent://pay#Intent;scheme=cardpay;package=com.card.app;end"));
        assertEquals("market://details?id=com.card.app", next().getDataString());
        // a missing app's web fallback opens in the page, any other one does not
        assertTrue(open("intent://pay#Intent;scheme=cardpay;S.browser_fallback_url=" + Uri.encode("https://pg.example/pay") + ";end"));
        assertEquals("https://pg.example/pay", loaded());
        open("intent://pay#Intent;scheme=cardpay;S.browser_fallback_url=" + Uri.encode("market://search?q=cardpay") + ";end");
        // A fallback with a market: scheme is not loaded, so the last loaded URL is still the
        // earlier https fallback.
        assertEquals("https://pg.example/pay", loaded());
        // An ordinary shop page returns false, leaving the WebView to load it.
        assertFalse(open(settings.getMainUrl() + "/product/1"));
    }

    private static app.request.FormData.FormFields formFields(String email, String password) {
        // These are the email and password fields that the API's auth request takes.
        app.request.FormData.FormFields f = new app.request.FormData.FormFields();
        f.put("email", email);
        f.put("password", password);
        return f;
    }

    @Test
    public void recentProductSchemeShowsTheProductOnItsTab() {
        intro();
        settings.setBottomMenuType("menu");
        settings.setBottomMenuItems(new ArrayList<>(Arrays.asList(tab("HOME", "", "redirect", ""),
                tab("RECENTLY_VIEWED_ITEMS", "recent.html", "redirect", ""))));
        start(null);
        // The image path is stored exactly as written after simg_src=, space included, and the
        // tab's first child then gets a background.
        assertTrue(open("recentproduct://?simg_src=202501/p 1.jpg"));
        assertEquals("202501/p 1.jpg", settings.getRecentProductImageUrl());
        assertNotNull(view.getCafe24ShopFrontBottomBar().findTabByTag("RECENTLY_VIEWED_ITEMS").getChildAt(0).getBackground());
    }

    @Test
    public void webHomeOpensTheNativeHomeWhenTheBootstrapSaysSo() throws Exception {
        // With the served isUse flag turned on, MainActivity hands off to HomeActivity and
        // finishes.
        AppRun.edit(data, "bootstrap.json", "\"isUse\": false", "\"isUse\": true");
        start(null);
        assertStarted(HomeActivity.class);
        assertTrue(main.isFinishing());
    }

    @Test
    public void launchExtrasAndDeepLinksPickThePage() {
        start(null);
        Bundle fcm = new Bundle();
        fcm.putString("CALL_TO_FROM", "FCM");
        fcm.putString("pushlinktype", "internal");
        fcm.putString("ADDRESS", "pluszuiano://web?product_no=12");
        // newIntent delivers a fresh intent to the running activity, and an internal push address
        // on the app scheme becomes the main URL with the same query, so ?product_no=12 is
        // appended.
        controller.newIntent(new Intent(mainIntent).putExtras(fcm));
        assertEquals(settings.getMainUrl() + "?product_no=12", loaded());

        fcm.putString("pushsendtype", "normal");
        fcm.putString("pushlinktype", "external");
        fcm.putString("ADDRESS", "https://event.example/sale");
        controller.newIntent(new Intent(mainIntent).putExtras(fcm));
        assertEquals("https://event.example/sale", loaded());
        // An external push with send type normal loads its address and also starts
        // SettingActivity.
        assertStarted(SettingActivity.class);

        controller.newIntent(new Intent(mainIntent).putExtra("CALL_TO_FROM", "SCHEME")
                .putExtra("URI", "pluszuiano://web?url=" + Uri.encode(settings.getMainUrl() + "/sale")));
        // A SCHEME deep link whose url is on the shop's own host loads that url.
        assertEquals(settings.getMainUrl() + "/sale", loaded());
        // a deep link's url on another site is not opened in the shop's page
        controller.newIntent(new Intent(mainIntent).putExtra("CALL_TO_FROM", "SCHEME")
                .putExtra("URI", "pluszuiano://web?url=" + Uri.encode("https://other.example/sale")));
        // The main URL is loaded instead.
        assertEquals(settings.getMainUrl(), loaded());
        // the OAuth login finds no browser; the link back then loads its shop page, other sites not
        assertTrue(open("login://oauth_web?login_url=" + Uri.encode("https://sns.example/login")));
        // The OAuth return arrives as intent data with CALL_TO_FROM set to oauth.
        controller.newIntent(new Intent(mainIntent).putExtra("CALL_TO_FROM", "oauth")
                .setData(Uri.parse("pluszuiano://login?url=" + Uri.encode(settings.getMainUrl() + "/myshop"))));
        assertEquals(settings.getMainUrl() + "/myshop", loaded());
        // No service connection has been unbound by the time the return is handled.
        assertTrue(shadowOf(main.getApplication()).getUnboundServiceConnections().isEmpty());
        controller.newIntent(new Intent(mainIntent).putExtra("CALL_TO_FROM", "oauth")
                .setData(Uri.parse("pluszuiano://login?url=" + Uri.encode("https://other.example/"))));
        assertEquals(settings.getMainUrl(), loaded());
        controller.newIntent(new Intent(mainIntent).putExtra("CALL_TO_FROM", "SCHEME").putExtra("URI", "pluszuiano://coupon"));
        assertStarted(SettingActivity.class);
        // The coupon link starts SettingActivity and leaves the page on the main URL.
        assertEquals(settings.getMainUrl(), loaded());

        controller.newIntent(new Intent(mainIntent).putExtra("CALL_TO_FROM", "native_to_web_redirect_url")
                .putExtra("url", settings.getMainUrl() + "/best"));
        // native_to_web_redirect_url loads the url extra exactly as given.
        assertEquals(settings.getMainUrl() + "/best", loaded());
        controller.newIntent(new Intent(mainIntent).putExtra("CALL_TO_FROM", "PushNotiBox"));
        // PushNotiBox with no address falls back to the main URL.
        assertEquals(settings.getMainUrl(), loaded());
    }

    @Test
    public void appSchemePageLinkGoesThroughTheIntroToTheCouponBox() {
        start(null);
        assertTrue(open("pluszuiano://coupon"));
        Intent link = next();
        // When opened from the page, the coupon link starts an intent that the manifest resolves
        // to IntroActivity.
        assertEquals(IntroActivity.class.getName(), context.getPackageManager().resolveActivity(link, 0).activityInfo.name);
        // Running the intro with that link replaces mainIntent, so the next start uses the intent
        // the intro built from the link.
        intro(link);
        start(null);
        Intent settingsScreen = next();
        assertEquals(SettingActivity.class.getName(), settingsScreen.getComponent().getClassName());
        Intent box = AppRun.await(Robolectric.buildActivity(SettingActivity.class, settingsScreen).setup().get());
        // SettingActivity then forwards to CouponActivity, which AppRun.await picks up.
        assertEquals(CouponActivity.class.getName(), box.getComponent().getClassName());
    }

    @Test
    public void scrollingHidesTheTabBarWhileTheSettingIsOn() {
        intro();
        settings.setBottomMenuAutoHiddenSet(true);
        start(null);
        View bar = main.findViewById(ResId.main_tab_bar);
        // Scrolling to y 300 hides the bar and going back to 100 shows it again; with the setting
        // off, even 500 leaves it visible.
        content.scrollTo(0, 300);
        assertEquals(View.GONE, bar.getVisibility());
        content.scrollTo(0, 100);
        assertEquals(View.VISIBLE, bar.getVisibility());
        settings.setBottomMenuAutoHiddenSet(false);
        content.scrollTo(0, 500);
        assertEquals(View.VISIBLE, bar.getVisibility());
    }

    @Test
    public void pageEventsThroughTheBridgeReachTheAnalyticsSinks() {
        start(null);
        // This basket event JSON is sent below through the interface registered as PlusAppBridge.
        String basket = "{\"type\":\"basket\",\"raw_data\":{\"product_no\":\"12\",\"product_name\":\"Shirt\",\"quantity\":\"1\"}}";
        ((MyWebView.AppBridge) shadowOf(content).getJavascriptInterface("PlusAppBridge")).sendDatasToApp(basket);
        // Both log tags have to show the event: FirebaseAnalytics as an add_to_cart line, and
        // ActivityTracker with the raw JSON unchanged.
        assertTrue(ShadowLog.getLogsForTag("FirebaseAnalytics").stream().anyMatch(item -> item.msg.startsWith("add_to_cart ")));
        assertTrue(ShadowLog.getLogsForTag("ActivityTracker").stream().anyMatch(item -> item.msg.equals(basket)));
    }

    @Test
    public void loginActionEventsLeadToTheirPage() {
        intro();
        settings.setLoginSucceeded(true);
        // ActionEvent is an inner class, so it needs a LoginResult instance; its message appears
        // in a dialog, and after OK its relative path is loaded against the main URL.
        ResponseModels.LoginResult.ActionEvent event = new ResponseModels.LoginResult().new ActionEvent("Your coupon is ready", "/coupon");
        Bundle extras = new Bundle();
        extras.putSerializable("LOGIN_ACTION_EVENTS_LIST", new ArrayList<>(Arrays.asList(event)));
        start(extras);
        assertTrue(AppRun.text(AppRun.shownDialog().getWindow().getDecorView()).contains("Your coupon is ready"));
        assertTrue(AppRun.click(AppRun.shownDialog().getWindow().getDecorView(), context.getString(StringRes.i_ok)));
        assertEquals(settings.getMainUrl() + "/coupon", loaded());
    }

    @Test
    public void newWindowsShowTheirPageAndHandOnDownloads() {
        start(null);
        WebView.WebViewTransport transport = content.new WebViewTransport();
        Message message = Message.obtain(new Handler(Looper.getMainLooper()), 0, transport);
        // onCreateWindow fills the transport with a new WebView, which the screen keeps in its
        // new-window list.
        assertTrue(chrome().onCreateWindow(content, false, true, message));
        WebView popup = transport.getWebView();
        assertEquals(1, view.getNewWebViewList().size());
        shadowOf(popup).getWebViewClient().onPageStarted(popup, "https://pg.example/pay", null);
        // The popup's title shows the URL its page started with.
        assertEquals("https://pg.example/pay", view.getPopupTitleCurrentUrl().getText().toString());

        // Storage permissions are granted first, so the download is handed to DownloadManager.
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf(popup).getDownloadListener().onDownloadStart("https://pg.example/files/receipt", "UA",
                "attachment; filename=receipt.pdf", "application/pdf", 100);
        DownloadManager downloads = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(1, shadowOf(downloads).getRequestCount());
        // Downloading from the popup queues one request and removes the popup from the list, while
        // the popup WebView still has its bridge interface.
        assertEquals(0, view.getNewWebViewList().size());
        assertNotNull(shadowOf(popup).getJavascriptInterface("PlusAppBridge"));
        // quoted names lose their quotes and folders; a name-less address gets a default name
        String[][] names = {{"https://pg.example/files/1", "attachment; filename=\"receipt 2.pdf\"", "receipt 2.pdf"},
                {"https://pg.example/files/2", "attachment; filename=\"2024/receipt.pdf\"; size=100", "receipt.pdf"},
                {"https://pg.example/", "attachment", "downloadfile"}};
        // Each row holds a URL, a Content-Disposition and the expected name: the quoted 'receipt
        // 2.pdf' keeps its space, '2024/receipt.pdf' drops its folder, and a bare 'attachment'
        // gives downloadfile; the destination is that name in the public Downloads folder.
        for (String[] name : names) {
            shadowOf(content).getDownloadListener().onDownloadStart(name[0], "UA", name[1], "application/pdf", 100);
            // The request being checked is the last one queued, since each pass queues exactly
            // one.
            DownloadManager.Request request = shadowOf(downloads).getRequest(shadowOf(downloads).getRequestCount() - 1);
            assertEquals(name[2], shadowOf(request).getTitle().toString());
            assertEquals(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), name[2]).getPath(),
                    shadowOf(request).getDestination().getPath());
        }

        // The first completion broadcast shows the download-complete toast; the second shows the
        // open-downloads toast and starts the system downloads view.
        context.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        AppRun.pump();
        assertEquals(context.getString(StringRes.download_complete), toast());
        context.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        AppRun.pump();
        assertEquals(context.getString(StringRes.open_downloads), toast());
        assertEquals(DownloadManager.ACTION_VIEW_DOWNLOADS, shadowOf(main.getApplication()).getNextStartedActivity().getAction());
    }

    @Test
    public void fileChooserAsksForStorageThenHandsBackThePickedFile() {
        start(null);
        final Uri[][] picked = new Uri[1][];
        ValueCallback<Uri[]> callback = new ValueCallback<Uri[]>() {
            @Override
            public void onReceiveValue(Uri[] value) {
                picked[0] = value;
            }
        };
        // Without storage permission the chooser is refused (false), and READ_EXTERNAL_STORAGE is
        // requested.
        assertFalse(chrome().onShowFileChooser(content, callback, null));
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
        // The denial is delivered as the activity's permission answer with request code 100, and
        // it shows the permission-denied toast.
        main.onRequestPermissionsResult(100, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(context.getString(StringRes.permission_denied), toast());

        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        assertTrue(chrome().onShowFileChooser(content, callback, null));
        Intent chooser = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // With permission granted, a chooser is started for a result with three initial intents,
        // and the picked content URI comes back as the first entry of the callback array.
        assertEquals(3, chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS).length);
        shadowOf(main).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/1")));
        assertEquals("content://media/1", picked[0][0].toString());

        // with a camera app, the photo's file is handed to it as a content URI, and comes back so
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.camera";
        camera.activityInfo.name = "com.camera.Capture";
        // Registering a camera activity makes the image-capture intent resolve, so the chooser
        // offers a photo.
        shadowOf(context.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        // as on a device, the public folders are in the external storage
        ShadowEnvironment.setExternalStorageDirectory(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getParentFile().toPath());
        // Once the external storage folder holds DCIM, the photo file can be created there.
        assertTrue(chrome().onShowFileChooser(content, callback, null));
        chooser = shadowOf(main).getNextStartedActivityForResult().intent;
        // The capture intent is the first initial intent, and its EXTRA_OUTPUT is a content: URI
        // for the photo file.
        Uri photo = ((Intent) chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS)[0]).getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("content", photo.getScheme());
        // A camera returns no data, so even a null result intent hands the photo URI back to the
        // page.
        shadowOf(main).receiveResult(chooser, Activity.RESULT_OK, null);
        assertEquals(photo, picked[0][0]);
    }

    @Test
    public void javascriptAlertAndConfirmAnswerThePage() {
        start(null);
        final int[] answers = new int[1];
        JsResult.ResultReceiver receiver = new JsResult.ResultReceiver() {
            @Override
            public void onJsResultComplete(JsResult result) {
                // Each OK completes its JsResult with true, so two dialogs answered OK give a
                // count of 2.
                answers[0] += result.getResult() ? 1 : 0;
            }
        };
        // True means the screen shows its own dialog instead of the WebView's default one.
        assertTrue(chrome().onJsAlert(content, settings.getMainUrl(), "Added to cart", new JsResult(receiver)));
        assertTrue(AppRun.text(AppRun.shownDialog().getWindow().getDecorView()).contains("Added to cart"));
        assertTrue(AppRun.click(AppRun.shownDialog().getWindow().getDecorView(), context.getString(StringRes.ok)));
        assertTrue(chrome().onJsConfirm(content, settings.getMainUrl(), "Delete?", new JsResult(receiver)));
        assertTrue(AppRun.text(AppRun.shownDialog().getWindow().getDecorView()).contains("Delete?"));
        assertTrue(AppRun.click(AppRun.shownDialog().getWindow().getDecorView(), context.getString(StringRes.ok)));
        assertEquals(2, answers[0]);
    }

    @Test
    public void imagePopupHiddenForTheDayComesBackTheNextDay() throws Exception {
        // This turns the served NOTICE popup into an image popup that can be closed for the day.
        AppRun.edit(data, "bootstrap.json", "\"popup_type\": \"NOTICE\"", "\"popup_type\": \"IMAGE\", \"popup_image\": \"/img/ad.png\", \"close_option_type\": \"DAY\"");
        intro();
        settings.setShopNumber("1");
        start(null);
        assertTrue(AppRun.click(AppRun.shownDialog().getWindow().getDecorView(), context.getString(StringRes.main_hide_today)));
        assertNull(AppRun.shownDialog());

        start(null);
        // After hide-today, a second start on the same day shows no popup.
        assertNull(AppRun.shownDialog());

        // A show time far in the past means the hidden day is over, so the next start shows the
        // popup again.
        settings.setPopupShowTime("2000-01-01 00:00:00");
        start(null);
        assertNotNull(AppRun.shownDialog());
    }

    @Test
    public void noticePopupThenPushConsentSnackbarWhenPushIsOff() {
        intro();
        settings.setShopNumber("1");
        settings.setPushAccepted(PushType.manual, false);
        // The last push recommendation is placed 8 days back, which the test expects to be long
        // enough for the consent snackbar to come up again.
        settings.putValue("key_push_recommend", System.currentTimeMillis() - Duration.ofDays(8).toMillis());
        start(null);
        assertTrue(AppRun.text(AppRun.shownDialog().getWindow().getDecorView()).contains("Install the app and get a coupon."));
        assertTrue(AppRun.click(AppRun.shownDialog().getWindow().getDecorView(), context.getString(StringRes.ok)));
        // 21 seconds of looper time pass after the notice closes before the test looks for the
        // snackbar text.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(21));
        assertTrue(AppRun.text(main.findViewById(android.R.id.content))
                .contains(context.getString(StringRes.snackbar_text)));
    }

    @Test
    public void pushTokenAtStartAndFromTheNewTokenBroadcastIsStoredAndSent() throws Exception {
        intro();
        // With no stored token and push-settings.json holding only {}, start has to fetch the
        // token, store it and report it.
        settings.setPushToken(null);
        Files.write(data.resolve("push-settings.json"), "{}".getBytes(StandardCharsets.UTF_8));
        start(null);
        assertTokenStoredAndSent();

        settings.setPushToken("stale-token-0123");
        Files.write(data.resolve("push-settings.json"), "{}".getBytes(StandardCharsets.UTF_8));
        // After onNewToken, the stored token has to equal FirebaseInstanceId's token again rather
        // than the stale value.
        Robolectric.buildService(com.garnotra.ec.fcm.MyFirebaseInstanceIdService.class).create().get().onNewToken("new-token-0123");
        shadowOf(Looper.getMainLooper()).idle();
        assertTokenStoredAndSent();
    }

    private void assertTokenStoredAndSent() throws Exception {
        assertEquals(com.google.firebase.iid.FirebaseInstanceId.getInstance().getToken(), settings.getPushToken());
        // The file starts as {}, which is 2 characters, so a length of 3 or more means something
        // was written, after which push_flag must be present.
        for (int i = 0; i < 200 && new String(Files.readAllBytes(data.resolve("push-settings.json"))).length() < 3; i++) {
            AppRun.pump();
        }
        assertTrue(new String(Files.readAllBytes(data.resolve("push-settings.json"))).contains("\"push_flag\""));
    }
}
