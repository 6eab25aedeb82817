/*
 * Holds the six preset themes in a static array built once at class load, indexed by preset number
 * 0 to 5. A singleton instance is created lazily alongside it.
 */
package app.tabmenu.theme;

/**
 * Class : ThemeRegistry
 * 싱글톤
 */
public final class ThemeRegistry {
    private static volatile ThemeRegistry instance = null;
    private static final TabMenuTheme[] themes = {
            new TabMenuTheme(0),
            new TabMenuTheme(1),
            new TabMenuTheme(2),
            new TabMenuTheme(3),
            new TabMenuTheme(4),
            new TabMenuTheme(5)
    };

    public static ThemeRegistry getInstance() {
        if (instance == null) {
            synchronized (ThemeRegistry.class) {
                if (instance == null) {
                    instance = new ThemeRegistry();
                }
            }
        }
        return instance;
    }

    private ThemeRegistry() {}

    /**
     * Returns the shared array itself, so any write to it is seen by every caller.
     */
    public static TabMenuTheme[] getThemes() {
        return themes;
    }
}
