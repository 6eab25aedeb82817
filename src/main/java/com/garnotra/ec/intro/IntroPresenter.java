/*
 * Declares the calls IntroView makes back into the intro presenter: permission answers, dialog
 * dismissal, retry, moving on to the main screen, locale requests and the splash image URL.
 */
package com.garnotra.ec.intro;

import android.content.Intent;

import app.base.BasePresenter;

import shop.LanguageItem;

/**
 * 인트로 Presenter.
 */
interface IntroPresenter extends BasePresenter<BasePresenter> {



        void setPermissionGranted(boolean allowed);

    void onDialogDismissed();

    String getImageUrl();

    void retryRequest();

    void proceedToMain();

    void continueStartup();

    void handleIntent(Intent intent);

    void setRetryEnabled(boolean isEnabled);

    LanguageItem buildLocaleRequest(String languageCode, String countryCode);
}
