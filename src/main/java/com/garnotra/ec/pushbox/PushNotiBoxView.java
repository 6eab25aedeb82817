/*
 * Custom layout that implements PushBoxView for PushNotiBoxActivity. setPresenter stores the
 * presenter and inflates and binds the views through initView. The tab methods restyle the tab
 * header, swap the box and setting fragments in one transaction, and give the presenter the back
 * handler of the fragment now shown. The dialog methods share one dialog field, and the push
 * switch reports user changes to the presenter through a listener that setPushCheckBoxSetting
 * re-attaches.
 */
package com.garnotra.ec.pushbox;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.FragmentTransaction;

import com.garnotra.ec.setting.SettingActivity;

import dialog.CouponDialog;

import app.helper.AppHelper;
import app.helper.OnSingleClickListener;

import ui.style.StyleConfig;

import ui.styler.LayoutStyler;

import res.AnimIds;
import res.LayoutIds;
import res.ResDrawable;
import res.ResId;
import res.StringRes;

import component.AppComponent;

public class PushNotiBoxView extends RelativeLayout implements PushBoxView {

	/**
	 * Cast to PushNotiBoxActivity and Activity throughout, so the view must be inflated in that
	 * activity.
	 */
	private Context context;
	/**
	 * Each dialog method dismisses the current dialog before creating a new one, so only one is
	 * open at a time.
	 */
	private CouponDialog dialog;
	private RelativeLayout alarmSettingLayout;
	private SwitchCompat pushCheckBox;
	private LinearLayout pushBoxLayout;
	private LinearLayout pushSettingLayout;
	private RelativeLayout pushBoxTab;
	private TextView leftTabText;
	private TextView rightTabText;
	private TextView alarmSettingText;
	private ImageView leftIcon;
	private ImageView rightIcon;
	/**
	 * Null until initView runs; the tab methods skip restyling while it is null.
	 */
	private LayoutStyler pageHelper;
	private PushBoxPresenter presenter;
	/**
	 * Stored by setOnSingleClickListener and passed on to the toolbar, both layouts and the push
	 * switch.
	 */
	private OnSingleClickListener clickListener;
	
	public PushNotiBoxView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}
	
	/**
	 * Runs from setPresenter, so setOnSingleClickListener must be called first or the toolbar and
	 * layouts get a null listener.
	 */
	public void initView() {
		// Inflates the layout into this view and uses the returned root for the toolbar and the
		// styler.
		View root = RelativeLayout.inflate(this.getContext(), LayoutIds.push_noti_box_view, this);
		((PushNotiBoxActivity) this.context).setupToolbar(root, this.getContext().getString(StringRes.push_box_title), true, true, clickListener);
		pushCheckBox = findViewById(ResId.cb_push_box);
		alarmSettingText = findViewById(ResId.tv_alarm_setting);
		pushBoxLayout = findViewById(ResId.ll_push_box);
		pushSettingLayout = findViewById(ResId.ll_push_setting);
		pushBoxTab = findViewById(ResId.rl_push_box_tab);
		leftTabText = findViewById(ResId.tv_tab_left);
		rightTabText = findViewById(ResId.tv_tab_right);
		leftIcon = findViewById(ResId.iv_back);
		rightIcon = findViewById(ResId.iv_right);
		alarmSettingLayout = findViewById(ResId.rl_alarm_setting);

		// Binds the listener held now; a later setOnSingleClickListener does not rebind these views.
		pushBoxLayout.setOnClickListener(clickListener);
		pushSettingLayout.setOnClickListener(clickListener);

		StyleConfig styleConfig = AppComponent.get(this.getContext()).getStyleConfig();
		pageHelper = new LayoutStyler(styleConfig, root, (Activity)context);
		pageHelper.applyStyles();

	}
	
	@Override
	public void showBoxTab() {
		pushBoxTab.setBackgroundResource(ResDrawable.bg_tab_box);
		// In the box tab the right label is bold and dark and the left label is grey and normal;
		// showSettingTab reverses this.
		leftTabText.setTextColor(Color.parseColor("#bdbcbc"));
		rightTabText.setTextColor(Color.parseColor("#1b1b1b"));
		leftTabText.setTypeface(leftTabText.getTypeface(), Typeface.NORMAL);
		rightTabText.setTypeface(rightTabText.getTypeface(), Typeface.BOLD);
		
		FragmentTransaction transaction =
				((PushNotiBoxActivity) context).getSupportFragmentManager().beginTransaction();
		// The other fragment is hidden and this one shown in one transaction. The back handler is
		// handed over before the commit, and commitAllowingStateLoss lets the switch run even
		// after the activity's state is saved.
		transaction.hide(presenter.getSettingFragment());
		transaction.show(presenter.getBoxFragment());
		presenter.showFragment(presenter.getBoxFragment().getBackHandler());
		transaction.commitAllowingStateLoss();

		// 푸시 리스트 스타일 다시 설정
		if (pageHelper != null) {
			// The box tab reapplies counts; the setting tab reapplies tints instead.
			pageHelper.applyAllCounts();
		}
	}

	@Override
	public void showSettingTab() {
		pushBoxTab.setBackgroundResource(ResDrawable.bg_tab_setting);
		leftTabText.setTextColor(Color.parseColor("#1b1b1b"));
		rightTabText.setTextColor(Color.parseColor("#bdbcbc"));
		leftTabText.setTypeface(leftTabText.getTypeface(), Typeface.BOLD);
		rightTabText.setTypeface(rightTabText.getTypeface(), Typeface.NORMAL);
		
		FragmentTransaction transaction =
				((PushNotiBoxActivity) context).getSupportFragmentManager().beginTransaction();
		transaction.hide(presenter.getBoxFragment());
		transaction.show(presenter.getSettingFragment());
		presenter.showFragment(presenter.getSettingFragment().getBackHandler());
		transaction.commitAllowingStateLoss();

		// 푸시 알람설정 리스트 스타일 다시 설정
		if (pageHelper != null) {
			pageHelper.applyAllTints();
		}
	}

	@Override
	public void showPermissionDialog(String message) {
		// Returns early while the activity is finishing, so no dialog is shown on a closing
		// screen.
		if (((Activity)context).isFinishing()) return;

		AppHelper.getInstance().dismissDialog(dialog);
		dialog = AppHelper.getInstance().createSingleButtonDialog(
				context,
				message,
				context.getString(StringRes.confirm),
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
						// Confirming turns the switch off without calling the presenter, because
						// setPushCheckBoxSetting detaches the listener while it changes the state.
						setPushCheckBoxSetting(false);
					}
				});
		dialog.show();
	}

	@Override
	public void showConfirmDialog(String message) {
		if (((Activity)context).isFinishing()) return;

		AppHelper.getInstance().dismissDialog(dialog);
		dialog = AppHelper.getInstance().createButtonDialog(
				getContext(),
				message,
				null,
				getContext().getString(StringRes.cancel),
				getContext().getString(StringRes.confirm),
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Cancel only closes the dialog; confirm below also reaches
						// openPushSettings through onDialogConfirmed.
						dialog.dismiss();
					}
				},
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
						presenter.onDialogConfirmed();
					}
				}
		);
		
		dialog.show();
	}

	@Override
	public void showAlertDialog(String message) {
		if (((Activity)context).isFinishing()) return;

		AppHelper.getInstance().dismissDialog(dialog);
		dialog = AppHelper.getInstance().createTitledMessageDialog(
				context,
				context.getString(StringRes.alert_title),
				message,
				context.getString(StringRes.confirm),
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog.dismiss();												
					}
				});
		
		dialog.show();
	}

	@Override
	public void showToast(String message) {
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void setIconVisibility(int left, int right, String prevClassName) {
		leftIcon.setVisibility(left);
		rightIcon.setVisibility(right);
		// When the previous screen is SettingActivity, the setting animations play and the tab
		// stays as it is. For any other name, including null, the default animations play and the
		// source type is set to 1 through setCurrentTab.
		if (prevClassName != null && prevClassName.equals(SettingActivity.class.getSimpleName())) {
			((Activity)context).runOnUiThread(new Runnable() {
				public void run() {
					((Activity)context).overridePendingTransition(AnimIds.setting_enter, AnimIds.setting_exit);
				}
			});	
		} else {
			((Activity)context).runOnUiThread(new Runnable() {
				public void run() {
					((Activity)context).overridePendingTransition(AnimIds.default_enter, AnimIds.default_exit);
				}
			});	
			presenter.setCurrentTab(1);
		}
	}
	
	@Override
	public void setPushBoxAlarmSetting(int visibility) {
		alarmSettingLayout.setVisibility(visibility);
		// When shown, the switch gets the click listener and is reset to off; when hidden, the
		// switch is left alone. The label text is set in both cases.
		if (visibility == View.VISIBLE) {
			pushCheckBox.setOnClickListener(this.clickListener);
			setPushCheckBoxSetting(false);
		}
		alarmSettingText.setText(context.getString(StringRes.alarm_setting));
	}
	
	public void setPushCheckBoxSetting(boolean status) {
        // The listener is removed while the state is set, so changes made in code never call
        // presenter.setPushEnabled; only later user changes do.
        pushCheckBox.setOnCheckedChangeListener(null);
        pushCheckBox.setChecked(status);
        pushCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				presenter.setPushEnabled(isChecked);
			}
		});
	}

	@Override
	public void setPresenter(PushBoxPresenter presenter) {
		this.presenter = presenter;
		initView();
	}

	@Override
	public SwitchCompat getCbPushBox() {
		return pushCheckBox;
	}

	@Override
	public void setOnClickListener(OnClickListener l) {
	}

	@Override
	public void setOnSingleClickListener(OnSingleClickListener l) {
		// Only stores the listener; it is attached to views when initView runs.
		this.clickListener = l;
	}

	@Override
	public void setOnTouchListener(OnTouchListener l) {}

	@Override
	public void setPushBoxTabVisible(int visible) {
		pushBoxTab.setVisibility(visible);
	}

}
