/*
 * Fixes the blue light preset's theme mode to LIGHT.
 */
package preset;

import ui.style.ThemeMode;

public final class BlueLightPreset {
    public static final ThemeMode THEME = ThemeMode.LIGHT;
}
