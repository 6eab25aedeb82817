/*
 * Extends the activity styling pass with one extra color: after the inherited steps run, the
 * icon-tint color cached from the config at construction is written to ResId.P0, but only while
 * the styler is enabled and not hidden.
 */
package ui.styler;

import android.app.Activity;
import android.view.View;

import androidx.annotation.NonNull;
import styles.TitleStyle;
import ui.style.StyleConfig;
import res.ResId;

public final class AccentStyler extends ActivityStyler {
    @NonNull
    private final TitleStyle iconTintStyle;

    public AccentStyler(@NonNull StyleConfig config, @NonNull View rootView, @NonNull Activity activity) {
        super(config, rootView, activity);
        iconTintStyle = config.getIconTint();
    }

    @Override
    public void applyStyles() {
        super.applyStyles();

        if (!isEnabled() || isHidden()) return;

        applyAccentStyles();
    }

    private void applyAccentStyles() {
        int accent = iconTintStyle.getColor();
        setColorAttr(ResId.P0, accent);
    }
}
