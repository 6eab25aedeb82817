package ui.style;

import androidx.annotation.NonNull;

/**
 * Mutable bag of style settings. Every object field starts with its own fresh default instance, so
 * each getter has a value before any setter runs.
 */
public class StyleConfig {
    /**
     * Enabled by default; highlighted and pressed start false.
     */
    private boolean enabled = true;
    private boolean highlighted;
    /**
     * This default name is returned until setStyleName replaces it.
     */
    private String styleName = "style01";

    /**
     * The no-argument StyleColor applies nothing, so this default color is 0. The same holds for
     * the other StyleColor fields.
     */
    @NonNull
    private StyleColor primaryColor = new StyleColor();

    @NonNull
    private componentstyle.TitleStyle alignment = new componentstyle.TitleStyle();

    @NonNull
    private componentstyle.ToggleSwitchStyle dimension = new componentstyle.ToggleSwitchStyle();

    /**
     * borderRadius, padding and margin each get a separate MenuStyle, so changing one never
     * changes the others.
     */
    @NonNull
    private componentstyle.MenuStyle borderRadius = new componentstyle.MenuStyle();

    @NonNull
    private componentstyle.MenuStyle padding = new componentstyle.MenuStyle();

    @NonNull
    private componentstyle.MenuStyle margin = new componentstyle.MenuStyle();

    @NonNull
    private StyleColor secondaryColor = new StyleColor();

    @NonNull
    private componentstyle.TitleStyle iconAlign = new componentstyle.TitleStyle();

    @NonNull
    private componentstyle.ButtonStyle textShadow = new componentstyle.ButtonStyle();

    @NonNull
    private StyleColor accentColor = new StyleColor();

    @NonNull
    private componentstyle.MenuStyle strokeWidth = new componentstyle.MenuStyle();

    @NonNull
    private componentstyle.TitleStyle iconSize = new componentstyle.TitleStyle();

    @NonNull
    private componentstyle.TitleStyle iconTint = new componentstyle.TitleStyle();

    @NonNull
    private StyleColor highlightColor = new StyleColor();

    @NonNull
    private StyleColor disabledColor = new StyleColor();

    @NonNull
    private componentstyle.MenuStyle elevation = new componentstyle.MenuStyle();

    @NonNull
    private componentstyle.TitleStyle lineHeight = new componentstyle.TitleStyle();

    @NonNull
    private componentstyle.TitleStyle letterSpacing = new componentstyle.TitleStyle();

    @NonNull
    private StyleColor hintColor = new StyleColor();

    @NonNull
    private componentstyle.ButtonStyle titleStyle = new componentstyle.ButtonStyle();

    @NonNull
    private componentstyle.MenuStyle spacing = new componentstyle.MenuStyle();

    @NonNull
    private componentstyle.ButtonStyle subtitleStyle = new componentstyle.ButtonStyle();

    @NonNull
    private componentstyle.ButtonStyle captionStyle = new componentstyle.ButtonStyle();

    @NonNull
    private componentstyle.ToggleSwitchStyle offset = new componentstyle.ToggleSwitchStyle();

    /**
     * Stays LIGHT unless a subclass or a class in ui.style calls setTheme.
     */
    @NonNull
    private ThemeMode themeMode = ThemeMode.LIGHT;

    @NonNull
    private componentstyle.ToggleSwitchStyle contentSize = new componentstyle.ToggleSwitchStyle();
    
    @NonNull
    private componentstyle.ToggleSwitchStyle trailingSize = new componentstyle.ToggleSwitchStyle();

    private boolean pressed;

    /**
     * Getters return the stored instance, not a copy, so mutating the result changes this config.
     */
    @NonNull
    public componentstyle.ToggleSwitchStyle getContentSize() {
        return this.contentSize;
    }

    @NonNull
    public componentstyle.ToggleSwitchStyle getTrailingSize() {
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

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Protected setters like this one let only subclasses and classes in ui.style replace the
     * value; public setters are open to any caller.
     */
    protected void setPrimaryColor(@NonNull StyleColor primaryColor) {
        this.primaryColor = primaryColor;
    }

    protected void setAlignment(@NonNull componentstyle.TitleStyle alignment) {
        this.alignment = alignment;
    }

    protected void setDimension(@NonNull componentstyle.ToggleSwitchStyle dimension) {
        this.dimension = dimension;
    }

    protected void setBorderRadius(@NonNull componentstyle.MenuStyle borderRadius) {
        this.borderRadius = borderRadius;
    }

    protected void setPadding(@NonNull componentstyle.MenuStyle padding) {
        this.padding = padding;
    }

    public void setHighlighted(boolean highlighted) {
        this.highlighted = highlighted;
    }

    protected void setMargin(@NonNull componentstyle.MenuStyle margin) {
        this.margin = margin;
    }

    protected void setSecondaryColor(@NonNull StyleColor secondaryColor) {
        this.secondaryColor = secondaryColor;
    }

    protected void setIconAlign(@NonNull componentstyle.TitleStyle iconAlign) {
        this.iconAlign = iconAlign;
    }

    /**
     * Stores the given instance without copying, so later changes to it show through
     * getTextShadow. Every setter here behaves this way.
     */
    public void setTextShadow(@NonNull componentstyle.ButtonStyle textShadow) {
        this.textShadow = textShadow;
    }

    public void setAccentColor(@NonNull StyleColor accentColor) {
        this.accentColor = accentColor;
    }

    public void setStrokeWidth(@NonNull componentstyle.MenuStyle strokeWidth) {
        this.strokeWidth = strokeWidth;
    }

    public void setIconSize(@NonNull componentstyle.TitleStyle iconSize) {
        this.iconSize = iconSize;
    }

    public void setIconTint(@NonNull componentstyle.TitleStyle iconTint) {
        this.iconTint = iconTint;
    }

    protected void setHighlightColor(@NonNull StyleColor highlightColor) {
        this.highlightColor = highlightColor;
    }

    public void setDisabledColor(@NonNull StyleColor disabledColor) {
        this.disabledColor = disabledColor;
    }

    public void setElevation(@NonNull componentstyle.MenuStyle elevation) {
        this.elevation = elevation;
    }

    public void setLineHeight(@NonNull componentstyle.TitleStyle lineHeight) {
        this.lineHeight = lineHeight;
    }

    protected void setLetterSpacing(@NonNull componentstyle.TitleStyle letterSpacing) {
        this.letterSpacing = letterSpacing;
    }

    protected void setHintColor(@NonNull StyleColor hintColor) {
        this.hintColor = hintColor;
    }

    protected void setTitleStyle(@NonNull componentstyle.ButtonStyle titleStyle) {
        this.titleStyle = titleStyle;
    }

    @NonNull
    public StyleColor getPrimaryColor() {
        return this.primaryColor;
    }

    public void setSubtitleStyle(@NonNull componentstyle.ButtonStyle subtitleStyle) {
        this.subtitleStyle = subtitleStyle;
    }

    @NonNull
    public componentstyle.TitleStyle getAlignment() {
        return this.alignment;
    }

    @NonNull
    public componentstyle.ToggleSwitchStyle getDimension() {
        return this.dimension;
    }

    @NonNull
    public componentstyle.MenuStyle getBorderRadius() {
        return this.borderRadius;
    }

    protected void setSpacing(@NonNull componentstyle.MenuStyle spacing) {
        this.spacing = spacing;
    }

    protected void setCaptionStyle(@NonNull componentstyle.ButtonStyle captionStyle) {
        this.captionStyle = captionStyle;
    }

    @NonNull
    public componentstyle.MenuStyle getPadding() {
        return this.padding;
    }

    protected void setOffset(@NonNull componentstyle.ToggleSwitchStyle offset) {
        this.offset = offset;
    }

    @NonNull
    public componentstyle.MenuStyle getMargin() {
        return this.margin;
    }

    /**
     * Read back through getTheme; the field itself is named themeMode.
     */
    protected void setTheme(@NonNull ThemeMode theme) {
        this.themeMode = theme;
    }

    @NonNull
    public StyleColor getSecondaryColor() {
        return this.secondaryColor;
    }

    public void setStyleName(@NonNull String name) {
        this.styleName = name;
    }

    @NonNull
    public componentstyle.TitleStyle getIconAlign() {
        return this.iconAlign;
    }

    public void setContentSize(@NonNull componentstyle.ToggleSwitchStyle contentSize) {
        this.contentSize = contentSize;
    }

    @NonNull
    public componentstyle.ButtonStyle getTextShadow() {
        return this.textShadow;
    }

    public void setTrailingSize(@NonNull componentstyle.ToggleSwitchStyle trailingSize) {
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
    public componentstyle.MenuStyle getStrokeWidth() {
        return this.strokeWidth;
    }

    @NonNull
    public componentstyle.TitleStyle getIconSize() {
        return this.iconSize;
    }

    @NonNull
    public componentstyle.TitleStyle getIconTint() {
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
    public componentstyle.MenuStyle getElevation() {
        return this.elevation;
    }

    @NonNull
    public componentstyle.TitleStyle getLineHeight() {
        return this.lineHeight;
    }

    @NonNull
    public componentstyle.TitleStyle getLetterSpacing() {
        return this.letterSpacing;
    }

    @NonNull
    public StyleColor getHintColor() {
        return this.hintColor;
    }

    @NonNull
    public componentstyle.ButtonStyle getTitleStyle() {
        return this.titleStyle;
    }

    @NonNull
    public componentstyle.ButtonStyle getSubtitleStyle() {
        return this.subtitleStyle;
    }

    @NonNull
    public componentstyle.MenuStyle getSpacing() {
        return this.spacing;
    }

    @NonNull
    public componentstyle.ButtonStyle getCaptionStyle() {
        return this.captionStyle;
    }

    @NonNull
    public componentstyle.ToggleSwitchStyle getOffset() {
        return this.offset;
    }

    @NonNull
    public ThemeMode getTheme() {
        return this.themeMode;
    }

    @NonNull
    public String getStyleName() {
        return this.styleName;
    }
}
