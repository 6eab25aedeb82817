/*
 * Declares what the presenter can ask of the push settings view. It hands over the presenter with
 * language codes, shows the stored switches and etiquette times, refreshes the purchase and
 * promotion switches, and builds the message for a changed setting. It also shows dialogs, sets
 * the screen's login state and plays the exit transition.
 */
package pushcontract;

import app.base.BaseView;
import push.PushType;

/**
 * The push settings view as its activity and presenter drive it.
 */
public interface PushSettingScreen extends BaseView<PushSettingPresenter> {
    void attachPresenter(PushSettingPresenter presenter, String languageCode, String countryLanguage);

    void setPushSettings(boolean isCheckedManualPush, boolean isCheckedPopupPush, boolean isCheckedEtiquette, String startTime, String endTime);

    void updateAutoPushSwitch(boolean isEnabledPurchasePush, boolean isEnabledPromotionPush, String countryCode);

    String resolveSettingMessage(PushType pushType, boolean manualPush, boolean purchasePush, boolean promotionPush, String countryCode);

    void showErrorDialog();

    void showMessageDialog(String message);

    void applyExitTransition();

    void setAutoLogin(boolean autoLogin);

    void setLoginDone(boolean loginDone);
}
