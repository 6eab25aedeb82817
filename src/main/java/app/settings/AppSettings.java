/*
 * Holds the app's process-wide settings in a lazily created singleton. Most values are cached in
 * fields and persisted to the "DefaultSetting" SharedPreferences, with a synchronous commit after
 * each write. init must run before nearly every getter and setter, because they use the prefs and
 * the shared editor it creates. Server configuration arrives through applyAppInfo and
 * applyShopInfo, and login and logout go through the ShopApi built in init. A successful login
 * chains into the install-coupon and then push-coupon requests, whose callbacks are sibling
 * classes that retry once each through package-private flags here.
 */
package app.settings;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.webkit.CookieManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.api.ShopApi;
import analytics.DeepLinkTracker;
import app.helper.AESCipher;
import app.helper.AppHelper;
import app.helper.ListSerializer;
import app.homepage.model.Homepage;
import shop.LanguageItem;
import app.tabmenu.theme.TabItem;
import app.popup.PopupInfo;
import push.PushType;
import app.request.FormData;
import app.request.PushTokenRequest;
import res.StringRes;
import app.token.TokenManager;

import com.garnotra.ec.application.Cafe24SharedManager;
import com.garnotra.ec.common.CommonErrorCode;

import component.AppComponent;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.response.ResponseModels;
import ui.style.StyleConfig;

/**
 * Final, so it cannot be subclassed. The shared object comes from getInstance, but the public
 * constructor can still create separate instances, each needing its own init.
 */
public final class AppSettings {
    private static final String TAG = "a";
    /**
     * Static and in memory only, so every instance shares it and it falls back to false when the
     * process restarts.
     */
    private static       boolean testMode;

    private Context  context;
    private Timer    timer;
    private TimerTask timerTask;
    /**
     * In-memory count that starts at 0 and is never persisted, so it resets with the process.
     */
    private int counter;
    /**
     * Set to true by the TimerTask on the Timer's own thread one minute after startTimer, and
     * cleared again by stopTimer.
     */
    private boolean timerExpired;
    private boolean firstAction;
    /**
     * Boxed so that null means not yet read: the first isBottomMenuDisplayed call loads it from
     * prefs and later calls reuse the cached value. The same pattern applies to
     * bottomMenuAutoHidden below.
     */
    private Boolean bottomMenuDisplayed;
    private Boolean bottomMenuAutoHidden;
    private boolean bottomMenuAutoHiddenSet;
    private boolean idSaveSet;
    private boolean isUsed;
    private boolean scrollTransparent;
    private boolean multishopEnabled;
    private boolean popupShown;

    private String  shopName;
    private String  appVersion;
    private String  serverVersion;
    private String  updateType;
    private String  mallId;
    private String  loginId;
    private String  provider;
    private String  groupNo;
    private String  loginPw;
    private String  mainUrl;
    private String  apiAddress;
    private String  shopNumber;
    private String  pushToken;
    private String  userAgent;
    private String  hashedImei;
    private String  appName;
    private String  extraUrl;
    private String  bottomMenuType;
    private String  bottomMenuStyleCode;
    private String  bottomMenuBackground;
    private String  loginButton;

    private String statusBarBackgroundColor;
    private String statusBarTextColor;
    private String splashUrl;

    private ConnectivityManager connectivityManager;

    /**
     * Package-private so InstallCouponRetry can set it. Once true, a further install coupon
     * failure moves on to the push check instead of retrying. Nothing in this class resets it, so
     * at most one retry happens per instance.
     */
    boolean installCouponRetried = false;
    boolean pushCouponRetried    = false;
    /**
     * Holds whatever the last setPushAccepted or isPushAccepted call wrote or read, for whichever
     * push type, so it only means something right after one of those calls.
     */
    private boolean pushAccepted;
    /**
     * Result of the last isServerVersionNewer call that got past both parses.
     */
    private boolean serverNewer;
    private boolean autoLogin;
    private boolean loginSucceeded;

    /**
     * In-memory per-key counts filled by registerMarks; they are not persisted.
     */
    private HashMap<String, Integer>       markCounts = new HashMap<>();
    private CookieManager                  cookieManager;
    /**
     * The single editor obtained in init and reused by every write in this class. init treats a
     * non-null editor together with non-null prefs as already initialized.
     */
    private SharedPreferences.Editor       editor;
    private SharedPreferences              prefs;
    private ShopApi                        api;
    /**
     * Created lazily by encryptValue or sendTokenRequest. flush needs one of those two to have run
     * first.
     */
    private TokenManager                   cafeManager;
    private PopupInfo                      benefitInfo;
    /**
     * Exposed through getLocaleReceiver; this class never registers it itself.
     */
    private BroadcastReceiver              localeReceiver;
    private ArrayList<TabItem>             bottomMenuItems;
    private ArrayList<LanguageItem>        multishopList;
    private StyleConfig                    config;
    /**
     * Starts as an empty Homepage from the constructor and is replaced by applyAppInfo only when
     * the response carries one.
     */
    private @NonNull app.homepage.model.Homepage adConfig;

    /**
     * Set on the first getInstance call and then reused for the life of the process.
     */
    private static AppSettings instance = null;

    public static AppSettings getInstance() {
        // Creates the object only on the first call. The returned instance still needs
        // init(context) before its prefs-backed methods work.
        if (instance == null) {
            instance = new AppSettings();
        }
        return instance;
    }

    public static AppSettings getInstance(Context context) {
        // The context argument is ignored; callers must still call init(context) separately.
        return getInstance();
    }

    public AppSettings() {
        // Built once per instance. On each broadcast it reapplies the stored language and country
        // through AppHelper, and does nothing until setLocale has stored both codes.
        localeReceiver = new BroadcastReceiver() {
            @Override public void onReceive(Context context, Intent intent) {
                @Nullable String languageCode = AppSettings.this.getLanguageCode();
                @Nullable String countryCode = AppSettings.this.getCountryCode();
                if (languageCode != null && countryCode != null) {
                    AppHelper.getInstance()
                             .changeLanguage(context, languageCode, AppSettings.this.getCountryCode());
                }
            }
        };
        // Defaults set here mean getConfig and getAdConfig return objects even before any server
        // response has been applied.
        config = new StyleConfig();
        adConfig = new app.homepage.model.Homepage();
    }

    /**
     * 설정값 객체의 데이터 형식 (Boolean,Integer,String,Float,Long,Set<String>,HashMap<String,Boolean>only)
     */
    public enum ValueType {
        /**
         * getValue uses these constants to pick the SharedPreferences getter and its default. MAP
         * is persisted as a JSON object string of booleans.
         */
        BOOLEAN(0), INT(1), STRING(2), FLOAT(3), LONG(4), SET(5), MAP(6);
        private int code;

        ValueType(int i) {
            this.code = i;
        }
    }

    /**
     * 테스트 모드 설정하기
     *
     * @param v 값
     */
    public static void setTestMode(boolean v) {
        AppSettings.testMode = v;
    }

    /**
     * 테스트 모드 여부
     *
     * @return 테스트 모드
     */
    public static boolean isTestMode() {
        return AppSettings.testMode;
    }

    /**
     * Application의 Label값을 가져오기.
     *
     * @return String Label값
     */
    public static String getAppLabel() {
        // Static and independent of init: the label is read from the shared application object's
        // resources, not from the context given to init.
        Resources resources = Cafe24SharedManager.getInstance().getResources();
        return resources.getString(StringRes.appLabel);
    }

    public void init(Context context) {
        // Runs only once. If prefs and the editor already exist, a later call with another context
        // is ignored, so the first context stays in use for resources and package info.
        if (this.prefs != null && this.getEditor() != null) {
            return;
        }

        this.context = context;
        final String sharedPreferencesName = "DefaultSetting";
        // Mode 0 is Context.MODE_PRIVATE.
        this.prefs = context.getSharedPreferences(sharedPreferencesName, 0);
        this.setEditor(prefs.edit());
        // Reads auto login with a default of true into the field. isAutoLogin later rereads the
        // same key with a default of false.
        autoLogin = prefs.getBoolean("is_auto_login_set", true);
        // Built only after prefs exist. login, reloadSession and both coupon requests use this
        // api.
        this.api = AppComponent.getShopApi(this);
    }

    /**
     * Marks a benefit flag as done, but only for keys that already exist in prefs, which
     * setBenefitMileage creates as false. Unknown names are skipped, although the editor is still
     * committed.
     */
    private void markPresentFlag(String present) {

        if (present != null) {

            SharedPreferences.Editor editor = this.getEditor();

            if (prefs.contains(present)) {
                editor.putBoolean(present, true);
            }

            editor.commit();

        }

    }

    /**
     * Returns null unless setLocale has stored both codes. For example, "ko" and "KR" give the
     * locale ko_KR.
     */
    public Locale getLocale() {
        @Nullable String language = prefs.getString("language_code", null);
        @Nullable String country = prefs.getString("country_code", null);
        Locale result = null;
        if (language != null && country != null) {
            result = new Locale(language, country);
        }
        return result;
    }

    @Nullable
    public String getLanguageCode() {
        return prefs.getString("language_code", null);
    }

    @Nullable
    public String getCountryCode() {
        return prefs.getString("country_code", null);
    }

    /**
     * Only stores the codes. Applying them to resources is left to callers such as applyShopInfo
     * and the locale receiver.
     */
    public void setLocale(String languageCode, String countryCode) {
        SharedPreferences.Editor editor = this.getEditor();
        editor.putString("language_code", languageCode);
        editor.putString("country_code", countryCode);

        editor.commit();
    }

    public void setLocaleInfo(String languageCode, String countryCode) {
        setLocale(languageCode, countryCode);
    }

    /**
     * 공지창 No값 저장
     *
     * @param v 값
     */
    public void setPopupNo(String v) {
        SharedPreferences.Editor editor = this.getEditor();
        editor.putString("popup_no", v);
        editor.commit();
    }

    /**
     * 공지창 No값 가져오기
     *
     * @return 공지창 No값
     */
    public String getPopupNo() {
        return prefs.getString("popup_no", "");
    }

    /**
     * 공지창 사용여부 저장
     *
     * @param v 값
     */
    public void setPopupShowDone(boolean v) {
        SharedPreferences.Editor editor = this.getEditor();
        editor.putBoolean("popup_show_done", v);
        editor.commit();
    }

    /**
     * 공지창 사용여부 가져오기
     *
     * @return 사용여부
     */
    public boolean isPopupShowDone() {
        return prefs.getBoolean("popup_show_done", false);
    }

    /**
     * 공지창 재알림 시간 설정값 저장
     *
     * @param v 값
     */
    public void setPopupShowTime(String v) {
        SharedPreferences.Editor editor = this.getEditor();
        editor.putString("popup_show_time", v);
        editor.commit();
    }

    /**
     * 공지창 재알림 설정값의 마지막 저장시간 가져오기
     *
     * @return 시간값
     * @throws ParseException String을 날짜로 변환에서 발생할 수 있는 Exception
     */
    public Date getPopupShowTime() throws ParseException {
        // Before any setPopupShowTime call the stored value is empty, and parse then throws
        // ParseException. Stored text must follow the yyyy-MM-dd HH:mm:ss pattern, and it is read
        // with the device default locale.
        String showTime = prefs.getString("popup_show_time", "");
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        return dateFormat.parse(showTime);
    }

    /**
     * 다국어 설정값 적용하기
     *
     * @param selLang 언어 항목
     */
    public void applyShopInfo(LanguageItem selLang) {
        setLocale(selLang.getLanguageCode(), selLang.getCountryCode());
        AppHelper.getInstance().changeLanguage(context, selLang.getLanguageCode(), selLang.getCountryCode());
        setMainUrl("https://" + selLang.getDomain());

        setShopNumber(selLang.getShopNumber());
        setShopProtocol(selLang.isShopProtocol());
        setApiAddress(selLang.getDomain());
        setShopCurrency(selLang.getCurrency());
    }

    /**
     * 온라인 로그인 공통 메소드
     *
     * @param authssl 로그인 세션값
     * @param type    로그인 요청 타입
     * @param cb      응답 결과
     */
    public void login(final String authssl, final String type, final ShopApi.ResultCallback cb) {
        final String loginUrl = this.getApiAddress();
        FormData.FormFields params = new FormData.FormFields();
        params.put("authssl", authssl);
        // The type "logincheckweb" is sent as request_mode "applogin"; every other type is sent
        // unchanged. The request goes to the stored API address.
        if (type.equals("logincheckweb")) {
            params.put("request_mode", "applogin");
        } else {
            params.put("request_mode", type);
        }
        api.login(loginUrl, params, new ShopApi.ResultCallback() {
            @Override
            public void onSuccess(Object result) {
                // Set before the caller's callback runs, so cb.onSuccess already sees
                // isLoginSucceeded as true. Provider and group number are only overwritten by
                // non-empty values, so earlier values survive a response that omits them.
                setLoginSucceeded(true);
                ResponseModels.SimpleResult rs = (ResponseModels.SimpleResult) result;
                String val = rs.get("provider");
                if (val != null && val.length() > 0) {
                    setProvider(val);
                }
                String groupNo = rs.get("group_no");
                if (groupNo != null && groupNo.length() > 0) {
                    setGroupNo(groupNo);
                }
                // The caller is notified first. The coupon chain, benefit marking and login
                // tracking all run after cb.onSuccess returns.
                cb.onSuccess(result);
                // Only a plain "logincheck" skips the coupon chain; every other type starts it,
                // "logincheckweb" included.
                if (!"logincheck".equals(type)) {
                    checkInstallCoupon();
                }
                // A comma-separated list: for example "a,b" marks a and b as done, provided
                // setBenefitMileage created those keys.
                String benifitMileage = rs.get("benefit_mileage");
                if (benifitMileage != null && benifitMileage.length() > 0) {
                    markBenefitFlags(benifitMileage);
                }

                // Web login checks are not tracked. Other types send a login event only if the
                // tracker instance already exists, using provider "native" when none came back.
                // Any exception here is only printed, because success has already been reported to
                // the caller.
                if (!type.equals("logincheckweb")) {
                    try {
                        if (DeepLinkTracker.peekInstance() != null) {
                            JSONObject loginDT = new JSONObject();
                            if (AppHelper.getInstance().isNullOrEmpty(AppSettings.this.getProvider())) {
                                loginDT.put("provider", "native");
                            } else {
                                loginDT.put("provider", AppSettings.this.getProvider());
                            }
                            DeepLinkTracker.getInstance().trackEventWithJson("login", loginDT.toString());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(CommonErrorCode error) {
                // Only the flag changes on failure; provider, group and stored credentials stay as
                // they were.
                setLoginSucceeded(false);
                cb.onError(error);
            }
        });
    }

    public void resetSession() {
        setLoginSucceeded(false);
        // setAutoLogin(false) re-saves the current id and password before clearCachedFields runs.
        // This removes the stored password, and removes the stored id unless ID saving is on, in
        // which case the still-cached id is rewritten encrypted.
        setAutoLogin(false);
        clearCachedFields();
        setInstallBenefitReceived(false);
        setPushBenefitReceived(false);
        // Resets only flags that are named in the stored benefit set and already exist. The set
        // itself is kept for the next login.
        clearBenefitFlags(getBenefitMileageSet());

        ArrayList<String> emptyList = new ArrayList<>();
        // An empty list makes putStringList store null, which removes the key.
        putStringList("key_push_mileage_request_flag", emptyList);
    }

    public void clearLoginState() {
        resetSession();
    }


    public void reloadSession(final ShopApi.ResultCallback resultCallback) {
        // Local session state is cleared only after the server confirms logout. On failure nothing
        // local changes and the error is passed on.
        api.logout(this.getApiAddress(), new ShopApi.ResultCallback() {
            @Override
            public void onSuccess(Object result) {
                resetSession();
                resultCallback.onSuccess(result);
            }

            @Override
            public void onFailure(CommonErrorCode error) {
                resultCallback.onError(error);
            }
        });
    }


    /**
     * Clears memory only. mall_id and any saved credentials stay in prefs, so getMallId and the
     * credential getters reload them on their next call, while provider and group number stay null
     * until a new login.
     */
    public void clearCachedFields() {
        mallId = null;
        loginId = null;
        loginPw = null;
        provider = null;
        groupNo = null;
    }

    public void setBenefitMileage(Set<String> flags) {

        // Stores the whole flag set and adds a false boolean for each flag not yet present. Flags
        // already stored keep their value, so a flag marked done stays done across responses. A
        // null set changes nothing.
        if (flags != null) {

            SharedPreferences.Editor editor = this.getEditor();

            editor.putStringSet("is_app_benefit_mileage", flags);

            for (String flag : flags) {
                if (!prefs.contains(flag)) {
                    editor.putBoolean(flag, false);
                }
            }

            editor.commit();

        }
    }

    public Set<String> getBenefitMileageSet() {
        // Returns a new empty set when nothing is stored. SharedPreferences forbids modifying a
        // returned set in place.
        return prefs.getStringSet("is_app_benefit_mileage", new HashSet<String>());
    }

    public void clearBenefitFlags(Set<String> flags) {

        // Resets existing flags to false and skips names that have no stored key; a null set
        // writes and commits nothing.
        if (flags != null) {

            SharedPreferences.Editor editor = this.getEditor();

            for (String flag : flags) {
                if (prefs.contains(flag)) {
                    editor.putBoolean(flag, false);
                }
            }

            editor.commit();
        }
    }

    public void markBenefitFlags(String mileage) {

        if (mileage != null && mileage.length() > 0) {

            // Splits on commas only, so spaces stay inside tokens: "a, b" looks up "a" and " b".
            StringTokenizer tokenizer = new StringTokenizer(mileage, ",");
            while (tokenizer.hasMoreTokens()) {
                String flag = tokenizer.nextToken();
                markPresentFlag(flag);
            }
        }
    }

    public String getUnmarkedBenefitFlags() {

        // Builds a comma list of flags still false. For example, a set {a, b} with only a marked
        // gives "b". The order follows the set's iteration order.
        Set<String> flags = getBenefitMileageSet();
        StringBuffer sb = new StringBuffer();

        for (String flag : flags) {

            boolean marked = prefs.getBoolean(flag, false);
            if (!marked) {
                if (sb.length() > 0) {
                    sb.append(",");
                }
                sb.append(flag);
            }

        }

        return sb.toString();
    }


    private String decryptCredential(String crypted) {

        String decrypted = null;

        String cryptedCredential = null;

        // A null input gives null; otherwise the decrypt result is passed through unchanged,
        // including a null result.
        if (crypted != null) {

            AESCipher cipher = AESCipher.getInstance();
            cryptedCredential = cipher.decrypt(crypted);

            if (cryptedCredential != null) {
                decrypted = cryptedCredential;
            }

        }

        return decrypted;
    }


    public String encryptCredential(String credential) {

        String encrypted = null;

        String cryptedCredential = null;

        // setLoginId and setLoginPw store this result, so a null from the cipher is written as
        // null, which removes the key.
        if (credential != null) {

            AESCipher cipher = AESCipher.getInstance();
            cryptedCredential = cipher.encrypt(credential);

            if (cryptedCredential != null) {
                encrypted = cryptedCredential;
            }

        }

        return encrypted;
    }

    public boolean migratePushFlags() {
        // Copies the old single push_accept value to the manual, purchase and promotion flags, and
        // always returns true. When the old value is false, the manual write also stamps
        // key_push_recommend with the current time.
        boolean oldFlag = isPushAccepted(PushType.old);
        setPushAccepted(PushType.manual, oldFlag);
        setPushAccepted(PushType.purchase, oldFlag);
        setPushAccepted(PushType.promotion, oldFlag);
        return true;
    }

    public void setPushAccepted(PushType type, boolean value) {
        // Keeps the field in step with the value just written, whatever the type.
        pushAccepted = value;
        SharedPreferences.Editor editor = this.getEditor();
        switch (type) {
            case manual:
                editor.putBoolean("key_is_push_menual_accept", value);
                // Turning manual push off stores the current time through putValue, which commits
                // on its own; the same editor is committed again at the end.
                if (!value) {
                    putValue("key_push_recommend", AppHelper.getInstance().getCurrentTimeMillis());
                }
                break;
            case purchase:
                editor.putBoolean("key_is_push_auto_purchase_accept", value);
                break;
            case promotion:
                editor.putBoolean("key_is_push_auto_promotion_accept", value);
                break;
            // auto writes both automatic types but leaves manual unchanged. all writes all three,
            // but not popup or etiquette.
            case auto:
                editor.putBoolean("key_is_push_auto_purchase_accept", value);
                editor.putBoolean("key_is_push_auto_promotion_accept", value);
                break;
            case popup:
                editor.putBoolean("key_is_push_popup_accept", value);
                break;
            case etiquette:
                editor.putBoolean("key_is_push_etiquette_accept", value);
                break;
            case all:
                editor.putBoolean("key_is_push_menual_accept", value);
                editor.putBoolean("key_is_push_auto_purchase_accept", value);
                editor.putBoolean("key_is_push_auto_promotion_accept", value);
                break;
            // Any other type, including old, writes the manual key, so the old push_accept key is
            // never written here.
            default:
                editor.putBoolean("key_is_push_menual_accept", value);
                break;
        }
        editor.commit();
    }

    public boolean isPushAccepted(PushType type) {
        // Defaults: popup counts as accepted when it was never set, and every other type counts as
        // not accepted.
        switch (type) {
            case manual:
                pushAccepted = prefs.getBoolean("key_is_push_menual_accept", false);
                break;
            case purchase:
                pushAccepted = prefs.getBoolean("key_is_push_auto_purchase_accept", false);
                break;
            case promotion:
                pushAccepted = prefs.getBoolean("key_is_push_auto_promotion_accept", false);
                break;
            case popup:
                pushAccepted = prefs.getBoolean("key_is_push_popup_accept", true);
                break;
            case etiquette:
                pushAccepted = prefs.getBoolean("key_is_push_etiquette_accept", false);
                break;
            case all:
                // all is true only when manual, purchase and promotion are all true. An early
                // false return leaves pushAccepted unchanged.
                if (!prefs.getBoolean("key_is_push_menual_accept", false)) {
                    return false;
                }
                if (!prefs.getBoolean("key_is_push_auto_purchase_accept", false)) {
                    return false;
                }
                if (!prefs.getBoolean("key_is_push_auto_promotion_accept", false)) {
                    return false;
                }
                pushAccepted = true;
                break;
            case old:
                pushAccepted = prefs.getBoolean("push_accept", false);
                break;
            default:
                pushAccepted = prefs.getBoolean("key_is_push_menual_accept", false);
                break;
        }
        return pushAccepted;
    }

    public boolean hasPushSetting() {
        // Uses the manual key as the marker that push choices have been saved at least once.
        return prefs.contains("key_is_push_menual_accept");
    }

    public void setRecentProductImageUrl(String value) {
        SharedPreferences.Editor editor = this.getEditor();
        editor.putString("key_recent_product_image_url", value);
        editor.commit();
    }

    public String getRecentProductImageUrl() {
        return prefs.getString("key_recent_product_image_url", "");
    }

    public void setPushSync(boolean value) {
        SharedPreferences.Editor editor = this.getEditor();
        editor.putBoolean("push_sync", value);
        editor.commit();
    }

    public void setPushToken(String value) {
        this.pushToken = value;
        SharedPreferences.Editor editor = this.getEditor();
        editor.putString("push_token", value);
        editor.commit();
    }

    @Nullable
    public String getPushToken() {
        // A cached token shorter than five characters, including an empty one, is treated as
        // missing and reloaded from prefs.
        if (pushToken == null || pushToken.length() < 5) {
            pushToken = prefs.getString("push_token", null);
        }
        return pushToken;
    }

    public void setServerVersion(String value) {
        this.serverVersion = value;
        SharedPreferences.Editor editor = this.getEditor();
        editor.putString("server_version", this.serverVersion);
        editor.commit();
    }

    public String getServerVersion() {
        // Same rule as the token: for example "1.0" is shorter than five, so it is reread from
        // prefs on every call.
        if (serverVersion == null || serverVersion.length() < 5) {
            serverVersion = prefs.getString("server_version", null);
        }
        return serverVersion;
    }

    /**
     * Compares versions by padding each part to five digits, removing the dots and reading what is
     * left as a number. For example "1.2.10" becomes 000010000200010 and "1.3.0" becomes
     * 000010000300000, so 1.3.0 counts as newer. It reads the appVersion field directly, so a null
     * field counts as 0 until getAppVersion or setAppVersion has run. An unparsable version on
     * either side returns false and leaves serverNewer unchanged.
     */
    public boolean isServerVersionNewer() {
        double appVersionNumber = 0;
        if (appVersion != null) {
            StringBuffer sbVersionCode = new StringBuffer();
            StringTokenizer tokens = new StringTokenizer(appVersion, ".");
            while (tokens.hasMoreElements()) {
                // %5s only pads: a part of six or more characters is appended whole.
                sbVersionCode.append(String.format("%5s", tokens.nextToken()).replace(' ', '0'));
            }
            try {
                appVersionNumber = Double.valueOf(sbVersionCode.toString());
            } catch (Exception ignore) {
                return false;
            }
        }

        // Reads the serverVersion field directly, which stays null until setServerVersion or
        // getServerVersion fills it.
        if (serverVersion != null) {
            StringBuffer sb = new StringBuffer();
            StringTokenizer tokens = new StringTokenizer(serverVersion, ".");
            while (tokens.hasMoreElements()) {
                sb.append(String.format("%5s", tokens.nextToken()).replace(' ', '0'));
            }
            try {
                serverNewer = appVersionNumber < Double.valueOf(sb.toString());
            } catch (Exception ignore) {
                return false;
            }
        } else {
            serverNewer = false;
        }
        return serverNewer;
    }

    /**
     * 서버 응답으로 받은 앱 설정값 적용하기
     *
     * @param result 앱 설정 응답
     * @param json   JSON 객체
     */
    public void applyAppInfo(Object result, JSONObject json) {
        // A changed current_version clears the update popup flag so the new version can prompt
        // again. When nothing was stored before, the flag is left alone.
        String savedVersion = getServerVersion();
        ResponseModels.SimpleResult info = (ResponseModels.SimpleResult) result;
        String currentVersion = info.get("current_version");
        if (savedVersion != null && !savedVersion.equals(currentVersion)) {
            setUpdatePopupFlag(false);
        }
        // The literal text "null" counts as missing. The installed app version is then stored
        // instead, so both sides match and isServerVersionNewer reports false.
        if (currentVersion != null && !currentVersion.equals("null")) {
            setServerVersion(currentVersion);
        } else {
            setServerVersion(getAppVersion());
        }
        String type = info.get("update_type");
        if (type != null && !type.equals("null")) {
            setVersionUpdateType(type);
        } else {
            // Update type falls back to "S" when missing.
            setVersionUpdateType("S");
        }
        setShopName(info.get("mall_name"));
        setSplashUrl(info.get("splash"));
        setBenefitInfo(info.getBenefitInfo());
        // parseBoolean is true only for "true" in any letter case, so a missing is_display hides
        // the bottom menu.
        setBottomMenuDisplayed(Boolean.parseBoolean(info.get("is_display")));
        if (!isBottomMenuDisplayed()) {
            setBottomMenuAutoHidden(false);
            setBottomMenuAutoHiddenSet(false);
        } else {
            // When the menu is shown, the auto-hide Set flag becomes true if the server enables
            // auto-hide, and false if it disables a previously enabled one. If auto-hide was
            // already off, the flag keeps its stored value.
            boolean autoHidden = Boolean.parseBoolean(info.get("is_autohide"));
            if (autoHidden) {
                setBottomMenuAutoHiddenSet(true);
            } else if (isBottomMenuAutoHidden()) {
                setBottomMenuAutoHiddenSet(false);
            }
            setBottomMenuAutoHidden(autoHidden);
        }
        setBottomMenuType(info.get("type"));
        setBottomMenuBackground(info.get("background_color"));
        // A missing type is stored as null, which removes the key, so getBottomMenuType falls back
        // to "style". Style menus update only the style code; other types replace the stored
        // custom item list.
        if (getBottomMenuType().equals("style")) {
            setBottomMenuStyleCode(info.get("style_code"));
        } else {
            setBottomMenuItems(info.getBottomMenuItems());
        }
        // These equals calls are made on the response values themselves, so installation,
        // accepting_push, display_shop_move_menu, is_used and is_scroll_transparent must be
        // present. Only "T" counts as true.
        setInstallBenefitFlag(info.get("installation").equals("T"));
        setPushBenefitFlag(info.get("accepting_push").equals("T"));
        setBenefitMileage(info.getBenefitMileage());
        // The multishop list is saved to prefs as a map from shop number to protocol flag, and is
        // also kept in memory.
        saveMultishopInfo(info.getMultishopList());
        setMultishopList(info.getMultishopList());
        setMultishopEnabled(info.get("display_shop_move_menu").equals("T"));
        setUsed(info.get("is_used").equals("T"));
        setScrollTransparent(info.get("is_scroll_transparent").equals("T"));
        setStatusBarBackgroundColor(info.get("statusbar_background_color"));
        setStatusBarTextColor(info.get("statusbar_text_color"));
        setLoginButton(info.get("login_button"));
        StyleConfig styleConfig = info.getStyleConfig();
        // Style and homepage configs are replaced only when present; otherwise the previous or
        // default objects remain.
        if (styleConfig != null) {
            setConfig(styleConfig);
        }
        Homepage homepage = info.getHomepage();
        if (homepage != null) {
            setAdConfig(homepage);
        }
    }

    public void setShopProtocol(boolean value) {
        SharedPreferences.Editor editor = this.getEditor();
        editor.putBoolean("shop_protocol", value);
        editor.commit();
    }

    /***
     * 쇼핑몰 프로토콜 설정값 확인
     *
     * @return 사용 여부
     */
    public boolean isShopProtocol() {
        return prefs.getBoolean("shop_protocol", false);
    }

    public void setSqlcipherMigrated() {
        SharedPreferences.Editor editor = this.getEditor();
        editor.putBoolean("key_sqlcipher_migration_flag", true);
        editor.commit();
    }

    public boolean isSqlcipherMigrated() {
        return prefs.getBoolean("key_sqlcipher_migration_flag", false);
    }

    @Nullable
    public String getMainUrl() {
        // A URL of ten characters or fewer counts as unset and is reloaded from prefs; the same
        // rule applies to the API address.
        if (mainUrl == null || mainUrl.length() <= 10) {
            mainUrl = prefs.getString("main_url", null);
        }
        return mainUrl;
    }

    public void setMainUrl(String v) {
        mainUrl = v;
        SharedPreferences.Editor editor = this.getEditor();
        editor.putString("main_url", mainUrl);
        editor.commit();
    }

    @Nullable
    public String getApiAddress() {
        if (apiAddress == null || apiAddress.length() <= 10) {
            apiAddress = prefs.getString("api_access_address", null);
        }
        return apiAddress;
    }

    public void setApiAddress(String v) {
        apiAddress = v;
        SharedPreferences.Editor editor = this.getEditor();
        editor.putString("api_access_address", apiAddress);
        editor.commit();
    }

    @NonNull
    public String getMallId() {
        // Resolves in this order: cached field, prefs, then the mall id string resource. Before
        // init it returns an empty string. The resource fallback is not cached, so the lookup
        // repeats on each call.
        if (this.mallId == null || this.mallId.length() <= 0) {
            String PREF = "mall_id";
            if (prefs != null) {
                this.mallId = prefs.getString(PREF, null);
                if (this.mallId != null) {
                    return this.mallId;
                }
                return context.getString(StringRes.defaultMallId);
            }
            return "";
        }
        return this.mallId;
    }

    public void setMallId(String v) {
        this.mallId = v;
        SharedPreferences.Editor editor = this.getEditor();
        editor.putString("mall_id", this.mallId);
        editor.commit();
    }

    public boolean isNetworkAvailable() {
        // setConnectivityManager must have supplied the manager before this call. Only an active
        // network that is both available and connected counts.
        NetworkInfo netInfo = connectivityManager.getActiveNetworkInfo();
        return (netInfo != null && netInfo.isAvailable() && netInfo.isConnected());
    }

    public void setAppName(String v) {
        this.appName = v;
        SharedPreferences.Editor editor = this.getEditor();
        editor.putString("is_app_name", this.appName);
        editor.commit();
    }

    @Nullable
    public String getAppName() {
        // Only null triggers a reload, so an empty cached name is returned as is.
        if (appName == null) {
            appName = prefs.getString("is_app_name", null);
        }
        return appName;
    }

    @Nullable
    public String getAppVersion() {
        // Loaded once from the package's versionName via the init context. If the lookup fails the
        // field stays null, and null is returned.
        if (appVersion == null) {
            try {
                appVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            } catch (PackageManager.NameNotFoundException ignore) {
                PackageInfo pInfo = new PackageInfo();
                pInfo.versionCode = 1;
                pInfo.versionName = "1.0.0";
            }
        }
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        // Overrides the version in memory only. isServerVersionNewer, encryptValue and
        // sendTokenRequest read it.
        this.appVersion = appVersion;
    }

    public void setPushBenefitReceived(boolean v) {
        // The *Flag keys come from applyAppInfo's installation and accepting_push values; the
        // *Received keys are set by the coupon callbacks and cleared by resetSession. A coupon is
        // requested only when its Flag is true and its Received is false.
        SharedPreferences.Editor editor = this.getEditor();
        editor.putBoolean("is_app_push_benifits_receive", v);
        editor.commit();
    }

    public boolean isPushBenefitReceived() {
        return prefs.getBoolean("is_app_push_benifits_receive", false);
    }

    public void setPushBenefitFlag(boolean v) {
        SharedPreferences.Editor editor = this.getEditor();
        editor.putBoolean("is_app_push_benifits_receive_flag", v);
        editor.commit();
    }

    public boolean isPushBenefitFlag() {
        return prefs.getBoolean("is_app_push_benifits_receive_flag", false);
    }

    public void setInstallBenefitReceived(boolean v) {
        SharedPreferences.Editor editor = this.getEditor();
        editor.putBoolean("is_app_install_benifits_receive", v);
        editor.commit();
    }

    public boolean isInstallBenefitReceived() {
        return prefs.getBoolean("is_app_install_benifits_receive", false);
    }

    public void setInstallBenefitFlag(boolean v) {
        SharedPreferences.Editor editor = this.getEditor();
        editor.putBoolean("is_app_install_benifits_receive_flag", v);
        editor.commit();
    }

    public boolean isInstallBenefitFlag() {
        return prefs.getBoolean("is_app_install_benifits_receive_flag", false);
    }

    public void checkInstallCoupon() {
        // Starts the coupon chain. The install coupon goes first, and its callback continues to
        // the push check. If install is not due, the push check runs at once.
        if (isInstallBenefitFlag() && !isInstallBenefitReceived()) {
            String couponCode = "COUPON_FOR_INSTALLATION";
            requestInstallCoupon(couponCode);
        } else {
            checkPushCoupon();
        }
    }

    public void checkPushCoupon() {
        // Locale.KOREA's language is "ko". With a stored "ko" language all three push types must
        // be accepted; with any other language, manual alone is enough.
        PushType pushType = Locale.KOREA.getLanguage().equals(getLanguageCode()) ? PushType.all : PushType.manual;
        if (isPushAccepted(pushType) && isPushBenefitFlag() && !isPushBenefitReceived()) {
            String couponCode = "COUPON_FOR_ACCEPTING_PUSH";
            requestPushCoupon(couponCode);
        }
    }

    void requestInstallCoupon(String couponCode) {
        // Package-private so the retry runnables can resend. Both coupon requests go to the app
        // store domain, not the shop API address.
        api.issueCoupon(getAppStoreDomain(), couponCode, new InstallCouponCallback(this, couponCode));
    }

    void requestPushCoupon(String couponCode) {
        api.issueCoupon(getAppStoreDomain(), couponCode, new PushCouponCallback(this, couponCode));
    }

    public String getUserAgent() {
        // Always rereads prefs. With nothing stored it builds a default agent ending in the mall
        // id, shop number and app version in brackets, and does not store it.
        userAgent = prefs.getString("is_app_user_agent", null);
        if (userAgent == null) {
            // 저장된 값이 없으면 기본 User-Agent 생성
            return "Mozilla/5.0 (Linux; Android 6.0.1; SM-N920K Build/MMB29K; wv) AppleWebKit/537.36 (KHTML, like Gecko) Version/4.0 Chrome/55.0.2883.91 Mobile Safari/537.36 SampleShopApp [android] ["
                    + getMallId() + "][" + getShopNumber() + "][" + getAppVersion() + "]";
        }
        return userAgent;
    }

    public void setUserAgent(String v) {
        SharedPreferences.Editor editor = this.getEditor();
        editor.putString("is_app_user_agent", v);
        editor.commit();
    }

    public void setPopupShown(Boolean v) {
        // The Boolean argument is unboxed here, so a null argument throws.
        this.popupShown = v;
    }

    public boolean isPopupShown() {
        return popupShown;
    }

    @Nullable
    public String getShopName() {
        // An empty cached name falls through to prefs; null is returned when neither holds a name.
        if (this.shopName != null && this.shopName.length() > 0) {
            return this.shopName;
        }
        String PREF = "shop_name";
        this.shopName = prefs.getString(PREF, null);
        if (this.shopName != null) {
            return this.shopName;
        }

        return null;
    }

    public void setShopName(String v) {
        this.shopName = v;
        SharedPreferences.Editor editor = this.getEditor();
        editor.putString("shop_name", this.shopName);
        editor.commit();
    }

    @Nullable
    public String getShopCurrency() {
        return prefs.getString("shop_currency", null);
    }

    public String getCurrency() {
        return getShopCurrency();
    }

    public void setShopCurrency(String v) {
        SharedPreferences.Editor editor = this.getEditor();
        editor.putString("shop_currency", v);
        editor.commit();
    }

    @Nullable
    public String getShopNumber() {
        // Resolves in this order: cached field, stored value, then a default from the mall id. Two
        // specific mall ids give "2" and any other gives "1". The default is neither cached nor
        // stored.
        if (this.shopNumber != null && this.shopNumber.length() > 0) {
            return this.shopNumber;
        }
        String PREF = "shop_number";
        this.shopNumber = prefs.getString(PREF, null);
        if (this.shopNumber != null) {
            return this.shopNumber;
        }

        String mallId = this.getMallId();

        if (mallId != null) {
            if (mallId.equalsIgnoreCase("sampleshopone") || mallId.equalsIgnoreCase("sampleshoptwo")) {
                return "2";
            } else {
                return "1";
            }
        }

        return "1";
    }

    public void setShopNumber(String v) {
        this.shopNumber = v;
        SharedPreferences.Editor editor = this.getEditor();
        editor.putString("shop_number", this.shopNumber);
        editor.commit();
    }

    public String encryptValue(String value) {

        // Lazily creates the token manager that sendTokenRequest and flush share.
        if (this.cafeManager == null) {
            this.cafeManager = new TokenManager(Cafe24SharedManager.getInstance());
        }

        String encrypted = null;

        try {
            // Passes the app version along with the value. Any exception is logged through
            // AppHelper and null is returned.
            encrypted = this.cafeManager.encrypt(value, this.getAppVersion());
        } catch (Exception e) {
            AppHelper.getInstance().logToCrashlytics(e.toString());
        }

        return encrypted;
    }

    public void sendTokenRequest(String pushToken, String shopNumber) {

        if (this.cafeManager == null) {
            this.cafeManager = new TokenManager(Cafe24SharedManager.getInstance());
        }

        // Builds the request from the given token and shop number plus the current app version.
        PushTokenRequest request = new PushTokenRequest(pushToken, this.getAppVersion(), shopNumber);

        this.cafeManager.send(request);
    }

    public void flush() {
        // Requires cafeManager to exist, which only encryptValue or sendTokenRequest create.
        this.cafeManager.flush();
    }

    @Nullable
    public String getHashedImei() {
        if (hashedImei == null) {
            hashedImei = prefs.getString("is_hash_imei", null);
        }
        return hashedImei;
    }

    public void setHashedImei(String hashedImei) {
        this.hashedImei = hashedImei;
        SharedPreferences.Editor editor = this.getEditor();
        editor.putString("is_hash_imei", this.hashedImei);
        editor.commit();
    }

    public boolean isIdSaveSet() {
        // Always read from prefs; the field only mirrors the last value read.
        idSaveSet = prefs.getBoolean("is_id_save_set", false);
        return idSaveSet;
    }

    public void setIdSaveSet(boolean v) {
        this.idSaveSet = v;
        SharedPreferences.Editor editor = this.getEditor();
        editor.putBoolean("is_id_save_set", v);
        editor.commit();
    }

    public boolean isAutoLogin() {
        // Before init this returns false without touching the field.
        if (prefs != null) {
            autoLogin = prefs.getBoolean("is_auto_login_set", false);
            return autoLogin;
        }
        return false;
    }

    public void setAutoLogin(boolean v) {

        autoLogin = v;

        SharedPreferences.Editor editor = this.getEditor();
        editor.putBoolean("is_auto_login_set", v);
        editor.commit();

        // Re-saves the current id and password so their storage follows the new setting. Turning
        // auto login on stores both encrypted; turning it off removes the password, and also the
        // id unless ID saving is on.
        setLoginId(getLoginId());
        setLoginPw(getLoginPw());

    }

    /**
     * 첫 접속 여부
     *
     * @return 첫 접속 여부
     */
    public boolean isFirstAction() {
        firstAction = prefs.getBoolean("first_action", true);
        return firstAction;
    }

    /**
     * 첫 접속 여부 저장
     *
     * @param v 값
     */
    public void setFirstAction(boolean v) {
        firstAction = v;
        SharedPreferences.Editor editor = this.getEditor();
        editor.putBoolean("first_action", v);
        editor.commit();
    }

    public void setLoginId(String id) {
        loginId = id;
        SharedPreferences.Editor editor = this.getEditor();
        // The id stays in prefs, encrypted, while either auto login or ID saving is on. Otherwise
        // only the stored copy is removed and the in-memory id is kept.
        if (!isAutoLogin() && !isIdSaveSet()) {
            editor.remove("login_id");
            editor.commit();
        } else {
            editor.putString("login_id", encryptCredential(loginId));
            editor.commit();
        }
    }

    @Nullable
    public String getLoginId() {
        // An empty cached id falls through to the stored one, which is decrypted again on each
        // such call.
        if (loginId != null && loginId.length() > 0) {
            return loginId;
        }
        if (prefs.getString("login_id", null) != null) {
            this.loginId = decryptCredential(prefs.getString("login_id", null));
        }
        if (loginId != null) {
            return loginId;
        }
        return null;
    }

    public void setLoginPw(String pw) {
        loginPw = pw;
        SharedPreferences.Editor editor = this.getEditor();
        // Unlike the id, the password is stored only while auto login is on.
        if (isAutoLogin()) {
            editor.putString("login_pw", encryptCredential(loginPw));
            editor.commit();
        } else {
            editor.remove("login_pw");
            editor.commit();
        }
    }

    @Nullable
    public String getLoginPw() {
        // Only null triggers the reload, so an empty cached password is returned as is.
        if (loginPw != null) {
            return loginPw;
        }
        if (prefs.getString("login_pw", null) != null) {
            this.loginPw = decryptCredential(prefs.getString("login_pw", null));
        }
        if (loginPw != null) {
            return loginPw;
        }
        return null;
    }

    /**
     * 키별 카운트 등록
     *
     * @param keys  키 목록
     * @param count 카운트
     */
    public void registerMarks(String[] keys, Integer count) {
        // Every key gets the same count, replacing any earlier value.
        for (String key : keys) {
            markCounts.put(key, count);
        }
    }

    public Integer getMarkCount(String key) {
        // Unregistered keys give 0, while a key registered with a null count returns null.
        if (markCounts.containsKey(key)) {
            return markCounts.get(key);
        }
        return 0;
    }

    //first permission popup
    public void setFirstPermissionPopup(boolean v) {
        firstAction = v;
        SharedPreferences.Editor editor = this.getEditor();
        editor.putBoolean("key_is_first_permission_popup", v);
        editor.commit();
    }

    //first permission popup
    public boolean isFirstPermissionPopup() {
        // Defaults to true, so the popup is due until it is stored as false.
        return prefs.getBoolean("key_is_first_permission_popup", true);
    }

    /**
     * ****************************************************************************************
     * * *Bottom Menu Type,Background,Custom Items Setting
     * *****************************************************************************************
     */
    public void setBottomMenuType(String v) {
        this.bottomMenuType = v;
        SharedPreferences.Editor editor = this.getEditor();
        editor.putString("bottom_menu_type", this.bottomMenuType);
        editor.commit();
    }

    public String getBottomMenuType() {
        // A value shorter than four characters is reloaded from prefs, with "style" as the
        // default.
        if (this.bottomMenuType == null || this.bottomMenuType.length() < 4) {
            this.bottomMenuType = prefs.getString("bottom_menu_type", "style");
        }
        return this.bottomMenuType;
    }

    public void setBottomMenuStyleCode(String v) {
        this.bottomMenuStyleCode = v;
        SharedPreferences.Editor editor = this.getEditor();
        editor.putString("bottom_menu_style_code", this.bottomMenuStyleCode);
        editor.commit();
    }

    public String getBottomMenuStyleCode() {
        if (this.bottomMenuStyleCode == null || this
                .bottomMenuStyleCode.length() < 4) {
            // Defaults to "tap_menu01" when nothing is stored.
            this.bottomMenuStyleCode = prefs.getString("bottom_menu_style_code", "tap_menu01");
        }
        return this.bottomMenuStyleCode;
    }

    public void setBottomMenuBackground(String v) {
        this.bottomMenuBackground = v;
        SharedPreferences.Editor editor = this.getEditor();
        editor.putString("bottom_menu_custom_background", this.bottomMenuBackground);
        editor.commit();
    }

    public String getBottomMenuBackground() {
        if (this.bottomMenuBackground == null || this.bottomMenuBackground.length() < 4) {
            this.bottomMenuBackground = prefs.getString("bottom_menu_custom_background", null);
        }
        return this.bottomMenuBackground;
    }

    public void setBottomMenuDisplayed(boolean value) {
        this.bottomMenuDisplayed = value;
        SharedPreferences.Editor editor = this.getEditor();
        editor.putBoolean("bottom_menu_is_displayed", this.bottomMenuDisplayed);
        editor.commit();
    }

    public boolean isBottomMenuDisplayed() {
        if (bottomMenuDisplayed == null) {
            // Loaded once; the menu counts as shown when nothing is stored.
            bottomMenuDisplayed = prefs.getBoolean("bottom_menu_is_displayed", true);
        }
        return bottomMenuDisplayed;
    }

    public void setBottomMenuAutoHidden(boolean value) {
        this.bottomMenuAutoHidden = value;
        SharedPreferences.Editor editor = this.getEditor();
        editor.putBoolean("bottom_menu_is_auto_hidden", this.bottomMenuAutoHidden);
        editor.commit();
    }

    public boolean isBottomMenuAutoHidden() {
        if (bottomMenuAutoHidden == null) {
            bottomMenuAutoHidden = prefs.getBoolean("bottom_menu_is_auto_hidden", false);
        }
        return bottomMenuAutoHidden;
    }

    public void setBottomMenuAutoHiddenSet(boolean value) {
        this.bottomMenuAutoHiddenSet = value;

        SharedPreferences.Editor editor = this.getEditor();
        editor.putBoolean("is_bottom_menu_auto_hidden_set", this.bottomMenuAutoHiddenSet);
        editor.commit();
    }

    public boolean isBottomMenuAutoHiddenSet() {
        // Always rereads prefs; the field only mirrors the last read.
        bottomMenuAutoHiddenSet = prefs.getBoolean("is_bottom_menu_auto_hidden_set", false);
        return this.bottomMenuAutoHiddenSet;
    }

    @Nullable
    public ArrayList<TabItem> getBottomMenuItems() {
        ArrayList<TabItem> result = null;

        SharedPreferences.Editor editor = this.getEditor();

        try {
            // An absent key deserializes a serialized empty list. On IOException the error is
            // logged and null is returned, while the field keeps its earlier list.
            result = (ArrayList<TabItem>) ListSerializer.getInstance().deserialize(prefs.getString("bottom_menu_custom_datas", ListSerializer.getInstance().serialize(new ArrayList<>())));

            bottomMenuItems = result;
        } catch (IOException e) {
            Log.e(TAG, "Uncaught exception", e);
            editor.commit();
        }

        return result;
    }

    public void setBottomMenuItems(@NonNull ArrayList<TabItem> arrayItem) {
        this.bottomMenuItems = arrayItem;
        SharedPreferences.Editor editor = this.getEditor();

        try {
            // If serialization fails, the previously stored list stays in prefs while the field
            // already holds the new one.
            editor.putString("bottom_menu_custom_datas", ListSerializer.getInstance().serialize(arrayItem));
        } catch (IOException e) {
            Log.e(TAG, "Uncaught exception", e);
        }
        editor.commit();
    }

    public void setAppStoreDomain(String value) {

        // Null or empty input is replaced by the default domain resource before storing.
        if (AppHelper.getInstance().isNullOrEmpty(value)) {
            value = context.getString(StringRes.defaultAppStoreDomain);
        }

        putValue("key_app_store_domain", value);
    }

    public String getAppStoreDomain() {
        // getValue returns "" when the key is unset, and the check below turns that into the
        // default domain.
        String domain = (String) getValue("key_app_store_domain", ValueType.STRING);
        if (AppHelper.getInstance().isNullOrEmpty(domain)) {
            domain = context.getString(StringRes.defaultAppStoreDomain);
        }
        return domain;
    }

    public void setVersionUpdateType(String value) {
        this.updateType = value;
        SharedPreferences.Editor editor = this.getEditor();
        editor.putString("version_update_type", this.updateType);
        editor.commit();
    }

    @Nullable
    public String getVersionUpdateType() {
        // Shorter than five characters reloads, so a one-letter type such as "S" is reread from
        // prefs on every call.
        if (updateType == null || updateType.length() < 5) {
            updateType = prefs.getString("version_update_type", null);
        }
        return updateType;
    }

    public void setAnnounceShowDone(boolean v) {
        SharedPreferences.Editor editor = this.getEditor();
        editor.putBoolean("announce_show_done", v);
        editor.commit();
    }

    public boolean isAnnounceShowDone() {
        return prefs.getBoolean("announce_show_done", false);
    }

    public void setExtraUrl(@Nullable String v) {
        // Memory only; not persisted.
        this.extraUrl = v;
    }

    @Nullable
    public String getExtraUrl() {
        return extraUrl;
    }

    public void setUpdatePopupFlag(boolean v) {
        SharedPreferences.Editor editor = this.getEditor();
        editor.putBoolean("update_popup_flag", v);
        editor.commit();
    }

    public boolean isUpdatePopupFlag() {
        return prefs.getBoolean("update_popup_flag", false);
    }

    public void setWebviewConsoleLog(Boolean v) {
        SharedPreferences.Editor editor = this.getEditor();
        editor.putBoolean("key_webview_console_log_view", v);
        editor.commit();
    }

    public boolean isWebviewConsoleLog() {
        return prefs.getBoolean("key_webview_console_log_view", false);
    }

    @Nullable
    public String getSplashImageUrl() {
        return prefs.getString("splash_img_url", "");
    }

    public void setSplashImageUrl(String v) {
        SharedPreferences.Editor editor = this.getEditor();
        editor.putString("splash_img_url", v);
        editor.commit();
    }

    public boolean isSecondPushboxOpen() {
        return prefs.getBoolean("is_second_pushbox_open", false);
    }

    public void setSecondPushboxOpen(boolean isOpen) {
        SharedPreferences.Editor editor = this.getEditor();
        editor.putBoolean("is_second_pushbox_open", isOpen);
        editor.commit();
    }

    public void setBenefitInfo(PopupInfo v) {
        benefitInfo = v;
    }

    public PopupInfo getBenefitInfo() {
        return benefitInfo;
    }

    public void setConnectivityManager(ConnectivityManager value) {
        this.connectivityManager = value;
    }

    public CookieManager getCookieManager() {
        // Created on first use from the process-wide CookieManager.
        if (cookieManager == null) {
            cookieManager = CookieManager.getInstance();
        }
        return cookieManager;
    }

    public void setConfig(@NonNull StyleConfig styleConfig) {
        this.config = styleConfig;
    }

    @NonNull
    public StyleConfig getConfig() {
        return this.config;
    }

    @NonNull
    public StyleConfig getStyleConfig() {
        return getConfig();
    }

    private void setAdConfig(@NonNull Homepage adConfig) {
        this.adConfig = adConfig;
    }

    public @NonNull Homepage getAdConfig() {
        return adConfig;
    }

    public BroadcastReceiver getLocaleReceiver() {
        return localeReceiver;
    }

    public ArrayList<String> getStringList(String key) {

        // Reads a JSON array string. A missing key or malformed JSON gives an empty list, and each
        // item goes through optString.
        String listJSONStr = prefs.getString(key, null);

        JSONArray jsonArray;

        ArrayList<String> resultArray = new ArrayList<String>();
        if (listJSONStr != null) {
            try {
                jsonArray = new JSONArray(listJSONStr);
                for (int i = 0; i < jsonArray.length(); i++) {
                    String item = jsonArray.optString(i);
                    resultArray.add(item);
                }
            } catch (JSONException e) {
                Log.d(TAG, e.getMessage());
            }

        }

        return resultArray;
    }

    public void putStringList(String key, ArrayList<String> stringList) {
        SharedPreferences.Editor editor = this.getEditor();
        JSONArray jsonArray;
        jsonArray = new JSONArray();
        for (int i = 0; i < stringList.size(); i++) {
            jsonArray.put(stringList.get(i));
        }
        // An empty list removes the key instead of storing "[]"; getStringList returns an empty
        // list in both cases.
        if (!stringList.isEmpty()) {
            editor.putString(key, jsonArray.toString());
        } else {
            editor.putString(key, null);
        }
        editor.commit();
    }

    public void setMultishopEnabled(boolean isEnabled) {
        this.multishopEnabled = isEnabled;
    }

    public boolean isMultishopEnabled() {
        return multishopEnabled;
    }

    public String getCurrentBaseUrl() {
        // multishopList is null until setMultishopList runs. It returns the first entry's language
        // code, or the stored language code when the list is empty.
        return multishopList.isEmpty() ? getLanguageCode() : multishopList.get(0).getLanguageCode();
    }

    public void setMultishopList(ArrayList<LanguageItem> languageItems) {
        multishopList = languageItems;
    }

    public ArrayList<LanguageItem> getMultishopList() {
        return multishopList;
    }

    public String getLoginButton() {
        return loginButton;
    }

    public void setLoginButton(String loginButton) {
        this.loginButton = loginButton;
    }

    public String getSplashUrl() {
        return splashUrl;
    }

    public void setSplashUrl(String splashUrl) {
        this.splashUrl = splashUrl;
    }

    public String getStatusBarBackgroundColor() {
        return statusBarBackgroundColor;
    }

    public void setStatusBarBackgroundColor(String statusBarBackgroundColor) {
        this.statusBarBackgroundColor = statusBarBackgroundColor;
    }

    public String getStatusBarTextColor() {
        return statusBarTextColor;
    }

    public void setStatusBarTextColor(String statusBarTextColor) {
        this.statusBarTextColor = statusBarTextColor;
    }

    public int getCounter() {
        return counter;
    }

    /** The push box's new messages, as the last push history load counted them. */
    public int getNewPushCount() {
        return getCounter();
    }

    public void setCounter(int counter) {
        this.counter = counter;
    }

    public void startTimer() {
        // Each call creates a new one-shot Timer that sets timerExpired after 60000 ms. stopTimer
        // cancels the current task and timer and clears the flag.
        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                timerExpired = true;
            }
        };
        timer.schedule(timerTask, 60000);
    }

    public boolean isTimerExpired() {
        return timerExpired;
    }

    public void stopTimer() {
        if (timerTask != null) {
            timerTask.cancel();
        }
        if (timer != null) {
            timer.cancel();
        }
        timerExpired = false;
    }

    public void loadSettings() {
        // Only stops the timer and clears the expired flag.
        stopTimer();
    }

    public void setEditor(SharedPreferences.Editor editor) {
        this.editor = editor;
    }

    public SharedPreferences.Editor getEditor() {
        return editor;
    }

    public boolean isLoginSucceeded() {
        return loginSucceeded;
    }

    public boolean isLoginUpdated() {
        return isLoginSucceeded();
    }

    public void setLoginSucceeded(boolean loginSucceeded) {
        this.loginSucceeded = loginSucceeded;
    }

    public String getProvider() {
        return provider;
    }

    public void setProvider(String provider) {
        this.provider = provider;
    }

    public String getGroupNo() {
        return groupNo;
    }

    public void setGroupNo(String groupNo) {
        this.groupNo = groupNo;
    }

    public Map<String, Boolean> getMultishopInfo() {
        // Returns the shop number to protocol map written by saveMultishopInfo, or an empty map if
        // it is missing or unreadable.
        return (Map<String, Boolean>) this.getValue("cstore_multishop_info", ValueType.MAP);
    }

    /**
     * 설정값 가져오기
     *
     * @param key  키값
     * @param type 데이터 형식
     * @return 값 데이터
     */
    public Object getValue(String key, ValueType type) {
        Object object = null;
        // Missing keys give the type's default: false, 0, "", 0F, 0L, a new empty set, or an empty
        // map.
        switch (type) {
            case BOOLEAN:
                object = prefs.getBoolean(key, false);
                break;
            case INT:
                object = prefs.getInt(key, 0);
                break;
            case STRING:
                object = prefs.getString(key, "");
                break;
            case FLOAT:
                object = prefs.getFloat(key, 0F);
                break;
            case LONG:
                object = prefs.getLong(key, 0L);
                break;
            case SET:
                object = prefs.getStringSet(key, new HashSet<>());
                break;
            case MAP:
                object = new HashMap<String, Boolean>();
                // Reads the stored JSON object key by key. Each value must be a Boolean, otherwise
                // the cast throws ClassCastException, which the JSONException catch does not
                // cover.
                String values = prefs.getString(key, new JSONObject().toString());
                try {
                    JSONObject jsonObject = new JSONObject(values);
                    Iterator<String> keys = jsonObject.keys();
                    while (keys.hasNext()) {
                        String objectKey = keys.next();
                        ((HashMap<String, Boolean>) object).put(objectKey, (Boolean) jsonObject.get(objectKey));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            default:
                Log.d(TAG, "type error");
                object = type;
        }
        return object;
    }

    /**
     * 설정값 저장
     *
     * @param key  키값
     * @param data 데이터
     */
    public void putValue(String key, Object data) {
        SharedPreferences.Editor editor = this.getEditor();
        // Dispatches on the runtime type. Any Set is stored as a string set, and only a HashMap,
        // not other Map types, becomes a JSON string. Any other type is logged and the editor is
        // still committed.
        if (data instanceof Boolean) {
            editor.putBoolean(key, (Boolean) data);
        } else if (data instanceof Integer) {
            editor.putInt(key, (Integer) data);
        } else if (data instanceof String) {
            editor.putString(key, (String) data);
        } else if (data instanceof Float) {
            editor.putFloat(key, (Float) data);
        } else if (data instanceof Long) {
            editor.putLong(key, (Long) data);
        } else if (data instanceof Set<?>) {
            editor.putStringSet(key, (Set<String>) data);
        } else if (data instanceof HashMap<?, ?>) {
            try {
                // For example, a map {"3": true} is stored as the text {"3":true}, which getValue
                // with MAP reads back.
                editor.putString(key, new JSONObject((Map<String, Boolean>) data).toString());
            } catch (Exception e) {
                AppHelper.getInstance().logToCrashlytics(e.toString());
            }
        } else {
            Log.d(TAG, "type error");
        }
        editor.commit();
    }

    /**
     * 쿠키 헤더 추가
     *
     * @param url     URL
     * @param headers 헤더
     */
    public final void addCookieHeader(String url, Map<String, String> headers) {
        // The cookie domain comes from a format string resource filled with url. If CookieManager
        // has no cookie for it, the header value is null.
        String domain = context.getString(StringRes.cookieDomainFormat, url);

        CookieManager cookieManager = CookieManager.getInstance();
        String cookie = cookieManager.getCookie(domain);
        headers.put("Cookie", cookie);
    }

    /**
     * 기본 헤더 추가
     *
     * @param headers 헤더
     */
    public final void addDefaultHeaders(Map<String, String> headers) {
        // The agent comes from getUserAgent, so it is the stored agent or the built default.
        headers.put("user-agent", getUserAgent());
        headers.put("Accept", "application/json");
    }

    public void saveMultishopInfo(ArrayList<LanguageItem> languageData) {
        // Null or empty input stores an empty map, replacing the previous one. Duplicate shop
        // numbers keep the last item's protocol flag.
        HashMap<String, Boolean> multishopInfo = new HashMap<>();
        if (languageData != null && languageData.size() > 0) {
            for (LanguageItem languageItem : languageData) {
                multishopInfo.put(languageItem.getShopNumber(), languageItem.isShopProtocol());
            }
        }
        putValue("cstore_multishop_info", multishopInfo);
    }

    public boolean isUsed() {
        return isUsed;
    }

    public void setUsed(boolean used) {
        isUsed = used;
    }

    public boolean isScrollTransparent() {
        return scrollTransparent;
    }

    public void setScrollTransparent(boolean scrollTransparent) {
        this.scrollTransparent = scrollTransparent;
    }
}
