/*
 * Names the style attributes a StyleValue can target; StyleColor reads only BACKGROUND_COLOR.
 */
package ui.style;

public enum StyleProperty {
    ACTIVE_COLOR,
    BACKGROUND_COLOR,
    FOREGROUND_COLOR,
    IMAGE_SOURCE,
    INACTIVE_COLOR,
    OUTLINE_COLOR,
    TEXT_COLOR,
    TEXT_STYLE,
    THUMB_COLOR,
    CORNER_RADIUS
}
