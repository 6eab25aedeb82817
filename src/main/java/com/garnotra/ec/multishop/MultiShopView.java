/*
 * Shows the shop names from the multishop list in a plain list and passes the tapped position to
 * the presenter. The layout is inflated only in setPresenter, so setOnSingleClickListener must run
 * before it for the toolbar to get the listener, and setMultiShopListView only works after it. A
 * network error replaces any earlier error dialog.
 */
package com.garnotra.ec.multishop;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;

import java.util.ArrayList;

import app.helper.AppHelper;
import app.helper.OnSingleClickListener;
import dialog.CouponDialog;
import res.LayoutIds;
import res.ResId;
import res.StringRes;
import shop.LanguageItem;

/**
 * The shop selection screen: the shops of the multishop list; a tap chooses one. Hosted by
 * MultiShopActivity.
 */
public class MultiShopView extends RelativeLayout implements MultiShopViewContract {

    private MultiShopPresenter presenter;
    private OnSingleClickListener clickListener;
    private ListView listView;
    private CouponDialog dialog;

    public MultiShopView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setOnSingleClickListener(OnSingleClickListener listener) {
        this.clickListener = listener;
    }

    @Override
    public void setPresenter(MultiShopPresenter presenter) {
        this.presenter = presenter;
        View root = RelativeLayout.inflate(getContext(), LayoutIds.view_multi_shop, this);
        ((MultiShopActivity) getContext()).setupToolbar(root, getContext().getString(StringRes.multi_shop_title), true, false, clickListener);
        listView = root.findViewById(ResId.multi_shop_list);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position matches the index in the list given to setMultiShopListView,
                // because the names are added in that order.
                MultiShopView.this.presenter.selectShop(position);
            }
        });
    }

    @Override
    public void setMultiShopListView(ArrayList<LanguageItem> shopList) {
        ArrayList<String> names = new ArrayList<>();
        for (LanguageItem item : shopList) {
            names.add(item.getShopName());
        }
        listView.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, names));
    }

    @Override
    public void showNetworkError() {
        // The previous dialog is handed to dismissDialog before the field is replaced, so repeated
        // errors do not stack dialogs.
        AppHelper.getInstance().dismissDialog(dialog);
        dialog = AppHelper.getInstance().createMessageDialog(getContext(), getContext().getString(StringRes.network_error_message),
                getContext().getString(StringRes.ok), new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
        dialog.show();
    }
}
