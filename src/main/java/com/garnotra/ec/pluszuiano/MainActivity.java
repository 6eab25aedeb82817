/*
 * Starts the inherited web screen in test mode. It then stops the settings timer, sets its own
 * layout and status bar theme, and initialises the views.
 */
package com.garnotra.ec.pluszuiano;

import android.os.Bundle;

import com.garnotra.ec.main.MainWebActivity;

import app.helper.AppHelper;
import app.settings.AppSettings;

public class MainActivity extends MainWebActivity {

	private static final String TAG = MainActivity.class.getSimpleName();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.getSettings();

		// Set before super.onCreate, so the base setup already runs in test mode.
		AppSettings.setTestMode(true);

		super.onCreate(savedInstanceState);
		this.getSettings().stopTimer();

		setContentView(R.layout.main_activity);
		findViewById(R.id.web_view);

		AppHelper.getInstance().applyStatusBarTheme(this);

		initViews();
	}

	@Override
	public void initViews() {
		super.initViews();
	}
}
