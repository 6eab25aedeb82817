/*
 * Login screen. onCreate has a shortcut: if the session holds a login-button path, it returns
 * RESULT_OK with a RETURN_URL and finishes without any UI. Otherwise it stops the session timer,
 * builds LoginPresenterImpl over the layout's LoginView, and starts it with the intent extras.
 * After a successful login, any action events are shown as pending messages. With no events,
 * onPushDismissed returns login_update=true to the caller.
 */
package com.garnotra.ec.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import com.garnotra.ec.common.CommonErrorCode;

import java.util.ArrayList;

import app.api.ShopApi;
import app.response.ResponseModels;
import app.helper.AppHelper;
import res.AnimIds;
import res.ColorIds;
import res.LayoutIds;
import res.ResId;
import app.base.BaseSessionActivity;

public class LoginActivity extends BaseSessionActivity {
    private final String tag = LoginActivity.class.getSimpleName();
    private LoginPresenterImpl loginPresenter;
    private LoginView loginView;

    private void initPresenter() {
        this.loginView = findViewById(ResId.loginView);
        this.loginPresenter = new LoginPresenterImpl(this, this.getSession(), this.loginView);
    }

    @Override
    public void finish() {
        super.finish();
        // Runs for every finish, including the early return in onCreate, so each exit uses the
        // screen transition.
        overridePendingTransition(AnimIds.screenEnter, AnimIds.screenExit);
    }


    @Override
    public void onBackPressed() {
        /**
         * 로그인 실패시.
         */
        if (!getSession().isLoginSucceeded())
            getSession().setAutoLogin(false);
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!AppHelper.getInstance().isNullOrEmpty(getSession().getLoginButton())) {
            Intent intent = new Intent();
            // The URL is the main URL joined to the button path with a slash, for example main "M"
            // and button "b" give "M/b".
            intent.putExtra("RETURN_URL", getSession().getMainUrl() + "/" + getSession().getLoginButton());
            setResult(Activity.RESULT_OK, intent);
            finish();
            return;
        }
        applyStatusBarColor(getResources().getColor(ColorIds.statusBar));
        setContentView(LayoutIds.activityLogin);
        getSession().stopTimer(); // 로그인창 진입시 타이머 종료
        overridePendingTransition(AnimIds.screenEnter, AnimIds.screenExit);
        initPresenter();
        loginPresenter.start(getIntent().getExtras());
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Acts only on finger-up over the auto-login checkbox. If it is already checked, the
        // dialog is shown and the event is consumed, so the checkbox is not toggled. If it is
        // unchecked, auto-login is enabled before the checkbox handles the tap.
        if (event.getAction() == MotionEvent.ACTION_UP && v.getId() == ResId.auto_login) {
                if (loginView.getCbAutoLogin().isChecked()) {//자동로그인이 체크되어 있는데, 또 체크시
                    loginView.showAutoLoginDialog();
                    return true;
                } else {
                    getSession().setAutoLogin(true);
                }
        }
        return super.onTouch(v, event);
    }


    @Override
    public void onPushDismissed(String url) {
        overridePendingTransition(AnimIds.resultEnter, AnimIds.resultExit);
        Intent intent = new Intent();
        intent.putExtra("login_update", true);
        // A null url leaves RETURN_URL out, so the caller gets only login_update.
        if (url != null)
            intent.putExtra("RETURN_URL", url);

        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onClickView(View v) {

    }

    protected void setupLoginCallback() {
        this.setLoginCallback(new ShopApi.ResultCallback() {
            @Override
            public void onError(CommonErrorCode err) {
                // The loading dialog is dismissed in both outcomes before any error or message is
                // shown.
                AppHelper.getInstance().dismissLoadingDialog();
                loginView.showErrorDialog(err);
            }

            @Override
            public void onSuccess(Object output) {
                AppHelper.getInstance().dismissLoadingDialog();
                ArrayList<ResponseModels.LoginResult.ActionEvent> actionEventList = null;
                if (output != null) {
                    // Output is treated as a LoginResult. Null output or an empty event list
                    // counts as no pending messages.
                    actionEventList = ((ResponseModels.LoginResult) output).getActionEvents();
                }

                if (actionEventList != null && actionEventList.size() > 0) {
                    showPendingMessages(actionEventList);
                } else {
                    onPushDismissed(null);
                }
            }
        });
    }

    protected void resetPushHistoryCallback() {
        // Push history results are ignored on this screen, whether they succeed or fail.
        this.setPushHistoryCallback(new ShopApi.ResultCallback() {
            @Override
            public void onError(CommonErrorCode err) {

            }

            @Override
            public void onSuccess(Object output) {

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
