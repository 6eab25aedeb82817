/*
 * Groups the result types that the parsing code fills. SimpleResult is a String map that also
 * carries typed bootstrap parts, and LoginResult, SettingsResult and CouponBoxResult each extend
 * it with one list. Plain values go through the inherited map methods, while typed parts need
 * their setters, so the two stores are separate and map operations don't touch the typed fields.
 * LinkMenuItem and SnsLoginItem are fixed value holders filled only by their constructors.
 */
package app.response;

import app.homepage.model.Homepage;
import shop.LanguageItem;
import app.popup.PopupInfo;
import app.tabmenu.theme.TabItem;
import entity.Coupon;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

import ui.style.StyleConfig;

/**
 * The parsed answers of the shop server: each result is a map of the plain values a parser put,
 * plus the typed parts it set.
 */
public final class ResponseModels {

    /** Bootstrap (app info) result; AppSettings.applyAppInfo reads it. */
    public static class SimpleResult extends HashMap<String, String> {
        private PopupInfo popup;
        /**
         * tabMenus starts as an empty list, so getBottomMenuItems returns an empty list rather
         * than null until set; every other typed part here starts null.
         */
        private ArrayList<TabItem> tabMenus = new ArrayList<>();
        private Set<String> mileage;
        private ArrayList<LanguageItem> multiShop;
        private StyleConfig styleConfig;
        private Homepage homepage;

        public void setPopup(PopupInfo popup) { this.popup = popup; }
        /**
         * Returns the popup stored by setPopup.
         */
        public PopupInfo getBenefitInfo() { return popup; }
        public void setTabMenus(ArrayList<TabItem> tabMenus) { this.tabMenus = tabMenus; }
        /**
         * The list is returned as stored, not copied, so a caller that changes it changes this
         * result.
         */
        public ArrayList<TabItem> getBottomMenuItems() { return tabMenus; }
        public void setMileage(Set<String> mileage) { this.mileage = mileage; }
        public Set<String> getBenefitMileage() { return mileage; }
        public void setMultiShop(ArrayList<LanguageItem> multiShop) { this.multiShop = multiShop; }
        public ArrayList<LanguageItem> getMultishopList() { return multiShop; }
        public void setAppSettingsTheme(StyleConfig styleConfig) { this.styleConfig = styleConfig; }
        public StyleConfig getStyleConfig() { return styleConfig; }
        public void store(Homepage homepage) { this.homepage = homepage; }
        public Homepage getHomepage() { return homepage; }
    }

    public static class LoginResult extends SimpleResult {
        /**
         * Null until setActionEvents runs, even for a successful login.
         */
        private ArrayList<ActionEvent> actionEvents;

        public void setActionEvents(ArrayList<ActionEvent> actionEvents) { this.actionEvents = actionEvents; }
        public ArrayList<ActionEvent> getActionEvents() { return actionEvents; }

        /** A message (and page) the server asks to show after login. */
        public class ActionEvent implements Serializable {
            /**
             * ActionEvent is a non-static inner class, so each one keeps a reference to the
             * LoginResult that created it and must be built through one. Java serialization of an
             * event therefore also writes that LoginResult.
             */
            private final String title;
            private final String landingUrl;

            public ActionEvent(String title, String landingUrl) {
                this.title = title;
                this.landingUrl = landingUrl;
            }

            public String getTitle() { return title; }
            public String getLandingUrl() { return landingUrl; }
        }
    }

    public static class SettingsResult extends SimpleResult {
        private ArrayList<LinkMenuItem> linkMenuItems;

        public void setLinkMenuItems(ArrayList<LinkMenuItem> linkMenuItems) { this.linkMenuItems = linkMenuItems; }
        /**
         * Returns the list stored by setLinkMenuItems, or null if none was set.
         */
        public ArrayList<LinkMenuItem> getLinkList() { return linkMenuItems; }
    }

    /**
     * Static nested, so it can be built without any result instance.
     */
    public static class LinkMenuItem {
        private final String title;
        private final String url;

        public LinkMenuItem(String title, String url) {
            this.title = title;
            this.url = url;
        }

        public String getTitle() { return title; }
        public String getUrl() { return url; }
    }

    public static class CouponBoxResult extends SimpleResult {
        private ArrayList<Coupon> coupons;

        public void setCoupons(ArrayList<Coupon> coupons) { this.coupons = coupons; }
        public ArrayList<Coupon> getCoupons() { return coupons; }

        @Override
        public void clear() {
            // clear empties the map entries and drops the coupons; the typed parts inherited from
            // SimpleResult stay as they were.
            super.clear();
            coupons = null;
        }
    }

    /**
     * All six fields are final Strings set only by the constructor, so the argument order alone
     * decides which value lands in which field.
     */
    public static class SnsLoginItem {
        private final String id;
        private final String type;
        private final String label;
        private final String textColor;
        private final String imageUrl;
        private final String returnUrl;

        public SnsLoginItem(String id, String type, String label, String textColor, String imageUrl, String returnUrl) {
            this.id = id;
            this.type = type;
            this.label = label;
            this.textColor = textColor;
            this.imageUrl = imageUrl;
            this.returnUrl = returnUrl;
        }

        public String getId() { return id; }
        public String getType() { return type; }
        public String getLabel() { return label; }
        public String getTextColor() { return textColor; }
        public String getImageUrl() { return imageUrl; }
        public String getReturnUrl() { return returnUrl; }
    }
}
