package pushcontract;

import android.os.Bundle;
import android.view.View;

import push.PushType;

/**
 * What the push settings screen asks of its presenter (com.garnotra.ec.pushsetting).
 */
public interface PushSettingPresenter {
    void start(Bundle extras);

    /** Stores the choice and returns the agreed or declined message for it. */
    String applyPushSetting(PushType pushType, boolean isEnabled);

    /** Whether notifications are allowed for the channel of the view's PushType tag. */
    boolean isNotificationEnabled(View view);

    void checkAutoLogin();

    boolean openNotificationSettings();

    /** Sends the three server-side switches; the result lands on the screen. */
    void savePushSetting(PushType pushType, boolean pushFlag, boolean purchasePush, boolean promotionPush);

    void saveStringSetting(String key, String value);
}
