/*
 * Extends the activity pass with theme colors, sizes, a font weight and switch ranges.
 * applyBaseStyles adds the disabled color on F3 and G3. When enabled, applyStyles then writes fill
 * colors, icon-size values, the icon-tint color, value and font weight on Z2, and both toggle
 * pairs on six switch ids. Border and highlight colors follow only when not hidden, and a string
 * resource goes to N2 only when the pressed flag is set and the style name differs from one fixed
 * name.
 */
package ui.styler;

import android.app.Activity;
import android.view.View;

import androidx.annotation.NonNull;
import styles.TitleStyle;
import styles.ToggleSwitchStyle;
import ui.style.FontWeight;
import ui.style.StyleColor;
import ui.style.StyleConfig;
import res.ResId;
import res.StringRes;

public final class ThemeStyler extends ActivityStyler {
    @NonNull
    private final StyleColor secondaryColor;
    /**
     * Copied from config.isPressed at construction; as a primitive it keeps that value for the
     * styler's lifetime.
     */
    private final boolean pressed;
    @NonNull
    private final StyleColor accentColor;
    @NonNull
    private final TitleStyle iconSizeStyle;
    @NonNull
    private final TitleStyle iconTintStyle;
    @NonNull
    private final StyleColor highlightColor;
    @NonNull
    private final StyleColor disabledColor;
    /**
     * Compared with equals in applyStyles, so it must be non-null, as annotated.
     */
    @NonNull
    private final String styleName;
    @NonNull
    private final ToggleSwitchStyle trailingToggleStyle;
    @NonNull
    private final ToggleSwitchStyle trailingToggleStyle2;

    public ThemeStyler(@NonNull StyleConfig config, @NonNull View rootView, @NonNull Activity activity) {
        super(config, rootView, activity);

        secondaryColor = config.getSecondaryColor();
        pressed = config.isPressed();
        accentColor = config.getAccentColor();
        iconSizeStyle = config.getIconSize();
        iconTintStyle = config.getIconTint();
        highlightColor = config.getHighlightColor();
        disabledColor = config.getDisabledColor();
        styleName = config.getStyleName();
        trailingToggleStyle = config.getTrailingSize();
        trailingToggleStyle2 = config.getContentSize();
    }

    @Override
    public void applyBaseStyles() {
        super.applyBaseStyles();

        int initColor = disabledColor.getColor();
        // G3 receives the disabled color here, while FullStyler colors the same id from its
        // highlight color instead.
        setColorAttr(ResId.F3, initColor);
        setColorAttr(ResId.G3, initColor);
    }

    @Override
    public void applyStyles() {
        // super.applyStyles calls the overridden applyBaseStyles, so F3 and G3 are written there,
        // before the steps below.
        super.applyStyles();

        if (!isEnabled()) return;

        // Hidden state does not gate these seven steps; they run whenever the styler is enabled.
        applyFillColors();
        applyLabelColors();
        applyHighlightColors();
        applyHighlightTints();
        applyAnimationStyles();
        applyStrokeSizes();
        applyInnerStrokeSizes();

        if (!isHidden()) {
            applyBorderColors();
            applyDimensionStyles();
            // && short-circuits, so styleName.equals runs only when pressed is true; a matching
            // style name suppresses the string write.
            if (pressed && !styleName.equals("style01")) {
                applyCustomStyle();
            }
        }
    }

    private void applyCustomStyle() {
        // N2 already got an icon-size value in applyLabelColors; this string write on the same id
        // comes later in the pass.
        setStringAttr(ResId.N2, StringRes.d1);
    }

    private void applyDimensionStyles() {
        int color = highlightColor.getColor();
        setColorAttr(ResId.C3, color);
        setColorAttr(ResId.J3, color);
    }

    private void applyStrokeSizes() {
        int primary = trailingToggleStyle.getPrimaryColor();
        int secondary = trailingToggleStyle.getSecondaryColor();
        // The same primary/secondary pair goes to the six sw_* switches. applyInnerStrokeSizes
        // sends the second toggle's pair to these same ids through setRangeAltAttr.
        setRangeAttr(ResId.sw_manual_push, primary, secondary);
        setRangeAttr(ResId.sw_popup_push, primary, secondary);
        setRangeAttr(ResId.sw_etiquette_push, primary, secondary);
        setRangeAttr(ResId.sw_auto_push, primary, secondary);
        setRangeAttr(ResId.sw_auto_purchase_push, primary, secondary);
        setRangeAttr(ResId.sw_auto_promotion_push, primary, secondary);
    }

    private void applyInnerStrokeSizes() {
        int primary = trailingToggleStyle2.getPrimaryColor();
        int secondary = trailingToggleStyle2.getSecondaryColor();
        setRangeAltAttr(ResId.sw_manual_push, primary, secondary);
        setRangeAltAttr(ResId.sw_popup_push, primary, secondary);
        setRangeAltAttr(ResId.sw_etiquette_push, primary, secondary);
        setRangeAltAttr(ResId.sw_auto_push, primary, secondary);
        setRangeAltAttr(ResId.sw_auto_purchase_push, primary, secondary);
        setRangeAltAttr(ResId.sw_auto_promotion_push, primary, secondary);
    }

    private void applyBorderColors() {
        int color = secondaryColor.getColor();
        setColorAttr(ResId.L3, color);
        setColorAttr(ResId.z3, color);
        setColorAttr(ResId.B3, color);
        setColorAttr(ResId.E3, color);
    }

    private void applyFillColors() {
        int color = accentColor.getColor();
        setColorAttr(ResId.q1, color);
        setColorAttr(ResId.r1, color);
        setColorAttr(ResId.x1, color);
        setColorAttr(ResId.y1, color);
    }

    private void applyLabelColors() {
        int size = iconSizeStyle.getTextColor();
        setValueAttr(ResId.Y1, size);
        setValueAttr(ResId.Z1, size);
        setValueAttr(ResId.l3, size);
        setValueAttr(ResId.m3, size);
        setValueAttr(ResId.n3, size);
        setValueAttr(ResId.F2, size);
        setValueAttr(ResId.G2, size);
        setValueAttr(ResId.M2, size);
        setValueAttr(ResId.N2, size);
        setValueAttr(ResId.P2, size);
        setValueAttr(ResId.Q2, size);
        setValueAttr(ResId.R2, size);
        setValueAttr(ResId.S2, size);
        setValueAttr(ResId.h3, size);
    }

    private void applyHighlightColors() {
        // Z2 gets a color here, then a value and a font weight from the same icon-tint style in
        // the next two steps, the same three writes FullStyler makes on Z2.
        int tint = iconTintStyle.getColor();
        setColorAttr(ResId.O1, tint);
        setColorAttr(ResId.Z2, tint);
    }

    private void applyHighlightTints() {
        int size = iconTintStyle.getTextColor();
        setValueAttr(ResId.Z2, size);
    }

    private void applyAnimationStyles() {
        FontWeight weight = iconTintStyle.getFontWeight();
        setFontWeightAttr(ResId.Z2, weight);
    }
}
