/*
 * Runs the push-notification settings screen by tying the session to a PushSettingScreen view and
 * a PushSettingPresenterImpl. onCreate sets the layout, then bindPresenter finds the view and
 * builds the presenter, then calls start. Each time the screen comes back, onPostResume refills
 * the switches and etiquette times from the session and stores default times when none exist.
 * onPause starts the session timer. onResume checks that timer and re-runs a "logincheck" login if
 * it expired while logged in. A return from the login screen copies the login state into the view
 * and may pass the login result on to this activity's caller.
 */
package com.garnotra.ec.pushsetting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.garnotra.ec.common.CommonErrorCode;

import app.api.ShopApi;
import app.base.BaseSessionActivity;
import app.helper.AppHelper;
import pushcontract.PushSettingPresenter;
import pushcontract.PushSettingScreen;
import push.PushType;
import res.AnimIds;
import res.ColorIds;
import res.LayoutIds;
import res.ResId;
import app.settings.AppSettings;

public class PushSettingActivity extends BaseSessionActivity {
    private PushSettingScreen pushSettingView;
    private PushSettingPresenter presenter;

    /**
     * Must run after setContentView, because findViewById only sees the inflated layout and the
     * presenter constructor makes the view inflate and bind its children. It is also called again
     * after a session reset in onResume, which builds a fresh presenter around the same view.
     */
    private void bindPresenter() {
        pushSettingView = (PushSettingScreen) findViewById(ResId.push_setting_view);
        this.presenter = new PushSettingPresenterImpl(this, pushSettingView, getSession());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // RESULT_FIRST_USER is the request code that PushSettingView's loginTouchListener uses to
        // start LoginActivity, so this case handles the return from login.
        switch (requestCode) {
            // 로그인 화면에서 돌아올 때
            case RESULT_FIRST_USER:
                pushSettingView.setAutoLogin(getSession().isAutoLogin());
                pushSettingView.setLoginDone(getSession().isLoginSucceeded());
                // Only when the login screen returns a "RETURN_URL" string in its extras are the
                // result code and data forwarded and this screen closed; otherwise it stays open
                // with the refreshed login flags.
                if( ( null != data ) &&
                        ( null != data.getExtras() ) &&
                        ( null != data.getExtras().getString( "RETURN_URL" ) ) ) {
                    setResult( resultCode, data );
                    finish();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // The result is set before super.onBackPressed finishes the activity, so the caller
        // receives RESULT_OK; the back animation pair is then applied through runOnUiThread.
        setResult(RESULT_OK);
        super.onBackPressed();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                overridePendingTransition(AnimIds.back_enter, AnimIds.back_exit);
            }
        });
    }

    @Override
    protected void onClickView(View view) { }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        applyStatusBarColor(getResources().getColor(ColorIds.status_bar));
        setContentView(LayoutIds.activity_push_setting);
        bindPresenter();
        // The presenter ignores the extras bundle and only applies the enter transition and
        // migrates missing push flags, so null extras are harmless here.
        presenter.start(getIntent().getExtras());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so later getIntent calls return the newest one; start is not
        // called again, so new extras are not re-applied.
        setIntent(intent);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Starts the timer that onResume checks with isTimerExpired and then stops, so the
        // measured span covers the time the screen was paused.
        this.getSession().startTimer();
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        // This step can only turn the view's auto-login flag on; the false case is left to
        // onActivityResult or the view's constructor snapshot.
        if (getSession().isLoginSucceeded() && getSession().isAutoLogin()) {
            pushSettingView.setAutoLogin(true);
        }

        // When no etiquette start time is stored, "21:00" is both used and saved; for example an
        // empty value shows 21:00 and later reads also get 21:00. The end time falls back to
        // "08:00" in the same way.
        String etiquetteStartTime = (String)getSession().getValue("key_is_push_etiquette_start_time", AppSettings.ValueType.STRING);
        if (AppHelper.getInstance().isNullOrEmpty(etiquetteStartTime)) {
            etiquetteStartTime = "21:00";
            getSession().putValue("key_is_push_etiquette_start_time", "21:00");
        }

        String etiquetteEndTime = (String)getSession().getValue("key_is_push_etiquette_end_time", AppSettings.ValueType.STRING);
        if (AppHelper.getInstance().isNullOrEmpty(etiquetteEndTime)) {
            etiquetteEndTime = "08:00";
            getSession().putValue("key_is_push_etiquette_end_time", "08:00");
        }
        // The argument order is manual, popup, etiquette, start, end, matching setPushSettings;
        // that method caches the times so the inputs can be refilled when etiquette is switched on
        // later.
        pushSettingView.setPushSettings(
                getSession().isPushAccepted(PushType.manual),
                getSession().isPushAccepted(PushType.popup),
                getSession().isPushAccepted(PushType.etiquette),
                etiquetteStartTime,
                etiquetteEndTime
        );

        // Runs after setPushSettings, because updateAutoPushSwitch keeps the login hint hidden
        // only if setPushSettings already hid it.
        pushSettingView.updateAutoPushSwitch(
                getSession().isPushAccepted(PushType.purchase),
                getSession().isPushAccepted(PushType.promotion),
                getSession().getCountryCode()
        );
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (getSession().isTimerExpired() && getSession().isLoginSucceeded()) {
            // The "logincheck" tag is read back in onError, so only this re-login reacts to error
            // code 200.
            setLoginType("logincheck");
            setLoginCallback(
                new ShopApi.ResultCallback() {
                    @Override
                    public void onSuccess(Object result) {
                        AppHelper.getInstance().dismissLoadingDialog();
                    }

                    @Override
                    public void onError(CommonErrorCode errorCode) {
                        AppHelper.getInstance().dismissLoadingDialog();
                        if (getLoginType().equals("logincheck")) {
                            // Error code 200 clears the session and rebuilds the presenter so the
                            // screen reflects a logged-out state.
                            if (errorCode.getErrorCode() == 200) {
                                getSession().resetSession();
                                bindPresenter();
                            }
                        }
                    }
                });
            login(getLoginCallback());
        }
        // 현재 체류 시간을 측정 중단
        getSession().stopTimer();
    }

    @Override
    public void finish() {
        super.finish();
    }
}
