/*
 * Activity that shows one URL, taken from the launching intent's data, in its own web view with a
 * title and a progress bar; it finishes at once when no URL is given. Windows the page opens are
 * served either in a popup dialog or by a hidden web view whose starting URLs are redirected.
 * Share links go to an external viewer, and other URLs open a new instance of this activity or,
 * past a stack depth, load in place. Back actions set backNavigation, and the next page start
 * consumes it.
 */
package com.garnotra.ec.webview.newpage;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebSettings.PluginState;
import android.webkit.WebSettings.RenderPriority;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.garnotra.ec.webview.BaseWebViewActivity;
import com.garnotra.ec.webview.MyWebView;

import java.io.File;

import client.CustomWebViewClient;
import res.AnimIds;
import res.ColorIds;
import res.LayoutIds;
import res.ResId;

/**
 *
 * <div>탭 스택 형태의 새창 처리</div>
 *
 * 메인 웹뷰에서 띄우는 새창을 처리합니다. (target=_blank 또는 WebChromeClient methods)
 *
 */
public class NewPageActivity extends BaseWebViewActivity implements View.OnClickListener {

	private MyWebView webView;
	private TextView titleView;
	private AudioManager audioManager;

	private ProgressBar progressBar;

	protected CustomWebViewClient webClient;
	protected boolean cacheEnabled = true;

	/**
	 * Set on back navigation and cleared by the next onPageStarted, so that one start alone plays
	 * no click sound.
	 */
	private boolean backNavigation = false;

	/**
	 * The final share-marker fields must be assigned here. onCreateWindow matches them against
	 * query strings.
	 */
	public NewPageActivity () {
		facebookParam = "type=facebook";
		twitterParam = "type=twitter";
	}

	@SuppressLint("JavascriptInterface")
	private void setupWebView(String pageUrl) {

		this.webView = findViewById(ResId.WEB_VIEW);

		this.titleView = findViewById(ResId.TITLE);
		// The URL is shown as the title until onPageFinished replaces it with the page title.
		this.titleView.setText(pageUrl);


		this.audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);

		// webView 설정=============================================================
		if (cacheEnabled == false) {
			webView.clearHistory();
			webView.clearCache(true);
		}

		WebSettings conf = webView.getSettings();

		conf.setJavaScriptEnabled(true);						// 자바스크립트 설정
		conf.setJavaScriptCanOpenWindowsAutomatically(true);	// 자바스크립트 새창 설정
		conf.setPluginState(PluginState.ON_DEMAND);				// plugin on
		conf.setSupportMultipleWindows(true);
		conf.setSupportZoom(true);								// 화면 확대 축소
		conf.setBuiltInZoomControls(true);						// 돋보기 표시
		conf.setDisplayZoomControls(false);
		conf.setLoadsImagesAutomatically(true); // 이미지 자동 로드
		conf.setUseWideViewPort(true); 		// true: wide viewport, false: normal viewport
		conf.setLoadWithOverviewMode(true); // 콘텐츠가 WebView 크기를 벗어날시 크기 대응

		conf.setRenderPriority(RenderPriority.HIGH);

		conf.setUserAgentString(getSession().getUserAgent());

		if (cacheEnabled == false) {
			conf.setAppCacheEnabled(false);
			conf.setDomStorageEnabled(false);
			conf.setCacheMode(WebSettings.LOAD_NO_CACHE);
		} else {

			conf.setAppCacheEnabled(true);
			conf.setDomStorageEnabled(true);	// Local Storage 활성화
			// Cached content is used whenever it is present, even if stale; the network is used
			// only on a miss.
			conf.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);

			// HTML5 API flags
			// AppCache
			File cacheDirPath = getCacheDir();
			if (!cacheDirPath.exists()) {
				cacheDirPath.mkdirs();
			}

			conf.setAppCachePath(cacheDirPath.getPath());
		}

		webClient = new CustomWebViewClient(this){
			@Override
			public void onPageFinished(WebView view, String url) {

				CookieSyncManager.getInstance().sync();

				titleView.setText(webView.getTitle());

				super.onPageFinished(view, url);
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {

				if (backNavigation == false) {
					audioManager.playSoundEffect(AudioManager.FX_KEY_CLICK);
				} else {
					backNavigation = false;
				}

				super.onPageStarted(view, url, favicon);

			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {

				return super.shouldOverrideUrlLoading(view, url);
			}
		};

		webView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {

				// Returning false lets the touch still reach the web view after an open dialog is
				// dismissed.
				if (getDialog() != null && getDialog().isShowing()) {
					getDialog().dismiss();
				}

				return false;
			}
		});

		webView.setWebViewClient(webClient);
		webView.setWebChromeClient(new WebChromeClient() {

			@Override
			public void onCloseWindow(WebView window) {

				super.onCloseWindow(window);

				// A page that calls window.close ends this activity.
				finish();
			}

			@Override
			public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {

				// Dialog windows get a popup with their own configured web view. The transport
				// message must be sent so the page receives that view as its new window.
				if (isDialog) {
					View dialog = LayoutInflater.from(getApplicationContext()).inflate(LayoutIds.NEW_PAGE, null);
					final Dialog popup = new Dialog(NewPageActivity.this);

					final MyWebView webView = dialog.findViewById(ResId.WEB_VIEW);
					ImageView closeButton = dialog.findViewById(ResId.CLOSE_BUTTON);
					closeButton.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							popup.dismiss();
						}
					});

					webView.getSettings().setJavaScriptEnabled(true);						// 자바스크립트 설정
					webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);	// 자바스크립트 새창 설정
					webView.getSettings().setPluginState(PluginState.ON_DEMAND);			// plugin on
					webView.getSettings().setSupportMultipleWindows(true);
					webView.getSettings().setSupportZoom(true);								// 화면 확대 축소
					webView.getSettings().setBuiltInZoomControls(true);						// 돋보기 표시
					webView.getSettings().setDisplayZoomControls(false);
					webView.getSettings().setLoadsImagesAutomatically(true); // 이미지 자동 로드
					webView.getSettings().setUseWideViewPort(true); 	// true: wide viewport, false: normal viewport
					webView.getSettings().setLoadWithOverviewMode(true); // 콘텐츠가 WebView 크기를 벗어날시 크기 대응

					webView.getSettings().setRenderPriority(RenderPriority.HIGH);
					webView.getSettings().setAppCacheEnabled(false);
					webView.getSettings().setUserAgentString(getSession().getUserAgent());
					webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

					webView.addJavascriptInterface(webView.new KcpPayAppBridge(), "KCPPayApp");
					webView.addJavascriptInterface(webView.new KcpPayPinInfoBridge(), "KCPPayPinInfo");
					webView.addJavascriptInterface(webView.new KcpPayPinRetBridge(), "KCPPayPinRet");
					webView.addJavascriptInterface(webView.new AppBridge(), "PlusAppBridge");

					WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
					transport.setWebView(webView);
					resultMsg.sendToTarget();

					// The popup shares this activity's client. Its page starts also play the click
					// sound, and its page finishes reset the title from this activity's own web
					// view.
					webView.setWebViewClient(webClient);
					popup.setContentView(dialog);
					popup.show();

				} else {
					// Other windows go to a view that is never added to the screen. Its client
					// decides where each starting URL actually opens.
					WebView newWebView = new MyWebView(getApplicationContext());
					WebSettings webSettings = newWebView.getSettings();
					webSettings.setSupportMultipleWindows(false);
					webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
					webSettings.setJavaScriptEnabled(true);

					WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
					transport.setWebView(newWebView);
					resultMsg.sendToTarget();

					newWebView.setWebViewClient(new WebViewClient() {
						@Override
						public void onPageStarted(WebView view, String url, Bitmap favicon) {

							Uri uri = Uri.parse(url);
							String query = uri.getQuery();

							// A query that contains either share marker as a substring opens
							// through an external VIEW intent reordered to front, and the hidden
							// load is stopped.
							if (query != null && (query.contains(facebookParam) ||
									query.contains(twitterParam))) {

								Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
								intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
								startActivity(intent);

								view.stopLoading();

							} else {

								// Nesting is capped when more than five activities exist and the
								// one fifth from the top is a NewPageActivity; the URL then loads
								// in this activity's own view. For example, with six entries,
								// index 1 is checked.
								if (getActivityStack().size() > 5 && getActivityStack().get(getActivityStack().size()-5).getLocalClassName().contains("newpage.NewPageActivity")) {
									webView.loadUrl(url);

								} else {
									Intent intent;

									// Otherwise a new instance of this activity is started with
									// the URL as its data, and the hidden view stops loading.
									intent = new Intent(NewPageActivity.this, NewPageActivity.class);

									intent.setData(Uri.parse(url));
									startActivity(intent);

									view.stopLoading();
								}

								super.onPageStarted(view, url, favicon);
							}
						}

						@Override
						public boolean shouldOverrideUrlLoading(WebView view, String url) {
							// Returning false keeps every navigation inside the hidden view, so
							// the onPageStarted above sees it.
							return false;
						}
					});
				}

				// Returning true reports that a new window was supplied.
				return true;
			}

			@Override
			public void onProgressChanged(WebView view, int newProgress) {

				// The bar is shown below 100 and hidden at 100. onCreate finds it before the first
				// load reports progress.
				if (newProgress < 100) {
					progressBar.setVisibility(View.VISIBLE);
					progressBar.setProgress(newProgress);
				} else {
					progressBar.setVisibility(View.GONE);
				}

			}

			@Override
			public boolean onConsoleMessage(ConsoleMessage consoleMessage) {

				return super.onConsoleMessage(consoleMessage);
			}
		});

		webView.loadUrl(pageUrl);	// webview 페이지 url
	}

	private final String facebookParam;
	private final String twitterParam;

	@Override
	public void finish() {

		super.finish();
		// The slide animation plays on every finish, including those the page triggers through
		// onCloseWindow.
		overridePendingTransition(AnimIds.SLIDE_IN, AnimIds.SLIDE_OUT);
	}

	public void mallFinish (View view) {

		// The main view is destroyed first, so nothing may use webView after this call.
		webView.destroy();
		finish();
	}

	@Override
	public void onBackPressed() {

		// Set before the base class handles back, so a page start that follows skips the click
		// sound.
		backNavigation = true;
		super.onBackPressed();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// super.onCreate has already set the base layout and built its presenter. The content view
		// is then replaced with this screen's layout.
		applyStatusBarColor(getResources().getColor(ColorIds.STATUS_BAR_COLOR));

		setContentView(LayoutIds.NEW_PAGE);

		this.progressBar = findViewById(ResId.PROGRESS_BAR);

		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				overridePendingTransition(AnimIds.SLIDE_IN, AnimIds.SLIDE_OUT);
			}
		});

		if (getIntent() != null) {
			Uri intentData = getIntent().getData();
			if (intentData != null) {
				setupWebView(intentData.toString());
			} else {
				// Without a URL there is nothing to show, so the activity closes.
				finish();
			}
		}
	}

	@Override
	public void onClick(View v) {

		v.getId();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back goes through page history first. Only when there is no history does the key reach
		// the base class, which leads to onBackPressed.
		if (keyCode == KeyEvent.KEYCODE_BACK) {	// 이전버튼을 눌렀고 현재 웹뷰에서 뒤로 갈 페이지가 존재한다면(히스토리가 존재한다면)
			if (webView.canGoBack()) {
				backNavigation = true;
				// 뒤로 가기
				webView.goBack();
				// 메소드 종료
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {

		super.onConfigurationChanged(newConfig);
	}
}
