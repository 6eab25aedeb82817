/*
 * Robolectric tests for the activity that shows a page opened as a new window. setUp builds it
 * with a URL as the intent data and keeps its web view and the chrome client Robolectric records
 * on that view. Tests then call the client's callbacks directly instead of running page scripts.
 * openWindow imitates window.open: it hands a WebViewTransport to onCreateWindow inside a
 * main-looper message and returns the web view the page placed in it. Assertions read the loaded
 * URL, title and progress views, the intents the page starts, the shown dialogs and the log.
 */
package com.garnotra.ec.webview.newpage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.garnotra.ec.webview.MyWebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import app.base.BaseSessionActivity;
import app.settings.AppSettings;
import res.ResId;

/** New-window pages: the URL of the intent, child windows, outside links and the JS bridge. */
@RunWith(RobolectricTestRunner.class)
public class NewPageActivityTest {
    private static final String URL = "http://127.0.0.1:8080/event/list.html";

    private NewPageActivity page;
    private MyWebView web;
    private WebChromeClient chrome;

    @Before
    public void setUp() {
        AppSettings.setTestMode(true);
        // The activity stack is static and outlives each test, so it is emptied before the page is
        // built.
        BaseSessionActivity.getActivityStack().clear();
        // as the page itself starts a window it stacks
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), NewPageActivity.class).setData(Uri.parse(URL));
        page = Robolectric.buildActivity(NewPageActivity.class, intent).setup().get();
        web = page.findViewById(ResId.WEB_VIEW);
        chrome = shadowOf(web).getWebChromeClient();
    }

    /** The window the page's chrome client makes for window.open (dialog or not). */
    private MyWebView openWindow(boolean dialog) {
        // WebViewTransport is an inner class of WebView, so it is made on the page's view. The
        // chrome client places the new window's view in it, and the view is read back below.
        WebView.WebViewTransport transport = web.new WebViewTransport();
        // True means the page took the window; the message carries the transport to it.
        assertTrue(chrome.onCreateWindow(web, dialog, true, Message.obtain(new Handler(Looper.getMainLooper()), 0, transport)));
        return (MyWebView) transport.getWebView();
    }

    @Test
    public void opensTheUrlOfItsIntentWithTitleAndProgress() {
        assertEquals(URL, shadowOf(web).getLastLoadedUrl());
        // Until the page reports a title, the title view shows the URL itself.
        assertEquals(URL, ((TextView) page.findViewById(ResId.TITLE)).getText().toString());
        ProgressBar progress = page.findViewById(ResId.PROGRESS_BAR);
        // Below 100 the bar is shown with that value; at 100 it is set to GONE.
        chrome.onProgressChanged(web, 40);
        assertEquals(View.VISIBLE, progress.getVisibility());
        assertEquals(40, progress.getProgress());
        chrome.onProgressChanged(web, 100);
        assertEquals(View.GONE, progress.getVisibility());

        page.findViewById(ResId.CLOSE_BUTTON).performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void withoutUrlItCloses() {
        // With no intent data the page has nothing to load and finishes during setup.
        NewPageActivity empty = Robolectric.buildActivity(NewPageActivity.class).setup().get();
        assertTrue(empty.isFinishing());
    }

    @Test
    public void childWindowStacksAnotherPageAndSnsLinksOpenOutside() {
        MyWebView child = openWindow(false);
        // A plain child window does not keep its page. The first page start in it opens another
        // NewPageActivity with that URL as data.
        shadowOf(child).getWebViewClient().onPageStarted(child, URL + "?no=3", null);
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(NewPageActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(URL + "?no=3", next.getDataString());

        String share = "http://127.0.0.1:8080/share?type=facebook&no=3";
        // A share URL of this form goes to an outside app instead, as ACTION_VIEW with
        // FLAG_ACTIVITY_REORDER_TO_FRONT set.
        shadowOf(child).getWebViewClient().onPageStarted(child, share, null);
        Intent outside = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, outside.getAction());
        assertEquals(share, outside.getDataString());
        assertTrue((outside.getFlags() & Intent.FLAG_ACTIVITY_REORDER_TO_FRONT) != 0);

        // A close request for the page's own view finishes the page.
        chrome.onCloseWindow(web);
        assertTrue(page.isFinishing());
    }

    @Test
    public void dialogWindowShowsUntilClosedAndItsBridgeReachesTheTrackers() {
        MyWebView dialog = openWindow(true);
        // A dialog window shows its new view in a Dialog, under the same WEB_VIEW id.
        Dialog shown = ShadowDialog.getLatestDialog();
        assertTrue(shown.isShowing());
        assertSame(dialog, shown.findViewById(ResId.WEB_VIEW));
        ((MyWebView.AppBridge) shadowOf(dialog).getJavascriptInterface("PlusAppBridge"))
                .sendDatasToApp("{\"type\":\"join\",\"raw_data\":{\"method\":\"email\"}}");
        boolean logged = false;
        // Other entries may share the tag, so the loop ORs over all of them. The join event sent
        // through the bridge must have left one that starts with sign_up.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FirebaseAnalytics")) {
            logged |= item.msg.startsWith("sign_up");
        }
        assertTrue(logged);
        shown.findViewById(ResId.CLOSE_BUTTON).performClick();
        assertFalse(shown.isShowing());
    }
}
