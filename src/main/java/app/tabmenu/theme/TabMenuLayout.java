/*
 * Builds a bottom tab bar with up to eight slots and styles it from either a preset theme or
 * custom tab items stored in app settings. The constructor inflates the layout and caches the slot
 * views in initViews. It then picks a mode from the stored bottom menu type. In style mode,
 * settingTheme fills fixed slots from a ThemeRegistry preset. In custom mode, settingCustomTheme
 * colors the bar and hands each item to setTabItem, which tags the slot, prepares bundled fallback
 * icons chosen by background brightness and swaps in remote images from Glide callbacks. Other
 * code finds slots again through findTabByTag and indexOfTag, which match on the tags set here.
 */
package app.tabmenu.theme;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.garnotra.ec.utils.MyGlideModule;

import java.util.ArrayList;

import component.AppComponent;
import app.settings.AppSettings;
import app.helper.AppHelper;
import res.LayoutIds;
import res.ResDrawable;
import res.ResId;

/**
 * Class : TabMenuLayout
 */
public class TabMenuLayout extends RelativeLayout {
    /*테마*/
    private TabMenuTheme theme;
    private RelativeLayout backgroundLayout;
    private View bottomBar;
    /**
     * Slot views indexed 0 to 7 match tab_layout_1..8 and tab_icon_1..8. Both arrays have eight
     * entries, which is why custom mode stops after eight items.
     */
    private LinearLayout[] tabLayouts = new LinearLayout[8];
    private ImageView[] tabIcons = new ImageView[8];
    /**
     * darken divides each RGB channel by this, so the bottom bar ends up about 17% darker than the
     * background (1 / 1.2 ≈ 0.83).
     */
    private final double darkenFactor = 1.2;
    /**
     * Image-load callbacks cast this to Activity, so the host context must be an Activity.
     */
    private Context context;
    /**
     * Holds items read from settings in custom mode and stays null in style mode.
     */
    private ArrayList<TabItem> customTabs;
    /**
     * Read for the mode, colors and URLs. It is also written: the popup flag and the fallback
     * background color.
     */
    private AppSettings settings;
    /**
     * @param context TabMenuLayout을 host할 context
     */
    public TabMenuLayout(Context context, int whichStyle) {
        // whichStyle is used only in style mode, or when custom mode has no stored items, and must
        // then be a preset index from 0 to 5.
        super(context);
        this.context = context;
        settings = AppComponent.getSettings(context);
        // Reset on every build. setTabItem sets it back to true only when a recently viewed items
        // tab is present, so the flag follows the current bar.
        settings.setPopupShown(Boolean.FALSE);
        LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With attachToRoot true, the tab_menu children are added under this layout. initViews
        // needs them in place before its findViewById calls can return views.
        inflater.inflate(LayoutIds.tab_menu, this, true);
        initViews();

        // Any bottom menu type other than "style" is treated as custom mode.
        if(settings.getBottomMenuType().equals("style")){
            settingTheme(whichStyle);
        }else {
            customTabs = settings.getBottomMenuItems();
            // With no stored custom items, the bar uses preset style 0 instead of staying empty.
            if(customTabs == null){
                //custom에서 style로 바꾸기
                settingTheme(0);
            }else {
                settingCustomTheme(customTabs);
            }
        }
    }

    /**
     * Caches slot views by fixed position. It must run after inflation, because every later method
     * indexes these arrays by slot number.
     */
    private void initViews() {
        backgroundLayout = this.findViewById(ResId.tab_menu_background);
        bottomBar = this.findViewById(ResId.tab_menu_bottom_bar);

        tabLayouts[0] = this.findViewById(ResId.tab_layout_1);
        tabLayouts[1] = this.findViewById(ResId.tab_layout_2);
        tabLayouts[2] = this.findViewById(ResId.tab_layout_3);
        tabLayouts[3] = this.findViewById(ResId.tab_layout_4);
        tabLayouts[4] = this.findViewById(ResId.tab_layout_5);
        tabLayouts[5] = this.findViewById(ResId.tab_layout_6);
        tabLayouts[6] = this.findViewById(ResId.tab_layout_7);
        tabLayouts[7] = this.findViewById(ResId.tab_layout_8);

        tabIcons[0] = this.findViewById(ResId.tab_icon_1);
        tabIcons[1] = this.findViewById(ResId.tab_icon_2);
        tabIcons[2] = this.findViewById(ResId.tab_icon_3);
        tabIcons[3] = this.findViewById(ResId.tab_icon_4);
        tabIcons[4] = this.findViewById(ResId.tab_icon_5);
        tabIcons[5] = this.findViewById(ResId.tab_icon_6);
        tabIcons[6] = this.findViewById(ResId.tab_icon_7);
        tabIcons[7] = this.findViewById(ResId.tab_icon_8);
    }

    /**
     * Returns an opaque color with each channel divided by darkenFactor and truncated, and the
     * input alpha is dropped. E.g. #575757: 87 / 1.2 = 72.5, truncated to 72, gives #484848.
     */
    private int darken(int input){
        return Color.rgb((int)(Color.red(input) / darkenFactor), (int)(Color.green(input) / darkenFactor), (int)(Color.blue(input) / darkenFactor));
    }

    /**
     * 설정 : 스타일 모드
     * @param whichStyle 스타일 종류
     */
    private void settingTheme(int whichStyle){
        // whichStyle must be within the registry's six-entry array, or this lookup throws.
        ThemeRegistry themeRegistry = ThemeRegistry.getInstance();
        theme = themeRegistry.getThemes()[whichStyle];
        backgroundLayout.setBackgroundColor(Color.parseColor(theme.getBackgroundColor()));

        bottomBar.setBackgroundColor(Color.parseColor(theme.getBottomColor()));
        // The order of addState matters. StateListDrawable uses the first matching entry, and the
        // empty state set matches everything, so the pressed and focused entries must come before
        // it.
        StateListDrawable previousDrawable = new StateListDrawable();
        previousDrawable.addState(new int[] { android.R.attr.state_pressed }, this.context.getResources().getDrawable(theme.getPreviousPressedIcon()));
        previousDrawable.addState(new int[] { android.R.attr.state_focused }, this.context.getResources().getDrawable(theme.getPreviousPressedIcon()));
        previousDrawable.addState(new int[] {}, this.context.getResources().getDrawable(theme.getPreviousIcon()));
        tabIcons[0].setImageDrawable(previousDrawable);

        // Style mode uses bare tag names, while setTabItem appends the slot index. findTabByTag
        // finds both because it matches with contains.
        tabLayouts[0].setTag("PREVIOUS");
        tabLayouts[0].setVisibility(VISIBLE);

        StateListDrawable nextDrawable = new StateListDrawable();
        nextDrawable.addState(new int[] { android.R.attr.state_pressed }, this.context.getResources().getDrawable(theme.getNextPressedIcon()));
        nextDrawable.addState(new int[] { android.R.attr.state_focused }, this.context.getResources().getDrawable(theme.getNextPressedIcon()));
        nextDrawable.addState(new int[] {}, this.context.getResources().getDrawable(theme.getNextIcon()));
        tabIcons[1].setImageDrawable(nextDrawable);

        tabLayouts[1].setTag("NEXT");
        tabLayouts[1].setVisibility(VISIBLE);

        StateListDrawable homeDrawable = new StateListDrawable();
        homeDrawable.addState(new int[] { android.R.attr.state_pressed }, this.context.getResources().getDrawable(theme.getHomePressedIcon()));
        homeDrawable.addState(new int[] { android.R.attr.state_focused }, this.context.getResources().getDrawable(theme.getHomePressedIcon()));
        homeDrawable.addState(new int[] {}, this.context.getResources().getDrawable(theme.getHomeIcon()));
        tabIcons[2].setImageDrawable(homeDrawable);

        tabLayouts[2].setTag("HOME");
        tabLayouts[2].setVisibility(VISIBLE);

        StateListDrawable refreshDrawable = new StateListDrawable();
        refreshDrawable.addState(new int[] { android.R.attr.state_pressed }, this.context.getResources().getDrawable(theme.getRefreshPressedIcon()));
        refreshDrawable.addState(new int[] { android.R.attr.state_focused }, this.context.getResources().getDrawable(theme.getRefreshPressedIcon()));
        refreshDrawable.addState(new int[] {}, this.context.getResources().getDrawable(theme.getRefreshIcon()));
        tabIcons[3].setImageDrawable(refreshDrawable);

        tabLayouts[3].setTag("REFRESH");
        tabLayouts[3].setVisibility(VISIBLE);

        StateListDrawable shareDrawable = new StateListDrawable();
        shareDrawable.addState(new int[] { android.R.attr.state_pressed }, this.context.getResources().getDrawable(theme.getSharePressedIcon()));
        shareDrawable.addState(new int[] { android.R.attr.state_focused }, this.context.getResources().getDrawable(theme.getSharePressedIcon()));
        shareDrawable.addState(new int[] {}, this.context.getResources().getDrawable(theme.getShareIcon()));
        tabIcons[4].setImageDrawable(shareDrawable);

        tabLayouts[4].setVisibility(VISIBLE);
        tabLayouts[4].setTag("SHARE");

        // Settings goes in the last slot, 7. Slots 5 and 6 are not touched here and keep whatever
        // tag and visibility the inflated layout gives them.
        StateListDrawable settingsDrawable = new StateListDrawable();
        settingsDrawable.addState(new int[] { android.R.attr.state_pressed }, this.context.getResources().getDrawable(theme.getSettingsPressedIcon()));
        settingsDrawable.addState(new int[] { android.R.attr.state_focused }, this.context.getResources().getDrawable(theme.getSettingsPressedIcon()));
        settingsDrawable.addState(new int[] {}, this.context.getResources().getDrawable(theme.getSettingsIcon()));
        tabIcons[7].setImageDrawable(settingsDrawable);

        tabLayouts[7].setTag("SETTINGS");
        tabLayouts[7].setVisibility(VISIBLE);
    }

    /**
     * Returns the first slot, in index order, whose tag contains the given text, so "HOME" matches
     * both "HOME" and "HOME2". A short query can also hit a longer tag that contains it. Returns
     * null when no tag matches.
     */
    public LinearLayout findTabByTag(String tag){
        for (LinearLayout linearLayout : tabLayouts) {
            if (linearLayout.getTag() != null && linearLayout.getTag().toString().contains(tag)) {
                return linearLayout;
            }
        }
        return null;
    }

    /**
     * Uses the same substring match as findTabByTag but returns the slot position, 0 to 7, or -1
     * when no tag matches. E.g. with tag "NEXT1" in slot 1, indexOfTag("NEXT") returns 1.
     */
    public int indexOfTag(String tag){
        int index = -1;
        for (LinearLayout linearLayout : tabLayouts) {
            // The index is incremented before the check, so starting at -1 makes the first slot 0.
            index++;
            if (linearLayout.getTag() != null && linearLayout.getTag().toString().contains(tag)) {
                return index;
            }
        }
        return -1;
    }

    /**
     * 각 탭 설정 (기본메뉴 + 지정메뉴)
     * @param item 탭 아이템
     * @param backgroundColor 배경 색상
     * @param index 각 탭의 위치 인덱스
     */
    public void setTabItem(final TabItem item, final int backgroundColor, final int index){
        // backgroundColor is a packed color, not a preset index. index must be 0 to
        // 7.
        final String tag = item.getMenuType();

        // Zero means no bundled icon. Menu types not matched below, such as RECENTLY_VIEWED_ITEMS,
        // keep 0.
        int mPressedIcon=0;
        int mNormalIcon=0;
        // For opaque colors, darkColor > backgroundColor holds when the background's packed RGB is
        // below 0x7F7F7F, so red weighs most. E.g. #575757 picks the _dark icons and #ededed the
        // _light ones.
        int darkColor = Color.parseColor("#7F7F7F");

        // Appending the index keeps tags unique per slot even if a type repeats, e.g. "SHARE4" for
        // a share item in slot 4.
        tabLayouts[index].setTag(tag+index);
        tabLayouts[index].setVisibility(VISIBLE);

        // Each branch picks the dark or light variant by the brightness test above. HOME, SHARE,
        // NOTIFICATION, LIVE_SHOPPING and SETTINGS reuse the normal icon as the pressed one.
        if(tag.equalsIgnoreCase("PREVIOUS")){
            if(darkColor > backgroundColor){
                mNormalIcon = ResDrawable.tab_previous_dark;
                mPressedIcon = ResDrawable.tab_previous_pressed_dark;
            }else{
                mNormalIcon = ResDrawable.tab_previous_light;
                mPressedIcon = ResDrawable.tab_previous_pressed_light;
            }
        } else if(tag.equalsIgnoreCase("NEXT")){
            if(darkColor > backgroundColor){
                mNormalIcon = ResDrawable.tab_next_dark;
                mPressedIcon = ResDrawable.tab_next_pressed_dark;
            }else{
                mNormalIcon = ResDrawable.tab_next_light;
                mPressedIcon = ResDrawable.tab_next_pressed_light;
            }
        } else if(tag.equalsIgnoreCase("HOME")){
            if(darkColor > backgroundColor){
                mNormalIcon = ResDrawable.tab_home_dark;
                mPressedIcon = mNormalIcon;
            }else{
                mNormalIcon = ResDrawable.tab_home_light;
                mPressedIcon = mNormalIcon;
            }

        } else if(tag.equalsIgnoreCase("REFRESH")){
            if(darkColor > backgroundColor) {
                mNormalIcon = ResDrawable.tab_refresh_dark;
                mPressedIcon = ResDrawable.tab_refresh_pressed_dark;
            }else {
                mNormalIcon = ResDrawable.tab_refresh_light;
                mPressedIcon = ResDrawable.tab_refresh_pressed_light;
            }
        } else if(tag.equalsIgnoreCase("SHARE")){
            if(darkColor > backgroundColor) {
                mNormalIcon = ResDrawable.tab_share_dark;
                mPressedIcon = mNormalIcon;
            }else {
                mNormalIcon = ResDrawable.tab_share_light;
                mPressedIcon = mNormalIcon;
            }

        } else if(tag.equalsIgnoreCase("NOTIFICATION")){
            if(darkColor > backgroundColor) {
                mNormalIcon = ResDrawable.tab_notification_dark;
                mPressedIcon = mNormalIcon;
            }else {
                mNormalIcon = ResDrawable.tab_notification_light;
                mPressedIcon = mNormalIcon;
            }
        } else if(tag.equalsIgnoreCase("LIVE_SHOPPING")){
            if(darkColor > backgroundColor) {
                mNormalIcon = ResDrawable.tab_live_shopping_dark;
                mPressedIcon = mNormalIcon;
            }else {
                mNormalIcon = ResDrawable.tab_live_shopping_light;
                mPressedIcon = mNormalIcon;
            }
        } else if(tag.equalsIgnoreCase("SETTINGS")){
            if(darkColor > backgroundColor) {
                mNormalIcon = ResDrawable.tab_settings_dark;
                mPressedIcon = mNormalIcon;
            }else {
                mNormalIcon = ResDrawable.tab_settings_light;
                mPressedIcon = mNormalIcon;
            }
        }
        // This bundled drawable is shown only if the remote image fails to load. Its normal entry
        // explicitly excludes pressed and focused.
        StateListDrawable drawable = new StateListDrawable();
        // These guards skip states when no bundled icon was chosen, since a zero resource id
        // cannot be looked up. An unmatched type therefore leaves this drawable with no states.
        if (mPressedIcon > 0) {
            drawable.addState(new int[]{android.R.attr.state_pressed}, this.context.getResources().getDrawable(mPressedIcon));
            drawable.addState(new int[]{android.R.attr.state_focused}, this.context.getResources().getDrawable(mPressedIcon));
        }
        if (mNormalIcon > 0) {
            drawable.addState(new int[]{-android.R.attr.state_pressed, -android.R.attr.state_focused}, this.context.getResources().getDrawable(mNormalIcon));
        }

        if(tabIcons[index] != null) {
            // Set the icon
            final ImageView iconView = tabIcons[index];

            /*RecentlyViewedItem*/
            String recentImageUrl = null;
            // A recently viewed items tab sets the popup flag. When a recent product image name is
            // stored, the tab shows that product's tiny image instead of the item's own image,
            // framed by a background picked by brightness.
            if(tag.equalsIgnoreCase("RECENTLY_VIEWED_ITEMS")){
                settings.setPopupShown(Boolean.TRUE);
                if(!AppHelper.getInstance().isNullOrEmpty(settings.getRecentProductImageUrl())){
                    // The stored image name is appended after the main URL and the fixed
                    // /web/product/tiny/ path.
                    recentImageUrl = settings.getMainUrl() + "/web/product/tiny/" + settings.getRecentProductImageUrl();
                }

                if(recentImageUrl != null){
                    if(darkColor > backgroundColor){
                        iconView.setBackground(this.context.getResources().getDrawable(ResDrawable.recent_item_background_dark));
                    }else{
                        iconView.setBackground(this.context.getResources().getDrawable(ResDrawable.recent_item_background_light));
                    }
                    // A 3 px inset on each side leaves the frame background visible around the
                    // image.
                    iconView.setPadding(3, 3, 3, 3);
                }
            }

            // The recent product image, when one was built, takes the place of the item's image
            // URL.
            String url = (recentImageUrl != null) ? recentImageUrl : item.getImageUrl();
            String hoverUrl = item.getHoverImageUrl();
            // Loads asynchronously, so these callbacks run after setTabItem has returned. Only
            // they put an image on the slot, because the fallback drawable above is never set
            // directly.
            MyGlideModule.loadImage(this.context, url, null, null, new CustomTarget<Bitmap>() {
                @Override
                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                    // This new drawable shadows the fallback one, and the loaded bitmap becomes
                    // its normal state.
                    StateListDrawable drawable = new StateListDrawable();
                    drawable.addState(new int[]{-android.R.attr.state_pressed, -android.R.attr.state_focused}, new BitmapDrawable(getResources(), resource));
                    // With a hover URL, the pressed and focused states wait for a second load.
                    // Without one, the same bitmap is reused for every state.
                    if (!hoverUrl.isEmpty()) {
                        MyGlideModule.loadImage(context, hoverUrl, null, null, new CustomTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(@NonNull Bitmap resource2, @Nullable Transition<? super Bitmap> transition2) {
                                if (resource2 != null) {
                                    drawable.addState(new int[]{android.R.attr.state_pressed}, new BitmapDrawable(getResources(), resource2));
                                    drawable.addState(new int[]{android.R.attr.state_focused}, new BitmapDrawable(getResources(), resource2));
                                    // Skips the view update once the host Activity is finishing,
                                    // since the callback can arrive after the screen starts
                                    // closing.
                                    if(!((Activity) context).isFinishing()) {
                                        iconView.setImageDrawable(drawable);
                                    }
                                }
                            }
                            @Override
                            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                                super.onLoadFailed(errorDrawable);
                                if(!((Activity) context).isFinishing()) {
                                    iconView.setImageDrawable(drawable);
                                }
                            }

                            @Override
                            public void onLoadCleared(@Nullable Drawable placeholder) {

                            }
                        });
                    } else {
                        drawable.addState(new int[]{android.R.attr.state_pressed}, new BitmapDrawable(getResources(), resource));
                        drawable.addState(new int[]{android.R.attr.state_focused}, new BitmapDrawable(getResources(), resource));
                        if(!((Activity) context).isFinishing()) {
                            iconView.setImageDrawable(drawable);
                        }
                    }
                }

                @Override
                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                    // When the main image fails, the bundled icon chosen by background brightness
                    // is shown instead.
                    super.onLoadFailed(errorDrawable);
                    if(!((Activity) context).isFinishing()) {
                        iconView.setImageDrawable(drawable);
                    }
                }

                @Override
                public void onLoadCleared(@Nullable Drawable placeholder) {

                }
            });
        }
    }

    /**
     * 설정 : 커스텀 모드
     * @param customTabs 커스텀 탭 아이템
     */
    public void settingCustomTheme(ArrayList<TabItem> customTabs) {

        // A missing background value, or the literal string "null", is replaced by #575757 and
        // saved back to settings.
        if(settings.getBottomMenuBackground() == null || settings.getBottomMenuBackground().equals("null")){
            settings.setBottomMenuBackground("#575757");
        }

        // If the stored string does not parse, the default is saved, so the parse two lines below
        // succeeds.
        try {
            backgroundLayout.setBackgroundColor(Color.parseColor(settings.getBottomMenuBackground()));
        } catch (Exception e) {
            settings.setBottomMenuBackground("#575757");
        }
        // This packed color is passed to setTabItem as backgroundColor to choose between dark and light
        // icons.
        int backgroundColor = Color.parseColor(settings.getBottomMenuBackground());
        // The bottom bar uses the darkened background. E.g. #ededed: 237 / 1.2 = 197.5, truncated
        // to 197, gives #c5c5c5.
        int darken = darken(backgroundColor);
        bottomBar.setBackgroundColor(darken);
        // Only the first eight items are used, one per slot. With fewer items, the remaining slots
        // stay as inflated.
        for (int i = 0; i < customTabs.size(); i++) {
            if (i >= 8) {
                break;
            }
            setTabItem(customTabs.get(i), backgroundColor, i);
        }
    }
}
