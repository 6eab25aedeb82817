/*
 * Styles one view state: when enabled and not hidden, the icon-tint style's color, cached at
 * construction, is written to p1 as a color.
 */
package ui.styler;

import android.view.View;

import androidx.annotation.NonNull;
import styles.TitleStyle;
import ui.style.StyleConfig;
import res.ResId;

public final class ViewStateStyler extends BaseStyler {
    @NonNull
    private final TitleStyle titleStyle;

    public ViewStateStyler(@NonNull StyleConfig config, @NonNull View view) {
        super(config, view);
        titleStyle = config.getIconTint();
    }

    public void applyStyles() {
        if (!isEnabled() || isHidden()) return;

        applyFocusStyle();
    }

    private void applyFocusStyle() {
        int focusColor = titleStyle.getColor();
        setColorAttr(ResId.p1, focusColor);
    }
}
