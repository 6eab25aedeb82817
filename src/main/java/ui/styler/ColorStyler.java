/*
 * Adds button, toggle-switch and icon styling on top of the activity pass. After
 * super.applyStyles, an enabled styler always writes the button style's scaled attribute and then
 * its value to login_button. Only when not hidden does it add sizes, icon-tint colors, and the
 * toggle's secondary color as values and strokes. The toggle's two colors are also exposed through
 * two public getters.
 */
package ui.styler;

import android.app.Activity;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import styles.ButtonStyle;
import styles.TitleStyle;
import styles.ToggleSwitchStyle;
import ui.style.StyleConfig;
import res.ResId;

public final class ColorStyler extends ActivityStyler {
    @NonNull
    private final ToggleSwitchStyle toggleSwitchStyle;
    @NonNull
    private final ButtonStyle buttonStyle;
    @NonNull
    private final TitleStyle iconSizeStyle;
    @NonNull
    private final TitleStyle iconTintStyle;

    public ColorStyler(@NonNull StyleConfig config, @NonNull View rootView, @NonNull Activity activity) {
        super(config, rootView, activity);
        toggleSwitchStyle = config.getDimension();
        buttonStyle = config.getTextShadow();
        iconSizeStyle = config.getIconSize();
        iconTintStyle = config.getIconTint();
    }

    @Override
    public void applyStyles() {
        super.applyStyles();

        // super.applyStyles already skips its work when disabled; this repeats the check because
        // the additions below have no guard of their own.
        if (!isEnabled()) return;

        applyGradientStyles();
        applyOpacityStyles();

        // Hidden state gates only this block, so login_button is styled even when the styler is
        // hidden.
        if (!isHidden()) {
            applyFontStyles();
            applyRippleStyles();
            applyIconTints();
            applyTintStyles();
        }
    }

    private void applyTintStyles() {
        // The toggle's secondary color is used here as a value, and applyIconTints reads the same
        // color again for strokes on e0 and d0.
        int trackColor = toggleSwitchStyle.getSecondaryColor();
        setValueAttr(ResId.v2, trackColor);
        setValueAttr(ResId.g3, trackColor);
    }

    private void applyFontStyles() {
        int glowSize = iconSizeStyle.getTextColor();
        setValueAttr(ResId.f, glowSize);
        setValueAttr(ResId.p3, glowSize);
    }

    private void applyRippleStyles() {
        int iconTint = iconTintStyle.getColor();
        setColorAttr(ResId.G0, iconTint);
        setColorAttr(ResId.N1, iconTint);
    }

    private void applyGradientStyles() {
        int glowColor = buttonStyle.getColor();
        int outlineColor = buttonStyle.getOutlineColor();
        float cornerRadius = buttonStyle.getCornerRadius();
        // Color, corner radius and outline color all come from the one ButtonStyle and are passed in this argument
        // order.
        setScaledAttr(ResId.login_button, glowColor, cornerRadius, outlineColor);
    }

    private void applyOpacityStyles() {
        int textColor = buttonStyle.getTextColor();
        // ResId.login_button was just given a scaled value by applyGradientStyles. This second
        // write to the same id comes after it, so keep the order.
        setValueAttr(ResId.login_button, textColor);
    }

    private void applyIconTints() {
        int iconTint = toggleSwitchStyle.getSecondaryColor();
        setStrokeAttr(ResId.e0, iconTint);
        setStrokeAttr(ResId.d0, iconTint);
    }

    /**
     * The primary color is read only here; the styling steps in this class use only the secondary
     * color.
     */
    @ColorInt
    public int primaryColor() {
        return toggleSwitchStyle.getPrimaryColor();
    }

    @ColorInt
    public int secondaryColor() {
        return toggleSwitchStyle.getSecondaryColor();
    }
}
