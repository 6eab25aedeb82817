package home.ui

import analytics.DeepLinkTracker
import app.settings.AppSettings
import com.garnotra.ec.application.Cafe24SharedManager
import com.garnotra.ec.home.HomeActivity
import com.google.firebase.FirebaseApp
import com.google.firebase.iid.FirebaseInstanceId
import com.google.firebase.iid.InstanceIdResult

/**
 * PushTokenRegistrar
 *
 * FCM 토큰 요청을 담당하는 클래스.
 * - Firebase 초기화 및 토큰 발급, 저장
 * - 최초 액션 처리 및 로그인 세션 초기화 여부 판단
 */
class PushTokenRegistrar(private val activity: HomeActivity) {

    private var lastCheckTime = 0L
    private val cooldownMillis = 3000 // 3초

    // 애플리케이션 인스턴스 (지연 초기화)
    private val application by lazy { Cafe24SharedManager.getInstance() }
    // 로컬 데이터 저장소에 대한 접근을 제공하는 레포지토리 인스턴스
    private val repository by lazy { AppSettings.getInstance() }

    // 통계 추적기 (지연 초기화)
    private val statistics by lazy { DeepLinkTracker.getInstance() }

    // FCM 토큰을 요청하고, 결과를 처리
    fun requestPushToken() {
        // Read before the request, so the callback compares against the token stored at this
        // moment.
        val preToken = repository.pushToken
        // Firebase가 초기화되지 않았을 경우 예외를 잡아 초기화 수행
        try {
            // getInstance throws IllegalStateException while the default FirebaseApp is
            // uninitialized; the catch initializes it so the request below can proceed.
            FirebaseInstanceId.getInstance()
        } catch (e: IllegalStateException) {
            FirebaseApp.initializeApp(application)
        }
        // FCM 인스턴스 ID 토큰을 요청
        FirebaseInstanceId.getInstance().instanceId.addOnSuccessListener(activity) { result ->
            // 토큰 요청 결과를 받은 경우 콜백
            onTokenReceived(this, preToken, result)
        }
    }


    /**
     * FCM 토큰 결과를 처리
     *
     * - 토큰 변경/저장 처리
     * - 최초 액션인 경우에는 true 전달
     */
    private fun onTokenReceived(
        registrar: PushTokenRegistrar,
        preToken: String?,
        result: InstanceIdResult
    ) {
        // Notified on every successful result, even when the token is unchanged.
        registrar.statistics.notifyLifecycleEvent(result.token, registrar.activity)

        // Refresh when no token is stored, it is under 10 chars, or it differs from the new one.
        val needRefresh = preToken == null || preToken.length < 10 || preToken != result.token
        if (needRefresh) {
            registrar.repository.setPushToken(result.token)
            // Read before clearing, so onPushTokenUpdated receives true at most once.
            val isFirstAction = registrar.repository.isFirstAction()
            if (isFirstAction) {
                registrar.repository.setFirstAction(false)
            }
            registrar.activity.onPushTokenUpdated(isFirstAction)
        }
    }

    // 요청 간격 제한 메서드 (3초 이내 재호출 시 true)
    fun isThrottled(): Boolean {
        // Strictly greater: the first call passes since lastCheckTime starts at 0, and a call
        // exactly 3000 ms later is still throttled.
        return if (System.currentTimeMillis() > lastCheckTime + cooldownMillis) {
            lastCheckTime = System.currentTimeMillis()
            false
        } else {
            return true
        }
    }

    /**
     * 자동 로그인 상태가 아니면 세션 초기화
     */
    fun resetSessionUnlessAutoLogin() {
        // 자동 로그인 상태가 아니라면 로그인 세션 초기화
        if (!repository.isAutoLogin()) {
            repository.resetSession()
        }
    }
}
