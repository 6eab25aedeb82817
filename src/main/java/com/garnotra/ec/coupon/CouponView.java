/*
 * Layout that holds the coupon list and its error dialog. setPresenter stores the presenter and
 * inflates the content, and the action bar is built then with the stored single-click listener, so
 * setOnSingleClickListener must be called first. setCouponListView shows the empty view for a null
 * or empty list; otherwise it installs a new adapter and hides the empty view. showError replaces
 * any open dialog with one offering close and retry.
 */
package com.garnotra.ec.coupon;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.helper.AppHelper;
import app.helper.OnSingleClickListener;

import com.garnotra.ec.common.CommonErrorCode;

import entity.Coupon;

import dialog.CouponDialog;

import ui.style.StyleConfig;
import ui.styler.ExtendedActivityStyler;

import java.util.ArrayList;

import res.LayoutIds;
import res.ResId;
import res.StringRes;

import component.AppComponent;

public class CouponView extends RelativeLayout implements CouponContractView {
    private RecyclerView recyclerView;
    private CouponPresenter presenter;
    private OnSingleClickListener singleClickListener;
    private CouponDialog dialog;
    /**
     * The constructor's context is cast to CouponActivity in several places, so this view works
     * only inside that activity.
     */
    private Context context;

    public CouponView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public void showError(CommonErrorCode error) {
        // No dialog is shown while the activity is finishing.
        if (!((CouponActivity) this.context).isFinishing()) {
            // Dismisses any earlier dialog before replacing the field, so only one dialog is open
            // at a time.
            AppHelper.getInstance().dismissDialog(this.dialog);
            // Uses the error description as the dialog text. The first listener closes the screen
            // and the second dismisses the dialog and fetches again.
            this.dialog = AppHelper.getInstance().createButtonDialog(this.context, error.getErrorDesc(), null, this.context.getString(StringRes.CLOSE), this.context.getString(StringRes.RETRY), new OnClickListener() {
                public void onClick(View v) {
                    CouponView.this.dialog.dismiss();
                    ((CouponActivity) CouponView.this.context).finish();
                }
            }, new OnClickListener() {
                public void onClick(View v) {
                    CouponView.this.dialog.dismiss();
                    CouponView.this.presenter.loadCoupons();
                }
            });
            this.dialog.show();
        }
    }

    public void initView() {
        // Inflates the layout directly into this view and returns this view.
        View couponView = RelativeLayout.inflate(getContext(), LayoutIds.VIEW_COUPON, this);

        ((CouponActivity) getContext()).setupActionBar(couponView, this.context.getString(StringRes.COUPON_TITLE), true, false, this.singleClickListener);
        this.recyclerView = findViewById(ResId.COUPON_LIST);

        // ExtendedActivity style
        StyleConfig config = AppComponent.provideAppSettings(this.getContext()).getConfig();
        new ExtendedActivityStyler(config, couponView, (Activity) this.context).applyStyles();
    }

    public void setCouponListView(ArrayList<Coupon> coupons) {
        // A null or empty list only shows the empty view; any adapter already set is left in
        // place.
        if (coupons == null || coupons.size() <= 0) {
            findViewById(ResId.EMPTY_VIEW).setVisibility(VISIBLE);
            return;
        }
        // Every non-empty load builds a new layout manager and a new adapter.
        this.recyclerView.setLayoutManager(new LinearLayoutManager(this.context));
        CouponAdapter couponAdapter = new CouponAdapter(coupons);
        this.recyclerView.setAdapter(couponAdapter);
        this.recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Set in the same call as setAdapter, before the list lays out and creates holders, so
        // each holder gets this listener.
        couponAdapter.setOnItemClickListener(new CouponAdapter.OnItemClickListener() {
            public void onItemClick(int position, String couponUrl, View v) {
                CouponView.this.presenter.onCouponSelected(position, couponUrl, v);
            }
        });
        // Hides the empty view, which a previous empty load may have shown.
        findViewById(ResId.EMPTY_VIEW).setVisibility(GONE);
    }

    public void setPresenter(CouponPresenter presenter) {
        this.presenter = presenter;
        // initView runs here, so the view's content exists only once a presenter is set.
        initView();
    }

    public void setOnSingleClickListener(OnSingleClickListener listener) {
        this.singleClickListener = listener;
    }
}
