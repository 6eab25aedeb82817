/*
 * Fixes the purple light preset's theme mode to LIGHT.
 */
package preset;

import ui.style.ThemeMode;

public final class PurpleLightPreset {
    public static final ThemeMode THEME = ThemeMode.LIGHT;
}
