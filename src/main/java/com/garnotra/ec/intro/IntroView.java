/*
 * Custom layout that inflates the intro screen and shows its splash image, loading bar and the
 * dialogs the presenter asks for. All dialogs share one dialog field: each show method first
 * checks that the hosting IntroActivity is not finishing, dismisses whatever dialog is current,
 * builds a new one through AppHelper and shows it, so only one intro dialog is tracked at a time.
 * Button handlers call back into the presenter given to setPresenter or finish the activity, so
 * setPresenter must run before loadImage or any button click. The casts assume the context is an
 * IntroActivity.
 */
package com.garnotra.ec.intro;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.garnotra.ec.utils.MyGlideModule;

import java.util.Locale;

import app.helper.ActivityHelper;
import app.helper.AppHelper;
import app.helper.OnSingleClickListener;

import dialog.CouponDialog;

import com.bumptech.glide.request.RequestOptions;

import res.LayoutIds;
import res.ResDrawable;
import res.ResId;
import res.StringRes;

/**
 * 인트로 View.
 */
public class IntroView extends RelativeLayout implements IntroViewContract {
    /**
     * Request code for the security settings screen; IntroActivity compares its onActivityResult
     * code with this through getSecureintent.
     */
    private final int secureintent = 1;
    /**
     * Same object getContext() returns; handlers below cast either one to IntroActivity.
     */
    private Context mContext;
    private IntroPresenter presenter;
    /**
     * The one dialog currently on screen; replaced by every show method and set to null by both
     * permission dialog buttons.
     */
    private CouponDialog dialog;
    private RelativeLayout introLoadingBar;

    // region UI 관련 처리 함수

    public IntroView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        // Inflating here means introLoadingBar is already found before showLoading or hideLoading
        // can run.
        initView();
    }

    @Override
    public void showFatalErrorDialog()
    {
        // Shows nothing once the activity is finishing, so no dialog is put over a closing screen.
        if (!((IntroActivity)getContext()).isFinishing())
        {
            // Closes any dialog still open so the field only ever refers to the one being built.
            AppHelper.getInstance().dismissDialog(dialog);
            dialog = AppHelper.getInstance().createIconDialog(getContext(), getContext().getString(StringRes.fatal_error_message), Gravity.CENTER, getContext().getString(StringRes.confirm), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismisses, then sends the whole task to the background before finishing the
                    // activity.
                    dialog.dismiss();
                    ((IntroActivity) mContext).moveTaskToBack(true);
                    ((IntroActivity) mContext).finish();
                }
            });
            dialog.show();
        }
    }

    @Override
    public void showMessageAndExit(String msg) {
        if (!((IntroActivity)getContext()).isFinishing()) {
            AppHelper.getInstance().dismissDialog(dialog);
            // Built with the close label; the button leaves the app the same way as the fatal
            // error dialog.
            dialog = AppHelper.getInstance().createMessageDialog(mContext, msg, getContext().getString(StringRes.close), new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    ((IntroActivity) getContext()).moveTaskToBack(true);
                    ((IntroActivity) getContext()).finish();
                }
            });
            dialog.show();
        }
    }

    @Override
    public void showLanguageChangeDialog(final Locale locale) {
        if (!((IntroActivity) mContext).isFinishing()) {
            AppHelper.getInstance().dismissDialog(dialog);
            // Shows the notice text left-aligned with a single confirm button.
            dialog = AppHelper.getInstance().createIconDialog(mContext, getContext().getString(StringRes.notice_message), Gravity.LEFT, getContext().getString(StringRes.confirm), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    // Sends the locale's language and country codes (for example ko and KR) to the
                    // presenter, then moves on to the main screen.
                    presenter.buildLocaleRequest(locale.getLanguage(), locale.getCountry());
                    presenter.proceedToMain();
                }
            });
            dialog.show();
        }
    }

    @Override
    public void showCloseAppDialog() {
        if (!((IntroActivity)getContext()).isFinishing()) {
            AppHelper.getInstance().dismissDialog(dialog);
            dialog = AppHelper.getInstance().createMessageDialog(getContext(), getContext().getString(StringRes.close_app_message), getContext().getString(StringRes.close), new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // Resolves the activity through ActivityHelper instead of casting, then
                    // backgrounds the task and finishes.
                    ActivityHelper.getActivity(IntroView.this).moveTaskToBack(true);
                    ActivityHelper.getActivity(IntroView.this).finish();
                }
            });
            dialog.show();
        }

    }

    @Override
    public void showRetryDialog(String msg) {
        if (!((IntroActivity) mContext).isFinishing()) {
            AppHelper.getInstance().dismissDialog(dialog);
            dialog = AppHelper.getInstance().createSingleButtonDialog(mContext, msg, getContext().getString(StringRes.confirm), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The retry is requested before the dialog is dismissed.
                    presenter.retryRequest();
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }

    @Override
    public void openSecuritySettings() {
        if (!((IntroActivity)getContext()).isFinishing()) {
            AppHelper.getInstance().dismissDialog(dialog);
            dialog = AppHelper.getInstance().createMessageDialog(getContext(), getContext().getString(StringRes.security_settings_message), getContext().getString(StringRes.confirm), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();

                    // Opens the system security settings for a result; the outcome arrives in
                    // IntroActivity.onActivityResult with request code secureintent.
                    Intent intent = new Intent(Settings.ACTION_SECURITY_SETTINGS);
                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                    ActivityHelper.getActivity(IntroView.this).startActivityForResult(intent, secureintent);
                }
            });
            dialog.show();
        }
    }

    @Override
    public void showUpdateDialog(String msg) {
        if (!((IntroActivity) mContext).isFinishing()) {
            AppHelper.getInstance().dismissDialog(dialog);
            // The first listener fetches push history and hands the launch intent to the
            // presenter; the second starts a login with the activity's login callback.
            dialog = AppHelper.getInstance().createButtonDialog(mContext, msg, null, mContext.getString(StringRes.cancel), mContext.getString(StringRes.confirm), new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    ((IntroActivity) mContext).fetchPushHistory(((IntroActivity) mContext).getPushHistoryCallback());
                    presenter.handleIntent(((IntroActivity) mContext).getIntent());
                }
            }, new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    ((IntroActivity) mContext).login(((IntroActivity) mContext).getLoginCallback());
                }
            });

            dialog.show();
        }
    }

    @Override
    public void showErrorAndExit(String message) {
        if (!((IntroActivity)getContext()).isFinishing()) {
            AppHelper.getInstance().dismissDialog(dialog);
            dialog = AppHelper.getInstance().createSingleButtonDialog(mContext, message, mContext.getString(StringRes.confirm), new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only finishes the activity, without the moveTaskToBack call used by
                    // showMessageAndExit.
                    dialog.dismiss();
                    ((IntroActivity) getContext()).finish();
                }
            });
            dialog.show();
        }
    }

    @Override
    public void showErrorDialog(String msg, final int type) {

        if (!((IntroActivity) mContext).isFinishing()) {
            AppHelper.getInstance().dismissDialog(dialog);
            // The type decides what the buttons do: for 2 the first listener re-enables retry and
            // continues startup, while for any other type it finishes the activity.
            dialog = AppHelper.getInstance().createActionDialog(mContext, msg, null, getContext().getString(StringRes.cancel), getContext().getString(StringRes.update), new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    if (type == 2) {
                        presenter.setRetryEnabled(true);
                        presenter.continueStartup();
                    } else {
                        ((IntroActivity) mContext).finish();
                    }
                }
            }, new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // Both types open the Play Store and finish; type 2 additionally re-enables
                    // retry first.
                    if (type == 2) {
                        presenter.setRetryEnabled(true);
                    }
                    AppHelper.getInstance().openPlayStore(mContext);
                    ((IntroActivity) mContext).finish();
                }
            });

            dialog.show();
        }
    }

    @Override
    public void showServerErrorDialog() {
        if (!((IntroActivity) getContext()).isFinishing()) {
            AppHelper.getInstance().dismissDialog(dialog);
            // The message and button come from createSimpleDialog itself; only the click
            // behaviour, dismiss then finish, is given here.
            dialog = AppHelper.getInstance().createSimpleDialog(mContext, new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    ((IntroActivity) getContext()).finish();
                }
            });
            dialog.show();
        }
    }

    @Override
    public void showConfirmDialog() {
        if (!((IntroActivity)getContext()).isFinishing()) {
            AppHelper.getInstance().dismissDialog(dialog);
            // Same notice text and layout as the language dialog, but confirming goes straight to
            // the main screen without a locale request.
            dialog = AppHelper.getInstance().createIconDialog(mContext, mContext.getString(StringRes.notice_message), Gravity.LEFT, mContext.getString(StringRes.confirm), new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    presenter.proceedToMain();

                }
            });
            dialog.show();
        }
    }

    @Override
    public void showPermissionDialog() {
        if (!((IntroActivity)getContext()).isFinishing()) {
            AppHelper.getInstance().dismissDialog(dialog);
            // The first listener records a refusal and the second a grant; both dismiss, clear the
            // field and then call onDialogDismissed, so the presenter always sees the answer
            // before it is told the dialog is gone.
            dialog = AppHelper.getInstance().createTitledButtonDialog(getContext(), getContext().getString(StringRes.permission_title), getContext().getString(StringRes.permission_message), null, getContext().getString(StringRes.cancel), getContext().getString(StringRes.confirm), new OnClickListener() {
                @Override
                public void onClick(View v) {
                    presenter.setPermissionGranted(false);
                    dialog.dismiss();
                    // Cleared, so getDialog returns null once the permission dialog has been
                    // answered.
                    dialog = null;
                    presenter.onDialogDismissed();
                }
            }, new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    dialog = null;
                    presenter.setPermissionGranted(true);
                    presenter.onDialogDismissed();
                }
            });
            dialog.show();
        }
    }

    @Override
    public void setPresenter(IntroPresenter presenter) {
        this.presenter = presenter;

    }

    @Override
    public void setOnSingleClickListener(OnSingleClickListener listener) {

    }

    @Override
    public void finishView() {
        // Finishes whichever activity hosts this view, found through ActivityHelper.
        ActivityHelper.getActivity(this).finish();

    }

    @Override
    public void loadImage() {

        ImageView splash = findViewById(ResId.splash_image);

        String imageUrl = presenter.getImageUrl();
        int placeholderResource = ResDrawable.intro_placeholder;
        // A non-empty URL sets the placeholder to 0 so none shows while it loads; a null or empty
        // URL keeps intro_placeholder.
        if (imageUrl != null && imageUrl.length() > 0) {
            placeholderResource = 0;
        }
        RequestOptions placeholder = new RequestOptions();
        placeholder.placeholder(placeholderResource);
        // Whatever the URL, a failed load falls back to intro_placeholder.
        placeholder.error(ResDrawable.intro_placeholder);

        MyGlideModule.loadImage(mContext, imageUrl, placeholder, null, splash);

    }

    @Override
    public void showLoading() {
        introLoadingBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        // GONE rather than INVISIBLE, so the hidden bar takes no layout space.
        introLoadingBar.setVisibility(View.GONE);
    }

    public void initView() {
        // The three-argument inflate adds view_intro's views into this layout, so the loading bar
        // can then be found among its children.
        inflate(getContext(), LayoutIds.view_intro, this);
        introLoadingBar = findViewById(ResId.intro_loading_bar);

    }

    // endregion

    // region Getter, Setter

    public CouponDialog getDialog() {
        // Null before any dialog is shown and after the permission dialog is answered.
        return dialog;
    }

    public RelativeLayout getIntroLoadingBar() {
        return introLoadingBar;
    }

    /**
     * Read by IntroActivity to recognise the security settings result.
     */
    public int getSecureintent() {
        return secureintent;
    }

    // endregion
}
