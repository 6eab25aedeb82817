/*
 * Drives the login screen: it pairs with a view through the view contract, routes the view's
 * clicks and fills the screen from the settings object and the shop API. The constructor gives the
 * view a single-click listener that forwards to onClick, then registers itself as the view's
 * presenter. start delegates to stop, which does the setup and fetches the SNS login list for the
 * view asynchronously. Login and SNS choices end in calls on the hosting LoginActivity, which the
 * context must be for the casts here to work.
 */
package com.garnotra.ec.login;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.core.util.Preconditions;

import app.api.ShopApi;
import app.helper.AppHelper;
import app.helper.OnSingleClickListener;
import app.settings.AppSettings;

import com.garnotra.ec.common.CommonErrorCode;

import app.response.ResponseModels;

import res.AnimIds;
import res.ResId;

import component.AppComponent;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;

/**
 * 로그인 화면 Model 처리 클래스
 */
public class LoginPresenterImpl implements LoginPresenter {
    private static final String TAG = "c";

    /**
     * Cast to LoginActivity by most methods here, so it must be that activity or those calls throw
     * ClassCastException.
     */
    private Context context;
    private AppSettings loginModel;
    private LoginViewContract loginView;

    /**
     * Null until a fetch succeeds; a failed fetch leaves it unchanged.
     */
    private ArrayList<ResponseModels.SnsLoginItem> snsLoginList;

    @SuppressLint("RestrictedApi")
    public LoginPresenterImpl(Context context, AppSettings loginModel, LoginViewContract loginView) {
        this.context = context;
        this.loginModel = loginModel;
        // A null view fails here with NullPointerException, before any listener is set on it.
        this.loginView = Preconditions.checkNotNull(loginView, "loginView cannot be null!");

        this.loginView.setOnSingleClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                LoginPresenterImpl.this.onClick(v);
            }
        });

        // The view builds its widgets when it receives its presenter, so this comes last, after
        // the click listener above is in place.
        this.loginView.setPresenter(this);
    }

    @Override
    public void start(Bundle savedInstanceState) {
        // All setup lives in stop; start only runs it.
        stop();
    }

    /**
     * Runs the screen setup. It has the activity set its login and push-history callbacks, stores auto
     * login as on, and makes a language-only tab update with id 0. Then it shows the loading
     * dialog, which both SNS fetch callbacks dismiss.
     */
    @Override
    public void stop() {
        setupLoginCallback();

        resetPushHistoryCallback();

        setAutoLogin(true);

        loginView.updateTabState(loginModel.getLanguageCode(), 0);

        AppHelper.getInstance().showLoadingDialog(context);

        loadSnsLoginList();
    }

    public void loginWithSns(ResponseModels.SnsLoginItem snsLoginInfo) {
        String url = null;
        try {
            // Decodes percent-escapes as UTF-8, e.g. %2Fmember%2Fsns becomes /member/sns; on the
            // caught exception url stays null and no result is set.
            url = URLDecoder.decode(snsLoginInfo.getReturnUrl(), "utf-8");
        } catch (UnsupportedEncodingException ex) {
            Log.e(TAG,"Uncaught exception", ex);
        }

        // An empty or undecoded URL sets no activity result, yet onClick still finishes the
        // activity.
        if (url != null && url.length() > 0) {
            Intent intent = new Intent();

            //sns 로그인을 카카오 싱크 형식에 맞게 해야할 경우
            if (snsLoginInfo.getType() != null && snsLoginInfo.getType().equalsIgnoreCase("kakaosync")) {
                // Kakao sync returns a JavaScript call carrying the item's id instead of a page
                // URL, with type code 7; the type check ignores case, so KakaoSync matches too.
                intent.putExtra("RETURN_URL", "javascript:EC_MANAGE_MEMBER.kakaosyncLogin('" + snsLoginInfo.getId() + "')");
                intent.putExtra("SNS_LOGIN_TYPE", 7);
                ((LoginActivity) context).setResult(Activity.RESULT_OK, intent);
            }

            //sns 로그인을 그냥 웹뷰로 보여주는 형식에 맞게 해야할 경우
            else {
                // Every other type returns the main URL with the decoded path appended, with type
                // code 5.
                intent.putExtra("RETURN_URL", loginModel.getMainUrl() + url);
                intent.putExtra("SNS_LOGIN_TYPE", 5);
                ((LoginActivity) context).setResult(Activity.RESULT_OK, intent);
            }

            ((LoginActivity) context).overridePendingTransition(AnimIds.transition_enter, AnimIds.transition_exit);
        }
    }

    /**
     * Ids that match none of the branches below are ignored.
     */
    public void onClick(View view) {
        int clickedButtonId = view.getId();
        if (clickedButtonId == ResId.member_tab_text || clickedButtonId == ResId.member_tab_icon || clickedButtonId == ResId.guest_tab_text || clickedButtonId == ResId.guest_tab_icon) {

            // Both the text and icon id of a tab are passed through unchanged; updateTabState
            // treats them alike.
            loginView.updateTabState(loginModel.getLanguageCode(), clickedButtonId);
        }

        //로그인하기 버튼 클릭시
        else if (clickedButtonId == ResId.login_button) {
            //입력 정보 검증
            if (loginView.validateInput()) {
                // Reached only after validateInput has passed, so both fields hold text and the
                // password length is within isValidPassword's range.
                loginModel.setLoginId(loginView.getEtid().getText().toString());
                loginModel.setLoginPw(loginView.getEtpassword().getText().toString());

                doLogin();
            }
        }

        //sns로그인 클릭시
        else if (clickedButtonId == ResId.sns_login_button) {
            // The tag holds the SnsLoginItem that LoginView.setSnsLoginList attached to this
            // button; the activity finishes whether or not a result was set.
            loginWithSns((ResponseModels.SnsLoginItem) view.getTag());
            ((LoginActivity) context).finish();
        }

        //뒤로 가기 버튼 클릭시
        else if (clickedButtonId == ResId.back_button) {
            ((LoginActivity) context).onBackPressed();
        }
    }

    /**
     * Called by onClick once the id and password are stored in loginModel; the login request
     * itself is made by the activity with its own callback.
     */
    public void doLogin() {

        AppHelper.getInstance().showLoadingDialog(context);
        ((LoginActivity) context).setLoginType("applogin");
        ((LoginActivity) context).login(((LoginActivity) context).getLoginCallback());
    }

    public void loadSnsLoginList() {

        // The API object is built from loginModel and the request goes to its API address; the
        // call returns at once.
        AppComponent.getShopApi(loginModel).fetchSnsConfig(loginModel.getApiAddress(), new ShopApi.ResultCallback() {
            @Override
            public void onSuccess(Object data) {
                // Unchecked cast: the callback's data must be a list of SnsLoginItem or a
                // ClassCastException follows.
                snsLoginList = (ArrayList<ResponseModels.SnsLoginItem>) data;

                AppHelper.getInstance().dismissLoadingDialog();

                loginView.setSnsLoginList(snsLoginList);
            }

            @Override
            public void onError(CommonErrorCode errorCode) {
                AppHelper.getInstance().dismissLoadingDialog();

                // Null makes the view hide its SNS section, the same as an empty list.
                loginView.setSnsLoginList(null);
            }
        });
    }

    public void setupLoginCallback() {

        ((LoginActivity) context).setupLoginCallback();
    }

    @Override
    public boolean isValidPassword(String password) {
        // Accepts 4 to 16 characters inclusive: "abc" (3) fails, "abcd" (4) and a 16-character
        // password pass, 17 fails; a null password throws NullPointerException.
        return password.length() >= 4 && password.length() <= 16;
    }

    public void resetPushHistoryCallback() {

        ((LoginActivity) context).resetPushHistoryCallback();
    }

    @Override
    public void resetLoginState() {
        // LoginView's error dialog calls this before it stores auto login again.
        loginModel.resetSession();
    }

    @Override
    public void setAutoLogin(boolean autologin) {

        loginModel.setAutoLogin(autologin);
    }
}
