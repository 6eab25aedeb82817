/*
 * Lists the two font weights a style value can carry.
 */
package ui.style;

public enum FontWeight {
    BOLD,
    REGULAR
}
