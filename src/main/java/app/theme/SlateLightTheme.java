/*
 * Builds a light StyleConfig with a gray "#444B59" accent, entirely in its constructor, by passing
 * one newly built style object to each inherited setter. Each style object wraps StyleValue pairs
 * that tie a StyleProperty to a hex color, a ResDrawable image, a float corner radius or a
 * FontWeight. The class holds no fields and has no other methods, so all theme data rests in what
 * the StyleConfig setters store. Its drawables are the _light variants.
 */
package app.theme;

import preset.SlateLightPreset;
import res.ResDrawable;
import ui.style.FontWeight;
import ui.style.StyleColor;
import ui.style.StyleConfig;
import ui.style.StyleProperty;
import ui.style.StyleValue;
import styles.ButtonStyle;
import styles.MenuStyle;
import styles.TitleStyle;
import styles.ToggleSwitchStyle;

/**
 * 슬레이트 라이트 테마 스타일
 */
public final class SlateLightTheme extends StyleConfig {
    /**
     * "#444B59" is reused by setDimension, setStrokeWidth, setHintColor, setTitleStyle,
     * setCaptionStyle, setOffset (inactive) and setTrailingSize, and "#AEB4C6" appears in
     * setDimension, setTextShadow, setSubtitleStyle and setTrailingSize.
     */
    public SlateLightTheme() {
        setPrimaryColor(new StyleColor(
            new StyleValue(StyleProperty.BACKGROUND_COLOR, "#FFFFFF")
        ));
        
        setAlignment(new TitleStyle(
            new StyleValue(StyleProperty.TEXT_COLOR, "#667084")
        ));
        
        // Same pair as setTrailingSize; keep them matched.
        setDimension(new ToggleSwitchStyle(
            new StyleValue(StyleProperty.ACTIVE_COLOR, "#444B59"),
            new StyleValue(StyleProperty.INACTIVE_COLOR, "#AEB4C6")
        ));
        
        // This image setter, the next two and setSpacing pick the _light drawable variants.
        setBorderRadius(new MenuStyle(
            new StyleValue(StyleProperty.IMAGE_SOURCE, ResDrawable.border_radius_light)
        ));
        
        setPadding(new MenuStyle(
            new StyleValue(StyleProperty.IMAGE_SOURCE, ResDrawable.padding_light)
        ));
        
        setMargin(new MenuStyle(
            new StyleValue(StyleProperty.IMAGE_SOURCE, ResDrawable.margin_light)
        ));
        
        // Same background as setHighlightColor.
        setSecondaryColor(new StyleColor(
            new StyleValue(StyleProperty.BACKGROUND_COLOR, "#E2E5EA")
        ));
        
        setIconAlign(new TitleStyle(
            new StyleValue(StyleProperty.TEXT_COLOR, "#1B1E26")
        ));
        
        // Unlike the other three themes, this ButtonStyle has four values: a white fill, gray
        // text, an "#AEB4C6" outline and the float corner radius 10f.
        setTextShadow(new ButtonStyle(
            new StyleValue(StyleProperty.BACKGROUND_COLOR, "#FFFFFF"),
            new StyleValue(StyleProperty.TEXT_COLOR, "#667084"),
            new StyleValue(StyleProperty.OUTLINE_COLOR, "#AEB4C6"),
            new StyleValue(StyleProperty.CORNER_RADIUS, 10f)
        ));
        
        setAccentColor(new StyleColor(
            new StyleValue(StyleProperty.BACKGROUND_COLOR, "#FFFFFF")
        ));
        
        setStrokeWidth(new MenuStyle(
            new StyleValue(StyleProperty.BACKGROUND_COLOR, "#444B59")
        ));
        
        setIconSize(new TitleStyle(
            new StyleValue(StyleProperty.TEXT_COLOR, "#667084")
        ));
        
        // Background "#F4F5F8" is the same one PurpleLightTheme uses here.
        setIconTint(new TitleStyle(
            new StyleValue(StyleProperty.BACKGROUND_COLOR, "#F4F5F8"),
            new StyleValue(StyleProperty.TEXT_COLOR, "#1B1E26"),
            new StyleValue(StyleProperty.TEXT_STYLE, FontWeight.REGULAR)
        ));
        
        setHighlightColor(new StyleColor(
            new StyleValue(StyleProperty.BACKGROUND_COLOR, "#E2E5EA")
        ));
        
        // White, like setPrimaryColor and setAccentColor, so these three backgrounds match.
        setDisabledColor(new StyleColor(
            new StyleValue(StyleProperty.BACKGROUND_COLOR, "#FFFFFF")
        ));
        
        setElevation(new MenuStyle(
            new StyleValue(StyleProperty.BACKGROUND_COLOR, "#1B1E26")
        ));
        
        setLineHeight(new TitleStyle(
            new StyleValue(StyleProperty.TEXT_COLOR, "#1B1E26")
        ));
        
        // "#68707C" is used only in this setter.
        setLetterSpacing(new TitleStyle(
            new StyleValue(StyleProperty.TEXT_COLOR, "#68707C")
        ));
        
        setHintColor(new StyleColor(
            new StyleValue(StyleProperty.BACKGROUND_COLOR, "#444B59")
        ));
        
        setTitleStyle(new ButtonStyle(
            new StyleValue(StyleProperty.BACKGROUND_COLOR, "#444B59"),
            new StyleValue(StyleProperty.OUTLINE_COLOR, "#444B59"),
            new StyleValue(StyleProperty.TEXT_COLOR, "#FFFFFF")
        ));
        
        // The inactive "#AEB4C6" fills both background and outline, mirroring setTitleStyle with
        // the accent.
        setSubtitleStyle(new ButtonStyle(
            new StyleValue(StyleProperty.BACKGROUND_COLOR, "#AEB4C6"),
            new StyleValue(StyleProperty.OUTLINE_COLOR, "#AEB4C6"),
            new StyleValue(StyleProperty.TEXT_COLOR, "#FFFFFF")
        ));
        
        setSpacing(new MenuStyle(
            new StyleValue(StyleProperty.IMAGE_SOURCE, ResDrawable.spacing_light)
        ));
        
        setCaptionStyle(new ButtonStyle(
            new StyleValue(StyleProperty.OUTLINE_COLOR, "#444B59"),
            new StyleValue(StyleProperty.TEXT_COLOR, "#444B59")
        ));
        
        setOffset(new ToggleSwitchStyle(
            new StyleValue(StyleProperty.ACTIVE_COLOR, "#FFFFFF"),
            new StyleValue(StyleProperty.INACTIVE_COLOR, "#444B59")
        ));
        
        // The only setter given a preset constant instead of a style object built inline.
        setTheme(SlateLightPreset.THEME);
        
        // Both states are white, so this style does not change color with its state.
        setContentSize(new ToggleSwitchStyle(
            new StyleValue(StyleProperty.ACTIVE_COLOR, "#FFFFFF"),
            new StyleValue(StyleProperty.INACTIVE_COLOR, "#FFFFFF")
        ));
        
        setTrailingSize(new ToggleSwitchStyle(
            new StyleValue(StyleProperty.ACTIVE_COLOR, "#444B59"),
            new StyleValue(StyleProperty.INACTIVE_COLOR, "#AEB4C6")
        ));
    }
}
