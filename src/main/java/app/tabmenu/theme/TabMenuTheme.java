/*
 * Holds one preset tab bar style: a background color, a bottom bar color, and normal and pressed
 * drawable ids for the previous, next, home, refresh, share and settings buttons. The constructor
 * fills every field from a switch on the preset number. The getters hand these values to
 * TabMenuLayout.settingTheme, which turns each normal and pressed pair into a state list drawable
 * and parses both colors.
 */
package app.tabmenu.theme;

import res.ResDrawable;

/**
 * Class : TabMenuTheme
 */
public class TabMenuTheme {
    /**
     * 매장 스타일별 리소스
     * 배경 색상, 하단 색상, 뒤로가기(normal, pressed), 앞으로가기(normal, pressed), 홈(normal, pressed)
     * 새로고침(normal, pressed), 공유하기(normal, pressed), 설정(normal, pressed)
     * */
    private String backgroundColor;
    /**
     * Both color fields hold hex strings that are later passed to Color.parseColor. bottomColor
     * paints the bar view under the tabs, and backgroundColor paints the background layout.
     */
    private String bottomColor;
    /**
     * Drawable resource ids come in normal and pressed pairs. Home, share and settings use the
     * same id for both, so those buttons look the same when pressed.
     */
    private int previousIcon, previousPressedIcon, nextIcon, nextPressedIcon, homeIcon, homePressedIcon,
            refreshIcon, refreshPressedIcon, shareIcon, sharePressedIcon, settingsIcon, settingsPressedIcon;

    public TabMenuTheme(int index) {
        // Only presets 0 to 5 have cases. Any other number leaves every icon id at 0 and both
        // colors null.
        switch (index) {
            // Presets 0 and 2 share the dark icon set and differ only in color. Presets 4 and 5
            // likewise share the tinted set.
            case 0:
                previousIcon = ResDrawable.tab_previous_dark;
                previousPressedIcon = ResDrawable.tab_previous_pressed_dark;
                nextIcon = ResDrawable.tab_next_dark;
                nextPressedIcon = ResDrawable.tab_next_pressed_dark;
                homeIcon = homePressedIcon = ResDrawable.tab_home_dark;
                refreshIcon = ResDrawable.tab_refresh_dark;
                refreshPressedIcon = ResDrawable.tab_refresh_pressed_dark;
                shareIcon = sharePressedIcon = ResDrawable.tab_share_dark;
                settingsIcon = settingsPressedIcon = ResDrawable.tab_settings_dark;
                // The chained assignment gives the bar and the background one color. Presets 0, 2,
                // 4 and 5 all do this.
                bottomColor = backgroundColor = "#5d5d5d";
                break;
            case 1:
                previousIcon = ResDrawable.tab_previous_light;
                previousPressedIcon = ResDrawable.tab_previous_pressed_light;
                nextIcon = ResDrawable.tab_next_light;
                nextPressedIcon = ResDrawable.tab_next_pressed_light;
                homeIcon = homePressedIcon = ResDrawable.tab_home_light;
                refreshIcon = ResDrawable.tab_refresh_light;
                refreshPressedIcon = ResDrawable.tab_refresh_pressed_light;
                shareIcon = sharePressedIcon = ResDrawable.tab_share_light;
                settingsIcon = settingsPressedIcon = ResDrawable.tab_settings_light;

                // The light presets, 1 and 3, use a grey #cccccc bar below a lighter background.
                // They differ in icon set and background shade.
                bottomColor = "#cccccc";
                backgroundColor = "#ededed";
                break;
            case 2:
                previousIcon = ResDrawable.tab_previous_dark;
                previousPressedIcon = ResDrawable.tab_previous_pressed_dark;
                nextIcon = ResDrawable.tab_next_dark;
                nextPressedIcon = ResDrawable.tab_next_pressed_dark;
                homeIcon = homePressedIcon = ResDrawable.tab_home_dark;
                refreshIcon = ResDrawable.tab_refresh_dark;
                refreshPressedIcon = ResDrawable.tab_refresh_pressed_dark;
                shareIcon = sharePressedIcon = ResDrawable.tab_share_dark;
                settingsIcon = settingsPressedIcon = ResDrawable.tab_settings_dark;
                bottomColor = backgroundColor = "#2d2e2f";
                break;
            case 3:
                // Preset 3 is the only one using the white icon set, paired with a pure white
                // background.
                previousIcon = ResDrawable.tab_previous_white;
                previousPressedIcon = ResDrawable.tab_previous_pressed_white;
                nextIcon = ResDrawable.tab_next_white;
                nextPressedIcon = ResDrawable.tab_next_pressed_white;
                homeIcon = homePressedIcon = ResDrawable.tab_home_white;
                refreshIcon = ResDrawable.tab_refresh_white;
                refreshPressedIcon = ResDrawable.tab_refresh_pressed_white;
                shareIcon = sharePressedIcon = ResDrawable.tab_share_white;
                settingsIcon = settingsPressedIcon = ResDrawable.tab_settings_white;

                bottomColor = "#cccccc";
                backgroundColor = "#ffffff";
                break;
            case 4:
                // Presets 4 and 5 fill the same tinted ids; only their single color string
                // differs.
                previousIcon = ResDrawable.tab_previous_tinted;
                previousPressedIcon = ResDrawable.tab_previous_pressed_tinted;
                nextIcon = ResDrawable.tab_next_tinted;
                nextPressedIcon = ResDrawable.tab_next_pressed_tinted;
                homeIcon = homePressedIcon = ResDrawable.tab_home_tinted;
                refreshIcon = ResDrawable.tab_refresh_tinted;
                refreshPressedIcon = ResDrawable.tab_refresh_pressed_tinted;
                shareIcon = sharePressedIcon = ResDrawable.tab_share_tinted;
                settingsIcon = settingsPressedIcon = ResDrawable.tab_settings_tinted;
                bottomColor = backgroundColor = "#eb8ca6";
                break;
            case 5:
                previousIcon = ResDrawable.tab_previous_tinted;
                previousPressedIcon = ResDrawable.tab_previous_pressed_tinted;
                nextIcon = ResDrawable.tab_next_tinted;
                nextPressedIcon = ResDrawable.tab_next_pressed_tinted;
                homeIcon = homePressedIcon = ResDrawable.tab_home_tinted;
                refreshIcon = ResDrawable.tab_refresh_tinted;
                refreshPressedIcon = ResDrawable.tab_refresh_pressed_tinted;
                shareIcon = sharePressedIcon = ResDrawable.tab_share_tinted;
                settingsIcon = settingsPressedIcon = ResDrawable.tab_settings_tinted;
                bottomColor = backgroundColor = "#99cbee";
                break;
        }
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public int getShareIcon() { return shareIcon;
    }

    public int getSharePressedIcon() {return sharePressedIcon;}

    public int getRefreshIcon() {
        return refreshIcon;
    }

    public int getRefreshPressedIcon() {
        return refreshPressedIcon;
    }

    /** The refresh icon shows its pressed image, tagged with this, while a page loads. */
    public int getLoadingTag() {
        // Returns the same id as getRefreshPressedIcon.
        return refreshPressedIcon;
    }

    public String getBottomColor() {
        return bottomColor;
    }

    public int getPreviousIcon() {
        return previousIcon;
    }

    public int getPreviousPressedIcon() {
        return previousPressedIcon;
    }

    public int getSettingsIcon() {
        return settingsIcon;
    }

    public int getSettingsPressedIcon() {
        return settingsPressedIcon;
    }

    public int getHomeIcon() {
        return homeIcon;
    }

    public int getHomePressedIcon() { return homePressedIcon; }

    public int getNextIcon() { return nextIcon; }

    public int getNextPressedIcon() {
        return nextPressedIcon;
    }
}
