/*
 * Styles a single view: when enabled and not hidden, it writes the accent color to two ids, a
 * TitleStyle value to one id and a highlight tint to two more, all read from style objects cached
 * at construction.
 */
package ui.styler;

import android.view.View;

import androidx.annotation.NonNull;
import styles.TitleStyle;
import ui.style.StyleColor;
import ui.style.StyleConfig;
import res.ResId;

public final class ButtonStyler extends BaseStyler {
    @NonNull
    private final StyleColor accentColor;
    @NonNull
    private final TitleStyle iconSizeStyle;
    @NonNull
    private final StyleColor highlightColor;

    public ButtonStyler(@NonNull StyleConfig config, @NonNull View view) {
        super(config, view);
        accentColor = config.getAccentColor();
        iconSizeStyle = config.getIconSize();
        highlightColor = config.getHighlightColor();
    }

    public void applyStyles() {
        if (!isEnabled() || isHidden()) return;

        applyLabelStyles();
        applyHintStyles();
        applyIconStyles();
    }

    private void applyLabelStyles() {
        int color = accentColor.getColor();
        setColorAttr(ResId.t1, color);
        setColorAttr(ResId.K2, color);
    }

    private void applyHintStyles() {
        int size = iconSizeStyle.getTextColor();
        // K2 already received the accent color in applyLabelStyles; this sets a value on the same
        // id, and the color call runs first.
        setValueAttr(ResId.K2, size);
    }

    private void applyIconStyles() {
        int tint = highlightColor.getColor();
        setTintAttr(ResId.I, tint);
        setTintAttr(ResId.J, tint);
    }
}
