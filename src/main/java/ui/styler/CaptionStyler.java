/*
 * Writes the accent color to P0 through setColorAttr when applyStyles finds the view enabled and
 * visible. The StyleColor object is fetched from the config once, in the constructor.
 */
package ui.styler;

import android.view.View;

import androidx.annotation.NonNull;
import ui.style.StyleColor;
import ui.style.StyleConfig;
import res.ResId;

public final class CaptionStyler extends BaseStyler {
    @NonNull
    private final StyleColor accentColor;

    public CaptionStyler(@NonNull StyleConfig config, @NonNull View view) {
        super(config, view);
        accentColor= config.getAccentColor();
    }

    public void applyStyles() {
        // A disabled or hidden view gets no caption color.
        if (!isEnabled() || isHidden()) return;

        applyCaptionStyle();
    }

    private void applyCaptionStyle() {
        // getColor is called on every applyStyles pass, not once at construction.
        int color = accentColor.getColor();
        setColorAttr(ResId.P0, color);
    }
}
