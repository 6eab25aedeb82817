/*
 * Builds a button style from StyleValues. StyleColor's constructor takes the whole list first,
 * then this constructor picks the text colour, outline colour and corner radius out of the same
 * values. The setters later override one field at a time.
 */
package styles;

import androidx.annotation.NonNull;

import ui.style.StyleColor;
import ui.style.StyleProperty;
import ui.style.StyleValue;

/**
 * A button style: background colour (getColor), text colour (getTextColor), outline colour
 * (getOutlineColor) and corner radius (getCornerRadius).
 */
public class ButtonStyle extends StyleColor {
    private int textColor;
    private int outlineColor;
    private float cornerRadius;

    public ButtonStyle(@NonNull StyleValue... styleValues) {
        super(styleValues);
        for (StyleValue styleValue : styleValues) {
            Object value = styleValue.getValue();
            // The loop runs in order, so when a property appears twice, the later value wins.
            // Properties other than these three are left to StyleColor.
            if (styleValue.getProperty() == StyleProperty.TEXT_COLOR) {
                textColor = parseColor(value, styleValue.getResolvedValue());
            } else if (styleValue.getProperty() == StyleProperty.OUTLINE_COLOR) {
                outlineColor = parseColor(value, styleValue.getResolvedValue());
            } else if (styleValue.getProperty() == StyleProperty.CORNER_RADIUS && value instanceof Float) {
                cornerRadius = (Float) value;
            }
        }
    }

    public void setBackground(@NonNull String color) {
        // Writes the background through StyleColor, the same colour getColor returns.
        applyColor(color, null);
    }

    public void setTextColor(@NonNull String color) {
        textColor = parseColor(color, null);
    }

    public void setRadius(float radius) {
        cornerRadius = radius;
    }

    public int getTextColor() {
        return textColor;
    }

    public int getOutlineColor() {
        return outlineColor;
    }

    public float getCornerRadius() {
        return cornerRadius;
    }
}
