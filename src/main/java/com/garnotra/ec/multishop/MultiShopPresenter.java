package com.garnotra.ec.multishop;

import app.base.BasePresenter;

/**
 * Actions of the shop selection screen: choose a shop of the multishop list, then restart with it.
 */
interface MultiShopPresenter extends BasePresenter<BasePresenter> {
    void selectShop(int index);

    void reload();
}
