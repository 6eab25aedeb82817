/*
 * Builds and runs the login screen: it inflates its layout when the presenter is set, wires the
 * tabs, login button and SNS buttons to the presenter's single-click listener and applies theme
 * colors. The member and guest tab panels are held as two flags where at most one is open, and the
 * SNS section gets one button per item. The id and password are checked before the presenter logs
 * in. Alert dialogs share one field, so each new one first dismisses the previous. SNS button
 * icons download in the background and are applied on the main thread, with default resources on
 * failure.
 */
package com.garnotra.ec.login;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.NinePatch;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.NinePatchDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.helper.AppHelper;
import app.helper.OnSingleClickListener;

import com.bumptech.glide.load.engine.Resource;

import com.garnotra.ec.common.CommonErrorCode;

import dialog.CouponDialog;

import app.response.ResponseModels;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Locale;

import ui.style.StyleConfig;
import ui.styler.ColorStyler;
import ui.styler.ViewStateStyler;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import res.ColorIds;
import res.LayoutIds;
import res.ResDrawable;
import res.ResId;
import res.StringRes;

import component.AppComponent;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;

/**
 * 로그인 화면 구현 및 제어 클래스
 */
public class LoginView extends RelativeLayout implements LoginViewContract {
    /**
     * Used by validateInput for the password length rule and by the error dialog for the session
     * reset.
     */
    private LoginPresenter presenter;

    private TextView memberTabText;
    private ImageView memberTabIcon;

    private TextView guestTabText;
    private ImageView guestTabIcon;

    /**
     * One indicator serves both tabs; its image switches between the member and guest variant.
     */
    private ImageView dropdownIndicator;

    private TextView loginButton;

    private LinearLayout snsLoginContainer;
    private TextView snsLoginTitle;

    private EditText idEditText;
    private EditText passwordEditText;

    private CheckBox autoLoginCheckBox;

    /**
     * The one dialog held at a time; each show method dismisses it before replacing it.
     */
    private CouponDialog dialog;

    /**
     * Captured by initViews when the presenter is set, so it must be assigned through
     * setOnSingleClickListener before setPresenter. A later assignment does not reach views that are
     * already wired.
     */
    private OnSingleClickListener singleClickListener;
    /**
     * Cast to Activity and to LoginActivity in several methods, so it must be the login activity.
     */
    Context context;
    /**
     * At most one of these two flags is true; updateTabState keeps them so.
     */
    private boolean memberPanelOpen = false;
    private boolean guestPanelOpen = false;
    /**
     * Set in initViews; updateTabState reads its colors, so a tab toggle needs the presenter to
     * have been set first.
     */
    private ColorStyler themeColors;
    /**
     * Holds whatever was last passed to setOnTouchListener, which this class overrides to store
     * rather than register.
     */
    private OnTouchListener touchListener;

    public LoginView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    @Override
    public void setPresenter(LoginPresenter presenter) {
        this.presenter = presenter;
        initViews();
    }

    public void initViews() {
        // The layout is inflated as children of this view, so the lookups below search it; the
        // title bar gets the same single-click listener.
        View parentView = inflate(getContext(), LayoutIds.login_view, this);
        ((LoginActivity) getContext()).initTitleBar(parentView, getContext().getString(StringRes.login_title), false, true, singleClickListener);

        // Each id must exist in the login layout, or its field stays null and the listener calls
        // below throw.
        memberTabText = findViewById(ResId.member_tab_text);
        memberTabIcon = findViewById(ResId.member_tab_icon);

        guestTabText = findViewById(ResId.guest_tab_text);
        guestTabIcon = findViewById(ResId.guest_tab_icon);

        dropdownIndicator = findViewById(ResId.tab_indicator);

        loginButton = findViewById(ResId.login_button);

        snsLoginContainer = findViewById(ResId.sns_login_layout);
        snsLoginTitle = findViewById(ResId.sns_login_title);

        idEditText = findViewById(ResId.login_id);
        passwordEditText = findViewById(ResId.login_password);
        autoLoginCheckBox = findViewById(ResId.auto_login);

        // A tab's text and icon share the listener, and the presenter handles both ids the same
        // way.
        memberTabText.setOnClickListener(singleClickListener);
        memberTabIcon.setOnClickListener(singleClickListener);

        guestTabIcon.setOnClickListener(singleClickListener);
        guestTabText.setOnClickListener(singleClickListener);

        loginButton.setOnClickListener(singleClickListener);

        // Passes a keyboard-specific hint for English input on the id field; keyboards that ignore
        // it are unaffected.
        idEditText.setPrivateImeOptions("defaultInputmode=english;");

        // Because setOnTouchListener is overridden here, this only records the activity as
        // touchListener, which the next two lines hand to the checkbox and login button.
        setOnTouchListener((OnTouchListener) getContext());
        autoLoginCheckBox.setOnTouchListener(touchListener);
        loginButton.setOnTouchListener(touchListener);

        //apply theme color
        StyleConfig style = AppComponent.getSettings(getContext()).getConfig();

        // updateTabState later reads its primary and secondary colors from this styler.
        themeColors = new ColorStyler(style, parentView, (Activity) context);
        themeColors.applyStyles();
    }

    @Override
    public void updateTabState(String languageCode, int clickedButtonId) {
        // Any language other than Korean hides the Korean-only section and skips tab handling; a
        // null code falls through to the Korean path.
        if (languageCode != null && !languageCode.equals(Locale.KOREA.getLanguage())) {
            findViewById(ResId.korean_only_layout).setVisibility(GONE);
            return;
        }

        // Id 0 is the presenter's setup call: after the language check there is nothing to toggle.
        if (clickedButtonId == 0) {
            return;
        }

        int selectedTextColor = themeColors.primaryColor();
        int unselectedTextColor = themeColors.secondaryColor();
        ColorStateList selectedIconTint = null;
        ColorStateList unselectedIconTint = null;
        // A zero color from the styler means no theme color, so the fixed fallback text color is
        // used and the icons keep their untinted image; a theme color also tints the icons.
        if (selectedTextColor == 0) {
            selectedTextColor = Color.parseColor("#424242");
        } else {
            selectedIconTint = ColorStateList.valueOf(selectedTextColor);
        }
        if (unselectedTextColor == 0) {
            unselectedTextColor = Color.parseColor("#adadad");
        } else {
            unselectedIconTint = ColorStateList.valueOf(unselectedTextColor);
        }

        //회원라을 선택하였을 때
        if (clickedButtonId == ResId.member_tab_text || clickedButtonId == ResId.member_tab_icon) {
            //회원탭이 펼쳐저 있지 않을 때
            if (memberPanelOpen == false) {
                //비회원탭이 펼쳐저 있을때 닫음
                if (guestPanelOpen == true) {
                    // Opening member closes an open guest panel first, e.g. guest open then a
                    // member click leaves member open, guest closed and the indicator showing the
                    // member image.
                    guestPanelOpen = false;

                    guestTabText.setTextColor(unselectedTextColor);
                    guestTabIcon.setImageResource(ResDrawable.tab_icon_off);
                    if (unselectedIconTint != null) {
                        guestTabIcon.setImageTintList(unselectedIconTint);
                    }
                }

                dropdownIndicator.setImageResource(ResDrawable.member_tab_indicator);
                dropdownIndicator.setVisibility(VISIBLE);

                memberPanelOpen = true;

                memberTabText.setTextColor(selectedTextColor);
                memberTabIcon.setImageResource(ResDrawable.tab_icon_on);
                if (selectedIconTint != null) {
                    memberTabIcon.setImageTintList(selectedIconTint);
                }
            } else {
                // Clicking the open member tab again collapses it and hides the indicator.
                dropdownIndicator.setVisibility(GONE);
                memberPanelOpen = false;

                memberTabText.setTextColor(unselectedTextColor);
                memberTabIcon.setImageResource(ResDrawable.tab_icon_off);
                if (unselectedIconTint != null) {
                    memberTabIcon.setImageTintList(unselectedIconTint);
                }
            }
        }

        //비회원라을 선택하였을 때
        else {
            //비회원탭이 펼쳐저 있지 않을 때
            if (guestPanelOpen == false) {
                //회원탭이 펼쳐저 있을때 닫음
                if (memberPanelOpen == true) {
                    // Any id other than the two member ids reaches this side as a guest click;
                    // like the member side, it closes the other panel before opening its own.
                    memberPanelOpen = false;

                    memberTabText.setTextColor(unselectedTextColor);
                    memberTabIcon.setImageResource(ResDrawable.tab_icon_off);
                    if (unselectedIconTint != null) {
                        memberTabIcon.setImageTintList(unselectedIconTint);
                    }
                }

                dropdownIndicator.setImageResource(ResDrawable.guest_tab_indicator);
                dropdownIndicator.setVisibility(VISIBLE);
                guestPanelOpen = true;

                guestTabText.setTextColor(selectedTextColor);
                guestTabIcon.setImageResource(ResDrawable.tab_icon_on);
                if (selectedIconTint != null) {
                    guestTabIcon.setImageTintList(selectedIconTint);
                }
            } else {
                // A second click on the open guest tab closes it, leaving both flags false and no
                // indicator.
                dropdownIndicator.setVisibility(GONE);
                guestPanelOpen = false;

                guestTabText.setTextColor(unselectedTextColor);
                guestTabIcon.setImageResource(ResDrawable.tab_icon_off);
                if (unselectedIconTint != null) {
                    guestTabIcon.setImageTintList(unselectedIconTint);
                }
            }
        }
    }

    @Override
    public void setSnsLoginList(final ArrayList<ResponseModels.SnsLoginItem> snsLoginList) {
        // A null or empty list, which the presenter also sends on a fetch error, hides the SNS
        // section.
        if (snsLoginList == null || snsLoginList.size() == 0) {

            AppHelper.getInstance().setAdjustResize(idEditText, (Activity) getContext());

            //sns 컨테이너 안보이게
            snsLoginContainer.setVisibility(View.GONE);
            snsLoginTitle.setVisibility(View.GONE);
            return;
        } else {
            // The section is shown before any children are added; items are appended after
            // whatever the container already holds.
            snsLoginContainer.setVisibility(View.VISIBLE);
            snsLoginTitle.setVisibility(View.VISIBLE);

            // One style config is read for the whole list and applied to each item through
            // ViewStateStyler.
            StyleConfig style = AppComponent.getSettings(getContext()).getConfig();
            for (int index = 0; index < snsLoginList.size(); index++) {
                // Inflated without a parent, then added to the container below.
                View child = LayoutInflater.from(context).inflate(LayoutIds.sns_login_item, null);

                ((TextView) child.findViewById(ResId.sns_login_button)).setText(snsLoginList.get(index).getLabel());

                final TextView textLabel = child.findViewById(ResId.sns_login_button);

                if (snsLoginList.get(index).getTextColor() != null) {
                    // The text color must be in a form Color.parseColor accepts, such as #RRGGBB,
                    // or it throws IllegalArgumentException.
                    textLabel.setTextColor(Color.parseColor(snsLoginList.get(index).getTextColor()));
                }
                //load icon image as background
                String url = snsLoginList.get(index).getImageUrl();
                // The icon request is asynchronous; the label keeps its text and style until the
                // callback sets its background.
                Callback callback = new SnsIconCallback(this, textLabel);
                AppHelper.getInstance().sendRequest(url, callback);

                new ViewStateStyler(style, child).applyStyles();

                snsLoginContainer.addView(child);

                // getChildAt(index) finds the item just added only if the container held no
                // children before the loop; the tag carries the item to the presenter's onClick,
                // which passes it to loginWithSns.
                snsLoginContainer.getChildAt(index).findViewById(ResId.sns_login_button).setTag(snsLoginList.get(index));


                // Click and touch go to the same shared listeners as the login button.
                snsLoginContainer.getChildAt(index).findViewById(ResId.sns_login_button).setOnClickListener(singleClickListener);
                snsLoginContainer.getChildAt(index).findViewById(ResId.sns_login_button).setOnTouchListener(touchListener);
            }
        }
    }

    public void showAutoLoginDialog() {
        if (!((LoginActivity) context).isFinishing()) {
            // Dismisses any dialog still held in the shared field before the new one replaces it,
            // so dialogs from this view do not stack.
            AppHelper.getInstance().dismissDialog(dialog);
            dialog = AppHelper.getInstance().createButtonDialog(context, context.getString(StringRes.auto_login_notice), null, context.getString(StringRes.cancel), context.getString(StringRes.confirm), new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            }, new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // Confirm turns auto login off in both the checkbox and the stored settings,
                    // leaving the checkbox editable.
                    autoLoginCheckBox.setChecked(false);
                    autoLoginCheckBox.setClickable(true);
                    autoLoginCheckBox.setEnabled(true);

                    AppComponent.getSettings(context).setAutoLogin(false);
                }
            });
            dialog.show();
        }
    }

    @Override
    public boolean validateInput() {
        // Checks run in the order empty id, empty password, password length, and the first failure
        // shows its alert and returns false; while the activity is finishing no check runs and the
        // result is true.
        if (!((LoginActivity) getContext()).isFinishing()) {
            AppHelper.getInstance().dismissDialog(dialog);

            //아이디를 입력하지 않았을 경우 alert 창을 띄우고 키보드 위로 올라오게 한다.
            if (idEditText.getText().length() == 0) {
                dialog = AppHelper.getInstance().createSingleButtonDialog(getContext(), getContext().getString(StringRes.login_id_empty), getContext().getString(StringRes.confirm), new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();

                        idEditText.requestFocus();
                        AppHelper.getInstance().setAdjustResize(idEditText, (Activity) getContext());
                    }
                });

                dialog.show();
                return false;
            }

            //비밀번호를 입력하지 않았을 경우 alert 창을 띄우고 키보드 위로 올라오게 한다.
            if (passwordEditText.getText().length() == 0) {
                dialog = AppHelper.getInstance().createSingleButtonDialog(getContext(), getContext().getString(StringRes.login_password_empty), getContext().getString(StringRes.confirm), new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();

                        passwordEditText.requestFocus();
                        AppHelper.getInstance().setAdjustResize(passwordEditText, (Activity) getContext());
                    }
                });

                dialog.show();

                return false;
            }

            //길이 정책안에 있는지 확인
            if (!presenter.isValidPassword(passwordEditText.getText().toString())) {
                // The length rule comes from the presenter's isValidPassword, 4 to 16 characters;
                // e.g. a 3-character password gets this alert.
                dialog = AppHelper.getInstance().createSingleButtonDialog(getContext(), getContext().getString(StringRes.login_password_length), getContext().getString(StringRes.confirm), new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();

                        passwordEditText.requestFocus();
                        AppHelper.getInstance().setAdjustResize(passwordEditText, (Activity) getContext());
                    }
                });

                dialog.show();

                return false;
            }
        }

        return true;
    }

    public void showErrorDialog(CommonErrorCode errorCode) {
        if (!((LoginActivity) getContext()).isFinishing()) {
            AppHelper.getInstance().dismissDialog(dialog);

            // The alert text is the error code's own description.
            dialog = AppHelper.getInstance().createSingleButtonDialog(getContext(), errorCode.getErrorDesc(), getContext().getString(StringRes.confirm), new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Confirm resets the login state first, then stores auto login as on again if
                    // the checkbox is still checked.
                    presenter.resetLoginState();

                    if (getCbAutoLogin().isChecked()) {

                        presenter.setAutoLogin(true);
                    }

                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }

    public CheckBox getCbAutoLogin() {
        return autoLoginCheckBox;
    }

    @Override
    public EditText getEtid() {
        return idEditText;
    }

    @Override
    public EditText getEtpassword() {
        return passwordEditText;
    }

    public void setCbAutoLogin(CheckBox cbAutoLogin) {
        // Replaces the checkbox that getCbAutoLogin and the dialogs use; the touch listener set in
        // initViews stays on the old one.
        this.autoLoginCheckBox = cbAutoLogin;
    }

    public void setEtid(String id) {
        idEditText.setText(id);
    }

    public void setEtpassword(String password) {
        passwordEditText.setText(password);
    }

    @Override
    public void setOnSingleClickListener(OnSingleClickListener listener) {
        singleClickListener = listener;
    }

    @Override
    public void setOnTouchListener(OnTouchListener touchListener) {
        // Overrides View.setOnTouchListener without calling super, so this view itself registers
        // nothing; the value is only kept for child widgets wired afterwards.
        this.touchListener = touchListener;
    }

    private static ResourceDecoder<File, Bitmap> bitmapLoader = new ResourceDecoder<File, Bitmap>() {

        @Nullable
        @Override
        public Resource<Bitmap> decode(@NonNull File source, int width, int height, @NonNull Options options) {
            Bitmap bitmap = BitmapFactory.decodeFile(source.getAbsolutePath());
            return new Resource<Bitmap>() {
                @Override
                public void recycle() {
                    bitmap.recycle();
                }

                @NonNull
                @Override
                public Class<Bitmap> getResourceClass() {
                    return (Class<Bitmap>) bitmap.getClass();
                }

                @Override
                public Bitmap get() {
                    return bitmap;
                }

                @Override
                public int getSize() {
                    return bitmap.getByteCount();
                }
            };
        }

        @Override
        public boolean handles(@NonNull File source, @NonNull Options options) {
            return false;
        }
    };

    /**
     * OkHttp callback for one SNS button icon; it keeps the view for its context and the label
     * whose background it sets, and posts each view change to the main looper.
     */
    class SnsIconCallback implements Callback {
        final LoginView loginView;
        final TextView label;

        SnsIconCallback(LoginView loginView, TextView textLabel) {
            this.loginView = loginView;
            label = textLabel;
        }

        @Override
        public void onFailure(Call call, IOException e) {
            // Once the activity is finishing, no view change is posted.
            if (!(((Activity) loginView.context).isFinishing())) {
                applyFallbackIcon();
            }
        }

        @Override
        public void onResponse(Call call, final Response response) {
            if (!(((Activity) loginView.context).isFinishing())) {
                if (response.isSuccessful()) {
                    // Decodes the whole body stream; a null result means the bytes were not an
                    // image BitmapFactory can read.
                    Bitmap image = BitmapFactory.decodeStream(response.body().byteStream());
                    if (image != null) {
                        Handler mainHandler = new Handler(Looper.getMainLooper());
                        // The decode runs on the callback's thread; only setting the background
                        // moves to the main thread.
                        mainHandler.post(new SnsIconBackgroundTask(this, image));
                    } else {
                        // An image that does not decode takes the same fallback.
                        applyFallbackIcon();
                    }
                } else {
                    applyFallbackIcon();
                }
            }
        }

        /**
         * A new main-looper Handler per call, so the fallback runs on the UI thread whichever
         * thread calls this.
         */
        private void applyFallbackIcon() {
            Handler mainHandler = new Handler(Looper.getMainLooper());
            mainHandler.post(new SnsIconFallbackTask(this));
        }

        class SnsIconBackgroundTask implements Runnable {
            final SnsIconCallback callback;
            final Bitmap bitmap;

            SnsIconBackgroundTask(SnsIconCallback callback, Bitmap bitmap) {
                this.callback = callback;
                this.bitmap = bitmap;
            }

            @Override
            public void run() {
                // Only images carrying nine-patch chunk data yield a chunk; otherwise it is null,
                // which isNinePatchChunk rejects, sending the image to the BitmapDrawable branch.
                byte[] chunk = bitmap.getNinePatchChunk();
                boolean useNinepatch = NinePatch.isNinePatchChunk(chunk);
                if (useNinepatch) {
                    NinePatch patch = new NinePatch(bitmap, chunk, null);
                    NinePatchDrawable drawable = new NinePatchDrawable(callback.loginView.context.getResources(), patch);
                    int targetDensity = AppHelper.getInstance().getDensityDpi();
                    // Target density is the device's density plus 100, e.g. 480 gives 580.
                    drawable.setTargetDensity(targetDensity + 100);
                    callback.label.setBackground(drawable);
                } else {
                    // A plain bitmap becomes the label's background behind its text.
                    BitmapDrawable drawable = new BitmapDrawable(callback.loginView.context.getResources(), bitmap);
                    callback.label.setBackground(drawable);
                }
            }
        }

        class SnsIconFallbackTask implements Runnable {
            final SnsIconCallback callback;

            SnsIconFallbackTask(SnsIconCallback callback) {
                this.callback = callback;
            }

            @Override
            public void run() {
                // Fallback for a failed download or an image that does not decode: default
                // background and default text color from resources.
                callback.label.setBackground(callback.loginView.context.getResources().getDrawable(ResDrawable.sns_login_default_background));
                callback.label.setTextColor(callback.loginView.context.getResources().getColor(ColorIds.sns_login_default_text));
            }
        }
    }
}
