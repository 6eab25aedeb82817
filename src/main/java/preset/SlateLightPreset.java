/*
 * Fixes the slate light preset's theme mode to LIGHT.
 */
package preset;

import ui.style.ThemeMode;

public final class SlateLightPreset {
    public static final ThemeMode THEME = ThemeMode.LIGHT;
}
