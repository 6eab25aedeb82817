/*
 * The widest activity styler: it overrides isEnabled to return true, so the inherited pass and
 * every step here run whatever the base check would say, and no step tests isHidden. After
 * super.applyStyles, fifteen steps, counting a second applyBaseStyles call, write scaled values
 * from the text-shadow style, colors, sizes, tints, font weights and two toggle ranges across many
 * ids from twelve cached style objects. Many ids are written by more than one step, so reordering
 * the calls in applyStyles changes which write lands last.
 */
package ui.styler;

import android.app.Activity;
import android.view.View;

import androidx.annotation.NonNull;
import styles.ButtonStyle;
import styles.MenuStyle;
import styles.TitleStyle;
import styles.ToggleSwitchStyle;
import ui.style.FontWeight;
import ui.style.StyleColor;
import ui.style.StyleConfig;
import res.ResId;

public final class FullStyler extends ActivityStyler {
    @NonNull
    private final StyleColor secondaryColor;
    @NonNull
    private final TitleStyle iconAlignStyle;
    @NonNull
    private final ButtonStyle textShadowStyle;
    @NonNull
    private final StyleColor accentColor;
    @NonNull
    private final MenuStyle strokeWidthStyle;
    @NonNull
    private final TitleStyle iconSizeStyle;
    @NonNull
    private final TitleStyle iconTintStyle;
    @NonNull
    private final StyleColor highlightColor;
    @NonNull
    private final StyleColor disabledColor;
    @NonNull
    private final TitleStyle letterSpacingStyle;
    @NonNull
    private final ToggleSwitchStyle trailingToggleStyle;
    @NonNull
    private final ToggleSwitchStyle trailingToggleStyle2;

    public FullStyler(@NonNull StyleConfig config, @NonNull View rootView, @NonNull Activity activity) {
        super(config, rootView, activity);

        secondaryColor = config.getSecondaryColor();
        iconAlignStyle = config.getIconAlign();
        textShadowStyle = config.getTextShadow();
        accentColor = config.getAccentColor();
        strokeWidthStyle = config.getStrokeWidth();
        iconSizeStyle = config.getIconSize();
        iconTintStyle = config.getIconTint();
        highlightColor = config.getHighlightColor();
        disabledColor = config.getDisabledColor();
        letterSpacingStyle = config.getLetterSpacing();
        trailingToggleStyle = config.getTrailingSize();
        trailingToggleStyle2 = config.getContentSize();
    }

    @Override
    public void applyBaseStyles() {
        super.applyBaseStyles();

        int initColor = disabledColor.getColor();
        setColorAttr(ResId.H3, initColor);
    }

    @Override
    public void applyStyles() {
        // Because isEnabled is overridden to true, this always runs the base steps, including
        // applyBaseStyles, which applyStyles calls again below.
        super.applyStyles();

        applyRingStyles();

        applyRingTints();

        applyRingMarks();

        applyRingSizes();

        applyRingAltMarks();

        applyGroupTints();

        applyGroupStyles();

        applyGroupColors();

        applyGroupSizes();

        applyGroupAltColors();

        applyGroupMarks();

        // Second call of the overridden applyBaseStyles in one pass, after the group steps: K1,
        // its alpha and H3 are written again with the same disabled color.
        applyBaseStyles();

        applyHintTints();

        applyHintSizes();

        applyHintAltSizes();
    }

    private void applyGroupTints() {
        // One icon-size value goes to thirteen ids; applyGroupColors, applyGroupSizes and
        // applyGroupAltColors then treat the eight ids U1, W1, g2, o2, s2, D2, L2 and Z2 as one
        // set.
        int size = iconSizeStyle.getTextColor();
        setValueAttr(ResId.V1, size);
        setValueAttr(ResId.X1, size);
        setValueAttr(ResId.a2, size);
        setValueAttr(ResId.c2, size);
        setValueAttr(ResId.f2, size);
        setValueAttr(ResId.j2, size);
        setValueAttr(ResId.w2, size);
        setValueAttr(ResId.B2, size);
        setValueAttr(ResId.C2, size);
        setValueAttr(ResId.J2, size);
        setValueAttr(ResId.O2, size);
        setValueAttr(ResId.o3, size);
        setValueAttr(ResId.U2, size);
    }

    private void applyGroupStyles() {
        int color = strokeWidthStyle.getColor();
        setTintAttr(ResId.A, color);
        setTintAttr(ResId.K, color);
        setTintAttr(ResId.O, color);
        setTintAttr(ResId.P, color);
        setTintAttr(ResId.T, color);
        setTintAttr(ResId.V, color);
        setTintAttr(ResId.X, color);
    }

    private void applyGroupColors() {
        // E0 gets only this color, while the other eight ids also get a value and a font weight
        // from the same icon-tint style in the next two steps.
        int color = iconTintStyle.getColor();
        setColorAttr(ResId.E0, color);
        setColorAttr(ResId.U1, color);
        setColorAttr(ResId.W1, color);
        setColorAttr(ResId.g2, color);
        setColorAttr(ResId.o2, color);
        setColorAttr(ResId.s2, color);
        setColorAttr(ResId.D2, color);
        setColorAttr(ResId.L2, color);
        setColorAttr(ResId.Z2, color);
    }

    private void applyGroupSizes() {
        // Each of these eight ids first got a color in applyGroupColors; here the same style's
        // text-color reading follows as a value.
        int tint = iconTintStyle.getTextColor();
        setValueAttr(ResId.U1, tint);
        setValueAttr(ResId.W1, tint);
        setValueAttr(ResId.g2, tint);
        setValueAttr(ResId.o2, tint);
        setValueAttr(ResId.s2, tint);
        setValueAttr(ResId.D2, tint);
        setValueAttr(ResId.L2, tint);
        setValueAttr(ResId.Z2, tint);
    }

    private void applyGroupAltColors() {
        // FontWeight is an object rather than an int, so it goes through setFontWeightAttr instead
        // of the int setters.
        FontWeight alt = iconTintStyle.getFontWeight();
        setFontWeightAttr(ResId.U1, alt);
        setFontWeightAttr(ResId.W1, alt);
        setFontWeightAttr(ResId.g2, alt);
        setFontWeightAttr(ResId.o2, alt);
        setFontWeightAttr(ResId.s2, alt);
        setFontWeightAttr(ResId.D2, alt);
        setFontWeightAttr(ResId.L2, alt);
        setFontWeightAttr(ResId.Z2, alt);
    }

    private void applyGroupMarks() {
        // None of these eight highlight ids is written by any other step in this class.
        int highlight = highlightColor.getColor();
        setColorAttr(ResId.q3, highlight);
        setColorAttr(ResId.r3, highlight);
        setColorAttr(ResId.s3, highlight);
        setColorAttr(ResId.v3, highlight);
        setColorAttr(ResId.w3, highlight);
        setColorAttr(ResId.x3, highlight);
        setColorAttr(ResId.A3, highlight);
        setColorAttr(ResId.G3, highlight);
    }

    private void applyHintTints() {
        int spacing = letterSpacingStyle.getTextColor();
        setValueAttr(ResId.z, spacing);
    }

    private void applyHintSizes() {
        int primary = trailingToggleStyle.getPrimaryColor();
        int secondary = trailingToggleStyle.getSecondaryColor();
        // auto_login_switch and push_switch get the first toggle's pair here and the second
        // toggle's pair through setRangeAltAttr in applyHintAltSizes.
        setRangeAttr(ResId.auto_login_switch, primary, secondary);
        setRangeAttr(ResId.push_switch, primary, secondary);
    }

    private void applyHintAltSizes() {
        // The second toggle style comes from config.getContentSize and the first from
        // getTrailingSize; each pair is read as primary, then secondary.
        int primary = trailingToggleStyle2.getPrimaryColor();
        int secondary = trailingToggleStyle2.getSecondaryColor();
        setRangeAltAttr(ResId.auto_login_switch, primary, secondary);
        setRangeAltAttr(ResId.push_switch, primary, secondary);
    }

    private void applyRingStyles() {
        int color = textShadowStyle.getColor();
        int outlineColor = textShadowStyle.getOutlineColor();
        float cornerRadius = textShadowStyle.getCornerRadius();
        // The same color, corner radius and outline color go to b2, E2 and k3. applyRingTints then writes the
        // text color to those three ids.
        setScaledAttr(ResId.b2, color, cornerRadius, outlineColor);
        setScaledAttr(ResId.E2, color, cornerRadius, outlineColor);
        setScaledAttr(ResId.k3, color, cornerRadius, outlineColor);
    }

    private void applyRingTints() {
        int index = textShadowStyle.getTextColor();
        setValueAttr(ResId.b2, index);
        setValueAttr(ResId.E2, index);
        setValueAttr(ResId.k3, index);
    }

    private void applyRingMarks() {
        // t3, u3, y3, E3 and I3 get the secondary color, and no other step here writes them.
        int secondary = secondaryColor.getColor();
        setColorAttr(ResId.t3, secondary);
        setColorAttr(ResId.u3, secondary);
        setColorAttr(ResId.y3, secondary);
        setColorAttr(ResId.E3, secondary);
        setColorAttr(ResId.I3, secondary);
    }

    private void applyRingSizes() {
        int align = iconAlignStyle.getTextColor();
        setValueAttr(ResId.d3, align);
        setValueAttr(ResId.e3, align);
    }

    private void applyRingAltMarks() {
        // Twelve ids share the accent color; none of them is written elsewhere in this class.
        int accent = accentColor.getColor();
        setColorAttr(ResId.R0, accent);
        setColorAttr(ResId.T0, accent);
        setColorAttr(ResId.V0, accent);
        setColorAttr(ResId.X0, accent);
        setColorAttr(ResId.d1, accent);
        setColorAttr(ResId.k1, accent);
        setColorAttr(ResId.n1, accent);
        setColorAttr(ResId.o1, accent);
        setColorAttr(ResId.t1, accent);
        setColorAttr(ResId.z1, accent);
        setColorAttr(ResId.C1, accent);
        setColorAttr(ResId.H1, accent);
    }

    // Always styled, regardless of the base enabled check
    @Override
    boolean isEnabled() {
        // ActivityStyler.applyStyles calls isEnabled through dynamic dispatch, so this
        // package-private override also makes the inherited pass run.
        return true;
    }
}
