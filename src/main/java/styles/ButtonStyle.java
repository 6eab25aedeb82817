package styles;

import androidx.annotation.NonNull;

import ui.style.StyleColor;
import ui.style.StyleProperty;
import ui.style.StyleValue;

/**
 * A button style: background colour (getColor), text colour (getIndex), outline colour
 * (getLevel) and corner radius (getScale).
 */
public class ButtonStyle extends StyleColor {
    private int index;
    private int level;
    private float scale;

    public ButtonStyle(@NonNull StyleValue... styleValues) {
        super(styleValues);
        for (StyleValue styleValue : styleValues) {
            Object value = styleValue.getValue();
            if (styleValue.getProperty() == StyleProperty.TEXT_COLOR) {
                index = parseColor(value, styleValue.getResolvedValue());
            } else if (styleValue.getProperty() == StyleProperty.OUTLINE_COLOR) {
                level = parseColor(value, styleValue.getResolvedValue());
            } else if (styleValue.getProperty() == StyleProperty.CORNER_RADIUS && value instanceof Float) {
                scale = (Float) value;
            }
        }
    }

    public void setBackground(@NonNull String color) {
        applyColor(color, null);
    }

    public void setTextColor(@NonNull String color) {
        index = parseColor(color, null);
    }

    public void setRadius(float radius) {
        scale = radius;
    }

    public int getIndex() {
        return index;
    }

    public int getLevel() {
        return level;
    }

    public float getScale() {
        return scale;
    }
}
