package com.garnotra.ec.lockscreen;

import android.content.Intent;

/** The lock-screen presenter as its activity and view see it. */
public interface LockScreenPresenterContract {
    void handleIntent(Intent intent);
}
