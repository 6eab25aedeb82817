/*
 * Base styling pass for an activity: each constructor caches four style objects from the config,
 * and applyStyles, when enabled, writes a disabled-state color to K1 and passes it to applyAlpha,
 * then a shared stroke color, one value and finally the theme mode. Subclasses call
 * super.applyStyles first and then add their own attributes, and two of them extend
 * applyBaseStyles.
 */
package ui.styler;

import android.app.Activity;
import android.view.View;

import androidx.annotation.NonNull;
import styles.MenuStyle;
import styles.TitleStyle;
import ui.style.StyleColor;
import ui.style.StyleConfig;
import ui.style.ThemeMode;
import res.ResId;

public class ActivityStyler extends BaseStyler {
    @NonNull
    private final StyleColor styleColor;
    @NonNull
    private final MenuStyle menuStyle;
    @NonNull
    private final TitleStyle titleStyle;
    @NonNull
    private final ThemeMode themeMode;

    public ActivityStyler(@NonNull StyleConfig config, @NonNull Activity activity) {
        super(config, activity);

        styleColor = config.getDisabledColor();
        menuStyle = config.getElevation();
        titleStyle = config.getLineHeight();
        themeMode = config.getTheme();
    }

    /**
     * Package-private form that also hands the root view to the base class; the subclasses in this
     * package build through it.
     */
    ActivityStyler(@NonNull StyleConfig config, @NonNull View rootView, @NonNull Activity activity) {
        super(config, rootView, activity);

        styleColor = config.getDisabledColor();
        menuStyle = config.getElevation();
        titleStyle = config.getLineHeight();
        themeMode = config.getTheme();
    }

    public void applyStyles() {
        // Only the enabled check guards this pass; hidden state is not consulted here, so
        // subclasses test isHidden themselves.
        if (isEnabled()) {
            applyBaseStyles();
            applyPrimaryColors();
            applyLayoutSizes();
            applyThemeMode(themeMode);
        }
    }

    public void applyBaseStyles() {
        int initColor = styleColor.getColor();
        setColorAttr(ResId.K1, initColor);
        applyAlpha(initColor);
    }

    private void applyPrimaryColors() {
        int strokeColor = menuStyle.getColor();
        setStrokeAttr(ResId.N, strokeColor);
        setStrokeAttr(ResId.a0, strokeColor);
    }

    private void applyLayoutSizes() {
        int valueSize = titleStyle.getTextColor();
        setValueAttr(ResId.j3, valueSize);
    }
}
