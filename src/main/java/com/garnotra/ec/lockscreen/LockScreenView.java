package com.garnotra.ec.lockscreen;

import push.PushMessage;

import java.util.Locale;

import app.base.BaseView;

/**
 * View side of the lock-screen message. bind shows one push message, with the button labels in the
 * given locale.
 */
interface LockScreenView extends BaseView<LockScreenPresenterContract> {
    void bind(PushMessage data, Locale locale);
}
