/*
 * Builds a dark StyleConfig with a "#6777EE" accent, entirely in its constructor, by handing one
 * newly built style object to each inherited setter. Each style object wraps StyleValue pairs that
 * tie a StyleProperty to a hex color, a ResDrawable image, a float corner radius or a FontWeight.
 * The class holds no fields and no other methods, so the theme exists only in what the StyleConfig
 * setters store. It calls the same setters as the light themes but picks the _dark drawables.
 */
package app.theme;

import preset.PurpleDarkPreset;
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
 * 자주빛 다크 테마 스타일
 */
public final class PurpleDarkTheme extends StyleConfig {
    /**
     * "#6777EE" is reused by setDimension, setIconAlign, setTextShadow, setStrokeWidth,
     * setLetterSpacing, setTitleStyle, setCaptionStyle and setTrailingSize, and "#5A5A65" marks
     * the inactive state in setDimension, setSubtitleStyle and setTrailingSize.
     */
    public PurpleDarkTheme() {
        // Same dark background as setAccentColor below.
        setPrimaryColor(new StyleColor(
            new StyleValue(StyleProperty.BACKGROUND_COLOR, "#37364B")
        ));
        
        setAlignment(new TitleStyle(
            new StyleValue(StyleProperty.TEXT_COLOR, "#FFFFFF")
        ));
        
        setDimension(new ToggleSwitchStyle(
            new StyleValue(StyleProperty.ACTIVE_COLOR, "#6777EE"),
            new StyleValue(StyleProperty.INACTIVE_COLOR, "#5A5A65")
        ));
        
        // This image setter, the next two and setSpacing all pick the _dark drawable variants.
        setBorderRadius(new MenuStyle(
            new StyleValue(StyleProperty.IMAGE_SOURCE, ResDrawable.border_radius_dark)
        ));
        
        setPadding(new MenuStyle(
            new StyleValue(StyleProperty.IMAGE_SOURCE, ResDrawable.padding_dark)
        ));
        
        setMargin(new MenuStyle(
            new StyleValue(StyleProperty.IMAGE_SOURCE, ResDrawable.margin_dark)
        ));
        
        // "#232131" is shared with setHighlightColor and setDisabledColor, so all three move
        // together when the palette changes.
        setSecondaryColor(new StyleColor(
            new StyleValue(StyleProperty.BACKGROUND_COLOR, "#232131")
        ));
        
        setIconAlign(new TitleStyle(
            new StyleValue(StyleProperty.TEXT_COLOR, "#6777EE")
        ));
        
        // The only ButtonStyle in this class with a CORNER_RADIUS, given as the float 10f.
        setTextShadow(new ButtonStyle(
            new StyleValue(StyleProperty.BACKGROUND_COLOR, "#6777EE"),
            new StyleValue(StyleProperty.TEXT_COLOR, "#FFFFFF"),
            new StyleValue(StyleProperty.CORNER_RADIUS, 10f)
        ));
        
        setAccentColor(new StyleColor(
            new StyleValue(StyleProperty.BACKGROUND_COLOR, "#37364B")
        ));
        
        setStrokeWidth(new MenuStyle(
            new StyleValue(StyleProperty.BACKGROUND_COLOR, "#6777EE")
        ));
        
        setIconSize(new TitleStyle(
            new StyleValue(StyleProperty.TEXT_COLOR, "#FFFFFF")
        ));
        
        // The background "#2F2D3F" appears nowhere else in this class.
        setIconTint(new TitleStyle(
            new StyleValue(StyleProperty.BACKGROUND_COLOR, "#2F2D3F"),
            new StyleValue(StyleProperty.TEXT_COLOR, "#FFFFFF"),
            new StyleValue(StyleProperty.TEXT_STYLE, FontWeight.REGULAR)
        ));
        
        setHighlightColor(new StyleColor(
            new StyleValue(StyleProperty.BACKGROUND_COLOR, "#232131")
        ));
        
        setDisabledColor(new StyleColor(
            new StyleValue(StyleProperty.BACKGROUND_COLOR, "#232131")
        ));
        
        // White here, and in setLineHeight and setHintColor, where the light themes use darker
        // values.
        setElevation(new MenuStyle(
            new StyleValue(StyleProperty.BACKGROUND_COLOR, "#FFFFFF")
        ));
        
        setLineHeight(new TitleStyle(
            new StyleValue(StyleProperty.TEXT_COLOR, "#FFFFFF")
        ));
        
        setLetterSpacing(new TitleStyle(
            new StyleValue(StyleProperty.TEXT_COLOR, "#6777EE")
        ));
        
        setHintColor(new StyleColor(
            new StyleValue(StyleProperty.BACKGROUND_COLOR, "#FFFFFF")
        ));
        
        setTitleStyle(new ButtonStyle(
            new StyleValue(StyleProperty.BACKGROUND_COLOR, "#6777EE"),
            new StyleValue(StyleProperty.OUTLINE_COLOR, "#6777EE"),
            new StyleValue(StyleProperty.TEXT_COLOR, "#FFFFFF")
        ));
        
        // Uses the inactive "#5A5A65" for both fill and outline, mirroring setTitleStyle with the
        // accent.
        setSubtitleStyle(new ButtonStyle(
            new StyleValue(StyleProperty.BACKGROUND_COLOR, "#5A5A65"),
            new StyleValue(StyleProperty.OUTLINE_COLOR, "#5A5A65"),
            new StyleValue(StyleProperty.TEXT_COLOR, "#FFFFFF")
        ));
        
        setSpacing(new MenuStyle(
            new StyleValue(StyleProperty.IMAGE_SOURCE, ResDrawable.spacing_dark)
        ));
        
        setCaptionStyle(new ButtonStyle(
            new StyleValue(StyleProperty.OUTLINE_COLOR, "#6777EE"),
            new StyleValue(StyleProperty.TEXT_COLOR, "#6777EE")
        ));
        
        // Both states are white, as in setContentSize, so neither style changes color between
        // active and inactive.
        setOffset(new ToggleSwitchStyle(
            new StyleValue(StyleProperty.ACTIVE_COLOR, "#FFFFFF"),
            new StyleValue(StyleProperty.INACTIVE_COLOR, "#FFFFFF")
        ));
        
        // The only setter fed a preset constant instead of a style object built inline.
        setTheme(PurpleDarkPreset.THEME);
        
        setContentSize(new ToggleSwitchStyle(
            new StyleValue(StyleProperty.ACTIVE_COLOR, "#FFFFFF"),
            new StyleValue(StyleProperty.INACTIVE_COLOR, "#FFFFFF")
        ));
        
        setTrailingSize(new ToggleSwitchStyle(
            new StyleValue(StyleProperty.ACTIVE_COLOR, "#6777EE"),
            new StyleValue(StyleProperty.INACTIVE_COLOR, "#5A5A65")
        ));
    }
}
