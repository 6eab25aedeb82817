/*
 * Builds a light StyleConfig with a blue accent, entirely in its constructor, by passing one newly
 * built style object to each inherited setter. Each style object wraps StyleValue pairs that tie a
 * StyleProperty to a hex color string, a ResDrawable image, a float corner radius or a FontWeight.
 * The class keeps no state of its own and has no other methods, so all theme data ends up in
 * whatever the StyleConfig setters store.
 */
package app.theme;

import preset.BlueLightPreset;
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
 * 파란색 라이트 테마 스타일
 */
public final class BlueLightTheme extends StyleConfig {
    /**
     * "#3971FF" is the accent, reused by setDimension, setTextShadow, setStrokeWidth,
     * setTitleStyle, setCaptionStyle and setTrailingSize, and "#97B5FF" is its inactive partner,
     * so recoloring this theme means editing all of those together.
     */
    public BlueLightTheme() {
        setPrimaryColor(new StyleColor(
            new StyleValue(StyleProperty.BACKGROUND_COLOR, "#FFFFFF")
        ));
        
        setAlignment(new TitleStyle(
            new StyleValue(StyleProperty.TEXT_COLOR, "#667084")
        ));
        
        // Same active and inactive pair as setTrailingSize at the end; keep the two in step.
        setDimension(new ToggleSwitchStyle(
            new StyleValue(StyleProperty.ACTIVE_COLOR, "#3971FF"),
            new StyleValue(StyleProperty.INACTIVE_COLOR, "#97B5FF")
        ));
        
        // This image setter, the next two and setSpacing further down all take the _light drawable
        // variants.
        setBorderRadius(new MenuStyle(
            new StyleValue(StyleProperty.IMAGE_SOURCE, ResDrawable.border_radius_light)
        ));
        
        setPadding(new MenuStyle(
            new StyleValue(StyleProperty.IMAGE_SOURCE, ResDrawable.padding_light)
        ));
        
        setMargin(new MenuStyle(
            new StyleValue(StyleProperty.IMAGE_SOURCE, ResDrawable.margin_light)
        ));
        
        // Same background as setHighlightColor, just as setAccentColor and setDisabledColor share
        // "#F4F9FF".
        setSecondaryColor(new StyleColor(
            new StyleValue(StyleProperty.BACKGROUND_COLOR, "#DCE8F8")
        ));
        
        setIconAlign(new TitleStyle(
            new StyleValue(StyleProperty.TEXT_COLOR, "#444B59")
        ));
        
        // The only ButtonStyle here with a CORNER_RADIUS, and that value is the float 10f rather
        // than a color string.
        setTextShadow(new ButtonStyle(
            new StyleValue(StyleProperty.BACKGROUND_COLOR, "#3971FF"),
            new StyleValue(StyleProperty.TEXT_COLOR, "#FFFFFF"),
            new StyleValue(StyleProperty.CORNER_RADIUS, 10f)
        ));
        
        setAccentColor(new StyleColor(
            new StyleValue(StyleProperty.BACKGROUND_COLOR, "#F4F9FF")
        ));
        
        setStrokeWidth(new MenuStyle(
            new StyleValue(StyleProperty.BACKGROUND_COLOR, "#3971FF")
        ));
        
        setIconSize(new TitleStyle(
            new StyleValue(StyleProperty.TEXT_COLOR, "#667084")
        ));
        
        // Mixes three kinds of value in one TitleStyle: a background color, a text color and the
        // REGULAR font weight.
        setIconTint(new TitleStyle(
            new StyleValue(StyleProperty.BACKGROUND_COLOR, "#FFFFFF"),
            new StyleValue(StyleProperty.TEXT_COLOR, "#444B59"),
            new StyleValue(StyleProperty.TEXT_STYLE, FontWeight.REGULAR)
        ));
        
        setHighlightColor(new StyleColor(
            new StyleValue(StyleProperty.BACKGROUND_COLOR, "#DCE8F8")
        ));
        
        setDisabledColor(new StyleColor(
            new StyleValue(StyleProperty.BACKGROUND_COLOR, "#F4F9FF")
        ));
        
        setElevation(new MenuStyle(
            new StyleValue(StyleProperty.BACKGROUND_COLOR, "#1B1E26")
        ));
        
        setLineHeight(new TitleStyle(
            new StyleValue(StyleProperty.TEXT_COLOR, "#1B1E26")
        ));
        
        setLetterSpacing(new TitleStyle(
            new StyleValue(StyleProperty.TEXT_COLOR, "#444B59")
        ));
        
        setHintColor(new StyleColor(
            new StyleValue(StyleProperty.BACKGROUND_COLOR, "#667084")
        ));
        
        // Background and outline share one color, so the outline does not stand out from the fill;
        // setSubtitleStyle repeats this with the inactive "#97B5FF".
        setTitleStyle(new ButtonStyle(
            new StyleValue(StyleProperty.BACKGROUND_COLOR, "#3971FF"),
            new StyleValue(StyleProperty.OUTLINE_COLOR, "#3971FF"),
            new StyleValue(StyleProperty.TEXT_COLOR, "#FFFFFF")
        ));
        
        setSubtitleStyle(new ButtonStyle(
            new StyleValue(StyleProperty.BACKGROUND_COLOR, "#97B5FF"),
            new StyleValue(StyleProperty.OUTLINE_COLOR, "#97B5FF"),
            new StyleValue(StyleProperty.TEXT_COLOR, "#FFFFFF")
        ));
        
        setSpacing(new MenuStyle(
            new StyleValue(StyleProperty.IMAGE_SOURCE, ResDrawable.spacing_light)
        ));
        
        // Gives only outline and text colors, with no BACKGROUND_COLOR entry, unlike the other
        // ButtonStyle setters.
        setCaptionStyle(new ButtonStyle(
            new StyleValue(StyleProperty.OUTLINE_COLOR, "#3971FF"),
            new StyleValue(StyleProperty.TEXT_COLOR, "#3971FF")
        ));
        
        setOffset(new ToggleSwitchStyle(
            new StyleValue(StyleProperty.ACTIVE_COLOR, "#FFFFFF"),
            new StyleValue(StyleProperty.INACTIVE_COLOR, "#667084")
        ));
        
        // The only setter that receives a preset constant instead of a style object built inline.
        setTheme(BlueLightPreset.THEME);
        
        // Both states are white, so this style shows no color change between active and inactive.
        setContentSize(new ToggleSwitchStyle(
            new StyleValue(StyleProperty.ACTIVE_COLOR, "#FFFFFF"),
            new StyleValue(StyleProperty.INACTIVE_COLOR, "#FFFFFF")
        ));
        
        setTrailingSize(new ToggleSwitchStyle(
            new StyleValue(StyleProperty.ACTIVE_COLOR, "#3971FF"),
            new StyleValue(StyleProperty.INACTIVE_COLOR, "#97B5FF")
        ));
    }
}
