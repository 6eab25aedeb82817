/*
 * Writes one dimension attribute, C, when applyStyles finds the view enabled and visible.
 */
package ui.styler;

import android.view.View;

import androidx.annotation.NonNull;
import styles.MenuStyle;
import ui.style.StyleConfig;
import res.ResId;

public final class DisabledStateStyler extends BaseStyler {
    private final MenuStyle menuStyle;

    public DisabledStateStyler(@NonNull StyleConfig config, @NonNull View view) {
        super(config, view);
        // Only the MenuStyle from getPadding is kept. Its getImageRes value is read later, on each
        // applyStyles pass, and sent to C through setDimensionAttr.
        menuStyle = config.getPadding();
    }

    public void applyStyles() {
        // A disabled or hidden view gets no dimension write.
        if (!isEnabled() || isHidden()) return;

        applyDisabledState();
    }

    private void applyDisabledState() {
        int dimensionSize = menuStyle.getImageRes();
        setDimensionAttr(ResId.C, dimensionSize);
    }
}
