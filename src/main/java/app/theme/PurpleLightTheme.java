/*
 * Builds a light StyleConfig with a "#7956DE" accent, entirely in its constructor, by passing one
 * newly built style object to each inherited setter. Each style object wraps StyleValue pairs
 * linking a StyleProperty to a hex color, a ResDrawable image, a float corner radius or a
 * FontWeight. There are no fields or other methods, so the theme lives only in what the
 * StyleConfig setters store. It uses the same _light drawables as BlueLightTheme and
 * SlateLightTheme.
 */
package app.theme;

import preset.PurpleLightPreset;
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
 * 자주빛 라이트 테마 스타일
 */
public final class PurpleLightTheme extends StyleConfig {
    /**
     * "#7956DE" is reused by setDimension, setIconAlign, setTextShadow, setStrokeWidth,
     * setDisabledColor, setTitleStyle, setCaptionStyle and setTrailingSize, and "#BCABEF" is the
     * inactive shade in setDimension, setSubtitleStyle and setTrailingSize.
     */
    public PurpleLightTheme() {
        setPrimaryColor(new StyleColor(
            new StyleValue(StyleProperty.BACKGROUND_COLOR, "#FFFFFF")
        ));
        
        setAlignment(new TitleStyle(
            new StyleValue(StyleProperty.TEXT_COLOR, "#667084")
        ));
        
        // Same pair as setTrailingSize at the end; change both together.
        setDimension(new ToggleSwitchStyle(
            new StyleValue(StyleProperty.ACTIVE_COLOR, "#7956DE"),
            new StyleValue(StyleProperty.INACTIVE_COLOR, "#BCABEF")
        ));
        
        // This image setter, the next two and setSpacing take the _light drawable variants.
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
            new StyleValue(StyleProperty.BACKGROUND_COLOR, "#D6DAE1")
        ));
        
        setIconAlign(new TitleStyle(
            new StyleValue(StyleProperty.TEXT_COLOR, "#7956DE")
        ));
        
        // Carries the float CORNER_RADIUS 10f next to two color strings.
        setTextShadow(new ButtonStyle(
            new StyleValue(StyleProperty.BACKGROUND_COLOR, "#7956DE"),
            new StyleValue(StyleProperty.TEXT_COLOR, "#FFFFFF"),
            new StyleValue(StyleProperty.CORNER_RADIUS, 10f)
        ));
        
        setAccentColor(new StyleColor(
            new StyleValue(StyleProperty.BACKGROUND_COLOR, "#FFFFFF")
        ));
        
        setStrokeWidth(new MenuStyle(
            new StyleValue(StyleProperty.BACKGROUND_COLOR, "#7956DE")
        ));
        
        setIconSize(new TitleStyle(
            new StyleValue(StyleProperty.TEXT_COLOR, "#667084")
        ));
        
        // The background "#F4F5F8" matches the one SlateLightTheme uses in this setter.
        setIconTint(new TitleStyle(
            new StyleValue(StyleProperty.BACKGROUND_COLOR, "#F4F5F8"),
            new StyleValue(StyleProperty.TEXT_COLOR, "#667084"),
            new StyleValue(StyleProperty.TEXT_STYLE, FontWeight.REGULAR)
        ));
        
        setHighlightColor(new StyleColor(
            new StyleValue(StyleProperty.BACKGROUND_COLOR, "#D6DAE1")
        ));
        
        // Uses the full accent rather than a pale tint such as BlueLightTheme's "#F4F9FF".
        setDisabledColor(new StyleColor(
            new StyleValue(StyleProperty.BACKGROUND_COLOR, "#7956DE")
        ));
        
        setElevation(new MenuStyle(
            new StyleValue(StyleProperty.BACKGROUND_COLOR, "#FFFFFF")
        ));
        
        // White text here pairs with the white setElevation background above.
        setLineHeight(new TitleStyle(
            new StyleValue(StyleProperty.TEXT_COLOR, "#FFFFFF")
        ));
        
        setLetterSpacing(new TitleStyle(
            new StyleValue(StyleProperty.TEXT_COLOR, "#667084")
        ));
        
        setHintColor(new StyleColor(
            new StyleValue(StyleProperty.BACKGROUND_COLOR, "#444B59")
        ));
        
        setTitleStyle(new ButtonStyle(
            new StyleValue(StyleProperty.BACKGROUND_COLOR, "#7956DE"),
            new StyleValue(StyleProperty.OUTLINE_COLOR, "#7956DE"),
            new StyleValue(StyleProperty.TEXT_COLOR, "#FFFFFF")
        ));
        
        setSubtitleStyle(new ButtonStyle(
            new StyleValue(StyleProperty.BACKGROUND_COLOR, "#BCABEF"),
            new StyleValue(StyleProperty.OUTLINE_COLOR, "#BCABEF"),
            new StyleValue(StyleProperty.TEXT_COLOR, "#FFFFFF")
        ));
        
        setSpacing(new MenuStyle(
            new StyleValue(StyleProperty.IMAGE_SOURCE, ResDrawable.spacing_light)
        ));
        
        setCaptionStyle(new ButtonStyle(
            new StyleValue(StyleProperty.OUTLINE_COLOR, "#7956DE"),
            new StyleValue(StyleProperty.TEXT_COLOR, "#7956DE")
        ));
        
        // The inactive "#444B59" is the same value given to setHintColor.
        setOffset(new ToggleSwitchStyle(
            new StyleValue(StyleProperty.ACTIVE_COLOR, "#FFFFFF"),
            new StyleValue(StyleProperty.INACTIVE_COLOR, "#444B59")
        ));
        
        // The only setter that takes a preset constant instead of an inline style object.
        setTheme(PurpleLightPreset.THEME);
        
        setContentSize(new ToggleSwitchStyle(
            new StyleValue(StyleProperty.ACTIVE_COLOR, "#FFFFFF"),
            new StyleValue(StyleProperty.INACTIVE_COLOR, "#FFFFFF")
        ));
        
        setTrailingSize(new ToggleSwitchStyle(
            new StyleValue(StyleProperty.ACTIVE_COLOR, "#7956DE"),
            new StyleValue(StyleProperty.INACTIVE_COLOR, "#BCABEF")
        ));
    }
}
