/*
 * Hosts PushNotiBoxView and the PushBoxPresenterImpl created in initViews, then starts the
 * presenter with the intent extras. Before back navigation and finish, the presenter's stored back
 * handler runs, if there is one. A new intent makes the presenter read its arguments again, and
 * each resume refreshes whether the alarm setting row is visible.
 */
package com.garnotra.ec.pushbox;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.garnotra.ec.common.CommonErrorCode;

import app.api.ShopApi;
import app.base.BaseSessionActivity;

import res.AnimIds;
import res.ColorIds;
import res.LayoutIds;
import res.ResId;

public class PushNotiBoxActivity extends BaseSessionActivity {

	private PushNotiBoxView pushNotiBoxView;
	private PushBoxPresenterImpl presenter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		applyStatusBarColor(getResources().getColor(ColorIds.status_bar));

		getSettings().stopTimer();
		setContentView(LayoutIds.push_noti_box_activity);
		// Must come before presenter.start, because initViews creates the presenter.
		initViews();
		presenter.start(getIntent().getExtras());
	}

	protected void initViews() {
		pushNotiBoxView = findViewById(ResId.push_noti_box);
		presenter = new PushBoxPresenterImpl(this, getSettings(), pushNotiBoxView);
	}

	@Override
	public void finish() {
		// The back handler held by the presenter runs before the activity finishes, when one is
		// set.
		if (presenter.getListener() != null) {
			presenter.getListener().handleBackPressed();
		}
		super.finish();
	}

	@Override
	public void onBackPressed() {
		if (presenter.getListener() != null) {
			presenter.getListener().handleBackPressed();
		}

		super.onBackPressed();
		// The exit animation depends on the source type: 0 uses the main animations, any other
		// value the default ones.
		runOnUiThread(new Runnable() {
			public void run() {
				if (presenter.getSourceType() == 0) {
					overridePendingTransition(AnimIds.main_enter, AnimIds.main_exit);
				} else {
					overridePendingTransition(AnimIds.default_enter, AnimIds.default_exit);
				}
			}
		});

	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replaces the stored intent so that later getIntent calls see the new extras.
		setIntent(intent);
		presenter.readArguments(intent.getExtras());
	}

	@Override
	protected void onResume() {
		// Runs before super.onResume, so the alarm row's visibility is updated as the screen
		// resumes.
		presenter.updatePushAlarmVisibility();
		super.onResume();
	}

	@Override
	protected void onClickView(View v) {
		
	}
	
	protected void loadPushBoxList() {
		setLoginCallback(new ShopApi.ResultCallback() {
			@Override
			public void onSuccess(Object resultData) {

			}

			@Override
			public void onError(CommonErrorCode code) {

			}
		});
	}
	
	protected void clearPushBox() {
		setPushHistoryCallback(new ShopApi.ResultCallback() {

			@Override
			public void onSuccess(Object resultData) {

			}

			@Override
			public void onError(CommonErrorCode code) {

			}
		});
	}
}
