/*
 * View contract for the push box screen. Its default methods map the normal and mall tabs to the
 * box and setting tabs, showAlert to the alert dialog, showMessage to the permission dialog, and
 * setHeaderVisibility to setIconVisibility.
 */
package com.garnotra.ec.pushbox;

import androidx.appcompat.widget.SwitchCompat;

import app.base.BaseView;

interface PushBoxView extends BaseView<PushBoxPresenter> {

	void showBoxTab();
	void showSettingTab();
	void showPermissionDialog(String message);
	void showConfirmDialog(String message);
	void showAlertDialog(String message);
	void showToast(String message);
	default void selectNormalTab() { showBoxTab(); }
	default void selectMallTab() { showSettingTab(); }
	default void showAlert(String message) { showAlertDialog(message); }
	default void showMessage(String message) { showPermissionDialog(message); }
	
	/**
	 * Gives the presenter direct access to the push on/off switch.
	 */
	SwitchCompat getCbPushBox();
	void setIconVisibility(int left, int right, String prevClassName);
	default void setHeaderVisibility(int left, int right, String prevClassName) { setIconVisibility(left, right, prevClassName); }
	void setPushBoxAlarmSetting(int visibility);
	void setPushBoxTabVisible(int visible);
}
