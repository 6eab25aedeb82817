/*
 * Presenter behind the main shopping WebView screen: it wires the WebView and chrome clients,
 * picks the page for each launch intent and custom URL scheme, and runs login, push settings,
 * popups, the file chooser and download notices. initialize, called from start, builds the clients
 * and configures the view from AppSettings. It then shows pending login messages or walks
 * handleLaunchIntent. URL loads pass through handleUrlOverride, which handles home, login, logout,
 * recent-product and settings URLs itself, lets http(s) load and hands other schemes to the
 * content WebView. MainWebChromeClient shares filePathCallback, downloadPending and the view; the
 * context is cast to MainWebActivity throughout.
 */
package com.garnotra.ec.main;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.browser.customtabs.CustomTabsClient;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.browser.customtabs.CustomTabsServiceConnection;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import app.api.ShopApi;
import app.base.BaseSessionActivity;
import component.AppComponent;
import app.helper.AppHelper;
import helper.JsonParser;
import app.helper.OnSingleClickListener;
import liveshopping.LiveShoppingHandler;
import app.settings.AppSettings;
import app.tabmenu.theme.TabItem;
import app.tabmenu.theme.ThemeRegistry;

import com.garnotra.ec.application.Cafe24SharedManager;
import com.garnotra.ec.common.CommonErrorCode;
import com.garnotra.ec.home.HomeActivity;
import com.garnotra.ec.pushbox.PushNotiBoxActivity;
import com.garnotra.ec.setting.SettingActivity;
import com.google.firebase.FirebaseApp;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import analytics.DeepLinkTracker;

import org.json.JSONObject;

import app.request.FormData;
import app.response.ResponseModels;
import app.popup.PopupInfo;
import push.PushType;
import com.google.android.gms.tasks.OnSuccessListener;
import res.AnimIds;
import res.ColorIds;
import res.ResId;
import res.StringRes;
import locale.LocaleHolder;
import webclient.BaseWebViewClient;

public class MainWebPresenter implements MainPresenter {

	private static final String LOG_TAG = MainWebActivity.class.getSimpleName();

	Cafe24WebViewView webView;
	Context context;
	AppSettings appSettings;

	private final LiveShoppingHandler liveShoppingHandler;

	private String baseUrl;
	/**
	 * Set from redirect_url by handleLoginScheme and loaded after a successful login or by
	 * loadRedirectOrHome; null means the main URL.
	 */
	private String redirectUrl = null;
	private WebChromeClient webChromeClient;
	private BaseWebViewClient webViewClient;
	/**
	 * Time of the last back press that opened a new window; starting at 0 makes the first press
	 * always return false.
	 */
	private long lastBackPressTime = 0;

	/**
	 * Set by MainWebChromeClient.startDownload; the download receiver shows a completion toast and
	 * clears it, and while it is false a broadcast opens the system downloads list instead.
	 */
	Boolean downloadPending = false;

	private final int backPressIntervalMs = 3000;
	/**
	 * Request code used when the push box activity is started for a result.
	 */
	private final int pushBoxRequestCode = 4;
	private final int requestCodeReserved = 5;
	private final int requestCodeLogin = 6;

	/**
	 * Output location of the latest camera capture, set by createImageFileUri and used by
	 * handleFileChooserResult when the result has no Intent.
	 */
	private Uri cameraImageUri;
    private AudioManager audioManager;

	private boolean enabled = true;

	/**
	 * Kept so unbindCustomTabsService can release it; null when no binding was started.
	 */
	private CustomTabsServiceConnection customTabsConnection;

	/**
	 * Pending WebView file chooser callback; handleFileChooserResult answers it once and then
	 * clears it.
	 */
	ValueCallback<Uri[]> filePathCallback;

	/**
	 * Counts failed login attempts in loginWithAuthString; reset to 0 on success or once the retry
	 * limit is reached.
	 */
	int loginRetryCount;

	private String lastUrl = null;

	/**
	 * Registers itself as the view's presenter and routes the view's single-click events to
	 * onButtonClick.
	 */
	public MainWebPresenter(@NonNull Context context, @NonNull AppSettings settings, @NonNull Cafe24WebViewView view) {
		this.context = context;
		this.appSettings = settings;
		this.webView = view;
		this.webView.setOnSingleClickListener(new OnSingleClickListener() {
			@Override
			public void onSingleClick(View v) {
				onButtonClick(v);
			}
		});
		this.webView.setPresenter(this);
		this.liveShoppingHandler = new LiveShoppingHandler(appSettings, view);
	}

	/**
	 * Both settings entries start for a result with request code 1000; this one also forwards the
	 * launch extras and brings an existing instance to the front.
	 */
	private void openSettingsWithExtras(Bundle bundle) {
		Intent intent = new Intent(context, SettingActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		intent.putExtras(bundle);
		((MainWebActivity) context).startActivityForResult(intent, 1000);
	}

	private void openSettings() {
		Intent intent = new Intent(this.context, SettingActivity.class);
		((MainWebActivity) context).startActivityForResult(intent, 1000);
	}

	/**
	 * Starts HomeActivity, optionally with the home animations, then finishes this activity;
	 * overridePendingTransition must follow startActivity to apply to that transition.
	 */
	private void returnToHome(boolean withAnimation) {
		context.startActivity(createHomeIntent(context));
		if (withAnimation) {
			((MainWebActivity) context).overridePendingTransition(AnimIds.home_enter, AnimIds.home_exit);
		}
		((MainWebActivity) context).finish();
	}

	@NonNull
	private Intent createHomeIntent(Context context) {
		Intent intent = new Intent(context, HomeActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		return intent;
	}

	/**
	 * Compares the current FCM token with the stored one and saves push settings only when the
	 * token changed.
	 */
	void refreshFcmToken() {
		final String pushToken = appSettings.getPushToken();

		// getInstance throws IllegalStateException when no default FirebaseApp exists, so the app
		// is initialized on demand before the real call.
		try {
			FirebaseInstanceId.getInstance();
		} catch (IllegalStateException e) {
			FirebaseApp.initializeApp(Cafe24SharedManager.getInstance());
		}

		FirebaseInstanceId
				.getInstance()
				.getInstanceId()
				.addOnSuccessListener((MainWebActivity)context, new OnSuccessListener<InstanceIdResult>() {
					@Override
					public void onSuccess(InstanceIdResult instanceIdResult) {
						String freshToken = instanceIdResult.getToken();
						if(DeepLinkTracker.peekInstance() != null) {
							DeepLinkTracker.getInstance().notifyLifecycleEvent(freshToken, context);
						}
						// A stored token of at least 10 characters that equals the fresh one means
						// nothing changed; a shorter stored token is always treated as changed.
						if (
								pushToken != null
										&& pushToken.length() >= 10
										&& (pushToken.equals(freshToken))
								) {
							return;
						} else {
							if (freshToken != null) {
								appSettings.setPushToken(freshToken);
								// The first save passes true and clears the first-action flag, so
								// later token changes pass false.
								if (appSettings.isFirstAction()) {
									((BaseSessionActivity) context).savePushSettings(true);
									appSettings.setFirstAction(false);
								} else {
									((BaseSessionActivity) context).savePushSettings(false);
								}
							}
						}
					}
				});
	}

	public Boolean handleRecentProductUrl(String url) {
		try {
			Uri uri = Uri.parse(url);
			String imageUrl = "";
			String textColorString = null;
			String simgSrc = uri.getQueryParameter("simg_src");
			appSettings.setRecentProductImageUrl(simgSrc);
			// Without simg_src the bottom bar's own icon for the recently viewed tab is used; -1
			// means the bar has no such tab, and the image URL stays empty.
			if(AppHelper.getInstance().isNullOrEmpty(simgSrc)) {
				int position = webView.getCafe24ShopFrontBottomBar().indexOfTag("RECENTLY_VIEWED_ITEMS");
				if (position != -1) {
					imageUrl = appSettings.getBottomMenuItems().get(position).getImageUrl();
				}
			}
			else {
				// Whitespace in the parameter becomes '+', so a b.jpg turns into a+b.jpg; a value
				// that is not a full web URL is read as a file under the shop's tiny product image
				// path.
				imageUrl = simgSrc.replaceAll("\\s", "+");
				if (!Patterns.WEB_URL.matcher(imageUrl).matches()) {
					imageUrl = appSettings.getMainUrl() + "/web/product/tiny/" + appSettings.getRecentProductImageUrl();
				}
				// Colours compare as signed ARGB ints: a #000000 background gives 0xFF000000,
				// which is less than the grey's 0xFF7F7F7F, so the text is white.
				textColorString = (Color.parseColor("#7F7F7F") >
						Color.parseColor(appSettings.getBottomMenuBackground())) ? "white" : "gray";
			}
			webView.showRecentProductImage(imageUrl, textColorString);
		} catch (Exception e) {
		}
		return true;
	}

	/**
	 * Routes an app-scheme launch by host. coupon, pushbox and login open settings with the launch
	 * extras and reset the WebView to the main URL; web loads its url parameter only when
	 * isShopUrl accepts it; any other host loads the main URL.
	 */
	public void handleSchemeUri(Uri uri, Bundle bundle) {
		String host = uri.getHost();
		if (host.equals("coupon") || host.equals("pushbox") || host.equals("login")) {
			Intent intent = new Intent(context, SettingActivity.class);
			intent.putExtras(bundle);
			((MainWebActivity) context).startActivityForResult(intent, 1000);
			webView.loadUrl(appSettings.getMainUrl());
		} else if (host.equals("web")) {
			String pendingUrl = uri.getQueryParameter("url");
			if (pendingUrl != null && isShopUrl(pendingUrl)) {
				webView.loadUrl(pendingUrl);
			} else {
				webView.loadUrl(appSettings.getMainUrl());
			}
		} else {
			webView.loadUrl(appSettings.getMainUrl());
		}
	}

	/**
	 * Sends the auth string to be decrypted. On success it stores the credentials through
	 * parseLoginResult, loads redirectUrl, updates push settings, checks the install coupon and
	 * fetches push history. A result that does not parse is retried by calling itself three more
	 * times, four attempts in all, before a dialog offers to reload the session.
	 */
	public void loginWithAuthString(String authString) {
		FormData.FormFields params = new FormData.FormFields();
		params.put("auth_string", authString);

		AppComponent.getShopApi(appSettings).decryptAuthString("login2.auth-gateway.example", params, new ShopApi.ResultCallback() {
			@Override
			public void onSuccess(Object data) {
				if (parseLoginResult(data)) {
					loginRetryCount = 0;
					appSettings.setLoginSucceeded(true);
					webView.loadUrl(redirectUrl);
					updatePushSettings(appSettings.isAutoLogin());
					appSettings.checkInstallCoupon();
					appSettings.registerMarks(new String[]{"/openapi/app/v2/pushhistory"}, 0);
					((MainWebActivity) context).fetchPushHistory(((MainWebActivity) context).getPushHistoryCallback());
				} else {
					if (loginRetryCount < 3) {
						loginRetryCount++;
						loginWithAuthString(authString);
					} else {
						loginRetryCount = 0;
						webView.showActionDialog(context.getString(StringRes.login_failed), new OnSingleClickListener() {
							@Override
							public void onSingleClick(View view) {
								appSettings.setAutoLogin(false);
								AppHelper.getInstance().showLoadingDialog(context);
								appSettings.reloadSession(((MainWebActivity) context).getPendingCallback());
							}
						});
					}
				}
			}

			@Override
			public void onError(CommonErrorCode errorCode) {
				// Request errors are not retried; the loading dialog is closed and the view shows
				// the error.
				AppHelper.getInstance().dismissLoadingDialog();
				webView.showError(errorCode);
			}
		});
	}

	/**
	 * Sends each push type as a T or F flag, plus the auto-login flag and shop number; member_id
	 * is included only when a login id is stored, and the response is ignored.
	 */
	public void updatePushSettings(boolean needToLogin) {
		FormData.PushSettings params = new FormData.PushSettings();
		String memberId = appSettings.getLoginId();
		if (memberId != null) {
			params.put("member_id", memberId);
		}
		params.put("push_flag", appSettings.isPushAccepted(PushType.manual) ? "T" : "F");
		params.put("push_auto_flag", appSettings.isPushAccepted(PushType.purchase) ? "T" : "F");
		params.put("push_auto_promotion_flag", appSettings.isPushAccepted(PushType.promotion) ? "T" : "F");
		params.put("auto_login_flag", needToLogin ? "T" : "F");
		params.put("shop_no", appSettings.getShopNumber());

		((MainWebActivity) context).sendPushSettings(params, new ShopApi.ResultCallback() {
			@Override
			public void onSuccess(Object data) {

			}

			@Override
			public void onError(CommonErrorCode errorCode) {
			}
		});
	}

	@Override
	public void start(Bundle extraValues) {
		this.audioManager = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);

		initialize();
	}

	/**
	 * Answers the stored WebView callback with the chooser result: null when cancelled, the camera
	 * output URI when a success carries no Intent, or else the Intent's data URI.
	 */
	public void handleFileChooserResult(int resultCode, Intent data) {
		Uri[] result;

		try {
			if (resultCode != Activity.RESULT_OK) {
				result = null;
			} else {
				// A camera capture given EXTRA_OUTPUT can return no Intent, so the file prepared
				// by createImageFileUri is reported.
				if (data == null) {
					result = new Uri[]{Uri.parse(cameraImageUri.toString())};
				} else {
					String dataString = data.getDataString();
					if (dataString != null) {
						result = new Uri[] {Uri.parse(dataString)};
					} else {
						result = null;
					}
				}
			}
			if (filePathCallback != null) {
				filePathCallback.onReceiveValue(result);
				filePathCallback = null;
			}
		} catch (Exception e) {
			// Any failure still answers the callback with null, so the pending chooser request is
			// completed.
			if (filePathCallback != null) {
				filePathCallback.onReceiveValue(null);
				filePathCallback = null;
			}
		}
	}

	/**
	 * Builds a system chooser whose main entry picks an image and whose extra entries are camera
	 * capture, video capture and any-file selection; the result returns to the activity with
	 * request code 1.
	 */
	public void openFileChooser () {
		Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// The output file is prepared only when a camera app resolves; otherwise the camera intent
		// is still offered without EXTRA_OUTPUT. If the file cannot be created, the camera entry
		// is dropped.
		if (takePictureIntent.resolveActivity(context.getPackageManager()) != null) {

			Uri photoFile = null;
			try {
				photoFile = createImageFileUri();
			} catch (IOException ex) {
				// Error occurred while creating the File
				Log.e(LOG_TAG, "Unable to create Image File", ex);
			}

			// Continue only if the File was successfully created
			if (photoFile != null) {
				takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoFile);
			} else {
				takePictureIntent = null;
			}
		}

		Intent videoTakeIntent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
		videoTakeIntent.resolveActivity(context.getPackageManager());

		Intent fileSelectIntent = new Intent(Intent.ACTION_GET_CONTENT);
		fileSelectIntent.addCategory(Intent.CATEGORY_OPENABLE);
		fileSelectIntent.setType("*/*");

		Intent[] intentArray;
		// With a camera intent the extra entries are camera, video and file; without one they are
		// video and file.
		if (takePictureIntent != null) {
			intentArray = new Intent[]{takePictureIntent, videoTakeIntent, fileSelectIntent};
		} else if (takePictureIntent != null) {
			intentArray = new Intent[]{takePictureIntent, fileSelectIntent};
		} else {
			intentArray = new Intent[]{videoTakeIntent, fileSelectIntent};
		}

		Intent chooserIntent = new Intent(Intent.ACTION_PICK);
		chooserIntent.setType("image/*");

		Intent pickWrapper = new Intent(Intent.ACTION_CHOOSER);
		pickWrapper.putExtra(Intent.EXTRA_INTENT, chooserIntent);
		pickWrapper.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentArray);
		((MainWebActivity) context).startActivityForResult(pickWrapper, 1);
	}

	/**
	 * Once the browser's Custom Tabs service connects, opens the login_url query parameter in a
	 * Custom Tab, then steps the content WebView back off the page that issued the login link.
	 * With no Custom Tabs browser, a toast is shown and the WebView still goes back.
	 */
	public void openOAuthTab(final android.net.Uri uri) {
		// set up service connection
		final String customTabPackageName = AppHelper.getInstance().getCustomTabsPackage(context);
		customTabsConnection = new CustomTabsServiceConnection() {

			@Override
			public void onCustomTabsServiceConnected(ComponentName componentName, CustomTabsClient customTabsClient) {
				final CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
				builder.setToolbarColor(ContextCompat.getColor(context, ColorIds.toolbar));
				builder.setStartAnimations(context, AnimIds.custom_tab_enter, AnimIds.custom_tab_exit);
				builder.setExitAnimations(context, android.R.anim.slide_in_left, android.R.anim.slide_out_right);
				final CustomTabsIntent customTabsIntent = builder.build();
				// setFlags replaces any existing flags before CLEAR_TOP is added, leaving
				// NO_HISTORY and CLEAR_TOP on the launch.
				customTabsIntent.intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
				customTabsIntent.intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				customTabsClient.warmup(0);
				String url = uri.getQueryParameter("login_url");
				// Pinning the package opens the URL in the browser whose service was bound.
				customTabsIntent.intent.setPackage(customTabPackageName);
				customTabsIntent.launchUrl(context, android.net.Uri.parse(url));

				if (webView.getContentWebView().canGoBack()) {
					webView.getContentWebView().goBack();
				}
			}

			@Override
			public void onServiceDisconnected(ComponentName componentName) {
				Log.e(LOG_TAG, "onServiceDisconnected : " + componentName);

			}
		};

		if (customTabPackageName == null) {
			Toast.makeText(context, StringRes.browser_not_found, Toast.LENGTH_SHORT).show();
			customTabsConnection = null; // never bound, so nothing to unbind

			//go back
			if (webView.getContentWebView().canGoBack()) {
				webView.getContentWebView().goBack();
			}


		} else {
			CustomTabsClient.bindCustomTabsService(context, customTabPackageName, customTabsConnection);
		}
	}

	public void unbindCustomTabsService() {
		// Does nothing when no binding is held, and clearing the field turns a second call into a
		// no-op.
		if (customTabsConnection == null) {
			return;
		}
		context.unbindService(customTabsConnection);
		customTabsConnection = null;
	}

	/**
	 * Tries each launch step in order and stops at the first that reports it handled the launch:
	 * intent extras, a pending benefit popup, the push box, then the delayed push recommendation.
	 * handleIntentExtras returns true whenever the intent has extras.
	 */
	public void handleLaunchIntent() {
		if (handleIntentExtras(((MainWebActivity) context).getIntent())) {
			return;
		}

		if (handlePendingPush()) {
			return;
		}

		if (openPushBoxIfEnabled()) {
			return;
		}

		if (schedulePushRecommendation()) {
			return;
		}
	}

	/**
	 * True means this presenter consumed the URL and the WebView client returns true without
	 * calling its base class; false covers null, about:blank, http(s) and a short login auth
	 * string.
	 */
	public boolean handleUrlOverride(WebView view, String url) {
		if (url == null || url.equals("about:blank")) {
			return false;
		}

		// When isSecure is true, any home page URL leaves the WebView for the native home screen.
		if (isHomeUrl(url) && isSecure()) {
			returnToHome(true);
			return true;
		}

		if (url.startsWith("login://") || url.startsWith("logout://")) {
			return handleLoginScheme(url);
		} else if (url.startsWith("recentproduct://")) {

			// A recent-product URL counts as handled either way; it is acted on only when the
			// popup flag is set.
			try {
				if (appSettings.isPopupShown()) {
					return handleRecentProductUrl(url);
				}
			} catch (Exception e) {
				Log.e(LOG_TAG, e.getMessage());
			}
			return true;

		} else if (url.startsWith("settings://")) {
			openSettings();
			return true;
		} else if (url.startsWith("http://") || url.startsWith("https://")) {
			return false;
		}

		// Remaining schemes go to the content WebView's handleCustomUrl, whose result becomes this
		// method's result.
		return webView.getContentWebView().handleCustomUrl(view, url);
	}

	@Override
	public void onRefresh() {
		// Turns auto login off, shows the loading dialog and reloads the session with the
		// activity's pending callback.
		appSettings.setAutoLogin(false);
		AppHelper.getInstance().showLoadingDialog(context);
		appSettings.reloadSession(((MainWebActivity) context).getPendingCallback());
	}

	@Override
	public boolean openPushBoxIfEnabled() {
		// Opens the push box only when the used flag is set and the language is Korean, English,
		// Japanese or the primary locale's, or the country is Taiwan.
		if (appSettings.isUsed()
				&& (appSettings.getLanguageCode().equals(Locale.KOREA.getLanguage())
				|| appSettings.getLanguageCode().equals(Locale.ENGLISH.getLanguage())
				|| appSettings.getCountryCode().equals(Locale.TAIWAN.getCountry())
				|| appSettings.getLanguageCode().equals(Locale.JAPAN.getLanguage())
				|| appSettings.getLanguageCode().equals(LocaleHolder.primaryLocale.getLanguage()))
				) {
			openPushNotiBox();
			return true;
		}

		return false;
	}

	/**
	 * Decides whether to show an image benefit popup. If the same popup number was already hidden,
	 * a hide period other than DAY suppresses it for good. DAY suppresses it while the stored show
	 * time is within the last day. Otherwise the done flag is cleared and the popup is shown.
	 */
	public boolean handleImagePush(PopupInfo benefitInfo) {
		String appId = "";
		try {
			appId = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).packageName;
		} catch (PackageManager.NameNotFoundException e) {
			Log.e(LOG_TAG, "Uncaught exception", e);
		}
		if (appSettings.isPopupShowDone()) {
			if (benefitInfo.getPopupNo() != null) {
				if (benefitInfo.getPopupNo().equals(appSettings.getPopupNo())) {
					if (!benefitInfo.getHidePeriod().equals("DAY")) { // ALWAYS ===> 최초 이후 접속 불가능
						return false;
					} else { // DAY ===> 당일만 접속 불가능
						try {
							Date showTime = appSettings.getPopupShowTime();
							long currentTimeMillis = System.currentTimeMillis();
							Date currentDate = new Date(currentTimeMillis);
							// Subtracting one from the day of the month gives the time one day
							// ago, and Date rolls day 0 back into the previous month. Example:
							// hidden yesterday at 10:00 and checked today at 09:00 gives a cutoff
							// of yesterday at 09:00, so the popup stays hidden.
							currentDate.setDate(currentDate.getDate() - 1);
							if (showTime.after(currentDate)) {
								return false;
							}
						} catch (ParseException e) {
							return false;
						}
					}
				}
			}
		}
		// Clearing the done flag lets the next check show the popup again until onPopupHidden sets
		// the flag.
		appSettings.setPopupShowDone(false);
		webView.showImagePopup(benefitInfo, appSettings.getMainUrl());
		return true;
	}

	/**
	 * ALWAYS notices show every time. Other modes show only if the announce flag is unset or the
	 * stored popup number differs, and they record the number.
	 */
	public boolean handleNoticePush(PopupInfo benefitInfo) {
		if (benefitInfo.getDisplayMode().equals("ALWAYS")) {
			appSettings.setAnnounceShowDone(true);
			webView.showNoticePopup(benefitInfo);
		} else {
			if (appSettings.isAnnounceShowDone()) {
				if (benefitInfo.getPopupNo().equals(appSettings.getPopupNo())) {
					return false;
				}
			}
			appSettings.setAnnounceShowDone(true);
			appSettings.setPopupNo(benefitInfo.getPopupNo());
			webView.showNoticePopup(benefitInfo);
		}
		return true;
	}

	public void minimizeApp() {
		// Without auto login the session is reset before the task moves to the back and this
		// activity finishes.
		if (!appSettings.isAutoLogin()) {
			appSettings.resetSession();
		}
		webView.prepareMinimize();
		((MainWebActivity) context).moveTaskToBack(true);
		((MainWebActivity) context).finish();
	}

	@Override
	public boolean schedulePushRecommendation() {
		// The last time the recommendation snackbar was shown; 0 means no recommendation runs.
		long pushRecommend = (Long) appSettings.getValue("key_push_recommend", AppSettings.ValueType.LONG);

		// Same locale set as openPushBoxIfEnabled, but without the used flag.
		if (appSettings.getLanguageCode().equals(Locale.KOREA.getLanguage())
				|| appSettings.getLanguageCode().equals(Locale.ENGLISH.getLanguage())
				|| appSettings.getCountryCode().equals(Locale.TAIWAN.getCountry())
				|| appSettings.getLanguageCode().equals(Locale.JAPAN.getLanguage())
				|| appSettings.getLanguageCode().equals(LocaleHolder.primaryLocale.getLanguage())
				) {

			if (appSettings.isPushAccepted(PushType.manual)) {
				return false; // 푸시가 설정 되어 있음.. 따라서 동작 하지 않음
			}

			if (pushRecommend == 0) {
				return false;
			}

			// The stored time must be older than the value getDateAfterDays(-7) returns.
			if (pushRecommend > AppHelper.getInstance().getDateAfterDays(-7)) {
				//3.. 마지막 처리한후 얼마나 되었는가..
				return false;
			}

			//푸시 설정이 되어 있지 않음 20초후에 실행 처리
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					// Checked again after the 20-second delay in case push was enabled meanwhile;
					// the timestamp is saved only when the snackbar is shown.
					if (!appSettings.isPushAccepted(PushType.manual)) {
						appSettings.putValue("key_push_recommend", AppHelper.getInstance().getCurrentTimeMillis());
						((BaseSessionActivity) context).showSettingSnackbar();
					}
				}
			}, 20000);

			return true;
		}
		return false;
	}

	/**
	 * True when this press comes within 3000 ms of the press that opened the window; a later press
	 * records its time and returns false. Example: presses at 0 s and 2 s give false then true;
	 * presses at 0 s and 4 s both give false.
	 */
	public boolean isDoubleBackPressed() {
		if (System.currentTimeMillis() > lastBackPressTime + backPressIntervalMs) {
			// in 3 seconds
			lastBackPressTime = System.currentTimeMillis();
			return false;
		}
		return true;
	}

	/**
	 * Creates the Pictures folder under public DCIM if needed and exposes a timestamped JPEG
	 * through the app's FileProvider authority, which must match the provider declared in the
	 * manifest; the URI is kept for handleFileChooserResult.
	 */
	public Uri createImageFileUri() throws IOException {
		File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Pictures");
		if (!dir.exists()) {
			dir.mkdirs();
		}
		File file = new File(dir + File.separator + "IMG_"+ System.currentTimeMillis() + ".jpg");
		cameraImageUri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
		return cameraImageUri;
	}

	public void openPushNotiBox() {
		Intent intent = new Intent(context, PushNotiBoxActivity.class);
		// Passes this screen's class name as CALL_TO_FROM so the push box can tell where it was
		// opened from.
		intent.putExtra("CALL_TO_FROM", MainWebActivity.class.getSimpleName());
		((MainWebActivity) context).startActivityForResult(intent, pushBoxRequestCode);
	}

	/**
	 * Picks the first page from the launch extras and returns true whenever extras exist, even if
	 * no branch loads a page. Sources are FCM pushes, app-scheme links, the push box, a native
	 * redirect, or a data URI whose url parameter must pass isShopUrl. Without extras it goes home
	 * in secure mode or loads the main URL, and returns false so handleLaunchIntent continues.
	 */
	public boolean handleIntentExtras(Intent intent) {
		Bundle bundle = intent.getExtras();
		if (bundle != null) {
			String from = bundle.getString("CALL_TO_FROM");
			if (from != null && from.equals("FCM")) {
				String pushLinkType = bundle.getString("pushlinktype");
				String pushSendType = bundle.getString("pushsendtype");
				String pendingUri = bundle.getString("ADDRESS");
				// Normal pushes, and addresses with coupon, mall_news or normal hosts, also open
				// settings with the push extras in addition to the page load below.
				if ((pushSendType != null && pushSendType.equalsIgnoreCase("normal")) || pendingUri != null && (pendingUri.contains("://coupon") || pendingUri.contains("://mall_news") || pendingUri.contains("://normal"))) {
					openSettingsWithExtras(bundle);
				}
				if (pushLinkType != null && pushLinkType.equals("external") && pendingUri != null) {
					webView.loadUrl(pendingUri);
				} else {
					if (pendingUri != null) {
						try {
							URI uri = new URI(pendingUri);
							String queryString = uri.getQuery();
							webView.loadUrl(queryString != null ? appSettings.getMainUrl() + "?" + queryString : appSettings.getMainUrl());
						} catch (StringIndexOutOfBoundsException | URISyntaxException e) {
							// A malformed address falls back to the main URL.
							webView.loadUrl(appSettings.getMainUrl());
						}
					} else {
						webView.loadUrl(appSettings.getMainUrl());
					}
				}
			} else {
				if (from != null && from.equals("SCHEME")) {
					Uri uri = android.net.Uri.parse(bundle.getString("URI"));
					if (uri != null) {
						handleSchemeUri(uri, bundle);
					} else {
						webView.loadUrl(appSettings.getMainUrl());
					}
				} else if (from != null && from.equals("PushNotiBox")) {
					webView.loadUrl(appSettings.getMainUrl());
				} else if ("native_to_web_redirect_url".equals(from)) {
					String redirectUrl = bundle.getString("url");
					if (redirectUrl != null && !redirectUrl.isEmpty()) {
						webView.loadUrl(redirectUrl);
					}
				} else {
					android.net.Uri uri = intent.getData();
					if (uri != null) {
						// A data URI ends any Custom Tabs binding before its url parameter is
						// checked.
						unbindCustomTabsService();

						String pendingUrl = uri.getQueryParameter("url");
						if (pendingUrl != null && isShopUrl(pendingUrl)) {
							webView.loadUrl(pendingUrl);
						} else {
							webView.loadUrl(appSettings.getMainUrl());
						}
					} else {
						webView.loadUrl(appSettings.getMainUrl());
					}
				}
			}

			return true;
		} else {
			if (isSecure()) {
				returnToHome(false);
			} else {
				webView.loadUrl(appSettings.getMainUrl());
			}
			return false;
		}
	}

	/** An http(s) URL on the shop's own host (the api address, or its m. host as in isHomeUrl). */
	boolean isShopUrl(@NonNull String url) {
		String host = Uri.parse(url).getAuthority();
		return (url.startsWith("http://") || url.startsWith("https://")) && host != null
				&& (host.equalsIgnoreCase(appSettings.getApiAddress()) || host.equalsIgnoreCase("m." + appSettings.getApiAddress()));
	}

	boolean isHomeUrl(@NonNull String url) {
		if (url.startsWith("http://")) {
			url = url.replaceFirst("http://", "");
		} else if (url.startsWith("https://")) {
			url = url.replaceFirst("https://", "");
		}

		final String apiAddress = appSettings.getApiAddress();
		return url.equalsIgnoreCase(appSettings.getApiAddress())
				|| url.equalsIgnoreCase(apiAddress + "/")
				|| url.equalsIgnoreCase(apiAddress + "/index.html")
				|| url.equalsIgnoreCase("m." + apiAddress + "/")
				|| url.equalsIgnoreCase("m." + apiAddress + "/index.html")
				|| url.equalsIgnoreCase(apiAddress + "/m/")
				|| url.equalsIgnoreCase(apiAddress + "/m/index.html");
	}

    public ArrayList<ResponseModels.LoginResult.ActionEvent> getLoginActionEvents(Intent intent) {
		// Login events are returned only after a successful login and only when the intent has
		// extras; otherwise null.
		if (appSettings.isLoginSucceeded() && intent.getExtras() != null) {
			return (ArrayList<ResponseModels.LoginResult.ActionEvent>)intent.getExtras().get("LOGIN_ACTION_EVENTS_LIST");
		} else {
			return null;
		}
    }

	@Override
	public void initialize() {
		// Setup runs in a fixed order: activity callbacks first, then both clients on the view
		// before initContent and setupViews. The FCM refresh is skipped when the ad config is
		// active.
		baseUrl = appSettings.getMainUrl();
		initActivity();
		prepareActivity();
		if(!AppSettings.getInstance().getAdConfig().isActive()) {
			refreshFcmToken();
		}

		webViewClient = createWebViewClient();
		webChromeClient = createWebChromeClient();
		webView.setClients(webViewClient, webChromeClient);
		webView.setMallInfo(
				appSettings.getMallId()
				, appSettings.getShopNumber()
				, appSettings.getAppVersion()
		);
		webView.setBottomMenuStyle(
				appSettings.getBottomMenuType()
				, appSettings.getBottomMenuStyleCode()
		);
		webView.setBottomMenuPushIcon(appSettings.getCounter());
		appSettings.setUserAgent(webView.getContentWebView().getSettings().getUserAgentString());

		webView.initContent();
		webView.setupViews();

		webView.setBottomTabMenuBarVisibility(appSettings.isBottomMenuDisplayed());

		// Pending login events take precedence: when they exist, handleLaunchIntent is not run.
		ArrayList<ResponseModels.LoginResult.ActionEvent> events = getLoginActionEvents(((MainWebActivity) context).getIntent());
		if (events != null) {
			((MainWebActivity) context).showPendingMessages(events);
		} else {
			handleLaunchIntent();
		}

		AppHelper.getInstance().logToCrashlytics(null);
	}

	public Boolean handleLoginScheme(String url) {
		Uri uri = Uri.parse(url);
		if (url.startsWith("login://")) {
			if (uri.getAuthority().equalsIgnoreCase("oauth_web")) {
				openOAuthTab(uri);
				return true;
			}
			String authString = uri.getQueryParameter("auth_string");
			if (authString == null || authString.length() <= 10) {
				AppHelper.getInstance().showLoadingDialog(context);
				appSettings.reloadSession(((MainWebActivity) context).getPendingCallback());
				return false;
			}
			boolean saveId = false;
			if (uri.getQueryParameterNames().contains("check_save_id")) {
				// check_save_id counts only when present and exactly T; use_autologin is likewise
				// true only for T.
				saveId = uri.getQueryParameter("check_save_id").equals("T");
			}
			appSettings.setIdSaveSet(saveId);
			appSettings.setAutoLogin("T".equals(uri.getQueryParameter("use_autologin")));

			redirectUrl = uri.getQueryParameter("redirect_url");
			appSettings.setProvider(uri.getQueryParameter("provider"));
			appSettings.setGroupNo(uri.getQueryParameter("group_no"));
			String benefitMileage = uri.getQueryParameter("benefit_mileage");
			if(benefitMileage != null && benefitMileage.length() >0){
				appSettings.markBenefitFlags(benefitMileage);
			}

			loginWithAuthString(authString);

			// Tracking runs in its own try block, so a tracking failure does not stop the method
			// from returning true.
			try {
				if (DeepLinkTracker.peekInstance() != null) {
					if (uri.getQueryParameter("event_tracking") != null &&
							(uri.getQueryParameter("event_tracking").equals("join") || uri.getQueryParameter("event_tracking").equals("sns_join"))) {
						DeepLinkTracker.getInstance().trackEvent("join");
					} else {
						JSONObject params = new JSONObject();
						// An empty provider is reported as web.
						if (AppHelper.getInstance().isNullOrEmpty(appSettings.getProvider())) {
							params.put("provider", "web");
						} else {
							params.put("provider", appSettings.getProvider());
						}
						DeepLinkTracker.getInstance().trackEventWithJson("login", params.toString());
					}
				}
			} catch (Exception e){
				e.printStackTrace();
			}
			return true;
		}

		appSettings.resetSession();
		redirectUrl = uri.getQueryParameter("redirect_url");
		// A logout with redirect_url loads it and sends push settings again; without one the
		// current page is refreshed.
		if (redirectUrl != null) {
			webView.loadUrl(redirectUrl);
			updatePushSettings(appSettings.isAutoLogin());
		} else {
			webView.refreshWebView();
		}
		return true;
	}

	public void handleAutoLogin(Object session) {
		// For an auto login the launch intent is read again; any other login type just refreshes
		// the page.
		if (((MainWebActivity) context).getLoginType().equals("autologin")) {
			handleIntentExtras(((MainWebActivity) context).getIntent());
		} else {
			webView.refreshWebView();
		}
	}

	public void loadRedirectOrHome() {
		if (redirectUrl != null) {
			webView.loadUrl(redirectUrl);
		} else {
			webView.loadUrl(appSettings.getMainUrl());
		}
	}

	@Override
	public void onPopupHidden(String popupNo) {
		appSettings.setPopupShowDone(true);
		long currentTimeMillis = System.currentTimeMillis();
		Date currentDate = new Date(currentTimeMillis);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
		String dateString = sdf.format(currentDate);
		appSettings.setPopupShowTime(dateString);
		appSettings.setPopupNo(popupNo);
		if (!openPushBoxIfEnabled()) {
			schedulePushRecommendation();
		}
	}

	/**
	 * Dispatches clicks by the view's tag using contains, so a tag can carry a suffix such as a
	 * position digit; the first matching word wins, in the order written. Views with an empty tag
	 * do nothing, including the back and refresh buttons checked by id at the end.
	 */
	public void onButtonClick(View v) {
		int id = v.getId();
		String tag = (String) v.getTag();

		if (!AppHelper.getInstance().isNullOrEmpty(tag)) {
			if (tag.contains("PREVIOUS")) {
				// With no history, PREVIOUS goes to the native home only in secure mode; otherwise
				// it does nothing.
				if (webView.getContentWebView().canGoBack()) {
					webView.goBackPage();
				} else {
					if (isSecure()) {
						returnToHome(true);
					}
				}
			} else if (tag.contains("NEXT")) {
				if (webView.getContentWebView().canGoForward()) {
					webView.goForwardPage();
				}
			} else if (tag.contains("HOME")) {
				if (isSecure()) {
					returnToHome(true);
				} else {
					// In the style menu type, a running refresh animation, marked by the theme's
					// loading tag on the refresh icon, is stopped before the main URL loads; every
					// path loads the main URL.
					if (appSettings.getBottomMenuType().equals("style")) {
						if (webView.getIvRefresh() != null) {
							if (webView.getIvRefresh().getTag() != null) {
								if (webView.getIvRefresh().getTag().equals(ThemeRegistry.getInstance().getThemes()[webView.getBottomMenuThemeIndex()].getLoadingTag())) {
									webView.stopRefreshAnimation();
									webView.loadUrl(appSettings.getMainUrl());
									return;
								}
							}
						}
						webView.loadUrl(appSettings.getMainUrl());
					} else {
						if (webView.getIvRefresh() != null && webView.getIvRefresh().isPressed()) {
							webView.stopRefreshAnimation();
							webView.loadUrl(appSettings.getMainUrl());
						} else {
							webView.loadUrl(appSettings.getMainUrl());
						}
					}
				}
			} else if (tag.contains("REFRESH")) {
				if (webView.getIvRefresh() != null) {
					// Refresh acts as a toggle: while the icon shows loading, a tap only stops the
					// animation. The style type detects loading by the theme's loading tag; other
					// types use a Boolean true tag that this branch sets when it starts a refresh.
					if (appSettings.getBottomMenuType().equals("style")) {
						if (webView.getIvRefresh().getTag() != null) {
							if (webView.getIvRefresh().getTag().equals(ThemeRegistry.getInstance().getThemes()[webView.getBottomMenuThemeIndex()].getLoadingTag())) {
								webView.stopRefreshAnimation();
								return;
							}
						}
						webView.refreshWebView();
					} else {
						if (webView.getIvRefresh().getTag() instanceof Boolean && (Boolean) webView.getIvRefresh().getTag()) {
							webView.stopRefreshAnimation();
						} else {
							webView.getIvRefresh().setPressed(true);
							webView.getIvRefresh().setTag(true);
							webView.refreshWebView();
						}
					}
				}
			} else if (tag.contains("SHARE")) {
				shareCurrentProduct();
			} else if (tag.contains("NOTIFICATION")) {
				openPushNotiBox();
			} else if (tag.contains("LINK")
					|| tag.contains("RECENTLY_VIEWED_ITEMS")
					|| tag.contains("LIVE_SHOPPING")) {
				// The position is the tag's last character, so it holds one digit from 0 to 9:
				// LINK3 opens bottom menu item 3.
				int tagLength = tag.length();
				int linkPosition = Integer.parseInt(tag.substring(tagLength - 1));

				ArrayList<TabItem> list = appSettings.getBottomMenuItems();
				// A null item list or null item ignores the tap.
				if (list != null) {
					TabItem item = list.get(linkPosition);
					if (item != null) {
						if (tag.contains("LIVE_SHOPPING")) {
							String liveShoppingUrl = item.getLinkUrl();
							if (liveShoppingUrl != null) {
								liveShoppingHandler.open(liveShoppingUrl);
							}
						} else if (Objects.equals(item.getType(), "javascript")) {
							String script = item.getScript();
							if (script != null && !script.isEmpty()) {
								webView.runJavascript(script);
							}
						} else if (item.getLinkUrl() != null) {
							webView.loadUrl(appSettings.getMainUrl() + "/" + item.getLinkUrl());
						}
					}
				}
			} else if (tag.contains("SETTINGS")) {
				openSettings();
			} else if (id == ResId.btn_back) { //backButton
				((MainWebActivity) context).finishAllActivities();
			} else if (id == ResId.btn_refresh) { //refreshButton
				// The error page's refresh hides the error container first; like the bar's
				// refresh, it only stops the animation if one is running.
				webView.getWebViewErrorContainer().setVisibility(View.GONE);
				if (webView.getIvRefresh() != null) {
					if (webView.getIvRefresh().getTag() != null) {
						if (webView.getIvRefresh().getTag().equals(ThemeRegistry.getInstance().getThemes()[webView.getBottomMenuThemeIndex()].getLoadingTag())) {
							webView.stopRefreshAnimation();
							return;
						}
					}
				}
				webView.refreshWebView();
			}
		}
	}


	/**
	 * Stores user_id and user_pw from the decrypted JSON; any non-empty object counts as success,
	 * and null or empty results give false.
	 */
	public boolean parseLoginResult(Object obj) {
		String json = (String) obj;
		JsonParser parser = new JsonParser(json);
		Object result = parser.parse();
		if (result != null) {
			Map<String, Object> resultMap = (Map<String, Object>) result;
			if (resultMap.size() > 0) {
				appSettings.setLoginId(resultMap.get("user_id").toString());
				appSettings.setLoginPw(resultMap.get("user_pw").toString());
				return true;
			}
		}
		return false;
	}

	public boolean handlePendingPush() {
		PopupInfo benefitInfo = appSettings.getBenefitInfo();
		// Pending benefit popups are handled only for shop number 1 and only for IMAGE or NOTICE
		// types; anything else lets handleLaunchIntent move to the next step.
		if (benefitInfo != null && appSettings.getShopNumber().equals("1")) {
			if (benefitInfo.getPopupType().equals("IMAGE")) {
				return handleImagePush(benefitInfo);
			} else if (benefitInfo.getPopupType().equals("NOTICE")) {
				return handleNoticePush(benefitInfo);
			}
		}
		return false;
	}

	public void prepareActivity() {
		((MainWebActivity) context).setupSuccessCallback();
	}

	@Override
	public boolean isAppLoaded() {
		return enabled;
	}

	public WebChromeClient createWebChromeClient() {
		return new MainWebChromeClient(this);
	}

	public BaseWebViewClient createWebViewClient() {
		// Main content client: page start and finish drive the loading indicator, bottom menu
		// style and refresh spinner, and every URL override goes through handleUrlOverride.
		return new BaseWebViewClient(context) {

			// URL of the last onPageStarted; onPageFinished runs the recent-product script only
			// when the finished URL equals it.
			private String currentUrl = "";

			@Override
			public void onPageCommitVisible(android.webkit.WebView view, String url) {
				super.onPageCommitVisible(view, url);
				webView.applyBottomMenuStyle(appSettings.getBottomMenuType());
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				webView.setLoading(false, appSettings.getBottomMenuType());
				webView.applyBottomMenuStyle(appSettings.getBottomMenuType());

				if (appSettings.isPopupShown() && !AppHelper.getInstance().isNullOrEmpty(currentUrl)
						&& currentUrl.equals(url)) {
					// Runs the page's own recent-product function through a javascript: URL.
					String recentProductFragmentJS = "javascript:EC_MANAGE_PRODUCT_RECENT.getRecentImageUrl()";
					view.loadUrl(recentProductFragmentJS);
				}
				webView.setSwipeRefreshLayoutRefreshing(false);

				// Page visits are reported only when peekInstance returns a tracker.
				if (DeepLinkTracker.peekInstance() != null) {
					DeepLinkTracker.getInstance().onUriVisited(context, android.net.Uri.parse(url));
				}
			}

			@Override
			public void onPageStarted(android.webkit.WebView view, String url, Bitmap favicon) {
				currentUrl = url;
				if (appSettings.isWebviewConsoleLog()) {
					webView.setConsoleTextview("current_url : " + url);
				}
				webView.setLoading(true, appSettings.getBottomMenuType());

				if (appSettings.isBottomMenuAutoHiddenSet()) {
					webView.showRefreshIndicator();
				}

				// Custom schemes, and home URLs in secure mode, are sent through
				// shouldOverrideUrlLoading here instead of the base start handling; http(s), null
				// and about:blank take the base path.
				if (url != null && !url.equals("about:blank")) {
					if ((isHomeUrl(url) && isSecure())) {
						this.shouldOverrideUrlLoading(view, url);
					} else if (url.startsWith("http://") || url.startsWith("https://")) {
						super.onPageStarted(view, url, favicon);
					} else {
						this.shouldOverrideUrlLoading(view, url);
					}
				} else {
					super.onPageStarted(view, url, favicon);
				}
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				webView.setSwipeRefreshLayoutRefreshing(false);
				// An error stops the pull-to-refresh spinner and shows the error page with
				// WebView's code and description.
				webView.showErrorPage(errorCode, description);
			}

			@Override
			public boolean shouldOverrideUrlLoading(android.webkit.WebView view, String url) {
				if (handleUrlOverride(view, url)) {
					return true;
				}

				return super.shouldOverrideUrlLoading(view, url);
			}

		};
	}

	@Override
	public BaseWebViewClient getWebViewClient() {
		return webViewClient;
	}

	@Override
	public boolean isSecure() {
		// True exactly when the ad config is active. In that mode, home URLs, PREVIOUS with no
		// history and HOME taps go to the native home screen, and a launch without extras does the
		// same.
		return appSettings.getAdConfig().isActive();
	}

	@Override
	public String getBaseUrl() {
		return baseUrl;
	}

    public Cafe24WebViewView getWebView() {
        return webView;
    }

	public BroadcastReceiver getDownloadReceiver() {
		return downloadReceiver;
	}

	/**
	 * While a download is pending, a broadcast shows complete or incomplete based on its action
	 * and clears the flag. When nothing is pending, a broadcast opens the system downloads list.
	 */
	private BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			Resources res = context.getResources();
			if (downloadPending) {
				if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(intent.getAction())) {
					Toast.makeText(context, res.getString(StringRes.download_complete), Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(context, res.getString(StringRes.download_incomplete), Toast.LENGTH_SHORT).show();
				}
				downloadPending = false;
			} else {
				Toast.makeText(context, res.getString(StringRes.open_downloads), Toast.LENGTH_SHORT).show();
				context.startActivity(new Intent(DownloadManager.ACTION_VIEW_DOWNLOADS));
			}
		}
	};

	public void shareCurrentProduct() {
		// evaluateJavascript returns the value JSON-encoded, for example "123" with quotes for a
		// string or null when undefined, and that raw text is passed to shareApp with the client's
		// current URL.
		webView.getContentWebView().evaluateJavascript("javascript:window.iProductNo", new ValueCallback<String>() {
			@Override
			public void onReceiveValue(String productNumber) {
				AppHelper.getInstance().shareApp(context, "native", webViewClient.getCurrentUrl(), productNumber);
			}
		});
	}

	@Override
	public void onRefreshAction() {
		appSettings.resetSession();
	}

	public void initActivity() {
		((MainWebActivity) context).setupCallbacks();
	}
}
