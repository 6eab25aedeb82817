/*
 * Declares the login screen presenter's password check, login-state reset and auto-login setter.
 */
package com.garnotra.ec.login;

import app.base.BasePresenter;

interface LoginPresenter extends BasePresenter<BasePresenter> {
    boolean isValidPassword(String password);
    void resetLoginState();
    void setAutoLogin(boolean autoLogin);
}
