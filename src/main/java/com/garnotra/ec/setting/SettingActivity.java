/*
 * Hosts the settings screen. On create it loads session settings, builds a presenter around the
 * SettingView from the layout, and starts it with the launch extras; later launch intents go to
 * the same presenter. Results from screens started for a result are routed by request code into
 * presenter agreement and stop calls, or are passed back to the caller before finishing. A local
 * "setting_view" broadcast, handled only while the screen is resumed, refetches push history.
 */
package com.garnotra.ec.setting;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.api.ShopApi;
import app.base.BaseSessionActivity;
import app.helper.AppHelper;
import com.garnotra.ec.common.CommonErrorCode;
import com.garnotra.ec.coupon.CouponActivity;
import com.garnotra.ec.pushbox.PushNotiBoxActivity;
import res.AnimIds;
import res.ColorIds;
import res.LayoutIds;
import res.ResId;

public class SettingActivity extends BaseSessionActivity {

	private final String TAG = SettingActivity.class.getSimpleName();

	private SettingPresenterImpl presenter;
	private SettingView settingView;

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent keeps getIntent() returning the newest intent; the presenter already exists
		// because onCreate builds it.
		setIntent(intent);
		presenter.handleLaunchIntent(intent.getExtras());
	}

	@Override
	public void finish() {
		super.finish();

		// Set after super.finish() so every finish() path, including those in onActivityResult,
		// gets this transition.
		overridePendingTransition(AnimIds.enter_anim, AnimIds.exit_anim);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode) {
			// A missing login_update counts as false; a RETURN_URL forwards the whole result to
			// this screen's caller and closes it.
			case 1:
				if (data != null && data.getExtras() != null) {
					presenter.setAgreed(data.getExtras().getBoolean("login_update", false));
					try {
						if (data.getExtras().getString("RETURN_URL") != null) {
							setResult(resultCode, data);
							finish();
						}
					} catch (Exception e) {
					}
				}
				// Runs even without returned data, so a screen opened by a handled intent stops
				// the presenter after this result.
				if (presenter.isHandledIntent()) {
					presenter.stop();
				}
				break;
			// Request code 3 is also the one used for the coupon screen started below.
			case 3:
				if (data != null && data.getExtras() != null && data.getExtras().getString("RETURN_URL") != null) {
					setResult(resultCode, data);
					finish();
				}
				break;
			case 4: {
				// Both refreshes run before the extras are read, so they happen even when no data
				// comes back.
				settingView.showLoginInfo();
				settingView.setPushNewPushIcon(getSession().getNewPushCount());
				// A null data or a detail map without coupon_is_used throws NullPointerException,
				// caught here, leaving only the refreshes above in effect.
				try {
					Bundle bundle = data.getExtras();
					if (bundle != null && bundle.getString("RETURN_TYPE") != null) {
						// internal opens coupons when coupon_is_used is T in any case; any other
						// type closes this screen, with result 1000 only if RETURN_URL exists.
						if (bundle.getString("RETURN_TYPE").equals("internal")) {
							//coupon
							if (presenter.getDetailMap().get("coupon_is_used").equalsIgnoreCase("T")) {
								Intent i = new Intent(SettingActivity.this, CouponActivity.class);
								i.putExtra("CALL_TO_FROM", PushNotiBoxActivity.class.getSimpleName());
								startActivityForResult(i, 3);
							}
						} else {
							if (data.getExtras().getString("RETURN_URL") != null) {
								setResult(1000, data);
							}
							finish();
						}
					} else if (bundle.getBoolean("login_update", false)) {
						presenter.setAgreed(true);
						presenter.stop();
					}
				} catch (NullPointerException e) {
				}
			}
			break;
			case 6: {
				if (getSession().isLoginUpdated()) {
					presenter.setAgreed(true);
					presenter.stop();
				}
			}
			break;
			default:
				break;
		}
	}

	@Override
	public void onBackPressed() {
		// The extra is always true here, since it is only set inside this check.
		if (presenter.isHandledIntent()){
			Intent intent = new Intent();
			intent.putExtra("login_update", presenter.isHandledIntent());
			setResult(RESULT_OK, intent);
		}
		super.onBackPressed();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getSession().loadSettings();
		applyStatusBarColor(getResources().getColor(ColorIds.status_bar));
		setContentView(LayoutIds.activity_setting);
		// initViews must run before start, since it creates the presenter.
		initViews();
		presenter.start(getIntent().getExtras());

		overridePendingTransition(AnimIds.enter_anim, AnimIds.exit_anim);
	}

	@Override
	protected void onDestroy() {
		LocalBroadcastManager.getInstance(this).unregisterReceiver(settingReceiver);
		super.onDestroy();
	}

	@Override
	protected void onClickView(View v) {

	}

	@Override
	protected void onPause() {
		LocalBroadcastManager.getInstance(this).unregisterReceiver(settingReceiver);
		super.onPause();
	}

	@Override
	protected void onResume() {
		LocalBroadcastManager.getInstance(this).registerReceiver(settingReceiver, new IntentFilter("setting_view"));
		super.onResume();
	}

	private BroadcastReceiver settingReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (getPushHistoryCallback() != null) {
				fetchPushHistory(getPushHistoryCallback());
			}
		}
	};

	protected void bindPushIconCallback() {
		setPushHistoryCallback(new ShopApi.ResultCallback() {
			@Override
			public void onFailure(CommonErrorCode error) {
			}

			@Override
			public void onSuccess(Object object) {
				settingView.setPushNewPushIcon(getSession().getNewPushCount());
			}
		});
	}

	protected void bindPresenterCallbacks() {
		setLoginCallback(new ShopApi.ResultCallback() {
			@Override
			public void onFailure(CommonErrorCode error) {
				AppHelper.getInstance().dismissLoadingDialog();
				// Only a logincheck failure with error code 200 clears the stored login and stops
				// the presenter.
				if (getLoginType().equals("logincheck") && error.getErrorCode() == 200) {
					getSession().clearLoginState();
					presenter.stop();
				}
			}

			@Override
			public void onSuccess(Object object) {
				AppHelper.getInstance().dismissLoadingDialog();
				presenter.stop();
			}
		});

		// A failure shows the retry dialog, whose retry sends the logout again; success shows the
		// login prompt.
		setPendingCallback(new ShopApi.ResultCallback() {
			@Override
			public void onFailure(CommonErrorCode error) {
				settingView.showRetryDialog(error);
			}

			@Override
			public void onSuccess(Object object) {
				settingView.showLoginPrompt();
			}
		});
	}

	protected void initViews() {
		// SettingView inflates its content only when setPresenter is called on it, not when the
		// layout creates it.
		settingView = findViewById(ResId.setting_view);
		presenter = new SettingPresenterImpl(this, getSession(), settingView);
	}
}
