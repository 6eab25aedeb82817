/*
 * Styles a view with three writes: an accent color on g1, a stroke-width color as a tint on G and
 * an icon-size value on i3, all from style objects cached at construction.
 */
package ui.styler;

import android.view.View;

import androidx.annotation.NonNull;
import styles.MenuStyle;
import styles.TitleStyle;
import ui.style.StyleColor;
import ui.style.StyleConfig;
import res.ResId;

public final class TextStyler extends BaseStyler {
    @NonNull
    private final StyleColor accentColor;
    @NonNull
    private final MenuStyle strokeWidthStyle;
    @NonNull
    private final TitleStyle iconSizeStyle;

    public TextStyler(@NonNull StyleConfig config, @NonNull View view) {
        super(config, view);

        accentColor = config.getAccentColor();
        strokeWidthStyle = config.getStrokeWidth();
        iconSizeStyle = config.getIconSize();
    }

    /**
     * Unlike the other view stylers, this pass has no enabled or hidden check, so it writes on
     * every call.
     */
    public void applyStyles() {
        applyPrimaryText();
        applySecondaryText();
        applyTextTints();
    }

    private void applyPrimaryText() {
        int color = accentColor.getColor();
        setColorAttr(ResId.g1, color);
    }

    private void applySecondaryText() {
        int color = strokeWidthStyle.getColor();
        setTintAttr(ResId.G, color);
    }

    private void applyTextTints() {
        int size = iconSizeStyle.getTextColor();
        setValueAttr(ResId.i3, size);
    }
}
