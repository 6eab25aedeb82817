/*
 * Lets the user pick one of several shops. On start it asks the hosting MultiShopActivity to
 * register and bind its callbacks, then loads the shop list from AppSettings and shows it in the
 * view. Picking a shop sends the current push preferences for that shop to the server while a
 * loading dialog is shown. On success it either reloads the session, when logged in, or applies
 * the shop and restarts at the intro screen. The context must be a MultiShopActivity, and
 * selectedIndex carries the chosen shop from selectShop to reload.
 */
package com.garnotra.ec.multishop;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.garnotra.ec.common.CommonErrorCode;
import com.garnotra.ec.intro.IntroActivity;

import shop.LanguageItem;

import app.request.FormData;

import push.PushType;

import app.api.ShopApi;
import app.helper.AppHelper;
import app.helper.OnSingleClickListener;
import app.settings.AppSettings;

import java.util.ArrayList;

import res.ResId;

public class MultiShopPresenterImpl implements MultiShopPresenter {

	/**
	 * Several methods cast this to MultiShopActivity, so it must be that activity.
	 */
	private Context context;
	/**
	 * Written by selectShop and read by reload as the index into shopList.
	 */
	private int selectedIndex = 0;
	private MultiShopViewContract view;
	private AppSettings settings;
	/**
	 * Filled by stop(), so stop must run before reload can read it.
	 */
	private ArrayList<LanguageItem> shopList;
	
	public MultiShopPresenterImpl(Context context, AppSettings settings, MultiShopView multiShopView) {
		this.context = context;
		this.view = multiShopView;
		this.settings = settings;
		
		// Every click is routed to onBackClick, which acts only when the clicked view is iv_back.
		multiShopView.setOnSingleClickListener(new OnSingleClickListener() {
			@Override
			public void onSingleClick(View v) {
				onBackClick(v);
			}
		});

		this.view.setPresenter(this);
	}

	@Override
	public void start(Bundle args) {
		// start does all of its setup through stop, so both calls register callbacks and refresh
		// the list.
		stop();
	}

	@Override
	public void stop() {
		registerSuccessCallbacks();
		bindCallbacks();

		shopList = settings.getMultishopList();
		view.setMultiShopListView(shopList);
	}

	public void registerSuccessCallbacks() {
		((MultiShopActivity)context).registerSuccessCallbacks();
	}

	public void onBackClick(View v) {
		if (v.getId() == ResId.iv_back) {
			((MultiShopActivity)context).onBackPressed();
		}
	}

	public void bindCallbacks() {
		((MultiShopActivity)context).bindCallbacks();
	}
	
	@Override
	public void reload() {
		// The selected shop is applied before the restart, so the intro screen already sees the
		// new shop.
		settings.applyShopInfo(shopList.get(selectedIndex));
		Intent intent = new Intent(context, IntroActivity.class);
		// CLEAR_TOP with NEW_TASK, followed by finishAllActivities, leaves the intro screen as the
		// only remaining screen.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
		MultiShopActivity activity = (MultiShopActivity)context;
		activity.finishAllActivities();
	}

	@Override
	public void selectShop(int index) {
		FormData.PushSettings pushSetting = new FormData.PushSettings();
		// Each push flag is sent as "T" or "F" from its current acceptance; auto login is always
		// sent as "F".
		pushSetting.put("push_flag", settings.isPushAccepted(PushType.manual) ? "T" : "F");
		pushSetting.put("push_auto_flag", settings.isPushAccepted(PushType.purchase) ? "T" : "F");
		pushSetting.put("push_auto_promotion_flag", settings.isPushAccepted(PushType.promotion) ? "T" : "F");
		pushSetting.put("auto_login_flag", "F");
		// The shop number comes from the settings list rather than shopList, so index must be in
		// range for that list.
		pushSetting.put("shop_no", settings.getMultishopList().get(index).getShopNo());
		// Recorded before the request so that reload, called from onSuccess, applies this shop.
		selectedIndex = index;
		AppHelper.getInstance().showLoadingDialog(context);
		((MultiShopActivity)context).sendPushSettings(pushSetting, new ShopApi.ResultCallback() {
			
			@Override
			public void onSuccess(Object resultData) {
				AppHelper.getInstance().dismissLoadingDialog();
				// When logged in, the session is reloaded with the activity's pending callback
				// instead of restarting through reload().
				if (settings.isLoginSucceeded()) {
					settings.reloadSession(((MultiShopActivity)context).getPendingCallback());
				} else {
					reload();
				}
			}
			
			@Override
			public void onError(CommonErrorCode code) {
				AppHelper.getInstance().dismissLoadingDialog();
				// Marks push settings as not synced, because the server did not accept them.
				settings.setPushSync(false);
				view.showNetworkError();
			}
		});
	}

}
