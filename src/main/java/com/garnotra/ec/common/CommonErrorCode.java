/*
 * A Volley error that carries a title, a description and a numeric code, filled in through
 * setters. Until they are set, the two strings are null and the code is 0.
 */
package com.garnotra.ec.common;

import com.android.volley.VolleyError;

public class CommonErrorCode extends VolleyError {
    private String errorTitle;
    private String errorDesc;
    private int errorCode;

    public String getErrorTitle() {
        return this.errorTitle;
    }

    public String getErrorDesc() {
        return this.errorDesc;
    }

    public int getErrorCode() {
        return this.errorCode;
    }

    public void setErrorTitle(String str) {
        this.errorTitle = str;
    }

    public void setErrorDesc(String str) {
        this.errorDesc = str;
    }

    public void setErrorCode(int i) {
        this.errorCode = i;
    }
}
