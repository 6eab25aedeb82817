/*
 * WebView subclass that routes non-web URLs to other apps, exposes a JavaScript bridge object and
 * works with a surrounding SwipeRefreshLayout. handleCustomUrl decides whether a URL was consumed
 * by opening an intent: link, a store page or an external viewer. A touch-down turns the parent's
 * refresh gesture off, and an over-scroll clamped at an edge turns it back on, so pull-to-refresh
 * starts only when the page is already at its limit. Scroll changes are forwarded to an optional
 * callback, and the view destroys itself when detached.
 */
package com.garnotra.ec.webview;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ViewParent;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Toast;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.net.URISyntaxException;

import analytics.DeepLinkTracker;
import res.StringRes;
import utils.PackageChecker;

public class MyWebView extends WebView {
    private static final String TAG = MyWebView.class.getSimpleName();

    private Context context;
    private ScrollChangedCallback scrollCallback;
    public interface ScrollChangedCallback {
        void onScrollChanged(int l, int t, int oldl, int oldt);
    }

    private int state = 1;
    private Handler delayHandler = new Handler();
    private boolean pendingFlag = false;

    private final Handler uiHandler = new Handler();

    public MyWebView(Context context) {
        super(context);
        this.context = context;
    }

    public MyWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public ScrollChangedCallback getOnScrollChangedCallback() {
        return scrollCallback;
    }

    public void setOnScrollChangedCallback(ScrollChangedCallback callback) {
        this.scrollCallback = callback;
    }

    /**
     * Returns true when the URL was handled here and false when the caller should treat it as not
     * handled. The Activity cast further down requires the context to be an Activity.
     */
    public boolean handleCustomUrl(WebView view, String url) {
        Log.d(TAG, "[PayDemoActivity] called" + "__test" + " - url=[" + url + "]");
        if (url.startsWith("intent")) {
            Intent intent = null;
            try {
                intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
            } catch (URISyntaxException ex) {
                Log.d(TAG, "[PayDemoActivity] URISyntaxException=[" + ex.getMessage() + "]");
                return false;
            }
            // Adding the browsable category and clearing the component and selector limits the
            // parsed intent to activities that accept browsable links, instead of an explicit
            // target named in the URL.
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            intent.setComponent(null);
            intent.setSelector(null);
            // When nothing can handle the intent, the store page for the named package is
            // preferred; failing that, an http or https browser_fallback_url is loaded here. With
            // neither, the launch below runs, fails and returns false.
            if (context.getPackageManager().resolveActivity(intent, 0) == null) {
                String packageName = intent.getPackage();
                if (packageName != null) {
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
                    return true;
                } else if (intent.getStringExtra("browser_fallback_url") != null
                        && intent.getStringExtra("browser_fallback_url").matches("(?i)https?://.*")) {
                    loadUrl(intent.getStringExtra("browser_fallback_url"));
                    return true;
                }
            }

            Intent launchIntent;
            // When the intent carries data, a plain VIEW intent for that data string is started
            // instead of the parsed intent, so its extras are not carried over.
            if (intent.getDataString() != null) {
                launchIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(intent.getDataString()));
            } else {
                launchIntent = intent;
            }

            try {
                context.startActivity(launchIntent);
            } catch (ActivityNotFoundException e) {
                Log.d(TAG, "[PayDemoActivity] ActivityNotFoundException=[" + e.getMessage() + "]");
                return false;
            } catch (Exception e) {
                Log.d(TAG, e.getMessage());
                return false;
            }
        } else if (url.startsWith("mpocket.online.ansimclick") &&
            !(new PackageChecker((Activity) context).isAppInstalled("kr.co.samsungcard.mpocket"))) {

            Toast.makeText(context, StringRes.INSTALL_APP_MESSAGE, Toast.LENGTH_LONG).show();
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=kr.co.samsungcard.mpocket")));

            return true;
        } else {
            try {
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            } catch (Exception e) {
                // A failed launch returns false only for these two schemes. Any other failure
                // still counts as handled.
                if (url.contains("tstore://") || url.contains("vguardend://")) {
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * Each JSON string from the page is passed to the tracker only when peekInstance returns one.
     * Any exception is caught, so it never reaches the calling script.
     */
    public class AppBridge {
        @JavascriptInterface
        public void sendDatasToApp(String json) {
            try {
                if(DeepLinkTracker.peekInstance()!=null) {
                    DeepLinkTracker.getInstance().trackJsonEvent(json);
                }
            } catch(Exception e) {
                e.printStackTrace();
            }
        }
    }

    public class KcpPayPinRetBridge {
    }

    public class KcpPayAppBridge {
    }

    public class KcpPayPinInfoBridge {
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Because the view is destroyed on detach, it cannot be reattached and reused.
        this.destroy();
    }

    @Override
    protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);

        // A clamped value means the scroll hit an edge, so the parent's pull-to-refresh is allowed
        // again.
        if (clampedX || clampedY) {
            final ViewParent parent = getParent();
            if (parent instanceof SwipeRefreshLayout) {
                ((SwipeRefreshLayout)parent).setEnabled(true);
            }
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollCallback != null) {
            scrollCallback.onScrollChanged(l, t, oldl, oldt);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Always returns true, consuming every event. A touch-down turns the parent's refresh off
        // until an edge over-scroll turns it back on.
        super.onTouchEvent(event);

        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            final ViewParent parent = getParent();

            if (parent instanceof SwipeRefreshLayout) {
                ((SwipeRefreshLayout)parent).setEnabled(false);
            }
        }

        return true;
    }
}
