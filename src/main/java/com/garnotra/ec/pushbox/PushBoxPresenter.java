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
	default void showTitle(String title) { showMessage(title); }
	void showMessage(String text);
	
	default PushHistoryLoader getBoxList() { return getDataSource(); }
	PushHistoryLoader getDataSource();
	/** Shown by showBoxTab, which showMallTab selects: the normal news. */
	default BaseFragment getBoxFragment() { return getNormalFragment(); }
	NormalNewsFragment getNormalFragment();
	default BaseFragment getSettingFragment() { return getMallFragment(); }
	MallNewsFragment getMallFragment();
	
	/**
	 * Receives the back handler of the fragment now being shown.
	 */
	default void showFragment(BaseFragment.BackHandler listener) { setListener(listener); }
	void setListener(BaseFragment.BackHandler listener);
	default void onDialogConfirmed() { openPushSettings(); }
	void openPushSettings();
	default void onBoxTabSelected() { showMallTab(); }
	void showMallTab();
	default void onSettingTabSelected() { showNormalTab(); }
	void showNormalTab();
	
	/**
	 * The outcome is reported through resultListener.onResult, not as a return value.
	 */
	default void requestPushSetting(String prevClassName, String targetClassName, PushBoxAdapter.OnPushResultListener resultListener) {
		requestPushMileage(prevClassName, targetClassName, resultListener);
	}
	void requestPushMileage(String messageType, String messageNo, PushBoxAdapter.OnPushResultListener resultListener);

}
