/*
 * Draws the push settings screen as a RelativeLayout and turns user input into presenter calls.
 * attachPresenter stores the presenter and codes and then inflates and wires the child views. The
 * activity's onPostResume then sets switch states through setPushSettings and
 * updateAutoPushSwitch. Both go through setSwitchState, which detaches the change listener while
 * it sets state, so these updates never trigger saves. A user's toggle reaches
 * checkedChangeListener: popup and etiquette are applied locally, and the other types are sent to
 * the server via savePushSetting. Row touch listeners show a notification-permission dialog when
 * notifications are off, and on the automatic rows they open login when the user is not logged in.
 */
package com.garnotra.ec.pushsetting;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.appcompat.widget.SwitchCompat;

import com.garnotra.ec.login.LoginActivity;

import java.util.Calendar;
import java.util.Locale;

import component.AppComponent;
import dialog.CouponDialog;
import app.helper.AppHelper;
import app.helper.OnSingleClickListener;
import pushcontract.PushSettingPresenter;
import pushcontract.PushSettingScreen;
import push.PushType;
import res.AnimIds;
import res.LayoutIds;
import res.ResId;
import res.StringRes;
import ui.style.StyleConfig;
import ui.styler.ThemeStyler;

public class PushSettingView extends RelativeLayout implements PushSettingScreen {
    /**
     * Snapshot taken in the constructor and updated through setAutoLogin; together with loginDone
     * it decides whether the automatic push section is usable.
     */
    private boolean autoLogin;
    private SwitchCompat autoPromotionSwitch;
    private SwitchCompat autoPurchaseSwitch;
    private SwitchCompat autoPushSwitch;
    private RelativeLayout autoRow;
    private Context context;
    private boolean loginDone;
    private String languageCode;
    private String countryLanguage;

    private EditText endTimeInput;
    private EditText startTimeInput;
    private LinearLayout etiquetteArea;
    private RelativeLayout loginHintArea;
    private RelativeLayout manualRow;
    private RelativeLayout normalPushSubArea;
    private RelativeLayout manualSubArea;
    private RelativeLayout promotionRow;
    private RelativeLayout purchaseRow;
    private OnSingleClickListener clickListener;
    private PushSettingPresenter presenter;
    private SwitchCompat etiquettePushSwitch;
    private SwitchCompat manualPushSwitch;
    private SwitchCompat popupPushSwitch;
    private TextView koreaOnlyNotice;

    /**
     * Read once in the constructor. A null token forces every switch off in setSwitchState, and
     * toggles need a token of at least 5 characters.
     */
    private String pushToken;
    /**
     * Last known etiquette times, written back into the inputs whenever the etiquette switch is
     * turned on.
     */
    private String startTime = "";
    private String endTime = "";

    /**
     * Shared by the unavailable, permission and error dialogs; each is dismissed before being
     * replaced, so only one of them shows at a time. cafe24Dialog is kept apart for result
     * messages.
     */
    private CouponDialog dialog;
    private CouponDialog cafe24Dialog;

    /**
     * 토글 스위치 제어
     * @param buttonView -토글버튼
     * @param isChecked -스위치 상태
     */
    private CompoundButton.OnCheckedChangeListener checkedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            //푸시 설정을 위한 사용자 정보 확인
            if (pushToken != null && (pushToken == null || pushToken.length() >= 5)) {
                PushType type = null;
                if (buttonView.getId() == ResId.sw_manual_push) {
                    type = PushType.manual;
                } else if (buttonView.getId() == ResId.sw_auto_push) {
                    type = PushType.auto;
                    // For a Korean country code, both child switches are set to the parent's new
                    // state. setSwitchState detaches their listeners, so this adds no extra saves,
                    // and the checked states read below include these changes.
                    if (AppComponent.getSettings(context).getCountryCode().equalsIgnoreCase(Locale.KOREA.getCountry())) {
                        setSwitchState(autoPurchaseSwitch, PushType.purchase, isChecked);
                        setSwitchState(autoPromotionSwitch, PushType.promotion, isChecked);
                    }
                } else if (buttonView.getId() == ResId.sw_auto_purchase_push) {
                    type = PushType.purchase;
                } else if (buttonView.getId() == ResId.sw_auto_promotion_push) {
                    type = PushType.promotion;
                } else if (buttonView.getId() == ResId.sw_popup_push) {
                    type = PushType.popup;
                    // 팝업 푸시의 경우 부가 처리 없음
                    presenter.applyPushSetting(type, popupPushSwitch.isChecked());
                    return;
                } else if (buttonView.getId() == ResId.sw_etiquette_push) {
                    type = PushType.etiquette;

                    // Etiquette is also local only; turning it on reveals the time area and
                    // refills the inputs from the cached times.
                    presenter.applyPushSetting(type, etiquettePushSwitch.isChecked());
                    if (etiquettePushSwitch.isChecked()) {
                        etiquetteArea.setVisibility(VISIBLE);
                        startTimeInput.setText(startTime);
                        endTimeInput.setText(endTime);
                    } else {
                        etiquetteArea.setVisibility(GONE);
                    }

                    return;
                }
                // The loading dialog is dismissed in the presenter's callbacks. The current
                // checked state of all three server-backed switches is sent, not only the one that
                // changed.
                AppHelper.getInstance().showLoadingDialog(context);
                presenter.savePushSetting(type, manualPushSwitch.isChecked(), autoPurchaseSwitch.isChecked(), autoPromotionSwitch.isChecked());
            } else {
                // The dialog is shown only while the activity is not finishing.
                if(!((PushSettingActivity) context).isFinishing()) {
                    AppHelper.getInstance().dismissDialog(dialog);
                    dialog = AppHelper.getInstance().createSingleButtonDialog(context,
                            context.getString(StringRes.push_setting_unavailable),
                            context.getString(StringRes.confirm),
                            new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                    // Confirming re-runs checkAutoLogin, which migrates push flags
                                    // when none are stored.
                                    presenter.checkAutoLogin();
                                }
                            });
                    dialog.show();
                }
            }
        }
    };

    /**
     * 사용자 터치 이벤트 처리를 위한 사용자 정의 리스너
     * 알림이 허용되지 않은 경우 알림 설정 안내 대화상자를 띄운다
     */
    private OnTouchListener touchListener = new OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            // Acts only on ACTION_UP. The row's PushType tag chooses which channel is checked. It
            // returns false after showing the permission dialog and true otherwise.
            if (event.getAction() == MotionEvent.ACTION_UP) {
                if (!presenter.isNotificationEnabled(view)) {
                    showConfirmDialog();
                    return false;
                }
            }
            return true;
        }
    };

    private OnTouchListener loginTouchListener = new OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                if (!presenter.isNotificationEnabled(v)) {
                    showConfirmDialog();
                    return false;
                }

                // When notifications are allowed but the user is not logged in, LoginActivity
                // starts with request code RESULT_FIRST_USER, which the activity's
                // onActivityResult handles.
                if (!loginDone) {
                    Intent intent = new Intent(context, LoginActivity.class);
                    ((PushSettingActivity) context).startActivityForResult(intent, Activity.RESULT_FIRST_USER);
                    return false;
                }
            }
            return true;
        }
    };

    //---------------------------------------------------------------------------------------------
    // Constructor
    //---------------------------------------------------------------------------------------------
    public PushSettingView(Context ctx, AttributeSet attrs) {
        super(ctx, attrs);
        this.context = ctx;
        // Only settings values are read here; child views do not exist until attachPresenter calls
        // bindViews.
        pushToken = AppComponent.getSettings(getContext()).getPushToken();
        autoLogin = AppComponent.getSettings(getContext()).isAutoLogin();
        loginDone = AppComponent.getSettings(getContext()).isLoginSucceeded();
    }

    //---------------------------------------------------------------------------------------------
    // public methods
    //---------------------------------------------------------------------------------------------
    @Override
    public void attachPresenter(PushSettingPresenter presenter, String languageCode, String countryLanguage) {
        this.presenter = presenter;
        this.languageCode = languageCode;
        this.countryLanguage = countryLanguage;
        // Must come after the codes are stored, since bindViews reads them to hide rows.
        bindViews();
    }

    @Override
    public void setPresenter(PushSettingPresenter presenter) { }

    @Override
    public void setOnSingleClickListener(OnSingleClickListener clickListener) {
        // Has to be set before attachPresenter, because bindViews passes this listener to
        // setupActionBar.
        this.clickListener = clickListener;
    }

    @Override
    public void setPushSettings(boolean isCheckedManualPush, boolean isCheckedPopupPush, boolean isCheckedEtiquette, String startTime, String endTime) {
        this.startTime = startTime;
        this.endTime = endTime;

        // setSwitchState returns whether notifications are enabled, not whether the switch is
        // checked. The login hint is shown when the manual channel is disabled, and the sub area
        // follows the requested manual flag.
        boolean isCheckedSwitch = setSwitchState(manualPushSwitch, PushType.manual, isCheckedManualPush);
        if(isCheckedManualPush){
            manualSubArea.setVisibility(VISIBLE);
        }else {
            manualSubArea.setVisibility(GONE);
        }
        if(isCheckedSwitch){
            loginHintArea.setVisibility(GONE);
        }else {
            loginHintArea.setVisibility(VISIBLE);
        }
        // The popup switch is tagged PushType.manual, so its enable check uses the manual channel.
        setSwitchState(popupPushSwitch, PushType.manual, isCheckedPopupPush);
        setSwitchState(etiquettePushSwitch, PushType.etiquette, isCheckedEtiquette);

        if (isCheckedEtiquette) {
            etiquetteArea.setVisibility(VISIBLE);
            startTimeInput.setText(startTime);
            endTimeInput.setText(endTime);
        } else {
            etiquetteArea.setVisibility(GONE);
        }
    }

    public boolean setSwitchState(SwitchCompat switchCompat, PushType type, boolean isChecked) {
        // The listener is removed first so setChecked cannot fire a save, and it is put back only
        // on the enabled path. A disabled switch keeps no change listener until a later call with
        // notifications enabled.
        switchCompat.setOnCheckedChangeListener(null);
        switchCompat.setTag(type);
        boolean isNotificationEnabled = presenter.isNotificationEnabled(switchCompat);
        if (!isNotificationEnabled) {
            switchCompat.setEnabled(false);
            switchCompat.setClickable(false);
        } else {
            switchCompat.setEnabled(true);
            switchCompat.setClickable(true);
            if (pushToken != null) {
                // With a token the switch simply mirrors the requested state.
                if (isChecked) {
                    switchCompat.setChecked(true);
                } else {
                    switchCompat.setChecked(false);
                }
            } else {
                // With no pushToken, a stored acceptance for this type is cleared to false and the
                // switch is shown off.
                if (isChecked) {
                    AppComponent.getSettings(context).setPushAccepted(type, false);
                }
                switchCompat.setChecked(false);
            }

            switchCompat.setOnCheckedChangeListener(checkedChangeListener);
        }
        return isNotificationEnabled;
    }

    @Override
    public String resolveSettingMessage(PushType pushType, boolean manualPush, boolean purchasePush, boolean promotionPush, String countryCode) {
        // Stays empty for types other than manual, auto, purchase and promotion.
        String message = "";
        if (pushType == PushType.manual) {
            message = presenter.applyPushSetting(pushType, manualPush);
            if (manualPush) {
                manualSubArea.setVisibility(View.VISIBLE);
            } else {
                manualSubArea.setVisibility(View.GONE);
            }
        } else if (pushType == PushType.auto) {
            // Both automatic flags are stored; the message comes from the promotion call, and the
            // sub area shows only when both are on.
            presenter.applyPushSetting(PushType.purchase, purchasePush);
            message = presenter.applyPushSetting(PushType.promotion, promotionPush);
            if (purchasePush && promotionPush) {
                setNormalPushSubAreaVisible(VISIBLE);
            } else {
                setNormalPushSubAreaVisible(GONE);
            }
        } else if (pushType == PushType.purchase || pushType == PushType.promotion) {
            // Stores only the toggled flag. When both end up off, for example turning purchase off
            // while promotion is already off, the sub area hides and the parent switch is redrawn
            // off through updateAutoPushSwitch.
            message = presenter.applyPushSetting(pushType, pushType == PushType.purchase ? purchasePush : promotionPush);
            if (!purchasePush && !promotionPush) {
                setNormalPushSubAreaVisible(GONE);
                updateAutoPushSwitch(purchasePush, promotionPush, countryCode);
            }
        }
        return message;
    }

    public void showTimePicker(View view) {
        // The picker opens at the current time in 24-hour mode.
        Calendar calendar = Calendar.getInstance();
        TimePickerDialog timePickerDialog = new TimePickerDialog(getContext(), new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker picker, int hour, int minute) {
                String hourOfDay = "";
                // Hour and minute are zero-padded to two digits, so 7 and 5 give "07:05" and 21
                // and 30 give "21:30".
                if (hour < 10) {
                    hourOfDay = hourOfDay + "" + 0;
                }
                String selectHourOfDay = hourOfDay + "" + hour;

                String min = "";
                if (minute < 10)
                    min = "" + 0 + minute;
                else {
                    min = "" + minute;
                }
                String selectedTime = selectHourOfDay + ":" + min;
                ((EditText) view).setText(selectedTime);
                // Any view other than the start input is treated as the end input.
                if (view.getId() == ResId.et_start_time) {
                    presenter.saveStringSetting("key_is_push_etiquette_start_time", selectedTime);
                    startTime = selectedTime;
                } else {
                    presenter.saveStringSetting("key_is_push_etiquette_end_time", selectedTime);
                    endTime = selectedTime;
                }
                Toast.makeText(getContext(), context.getString(StringRes.etiquette_time_saved), Toast.LENGTH_SHORT).show();
            }
        }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true);
        timePickerDialog.show();
    }

    @Override
    public void updateAutoPushSwitch(boolean isEnabledPurchasePush, boolean isEnabledPromotionPush, String countryCode) {
        // Ends up holding the notification status from the last setSwitchState call, which decides
        // the login hint below.
        boolean isCheckedSwitch = false;
        // The automatic section is usable only when both loginDone and autoLogin are true.
        if (loginDone && autoLogin) {
            autoPushSwitch.setEnabled(true);
            autoPushSwitch.setClickable(true);

            // If both flags are off, the parent switch shows off. Otherwise it shows on, and for a
            // Korean country code each child mirrors its own flag. In that case isCheckedSwitch
            // takes the promotion switch's status and the sub area is shown; for any other country
            // the sub area is hidden.
            if (!isEnabledPurchasePush && !isEnabledPromotionPush) {
                isCheckedSwitch = setSwitchState(autoPushSwitch, PushType.auto, false);
                setNormalPushSubAreaVisible(GONE);
            } else {
                isCheckedSwitch = setSwitchState(autoPushSwitch, PushType.auto, true);
                setNormalPushSubAreaVisible(VISIBLE);
                if(countryCode.equalsIgnoreCase(Locale.KOREA.getCountry())) {
                    setSwitchState(autoPurchaseSwitch, PushType.purchase, isEnabledPurchasePush);
                    isCheckedSwitch = setSwitchState(autoPromotionSwitch, PushType.promotion, isEnabledPromotionPush);
                    normalPushSubArea.setVisibility(VISIBLE);
                }
                else{
                    normalPushSubArea.setVisibility(GONE);
                }
            }
        } else {
            // setSwitchState may re-enable the switch, so it is disabled again explicitly
            // afterwards.
            isCheckedSwitch = setSwitchState(autoPushSwitch, PushType.auto, false);
            autoPushSwitch.setEnabled(false);
            autoPushSwitch.setClickable(false);
            setNormalPushSubAreaVisible(GONE);
        }

        // The hint stays hidden only if the last checked channel is enabled and setPushSettings
        // already hid it; for example, a disabled manual channel keeps the hint visible even when
        // the automatic channel is enabled.
        if(isCheckedSwitch && loginHintArea.getVisibility() == GONE){
            loginHintArea.setVisibility(GONE);
        }else {
            loginHintArea.setVisibility(VISIBLE);
        }
    }

    public void showConfirmDialog() {
        if(!((PushSettingActivity) getContext()).isFinishing()) {
            AppHelper.getInstance().dismissDialog(dialog);
            dialog = AppHelper.getInstance().createTitledButtonDialog(getContext(),
                    getContext().getString(StringRes.notification_permission_title),
                    getContext().getString(StringRes.notification_permission_message),
                    null,
                    getContext().getString(StringRes.cancel),
                    getContext().getString(StringRes.go_to_settings),
                    new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    }, new OnClickListener() {
                        // The second button opens the system notification settings; the returned
                        // success flag is ignored.
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            // 푸시 설정 페이지 이동
                            presenter.openNotificationSettings();
                        }
                    });
            dialog.show();
        }
    }

    @Override
    public void showErrorDialog() {
        if(!((PushSettingActivity) context).isFinishing()) {
            AppHelper.getInstance().dismissDialog(dialog);
            dialog = AppHelper.getInstance().createIconDialog(context,
                    context.getString(StringRes.push_setting_error),
                    Gravity.CENTER,
                    context.getString(StringRes.confirm),
                    new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
            dialog.show();
        }
    }

    @Override
    public void showMessageDialog(String message) {
        if(!((PushSettingActivity) context).isFinishing()) {
            // Uses its own dialog field so a message does not dismiss a permission or error
            // dialog.
            AppHelper.getInstance().dismissDialog(cafe24Dialog);
            cafe24Dialog = AppHelper.getInstance().createTitledMessageDialog(context,
                    context.getString(StringRes.push_setting_title),
                    message,
                    context.getString(StringRes.confirm),
                    new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            cafe24Dialog.dismiss();
                        }
                    });
            cafe24Dialog.show();
        }
    }

    @Override
    public void applyExitTransition() {
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ((Activity) context).overridePendingTransition(AnimIds.transition_enter, AnimIds.transition_exit);
            }
        });
    }

    public void bindViews() {
        // Inflates into this layout itself. The header gets the presenter's click listener so its
        // back button reaches onViewClick.
        View view = RelativeLayout.inflate(getContext(), LayoutIds.view_push_setting, this);
        ((PushSettingActivity) getContext()).setupActionBar(view, getContext().getString(StringRes.push_setting_title), true, false, clickListener);

        manualPushSwitch        = view.findViewById(ResId.sw_manual_push);
        popupPushSwitch         = view.findViewById(ResId.sw_popup_push);
        startTimeInput          = view.findViewById(ResId.et_start_time);
        endTimeInput            = view.findViewById(ResId.et_end_time);
        etiquettePushSwitch     = view.findViewById(ResId.sw_etiquette_push);
        etiquetteArea           = view.findViewById(ResId.ll_etiquette_area);

        autoPushSwitch          = view.findViewById(ResId.sw_auto_push);
        autoPurchaseSwitch      = view.findViewById(ResId.sw_auto_purchase_push);
        autoPromotionSwitch     = view.findViewById(ResId.sw_auto_promotion_push);
        normalPushSubArea       = view.findViewById(ResId.rl_normal_push_sub_area);
        loginHintArea           = view.findViewById(ResId.rl_login_hint_area);

        manualRow               = view.findViewById(ResId.rl_manual_push);
        manualSubArea           = view.findViewById(ResId.rl_manual_sub_area);
        autoRow                 = view.findViewById(ResId.rl_auto_push);
        normalPushSubArea       = view.findViewById(ResId.rl_normal_push_sub_area);
        purchaseRow             = view.findViewById(ResId.rl_auto_purchase_push);
        promotionRow            = view.findViewById(ResId.rl_auto_promotion_push);
        koreaOnlyNotice         = view.findViewById(ResId.tv_korea_only_notice);

        // Both checks compare against the Korean language code "ko". A non-null countryLanguage
        // that differs hides the notice and the automatic row. Otherwise, a non-null languageCode
        // that differs still hides the automatic row. Null values leave both visible.
        if(countryLanguage != null && !countryLanguage.equals(Locale.KOREA.getLanguage())){
            koreaOnlyNotice.setVisibility(GONE);
        }
        if(countryLanguage != null && !countryLanguage.equals(Locale.KOREA.getLanguage())) {
            autoRow.setVisibility(GONE);
        }else if(languageCode != null && !languageCode.equals(Locale.KOREA.getLanguage())){
            autoRow.setVisibility(GONE);
        }

        // Manual rows are tagged manual, so the permission check uses the "mall_news" channel.
        manualRow.setOnTouchListener(touchListener);
        manualSubArea.setOnTouchListener(touchListener);
        manualRow.setTag(PushType.manual);
        manualSubArea.setTag(PushType.manual);

        // Automatic rows also require login. The parent row is tagged PushType.all, so its
        // permission check falls to the "normal" channel.
        autoRow.setOnTouchListener(loginTouchListener);
        purchaseRow.setOnTouchListener(loginTouchListener);
        promotionRow.setOnTouchListener(loginTouchListener);
        autoRow.setTag(PushType.all);
        purchaseRow.setTag(PushType.purchase);
        promotionRow.setTag(PushType.promotion);

        // Both inputs open the same picker; showTimePicker uses the tapped view's id to decide
        // which time to save.
        startTimeInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                showTimePicker(view);
            }
        });
        endTimeInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                showTimePicker(view);
            }
        });
        // Theme styles are applied last, after every child view has been found and wired.
        StyleConfig styleConfig = AppComponent.getSettings(getContext()).getConfig();
        ThemeStyler themeStyler = new ThemeStyler(styleConfig, view, (Activity) context);
        themeStyler.applyStyles();
    }

    public SwitchCompat getCbManualPush() {
        return this.manualPushSwitch;
    }

    public SwitchCompat getCbAutoPush() {
        return autoPushSwitch;
    }

    public SwitchCompat getCbAutoPurchasePush() {
        return autoPurchaseSwitch;
    }

    public SwitchCompat getCbAutoPromotionPush() {
        return autoPromotionSwitch;
    }

    public RelativeLayout getNormalPushSubArea() {
        return normalPushSubArea;
    }

    /**
     * Wrapper around setSwitchState, so setting the switch this way never triggers a save.
     */
    public void setPushSettingAutoPurchaseFlag(boolean isChecked) {
        setSwitchState(autoPurchaseSwitch, PushType.purchase, isChecked);
    }

    public void setPushSettingAutoPromotionFlag(boolean isChecked) {
        setSwitchState(autoPromotionSwitch, PushType.promotion, isChecked);
    }

    @Override
    public void setAutoLogin(boolean autoLogin){
        this.autoLogin = autoLogin;
    }

    /**
     * normalPushSubArea is the same view that updateAutoPushSwitch also shows and hides directly.
     */
    public void setNormalPushSubAreaVisible(int visibility){
        normalPushSubArea.setVisibility(visibility);
    }

    @Override
    public void setLoginDone(boolean loginDone){
        this.loginDone = loginDone;
    }

    public CouponDialog getDialog() {
        return dialog;
    }

    public CouponDialog getcafe24Dialog() {
        return cafe24Dialog;
    }

}
