/*
 * Declares what the login presenter needs from its view: SNS list display, input validation, tab
 * toggling and access to the id and password fields.
 */
package com.garnotra.ec.login;

import android.widget.EditText;

import app.base.BaseView;

import app.response.ResponseModels;

import java.util.ArrayList;

interface LoginViewContract extends BaseView<LoginPresenter> {
    void setSnsLoginList(ArrayList<ResponseModels.SnsLoginItem> snsLoginList);
    boolean validateInput();
    void updateTabState(String languageCode, int clickedButtonId);

    EditText getEtid();
    EditText getEtpassword();
}
