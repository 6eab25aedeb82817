/*
 * Extends the activity pass with fill, size, dimension and border styling. After
 * super.applyStyles, and only when enabled and not hidden, six steps write a primary color, two
 * TitleStyle values, two MenuStyle image-resource values as dimensions and an icon-tint color to
 * two ids.
 */
package ui.styler;

import android.app.Activity;
import android.view.View;

import androidx.annotation.NonNull;
import styles.MenuStyle;
import styles.TitleStyle;
import ui.style.StyleColor;
import ui.style.StyleConfig;
import res.ResId;

public final class ExtendedActivityStyler extends ActivityStyler {
    @NonNull
    private final StyleColor primaryColor;
    /**
     * Separate from ActivityStyler's private titleStyle, which the base pass reads from
     * getLineHeight; this one comes from getAlignment.
     */
    @NonNull
    private final TitleStyle titleStyle;
    @NonNull
    private final MenuStyle borderRadiusStyle;
    @NonNull
    private final MenuStyle marginStyle;
    @NonNull
    private final TitleStyle iconSizeStyle;
    @NonNull
    private final StyleColor iconTintColor;

    public ExtendedActivityStyler(@NonNull StyleConfig config, @NonNull View rootView, @NonNull Activity activity) {
        super(config, rootView, activity);

        primaryColor = config.getPrimaryColor();
        titleStyle = config.getAlignment();
        borderRadiusStyle = config.getBorderRadius();
        marginStyle = config.getMargin();
        iconSizeStyle = config.getIconSize();
        iconTintColor = config.getIconTint();
    }

    @Override
    public void applyStyles() {
        super.applyStyles();

        if (!isEnabled() || isHidden()) return;

        applyPrimaryFill();
        applyTextSizes();
        applyStrokeStyles();
        applyGlowStyles();
        applyMarginStyles();
        applyBorderStyles();
    }

    /**
     * P0 and c1 get the icon-tint color in the last step of the pass.
     */
    private void applyBorderStyles() {
        int color = iconTintColor.getColor();
        setColorAttr(ResId.P0, color);
        setColorAttr(ResId.c1, color);
    }

    private void applyPrimaryFill() {
        int bgColor= primaryColor.getColor();
        setColorAttr(ResId.b1, bgColor);
    }

    private void applyTextSizes() {
        int size = titleStyle.getTextColor();
        setValueAttr(ResId.k2, size);
    }

    private void applyStrokeStyles() {
        // The border-radius and margin styles supply getImageRes results, which are passed as
        // dimension attributes to E and B.
        int corner = borderRadiusStyle.getImageRes();
        setDimensionAttr(ResId.E, corner);
    }

    private void applyGlowStyles() {
        int size = iconSizeStyle.getTextColor();
        setValueAttr(ResId.l2, size);
    }

    private void applyMarginStyles() {
        int margin = marginStyle.getImageRes();
        setDimensionAttr(ResId.B, margin);
    }
}
