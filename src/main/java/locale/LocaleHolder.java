package locale;

import java.util.Locale;

/**
 * Locales the app handles beyond those java.util.Locale names.
 */
public final class LocaleHolder {
    public static final Locale VIETNAM = new Locale("vi", "VN");
    public static final Locale EXTRA_LOCALE = VIETNAM;
    public static final Locale primaryLocale = VIETNAM;
}
