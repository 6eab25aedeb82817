/*
 * Drives the splash screen from device checks through bootstrap, locale choice and login to the
 * hand-off to the main screen. start runs the device checks and either shows a Korean-language
 * notice or calls stop. stop then routes the launch intent directly if the app is running, or runs
 * the full chain: prepareStart, then handleDeviceStart, onDialogDismissed, requestStartDevice,
 * handleStartResponse and continueStartup. Login and session results arrive through the callbacks
 * that loadStartupData installs on the IntroActivity, which end in handleIntent. Fields startTime,
 * minSplashTime, currentShop and notificationId carry state between these steps, and every cast of
 * context assumes it is an IntroActivity.
 */
package com.garnotra.ec.intro;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.webkit.ValueCallback;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.util.Preconditions;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.garnotra.ec.application.Cafe24SharedManager;
import com.garnotra.ec.common.CommonErrorCode;
import com.garnotra.ec.utils.MyGlideModule;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Locale;

import app.api.ShopApi;
import app.base.BaseSessionActivity;
import component.AppComponent;
import app.helper.AppHelper;
import app.request.FormData;
import app.response.ResponseModels;
import navigation.IntentType;
import push.PushType;
import request.DeviceRequest;
import res.ResId;
import res.StringRes;
import app.settings.AppSettings;
import shop.LanguageItem;
import widget.LanguageNoticeView;

public class IntroPresenterImpl implements IntroPresenter {

    private IntroViewContract view;
    private static final String TAG = IntroActivity.class.getSimpleName();
    /**
     * Fallback delay in milliseconds that handleStartResponse returns when the server timeout is
     * outside the accepted range.
     */
    private final int splashDelay = 2000;
    /**
     * Minimum time handleIntent waits after startTime before dispatching; parseTimeout replaces it
     * with 0 for out-of-range timeouts, which removes the wait.
     */
    private long minSplashTime = splashDelay;

    /**
     * Uptime reference for the splash wait, set by setPermissionGranted or handleDeviceStart;
     * while it is 0 the gap in handleIntent is measured from boot.
     */
    private long startTime = 0;
    /**
     * Created with no looper argument, so it posts to the looper of the thread that constructs the
     * presenter.
     */
    private Handler handler = new Handler();

    private Context context;
    private AppSettings preferences;
    /**
     * Shop chosen by buildLocaleRequest and later read by checkSystemLocale, proceedToMain and
     * restartApp; null until buildLocaleRequest runs.
     */
    private LanguageItem currentShop;
    /**
     * Filled from the launch bundle by isFcmIntent and cancelled in handleIntentAction when the
     * intent is an FCM one.
     */
    private int notificationId;

    /**
     * Once set it stays true, so every later canProceed call skips the root, unknown-sources and
     * certificate checks.
     */
    private boolean emulator = false;

    /**
     * Registers itself with the view right away; checkNotNull throws a NullPointerException
     * carrying the given message when the view is null.
     */
    @SuppressLint("RestrictedApi")
    public IntroPresenterImpl(@NonNull Context context, AppSettings preferences, IntroViewContract introViewContract){
        this.context = context;
        this.preferences = preferences;
        this.view = Preconditions.checkNotNull(introViewContract, "introView cannot be null!");
        this.view.setPresenter(this);
    }

    @Override
    public void start(Bundle savedInstanceState) {
        view.loadImage();
        if(canProceed()) {
            boolean isNotice = showLanguageNotice();
            if (!isNotice) {
                stop();
            }
        }
    }

    /**
     * Downloads only when the splash URL differs from the one already recorded. Once the bitmap is
     * ready, it records the URL so the next start skips the load; the bitmap itself is not kept
     * here.
     */
    private void loadLogo(){
        if(!preferences.getSplashImageUrl().equals(preferences.getSplashUrl())){
            MyGlideModule.loadImage(context, preferences.getSplashUrl(), null, null, new CustomTarget<Bitmap>() {
                @Override
                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                    preferences.setSplashImageUrl(preferences.getSplashUrl());
                }
                @Override
                public void onLoadCleared(@Nullable Drawable placeholder) {
                }
            });
        }
    }

    /**
     * Order matters: the emulator check returns first, then root, unknown sources and certificate
     * checks each open their own view action and stop startup. A null model skips all of them.
     * Example: model "Android SDK built for x86" contains "Android SDK", so it returns true.
     */
    public boolean canProceed(){
        String model = Build.MODEL;
        if (model != null) {
            if (model.contains("google_sdk")|| model.contains("Emulator")||model.contains("Android SDK")) {
                emulator = true;
            }

            if(emulator)
                return true;

            if(isRooted()) {
                view.showCloseAppDialog();
                return false;
            }

            if(isDebugMode()) {
                view.openSecuritySettings();
                return false;
            }

            if(needsUpdate()) {
                view.finishView();
                return false;
            }
        }
        return true;
    }

    public long handleStartResponse(String timeout, String serviceStatus){
        minSplashTime = parseTimeout(timeout);
        try{
            // An exception from the image load is only logged, so a logo failure never blocks
            // startup.
            loadLogo();
        }catch(Exception e){
            Log.e(TAG, e.getMessage());
        }

        // Integer.parseInt throws NumberFormatException for a non-numeric status, and
        // Double.valueOf below does the same for the timeout.
        int versionCode = Integer.parseInt(serviceStatus);
        if(isValidStatus(versionCode)) {
            // "S" marks an update that may be skipped
            if (ensureLocaleSet() && !showCodeError(resolveUpdateMode(preferences.isServerVersionNewer(), !preferences.getVersionUpdateType().equals("S")))) {
                continueStartup();
            }
            // Uses the same range as parseTimeout but falls back to 2000 rather than 0. Example:
            // "1.5" gives 1500, while "6" or "0" gives 2000.
            double tempDouble = Double.valueOf(timeout);
            if(tempDouble>0 && tempDouble<6) {
                return (long)(tempDouble*1000);
            }else {
                return splashDelay;
            }
        }else {
            view.showErrorAndExit(context.getString(StringRes.bootstrap_error));
            return splashDelay;
        }

    }

    /**
     * Converts seconds to milliseconds only within the open interval (0, 6), truncating the
     * product. Example: "2.5" gives 2500, "0.0005" gives 0, and "7" gives 0, which makes
     * handleIntent dispatch without waiting.
     */
    private long parseTimeout(String timeout){
        double tempDouble = Double.valueOf(timeout);
        if(tempDouble>0 && tempDouble<6) {
            return (long)(tempDouble*1000);
        }else {
           return 0;
        }
    }

    /**
     * Only codes 6 and 7 are rejected; every other value counts as a valid status.
     */
    public boolean isValidStatus(int versionCode){
        return versionCode != 6 && versionCode != 7;
    }

    /**
     * Maps to the codes showCodeError reads: 0 for no update, 1 for a forced update, 2 for a
     * skippable one.
     */
    public int resolveUpdateMode(boolean isServerVersionNewer, boolean isForcedUpdate){
        if(isServerVersionNewer) {
            return isForcedUpdate ? 1 : 2;
        }else {
            return 0;
        }
    }

    /**
     * Picks the shop for the system language and country, falling back to the main shop. Expects
     * the multishop list to hold a match or a main shop, since currentShop is dereferenced. The
     * stored country goes through isSameCountry, so a stored "GB" is compared as "US".
     */
    public boolean checkSystemLocale(){
        Locale locale = new Locale(Resources.getSystem().getConfiguration().locale.getLanguage(),Resources.getSystem().getConfiguration().locale.getCountry());
        buildLocaleRequest(locale.getLanguage(), locale.getCountry());
        if(currentShop.getLanguage().equals(preferences.getLanguageCode()) && isSameCountry(currentShop.getCountry(), preferences.getCountryCode())) {
            preferences.applyShopInfo(currentShop);
            return true;
        }else {
            view.showConfirmDialog();
            return false;
        }
    }

    /**
     * Applies every shop matching the system locale, so the last match wins, and remembers the
     * last main shop. Language matching here is case-sensitive, unlike buildLocaleRequest.
     */
    public void applyDefaultLocale(Locale locale, ArrayList<LanguageItem> shopInfoLists){
        LanguageItem mainShopInfo = null;
        if(shopInfoLists!=null&&shopInfoLists.size()>0) {
            for (LanguageItem shopInfo : shopInfoLists) {
                if (shopInfo.getLanguage().equals(locale.getLanguage()) && isSameCountry(shopInfo.getCountry(),locale.getCountry()))
                    preferences.applyShopInfo(shopInfo);
                if (shopInfo.isMain())
                    mainShopInfo = shopInfo;
            }
        }

        // Falls back to the main shop only when the preferences still report no language code
        // after the loop.
        if(preferences.getLanguageCode()==null && mainShopInfo!=null) {
            preferences.applyShopInfo(mainShopInfo);
        }
    }

    /**
     * Maps a system "GB" to "US" before comparing. Example: ("US", "GB") gives true, while ("GB",
     * "GB") gives false. systemCountryCode must be non-null.
     */
    public boolean isSameCountry(String appCountryCode, String systemCountryCode){
        if(systemCountryCode.equals(Locale.UK.getCountry()))
            systemCountryCode = Locale.US.getCountry();
        return appCountryCode.equals(systemCountryCode);
    }

    @Override
    public LanguageItem buildLocaleRequest(String languageCode, String countryCode) {
        LanguageItem shopInfo;

        ArrayList<LanguageItem> shopInfoLists = preferences.getMultishopList();
        LanguageItem currentLocale = null;
        LanguageItem mainLocale = null;

        for(int i=0; i<shopInfoLists.size(); i++){
            shopInfo = shopInfoLists.get(i);
            if (shopInfo.getLanguage().equalsIgnoreCase(languageCode) && isSameCountry(shopInfo.getCountry(),countryCode))
                currentLocale = shopInfo;
            if(shopInfo.isMain())
                mainLocale = shopInfo;
        }

        if(currentLocale==null && mainLocale!=null)
            currentLocale = mainLocale;

        currentShop = currentLocale;
        return currentLocale;
    }

    @Override
    public void setPermissionGranted(boolean isGranted){
        preferences.setPushAccepted(PushType.all, isGranted);
        preferences.setPushSync(true);
        startTime = SystemClock.uptimeMillis();
    }

    @Override
    public void setRetryEnabled(boolean isOn){
        preferences.setAutoLogin(isOn);
    }

    /**
     * Removes the notification that launched the app, using the id taken from the FCM bundle.
     */
    public void cancelNotification(int notificationId){
        NotificationManager notificationManager =
                (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(notificationId);
    }

    /**
     * Builds the locale from the stored codes and shows the language change dialog when no shop
     * matches it exactly.
     */
    public boolean checkLocaleSetting(){
        // get current language
        Locale locale= new Locale(preferences.getLanguageCode(), preferences.getCountryCode());;

        if(!selectMatchingLocale(locale, preferences.getMultishopList()))
            view.showLanguageChangeDialog(locale);
        else
            return true;
        return false;
    }

    /**
     * Unlike buildLocaleRequest, the first match wins and applies immediately, and country must
     * match exactly with no GB-to-US mapping.
     */
    public boolean selectMatchingLocale(Locale locale, ArrayList<LanguageItem> shopInfoLists){
        LanguageItem shopInfo;

        for(int i=0; i<shopInfoLists.size(); i++){
            shopInfo = shopInfoLists.get(i);
            if (shopInfo.getLanguage().equalsIgnoreCase(locale.getLanguage()) && shopInfo.getCountry().equals(locale.getCountry())) {
                preferences.applyShopInfo(shopInfo);
                return true;
            }
        }

        return false;
    }

    @Override
    public void stop() {
        AppHelper.getInstance().updateBadgeCount(0);
        if (AppHelper.getInstance().isAppRunning(context)) {
            routeIntent();
        } else {
            goToMain();
        };
    }

    @Override
    public void onDialogDismissed(){
        Log.i(TAG, "startDevice()");
        if(!preferences.hasPushSetting())
            preferences.migratePushFlags();
        if(!preferences.isSqlcipherMigrated())
            new DeviceRequest(Cafe24SharedManager.getInstance()).build().send();

        view.showLoading();
        requestStartDevice();
    }

    @Override
    public void retryRequest() {
        preferences.resetSession();
        preferences.registerMarks(new String[]{"/openapi/app/v2/pushhistory"}, 0);
        ((IntroActivity)context).fetchPushHistory(((IntroActivity)context).getPushHistoryCallback());
        handleIntent(((IntroActivity)context).getIntent());
    }

    @Override
    public void handleIntent(Intent intent) {

        // Example: with minSplashTime 2000 and a gap of 500, the same intent is re-posted after
        // 1500 ms. On the rerun the gap is at least 2000, so it dispatches, unless the activity is
        // already finishing.
        long timeGap = SystemClock.uptimeMillis() - startTime;
        if(timeGap<minSplashTime){
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if(!((IntroActivity)context).isFinishing())
                        handleIntent(intent);
                }
            }, minSplashTime-timeGap);
        }else {
            // Both a plain launch and an intent whose action could not be performed end in the
            // default launch intent and finish the splash.
            IntentType intentType = resolveIntentType(intent);
            if (intentType != IntentType.NOBUNDLE) {
                if (!handleIntentAction(intentType)) {
                    context.startActivity(createLaunchIntent());
                    ((IntroActivity) context).finish();
                }
            } else {
                context.startActivity(createLaunchIntent());
                ((IntroActivity) context).finish();
            }
        }
    }

    /**
     * Uses the package name as the intent action. SINGLE_TOP with REORDER_TO_FRONT brings an
     * existing instance forward instead of stacking a new one. Returns null when the package
     * lookup throws.
     */
    public Intent createLaunchIntent(){
        Intent intent = null;
        try {
            intent = new Intent(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).packageName);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "Uncaught exception", e);
        }
        return intent;
    }

    /**
     * Returns true whenever a dialog is shown, which keeps handleStartResponse from calling
     * continueStartup. Mode 2 is suppressed once the update popup flag is set.
     */
    public boolean showCodeError(int customMode){
        if(customMode==1) {
            view.showErrorDialog(context.getString(StringRes.https_problem_alert), 1);
            return true;
        }else if(customMode==2 && !preferences.isUpdatePopupFlag()){
            view.showErrorDialog(context.getString(StringRes.update_popup_message), 2);
            return true;
        }else
            return false;
    }

    public boolean ensureLocaleSet(){
        // multi shop check
        if(preferences.getMultishopList()==null || preferences.getMultishopList().size()==0){
            return true;
        }else {
            // With no stored language, the system locale picks the shop. Otherwise the stored
            // locale must match exactly when multishop is enabled, or is compared with the system
            // locale when it is not.
            if (preferences.getLanguageCode()==null) {
                applyDefaultLocale(Resources.getSystem().getConfiguration().locale, preferences.getMultishopList());
                return true;
            } else {
                if (preferences.isMultishopEnabled())
                    return checkLocaleSetting();
                else
                    return checkSystemLocale();
            }
        }
    }

    /**
     * @return return true if FCM intent, and set notificationID
     */
    public boolean isFcmIntent(Bundle bundle){
        // Counts as FCM only when the caller is "FCM" and shop_no equals the stored shop number.
        boolean isFcm = false;
        if(bundle!=null) {
            String caller = bundle.getString("CALL_TO_FROM");
            String shopNo = bundle.getString("shop_no");
            isFcm = caller != null && caller.equals("FCM") && preferences.getShopNumber() != null && preferences.getShopNumber().equals(shopNo);
            try {
                // Read whatever the caller is. A missing key unboxes null and a non-integer value
                // fails the cast; both exceptions are swallowed and leave the previous id in
                // place.
                notificationId = (int) bundle.get("notificationID");
            } catch (Exception e) { }
        }
        return isFcm;
    }

    /**
     * True only when the caller extra is exactly "login_action_event"; a null bundle gives false.
     */
    public boolean isLoginActionIntent(Bundle bundle){
        boolean isLoginAction = false;
        if(bundle!=null) {
            String caller = bundle.getString("CALL_TO_FROM");
            isLoginAction = caller != null && caller.equals("login_action_event");
        }
        return isLoginAction;
    }

    public IntentType resolveIntentType(Intent intent){
        // Priority is FCM, then any data URI, then a login action event; both extras checks accept
        // a null bundle.
        if(isFcmIntent(intent.getExtras()))
            return IntentType.FCM;
        else if(hasSchemeUri(intent.getData()))
            return IntentType.SCHEME;
        else if(isLoginActionIntent(intent.getExtras()))
            return IntentType.LOGIN_ACTION_EVENT;
        else
            return IntentType.NOBUNDLE;
    }


    /**
     * canProceed sends the user to security settings when this returns true.
     */
    public boolean isDebugMode(){
        if(AppHelper.getInstance().isUnknownSourcesEnabled(context))
            return true;
        else
            return false;
    }

    public boolean isRooted(){
        if(AppHelper.getInstance().isRooted())
            return true;
        else
            return false;
    }

    @Override
    public String getImageUrl() {
        return preferences.getSplashImageUrl();
    }

    public boolean needsUpdate(){
        if(AppHelper.getInstance().isCertificateInvalid(context))
            return true;
        else
            return false;
    }

    /**
     * Fills main URL and API address from string resources when blank and enables cookies. It
     * registers path marks, for example mall id "m" gives "/api/1.0/m/app-settings", then clears
     * session cookies asynchronously, ignoring the result.
     */
    public void initWebSettings(){
        if(AppHelper.getInstance().isNullOrEmpty(preferences.getMainUrl())){
            preferences.setMainUrl(context.getString(StringRes.main_url));
        }
        if(AppHelper.getInstance().isNullOrEmpty(preferences.getApiAddress())){
            preferences.setApiAddress(context.getString(StringRes.api_address));
        }

        preferences.getCookieManager().setAcceptCookie(true);

        preferences.registerMarks(new String[]{String.format("/api/%1$s/%2$s/app-settings", "1.0", preferences.getMallId()), "/openapi/app/v2/snsconfig", "/openapi/app/v2/pushhistory"}, 0);


        preferences.getCookieManager().removeSessionCookies(new ValueCallback<Boolean>() {
                @Override
                public void onReceiveValue(Boolean value) {}
                });
    }

    /**
     * Web settings are prepared before the network check, so they are set even when the server
     * error dialog follows.
     */
    public void prepareStart(){
        initWebSettings();

        if(checkSettingsReady()) {
            handleDeviceStart(preferences.isFirstAction());
        }
    }

    public boolean checkSettingsReady(){
        if(preferences.isNetworkAvailable()) {
            return true;
        }else{
            view.showServerErrorDialog();
            return false;
        }
    }

    /**
     * On first launch the permission dialog defers both the timer, via setPermissionGranted, and
     * the next step. Otherwise the timer starts and the bootstrap chain runs at once.
     */
    public void handleDeviceStart(boolean isFirstAction){
        if(isFirstAction) {
            view.showPermissionDialog();
        }else {
            startTime = SystemClock.uptimeMillis();
            onDialogDismissed();
        }
    }

    public boolean showLanguageNotice(){
        // Shown only on the first permission popup with a Korean system language. The view
        // implementation must be a RelativeLayout for the cast below.
        if(preferences.isFirstPermissionPopup()&&Resources.getSystem().getConfiguration().locale.getLanguage().equals(Locale.KOREA.getLanguage())){
            //show LanguageNotice Dialog
            final LanguageNoticeView noticeView = new LanguageNoticeView(context);
            final RelativeLayout container = (RelativeLayout)((RelativeLayout)view).findViewById(ResId.container);
            // Adding at the current child count places the notice last, so it is drawn above the
            // other children.
            container.addView(noticeView, container.getChildCount());
            final View.OnClickListener onClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    container.removeView(noticeView);
                    noticeView.dismiss();
                    // stop is posted 10 ms later rather than called directly, so it runs after the
                    // click handling returns.
                    new Handler().postDelayed(new Runnable(){public void run(){
                        stop();
                    }},10);
                }
            };
            container.findViewById(ResId.locale_notice_ok).setOnClickListener(onClickListener);
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void proceedToMain(){
        AppHelper.getInstance().showLoadingDialog(context);

        FormData.PushSettings settings = new FormData.PushSettings();
        settings.put("member_id", "");
        settings.put("push_flag", preferences.isPushAccepted(PushType.manual)?"T":"F");
        settings.put("push_auto_flag", preferences.isPushAccepted(PushType.purchase)?"T":"F");
        settings.put("push_auto_promotion_flag", preferences.isPushAccepted(PushType.promotion)?"T":"F");
        settings.put("auto_login_flag", "F");
        settings.put("shop_no", currentShop.getShopNo());

        ((IntroActivity) context).sendPushSettings(settings, new ShopApi.ResultCallback() {
            @Override
            public void onError(CommonErrorCode error) {
                AppHelper.getInstance().dismissLoadingDialog();
                preferences.setPushSync(false);
                view.showFatalErrorDialog();
            }

            @Override
            public void onSuccess(Object result) {
                AppHelper.getInstance().dismissLoadingDialog();
                restartApp();
            }
        });
    }

    /**
     * Applies the chosen shop, closes every session activity and relaunches the intro flagged with
     * MULTISHOP_RESTART.
     */
    public void restartApp(){
        preferences.applyShopInfo(currentShop);
        BaseSessionActivity.finishAllActivities();
        Intent intent = new Intent(context, IntroActivity.class);
        intent.putExtra("MULTISHOP_RESTART", true);
        context.startActivity(intent);
    }

    public boolean hasRequiredInfo(String id, String pw, Boolean auto){
        // True only when auto is true and both credentials are non-null; empty strings still
        // count. auto must be non-null, since unboxing null throws.
        return (!auto || id == null || pw == null) ? false : true;
    }

    @Override
    public void continueStartup() {
        if(hasRequiredInfo(preferences.getLoginId(), preferences.getLoginPw(), preferences.isAutoLogin())) {
            performAutoLogin();
        }else {
            preferences.reloadSession(((IntroActivity) context).getPendingCallback());
        }
    }

    public void performAutoLogin() {
        ((IntroActivity) context).setLoginType("autologin");
        ((IntroActivity) context).login(((IntroActivity) context).getLoginCallback());
    }

    /**
     * Any non-null data URI counts; the scheme itself is not inspected.
     */
    public boolean hasSchemeUri(Uri uri){
        return uri!=null ? true : false;
    }

    public void loadStartupData(){

        ((IntroActivity)context).setLoginCallback(new ShopApi.ResultCallback() {
            @Override
            public void onError(CommonErrorCode error) {
                // Errors from other login types always offer a retry. For "logincheck" and
                // "autologin", only error code 200 does; any other code shows the invalid mall
                // message.
                if (!((IntroActivity) context).getLoginType().equals("logincheck") && !((IntroActivity) context).getLoginType().equals("autologin")) {
                    view.showRetryDialog(error.getErrorDesc());
                } else if (error.getErrorCode() == 200) {
                    view.showRetryDialog(error.getErrorDesc());
                } else {
                    view.showUpdateDialog(context.getString(StringRes.invalid_mall_error));
                }
            }

            @Override
            public void onSuccess(Object result) {
                preferences.registerMarks(new String[]{"/openapi/app/v2/pushhistory"}, 0);
                ((IntroActivity) context).fetchPushHistory(((IntroActivity) context).getPushHistoryCallback());

                if(result!=null){
                    ArrayList<ResponseModels.LoginResult.ActionEvent> actionEvents = ((ResponseModels.LoginResult) result).getActionEvents();
                    if(actionEvents!=null&&actionEvents.size()>0){
                        // An existing caller such as "FCM" is kept, and resolveIntentType checks
                        // FCM before login actions anyway.
                        String caller = ((IntroActivity) context).getIntent().getStringExtra("CALL_TO_FROM");
                        if(caller==null || caller.isEmpty())
                            ((IntroActivity) context).getIntent().putExtra("CALL_TO_FROM", "login_action_event");
                        ((IntroActivity) context).getIntent().putExtra("LOGIN_ACTION_EVENTS_LIST", actionEvents);
                    }
                }

                handleIntent(((IntroActivity) context).getIntent());
            }
        });
        ((IntroActivity)context).setPendingCallback(new ShopApi.ResultCallback(){
            @Override
            public void onError(CommonErrorCode error) {
                preferences.registerMarks(new String[]{"/openapi/app/v2/pushhistory"}, 0);
                ((IntroActivity) context).fetchPushHistory(((IntroActivity) context).getPushHistoryCallback());
                handleIntent(((IntroActivity) context).getIntent());
            }

            @Override
            public void onSuccess(Object result) {
                preferences.registerMarks(new String[]{"/openapi/app/v2/pushhistory"}, 0);
                ((IntroActivity) context).fetchPushHistory(((IntroActivity) context).getPushHistoryCallback());
                handleIntent(((IntroActivity) context).getIntent());
            }
        });
    }

    public void finishOtherActivities(){
        //handle other activity leftovers
        if(BaseSessionActivity.getActivityStack().size()>2){
            for(Activity activity : BaseSessionActivity.getActivityStack()) {
                if (!activity.getClass().getSimpleName().equals("MainActivity"))
                    activity.finish();
            }
        }
    }

    /**
     * Used when the app is already running, so no bootstrap or splash wait happens before
     * dispatch.
     */
    public void routeIntent(){
        finishOtherActivities();
        IntentType intentType = resolveIntentType(((IntroActivity) context).getIntent());
        if(intentType!=IntentType.NOBUNDLE){
            if(!handleIntentAction(intentType))
                goToMain();
        }else
            goToMain();
    }

    public boolean handleIntentAction(IntentType intentType){
        Boolean performed = false;
        Intent mainActivity = createLaunchIntent();
        switch (intentType){
            case FCM:
                // The FCM case cancels the notification when an id was read, then continues into
                // copying all launch extras.
                if(notificationId!=0){
                    cancelNotification(notificationId);
                }
                // falls through
            case LOGIN_ACTION_EVENT:
                mainActivity.putExtras(((IntroActivity) context).getIntent().getExtras());
                performed = true;
                break;
            case SCHEME:
                // A scheme launch passes the data URI as a string under "URI" with the caller set
                // to "SCHEME". NOBUNDLE matches no case and returns false.
                Uri uri = ((IntroActivity) context).getIntent().getData();
                if(uri!=null) {
                    mainActivity.putExtra("CALL_TO_FROM", "SCHEME");
                    mainActivity.putExtra("URI", uri.toString());
                    performed = true;
                }
                break;
        }

        if(performed) {
            context.startActivity(mainActivity);
            ((IntroActivity)context).finish();
        }

        return performed;

    }

    public void goToMain(){
        registerTokenAndPrepareStart();
    }

    public void registerTokenAndPrepareStart(){
        // The push token is registered only while no hashed device id is stored.
        if(preferences.getHashedImei()==null)
            Cafe24SharedManager.getInstance().registerPushToken();

        prepareStart();
    }

    /**
     * Replaces the push history callback with one that ignores both outcomes, so later fetches
     * have no effect on the flow.
     */
    public void resetResultCallback(){
        ((IntroActivity) context).setPushHistoryCallback(new ShopApi.ResultCallback() {
            @Override
            public void onError(CommonErrorCode error) {}

            @Override
            public void onSuccess(Object result) {}
        });
    }

    public void requestStartDevice(){
        AppComponent.getShopApi(preferences).fetchBootstrap(preferences.getAppStoreDomain(), new ShopApi.ResultCallback() {
            @Override
            public void onError(CommonErrorCode code) {
                Log.i(TAG, "mtStartDeviceResponse - onErrorResponse code :  "+code.getErrorCode());
                String message = "";
                // HTTP 503 shows the local store-unavailable message; any other error shows the
                // server's description. Both end the app through the view.
                if (code.getErrorCode() == HttpURLConnection.HTTP_UNAVAILABLE) {
                    message= context.getString(StringRes.message_store_service_not_available);
                } else {
                    message= code.getErrorDesc();
                }

                view.showMessageAndExit(message);
            }

            @Override
            public void onSuccess(Object result) {
                Log.i(TAG, "startDevice onResponse :" + String.valueOf(result.getClass()));
                view.hideLoading();
                // The bootstrap result must be a SimpleResult carrying "timeout" and
                // "service_status" strings, which handleStartResponse parses.
                ResponseModels.SimpleResult simpleResult = (ResponseModels.SimpleResult) result;
                String timeout = simpleResult.get("timeout");
                String serviceStatus = simpleResult.get("service_status");
                handleStartResponse(timeout, serviceStatus);
            }
        });
    }

}
