package com.garnotra.ec.intro;

import java.util.Locale;

import app.base.BaseView;

/**
 * Lists what the intro presenter can ask of its view: finishing, the splash image and loading bar,
 * and dialogs for permissions, language, updates, errors and exits, each implemented by IntroView.
 */
interface IntroViewContract extends BaseView<IntroPresenter> {

    void finishView();

    void loadImage();

    void showLoading();

    void hideLoading();

    void openSecuritySettings();

    void showPermissionDialog();

    void showLanguageChangeDialog(Locale locale);

    void showConfirmDialog();

    void showUpdateDialog(String msg);

    void showErrorDialog(String msg, final int type);

    void showServerErrorDialog();

    void showRetryDialog(String msg);

    void showMessageAndExit(String msg);

    void showErrorAndExit(String msg);

    void showCloseAppDialog();

    void showFatalErrorDialog();


}
