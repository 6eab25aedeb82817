/*
 * Presenter contract for the push box screen. Its default methods map the names the view calls
 * onto abstract ones: start to onViewCreated, stop to initialize, the tab index to the source
 * type, the switch to onPushToggled, and dialog confirmation to openPushSettings.
 */
package com.garnotra.ec.pushbox;

import android.os.Bundle;

import app.base.BaseFragment;
import app.base.BasePresenter;

import history.PushHistoryLoader;

interface PushBoxPresenter extends BasePresenter<BasePresenter> {

	default void start(Bundle saved) { onViewCreated(saved); }
	default void stop() { initialize(); }
	void onViewCreated(Bundle savedInstanceState);
	void initialize();

	default void setCurrentTab(int index) { setSourceType(index); }
	void setSourceType(int type);
	default void setPushEnabled(boolean status) { onPushToggled(status); }
	void onPushToggled(boolean isChecked);
	void showMessage(String text);
	
	PushHistoryLoader getDataSource();
	/** Shown by showBoxTab, which showNormalTab selects: the normal news. */
	default BaseFragment getBoxFragment() { return getNormalFragment(); }
	NormalNewsFragment getNormalFragment();
	/**
	 * The setting tab shows the mall news fragment.
	 */
	default BaseFragment getSettingFragment() { return getMallFragment(); }
	MallNewsFragment getMallFragment();
	
	/**
	 * The view passes the back handler of the fragment it just showed, and the presenter stores it
	 * as the listener.
	 */
	default void showFragment(BaseFragment.BackHandler listener) { setListener(listener); }
	void setListener(BaseFragment.BackHandler listener);
	default void onDialogConfirmed() { openPushSettings(); }
	void openPushSettings();
	void showNormalTab();
	void showMallTab();
	
	/**
	 * The outcome is reported through resultListener.onResult, not as a return value.
	 */
	void requestPushMileage(String messageType, String messageNo, PushBoxAdapter.OnPushResultListener resultListener);

}
