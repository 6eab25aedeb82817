/*
 * Lists the light and dark themes a StyleConfig can select.
 */
package ui.style;

public enum ThemeMode {
    DARK,
    LIGHT
}
