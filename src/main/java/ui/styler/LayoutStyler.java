/*
 * Adds colors, values and toggle ranges to the activity pass, gated on enabled and not hidden
 * after super.applyStyles. Two public methods pair up steps for the offset values and for the
 * accent and icon-tint colors: applyAllTints runs inside applyStyles, while applyAllCounts runs
 * the swapped variants and is not part of applyStyles, so a caller must invoke it separately. In
 * those four steps a zero color or offset component skips a write.
 */
package ui.styler;

import android.app.Activity;
import android.view.View;

import androidx.annotation.NonNull;
import styles.TitleStyle;
import styles.ToggleSwitchStyle;
import ui.style.StyleColor;
import ui.style.StyleConfig;
import res.ResId;

public final class LayoutStyler extends ActivityStyler {
    @NonNull
    private final TitleStyle alignmentStyle;
    @NonNull
    private final ToggleSwitchStyle offsetStyle;
    @NonNull
    private final StyleColor accentColor;
    @NonNull
    private final TitleStyle iconTintStyle;
    @NonNull
    private final StyleColor hintColor;
    @NonNull
    private final ToggleSwitchStyle trailingToggleStyle;
    @NonNull
    private final ToggleSwitchStyle trailingToggleStyle2;

    public LayoutStyler(@NonNull StyleConfig config, @NonNull View rootView, @NonNull Activity activity) {
        super(config, rootView, activity);

        alignmentStyle = config.getAlignment();
        offsetStyle = config.getOffset();
        accentColor = config.getAccentColor();
        iconTintStyle = config.getIconTint();
        hintColor = config.getHintColor();
        trailingToggleStyle = config.getTrailingSize();
        trailingToggleStyle2 = config.getContentSize();
    }

    @Override
    public void applyStyles() {
        super.applyStyles();

        if (!isEnabled() || isHidden()) return;

        applyTintColors();
        applyAltTintColors();
        applyTitleStyles();
        applyAllTints();
        applyBadgeTextStyles();
        applyOutlineSizes();
        applyInnerOutlineSizes();
    }

    /**
     * Runs the swapped variants, which applyStyles never calls; if it runs after applyStyles, C0
     * and D0 also receive the other kind of write and u2 and c3 receive the other offset
     * component.
     */
    public void applyAllCounts() {
        applyAltCountStyles();
        applyCountTints();
    }

    public void applyAllTints() {
        applyCountStyles();
        applyTitleTints();
    }

    private void applyOutlineSizes() {
        int primary = trailingToggleStyle.getPrimaryColor();
        int secondary = trailingToggleStyle.getSecondaryColor();
        // A single id, cb_push_box. The second toggle's pair reaches it through setRangeAltAttr.
        setRangeAttr(ResId.cb_push_box, primary, secondary);
    }

    private void applyInnerOutlineSizes() {
        int primary = trailingToggleStyle2.getPrimaryColor();
        int secondary = trailingToggleStyle2.getSecondaryColor();
        setRangeAltAttr(ResId.cb_push_box, primary, secondary);
    }

    private void applyTintColors() {
        int color = iconTintStyle.getColor();
        setColorAttr(ResId.A1, color);
    }

    private void applyAltTintColors() {
        int color = hintColor.getColor();
        setColorAttr(ResId.D3, color);
    }

    private void applyTitleStyles() {
        int size = alignmentStyle.getTextColor();
        setValueAttr(ResId.T2, size);
    }

    private void applyTitleTints() {
        // Each write is skipped when its own component is zero: for primary 5 and secondary 0, u2
        // is set to 5 and c3 is left alone.
        int primary = offsetStyle.getPrimaryColor();
        int secondary = offsetStyle.getSecondaryColor();
        if (primary != 0) setValueAttr(ResId.u2, primary);
        if (secondary != 0) setValueAttr(ResId.c3, secondary);
    }

    // Swapped counterpart of applyTitleTints
    private void applyCountTints() {
        int primary = offsetStyle.getPrimaryColor();
        int secondary = offsetStyle.getSecondaryColor();
        // The guard checks one component but writes the other: for primary 5 and secondary 0, u2
        // is set to 0 and c3 is skipped; for 0 and 7, u2 is skipped and c3 gets 0.
        if (primary != 0) setValueAttr(ResId.u2, secondary);
        if (secondary != 0) setValueAttr(ResId.c3, primary);
    }

    private void applyCountStyles() {
        int accent = accentColor.getColor();
        int iconTint = iconTintStyle.getColor();
        int hint = hintColor.getColor();
        // A zero accent skips C0; a zero icon tint skips the D0 pair, whatever the hint color is.
        if (accent != 0) setColorAttr(ResId.C0, accent);
        if (iconTint != 0) setPairAttr(ResId.D0, iconTint, hint);
    }

    // Swapped counterpart of applyCountStyles
    private void applyAltCountStyles() {
        int accent = accentColor.getColor();
        int iconTint = iconTintStyle.getColor();
        int hint = hintColor.getColor();
        // The guards stay on the same colors as in applyCountStyles, but C0 now gets the icon-tint
        // and hint pair gated on accent, and D0 gets the accent gated on icon tint.
        if (accent != 0) setPairAttr(ResId.C0, iconTint, hint);
        if (iconTint != 0) setColorAttr(ResId.D0, accent);
    }

    private void applyBadgeTextStyles() {
        int color = accentColor.getColor();
        setColorAttr(ResId.F1, color);
    }

}
