package navigation;

/**
 * How the intro screen routes a launch intent on to the main screen (IntroPresenterImpl.resolveIntentType).
 */
public enum IntentType {
    FCM, SCHEME, LOGIN_ACTION_EVENT, NOBUNDLE
}
