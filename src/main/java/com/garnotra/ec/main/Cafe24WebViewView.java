/*
 * Hosts the main web view inside a swipe-to-refresh layout, together with a holder for a themed
 * tab bar, a container that stacks the windows pages open, an error panel, a progress bar and a
 * console text view. The constructor inflates the layout and finds those children. setupViews
 * builds the bar from the theme index stored by setBottomMenuStyle and binds the listener stored
 * by setOnSingleClickListener, so both of those should run before it. Opened windows are kept in
 * newWebViewList in the order they were added, and popupTitle follows the address field of the
 * topmost one. Image and notice popups report their closing to the presenter, which picks the next
 * start step.
 */
package com.garnotra.ec.main;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.garnotra.ec.common.CommonErrorCode;
import com.garnotra.ec.utils.MyGlideModule;
import com.garnotra.ec.webview.MyWebView;

import java.util.ArrayList;

import app.helper.AppHelper;
import app.helper.OnSingleClickListener;
import app.popup.PopupInfo;
import app.settings.AppSettings;
import app.tabmenu.theme.TabMenuId;
import app.tabmenu.theme.TabMenuLayout;
import app.tabmenu.theme.ThemeRegistry;
import res.LayoutIds;
import res.ResDrawable;
import res.ResId;
import res.StringRes;
import webclient.BaseWebViewClient;

/**
 * The main screen's view: the shop's pages in a web view, the windows they open, the bottom tab
 * bar, the error page and the popups. MainWebPresenter drives it.
 */
public class Cafe24WebViewView extends RelativeLayout {

    /**
     * These are the ids of the eight tab buttons. setupViews looks each one up in the new bar and
     * attaches the click listener, so every theme layout must contain all eight, or findViewById
     * returns null and the call throws.
     */
    private static final int[] TAB_IDS = {ResId.tab_layout_1, ResId.tab_layout_2, ResId.tab_layout_3,
            ResId.tab_layout_4, ResId.tab_layout_5, ResId.tab_layout_6, ResId.tab_layout_7, ResId.tab_layout_8};

    private MainPresenter presenter;
    private OnSingleClickListener clickListener;
    private WebChromeClient chromeClient;
    private final MyWebView contentWebView;
    private final SwipeRefreshLayout swipeRefreshLayout;
    private final FrameLayout tabBarHolder;
    private final RelativeLayout webViewContainer;
    private final View errorContainer;
    private final ProgressBar progressBar;
    private final TextView consoleView;
    /**
     * Holds the frames of opened windows, oldest first. The last entry is the one on top, and it
     * is the only one removePopupWebView and the back key close.
     */
    private final ArrayList<View> newWebViewList = new ArrayList<>();
    private TextView popupTitle;
    private TabMenuLayout bottomBar;
    private ImageView ivRefresh;
    private Drawable refreshIcon;
    /**
     * This is the requested type, while builtMenuType below is the type the current bar was built
     * with. applyBottomMenuStyle compares against builtMenuType.
     */
    private String bottomMenuType;
    private String builtMenuType;
    private int bottomMenuThemeIndex;
    /**
     * Kept so that setupViews can put the badge back on a rebuilt bar.
     */
    private int pushCount;

    public Cafe24WebViewView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, LayoutIds.main_web_view, this);
        contentWebView = findViewById(ResId.main_content_web_view);
        swipeRefreshLayout = findViewById(ResId.main_swipe_refresh);
        tabBarHolder = findViewById(ResId.main_tab_bar);
        webViewContainer = findViewById(ResId.main_popup_container);
        errorContainer = findViewById(ResId.main_error_container);
        progressBar = findViewById(ResId.main_progress);
        consoleView = findViewById(ResId.main_console);
        // A detached text view that stands in until the first window is added, so
        // getPopupTitleCurrentUrl has a view to return before then.
        popupTitle = new TextView(context);
    }

    public void setPresenter(MainPresenter presenter) {
        this.presenter = presenter;
    }

    public void setOnSingleClickListener(OnSingleClickListener listener) {
        this.clickListener = listener;
    }

    public void setClients(BaseWebViewClient webViewClient, WebChromeClient webChromeClient) {
        this.chromeClient = webChromeClient;
        contentWebView.setWebViewClient(webViewClient);
        contentWebView.setWebChromeClient(webChromeClient);
        // The cast means the chrome client passed in must be a MainWebChromeClient, or a
        // ClassCastException is thrown here.
        contentWebView.setDownloadListener(new ContentDownloadListener((MainWebChromeClient) webChromeClient));
    }

    /** The pages learn the mall, shop and app version from the user agent. */
    public void setMallInfo(String mallId, String shopNo, String appVersion) {
        WebSettings conf = contentWebView.getSettings();
        // Appends to whatever agent is already set, so a second call adds a second suffix.
        // configure copies this string into each new window, so it must run before windows are
        // created.
        conf.setUserAgentString(conf.getUserAgentString() + " " + mallId + "/" + shopNo + "/" + appVersion);
    }

    /** type "style" uses the preset theme that styleCode (a TabMenuId) names. */
    public void setBottomMenuStyle(String type, String styleCode) {
        bottomMenuType = type;
        // Only the theme index is taken here. The bar keeps its old look until setupViews or
        // applyBottomMenuStyle rebuilds it.
        bottomMenuThemeIndex = TabMenuId.valueOf(styleCode).getIndex();
    }

    /** The unread push count, shown on the notification tab. */
    public void setBottomMenuPushIcon(int count) {
        // Stored before the bar check so that a later setupViews can reapply the count, even when
        // no bar exists yet.
        pushCount = count;
        LinearLayout tab = bottomBar == null ? null : bottomBar.findTabByTag("NOTIFICATION");
        if (tab == null) {
            return;
        }
        // The badge is created once and then found again by its tag, so repeated calls update one
        // view instead of stacking new ones.
        TextView badge = tab.findViewWithTag("badge");
        if (badge == null) {
            badge = new TextView(getContext());
            badge.setTag("badge");
            badge.setTextColor(Color.WHITE);
            badge.setBackgroundColor(Color.RED);
            tab.addView(badge);
        }
        badge.setText(String.valueOf(count));
        // A count of zero or less hides the badge instead of showing 0.
        badge.setVisibility(count > 0 ? VISIBLE : GONE);
    }

    private void configure(MyWebView webView) {
        WebSettings conf = webView.getSettings();
        conf.setJavaScriptEnabled(true);
        conf.setJavaScriptCanOpenWindowsAutomatically(true);
        conf.setSupportMultipleWindows(true);
        conf.setDomStorageEnabled(true);
        // Copied from the main view, so a new window sends the same mall suffix that setMallInfo
        // added.
        conf.setUserAgentString(contentWebView.getSettings().getUserAgentString());
        webView.addJavascriptInterface(webView.new AppBridge(), "PlusAppBridge");
        // "Hide the bottom menu while scrolling": scrolling down hides the tab bar, scrolling up shows it.
        webView.setOnScrollChangedCallback(new MyWebView.ScrollChangedCallback() {
            @Override
            public void onScrollChanged(int l, int t, int oldl, int oldt) {
                if (AppSettings.getInstance().isBottomMenuAutoHiddenSet()) {
                    // t is the new vertical offset and oldt the previous one. Scrolling from 200
                    // to 350 gives false and hides the bar, while 350 to 200 (or no change) shows
                    // it. The setting is read on every scroll, so changing it takes effect without
                    // rebinding.
                    setBottomTabMenuBarVisibility(t <= oldt);
                }
            }
        });
    }

    public void initContent() {
        configure(contentWebView);
        // Third-party cookies are enabled only for the main view here. Windows from
        // createNewWebView go through configure alone.
        CookieManager.getInstance().setAcceptThirdPartyCookies(contentWebView, true);
    }

    /** Builds the tab bar and binds the buttons to the presenter's click listener. */
    public void setupViews() {
        // Each call makes a new bar and replaces the old one in the holder, so ivRefresh and
        // refreshIcon must be looked up again from the new bar.
        bottomBar = new TabMenuLayout(getContext(), bottomMenuThemeIndex);
        builtMenuType = bottomMenuType;
        tabBarHolder.removeAllViews();
        tabBarHolder.addView(bottomBar);
        for (int id : TAB_IDS) {
            bottomBar.findViewById(id).setOnClickListener(clickListener);
        }
        LinearLayout refreshTab = bottomBar.findTabByTag("REFRESH");
        // The refresh tab's first child is taken as its icon. A theme with no REFRESH tab leaves
        // ivRefresh null, and setLoading and stopRefreshAnimation check for that.
        ivRefresh = refreshTab == null ? null : (ImageView) refreshTab.getChildAt(0);
        // The theme's resting icon, which stopRefreshAnimation puts back once loading ends.
        refreshIcon = ivRefresh == null ? null : ivRefresh.getDrawable();
        setBottomMenuPushIcon(pushCount);
        findViewById(ResId.btn_back).setOnClickListener(clickListener);
        findViewById(ResId.btn_refresh).setOnClickListener(clickListener);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // presenter is read only when a pull happens, so setPresenter only has to come
                // before the first refresh, not before setupViews.
                presenter.onRefresh();
            }
        });
    }

    /** Rebuilds the tab bar when the menu type changed since it was built. */
    public void applyBottomMenuStyle(String type) {
        // type must be non-null because equals is called on it. builtMenuType is null until
        // setupViews first runs, so the first call with any type builds the bar.
        if (!type.equals(builtMenuType)) {
            bottomMenuType = type;
            setupViews();
        }
    }

    public void setBottomTabMenuBarVisibility(boolean visible) {
        tabBarHolder.setVisibility(visible ? VISIBLE : GONE);
    }

    /** While a page loads the refresh tab shows its theme's loading image (or stays pressed). */
    public void setLoading(boolean loading, String type) {
        // The icon's tag records the loading state: the loading image's resource id for style
        // themes, true for other themes, and null once stopped.
        progressBar.setVisibility(loading ? VISIBLE : GONE);
        if (!loading) {
            stopRefreshAnimation();
        } else if (ivRefresh != null && type.equals("style")) {
            // The loading image comes from the theme at the stored index, which must lie within
            // ThemeRegistry's array.
            int loadingTag = ThemeRegistry.getThemes()[bottomMenuThemeIndex].getLoadingTag();
            ivRefresh.setImageResource(loadingTag);
            ivRefresh.setTag(loadingTag);
        } else if (ivRefresh != null) {
            ivRefresh.setPressed(true);
            ivRefresh.setTag(true);
        }
    }

    public void stopRefreshAnimation() {
        if (ivRefresh != null) {
            ivRefresh.setTag(null);
            ivRefresh.setPressed(false);
            ivRefresh.setImageDrawable(refreshIcon);
        }
    }

    public void updateProgress(int progress) {
        progressBar.setProgress(progress);
    }

    public void showRefreshIndicator() {
        swipeRefreshLayout.setRefreshing(true);
    }

    public void setSwipeRefreshLayoutRefreshing(boolean refreshing) {
        swipeRefreshLayout.setRefreshing(refreshing);
    }

    public void setConsoleTextview(String text) {
        consoleView.setVisibility(VISIBLE);
        // Each call adds one line and makes the console visible. Nothing here clears the text.
        consoleView.append(text + "\n");
    }

    public void loadUrl(String url) {
        // The error panel is hidden first so a failed page's panel does not cover the new load.
        // refreshWebView does the same.
        errorContainer.setVisibility(GONE);
        contentWebView.loadUrl(url);
    }

    public void refreshWebView() {
        errorContainer.setVisibility(GONE);
        contentWebView.reload();
    }

    public void goBackPage() {
        contentWebView.goBack();
    }

    public void goForwardPage() {
        contentWebView.goForward();
    }

    public void runJavascript(String script) {
        // The script's result is not used, since the callback is null.
        contentWebView.evaluateJavascript(script, null);
    }

    public void showErrorPage(int errorCode, String description) {
        ((TextView) findViewById(ResId.main_error_text)).setText(description);
        errorContainer.setVisibility(VISIBLE);
    }

    public void showError(CommonErrorCode errorCode) {
        // Falls back to the generic page error string when the code carries no description.
        Toast.makeText(getContext(), errorCode.getErrorDesc() != null ? errorCode.getErrorDesc()
                : getContext().getString(StringRes.main_page_error), Toast.LENGTH_SHORT).show();
    }

    public void showActionDialog(String message, OnSingleClickListener listener) {
        AppHelper.getInstance().createSingleButtonDialog(getContext(), message,
                getContext().getString(StringRes.ok), listener).show();
    }

    /** The recently viewed tab shows the product's image, framed for the bar's colour. */
    public void showRecentProductImage(String imageUrl, String textColor) {
        LinearLayout tab = bottomBar == null ? null : bottomBar.findTabByTag("RECENTLY_VIEWED_ITEMS");
        if (tab == null) {
            return;
        }
        ImageView icon = (ImageView) tab.getChildAt(0);
        if (textColor != null) {
            // A text colour of exactly "white" picks the dark frame, and any other non-null value
            // picks the light one. A null colour leaves both background and padding as they were.
            icon.setBackgroundResource(textColor.equals("white") ? ResDrawable.recent_item_background_dark
                    : ResDrawable.recent_item_background_light);
            // The 3-pixel inset keeps the frame visible around the loaded image.
            icon.setPadding(3, 3, 3, 3);
        }
        MyGlideModule.loadImage(getContext(), imageUrl, null, null, icon);
    }

    public void showJsAlert(String url, String message, final JsResult result) {
        Dialog dialog = AppHelper.getInstance().createSingleButtonDialog(getContext(), message,
                getContext().getString(StringRes.ok), new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The page's script waits for this result. The dialog cannot be cancelled,
                        // so pressing OK is the only way it is answered.
                        result.confirm();
                    }
                });
        dialog.setCancelable(false);
        dialog.show();
    }

    public void showJsConfirm(String message, final JsResult result) {
        Dialog dialog = AppHelper.getInstance().createNeutralDialog(getContext(), message, new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm and cancel map to the dialog's two buttons. Because the dialog is not
                // cancellable, one of them always answers the page.
                result.confirm();
            }
        }, new OnClickListener() {
            @Override
            public void onClick(View v) {
                result.cancel();
            }
        });
        dialog.setCancelable(false);
        dialog.show();
    }

    public void showPermissionDialog(DialogInterface.OnClickListener listener) {
        new AlertDialog.Builder(getContext())
                .setMessage(StringRes.main_storage_permission)
                .setPositiveButton(StringRes.ok, listener)
                .setNegativeButton(StringRes.cancel, null)
                .show();
    }

    private static String absolute(String url, String mainUrl) {
        return url.startsWith("http://") || url.startsWith("https://") ? url : mainUrl + url;
    }

    /** Closing the popup goes on to the next start step; hiding it is recorded by the presenter. */
    private void onPopupClosed(String hiddenPopupNo) {
        // A popup number means the user chose to hide it, and only that is reported. A plain close
        // first tries the push box, and schedules the push recommendation only if that returns
        // false.
        if (hiddenPopupNo != null) {
            presenter.onPopupHidden(hiddenPopupNo);
        } else if (!presenter.openPushBoxIfEnabled()) {
            presenter.schedulePushRecommendation();
        }
    }

    public void showImagePopup(final PopupInfo info, final String mainUrl) {
        final Dialog dialog = new Dialog(getContext());
        dialog.setContentView(LayoutIds.main_image_popup);
        ImageView image = dialog.findViewById(ResId.popup_image);
        MyGlideModule.loadImage(getContext(), absolute(info.getPopupImage(), mainUrl), null, null, image);
        // Without a link, tapping the image does nothing.
        if (info.isUseLink()) {
            image.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // The link goes through the same absolute() rule and loads in the main view
                    // after the popup is dismissed.
                    loadUrl(absolute(info.getLinkUrl(), mainUrl));
                }
            });
        }
        Button hide = dialog.findViewById(ResId.popup_hide);
        // A hide period of "DAY" labels the button for today only. Any other value, including
        // null, labels it as hide for good.
        hide.setText("DAY".equals(info.getHidePeriod()) ? StringRes.main_hide_today : StringRes.main_hide_forever);
        hide.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                onPopupClosed(info.getPopupNo());
            }
        });
        dialog.findViewById(ResId.popup_close).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                onPopupClosed(null);
            }
        });
        dialog.show();
    }

    public void showNoticePopup(PopupInfo info) {
        // A notice popup has no hide button, so its OK button always counts as a plain close.
        AppHelper.getInstance().createTitledMessageDialog(getContext(), info.getPopupTitle(), info.getNoticeContent(),
                getContext().getString(StringRes.ok), new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onPopupClosed(null);
                    }
                }).show();
    }

    /** Keeps the session's cookies before the app goes to the background. */
    public void prepareMinimize() {
        // flush writes the cookies held in memory to storage so they outlast the process.
        CookieManager.getInstance().flush();
    }

    public MyWebView createNewWebView() {
        MyWebView webView = new MyWebView(getContext());
        // The new window gets the same settings, bridge and scroll handling as the main view, but
        // it is not put on screen here. addNewWebView does that.
        configure(webView);
        return webView;
    }

    /** A window a page opened, over the content: a title bar with its address and a close button. */
    public void addNewWebView(final MyWebView webView) {
        ViewGroup frame = (ViewGroup) LayoutInflater.from(getContext()).inflate(LayoutIds.main_popup_window, webViewContainer, false);
        ViewGroup holder = (ViewGroup) frame.getChildAt(0);
        ((ViewGroup) holder.getChildAt(1)).addView(webView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        frame.findViewById(ResId.popup_close).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing goes through the chrome client's onCloseWindow rather than removing the
                // frame directly, so the client's own close handling runs.
                chromeClient.onCloseWindow(webView);
            }
        });
        // The newest window's address field becomes the current title view.
        popupTitle = frame.findViewById(ResId.popup_title_url);
        webViewContainer.addView(frame);
        newWebViewList.add(frame);
    }

    public void removePopupWebView() {
        if (newWebViewList.isEmpty()) {
            return;
        }
        // Only the topmost frame is removed, taking its web view with it. Older windows stay in
        // place.
        webViewContainer.removeView(newWebViewList.remove(newWebViewList.size() - 1));
        if (!newWebViewList.isEmpty()) {
            // Points the title back at the address field of the window that is now on top.
            popupTitle = newWebViewList.get(newWebViewList.size() - 1).findViewById(ResId.popup_title_url);
        }
    }

    public MyWebView getContentWebView() {
        return contentWebView;
    }

    public ImageView getIvRefresh() {
        return ivRefresh;
    }

    public int getBottomMenuThemeIndex() {
        return bottomMenuThemeIndex;
    }

    public TabMenuLayout getCafe24ShopFrontBottomBar() {
        return bottomBar;
    }

    public View getWebViewErrorContainer() {
        return errorContainer;
    }

    public ViewGroup getWebViewContainer() {
        return webViewContainer;
    }

    public ArrayList<View> getNewWebViewList() {
        // Returns the live list. MainWebActivity checks whether it is empty to decide what the
        // back key does.
        return newWebViewList;
    }

    public TextView getPopupTitleCurrentUrl() {
        return popupTitle;
    }
}
