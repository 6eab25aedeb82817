package styles;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ui.style.FontWeight2;
import ui.style.StyleColor;
import ui.style.StyleProperty;
import ui.style.StyleValue;

/**
 * A text style: background colour (getColor), text colour (getSize) and font weight.
 */
public class TitleStyle extends StyleColor {
    private int size;
    @Nullable
    private FontWeight2 fontWeight;

    public TitleStyle(@NonNull StyleValue... styleValues) {
        super(styleValues);
        for (StyleValue styleValue : styleValues) {
            if (styleValue.getProperty() == StyleProperty.TEXT_COLOR) {
                size = parseColor(styleValue.getValue(), styleValue.getResolvedValue());
            } else if (styleValue.getProperty() == StyleProperty.TEXT_STYLE) {
                fontWeight = (FontWeight2) styleValue.getValue();
            }
        }
    }

    public void setBackground(@NonNull String color) {
        applyColor(color, null);
    }

    public void setTextColor(@NonNull String color) {
        size = parseColor(color, null);
    }

    public void setFontWeight(@NonNull FontWeight2 fontWeight) {
        this.fontWeight = fontWeight;
    }

    public int getSize() {
        return size;
    }

    @Nullable
    public FontWeight2 getFontWeight() {
        return fontWeight;
    }
}
