/*
 * Holds the visual settings for one styled element: state flags, a name, a theme mode, StyleColor
 * slots and style objects from the styles package, each slot with a getter and a setter. Every
 * object field starts as a fresh default instance, so getters return non-null values until a
 * setter is given null. Getters hand out the stored instance itself, so changing a returned
 * StyleColor changes this config. Some setters are protected, which leaves those slots writable
 * only from subclasses and the ui.style package.
 */
package ui.style;

import androidx.annotation.NonNull;

public class StyleConfig {
    /**
     * Starts true, unlike highlighted and pressed, which default to false.
     */
    private boolean enabled = true;
    private boolean highlighted;
    /**
     * Default name kept until setStyleName replaces it.
     */
    private String styleName = "style01";

    @NonNull
    private StyleColor primaryColor = new StyleColor();

    @NonNull
    private styles.TitleStyle alignment = new styles.TitleStyle();

    @NonNull
    private styles.ToggleSwitchStyle dimension = new styles.ToggleSwitchStyle();

    @NonNull
    private styles.MenuStyle borderRadius = new styles.MenuStyle();

    @NonNull
    private styles.MenuStyle padding = new styles.MenuStyle();

    @NonNull
    private styles.MenuStyle margin = new styles.MenuStyle();

    @NonNull
    private StyleColor secondaryColor = new StyleColor();

    @NonNull
    private styles.TitleStyle iconAlign = new styles.TitleStyle();

    @NonNull
    private styles.ButtonStyle textShadow = new styles.ButtonStyle();

    @NonNull
    private StyleColor accentColor = new StyleColor();

    @NonNull
    private styles.MenuStyle strokeWidth = new styles.MenuStyle();

    @NonNull
    private styles.TitleStyle iconSize = new styles.TitleStyle();

    @NonNull
    private styles.TitleStyle iconTint = new styles.TitleStyle();

    /**
     * Its setter is protected, while setAccentColor and setDisabledColor are public.
     */
    @NonNull
    private StyleColor highlightColor = new StyleColor();

    @NonNull
    private StyleColor disabledColor = new StyleColor();

    @NonNull
    private styles.MenuStyle elevation = new styles.MenuStyle();

    @NonNull
    private styles.TitleStyle lineHeight = new styles.TitleStyle();

    @NonNull
    private styles.TitleStyle letterSpacing = new styles.TitleStyle();

    @NonNull
    private StyleColor hintColor = new StyleColor();

    @NonNull
    private styles.ButtonStyle titleStyle = new styles.ButtonStyle();

    @NonNull
    private styles.MenuStyle spacing = new styles.MenuStyle();

    @NonNull
    private styles.ButtonStyle subtitleStyle = new styles.ButtonStyle();

    @NonNull
    private styles.ButtonStyle captionStyle = new styles.ButtonStyle();

    @NonNull
    private styles.ToggleSwitchStyle offset = new styles.ToggleSwitchStyle();

    /**
     * Defaults to LIGHT and is changed only through the protected setTheme.
     */
    @NonNull
    private ThemeMode themeMode = ThemeMode.LIGHT;

    /**
     * Both this slot and trailingSize have public setters and start as separate default instances.
     */
    @NonNull
    private styles.ToggleSwitchStyle contentSize = new styles.ToggleSwitchStyle();
    
    @NonNull
    private styles.ToggleSwitchStyle trailingSize = new styles.ToggleSwitchStyle();

    /**
     * Defaults to false, and only setPressed changes it.
     */
    private boolean pressed;

    @NonNull
    public styles.ToggleSwitchStyle getContentSize() {
        return this.contentSize;
    }

    @NonNull
    public styles.ToggleSwitchStyle getTrailingSize() {
        return this.trailingSize;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public boolean isHighlighted() {
        return this.highlighted;
    }

    public boolean isPressed() {
        return this.pressed;
    }

    /**
     * Stores the flag only; nothing in this class reads it to change other fields.
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Stores the reference without copying, so the caller and this config share the passed
     * StyleColor afterwards.
     */
    protected void setPrimaryColor(@NonNull StyleColor primaryColor) {
        this.primaryColor = primaryColor;
    }

    protected void setAlignment(@NonNull styles.TitleStyle alignment) {
        this.alignment = alignment;
    }

    protected void setDimension(@NonNull styles.ToggleSwitchStyle dimension) {
        this.dimension = dimension;
    }

    protected void setBorderRadius(@NonNull styles.MenuStyle borderRadius) {
        this.borderRadius = borderRadius;
    }

    protected void setPadding(@NonNull styles.MenuStyle padding) {
        this.padding = padding;
    }

    /**
     * Public, as are setEnabled and setPressed, so any caller can toggle the three state flags.
     */
    public void setHighlighted(boolean highlighted) {
        this.highlighted = highlighted;
    }

    protected void setMargin(@NonNull styles.MenuStyle margin) {
        this.margin = margin;
    }

    protected void setSecondaryColor(@NonNull StyleColor secondaryColor) {
        this.secondaryColor = secondaryColor;
    }

    protected void setIconAlign(@NonNull styles.TitleStyle iconAlign) {
        this.iconAlign = iconAlign;
    }

    /**
     * Public, unlike setIconAlign; the visibility of each setter decides who may change that slot.
     */
    public void setTextShadow(@NonNull styles.ButtonStyle textShadow) {
        this.textShadow = textShadow;
    }

    public void setAccentColor(@NonNull StyleColor accentColor) {
        this.accentColor = accentColor;
    }

    public void setStrokeWidth(@NonNull styles.MenuStyle strokeWidth) {
        this.strokeWidth = strokeWidth;
    }

    public void setIconSize(@NonNull styles.TitleStyle iconSize) {
        this.iconSize = iconSize;
    }

    public void setIconTint(@NonNull styles.TitleStyle iconTint) {
        this.iconTint = iconTint;
    }

    protected void setHighlightColor(@NonNull StyleColor highlightColor) {
        this.highlightColor = highlightColor;
    }

    public void setDisabledColor(@NonNull StyleColor disabledColor) {
        this.disabledColor = disabledColor;
    }

    public void setElevation(@NonNull styles.MenuStyle elevation) {
        this.elevation = elevation;
    }

    public void setLineHeight(@NonNull styles.TitleStyle lineHeight) {
        this.lineHeight = lineHeight;
    }

    protected void setLetterSpacing(@NonNull styles.TitleStyle letterSpacing) {
        this.letterSpacing = letterSpacing;
    }

    protected void setHintColor(@NonNull StyleColor hintColor) {
        this.hintColor = hintColor;
    }

    protected void setTitleStyle(@NonNull styles.ButtonStyle titleStyle) {
        this.titleStyle = titleStyle;
    }

    /**
     * Returns the stored instance, not a copy; calling setColor on it changes this config's
     * primary color.
     */
    @NonNull
    public StyleColor getPrimaryColor() {
        return this.primaryColor;
    }

    public void setSubtitleStyle(@NonNull styles.ButtonStyle subtitleStyle) {
        this.subtitleStyle = subtitleStyle;
    }

    @NonNull
    public styles.TitleStyle getAlignment() {
        return this.alignment;
    }

    @NonNull
    public styles.ToggleSwitchStyle getDimension() {
        return this.dimension;
    }

    @NonNull
    public styles.MenuStyle getBorderRadius() {
        return this.borderRadius;
    }

    protected void setSpacing(@NonNull styles.MenuStyle spacing) {
        this.spacing = spacing;
    }

    protected void setCaptionStyle(@NonNull styles.ButtonStyle captionStyle) {
        this.captionStyle = captionStyle;
    }

    @NonNull
    public styles.MenuStyle getPadding() {
        return this.padding;
    }

    protected void setOffset(@NonNull styles.ToggleSwitchStyle offset) {
        this.offset = offset;
    }

    @NonNull
    public styles.MenuStyle getMargin() {
        return this.margin;
    }

    /**
     * The only write path for themeMode, even though the method is named setTheme.
     */
    protected void setTheme(@NonNull ThemeMode theme) {
        this.themeMode = theme;
    }

    @NonNull
    public StyleColor getSecondaryColor() {
        return this.secondaryColor;
    }

    /**
     * There is no emptiness check, so an empty name is stored as given.
     */
    public void setStyleName(@NonNull String name) {
        this.styleName = name;
    }

    @NonNull
    public styles.TitleStyle getIconAlign() {
        return this.iconAlign;
    }

    public void setContentSize(@NonNull styles.ToggleSwitchStyle contentSize) {
        this.contentSize = contentSize;
    }

    @NonNull
    public styles.ButtonStyle getTextShadow() {
        return this.textShadow;
    }

    public void setTrailingSize(@NonNull styles.ToggleSwitchStyle trailingSize) {
        this.trailingSize = trailingSize;
    }

    @NonNull
    public StyleColor getAccentColor() {
        return this.accentColor;
    }

    public void setPressed(boolean pressed) {
        this.pressed = pressed;
    }

    @NonNull
    public styles.MenuStyle getStrokeWidth() {
        return this.strokeWidth;
    }

    @NonNull
    public styles.TitleStyle getIconSize() {
        return this.iconSize;
    }

    @NonNull
    public styles.TitleStyle getIconTint() {
        return this.iconTint;
    }

    @NonNull
    public StyleColor getHighlightColor() {
        return this.highlightColor;
    }

    @NonNull
    public StyleColor getDisabledColor() {
        return this.disabledColor;
    }

    @NonNull
    public styles.MenuStyle getElevation() {
        return this.elevation;
    }

    @NonNull
    public styles.TitleStyle getLineHeight() {
        return this.lineHeight;
    }

    @NonNull
    public styles.TitleStyle getLetterSpacing() {
        return this.letterSpacing;
    }

    @NonNull
    public StyleColor getHintColor() {
        return this.hintColor;
    }

    @NonNull
    public styles.ButtonStyle getTitleStyle() {
        return this.titleStyle;
    }

    @NonNull
    public styles.ButtonStyle getSubtitleStyle() {
        return this.subtitleStyle;
    }

    @NonNull
    public styles.MenuStyle getSpacing() {
        return this.spacing;
    }

    @NonNull
    public styles.ButtonStyle getCaptionStyle() {
        return this.captionStyle;
    }

    @NonNull
    public styles.ToggleSwitchStyle getOffset() {
        return this.offset;
    }

    /**
     * Returns LIGHT unless setTheme was called.
     */
    @NonNull
    public ThemeMode getTheme() {
        return this.themeMode;
    }

    /**
     * Returns "style01" until setStyleName runs.
     */
    @NonNull
    public String getStyleName() {
        return this.styleName;
    }
}
