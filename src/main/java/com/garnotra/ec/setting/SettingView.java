/*
 * Builds and drives the settings screen's widgets: setPresenter inflates the layout and looks up
 * each row, after which the presenter pushes state in through the contract methods and the view
 * sends switch changes and dialog choices back to it. It must be hosted by SettingActivity, which
 * it casts its context to for finishing checks, toolbar setup, push history and the pending logout
 * callback, and which must also be a touch listener. One dialog field is shared: each dialog
 * method dismisses the current one before creating its own, and does nothing while the activity is
 * finishing. Click and touch listeners are stored first and attached to rows later, so they must
 * be set before the methods that wire rows.
 */
package com.garnotra.ec.setting;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import app.helper.AppHelper;
import app.helper.OnSingleClickListener;
import com.garnotra.ec.common.CommonErrorCode;
import app.response.ResponseModels;
import ui.style.StyleConfig;
import ui.styler.FullStyler;
import ui.styler.TextStyler;
import res.LayoutIds;
import res.ResDrawable;
import res.ResId;
import res.StringRes;
import dialog.CouponDialog;
import component.AppComponent;

import java.util.ArrayList;
import java.util.Locale;

public class SettingView extends RelativeLayout implements SettingViewContract {

    private TextView pushBadge;
    /**
     * Attached to rows as they are configured; each row gets the value held at the time it is
     * wired.
     */
    private OnSingleClickListener clickListener;
    /**
     * Filled by the overridden setOnTouchListener, which initViews calls with the hosting
     * activity.
     */
    private View.OnTouchListener touchListener;

    private SwitchCompat autoLoginSwitch;
    private SwitchCompat pushSwitch;
    private SwitchCompat pushBoxSwitch;

    private RelativeLayout loginRow;
    private RelativeLayout secondaryRow;
    private RelativeLayout pushArea;

    private TextView idText;
    private TextView nameText;
    private ImageView loginIcon;

    private RelativeLayout loggedInArea;

    private TextView userNameText;

    private RelativeLayout loginInfoArea;

    private RelativeLayout noticeArea;
    private RelativeLayout helpArea;
    private RelativeLayout couponArea;

    private RelativeLayout multiShopContainer;
    private RelativeLayout multiShopArea;
    private TextView userIdText;

    private RelativeLayout logoutArea;

    private TextView emailLabel;
    private TextView phoneText;
    private TextView actionText;

    private RelativeLayout appVerArea;

    private TextView consumerCenterText;

    private RelativeLayout consumerCenterArea;

    private ImageView languageFlag;
    private TextView languageText;

    private RelativeLayout linkListArea;
    private TextView linkListTitle;
    private LinearLayout linkListContainer;

    private Context context;
    /**
     * The one open dialog, replaced by each show method; null until the first is shown.
     */
    private CouponDialog dialog;

    /**
     * Only keeps the context; nothing is inflated or looked up until setPresenter runs.
     */
    public SettingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    @Override
    public void setOnSingleClickListener(OnSingleClickListener listener) {
        this.clickListener = listener;
    }

    @Override
    public void setOnClickListener(OnClickListener listener) {

    }

    @Override
    public void setPresenter(SettingPresenter presenter) {
        this.presenter = presenter;
        initViews();
    }

    private SettingPresenter presenter;

    @Override
    public void showLinkList(ArrayList<ResponseModels.LinkMenuItem> linkList, String title) {
        // Made visible before the list is checked, then hidden again below for a null or empty
        // list.
        linkListArea.setVisibility(View.VISIBLE);
        // Clearing first keeps child index i equal to list index i, which getChildAt(i) in the
        // loop relies on; for 3 links the children are 0 to 2.
        if (linkListContainer.getChildCount() != 0) {
            linkListContainer.removeAllViews();
        }
        if (linkList != null && linkList.size() > 0) {
            linkListArea.setVisibility(View.VISIBLE);
            linkListTitle.setText(title);
            StyleConfig styleConfig = AppComponent.getInstance(getContext()).getStyleConfig();
            for (int i = 0; i < linkList.size(); i++) {
                View itemView = LayoutInflater.from(context).inflate(LayoutIds.item_setting_link, null);
                ((TextView) itemView.findViewById(ResId.link_title)).setText(linkList.get(i).getTitle());
                new TextStyler(styleConfig, itemView).applyStyles();
                linkListContainer.addView(itemView);
                // The tag carries the item so the click code can read the URL from whichever view
                // was clicked.
                linkListContainer.getChildAt(i).setTag(linkList.get(i));
                linkListContainer.getChildAt(i).setOnClickListener(new OnSingleClickListener() {
                    @Override
                    public void onSingleClick(View v) {
                        ResponseModels.LinkMenuItem linkMenuItem = (ResponseModels.LinkMenuItem) v.getTag();
                        // Opens the item's URL in whatever app handles ACTION_VIEW for it.
                        Intent intent = new Intent(Intent.ACTION_VIEW,
                                Uri.parse(linkMenuItem.getUrl()));
                        context.startActivity(intent);
                    }
                });
                linkListContainer.getChildAt(i).setOnTouchListener(touchListener);
            }
        } else {
            linkListArea.setVisibility(View.GONE);
        }

    }

    @Override
    public void showErrorDialog(CommonErrorCode errorCode) {
        // The first button finishes the whole activity; the second asks the presenter to retry.
        if (!((SettingActivity) context).isFinishing()) {
            AppHelper.getInstance().dismissDialog(dialog);
            dialog = AppHelper.getInstance().createButtonDialog(context, errorCode.getErrorDesc(), null, context.getString(StringRes.ok), context.getString(StringRes.retry), new OnClickListener() {
                // N : 창 닫기
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    ((SettingActivity) context).finish();
                }
            }, new OnClickListener() {
                // y : 재시도
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    presenter.retry();
                }
            });
            dialog.show();
        }
    }

    @Override
    public void updateAutoLoginUI(boolean autoLogin, boolean loggedIn, String mallId, String loginId, String signupButton, boolean agreedPush, boolean agreedPurchasePush, boolean agreedPromotionPush) {
        // Cleared before setChecked so this programmatic change skips the auto-login handling; a
        // new listener is attached only when logged in.
        autoLoginSwitch.setOnCheckedChangeListener(null);
        if (autoLogin) {
            autoLoginSwitch.setChecked(true);
        } else {
            autoLoginSwitch.setChecked(false);
        }
        autoLoginSwitch.setFocusable(false);
        if (loggedIn) {
            // 로그인 한 경우
            if (mallId != null) {
                // With a mall id the name reads mallId(loginId), for example shop1(user1);
                // otherwise only the login id.
                userNameText.setText(mallId + "(" + loginId + ")");
            } else {
                userNameText.setText(loginId);
            }
            idText.setVisibility(View.VISIBLE);
            loggedInArea.setVisibility(View.VISIBLE);
            loginIcon.setVisibility(View.GONE);
            loginRow.setVisibility(View.GONE);
            autoLoginSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Turning on applies auto-login only if the presenter reports it is not yet
                    // enabled, then clears the accepted flag either way.
                    if (isChecked) {
                        if (!presenter.isAutoLoginEnabled()) {
                            presenter.applyAutoLogin(agreedPush, agreedPurchasePush, agreedPromotionPush, isChecked, null);
                        }
                        presenter.setAutoLoginAccepted(false);
                    } else {
                        // loggedIn is true whenever this listener exists, so turning off always
                        // goes through the confirm dialog.
                        if (loggedIn) {
                            showAutoLoginConfirm(agreedPush, agreedPurchasePush, agreedPromotionPush, isChecked);
                        }
                    }
                }
            });
            idText.setOnClickListener(clickListener);
        } else {
            // The logged-out state hides the account area and shows the login row with the stored
            // listeners.
            userNameText.setText(context.getString(StringRes.not_logged_in));
            loggedInArea.setVisibility(View.GONE);
            idText.setVisibility(View.GONE);
            loginIcon.setVisibility(View.VISIBLE);
            loginRow.setVisibility(View.VISIBLE);
            loginRow.setOnClickListener(clickListener);
            loginRow.setOnTouchListener(touchListener);
            // Shown only for a non-empty signupButton; otherwise the secondary row keeps whatever
            // visibility it already had.
            if (!AppHelper.getInstance().isNullOrEmpty(signupButton)) {
                secondaryRow.setVisibility(View.VISIBLE);
                secondaryRow.setOnClickListener(clickListener);
                secondaryRow.setOnTouchListener(touchListener);
            }
        }
    }

    @Override
    public void showLogoutDialog() {
        if (!((SettingActivity) context).isFinishing()) {
            AppHelper.getInstance().dismissDialog(dialog);
            dialog = AppHelper.getInstance().createButtonDialog(context, context.getString(StringRes.logout_message), null, context.getString(StringRes.cancel), context.getString(StringRes.ok), new OnClickListener() {
                // N : 창 닫기
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            }, new OnClickListener() {
                // y : 로그아웃
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // The logout result goes to the callback the activity holds as pending.
                    presenter.requestLogout(((SettingActivity)context).getPendingCallback());
                }
            });
            dialog.show();
        }
    }

    @Override
    public void showLoginInfo() {
        // Fetches push history on every call, reporting to the callback the activity holds.
        loginInfoArea.setVisibility(View.VISIBLE);
        ((SettingActivity) context).fetchPushHistory(((SettingActivity) context).getPushHistoryCallback());
        noticeArea.setOnClickListener(clickListener);
        noticeArea.setOnTouchListener(touchListener);
        helpArea.setOnClickListener(clickListener);
        helpArea.setOnTouchListener(touchListener);
    }

    @Override
    public void showCallPrompt(String phoneNumber) {
        final String phone = phoneNumber;

        if (!((SettingActivity) context).isFinishing()) {
            AppHelper.getInstance().dismissDialog(dialog);
            dialog = AppHelper.getInstance().createButtonDialog(context, phone, null, context.getString(StringRes.cancel), context.getString(StringRes.call), new OnClickListener() {
                // N : 창 닫기
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            }, new OnClickListener() {
                //y : 전화 걸기
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    // ACTION_DIAL with a tel: URI opens the dialer with the number filled in; it
                    // does not place the call.
                    Intent phoneIntent = new Intent("android.intent.action.DIAL", Uri.parse("tel:" + phone));
                    context.startActivity(phoneIntent);
                }
            });
            dialog.show();
        }
    }


    public void initViews() {
        // Inflated with this view as parent, so the rows become its children.
        View rootView = RelativeLayout.inflate(getContext(), LayoutIds.view_setting, this);
        ((SettingActivity) getContext()).setupToolbar(rootView, getContext().getString(StringRes.setting_title), false, true, clickListener);
        loginRow = rootView.findViewById(ResId.login_row);
        secondaryRow = rootView.findViewById(ResId.secondary_row);
        idText = rootView.findViewById(ResId.id_text);
        loginIcon = rootView.findViewById(ResId.login_icon);
        loggedInArea = rootView.findViewById(ResId.logged_in_area);
        userNameText = rootView.findViewById(ResId.user_name_text);
        autoLoginSwitch = rootView.findViewById(ResId.auto_login_switch);
        pushSwitch = rootView.findViewById(ResId.push_switch);
        loginInfoArea = rootView.findViewById(ResId.login_info_area);
        noticeArea = rootView.findViewById(ResId.notice_area);
        pushBadge = rootView.findViewById(ResId.push_badge);
        helpArea = rootView.findViewById(ResId.help_area);
        couponArea = rootView.findViewById(ResId.coupon_area);
        multiShopArea = rootView.findViewById(ResId.multi_shop_area);
        multiShopContainer = rootView.findViewById(ResId.multi_shop_container);
        couponArea = rootView.findViewById(ResId.coupon_area);
        userIdText = rootView.findViewById(ResId.user_id_text);
        logoutArea = rootView.findViewById(ResId.logout_area);
        logoutArea.setOnClickListener(clickListener);
        nameText = rootView.findViewById(ResId.name_text);
        nameText.setOnClickListener(clickListener);
        emailLabel = rootView.findViewById(ResId.email_label);
        phoneText = rootView.findViewById(ResId.phone_text);
        actionText = rootView.findViewById(ResId.action_text);
        appVerArea = rootView.findViewById(ResId.app_ver_area);
        consumerCenterText = rootView.findViewById(ResId.consumer_center_text);
        linkListContainer = rootView.findViewById(ResId.link_list_container);
        linkListArea = rootView.findViewById(ResId.link_list_area);
        linkListTitle = rootView.findViewById(ResId.link_list_title);
        consumerCenterArea = rootView.findViewById(ResId.consumer_center_area);
        languageFlag = rootView.findViewById(ResId.language_flag);
        languageText = rootView.findViewById(ResId.language_text);
        pushArea = rootView.findViewById(ResId.push_area);
        // Goes through the overridden setOnTouchListener below, so the activity becomes the stored
        // touchListener rather than a listener on this view; the cast fails if the activity is not
        // a touch listener.
        setOnTouchListener((OnTouchListener) context);

        logoutArea.setOnTouchListener(touchListener);

        StyleConfig styleConfig = AppComponent.getInstance(getContext()).getStyleConfig();
        // Styling runs last, after every view above has been looked up.
        new FullStyler(styleConfig, rootView, (Activity) context).applyStyles();
    }

    /**
     * Confirms turning auto-login off. Cancel marks it accepted and checks the switch again, which
     * runs the switch listener's on branch; OK applies the change with isChecked, which is false
     * when called from that listener.
     */
    public void showAutoLoginConfirm(boolean agreedPush, boolean agreedPurchasePush, boolean agreedPromotionPush, boolean isChecked) {

        if (!((SettingActivity) context).isFinishing()) {
            AppHelper.getInstance().dismissDialog(dialog);
            dialog = AppHelper.getInstance().createButtonDialog(context, context.getString(StringRes.auto_login_off_message), null, context.getString(StringRes.cancel), context.getString(StringRes.ok), new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    presenter.setAutoLoginAccepted(true);
                    autoLoginSwitch.setChecked(true);
                }
            }, new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    presenter.applyAutoLogin(agreedPush, agreedPurchasePush, agreedPromotionPush, isChecked, null);
                }
            });
            dialog.show();
        }
    }

    public void showLoginPrompt() {
        if (!((SettingActivity) context).isFinishing()) {
            AppHelper.getInstance().dismissDialog(dialog);
            // The single button records agreement and stops the presenter.
            dialog = AppHelper.getInstance().createMessageDialog(context, context.getString(StringRes.login_prompt_message), context.getString(StringRes.ok), new OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    presenter.setAgreed(true);
                    presenter.stop();
                }
            });
            dialog.show();
        }
    }

    /**
     * Retry sends the logout again with the same pending callback, so a repeated failure brings
     * this dialog back; close only dismisses.
     */
    public void showRetryDialog(CommonErrorCode errorCode) {
        if (!((SettingActivity) context).isFinishing()) {
            AppHelper.getInstance().dismissDialog(dialog);
            dialog = AppHelper.getInstance().createButtonDialog(context, errorCode.getErrorDesc(), null, context.getString(StringRes.close), context.getString(StringRes.retry), new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            }, new OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    presenter.requestLogout(((SettingActivity)context).getPendingCallback());
                }
            });
            dialog.show();
        }
    }

    @Override
    public void showNoticeDialog() {
        if (!((SettingActivity) context).isFinishing()) {
            AppHelper.getInstance().dismissDialog(dialog);
            // One button with centered text; closing does nothing else.
            dialog = AppHelper.getInstance().createIconDialog(context, context.getString(StringRes.notice_message), Gravity.CENTER, context.getString(StringRes.ok), new OnClickListener() {
                // N : 창 닫기
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }

    /**
     * Null if no dialog has been shown yet.
     */
    public CouponDialog getDialog() {
        return dialog;
    }

    @Override
    public SwitchCompat getcbAutoLoginBox() {
        return autoLoginSwitch;
    }


    public SwitchCompat getcbPushBox() {
        return pushBoxSwitch;
    }

    @Override
    public void setUserInfo(String appVersion, String serverVersion, boolean serverNewer) {
        userIdText.setText(appVersion);
        phoneText.setText(serverVersion);
        //serverNewer 인 경우 버튼 표시.
        if (serverNewer) {
            emailLabel.setVisibility(View.VISIBLE);
            phoneText.setVisibility(View.VISIBLE);
            actionText.setVisibility(View.VISIBLE);
            actionText.setText(context.getString(StringRes.action_label));
            actionText.setOnClickListener(clickListener);
        } else {
            emailLabel.setVisibility(View.GONE);
            phoneText.setVisibility(View.GONE);
            actionText.setVisibility(View.GONE);
        }
    }

    @Override
    public void showMessage() {
        if (!((SettingActivity) context).isFinishing()) {
            AppHelper.getInstance().dismissDialog(dialog);
            dialog = AppHelper.getInstance().createMessageDialog(context, context.getString(StringRes.simple_message),
                    context.getString(StringRes.ok), new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                        }
                    });
            dialog.show();
        }
    }

    @Override
    public void showWithdrawDialog() {
        // Only the confirm button sends the withdrawal request; cancel only closes.
        if (!((SettingActivity) context).isFinishing()) {
            AppHelper.getInstance().dismissDialog(dialog);
            dialog = AppHelper.getInstance().createButtonDialog(context, context.getString(StringRes.withdraw_message), null, context.getString(StringRes.cancel),
                    context.getString(StringRes.ok), new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    }, new OnClickListener() {
                        // Y:확인
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            // 탈퇴 요청.
                            presenter.withdraw();
                        }
                    });
            dialog.show();
        }
    }

    @Override
    public void setConsumerCenterAreaUI(String phoneNumber) {
        // Only null hides the area; an empty string still shows it, with empty text.
        if (phoneNumber != null) {
            consumerCenterArea.setVisibility(View.VISIBLE);
            consumerCenterText.setText(phoneNumber);
            consumerCenterArea.setOnClickListener(clickListener);
            consumerCenterArea.setOnTouchListener(touchListener);
        } else {
            consumerCenterArea.setVisibility(View.GONE);
        }
    }

    @Override
    public void setCouponAreaUI(String enableCoupon) {
        // Only the exact, case-sensitive "T" shows the coupon row; enableCoupon must not be null.
        if (enableCoupon.equals("T")) {
            couponArea.setVisibility(View.VISIBLE);
            couponArea.setOnClickListener(clickListener);
            couponArea.setOnTouchListener(touchListener);
        } else {
            couponArea.setVisibility(View.GONE);
        }
    }

    @Override
    public void setMultiShopAreaUI(boolean enableMultiShop) {
        // When disabled the method returns before the language row is touched.
        if (enableMultiShop == false) {
            multiShopContainer.setVisibility(View.GONE);
            return;
        } else {
            multiShopContainer.setVisibility(View.VISIBLE);
            multiShopArea.setOnClickListener(clickListener);
            multiShopArea.setOnTouchListener(touchListener);
        }
        // The flag and label follow the default locale's language, and only English and Chinese
        // also compare the country: en_PH gives the Philippine flag, en_US the English one, zh_CN
        // Chinese and zh_TW the other Chinese entry. Spanish, Portuguese and Vietnamese match on
        // language alone, so pt_PT also shows the Brazil flag; any other language leaves the row
        // as it was.
        Locale defLocale = AppHelper.getInstance().getDefaultLocale();
        Locale spain = new Locale("es", "ES");
        Locale portugal = new Locale("pt", "BR");
        Locale vietnam = new Locale("vi", "VN");
        Locale english = new Locale("en", "PH");

        if (Locale.KOREA.getLanguage().equals(defLocale.getLanguage())) {
            languageFlag.setImageResource(ResDrawable.flag_korea);
            languageText.setText(context.getString(StringRes.language_korean));
        } else if (Locale.ENGLISH.getLanguage().equals(defLocale.getLanguage())) {
            if (english.getCountry().equals(defLocale.getCountry())) {
                languageFlag.setImageResource(ResDrawable.flag_philippines);
                languageText.setText(context.getString(StringRes.language_philippines));
            } else {
                languageFlag.setImageResource(ResDrawable.flag_english);
                languageText.setText(context.getString(StringRes.language_english));
            }
        } else if (Locale.CHINA.getLanguage().equals(defLocale.getLanguage())) {
            if (Locale.CHINA.getCountry().equals(defLocale.getCountry())) {
                languageFlag.setImageResource(ResDrawable.flag_china);
                languageText.setText(context.getString(StringRes.language_chinese));
            } else {
                languageFlag.setImageResource(ResDrawable.flag_chinese_other);
                languageText.setText(context.getString(StringRes.language_chinese_other));
            }
        } else if (Locale.JAPAN.getLanguage().equals(defLocale.getLanguage())) {
            languageFlag.setImageResource(ResDrawable.flag_japan);
            languageText.setText(context.getString(StringRes.language_japanese));
        } else if (spain.getLanguage().equals(defLocale.getLanguage())) {
            languageFlag.setImageResource(ResDrawable.flag_spain);
            languageText.setText(context.getString(StringRes.language_spanish));
        } else if (portugal.getLanguage().equals(defLocale.getLanguage())) {
            languageFlag.setImageResource(ResDrawable.flag_brazil);
            languageText.setText(context.getString(StringRes.language_portuguese));
        } else if (vietnam.getLanguage().equals(defLocale.getLanguage())) {
            languageFlag.setImageResource(ResDrawable.flag_vietnam);
            languageText.setText(context.getString(StringRes.language_vietnamese));
        }
    }

    public RelativeLayout getAppVerArea() {
        return appVerArea;
    }

    public void setPushNewPushIcon(int newPush) {
        // A count above zero is shown as its number, for example 3 as "3"; zero or a negative
        // count hides the badge.
        if (newPush > 0) {
            pushBadge.setVisibility(View.VISIBLE);
            pushBadge.setText(String.valueOf(newPush));
        } else {
            pushBadge.setVisibility(View.GONE);
        }
    }


    @Override
    public void setOnTouchListener(OnTouchListener onTouchListener) {
        this.touchListener = onTouchListener;
    }

    @Override
    public void setPushSwitch(boolean pushEnabled, boolean multiShopEnabled, boolean supportsPush) {
        // Only true checks the switch; false leaves its current state.
        if (pushEnabled) {
            pushSwitch.setChecked(true);
        }
        pushSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, final boolean newChecked) {
                // setChecked to the value the switch already has does not fire this listener
                // again, so the presenter hears each change once.
                if (newChecked) {
                    pushSwitch.setChecked(true);
                    presenter.setPushBoxEnabled(true);
                } else {
                    pushSwitch.setChecked(false);
                    presenter.setPushBoxEnabled(false);
                }
            }
        });
        // The push area keeps its visibility only when multi-shop is on and push is unsupported;
        // every other combination hides it, for example both true.
        if (multiShopEnabled && !supportsPush) {
        } else {
            pushArea.setVisibility(View.GONE);
        }
    }
}
