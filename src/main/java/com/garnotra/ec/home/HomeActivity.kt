package com.garnotra.ec.home

import android.os.Bundle
import android.widget.Toast
import androidx.activity.addCallback
import androidx.activity.compose.setContent
import app.base.BaseActivity
import home.ui.HomePageUI
import home.ui.PushTokenRegistrar
import res.StringRes

/**
 * The native home screen, which the main screen opens when the bootstrap's homepage is in use: the
 * homepage settings composed by HomeScreenContent. A second back press within 3 s leaves the app.
 */
class HomeActivity : BaseActivity() {
    private val pushTokenRegistrar by lazy { PushTokenRegistrar(this) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent { HomePageUI.HomeScreenContent() }
        pushTokenRegistrar.requestPushToken()
        onBackPressedDispatcher.addCallback(this) {
            if (pushTokenRegistrar.isThrottled()) {
                pushTokenRegistrar.resetSessionUnlessAutoLogin()
                moveTaskToBack(true)
                finish()
            } else {
                Toast.makeText(this@HomeActivity, StringRes.backAgainToExit, Toast.LENGTH_SHORT).show()
            }
        }
    }

    /** A new push token was stored: the push settings go to the server, with the notice the first time. */
    fun onPushTokenUpdated(isFirstAction: Boolean) = requestPushSettings(isFirstAction)
}
