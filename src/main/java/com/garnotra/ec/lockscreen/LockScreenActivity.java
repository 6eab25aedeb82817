/*
 * Shows a push message full-screen over the device lock screen and can turn the screen on.
 * onCreate sets up the window before super.onCreate and registers the receivers. It then places a
 * LockScreenViewImpl in a ConstraintLayout and creates a LockScreenPresenter, which reads the
 * launch intent. The screen closes on a "lockscreenActivity_finish" broadcast, when the user
 * leaves it, or through the presenter. finish unregisters the receivers and removes the task.
 */
package com.garnotra.ec.lockscreen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.settings.AppSettings;
import app.base.BaseActivity;
import res.AnimIds;

public class LockScreenActivity extends BaseActivity {
    LockScreenPresenterContract presenter = null;
    LockScreenViewImpl lockView = null;
    ScreenReceiver screenReceiver;

    private void setupWindow() {
        this.lockOrientation();
        // API 27 and later use the activity methods. Older versions fall back to the equivalent
        // window flags.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            setShowWhenLocked(true);
            setTurnScreenOn(true);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        }
    }


    /**
     * Unregisters the receivers before finishing the activity.
     */
    @Override
    public void finish() {
        // Nulling the field after unregistering stops a second finish call from unregistering
        // again. Any exception from unregistering is ignored.
        if (this.screenReceiver != null) {
            try {
                unregisterReceiver(screenReceiver);
                screenReceiver = null;
            } catch (Exception e) {
            }
        }
        if (finishReceiver != null) {
            unregisterReceiver(finishReceiver);
            finishReceiver = null;
        }

        // Removes the task from recents as well, so the lock-screen screen does not stay there.
        finishAndRemoveTask();
        super.finish();
    }


    BroadcastReceiver finishReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };

    public void registerReceivers() {
        IntentFilter theFilter = new IntentFilter(Intent.ACTION_SCREEN_ON);
        theFilter.addAction(Intent.ACTION_SCREEN_OFF);
        screenReceiver = new ScreenReceiver();
        registerReceiver(screenReceiver, theFilter);

        IntentFilter filter = new IntentFilter();
        // Any broadcast with this action closes the screen through finishReceiver.
        filter.addAction("lockscreenActivity_finish");
        registerReceiver(finishReceiver, filter);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        this.setupWindow();
        super.onCreate(savedInstanceState);
        this.registerReceivers();

        ViewGroup.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        ViewGroup layout = new ConstraintLayout(this);
        lockView = new LockScreenViewImpl(this);
        layout.addView(lockView);
        this.setContentView(layout, layoutParams);

        // Must follow the creation of lockView, because the presenter constructor takes it and
        // installs its click listener.
        this.createPresenter();
        this.presenter.handleIntent(getIntent());

        overridePendingTransition(AnimIds.screenEnter, AnimIds.screenExit);
    }


    @Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();
        // Closes the screen when the user leaves it, for example with Home, so it does not linger
        // behind other apps.
        finish();
    }

    protected void createPresenter() {
        this.presenter = new LockScreenPresenter(this, lockView, AppSettings.getInstance());
    }

    public void lockOrientation() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);
    }
}
