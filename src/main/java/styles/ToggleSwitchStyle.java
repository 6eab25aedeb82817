/*
 * Reads a switch's two colours from StyleValues, next to what StyleColor reads itself. Both
 * colours go through StyleColor's parseColor with the value's resolved form. The setters parse a
 * colour string again, with a fallback string.
 */
package styles;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ui.style.StyleColor;
import ui.style.StyleProperty;
import ui.style.StyleValue;

/**
 * A switch style: the active (track) colour and the inactive (thumb) colour.
 */
public class ToggleSwitchStyle extends StyleColor {
    private int primaryColor;
    private int secondaryColor;

    public ToggleSwitchStyle(@NonNull StyleValue... styleValues) {
        super(styleValues);
        for (StyleValue styleValue : styleValues) {
            // ACTIVE_COLOR fills primaryColor and INACTIVE_COLOR fills secondaryColor. A property
            // missing from the values leaves its colour at 0.
            if (styleValue.getProperty() == StyleProperty.ACTIVE_COLOR) {
                primaryColor = parseColor(styleValue.getValue(), styleValue.getResolvedValue());
            } else if (styleValue.getProperty() == StyleProperty.INACTIVE_COLOR) {
                secondaryColor = parseColor(styleValue.getValue(), styleValue.getResolvedValue());
            }
        }
    }

    /** A bad colour falls back to the second one. */
    public void setTrackColor(@NonNull String color, @Nullable String fallback) {
        primaryColor = parseColor(color, fallback);
    }

    /**
     * Same parsing and fallback as setTrackColor, applied to secondaryColor.
     */
    public void setThumbColor(@NonNull String color, @Nullable String fallback) {
        secondaryColor = parseColor(color, fallback);
    }

    public int getPrimaryColor() {
        return primaryColor;
    }

    public int getSecondaryColor() {
        return secondaryColor;
    }
}
