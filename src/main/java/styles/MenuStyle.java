/*
 * Adds an image resource to the colour StyleColor reads from the StyleValues. setArrowColor writes
 * that colour through StyleColor's applyColor.
 */
package styles;

import androidx.annotation.NonNull;

import ui.style.StyleColor;
import ui.style.StyleProperty;
import ui.style.StyleValue;

/**
 * An icon style: its colour (getColor) and its image resource (getImageRes, 0 for none).
 */
public class MenuStyle extends StyleColor {
    private int imageRes;

    public MenuStyle(@NonNull StyleValue... styleValues) {
        super(styleValues);
        for (StyleValue styleValue : styleValues) {
            // Only an Integer IMAGE_SOURCE is taken. Any other type leaves imageRes 0, the value
            // BaseStyler.setDimensionAttr skips.
            if (styleValue.getProperty() == StyleProperty.IMAGE_SOURCE && styleValue.getValue() instanceof Integer) {
                imageRes = (Integer) styleValue.getValue();
            }
        }
    }

    public void setArrowColor(@NonNull String color) {
        applyColor(color, null);
    }

    public int getImageRes() {
        return imageRes;
    }
}
