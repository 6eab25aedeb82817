/*
 * Fixes the purple dark preset's theme mode to DARK.
 */
package preset;

import ui.style.ThemeMode;

public final class PurpleDarkPreset {
    public static final ThemeMode THEME = ThemeMode.DARK;
}
