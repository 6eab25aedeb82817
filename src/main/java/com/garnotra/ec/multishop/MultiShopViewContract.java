/*
 * Declares the calls the shop selection presenter makes on its view: fill the shop list, or show a
 * network error.
 */
package com.garnotra.ec.multishop;

import java.util.ArrayList;

import app.base.BaseView;
import shop.LanguageItem;

interface MultiShopViewContract extends BaseView<MultiShopPresenter> {
    void setMultiShopListView(ArrayList<LanguageItem> shopList);

    void showNetworkError();
}
