/*
 * Shared screen base that adds each activity to BaseSessionActivity.activityStack, applies the
 * saved language, starts the AppSettings timer on pause and stops it on resume, and sends
 * push-consent flags to the server. requestPushSettings builds the form from the stored consent
 * for each PushType and passes it to sendRequest. sendRequest posts the form through the API
 * service, sets RESULT_OK on success and forwards to the caller's callback, which may open
 * showPushDialog. The dialog field is shared by showPushDialog, dismissDialog and onDestroy, so an
 * open dialog is always replaced or dismissed through it.
 */
package app.base

import android.annotation.SuppressLint
import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import app.api.ShopApi.ResultCallback
import component.AppComponent
import dialog.CouponDialog
import app.helper.AppHelper
import push.PushType
import app.request.FormData.PushSettings
import app.settings.AppSettings
import com.garnotra.ec.common.CommonErrorCode
import res.StringRes

/**
 * Base for screens: each instance sits in BaseSessionActivity.activityStack from onCreate until
 * onDestroy, and it holds at most one coupon dialog at a time.
 */
abstract class BaseActivity : AppCompatActivity() {
    /**
     * Resolved on first access, so the singleton is fetched only when a lifecycle method or dialog
     * path first needs it.
     */
    protected val commonUtil: AppHelper by lazy {
        AppHelper.getInstance()
    }
    private val prefs = AppSettings.getInstance()

    /**
     * The only dialog this screen holds; showPushDialog dismisses the previous one before
     * assigning a new one, and onDestroy dismisses whatever remains.
     */
    private var dialog: CouponDialog? = null

    /**
     * Checks only substrings of Build.MODEL, so a model that reports none of the three strings
     * counts as a device.
     */
    private fun isEmulator(): Boolean {
        return Build.MODEL.contains("google_sdk") || Build.MODEL.contains("Emulator") || Build.MODEL.contains("Android SDK")
    }

    @SuppressLint("UnspecifiedImmutableFlag")
    private fun restartApp() {
        val intent = baseContext.packageManager
            .getLaunchIntentForPackage(baseContext.packageName) ?: return
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)

        // FLAG_IMMUTABLE is added only from API 23 on; FLAG_ONE_SHOT lets the pending intent fire
        // once.
        val pendingIntent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_IMMUTABLE)
        else
            PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_ONE_SHOT)
        //delayed for 100 miliseconds and restart the app by getting the current context
        val mgr = getSystemService(ALARM_SERVICE) as AlarmManager
        mgr[AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 100] = pendingIntent
        Runtime.getRuntime().exit(0)
    }

    /**
     * Each consent flag is sent as "T" or "F" from the stored acceptance for its PushType, and
     * auto_login_flag is always "F". Errors are ignored, and the dialog appears only after a
     * successful response when showDialog is true.
     */
    open fun requestPushSettings(showDialog: Boolean) {
        val body = PushSettings()
        body.put("push_flag", if (prefs.isPushAccepted(PushType.manual)) "T" else "F")
        body.put("push_auto_flag", if (prefs.isPushAccepted(PushType.purchase)) "T" else "F")
        body.put("push_auto_promotion_flag", if (prefs.isPushAccepted(PushType.promotion)) "T" else "F")
        body.put("auto_login_flag", "F")
        body.put("shop_no", prefs.shopNumber)

        sendRequest(body, object : ResultCallback {
            override fun onSuccess(response: Any) {
                if (showDialog) {
                    showPushDialog()
                }
            }

            override fun onError(error: CommonErrorCode) {}
        })
    }

    /**
     * Open so subclasses can replace the transport; the wrapper sets RESULT_OK before it
     * delegates, so the result is already set when the caller's onSuccess runs.
     */
    protected open fun sendRequest(body: PushSettings, callback: ResultCallback) {
        val request = AppComponent.getApiService(prefs)
        request.setPushConfig(prefs.apiAddress, body, object : ResultCallback {
            override fun onSuccess(response: Any) {
                setResult(RESULT_OK)
                callback.onSuccess(response)
            }

            override fun onError(error: CommonErrorCode) {
                callback.onError(error)
            }
        })
    }

    /**
     * Picks the agreed or denied notice from the current manual-push consent, then fills in
     * today's date and the shop name.
     */
    protected open fun showPushDialog() {
        val text = getString(
            if (prefs.isPushAccepted(PushType.manual)
            ) StringRes.push_agreed_notice else StringRes.push_denied_notice,
            commonUtil.getTodayDate(),
            prefs.shopName
        )

        // The sync flag is set even when the activity is finishing and no dialog is shown.
        prefs.setPushSync(true)

        // No dialog is created for a finishing activity; the earlier dialog is dismissed first so
        // at most one is held.
        if (!isFinishing) {
            commonUtil.dismissDialog(dialog)
            dialog = commonUtil.createTitledMessageDialog(
                this,
                getString(StringRes.push_notification_setting), text, getString(StringRes.confirm)
            ) { v: View -> dismissDialog(v) }

            dialog?.show()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if(!AppSettings.isTestMode()){
            restartApp()
        }

        BaseSessionActivity.activityStack.add(this)

        // The language changes only when both codes are stored.
        if (prefs.languageCode != null &&
            prefs.countryCode != null
        ) {
            commonUtil.changeLanguage(this, prefs.languageCode, prefs.countryCode)
        }
    }

    override fun onDestroy() {
        BaseSessionActivity.activityStack.remove(this)

        // Dismisses the held dialog before super.onDestroy so it does not outlive the activity.
        commonUtil.dismissDialog(dialog)
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        // The timer starts whenever a screen leaves the foreground; the next onResume stops it,
        // except on emulators.
        prefs.startTimer()
    }

    override fun onResume() {
        super.onResume()
        // The badge count is reset to zero on every resume, whether or not the emulator check
        // passes.
        resetCounter()

        if( !isEmulator() ) {
            prefs.stopTimer()
        }
    }

    private fun resetCounter() {
        commonUtil.updateBadgeCount(0)
    }

    /**
     * The clicked view is not used; any click simply dismisses the held dialog.
     */
    private fun dismissDialog(v: View) {
        dialog?.dismiss()
    }
}
