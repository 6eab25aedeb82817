/*
 * Drives the push box screen. It loads the mall list through PushHistoryLoader's callback and the
 * normal list in an AsyncTask, and builds one fragment per list. Only when both loads have
 * reported to onTabLoaded does it add the fragments and select the starting tab. It also serves
 * the fragments: requestPushMileage claims rewards and records claimed message numbers in
 * settings, and setSourceType records which tab a return URL came from. The context must be the
 * PushNotiBoxActivity, which many methods cast it to. initialize creates historyLoader and must
 * run before anything that uses it.
 */
package com.garnotra.ec.pushbox;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentTransaction;

import app.api.ShopApi;
import app.base.BaseFragment;
import app.helper.AppHelper;
import app.helper.OnSingleClickListener;
import app.settings.AppSettings;
import com.garnotra.ec.common.CommonErrorCode;
import com.garnotra.ec.pushsetting.PushSettingActivity;
import com.garnotra.ec.setting.SettingActivity;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import app.request.FormData;
import history.PushHistoryLoader;
import push.PushType;
import res.ResId;
import res.StringRes;
import component.AppComponent;

public class PushBoxPresenterImpl implements PushBoxPresenter {

    private Context context;
    private PushBoxView pushBoxView;
    private AppSettings userPrefs;

    private PushHistoryLoader historyLoader;

    private MallNewsFragment mallNewsFragment;
    private NormalNewsFragment normalNewsFragment;

    /**
     * 0 after a mall item returned a URL. 1 after a normal item did, or on a default launch.
     */
    private int returnMode = 0;
    private BaseFragment.BackHandler listener = null;

    /**
     * Both flags must be true before the fragments are added. Each load sets its own flag through
     * onTabLoaded.
     */
    private boolean mallNewsLoaded = false;
    private boolean normalNewsLoaded = false;

    /**
     * Read from ADDRESS only for launches from SettingActivity or FCM; null otherwise.
     */
    private String address = null;

    /**
     * Starts as mall_news. readArguments may replace it with pushsendtype, which can be null.
     */
    private String pushSendType = "mall_news";

    public PushBoxPresenterImpl(Context context, AppSettings userPrefs, @NonNull final PushBoxView pushBoxView) {
        this.context = context;
        this.userPrefs = userPrefs;
        this.pushBoxView = pushBoxView;

        // View clicks pass through OnSingleClickListener and then onViewClicked.
        this.pushBoxView.setOnSingleClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                onViewClicked(v);
            }
        });

        this.pushBoxView.setPresenter(this);
    }

    /**
     * Refreshes the normal list off the main thread and builds its fragment there. onPostExecute
     * then reports to onTabLoaded on the main thread, where the fragment transaction runs.
     */
    private class LoadNormalNewsTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Void doInBackground(Void... params) {

            String shopNumber = userPrefs.getShopNumber();

            // The refresh runs first, so getNews then reads the refreshed list for the same shop.
            historyLoader.refreshNews("normal", shopNumber);

            normalNewsFragment = NormalNewsFragment.newInstance();
            normalNewsFragment.setPresenter(PushBoxPresenterImpl.this);
            normalNewsFragment.setItems(historyLoader.getNews("normal", shopNumber));

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            onTabLoaded("normal");
        }
    }

    @Override
    public void onViewCreated(Bundle savedInstanceState) {
        // Loading starts before the header is configured from the arguments.
        initialize();
        readArguments(savedInstanceState);
    }

    public void readArguments(Bundle savedData) {

        if (savedData != null) {

            String type = savedData.getString("CALL_TO_FROM");

            // Launches from SettingActivity or FCM show the first header variant and take ADDRESS
            // and pushsendtype. Any other caller, or a null bundle, shows the second variant and
            // sets source type 1.
            if (type != null && (type.equals(SettingActivity.class.getSimpleName()) || type.equals("FCM"))) {
                pushBoxView.setHeaderVisibility(View.VISIBLE, View.GONE, type);
                address = savedData.getString("ADDRESS");

                pushSendType = savedData.getString("pushsendtype");
            } else {
                pushBoxView.setHeaderVisibility(View.GONE, View.VISIBLE, type);
                setSourceType(1);
            }
        } else {
            pushBoxView.setHeaderVisibility(View.GONE, View.VISIBLE, null);
            setSourceType(1);
        }
    }


    @Override
    public void onPushToggled(boolean isChecked) {

        String token = userPrefs.getPushToken();

        // A missing token, or one shorter than 5 characters, shows an alert and sends nothing.
        if (token != null && token.length() >= 5) {
            savePushSettings(isChecked, userPrefs.isAutoLogin(), null);
        } else {
            pushBoxView.showAlert(context.getString(StringRes.push_token_missing));
        }
    }

    @Override
    public void openPushSettings() {
        Intent intent = new Intent(context, PushSettingActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    public void onTabLoaded(String type) {

        // Ignores results that arrive after the activity has started finishing, so no transaction
        // is attempted on it.
        if (((PushNotiBoxActivity)context).isFinishing()) {
            return;
        }

        if (type.equals("mall_news")) {
            mallNewsLoaded = true;
        } else {
            normalNewsLoaded = true;
        }

        // Example: both lists non-empty shows the tab bar. With the normal list empty, the tab bar
        // shows only if the second push box was opened before. With normal non-empty and mall
        // empty, it stays as it was.
        if (mallNewsLoaded && normalNewsLoaded) {

            if (normalNewsFragment.getLayoutResId() > 0 ) {
                if (mallNewsFragment.getLayoutResId() > 0) {
                    pushBoxView.setPushBoxTabVisible(View.VISIBLE);
                }
            } else {
                if(userPrefs.isSecondPushboxOpen()) {
                    pushBoxView.setPushBoxTabVisible(View.VISIBLE);
                }
            }

            FragmentTransaction transaction = ((PushNotiBoxActivity) context).getSupportFragmentManager().beginTransaction();

            // The isAdded checks stop the same fragment being added twice. The tags match the ones
            // the fragments pass to their adapter listeners.
            if (!mallNewsFragment.isAdded()) {
                transaction.add(ResId.fragment_container, mallNewsFragment, "FIRST_FRAGMENT");
            }

            if (!normalNewsFragment.isAdded()) {
                transaction.add(ResId.fragment_container, normalNewsFragment, "SECOND_FRAGMENT");
            }
            // commitAllowingStateLoss avoids the exception commit throws once the activity has
            // saved its state. The commit is asynchronous, so each fragment's own tab choice in
            // populateList comes after the selection below.
            transaction.commitAllowingStateLoss();

            AppHelper.getInstance().dismissLoadingDialog();

            // A pushsendtype of "normal" calls showNormalTab, and any other value, including null,
            // calls showMallTab.
            if (pushSendType != null && pushSendType.equals("normal")) {
                showNormalTab();
            } else {
                showMallTab();
            }
        }
    }

    public void onViewClicked(View v) {

        int id = v.getId();
        // The back and right icons both go back.
        if (id == ResId.iv_back || id == ResId.iv_right) {
            ((PushNotiBoxActivity) context).onBackPressed();
        } else if (id == ResId.ll_push_setting) {
            showMallTab();
        } else if (id == ResId.ll_push_box) {
            showNormalTab();
        }
    }

    /**
     * Both callbacks create the fragment and report to onTabLoaded. A failed mall load therefore
     * still lets the screen finish, with an empty mall tab.
     */
    public void loadMallNews() {
        // 쇼핑몰 푸시 소식 콜
        historyLoader.load(new ShopApi.ResultCallback() {
            @Override
            public void onError(CommonErrorCode errorCode) {
                AppHelper.getInstance().dismissLoadingDialog();

                mallNewsFragment = MallNewsFragment.newInstance();
                mallNewsFragment.setPresenter(PushBoxPresenterImpl.this);
                mallNewsFragment.setItems(null);
                onTabLoaded("mall_news");
            }

            @Override
            public void onSuccess(Object result) {
                mallNewsFragment = MallNewsFragment.newInstance();
                mallNewsFragment.setPresenter(PushBoxPresenterImpl.this);
                mallNewsFragment.setItems(historyLoader.toNewsItems((ArrayList) result));
                onTabLoaded("mall_news");
            }
        }, userPrefs.getShopNumber());
    }

    /**
     * Example: isChecked true and keepChecked false set the three push flags to T and
     * auto_login_flag to F. member_id is left out when there is no login id.
     */
    public void savePushSettings(boolean isChecked, boolean keepChecked, String mileageFlag) {

        FormData.PushSettings pushSettings = new FormData.PushSettings();

        String member_id = userPrefs.getLoginId();
        if (member_id != null) {
            pushSettings.put("member_id", member_id);
        }
        pushSettings.put("push_flag", isChecked ? "T" : "F" );
        pushSettings.put("push_auto_flag", isChecked ? "T" : "F");
        pushSettings.put("push_auto_promotion_flag", isChecked ? "T" : "F");
        pushSettings.put("auto_login_flag", keepChecked ? "T" : "F");
        pushSettings.put("shop_no", userPrefs.getShopNumber());

        AppHelper.getInstance().showLoadingDialog(context);

        ((PushNotiBoxActivity)context).sendPushSettings(pushSettings, new ShopApi.ResultCallback() {
            @Override
            public void onError(CommonErrorCode errorCode) {

                AppHelper.getInstance().dismissLoadingDialog();

                // A failed send marks push settings as not synced.
                userPrefs.setPushSync(false);
                pushBoxView.showAlert(context.getString(StringRes.push_setting_failed));
            }

            @Override
            public void onSuccess(Object result) {

                AppHelper.getInstance().dismissLoadingDialog();

                // The stored consent follows the view's checkbox at response time, not isChecked.
                // All three push types are set together.
                if(pushBoxView.getCbPushBox().isChecked()) {
                    userPrefs.setPushAccepted(PushType.manual, true);
                    userPrefs.setPushAccepted(PushType.purchase, true);
                    userPrefs.setPushAccepted(PushType.promotion, true);

                    if(userPrefs.isLoginSucceeded()) {
                        // The coupon check runs only for a logged-in user who accepted.
                        userPrefs.checkPushCoupon();
                    }
                } else {
                    userPrefs.setPushAccepted(PushType.manual, false);
                    userPrefs.setPushAccepted(PushType.purchase, false);
                    userPrefs.setPushAccepted(PushType.promotion, false);
                }

                String toastMsg;

                // The toast shows today's date and the shop name, with the wording chosen by
                // manual-push consent.
                if(userPrefs.isPushAccepted(PushType.manual)) {
                    toastMsg = context.getString(StringRes.push_agreed_message, AppHelper.getInstance().getTodayDate(), userPrefs.getShopName());

                } else {
                    toastMsg = context.getString(StringRes.push_rejected_message, AppHelper.getInstance().getTodayDate(), userPrefs.getShopName());
                }

                userPrefs.setPushSync(true);

                pushBoxView.showToast(toastMsg);
            }
        });
    }

    public void updatePushAlarmVisibility() {
        boolean hasAccepted;

        // With a Korean or unset language, any of the three consents counts; otherwise only manual
        // consent counts. Example: an English user with only promotion accepted gets hasAccepted
        // false, so the alarm prompt is VISIBLE.
        if(userPrefs.getLanguageCode() == null || userPrefs.getLanguageCode().equals(Locale.KOREA.getLanguage())) {
            hasAccepted = userPrefs.isPushAccepted(PushType.manual) ||
                    userPrefs.isPushAccepted(PushType.purchase) ||
                    userPrefs.isPushAccepted(PushType.promotion);
        } else {
            hasAccepted = userPrefs.isPushAccepted(PushType.manual);
        }

        pushBoxView.setPushBoxAlarmSetting(hasAccepted ? View.GONE : View.VISIBLE);
    }


    @Override
    public void initialize() {
        // Clears and reloads the activity's push box state before the counter is reset and the
        // loads begin.
        prepareActivity();
        resetActivityState();
        userPrefs.setCounter(0);

        if(!userPrefs.hasPushSetting()) {
            // Migrates the stored push flags only when no push setting has been saved yet.
            userPrefs.migratePushFlags();
        }

        // Created before both loads, because the mall callback, the normal task and getDataSource
        // all use it.
        historyLoader = new PushHistoryLoader(context);

        // PUSH 소식 조회 선행 요청
        AppHelper.getInstance().showLoadingDialog(context);

        loadMallNews();

        // 일반 공지사항 콜
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                    // Handler() binds to the current thread's looper, and the 100 ms delay only
                    // issues the normal load after the mall request. The loads can complete in
                    // either order, which the two loaded flags handle.
                    startNormalLoad();
            }
        }, 100);
    }

    @Override
    public void setSourceType(int type) {
        returnMode = type;
    }


    @Override
    public void showMessage(String text) {
        pushBoxView.showMessage(text);
    }

    @Override
    public void showNormalTab() {
        pushBoxView.selectNormalTab();
    }

    @Override
    public void showMallTab() {
        pushBoxView.selectMallTab();
    }

    public BaseFragment.BackHandler getListener() {
        // Returns whatever setListener stored, or null.
        return listener;
    }

    @Override
    public MallNewsFragment getMallFragment() {
        return mallNewsFragment;
    }

    @Override
    public NormalNewsFragment getNormalFragment() {
        return normalNewsFragment;
    }

    public int getSourceType() {
        // Returns the value from setSourceType: 0 or 1 from the fragments, or 1 from
        // readArguments.
        return returnMode;
    }

    public void prepareActivity() {
        ((PushNotiBoxActivity)context).loadPushBoxList();
    }
    
    public void resetActivityState() {
        ((PushNotiBoxActivity)context).clearPushBox();
    }
    
    public void startNormalLoad() {
        new LoadNormalNewsTask().execute();
    }

    @Override
    public void setListener(BaseFragment.BackHandler listener) {
        this.listener = listener;
    }

    @Override
    public void requestPushMileage(String messageType, String messageNo, final PushBoxAdapter.OnPushResultListener resultListener) {


        // Sends the app store domain, message type and message number. Every outcome dismisses the
        // loading dialog and shows a toast.
        AppComponent.fromSettings(this.userPrefs).fetchPushMessage(this.userPrefs.getAppStoreDomain(), messageType, messageNo, new ShopApi.ResultCallback() {
            @Override
            public void onError(CommonErrorCode errorCode) {
                AppHelper.getInstance().dismissLoadingDialog();
                pushBoxView.showToast(context.getString(StringRes.push_mileage_failed));
                // Reports failure so the fragment leaves the row unchanged.
                resultListener.onResult(false);
            }

            @Override
            public void onSuccess(Object result) {
                AppHelper.getInstance().dismissLoadingDialog();

                String toastString;

                JSONObject jsonResult = (JSONObject) result;

                try {
                    // A reply without a data object counts as failure. It shows the failure toast,
                    // calls onResult(false) and records nothing.
                    jsonResult.getJSONObject("data");
                    toastString = context.getString(StringRes.push_mileage_success);
                    pushBoxView.showToast(toastString);
                } catch (JSONException e) {
                    toastString = context.getString(StringRes.push_mileage_failed);
                    pushBoxView.showToast(toastString);
                    resultListener.onResult(false);
                    return;
                }


                try {
                    // Records the message number as claimed. At 30 entries the oldest (first) entry
                    // is removed before appending, so the list never exceeds 30. If storing
                    // throws, the listener is not called.
                    ArrayList<String> claimedNos = userPrefs.getStringList("key_push_mileage_request_flag");
                    if(claimedNos.size() >= 30) {
                        claimedNos.remove(0);
                    }

                    claimedNos.add(messageNo);
                    userPrefs.putStringList("key_push_mileage_request_flag", claimedNos);
                    // The fragments pass this stored list to PushNotiItemList whenever they build
                    // their adapter.
                    resultListener.onResult(true);
                } catch(Exception e) {

                }
            }
        });
    }

    @Override
    public PushHistoryLoader getDataSource() {
        // Returns null until initialize has created the loader.
        return historyLoader;
    }
}
