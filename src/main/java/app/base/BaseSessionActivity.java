/*
 * Base activity that tracks instances in a shared static stack, holds the session settings and
 * runs session upkeep around the pause and resume cycle. onPause starts a timer in AppSettings. On
 * the next onResume, if that timer has expired, the stored login is re-checked and push history is
 * fetched again through callbacks that subclasses register, and then the timer is stopped. It also
 * sends push preferences to the server, shows server messages and notices as dialogs on the top
 * activity, and runs the runtime permission flow through one PermissionCallback. Shared toolbar,
 * status bar, snackbar and touch-highlight helpers complete it, and init must run before any
 * method that reads appSettings.
 */
package app.base;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.garnotra.ec.common.CommonErrorCode;
import com.garnotra.ec.pushsetting.PushSettingActivity;
import com.google.android.material.R;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;

import app.api.ShopApi;
import app.request.FormData;
import app.response.ResponseModels.LoginResult.ActionEvent;
import component.AppComponent;
import dialog.CouponDialog;
import app.helper.AppHelper;
import app.helper.OnSingleClickListener;
import history.PushHistoryLoader;
import model.NewsItem;
import push.PushType;
import res.StringRes;
import app.settings.AppSettings;

public abstract class BaseSessionActivity extends BaseActivity implements View.OnTouchListener {

    public static final String TAG = BaseSessionActivity.class.getSimpleName();
    /**
     * Shared by all subclasses: activities are appended in onCreate and removed in onDestroy, so
     * the last element is the newest activity still alive; getCurrentActivity and
     * finishAllActivities read this list.
     */
    public static final ArrayList<Activity> activityStack = new ArrayList<>();

    /**
     * Forwards each click this listener reports to onClickView, which every subclass must
     * implement.
     */
    protected OnSingleClickListener clickListener = new OnSingleClickListener() {
        @Override
        public void onSingleClick(View v) {
            onClickView(v);
        }
    };

    /**
     * Set by subclasses; runStartupTasks fetches push history or re-checks login only when the
     * matching callback is non-null.
     */
    private ShopApi.ResultCallback pushHistoryCallback;
    private ShopApi.ResultCallback loginCallback;
    private ShopApi.ResultCallback pendingCallback;
    private AppSettings appSettings;
    private CouponDialog dialog;
    private PermissionCallback permissionCallback;
    /**
     * Passed to appSettings.login; autoLogin switches it to "logincheck", and otherwise only
     * setLoginType changes it.
     */
    private String loginType = "applogin";
    /** 에뮬레이터 체크 */
    private boolean isEmulator = false;

    /**
     * Receives the outcome of the request made with code 100 by requestPermissionIfNeeded.
     */
    public interface PermissionCallback {
        void onPermissionResult(Boolean permissionGranted);
    }

    /**
     * 푸시 정보 등록
     */
    private void applyPushCount(PushHistoryLoader loader, ArrayList<NewsItem> historyList) {
        // A null or empty list leaves the stored counter untouched rather than resetting it to
        // zero.
        if (historyList != null && historyList.size() > 0) {
            int total = loader.countUnread(historyList);
            appSettings.setCounter(total);
        }
    }

    /**
     * Only the first permission decides: if it is granted, the whole array counts as granted and
     * no request is made. Request code 100 must match the check in onRequestPermissionsResult, and
     * false means a request is pending, so the caller waits for permissionCallback.
     */
    @TargetApi(Build.VERSION_CODES.M)
    public boolean requestPermissionIfNeeded(String[] permissions) {
        if (checkSelfPermission(permissions[0]) != PackageManager.PERMISSION_GRANTED) {
            shouldShowRequestPermissionRationale(permissions[0]);
            requestPermissions(permissions, 100);
            return false;
        }
        Log.e(TAG, "permission already allow");
        return true;
    }

    /**
     * 푸시 설정 알림 노출
     */
    private void showPushNotice() {
        // Picks the all-push wording when manual pushes are accepted; both wordings embed today's
        // date and the shop name.
        String message = appSettings.isPushAccepted(PushType.manual) ?
                getString(StringRes.noti_push_head_all, AppHelper.getInstance().getTodayDate(), appSettings.getShopName()) :
                getString(StringRes.noti_push_head, AppHelper.getInstance().getTodayDate(), appSettings.getShopName());

        // Marked synced before the finishing check, so it is set even when no dialog can be shown.
        appSettings.setPushSync(true);

        if (!isFinishing()) {
            // Closes any earlier dialog first, because the single dialog field is overwritten
            // below and would otherwise lose its reference.
            AppHelper.getInstance().dismissDialog(dialog);
            // Shown on the top tracked activity, falling back to this one when the stack is empty.
            dialog = AppHelper.getInstance().createTitledMessageDialog(
                    getCurrentActivity() != null ? getCurrentActivity() : this,
                    getString(StringRes.ok_push_setting),
                    message,
                    getString(StringRes.i_ok),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    }
            );
            dialog.show();
        }
    }

    /**
     * Finishes every tracked activity with no exit animation; each one leaves activityStack later,
     * in its own onDestroy.
     */
    public static void finishAllActivities() {
        for (Activity activity : activityStack) {
            activity.finish();
            activity.overridePendingTransition(0, 0);
        }
    }

    /**
     * 타이머가 만료된 경우 로그인 확인과 푸시 이력 조회 수행
     */
    private void runStartupTasks() {

        if (!appSettings.isTimerExpired()) {
            return;
        }

        // Login is re-checked before push history is fetched, and autoLogin still requires an
        // earlier successful login.
        if (loginCallback != null) {
            autoLogin();
        }

        ShopApi.ResultCallback callback = pushHistoryCallback;
        if (callback != null) {
            fetchPushHistory(callback);
        }
    }

    /**
     * 로그인 요청
     */
    private void autoLogin() {
        // Repeats the expiry check from runStartupTasks, so calling this directly does nothing
        // until the timer has expired.
        if (appSettings.isTimerExpired()) {

            if (!appSettings.isLoginSucceeded()) {
                return;
            }

            // Set before login so that appSettings.login receives the check type instead of the
            // default "applogin".
            loginType = "logincheck";
            login(loginCallback);
        }
    }

    public static Activity getCurrentActivity() {

        // An empty stack gives null, and callers such as showSingleMessage then show nothing.
        if (activityStack.size() == 0) {
            return null;
        }
        return activityStack.get(activityStack.size() - 1);
    }

    public void openPushSettings() {
        Intent intent = new Intent(this, PushSettingActivity.class);
        // CLEAR_TOP with SINGLE_TOP reuses a settings screen already in the task instead of
        // stacking a second copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }

    public boolean showPendingMessages(final ArrayList<ActionEvent> messages) {
        // Precondition: messages is non-empty, because the first element is read unguarded. Only
        // that first entry picks the branch. For example, with [A with a title only, B with a
        // title and a URL], A is shown; OK removes A and calls back here, so B then appears as a
        // single dialog that opens the main URL plus B's path.
        ActionEvent ae = messages.get(0);
        String title = ae.getTitle();
        String landingUrl = ae.getLandingUrl();

        if (title != null && !title.isEmpty() && landingUrl != null && !landingUrl.isEmpty()) {
            // 타이틀이 존재하며 이동URL이 존재하는 경우 일회 노출
            showSingleMessage(title, appSettings.getMainUrl() + landingUrl);
        } else if (title != null && !title.isEmpty()) {
            // 타이틀만 존재하는 경우 단순노출 또는 순차노출
            showMessageSequence(messages, 0);
        } else {
            // 타이틀 없이 이동URL만 있는 경우 바로 이동
            onPushDismissed(appSettings.getMainUrl() + landingUrl);
        }
        return true;
    }

    /**
     * Schedules the launch intent through AlarmManager to fire 100 ms from now, then ends the
     * process so the alarm starts a fresh one. FLAG_ONE_SHOT lets the pending intent fire once,
     * and FLAG_IMMUTABLE is added from API level M up.
     */
    @SuppressLint("UnspecifiedImmutableFlag")
    public void restartApp() {
        Intent mStartActivity = getBaseContext().getPackageManager().getLaunchIntentForPackage(getBaseContext().getPackageName());
        mStartActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent mPendingIntent;
        //Android PendingIntent 관련 FLAG_IMMUTABLE Flagging 설정 필요
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mPendingIntent = PendingIntent.getActivity(this, 0, mStartActivity, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);;
        } else {
            mPendingIntent = PendingIntent.getActivity(this, 0, mStartActivity, PendingIntent.FLAG_ONE_SHOT);
        }
        AlarmManager mgr = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 100, mPendingIntent);
        // Exit does not return, so nothing after this point runs.
        Runtime.getRuntime().exit(0);
    }

    /**
     * Sends the stored login id and password. On success the caller's callback is handed to
     * appSettings.login instead of being called here; on error the loading dialog is dismissed
     * before the error is forwarded.
     */
    public void login(ShopApi.ResultCallback callback) {

        FormData.FormFields formFields = new FormData.FormFields();
        formFields.put("email", appSettings.getLoginId());
        formFields.put("password", appSettings.getLoginPw());


        AppComponent.getApi(appSettings).requestAuthSsl(
                "login.shop.example",
                formFields,
                new ShopApi.ResultCallback() {
                    @Override
                    public void onError(CommonErrorCode errorCode) {
                        AppHelper.getInstance().dismissLoadingDialog();
                        callback.onError(errorCode);
                    }

                    @Override
                    public void onSuccess(Object result) {
                        // loginType is read when the response arrives, not when the request was
                        // made.
                        appSettings.login((String) result, loginType, callback);
                    }
                }
        );
    }

    public void fetchPushHistory(ShopApi.ResultCallback callback) {

        int currentTime = Long.valueOf(AppHelper.getInstance().getCurrentTimeMillis()).intValue();
        int lastTime = appSettings.getMarkCount("/openapi/app/v2/pushhistory").intValue();

        // 마지막 조회 시각과의 차이가 180000 미만이면 조회하지 않음
        if (Math.abs(currentTime - lastTime) < 180000) {
            // Example: with lastTime 1000 and currentTime 150000 the difference is 149000, so
            // nothing is loaded; because of abs, a stored time later than now also skips the
            // fetch.
            return;
        }

        PushHistoryLoader loader = new PushHistoryLoader(this);
        // Load errors are dropped, so callback only hears of success, and the unread counter is
        // updated before callback runs.
        loader.load(new ShopApi.ResultCallback() {
            @Override
            public void onError(CommonErrorCode errorCode) {

            }

            @Override
            public void onSuccess(Object result) {
                applyPushCount(loader, (ArrayList<NewsItem>) result);
                callback.onSuccess(result);
            }
        }, appSettings.getShopNumber());
    }

    public void savePushSettings(final boolean showNotice) {
        FormData.PushSettings pushSettings = new FormData.PushSettings();
        // Each PushType maps to a "T" or "F" flag, and auto_login_flag is always sent as "F".
        pushSettings.put("push_flag", appSettings.isPushAccepted(PushType.manual) ? "T" : "F");
        pushSettings.put("push_auto_flag", appSettings.isPushAccepted(PushType.purchase) ? "T" : "F");
        pushSettings.put("push_auto_promotion_flag", appSettings.isPushAccepted(PushType.promotion) ? "T" : "F");
        pushSettings.put("auto_login_flag", "F");
        pushSettings.put("shop_no", appSettings.getShopNumber());

        // Errors are ignored; the notice dialog appears only after the server accepts the settings
        // and showNotice is true.
        sendPushSettings(pushSettings, new ShopApi.ResultCallback() {
            @Override
            public void onError(CommonErrorCode errorCode) {

            }

            @Override
            public void onSuccess(Object result) {
                if (showNotice) {
                    showPushNotice();
                }
            }
        });
    }

    /**
     * Target of clickListener; each subclass decides what its views do.
     */
    protected abstract void onClickView(View v);

    public void sendPushSettings(FormData.PushSettings pushSettings, final ShopApi.ResultCallback callback) {

        AppComponent.getApi(appSettings).setPushConfig(appSettings.getApiAddress(), pushSettings, new ShopApi.ResultCallback() {
            @Override
            public void onError(CommonErrorCode errorCode) {
                callback.onError(errorCode);
            }

            @Override
            public void onSuccess(Object result) {
                // RESULT_OK is set before the caller's callback runs, so a screen started for a
                // result reports success once the server accepts.
                setResult(RESULT_OK);
                callback.onSuccess(result);
            }
        });
    }

    /**
     * The system bar background flag must be added and translucent status cleared for
     * setStatusBarColor to take effect.
     */
    public void applyStatusBarColor(int color) {
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.setStatusBarColor(color);
    }

    /**
     * Does nothing if this activity is finishing or no activity is tracked, and in that case
     * onPushDismissed is never called; otherwise OK dismisses the dialog and passes landingUrl on.
     */
    public void showSingleMessage(String title, String landingUrl) {
        if (!isFinishing()) {
            AppHelper.getInstance().dismissDialog(dialog);
            if (getCurrentActivity() != null) {
                dialog = AppHelper.getInstance().createSingleButtonDialog(
                        getCurrentActivity(),
                        title,
                        getString(StringRes.i_ok),
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.dismiss();
                                onPushDismissed(landingUrl);
                            }
                        });
                dialog.show();
            }
        }
    }

    /**
     * Shows messages[index] on the top activity. OK removes that entry from the caller's own list.
     * While entries remain, the rest goes back through showPendingMessages, which picks the branch
     * again from the new first entry; an emptied list ends with onPushDismissed(null).
     */
    public void showMessageSequence(final ArrayList<ActionEvent> messages, final int index) {
        if (!isFinishing()) {
            AppHelper.getInstance().dismissDialog(dialog);

            if (getCurrentActivity() != null) {
                dialog = AppHelper.getInstance().createSingleButtonDialog(
                        getCurrentActivity(),
                        messages.get(index).getTitle(),
                        getString(StringRes.i_ok),
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.dismiss();
                                messages.remove(index);
                                if (messages.size() > 0) {
                                    showPendingMessages(messages);
                                } else {
                                    onPushDismissed(null);
                                }
                            }
                        });
                dialog.show();
            }
        }
    }

    /**
     * Attaches to the top tracked activity's content view and returns silently if there is none.
     */
    public void showSettingSnackbar() {
        if (getCurrentActivity() == null) {
            return;
        }
        View view = getCurrentActivity().findViewById(android.R.id.content);

        if (view == null) {
            return;
        }

        final Snackbar snackbar = Snackbar.make(view,
                AppHelper.getInstance().getLocalizedString(this, AppHelper.getInstance().getDefaultLocale().getLanguage(), StringRes.snackbar_text),
                Snackbar.LENGTH_LONG);
        // R here is the Material library's, so this id finds the snackbar's own message view,
        // which is then allowed up to five lines.
        TextView tv = snackbar.getView().findViewById(R.id.snackbar_text);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        tv.setMaxLines(5);
        snackbar.setAction(AppHelper.getInstance().getLocalizedString(this, AppHelper.getInstance().getDefaultLocale().getLanguage(), StringRes.snackbar_action), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                snackbar.dismiss();
                openPushSettings();
            }
        });
        snackbar.setActionTextColor(Color.parseColor("#4888F3"));
        snackbar.show();
    }


    /**
     * Loads appSettings, which most methods here read, so a subclass overriding init must keep
     * this call; the language is changed only when both codes are stored.
     */
    protected void init(){
        appSettings = AppComponent.getSettings(getApplicationContext());
        if(appSettings.getLanguageCode() != null && appSettings.getCountryCode() != null) {
            AppHelper.getInstance().changeLanguage(this, appSettings.getLanguageCode(), appSettings.getCountryCode());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if(!AppSettings.isTestMode()) {
            restartApp();
        } else {
            activityStack.add(this);
        }

        // These Build.MODEL substrings mark an emulator, and onResume then skips the startup tasks
        // and the timer stop.
        String model = Build.MODEL;
        if(model.contains("google_sdk") || model.contains("Emulator") || model.contains("Android SDK")) {
            isEmulator = true;
        }

        // Runs after super.onCreate and the emulator check; appSettings stays null until this
        // call.
        init();

    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Removed before super.onDestroy so getCurrentActivity no longer returns this activity,
        // and its dialog is dismissed so it does not outlive the window.
        activityStack.remove(this);
        AppHelper.getInstance().dismissDialog(dialog);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Starts the timer whose expiry the next onResume checks before re-login and the push
        // refresh.
        appSettings.startTimer();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // With no callback set, any permission result, whatever its request code, shows a denial
        // toast and closes every tracked activity.
        if (permissionCallback == null) {
            Toast.makeText(this, getString(StringRes.permission_denied), Toast.LENGTH_SHORT).show();
            BaseSessionActivity.finishAllActivities();
            return;
        }

        // Other request codes go to the superclass. For code 100 only the first grant result
        // counts, and an empty result array counts as denied.
        if (requestCode != 100) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        } else if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            permissionCallback.onPermissionResult(true);
        } else {
            permissionCallback.onPermissionResult(false);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The badge is cleared on every resume, emulator or not.
        AppHelper.getInstance().updateBadgeCount(0);
        if (isEmulator) {
            return;
        }


            // Must run before stopTimer, since both it and autoLogin read the expiry left by
            // onPause.
            runStartupTasks();
            appSettings.stopTimer();

    }

    /**
     * Empty hook that receives a landing URL, or null when a message sequence ends; subclasses
     * override it to act on the dismissal.
     */
    protected void onPushDismissed(String url) {

    }


    /**
     * getSession and getSettings return the same settings object.
     */
    public AppSettings getSession() {
        return appSettings;
    }

    public AppSettings getSettings() {
        return appSettings;
    }

    /**
     * The title bar in a screen's layout under root: the views tagged "title", "back" and "close"
     * (each screen gives its buttons the ids its click handler checks).
     */
    public void setupToolbar(View root, String title, boolean showBack, boolean showClose, View.OnClickListener listener) {
        TextView titleView = root.findViewWithTag("title");
        if (titleView != null) {
            titleView.setText(title);
        }
        showToolbarButton(root.findViewWithTag("back"), showBack, listener);
        showToolbarButton(root.findViewWithTag("close"), showClose, listener);
    }

    /**
     * Missing buttons are skipped; both buttons share one listener, which must tell them apart by
     * view.
     */
    private void showToolbarButton(View button, boolean show, View.OnClickListener listener) {
        if (button != null) {
            button.setVisibility(show ? View.VISIBLE : View.GONE);
            button.setOnClickListener(listener);
        }
    }

    /**
     * setupActionBar, initTitleBar and showTitleBar all delegate to setupToolbar; showTitleBar
     * uses this activity's content view as root.
     */
    public void setupActionBar(View root, String title, boolean showBack, boolean showClose, View.OnClickListener listener) {
        setupToolbar(root, title, showBack, showClose, listener);
    }

    public void initTitleBar(View root, String title, boolean showBack, boolean showClose, View.OnClickListener listener) {
        setupToolbar(root, title, showBack, showClose, listener);
    }

    public void showTitleBar(String title, boolean showBack, boolean showClose, View.OnClickListener listener) {
        setupToolbar(findViewById(android.R.id.content), title, showBack, showClose, listener);
    }

    public ShopApi.ResultCallback getPushHistoryCallback() {
        return pushHistoryCallback;
    }

    /**
     * Returns the shared list itself, so changes made through it affect every activity.
     */
    public static ArrayList<Activity> getActivityStack() {
        return activityStack;
    }

    public CouponDialog getDialog() {
        return dialog;
    }

    public ShopApi.ResultCallback getLoginCallback() {
        return loginCallback;
    }

    public ShopApi.ResultCallback getPendingCallback() {
        return pendingCallback;
    }

    public String getLoginType() {
        return loginType;
    }

    public void setDialog(CouponDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * The three permission setters write the same field, so the latest call replaces any earlier
     * callback.
     */
    public void setPermissionCallback(PermissionCallback callback) {
        this.permissionCallback = callback;
    }

    public void setDownloadPermissionCallback(PermissionCallback callback) {
        this.permissionCallback = callback;
    }

    public void setPermissionListener(PermissionCallback callback) {
        this.permissionCallback = callback;
    }

    public void setLoginType(String type) {
        this.loginType = type;
    }

    public void setPushHistoryCallback(ShopApi.ResultCallback callback) {
        this.pushHistoryCallback = callback;
    }

    public void setLoginCallback(ShopApi.ResultCallback callback) {
        this.loginCallback = callback;
    }

    public void setPendingCallback(ShopApi.ResultCallback callback) {
        this.pendingCallback = callback;
    }

    public boolean isEmulator() {
        return isEmulator;
    }

    /**
     * Darkens the pressed view's background, or an ImageView's drawable when it has no background,
     * and clears the filter on release or cancel. Returning false leaves the event to the view's
     * own click handling.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:{
                if (v.getBackground() != null){
                    v.getBackground().setColorFilter(Color.parseColor("#33000000"), PorterDuff.Mode.SRC_ATOP);	//Highlight
                    v.invalidate();
                }else if(v instanceof ImageView){
                    ((ImageView) v).getDrawable().setColorFilter(Color.parseColor("#33000000"), PorterDuff.Mode.SRC_ATOP);
                }
                break;
            }

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:{
                if (v.getBackground() != null){
                    v.getBackground().clearColorFilter();
                    v.invalidate();
                }else if (v instanceof ImageView){
                    ((ImageView) v).getDrawable().clearColorFilter();
                    v.invalidate();
                }
                break;
            }
        }
        return false;
    }
}
