/*
 * Drives the settings screen: the constructor hooks the view's clicks and registers itself as
 * presenter, and start() either fetches app settings from the server through retry() or goes
 * straight to stop(). stop() binds the activity callbacks, fills the view from AppSettings and
 * from detailMap, and routes the launch intent. detailMap is shared state that stays null until a
 * fetch succeeds; the coupon area, click handlers and intent routing all read it. Clicks dispatch
 * by view id to methods that mostly start activities for result, using request codes 1 and
 * RESULT_FIRST_USER + 2, + 3 or + 5. Many methods cast activityContext to SettingActivity, so the
 * context must be that activity.
 */
package com.garnotra.ec.setting;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.ValueCallback;

import androidx.annotation.NonNull;

import com.garnotra.ec.common.CommonErrorCode;
import com.garnotra.ec.coupon.CouponActivity;
import com.garnotra.ec.intro.IntroActivity;
import com.garnotra.ec.license.LicenseActivity;
import com.garnotra.ec.login.LoginActivity;
import com.garnotra.ec.multishop.MultiShopActivity;
import com.garnotra.ec.pushbox.PushNotiBoxActivity;
import com.garnotra.ec.pushsetting.PushSettingActivity;

import app.api.ShopApi;
import app.settings.AppSettings;
import component.AppComponent;
import app.request.FormData;
import app.response.ResponseModels;
import app.helper.AppHelper;
import app.helper.OnSingleClickListener;
import locale.LocaleHolder;
import push.PushType;
import res.ResId;
import shop.LanguageItem;
import storage.LocalStorage;

import java.util.ArrayList;
import java.util.Locale;

public class SettingPresenterImpl implements SettingPresenter {

	private final int timeout = 3000;
	// data model
	private AppSettings model;
	// activity context
	private Context activityContext;
	// settings loaded from the server
	private ResponseModels.SettingsResult detailMap;
	// view
	private SettingViewContract view;

	/**
	 * When true, stop() skips routing the launch intent. Only setAgreed changes it.
	 */
	private Boolean handledIntent = false;

	/**
	 * Set by setAutoLoginAccepted and returned by isAutoLoginEnabled. Nothing else in this class
	 * reads it.
	 */
	private boolean autoLoginAccepted = false;

	/**
	 * When true, the next push-settings response, success or error, clears it and calls switchShop
	 * instead of the normal handling.
	 */
	private boolean logoutAfterSave = false;

	public SettingPresenterImpl(@NonNull Context context, @NonNull AppSettings settings, @NonNull SettingViewContract settingView) {
		activityContext = context;
		model = settings;
		view = settingView;
		// Every single click from the view comes back through onClick, which dispatches on the
		// view id.
		view.setOnSingleClickListener(new OnSingleClickListener() {
			@Override
			public void onSingleClick(View v) {
				SettingPresenterImpl.this.onClick(v);
			}
		});
		view.setPresenter(this);
	}

	/**
	 * Returns false instead of throwing when building or starting the intent fails, for example
	 * when the context is not a SettingActivity and the cast throws ClassCastException.
	 */
	private boolean startActivitySafely(Class<?> activity, Bundle bundle, int requestCode) {
		boolean success = true;
		try {
			Intent intent = new Intent(activityContext, activity);
			intent.putExtras(bundle);
			intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			// This is set after putExtras, so the target always sees SettingActivity as the
			// caller, even when the incoming bundle said POPUP or FCM.
			intent.putExtra("CALL_TO_FROM", SettingActivity.class.getSimpleName());
			((SettingActivity) activityContext).startActivityForResult(intent, requestCode);
		} catch (Exception e) {
			Log.e(SettingPresenterImpl.class.getSimpleName(), e.getMessage());
			success = false;
		}
		return success;
	}

	@Override
	public void start(Bundle bundle) {
		// The null check must come first because isDomesticLocale calls equals on the language
		// code. Other locales skip the fetch and leave detailMap null.
		if (model.getLanguageCode() == null || isDomesticLocale()) {
			retry();
		} else {
			stop();
		}
	}

	@Override
	public void applyAutoLogin(final boolean pushAccept, final boolean pushAutoAccept, final boolean pushPromotionAccept, final boolean pushAutoLogin, final String changedShopNo) {
		// Each boolean is sent as "T" or "F". member_id is included only when a login id is
		// stored.
		FormData.PushSettings pushSettings = new FormData.PushSettings();
		String memberId = model.getLoginId();
		if (memberId != null) {
			pushSettings.put("member_id", memberId);
		}
		pushSettings.put("push_flag", pushAccept ? "T" : "F");
		pushSettings.put("push_auto_flag", pushAutoAccept ? "T" : "F");
		pushSettings.put("push_auto_promotion_flag", pushPromotionAccept ? "T" : "F");
		pushSettings.put("auto_login_flag", pushAutoLogin ? "T" : "F");
		pushSettings.put("shop_no", model.getShopNumber());

		AppHelper.getInstance().showLoadingDialog(activityContext);
		((SettingActivity) activityContext).sendPushSettings(pushSettings, new ShopApi.ResultCallback() {
			@Override
			public void onError(CommonErrorCode error) {
				AppHelper.getInstance().dismissLoadingDialog();
				if (logoutAfterSave) {
					logoutAfterSave = false;
					switchShop(changedShopNo);
				} else {
					// On failure the push state is marked unsynced, the screen is refilled from
					// local settings, and a notice dialog is shown.
					model.setPushSync(false);
					stop();
					view.showNoticeDialog();
				}
			}

			@Override
			public void onSuccess(Object user) {
				AppHelper.getInstance().dismissLoadingDialog();
				((SettingActivity) activityContext).setResult(Activity.RESULT_OK);
				if (logoutAfterSave) {
					logoutAfterSave = false;
					switchShop(changedShopNo);
				} else {

					saveAutoLoginSetting();

				}
			}
		});

	}

	/**
	 * Picks a follow-up screen from the launch extras and returns true only when that activity
	 * start succeeds. A null bundle or an unmatched value returns false.
	 */
	public boolean handleLaunchIntent(Bundle bundle) {
		boolean success = false;
		if (bundle != null) {
			String value = bundle.getString("CALL_TO_FROM");
			if (value != null) {
				if (value.equals("POPUP")) {
					value = bundle.getString("LINK_TYPE");
					if (value != null) {
						if (value.equals("APP_COUPON_BOX")) {
							success = startActivitySafely(CouponActivity.class, bundle, Activity.RESULT_FIRST_USER + 2);
						}
					}
				}
				else if (value.equals("FCM") || value.equals("SCHEME")) {
					String notiAddress = bundle.getString("ADDRESS");
					String pushNotiType = bundle.getString("pushsendtype");
					// A "normal" push always goes to the push box, whatever ADDRESS says.
					if (pushNotiType != null && pushNotiType.equals("normal")) {
						success = startActivitySafely(PushNotiBoxActivity.class, bundle, Activity.RESULT_FIRST_USER + 3);
					} else {
						// An empty or missing ADDRESS falls back to the URI extra itself (pluszuiano://coupon).
						if (notiAddress == null || notiAddress.length() == 0) {
							String uriString = bundle.getString("URI");
							Uri uri = uriString != null ? Uri.parse(uriString) : null;
							if (uri != null) notiAddress = uri.toString();
						}
						if (notiAddress != null) {
							if (notiAddress.contains("://coupon")) {
								if (detailMap != null && detailMap.get("coupon_is_used").equalsIgnoreCase("T")) {
									return startActivitySafely(CouponActivity.class, bundle, Activity.RESULT_FIRST_USER + 2);
								}
							}
							if (notiAddress.contains("://mall_news") || notiAddress.contains("://normal")) {
								success = startActivitySafely(PushNotiBoxActivity.class, bundle, Activity.RESULT_FIRST_USER + 3);
							} else if (notiAddress.contains("://login")) {
								// Request code 1 is the same one openLogin uses.
								success = startActivitySafely(LoginActivity.class, bundle, 1);
							}
						}
					}
				}
			}
		}

		return success;
	}

	@Override
	public void retry() {
		// Nothing is fetched once the activity is finishing. On success the result replaces
		// detailMap and stop() refills the view. On error an error dialog is shown and detailMap
		// keeps its old value.
		if (!((SettingActivity) activityContext).isFinishing()) {
			AppHelper.getInstance().showLoadingDialog(activityContext);
			AppComponent.provideShopApi(model).fetchAppSettings(model.getAppStoreDomain(), new ShopApi.ResultCallback() {
				@Override
				public void onError(CommonErrorCode error) {
					AppHelper.getInstance().dismissLoadingDialog();
					view.showErrorDialog(error);
				}

				@Override
				public void onSuccess(Object obj) {
					AppHelper.getInstance().dismissLoadingDialog();
					detailMap = (ResponseModels.SettingsResult) obj;
					stop();
				}
			});
		}
	}

	public void switchShop(String changedShopNo) {
		model.setApiAddress(changedShopNo);
		model.setMallId(changedShopNo.substring(0, changedShopNo.indexOf(".")));
		// mainUrl 변경
		model.setMainUrl("https://" + changedShopNo);
		// 샵번호 삭제
		model.setShopNumber(null);
		// Push consent for every type is reset, along with first-run flags, splash, locale and
		// session.
		model.setPushAccepted(PushType.all, false);
		// 기타 앱 초기화
		model.setFirstAction(true);
		model.setFirstPermissionPopup(true);
		model.setAnnounceShowDone(false);
		model.setPopupShowDone(false);
		model.setSecondPushboxOpen(false);
		model.setSplashImageUrl(null);
		model.setSplashUrl(null);
		model.setLocaleInfo(null, null);
		if (model.isLoginSucceeded()) model.resetSession();
		model.flush();
		model.setRecentProductImageUrl(null);
		model.setHashedImei(null);
		// Local storage, the multishop list and all cookies are cleared, so nothing from the
		// previous shop carries over.
		LocalStorage.getInstance(activityContext).clear();
		model.getMultishopList().clear();
		model.getCookieManager()
				.removeAllCookies(new ValueCallback<Boolean>() {
					@Override
					public void onReceiveValue(Boolean value) {
					}
				});
		// CLEAR_TOP with NEW_TASK relaunches the intro screen, and finishAllActivities closes the
		// rest of the stack.
		Intent intent = new Intent(activityContext, IntroActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		activityContext.startActivity(intent);
		((SettingActivity) activityContext).finishAllActivities();
	}

	// coupon area and customer center area

	public void showCouponArea() {
		// A NullPointerException, such as from a null detailMap before any fetch, is caught after
		// login info is shown. This leaves the later areas unfilled.
		try {
			view.showLoginInfo();
			// Coupon and link areas show only when the current shop is an available entry in the
			// multishop list.
			if (isCurrentShopInList()) {
				view.setCouponAreaUI(detailMap.get("coupon_is_used"));
				view.showLinkList(detailMap.getLinkList(), detailMap.get("title"));
			}
			view.setConsumerCenterAreaUI(detailMap.get("cs_center"));
		} catch (NullPointerException ne) {
			// silenced exception
		}
	}

	public boolean isCurrentShopInList() {
		boolean result = false;
		ArrayList<LanguageItem> multiShopList = model.getMultishopList();
		String curShopNumber = model.getShopNumber();
		// The shop number is matched case-insensitively, and the first available match ends the
		// loop. An empty list gives false.
		for (int i = 0; i < multiShopList.size(); i++) {
			if (multiShopList.get(i).getShopNo().equalsIgnoreCase(curShopNumber) && multiShopList.get(i).isAvailable() == true) {
				result = true;
				break;
			}
		}
		return result;
	}

	public boolean isDomesticLocale() {
		// True for Korean, English or Japanese language codes, the Taiwan country code, or the
		// LocaleHolder extra locale. The country code is read only when the earlier language
		// checks fail.
		return model.getLanguageCode().equals(Locale.KOREA.getLanguage()) ||
				model.getLanguageCode().equals(Locale.ENGLISH.getLanguage()) ||
				model.getLanguageCode().equals(Locale.JAPAN.getLanguage()) ||
				model.getCountryCode().equals(Locale.TAIWAN.getCountry()) ||
				model.getLanguageCode().equals(LocaleHolder.EXTRA_LOCALE.getLanguage());
	}

	// event handler

	public void onClick(View v) {
		int id = v.getId();

		if (id == ResId.login_row) {
			openLogin();
		} else if (id == ResId.secondary_row) {
			// The sign-up path comes from the fetched settings, and returnToUrl appends it to the
			// main URL.
			String url = detailMap.get("signup_button");
			returnToUrl(url);
		} else if (id == ResId.logout_area) {
			view.showLogoutDialog();
		} else if (id == ResId.help_area) {
			openPushSetting();
		} else if (id == ResId.notice_area) {
			openPushBox();
		} else if (id == ResId.coupon_area) {
			openCouponBox();
		} else if (id == ResId.consumer_center_area) {
			showCsCenter();
		} else if (id == ResId.multi_shop_area) {
			openMultiShop();
		} else if (id == ResId.action_text) {
			// This button opens the Play Store through openStoreForUpdate() and closes settings.
			openStoreForUpdate();
		} else if (id == ResId.name_text) {
			openLicense();
		} else if (id == ResId.id_text) {
			view.showWithdrawDialog();
		} else if (id == ResId.backButton) {
			((SettingActivity) activityContext).onBackPressed();
		}
	}

	public void openStoreForUpdate() {
		AppHelper.getInstance().openPlayStore(activityContext);
		((SettingActivity) activityContext).finish();
	}

	@Override
	public void withdraw() {
		// Clears the internal and external cache directories, empties the saved multishop info and
		// the push mileage flag list, and shows a message. No server call is made here.
		AppHelper.getInstance().clearCache(activityContext, activityContext.getCacheDir());
		AppHelper.getInstance().clearCache(activityContext, activityContext.getExternalCacheDir());
		model.saveMultishopInfo(new ArrayList<>());
		view.showMessage();
		model.setRecentProductImageUrl(null);
		model.putStringList("key_push_mileage_request_flag", new ArrayList<>());
	}

	public void openCouponBox() {
		Intent intent = new Intent(activityContext, CouponActivity.class);
		// Uses the same request code as the coupon routes in handleLaunchIntent.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		((SettingActivity) activityContext).startActivityForResult(intent, Activity.RESULT_FIRST_USER + 2);
	}

	public void returnToUrl(String url) {
		Intent intent = new Intent();
		intent.putExtra("RETURN_URL", model.getMainUrl() + "/" + url);
		((SettingActivity) activityContext).setResult(Activity.RESULT_OK, intent);
		((SettingActivity) activityContext).finish();
	}

	@Override
	public void stop() {
		// Activity callbacks are bound before the view is filled, on every call.
		bindPresenterCallbacks();
		bindPushIconCallback();
		// Stays empty when detailMap is null or the lookup throws.
		String signupButton = "";
		try {
			signupButton = detailMap.get("signup_button");
		} catch (Exception e) {
		}
		view.updateAutoLoginUI(model.isAutoLogin(), model.isLoginSucceeded(), model.getMallId(), model.getLoginId(), signupButton, model.isPushAccepted(PushType.manual), model.isPushAccepted(PushType.purchase), model.isPushAccepted(PushType.promotion));
		view.setMultiShopAreaUI(model.isMultishopEnabled());
		view.setPushSwitch(model.isBottomMenuAutoHiddenSet(), model.isBottomMenuDisplayed(), model.isBottomMenuAutoHidden());
		view.setUserInfo(model.getAppVersion(), model.getServerVersion(), model.isServerVersionNewer());
		model.registerMarks(new String[]{"/openapi/app/v2/pushhistory"}, 0);

		// Uses the same locale condition as start(), so the coupon area is drawn only for locales
		// that fetch settings.
		if (model.getLanguageCode() == null || isDomesticLocale()) showCouponArea();

		// Runs on every stop() call unless setAgreed(true) has been called.
		if (!isHandledIntent()) {
			handleLaunchIntent(((SettingActivity) activityContext).getIntent().getExtras());
		}
	}


	// activity start
	public void openLogin() {
		// Does nothing when already logged in. Request code 1 is shared with the login route in
		// handleLaunchIntent.
		if (!model.isLoginSucceeded()) {
			Intent intent = new Intent(activityContext, LoginActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
					| Intent.FLAG_ACTIVITY_SINGLE_TOP);
			((SettingActivity) activityContext).startActivityForResult(intent, 1);
		}
	}

	public void openMultiShop() {
		Intent intent = new Intent(activityContext, MultiShopActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		intent.putExtra("CALL_TO_FROM", SettingActivity.class.getSimpleName());
		// Unlike the push and coupon screens, this one is started without a result.
		activityContext.startActivity(intent);
	}

	public void openLicense() {
		Intent intent = new Intent(activityContext, LicenseActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_ACTIVITY_SINGLE_TOP);
		activityContext.startActivity(intent);
	}

	public void openPushBox() {
		final Intent intent = new Intent(activityContext, PushNotiBoxActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		intent.putExtra("CALL_TO_FROM", SettingActivity.class.getSimpleName());
		((SettingActivity) activityContext).startActivityForResult(intent, Activity.RESULT_FIRST_USER + 3);
	}

	public void openPushSetting() {
		Intent intent = new Intent(activityContext, PushSettingActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_ACTIVITY_SINGLE_TOP);
		intent.putExtra("CALL_TO_FROM", SettingActivity.class.getSimpleName());
		((SettingActivity) activityContext).startActivityForResult(intent, Activity.RESULT_FIRST_USER + 5);
	}

	/// view util

	public void saveAutoLoginSetting() {
		// 자동로그인 설정변경 확인
		if (view.getcbAutoLoginBox().isChecked()) {
			model.setAutoLogin(true);
		} else {
			model.setAutoLogin(false);
		}
	}

	@Override
	public boolean isAutoLoginEnabled() {
		return autoLoginAccepted;
	}

	@Override
	public void setAgreed(boolean handled) {
		// Sets the flag that stop() checks before routing the launch intent.
		this.handledIntent = handled;
	}

	@Override
	public void setPushBoxEnabled(boolean isEnabled) {
		// stop() passes this stored value as the first argument to the view's setPushSwitch.
		model.setBottomMenuAutoHiddenSet(isEnabled);
	}

	public boolean isHandledIntent() {
		return handledIntent;
	}

	public ResponseModels.SettingsResult getDetailMap() {
		return detailMap;
	}

	@Override
	public void requestLogout(ShopApi.ResultCallback callback) {
		// The model's reloadSession does the work and reports through the caller's callback.
		model.reloadSession(callback);
	}

	public void bindPresenterCallbacks() {
		((SettingActivity) activityContext).bindPresenterCallbacks();
	}

	public void bindPushIconCallback() {
		((SettingActivity) activityContext).bindPushIconCallback();
	}

	public void showCsCenter() {
		// The customer-center value comes from the fetched settings, so it needs a successful
		// fetch first.
		view.showCallPrompt(detailMap.get("cs_center"));
	}

	@Override
	public void setAutoLoginAccepted(boolean accepted) {
		this.autoLoginAccepted = accepted;
	}
}
