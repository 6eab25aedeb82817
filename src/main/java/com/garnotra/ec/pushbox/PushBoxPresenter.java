package com.garnotra.ec.pushbox;

import app.base.BaseFragment;
import app.base.BasePresenter;

import history.PushHistoryLoader;

interface PushBoxPresenter extends BasePresenter<BasePresenter> {
	
	void setCurrentTab(int index);	
	void setPushEnabled(boolean status);
	void showTitle(String title);
	
	PushHistoryLoader getBoxList();
	BaseFragment getSettingFragment();
	BaseFragment getBoxFragment();
	
	/**
	 * Receives the back handler of the fragment now being shown.
	 */
	void showFragment(BaseFragment.BackHandler listener);
	void onDialogConfirmed();
	void onBoxTabSelected();
	void onSettingTabSelected();
	
	/**
	 * The outcome is reported through resultListener.onToggle, not as a return value.
	 */
	void requestPushSetting(String prevClassName, String targetClassName, PushBoxAdapter.OnPushResultListener resultListener);

}
