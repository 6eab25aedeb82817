/*
 * Styles a detail view in one guarded pass: when enabled and not hidden, eleven steps write
 * colors, flags, values and an index to resource ids using eight style objects cached from the
 * config. Several ids get two writes from one style object, a flag or index plus a value, and
 * ResId.Z gets two different colors, so the step order in applyStyles decides which write comes
 * last.
 */
package ui.styler;

import android.view.View;

import androidx.annotation.NonNull;
import styles.ButtonStyle;
import styles.TitleStyle;
import ui.style.StyleColor;
import ui.style.StyleConfig;
import res.ResId;

public final class DetailStyler extends BaseStyler {
    @NonNull
    private final StyleColor accentColor;
    @NonNull
    private final TitleStyle iconSizeStyle;
    @NonNull
    private final TitleStyle iconTintStyle;
    @NonNull
    private final StyleColor highlightColor;
    @NonNull
    private final StyleColor hintColor;
    @NonNull
    private final ButtonStyle titleButtonStyle;
    @NonNull
    private final ButtonStyle subtitleButtonStyle;
    @NonNull
    private final ButtonStyle captionButtonStyle;

    public DetailStyler(@NonNull StyleConfig config, @NonNull View view) {
        super(config, view);
        accentColor = config.getAccentColor();
        iconSizeStyle = config.getIconSize();
        iconTintStyle = config.getIconTint();
        highlightColor = config.getHighlightColor();
        hintColor = config.getHintColor();
        titleButtonStyle = config.getTitleStyle();
        subtitleButtonStyle = config.getSubtitleStyle();
        captionButtonStyle = config.getCaptionStyle();
    }

    public void applyStyles() {
        if (!isEnabled() || isHidden()) return;

        // f3 and then I2 each get a flag from a button style's color, followed by a value from the
        // same style's text color.
        applyBackgroundStyles();
        applyBackgroundColors();
        applyOutlineStyles();
        applyOutlineColors();
        applyTextStyles();
        applySpacingStyles();
        // This step sets Z to the highlight color; applyShadowStyles later sets Z to the hint
        // color.
        applyIndicatorStyles();
        // H2 gets its index from the caption style's outline color here, before applyBadgeStyles
        // gives it a value from the caption text color.
        applyProgressStyles();
        applyBadgeStyles();
        applyCornerStyles();
        applyShadowStyles();
    }

    private void applyBadgeStyles() {
        int index = captionButtonStyle.getTextColor();
        setValueAttr(ResId.H2, index);
    }

    private void applyCornerStyles() {
        int color = accentColor.getColor();
        setColorAttr(ResId.j1, color);
    }

    private void applyShadowStyles() {
        int color = hintColor.getColor();
        setColorAttr(ResId.Z, color);
    }

    /**
     * The title style's color goes in as a flag, not as a color attribute.
     */
    private void applyBackgroundStyles() {
        int color = titleButtonStyle.getColor();
        setFlagAttr(ResId.f3, color);
    }

    private void applyBackgroundColors() {
        int index = titleButtonStyle.getTextColor();
        setValueAttr(ResId.f3, index);
    }

    private void applyOutlineStyles() {
        int color = subtitleButtonStyle.getColor();
        setFlagAttr(ResId.I2, color);
    }

    private void applyOutlineColors() {
        int index = subtitleButtonStyle.getTextColor();
        setValueAttr(ResId.I2, index);
    }

    private void applyTextStyles() {
        int size = iconSizeStyle.getTextColor();
        setValueAttr(ResId.V2, size);
        setValueAttr(ResId.W2, size);
        setValueAttr(ResId.X2, size);
    }

    private void applySpacingStyles() {
        int progress = iconTintStyle.getTextColor();
        setValueAttr(ResId.Y2, progress);
    }

    private void applyIndicatorStyles() {
        int color = highlightColor.getColor();
        setColorAttr(ResId.Z, color);
    }

    private void applyProgressStyles() {
        int level = captionButtonStyle.getOutlineColor();
        setIndexAttr(ResId.H2, level);
    }
}
