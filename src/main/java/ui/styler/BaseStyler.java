package ui.styler;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;

import ui.style.FontWeight;
import ui.style.StyleConfig;
import ui.style.ThemeMode;

/**
 * Base of the stylers: writes the colours, images and text attributes of a StyleConfig to the
 * views found by id under a root view (the activity's content, or one item view). Ids that the
 * root does not hold are skipped.
 */
public class BaseStyler {
    @NonNull
    private final StyleConfig config;
    @Nullable
    private final Activity activity;
    @NonNull
    private final View root;

    public BaseStyler(@NonNull StyleConfig config, @NonNull Activity activity) {
        this(config, activity.findViewById(android.R.id.content), activity);
    }

    BaseStyler(@NonNull StyleConfig config, @NonNull View rootView, @Nullable Activity activity) {
        this.config = config;
        this.root = rootView;
        this.activity = activity;
    }

    public BaseStyler(@NonNull StyleConfig config, @NonNull View view) {
        this(config, view, null);
    }

    /** Styles apply only when the theme is on for this page (sub pages follow the setting). */
    boolean isEnabled() {
        return config.isEnabled();
    }

    boolean isHidden() {
        return root.getVisibility() != View.VISIBLE;
    }

    @Nullable
    private View find(int id) {
        return root.findViewById(id);
    }

    /** Background colour. */
    void setColorAttr(int id, int color) {
        View view = find(id);
        if (view != null) view.setBackgroundColor(color);
    }

    /** Text colour. */
    void setValueAttr(int id, int color) {
        View view = find(id);
        if (view instanceof TextView) ((TextView) view).setTextColor(color);
    }

    /** Image tint. */
    void setTintAttr(int id, int color) {
        View view = find(id);
        if (view instanceof ImageView) ((ImageView) view).setColorFilter(color);
    }

    /** Icon (arrow) colour: an image is tinted, a text is coloured. */
    void setStrokeAttr(int id, int color) {
        View view = find(id);
        if (view instanceof ImageView) {
            ((ImageView) view).setColorFilter(color);
        } else if (view instanceof TextView) {
            ((TextView) view).setTextColor(color);
        }
    }

    /** Image resource; 0 keeps the layout's image. */
    void setDimensionAttr(int id, int drawableRes) {
        View view = find(id);
        if (view instanceof ImageView && drawableRes != 0) ((ImageView) view).setImageResource(drawableRes);
    }

    /** Filled shape background. */
    void setFlagAttr(int id, int color) {
        GradientDrawable shape = shape(find(id));
        if (shape != null) shape.setColor(color);
    }

    /** Outline of the shape background. */
    void setIndexAttr(int id, int color) {
        GradientDrawable shape = shape(find(id));
        if (shape != null) shape.setStroke(1, color);
    }

    /** Filled, rounded and outlined shape background (a button). */
    void setScaledAttr(int id, int color, float radius, int outlineColor) {
        GradientDrawable shape = shape(find(id));
        if (shape != null) {
            shape.setColor(color);
            shape.setCornerRadius(radius);
            shape.setStroke(1, outlineColor);
        }
    }

    void setFontWeightAttr(int id, @Nullable FontWeight weight) {
        View view = find(id);
        if (view instanceof TextView && weight != null) {
            ((TextView) view).setTypeface(null, weight == FontWeight.BOLD ? Typeface.BOLD : Typeface.NORMAL);
        }
    }

    /** Text colour when selected, and otherwise. */
    void setPairAttr(int id, int selectedColor, int color) {
        View view = find(id);
        if (view instanceof TextView) {
            ((TextView) view).setTextColor(new ColorStateList(
                    new int[][]{{android.R.attr.state_selected}, {}}, new int[]{selectedColor, color}));
        }
    }

    /** A switch's track colours, on and off. */
    void setRangeAttr(int id, int onColor, int offColor) {
        View view = find(id);
        if (view instanceof SwitchCompat) ((SwitchCompat) view).setTrackTintList(checkedList(onColor, offColor));
    }

    /** A switch's thumb colours, on and off. */
    void setRangeAltAttr(int id, int onColor, int offColor) {
        View view = find(id);
        if (view instanceof SwitchCompat) ((SwitchCompat) view).setThumbTintList(checkedList(onColor, offColor));
    }

    void setStringAttr(int id, int stringRes) {
        View view = find(id);
        if (view instanceof TextView) ((TextView) view).setText(stringRes);
    }

    /** The status bar takes the page header colour. */
    void applyAlpha(int color) {
        if (activity != null) activity.getWindow().setStatusBarColor(color);
    }

    /** Dark status bar icons on a light theme. */
    void applyThemeMode(@NonNull ThemeMode themeMode) {
        if (activity == null) return;
        View decor = activity.getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        decor.setSystemUiVisibility(themeMode == ThemeMode.LIGHT
                ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    @Nullable
    private static GradientDrawable shape(@Nullable View view) {
        if (view == null) return null;
        if (!(view.getBackground() instanceof GradientDrawable)) view.setBackground(new GradientDrawable());
        return (GradientDrawable) view.getBackground().mutate();
    }

    private static ColorStateList checkedList(int onColor, int offColor) {
        return new ColorStateList(new int[][]{{android.R.attr.state_checked}, {}}, new int[]{onColor, offColor});
    }
}
