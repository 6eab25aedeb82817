/*
 * Builds a text style from StyleValues. StyleColor reads the background first, then this
 * constructor takes the text colour and font weight from the same list. Setters can replace each
 * value afterwards.
 */
package styles;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ui.style.FontWeight;
import ui.style.StyleColor;
import ui.style.StyleProperty;
import ui.style.StyleValue;

/**
 * A text style: background colour (getColor), text colour (getTextColor) and font weight.
 */
public class TitleStyle extends StyleColor {
    private int textColor;
    /**
     * Stays null until a TEXT_STYLE value or setFontWeight gives a weight.
     * BaseStyler.setFontWeightAttr leaves the typeface unchanged for null.
     */
    @Nullable
    private FontWeight fontWeight;

    public TitleStyle(@NonNull StyleValue... styleValues) {
        super(styleValues);
        for (StyleValue styleValue : styleValues) {
            if (styleValue.getProperty() == StyleProperty.TEXT_COLOR) {
                textColor = parseColor(styleValue.getValue(), styleValue.getResolvedValue());
            } else if (styleValue.getProperty() == StyleProperty.TEXT_STYLE) {
                // A TEXT_STYLE value must be a FontWeight or null. Any other type makes this cast
                // throw ClassCastException.
                fontWeight = (FontWeight) styleValue.getValue();
            }
        }
    }

    public void setBackground(@NonNull String color) {
        applyColor(color, null);
    }

    public void setTextColor(@NonNull String color) {
        textColor = parseColor(color, null);
    }

    public void setFontWeight(@NonNull FontWeight fontWeight) {
        this.fontWeight = fontWeight;
    }

    public int getTextColor() {
        return textColor;
    }

    @Nullable
    public FontWeight getFontWeight() {
        return fontWeight;
    }
}
