/*
 * Styles a view when enabled and not hidden, writing an icon-tint color to E1, the spacing style's
 * image-resource value as a dimension on E, and an icon-size value to q2, each from a style object
 * cached at construction.
 */
package ui.styler;

import android.view.View;

import androidx.annotation.NonNull;
import styles.MenuStyle;
import styles.TitleStyle;
import ui.style.StyleConfig;
import res.ResId;

public final class IconStyler extends BaseStyler {
    @NonNull
    private final TitleStyle iconSizeStyle;
    @NonNull
    private final TitleStyle iconTintStyle;
    @NonNull
    private final MenuStyle spacingStyle;

    public IconStyler(@NonNull StyleConfig config, @NonNull View view) {
        super(config, view);
        iconSizeStyle = config.getIconSize();
        iconTintStyle = config.getIconTint();
        spacingStyle = config.getSpacing();
    }

    public void applyStyles() {
        if (!isEnabled() || isHidden()) return;

        applyHeaderStyles();
        applyFooterStyles();
        applyDividerStyles();
    }

    private void applyHeaderStyles() {
        int color = iconTintStyle.getColor();
        setColorAttr(ResId.E1, color);
    }

    private void applyFooterStyles() {
        // getImageRes supplies the dimension here, the same source ExtendedActivityStyler uses for
        // its dimension ids.
        int size = spacingStyle.getImageRes();
        setDimensionAttr(ResId.E, size);
    }

    private void applyDividerStyles() {
        int size = iconSizeStyle.getTextColor();
        setValueAttr(ResId.q2, size);
    }
}
