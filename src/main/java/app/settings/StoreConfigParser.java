/*
 * Turns a store configuration response into values and objects in a ResponseModels.SimpleResult,
 * with one protected parse method per section, and writes each section back into the primary JSON
 * so that it holds what was actually applied. Most parse methods take the primary JSON and a
 * default JSON. When a section is missing or invalid, they log the source, call themselves again
 * with isDefaultJson set to read the default, and return false. If that also fails, or no default
 * is given, they store fixed fallback values in both the output and the primary JSON. parsePopup
 * reads only the primary JSON, and the theme and shop parsers build style and shop objects rather
 * than plain strings.
 */
package app.settings;

import android.util.Log;

import androidx.annotation.NonNull;


import app.bootstrap.ApiRequest;
import app.helper.AppHelper;
import shop.LanguageItem;
import app.popup.PopupInfo;
import app.response.ResponseModels;
import app.tabmenu.theme.TabItem;
import app.theme.BlueLightTheme;
import app.theme.PurpleDarkTheme;
import app.theme.PurpleLightTheme;
import app.theme.SlateLightTheme;
import ui.style.FontWeight;
import ui.style.StyleColor;
import ui.style.StyleConfig;
import styles.ButtonStyle;
import styles.MenuStyle;
import styles.TitleStyle;
import styles.ToggleSwitchStyle;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Return values follow one rule across the boolean parsers: false means the primary section was
 * unusable and a default object was supplied, yet output has still been filled by the retry or its
 * fallback; true means output was filled directly from the chosen object or from fixed values.
 */
public class StoreConfigParser extends ApiRequest {
    /**
     * Tag used only for the debug log that parseBenefit writes when the mileage array cannot be
     * read.
     */
    private static final String logTag = "a";

    /**
     * Reads up to five optional property groups and copies each non-empty string onto a fresh
     * style part. optString yields an empty string for a missing key, so an absent value leaves
     * that part at its own defaults. Every part is created and attached even when its group is
     * missing, so each of the ten theme parts set below is a new object.
     */
    private StyleConfig parseCustomTheme(JSONObject properties) {
        JSONObject mainButton = properties.optJSONObject("main_button");
        JSONObject menuTab = properties.optJSONObject("menu");
        JSONObject menuTitle = properties.optJSONObject("menu_title");
        JSONObject pageHeader = properties.optJSONObject("page_header");
        JSONObject toggleSwitch = properties.optJSONObject("toggle_switch");

        // Each local goes to the theme setter of the same name at the end, except menuStyle, which
        // goes to setStrokeWidth.
        ButtonStyle textShadow = new ButtonStyle();
        StyleColor accentColor = new StyleColor();
        StyleColor disabledColor = new StyleColor();
        MenuStyle menuStyle = new MenuStyle();
        MenuStyle elevation = new MenuStyle();
        TitleStyle iconSize = new TitleStyle();
        TitleStyle iconTint = new TitleStyle();
        TitleStyle lineHeight = new TitleStyle();
        ToggleSwitchStyle contentSize = new ToggleSwitchStyle();
        ToggleSwitchStyle trailingSize = new ToggleSwitchStyle();

        if (mainButton != null) {
            String background = mainButton.optString("background");
            String textColor = mainButton.optString("text_color");
            
            if (!background.isEmpty()) {
                textShadow.setBackground(background);
            }
            if (!textColor.isEmpty()) {
                textShadow.setTextColor(textColor);
            }
            // The 10.0 radius is applied only when both colors are given. A button with just a
            // background or just a text color keeps its default radius.
            if (!background.isEmpty() && !textColor.isEmpty()) {
                textShadow.setRadius(10.0F);
            }
        }

        if (menuTab != null) {
            String background = menuTab.optString("background");
            String arrow = menuTab.optString("arrow");
            String textColor = menuTab.optString("text_color");

            // The menu group is split across three parts: background to accentColor, arrow to
            // menuStyle, and text color to iconSize.
            if (!background.isEmpty()) {
                accentColor.setColor(background);
            }
            if (!arrow.isEmpty()) {
                menuStyle.setArrowColor(arrow);
            }
            if (!textColor.isEmpty()) {
                iconSize.setTextColor(textColor);
            }
        }

        if (menuTitle != null) {
            String background = menuTitle.optString("background");
            String fontStyle = menuTitle.optString("font_style");
            String textColor = menuTitle.optString("text_color");

            if (!background.isEmpty()) {
                iconTint.setBackground(background);
            }
            // Only the exact lowercase "bold" gives BOLD. Any other non-empty value, including
            // "Bold", gives REGULAR, and an empty value leaves the weight unset.
            if (!fontStyle.isEmpty()) {
                if (fontStyle.equals("bold")){
                    iconTint.setFontWeight(FontWeight.BOLD);
                } else {
                    iconTint.setFontWeight(FontWeight.REGULAR);
                }
            }
            if (!textColor.isEmpty()) {
                iconTint.setTextColor(textColor);
            }
        }

        if (pageHeader != null) {
            String background = pageHeader.optString("background");
            String pageHeaderBtn = pageHeader.optString("page_header_btn");
            String textColor = pageHeader.optString("text_color");

            // The page header group is split the same way as the menu group: background to
            // disabledColor, button color to elevation's arrow color, and text color to
            // lineHeight.
            if (!background.isEmpty()) {
                disabledColor.setColor(background);
            }
            if (!pageHeaderBtn.isEmpty()) {
                elevation.setArrowColor(pageHeaderBtn);
            }
            if (!textColor.isEmpty()) {
                lineHeight.setTextColor(textColor);
            }
        }

        if (toggleSwitch != null) {
            String singleToggle = toggleSwitch.optString("toggle_switch");
            String activeToggle = toggleSwitch.optString("switch_active");
            String inactiveToggle = toggleSwitch.optString("switch_inactive");

            // A single "toggle_switch" color paints both the track and the thumb of contentSize.
            // The active and inactive colors go to trailingSize's track and thumb, so all three
            // keys can apply at once without overwriting each other.
            if (!singleToggle.isEmpty()) {
                contentSize.setTrackColor(singleToggle, null);
                contentSize.setThumbColor(singleToggle, null);
            }
            if (!activeToggle.isEmpty()) {
                trailingSize.setTrackColor(activeToggle, null);
            }
            if (!inactiveToggle.isEmpty()) {
                trailingSize.setThumbColor(inactiveToggle, null);
            }
        }

        StyleConfig theme = new StyleConfig();
        // This flag is set only on the custom path. Themes from createThemeStyle keep whatever
        // their class gives them.
        theme.setHighlighted(true);
        theme.setTextShadow(textShadow);
        theme.setAccentColor(accentColor);
        theme.setStrokeWidth(menuStyle);
        theme.setIconSize(iconSize);
        theme.setIconTint(iconTint);
        theme.setDisabledColor(disabledColor);
        theme.setElevation(elevation);
        theme.setLineHeight(lineHeight);
        theme.setContentSize(contentSize);
        theme.setTrailingSize(trailingSize);
        
        return theme;
    }

    /**
     * Maps a preset code to its theme class. "style01", an empty string and any unknown code all
     * give a plain StyleConfig, e.g. "style06" gives StyleConfig.
     */
    private static StyleConfig createThemeStyle(@NonNull String styleCode) {
        StyleConfig theme;
        switch (styleCode) {
            case "style02":
                theme = new BlueLightTheme();
                break;
            case "style03":
                theme = new PurpleLightTheme();
                break;
            case "style04":
                theme = new PurpleDarkTheme();
                break;
            case "style05":
                theme = new SlateLightTheme();
                break;
            default:
                theme = new StyleConfig();
                break;
        }
        return theme;
    }

    /**
     * Builds the single shop used when no usable shop list exists: shop number "1", marked as
     * default, with fixed Korean-locale language, currency and flag values.
     */
    private LanguageItem createDefaultShop() {
        LanguageItem shop = new LanguageItem();
        shop.setShopNo("1");
        shop.setDefault(true);
        shop.setShopName("\ud55c\uad6d\uc5b4 \uc1fc\ud551\ubab0");
        String code = Locale.KOREA.toString();
        // Locale.KOREA prints as "ko_KR", so cutting at the underscore leaves "ko". This is the
        // same short form that parseMultiShop produces from list entries.
        code = code.substring(0, code.indexOf("_"));
        shop.setLanguageCode(code);
        shop.setLanguageName("\ud55c\uad6d\uc5b4");
        shop.setCurrencyCode("KRW");
        shop.setFlagCode("KR");
        // If settings is null, the call throws and the exception is swallowed. Both domains then
        // stay unset, while the other fields are still returned.
        try {
            String baseDomain = settings.getMallId() + ".garnotra.com";
            String primaryDomain = settings.getApiAddress();
            shop.setBaseDomain(baseDomain);
            shop.setPrimaryDomain(primaryDomain);
        } catch (NullPointerException e) {

        }
        shop.setTimezoneName("9");
        return shop;
    }

    /**
     * Requires "service_status", "current_version" and "update_type" under "app". getString throws
     * on a missing key, and the broad catch handles that, the explicit empty-value throw, and any
     * other failure in the block alike.
     */
    protected boolean parseAppInfo(JSONObject jsonObject, JSONObject defaultJsonObject, ResponseModels.SimpleResult output, boolean isDefaultJson) {
        JSONObject obj = isDefaultJson ? defaultJsonObject : jsonObject;
        try {
            JSONObject appObj = obj.getJSONObject("app");
            String serviceStatus = appObj.getString("service_status");
            String currentVersion = appObj.getString("current_version");
            String updateType = appObj.getString("update_type");
            // Reduces the update type to exactly two values: "f" or "F" becomes "F", and anything
            // else, e.g. "s" or "x", becomes "S".
            updateType = updateType.equalsIgnoreCase("F") ? "F" : "S";
            if (AppHelper.getInstance().isNullOrEmpty(serviceStatus) || AppHelper.getInstance().isNullOrEmpty(currentVersion) || AppHelper.getInstance().isNullOrEmpty(updateType)) {
                throw new Exception("Json Exception");
            }

            output.put("service_status", serviceStatus);
            output.put("current_version", currentVersion);
            output.put("update_type", updateType);
            // The "app" section is copied into jsonObject even when it was read from the default
            // JSON, so the primary object ends up holding the values that were used.
            jsonObject.put("app", appObj);

        } catch (Exception e) {
            // The whole source object is logged, not just its "app" section.
            AppHelper.getInstance().logToCrashlytics(obj.toString());
            // Retry with the default JSON before falling back to fixed values
            if (!isDefaultJson && defaultJsonObject != null) {
                // The retry fills output on its own. Returning false here only reports that the
                // primary JSON lacked a usable section.
                parseAppInfo(jsonObject, defaultJsonObject, output, true);
                return false;
            }
            // settings comes from ApiRequest. A null version falls back to "10.0.10000" so
            // current_version is never null in output.
            String defaultVersion = settings.getAppVersion();
            if (defaultVersion == null) {
                defaultVersion = "10.0.10000";
            }
            // Fixed values used when the default also fails or none was given. No JSON is read on
            // this path.
            output.put("service_status", "4");
            output.put("current_version", defaultVersion);
            output.put("update_type", "S");
            try {
                JSONObject defaultAppObj = new JSONObject();
                defaultAppObj.put("service_status", "4");
                defaultAppObj.put("current_version", defaultVersion);
                defaultAppObj.put("update_type", "S");
                // The fixed fallback is also stored under "app", so jsonObject reflects what
                // output holds.
                jsonObject.put("app", defaultAppObj);
            } catch (JSONException k) {
                k.printStackTrace();
            }
        }

        return true;
    }

    /**
     * Reads "display_shop_move_menu" from "app_config" and stores "T" only for "true" in any case,
     * e.g. "TRUE" gives "T" and "yes" gives "F". A successful read does not copy "app_config" into
     * jsonObject; only the fallback writes it.
     */
    protected boolean parseShopMoveMenu(JSONObject jsonObject, JSONObject defaultJsonObject, ResponseModels.SimpleResult output, boolean isDefaultJson) {
        JSONObject obj = null;
        try {
            obj = isDefaultJson ? defaultJsonObject.getJSONObject("app_config") : jsonObject.getJSONObject("app_config");
            String displayShopMoveMenu = obj.getString("display_shop_move_menu");
            if (AppHelper.getInstance().isNullOrEmpty(displayShopMoveMenu)) {
                throw new JSONException("Json Exception");
            }
            output.put("display_shop_move_menu", displayShopMoveMenu.equalsIgnoreCase("true") ? "T" : "F");
        } catch (JSONException e) {
            // obj is still null when the "app_config" lookup itself failed, and String.valueOf
            // then logs "null".
            AppHelper.getInstance().logToCrashlytics(String.valueOf(obj));
            if (!isDefaultJson && defaultJsonObject != null) {
                parseShopMoveMenu(jsonObject, defaultJsonObject, output, true);
                return false;
            }
            output.put("display_shop_move_menu", "F");
            try {
                JSONObject onlineShopMoveObj = new JSONObject();
                onlineShopMoveObj.put("display_shop_move_menu", "F");
                // The fallback replaces the whole "app_config" object in jsonObject with one
                // holding only this flag, so any other keys under it are dropped.
                jsonObject.put("app_config", onlineShopMoveObj);
            } catch (JSONException k) {
                k.printStackTrace();
            }
        }

        return true;
    }

    /**
     * Has no retry step; isDefaultJson only chooses which root is read. Output always receives a
     * non-null theme, either the configured one or a disabled style01 preset.
     */
    protected void parseAppSettingsTheme(JSONObject jsonObject, JSONObject defaultJsonObject, ResponseModels.SimpleResult output, boolean isDefaultJson) {
        JSONObject root = isDefaultJson ? defaultJsonObject : jsonObject;
        boolean isUseAppSettingsTheme = root.optBoolean("use_app_settings_theme", false);
        StyleConfig appSettingTheme = null;

        if (isUseAppSettingsTheme) {
            JSONObject appSettingsTheme = root.optJSONObject("app_settings_theme");
            if (appSettingsTheme != null) {
                // With these defaults, an empty "app_settings_theme" object yields a style01
                // preset that applies to sub-pages.
                String type = appSettingsTheme.optString("type", "preset");
                String isApplyToSubPage = appSettingsTheme.optString("is_applied_in_sub_pages", "true");
                String styleCode = appSettingsTheme.optString("style_code", "style01");
                // Boolean.parseBoolean accepts only "true" in any case, so values such as "yes" or
                // "1" turn sub-page application off.
                boolean applyToSubPage = Boolean.parseBoolean(isApplyToSubPage);

                if (type.equalsIgnoreCase("custom")) {
                    JSONObject properties = appSettingsTheme.optJSONObject("properties");
                    if (properties != null) {
                        appSettingTheme = parseCustomTheme(properties);
                    }
                }

                // A "custom" type whose "properties" object is missing falls through here to the
                // preset named by style_code.
                if (appSettingTheme == null) {
                    appSettingTheme = createThemeStyle(styleCode);
                }

                appSettingTheme.setEnabled(applyToSubPage);
                appSettingTheme.setPressed(true);
                // The style name is the style code even on the custom path, so a custom theme
                // carries the JSON's code or the default "style01".
                appSettingTheme.setStyleName(styleCode);
            }
        }

        // Reached when the theme flag is false or "app_settings_theme" is absent. The style01
        // fallback is disabled and gets no pressed flag or style name.
        if (appSettingTheme == null) {
            appSettingTheme = createThemeStyle("style01");
            appSettingTheme.setEnabled(false);
        }

        output.setAppSettingsTheme(appSettingTheme);
    }

    /**
     * The "benefit" object is required, while its "mileage" array is optional. A missing object
     * goes to the retry or fallback, but a missing array does not.
     */
    protected boolean parseBenefit(JSONObject jsonObject, JSONObject defaultJsonObject, ResponseModels.SimpleResult output, boolean isDefaultJson) {
        JSONObject obj = null;

        try {
            obj = isDefaultJson ? defaultJsonObject.getJSONObject("benefit") : jsonObject.getJSONObject("benefit");
            try {
                // A missing or non-array "mileage" is only logged. Output's mileage is then left
                // as it was, and the section still counts as valid and is copied back.
                JSONArray mileageImgArray = obj.getJSONArray("mileage");
                // A set is used, so repeated entries collapse, e.g. ["a","a","b"] gives two
                // values.
                Set<String> mileage = new HashSet<>();
                if (mileageImgArray.length() > 0) {
                    for (int i = 0; i < mileageImgArray.length(); i++) {
                        try {
                            // An entry that cannot be read as a string is skipped on its own
                            // rather than failing the section.
                            mileage.add(mileageImgArray.getString(i));
                        } catch (JSONException k) {
                            //NO-OP
                        }
                    }
                }
                output.setMileage(mileage);
            } catch (JSONException e) {
                Log.d(logTag, e.getMessage());
            }

            jsonObject.put("benefit", obj);
        } catch (JSONException e) {
            if (!isDefaultJson && defaultJsonObject != null) {
                parseBenefit(jsonObject, defaultJsonObject, output, true);
                return false;
            }
            // When both objects fail, the fallback gives an empty mileage set and stores a
            // "benefit" object holding an empty array.
            output.setMileage(new HashSet<>());
            try {
                JSONObject defaultBenefitObject = new JSONObject();
                defaultBenefitObject.put("mileage", new JSONArray());
                jsonObject.put("benefit", defaultBenefitObject);
            } catch (JSONException k) {
                k.printStackTrace();
            }
        }

        return true;
    }

    /**
     * Returns jsonObject instead of a success flag. The retry modifies the same object, so its
     * result needs no separate return, and there is no early return after it.
     */
    protected JSONObject parseLoginSettings(JSONObject jsonObject, JSONObject defaultJsonObject, ResponseModels.SimpleResult output, boolean isDefaultJson) {
        JSONObject settings = null;
        try {
            settings = isDefaultJson ? defaultJsonObject.getJSONObject("login_settings") : jsonObject.getJSONObject("login_settings");
            if (settings == null) {
                return jsonObject;
            }
            JSONObject loginButton = settings.getJSONObject("login_button");
            // Only "web_login" in any case needs a URL. Other types, including the default
            // "app_login", add nothing to output.
            String loginButtonType = loginButton.optString("type", "app_login");

            if (loginButtonType.equalsIgnoreCase("web_login")) {
                String loginUrl = loginButton.getString("url");
                if (AppHelper.getInstance().isNullOrEmpty(loginUrl)) {
                    throw new JSONException("Json Exception");
                }
                output.put("login_button", loginUrl);
            }

            // "signup_button" must exist even for app login. If it is absent, the whole section
            // goes to the retry, while a "login_button" URL already put in output stays there.
            JSONObject signupButton = settings.getJSONObject("signup_button");
            boolean useSignUp = signupButton.optBoolean("is_used", false);

            if (useSignUp) {
                // A signup URL is required only when "is_used" is true. A missing or false flag
                // adds no "signup_button" entry.
                String signUpUrl = signupButton.getString("url");
                if (AppHelper.getInstance().isNullOrEmpty(signUpUrl)) {
                    throw new JSONException("Json Exception");
                }
                output.put("signup_button", signUpUrl);
            }

            jsonObject.put("login_settings", settings);
        } catch (JSONException e) {
            if (!isDefaultJson && defaultJsonObject != null) {
                parseLoginSettings(jsonObject, defaultJsonObject, output, true);
            } else {
                try {
                    // The fallback writes only to jsonObject and leaves output's login keys
                    // untouched. The stored default has no "signup_button".
                    JSONObject defaultLoginSettings = new JSONObject();
                    JSONObject defaultLoginButton = new JSONObject();
                    defaultLoginButton.put("type", "app_login");
                    defaultLoginButton.put("url", "");
                    defaultLoginSettings.put("login_button", defaultLoginButton);
                    jsonObject.put("login_settings", defaultLoginSettings);
                } catch (JSONException k) {
                    k.printStackTrace();
                }
            }
        }

        return jsonObject;
    }

    /**
     * Requires a non-empty "mall_name" under "mall" and copies the section back into jsonObject on
     * success.
     */
    protected boolean parseMall(JSONObject jsonObject, JSONObject defaultJsonObject, ResponseModels.SimpleResult output, boolean isDefaultJson) {
        JSONObject obj = null;
        try {
            obj = isDefaultJson ? defaultJsonObject.getJSONObject("mall") : jsonObject.getJSONObject("mall");
            String mallName = obj.getString("mall_name");
            if (AppHelper.getInstance().isNullOrEmpty(mallName)) {
                throw new JSONException("Json Exception");
            }
            output.put("mall_name", mallName);
            jsonObject.put("mall", obj);
        } catch (JSONException e) {
            AppHelper.getInstance().logToCrashlytics(String.valueOf(obj));
            if (!isDefaultJson && defaultJsonObject != null) {
                parseMall(jsonObject, defaultJsonObject, output, true);
                return false;
            }
            String defaultMallName;
            try {
                // The fallback name comes from settings. The fixed literal is used only when
                // settings is null and the call throws.
                defaultMallName = settings.getShopName();
            } catch (NullPointerException n) {
                n.printStackTrace();
                defaultMallName = "plusmall";
            }
            output.put("mall_name", defaultMallName);
            try {
                JSONObject defaultMallObj = new JSONObject();
                defaultMallObj.put("mall_name", defaultMallName);
                jsonObject.put("mall", defaultMallObj);
            } catch (JSONException k) {
                k.printStackTrace();
            }
        }

        return true;
    }

    /**
     * Builds the shop list from "multi_shop", where every entry must carry nine non-empty strings
     * and a boolean "default".
     */
    protected boolean parseMultiShop(JSONObject jsonObject, JSONObject defaultJsonObject, ResponseModels.SimpleResult output, boolean isDefaultJson) {
        JSONArray array = null;
        try {
            array = isDefaultJson ? defaultJsonObject.getJSONArray("multi_shop") : jsonObject.getJSONArray("multi_shop");
            ArrayList<LanguageItem> shops = new ArrayList<>();

            // An empty array is valid and yields the single built-in shop, and the empty array
            // itself is still stored back.
            if (array != null && array.length() > 0) {
                // The map is read once per call and is consulted only for entries without a
                // boolean redirect flag.
                Map<String, Boolean> shopList = settings.getMultishopInfo();
                // Any invalid entry throws out of the loop and discards the list built so far. One
                // bad shop therefore sends the entire section to the default JSON or the built-in
                // shop.
                for (int i = 0; i < array.length(); i++) {
                    JSONObject o = array.getJSONObject(i);
                    LanguageItem shop = new LanguageItem();

                    String shopNo = o.getString("shop_no");
                    boolean isDefault = o.getBoolean("default");
                    String shopName = o.getString("shop_name");
                    String langCode = o.getString("language_code");
                    String langName = o.getString("language_name");
                    String curCode = o.getString("currency_code");
                    String flagCode = o.getString("flag_code");
                    String baseDomain = o.getString("base_domain");
                    String primaryDomain = o.getString("primary_domain");
                    String timezoneName = o.getString("timezone_name");

                    boolean isUseHttps;
                    try {
                        isUseHttps = o.getBoolean("use_redirect_https");
                    } catch (Exception e) {
                        // When the entry has no boolean use_redirect_https, the value comes from
                        // settings' map keyed by shop number. A shop number absent from the map
                        // means no redirect.
                        isUseHttps = shopList.containsKey(shopNo) ? shopList.get(shopNo) : false;
                    }
                    // Only the string fields are checked here. The "default" flag is already
                    // checked by getBoolean above, and the redirect flag always has a value.
                    if (AppHelper.getInstance().isNullOrEmpty(shopNo) || AppHelper.getInstance().isNullOrEmpty(shopName) || AppHelper.getInstance().isNullOrEmpty(langCode) || AppHelper.getInstance().isNullOrEmpty(langName) || AppHelper.getInstance().isNullOrEmpty(curCode) || AppHelper.getInstance().isNullOrEmpty(flagCode) || AppHelper.getInstance().isNullOrEmpty(baseDomain) || AppHelper.getInstance().isNullOrEmpty(primaryDomain) || AppHelper.getInstance().isNullOrEmpty(timezoneName)) {
                        throw new JSONException("Json Exception");
                    }

                    shop.setShopNo(shopNo);
                    shop.setDefault(isDefault);
                    shop.setShopName(shopName);
                    // The part before the first underscore is kept, so "ko_KR" becomes "ko". Without
                    // an underscore the whole code is kept.
                    langCode = langCode.split("_")[0];
                    shop.setLanguageCode(langCode);
                    shop.setLanguageName(langName);
                    shop.setCurrencyCode(curCode);
                    // Keeps the text after the last underscore, e.g. "ko_KR" gives "KR". Without
                    // an underscore, lastIndexOf gives -1, the start index becomes 0, and the
                    // whole code is kept.
                    flagCode = flagCode.substring(flagCode.lastIndexOf("_") + 1);
                    shop.setFlagCode(flagCode);
                    shop.setBaseDomain(baseDomain);
                    shop.setPrimaryDomain(primaryDomain);
                    shop.setTimezoneName(timezoneName);

                    shop.setUseRedirectHttps(isUseHttps);
                    shops.add(shop);
                }
            } else {
                shops.add(createDefaultShop());
            }

            output.setMultiShop(shops);

            // When the list came from the default JSON, the default array is the one written into
            // jsonObject.
            jsonObject.put("multi_shop", array);
            return true;
        } catch (JSONException e) {
            AppHelper.getInstance().logToCrashlytics(String.valueOf(array));
            if (!isDefaultJson && defaultJsonObject != null) {
                parseMultiShop(jsonObject, defaultJsonObject, output, true);
                return false;
            }
            // The fallback always yields exactly one shop, the built-in one.
            ArrayList<LanguageItem> shops = new ArrayList<>();
            shops.add(createDefaultShop());
            output.setMultiShop(shops);

            array = new JSONArray();
            try {
                // The fallback stores an empty string rather than an array under "multi_shop", so
                // later reads of that key from jsonObject see a string.
                jsonObject.put("multi_shop", "");
            } catch (JSONException k) {
                k.printStackTrace();
            }
        }

        return true;
    }

    /**
     * Reads only the primary JSON. Every popup field is optional, with an empty-string default, so
     * only a missing "popup" object leads to the catch.
     */
    protected boolean parsePopup(JSONObject jsonObject, ResponseModels.SimpleResult output) {
        JSONObject popupObj = null;
        try {
            popupObj = jsonObject.getJSONObject("popup");

            PopupInfo popup = new PopupInfo();
            popup.setPopupId(popupObj.optString("popup_id", ""));
            popup.setShopNo(popupObj.optString("shop_no", ""));

            popup.setPopupType(popupObj.optString("popup_type", ""));
            popup.setPopupStatus(popupObj.optString("popup_status", ""));

            popup.setBeginDatetime(popupObj.optString("begin_datetime", ""));
            popup.setEndDatetime(popupObj.optString("end_datetime", ""));

            // Only the exact uppercase "IMAGE" takes the image branch. Any other type, including
            // an empty one, is treated as a notice.
            if (popup.getPopupType().equals("IMAGE")) {
                popup.setPopupImage(popupObj.optString("popup_image", ""));
                popup.setUseLink(popupObj.optBoolean("use_link", false));
                popup.setLinkType(popupObj.optString("link_type", ""));
                popup.setLinkUrl(popupObj.optString("link_url", ""));
                // The close option defaults to "DAY", and link fields default to empty with
                // linking off.
                popup.setCloseOptionType(popupObj.optString("close_option_type", "DAY"));

            } else {
                popup.setPopupTitle(popupObj.optString("popup_title", ""));
                popup.setNoticeContent(popupObj.optString("notice_content", ""));
                // The display cycle defaults to "ALWAYS" for notice popups.
                popup.setDisplayCycleType(popupObj.optString("display_cycle_type", "ALWAYS"));
            }
            output.setPopup(popup);
            jsonObject.put("popup", popupObj);
        } catch (JSONException e) {
            // Output's popup is set to null rather than left unchanged, and an empty string
            // replaces "popup" in jsonObject.
            output.setPopup(null);
            try {
                jsonObject.put("popup", "");
            } catch (JSONException k) {
                k.printStackTrace();
            }
        }
        // Always returns true, because there is no default JSON to report against.
        return true;
    }

    /**
     * Both keys are required. "installation" is put into output before "accepting_push" is read,
     * and the retry then overwrites it.
     */
    protected boolean parseProvideBenefit(JSONObject jsonObject, JSONObject defaultJsonObject, ResponseModels.SimpleResult output, boolean isDefaultJson) {
        JSONObject obj = null;
        try {
            obj = isDefaultJson ? defaultJsonObject.getJSONObject("provide_benefit") : jsonObject.getJSONObject("provide_benefit");
            String installation = obj.getString("installation");
            // "true" in any case gives "T", e.g. "True" gives "T" and "1" gives "F".
            output.put("installation", installation.equalsIgnoreCase("true") ? "T" : "F");
            String acceptingPush = obj.getString("accepting_push");
            output.put("accepting_push", acceptingPush.equalsIgnoreCase("true") ? "T" : "F");
            jsonObject.put("provide_benefit", obj);
        } catch (JSONException e) {
            AppHelper.getInstance().logToCrashlytics(String.valueOf(obj));
            if (!isDefaultJson && defaultJsonObject != null) {
                parseProvideBenefit(jsonObject, defaultJsonObject, output, true);
                return false;
            }
            output.put("installation", "F");
            output.put("accepting_push", "F");
            try {
                JSONObject defaultProvideObj = new JSONObject();
                defaultProvideObj.put("installation", "F");
                defaultProvideObj.put("accepting_push", "F");
                jsonObject.put("provide_benefit", defaultProvideObj);
            } catch (JSONException k) {
                k.printStackTrace();
            }
        }

        return true;
    }

    /**
     * Requires a splash image for the device's density bucket and a non-empty "timeout".
     */
    protected boolean parseSplash(JSONObject jsonObject, JSONObject defaultJsonObject, ResponseModels.SimpleResult output, boolean isDefaultJson) {
        JSONObject obj = null;
        try {
            obj = isDefaultJson ? defaultJsonObject.getJSONObject("splash") : jsonObject.getJSONObject("splash");
            // A density key missing from the section makes getSplashImageUrl return null, which
            // the check below rejects.
            String splashImage = getSplashImageUrl(AppHelper.getInstance().getDensityBucket(), obj);
            String timeout = obj.getString("timeout");
            if (AppHelper.getInstance().isNullOrEmpty(splashImage) || AppHelper.getInstance().isNullOrEmpty(timeout)) {
                throw new JSONException("Json Exception");
            }
            output.put("splash", splashImage);
            output.put("timeout", timeout);
            jsonObject.put("splash", obj);
        } catch (JSONException e) {
            AppHelper.getInstance().logToCrashlytics(String.valueOf(obj));
            if (!isDefaultJson && defaultJsonObject != null) {
                parseSplash(jsonObject, defaultJsonObject, output, true);
                return false;
            }
            output.put("splash", "");
            // The fallback uses an empty image and a timeout of "3". The stored object has all
            // three density keys empty, so reading it through getSplashImageUrl gives "" for any
            // density.
            output.put("timeout", "3");
            try {
                JSONObject defaultSplashObj = new JSONObject();
                defaultSplashObj.put("xhdpi", "");
                defaultSplashObj.put("xxhdpi", "");
                defaultSplashObj.put("xxxhdpi", "");
                defaultSplashObj.put("timeout", "3");
                jsonObject.put("splash", defaultSplashObj);
            } catch (JSONException k) {
                k.printStackTrace();
            }
        }

        return true;
    }

    /**
     * Reads "is_used" two levels down, under "start_page" and then "push". A missing level at
     * either depth fails the section.
     */
    protected boolean parseStartPagePush(JSONObject jsonObject, JSONObject defaultJsonObject, ResponseModels.SimpleResult output, boolean isDefaultJson) {
        JSONObject obj = null;
        try {
            obj = isDefaultJson ? defaultJsonObject.getJSONObject("start_page").getJSONObject("push") : jsonObject.getJSONObject("start_page").getJSONObject("push");
            String isUsed = obj.getString("is_used");

            if (AppHelper.getInstance().isNullOrEmpty(isUsed)) {
                throw new JSONException("Json exception");
            }
            // On success, "start_page" is not copied into jsonObject; only the fallback writes it.
            output.put("is_used", isUsed.equalsIgnoreCase("true") ? "T" : "F");
        } catch (JSONException e) {
            AppHelper.getInstance().logToCrashlytics(String.valueOf(obj));
            if (!isDefaultJson && defaultJsonObject != null) {
                parseStartPagePush(jsonObject, defaultJsonObject, output, true);
                return false;
            }
            output.put("is_used", "F");
            try {
                JSONObject isUsedObj = new JSONObject();
                isUsedObj.put("is_used", "F");
                JSONObject startPageObj = new JSONObject();
                startPageObj.put("push", isUsedObj);
                // The fallback replaces the whole "start_page" object in jsonObject with one
                // holding only "push".
                jsonObject.put("start_page", startPageObj);
            } catch (JSONException k) {
                k.printStackTrace();
            }
        }

        return true;
    }

    /**
     * All three status bar strings are required, and the color strings are passed through without
     * any format check.
     */
    protected boolean parseStatusBar(JSONObject jsonObject, JSONObject defaultJsonObject, ResponseModels.SimpleResult output, boolean isDefaultJson) {
        JSONObject obj = null;
        try {
            obj = isDefaultJson ? defaultJsonObject.getJSONObject("statusbar") : jsonObject.getJSONObject("statusbar");
            String transparent = obj.getString("is_scroll_transparent");
            String bgColor = obj.getString("background_color");
            String textColor = obj.getString("text_color");

            output.put("is_scroll_transparent", transparent.equalsIgnoreCase("true") ? "T" : "F");
            // The output keys carry a "statusbar_" prefix that the source keys lack. The fallback
            // object in jsonObject uses the prefixed names.
            output.put("statusbar_background_color", bgColor);
            output.put("statusbar_text_color", textColor);
            jsonObject.put("statusbar", obj);
        } catch (JSONException e) {
            AppHelper.getInstance().logToCrashlytics(String.valueOf(obj));
            if (!isDefaultJson && defaultJsonObject != null) {
                parseStatusBar(jsonObject, defaultJsonObject, output, true);
                return false;
            }
            output.put("is_scroll_transparent", "F");
            output.put("statusbar_background_color", "#5D5D5D");
            output.put("statusbar_text_color", "white");
            try {
                JSONObject defaultStatusObj = new JSONObject();
                defaultStatusObj.put("is_scroll_transparent", "F");
                defaultStatusObj.put("statusbar_background_color", "#5D5D5D");
                defaultStatusObj.put("statusbar_text_color", "white");
                jsonObject.put("statusbar", defaultStatusObj);
            } catch (JSONException k) {
                k.printStackTrace();
            }
        }

        return true;
    }

    protected boolean parseTabMenu(JSONObject jsonObject, JSONObject defaultJsonObject, ResponseModels.SimpleResult output, boolean isDefaultJson) {
        JSONObject obj = null;
        try {
            obj = isDefaultJson ? defaultJsonObject.getJSONObject("tab_menu") : jsonObject.getJSONObject("tab_menu");
            String type = obj.getString("type");
            String backgroundColor = obj.getString("background_color");
            // Display defaults to true and auto-hide to false. Both go into output as the strings
            // "true" and "false".
            boolean display = obj.optBoolean("is_display", true);
            boolean autohide = obj.optBoolean("is_autohide", false);

            if (AppHelper.getInstance().isNullOrEmpty(type) || AppHelper.getInstance().isNullOrEmpty(backgroundColor)) {
                throw new JSONException("Json Exception");
            }
            output.put("type", type);
            output.put("background_color", backgroundColor);
            output.put("is_display", String.valueOf(display));
            output.put("is_autohide", String.valueOf(autohide));

            // Any type other than the exact "style" needs a "menus" array, e.g. "Style" is read as
            // a menu type. The value is read back from output, where it was just put.
            if (!output.get("type").equals("style")) {
                JSONArray array = obj.getJSONArray("menus");
                ArrayList<TabItem> tabMenus = new ArrayList<>();
                // Each menu entry needs nine fields, including an int "sort_order", and any
                // missing one sends the whole section to the retry. An empty array gives an empty
                // tab list.
                for (int i = 0; i < array.length(); i++) {
                    JSONObject menuObj = array.getJSONObject(i);
                    String linkCode = menuObj.getString("link_code");
                    int sortOrder = menuObj.getInt("sort_order");
                    boolean isDisplay = menuObj.getBoolean("is_display");
                    String title = menuObj.getString("title");
                    String image = menuObj.getString("image");
                    String link = menuObj.getString("link");
                    String selectTitle = menuObj.getString("selected_title");
                    String selectImage = menuObj.getString("selected_image");
                    String selectLink = menuObj.getString("selected_link");
                    String tabMenuType = menuObj.optString("tabmenu_type", "redirect");
                    String javascript = menuObj.optString("javascript", "");
                    TabItem item = new TabItem(linkCode, sortOrder, isDisplay, title, image, link, selectTitle, selectImage, selectLink, tabMenuType, javascript);
                    tabMenus.add(item);
                }
                output.setTabMenus(tabMenus);
            } else {
                // Style tabs store only a style code, which defaults to "tap_menu01", and set no
                // tab list.
                String style = obj.optString("style_code", "tap_menu01");
                output.put("style_code", style);
            }
            jsonObject.put("tab_menu", obj);
        } catch (JSONException e) {
            AppHelper.getInstance().logToCrashlytics(String.valueOf(obj));
            if (!isDefaultJson && defaultJsonObject != null) {
                parseTabMenu(jsonObject, defaultJsonObject, output, true);
                return false;
            }
            // The fallback gives a displayed, non-hiding style tab using "tap_menu01". No
            // "background_color" is put into output on this path.
            output.put("is_display", "true");
            output.put("is_autohide", "false");
            output.put("type", "style");
            output.put("style_code", "tap_menu01");
            try {
                JSONObject defaultTabObj = new JSONObject();
                defaultTabObj.put("type", "style");
                defaultTabObj.put("style_code", "tap_menu01");
                jsonObject.put("tab_menu", defaultTabObj);
            } catch (JSONException k) {
                k.printStackTrace();
            }
        }

        return true;
    }

    /**
     * Picks the splash image key by density, ignoring case: "xxxhdpi" and "xxhdpi" use their own
     * keys, and any other bucket, e.g. "hdpi", uses "xhdpi". A missing key returns null.
     */
    public String getSplashImageUrl(String density, JSONObject jsonObject) {
        if (density.equalsIgnoreCase("xxxhdpi")) {
            return jsonObject.optString("xxxhdpi", null);
        }
        if (density.equalsIgnoreCase("xxhdpi")) {
            return jsonObject.optString("xxhdpi", null);
        }

        return jsonObject.optString("xhdpi", null);
    }

}
