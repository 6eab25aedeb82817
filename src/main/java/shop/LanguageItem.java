/*
 * Holds one shop's bootstrap fields, filled through setters. Several getters return the same field
 * under two names, so callers using either name read one value. For example, getShopNo and
 * getShopNumber both return shopNo. Likewise, getCountryCode and getCountry both return flagCode.
 */
package shop;

/**
 * One shop of a multi-language mall (bootstrap "multi_shop"): its language, country and domain.
 */
public class LanguageItem {
    private String shopNo;
    private boolean isDefault;
    private String shopName;
    private String languageCode;
    private String languageName;
    private String currencyCode;
    private String flagCode;
    private String baseDomain;
    private String primaryDomain;
    private String timezoneName;
    private boolean useRedirectHttps;

    public void setShopNo(String shopNo) { this.shopNo = shopNo; }
    public String getShopNo() { return shopNo; }
    /**
     * Same value as getShopNo.
     */
    public String getShopNumber() { return shopNo; }
    public void setDefault(boolean isDefault) { this.isDefault = isDefault; }
    /** The mall's main shop. */
    public boolean isMain() { return isDefault; }
    public void setShopName(String shopName) { this.shopName = shopName; }
    public String getShopName() { return shopName; }
    public void setLanguageCode(String languageCode) { this.languageCode = languageCode; }
    public String getLanguageCode() { return languageCode; }
    /**
     * Same value as getLanguageCode.
     */
    public String getLanguage() { return languageCode; }
    public void setLanguageName(String languageName) { this.languageName = languageName; }
    public void setCurrencyCode(String currencyCode) { this.currencyCode = currencyCode; }
    /**
     * Reads currencyCode, the only accessor for it.
     */
    public String getCurrency() { return currencyCode; }
    /** The country code, e.g. "KR". */
    public void setFlagCode(String flagCode) { this.flagCode = flagCode; }
    public String getCountryCode() { return flagCode; }
    /**
     * Same value as getCountryCode.
     */
    public String getCountry() { return flagCode; }
    public void setBaseDomain(String baseDomain) { this.baseDomain = baseDomain; }
    public void setPrimaryDomain(String primaryDomain) { this.primaryDomain = primaryDomain; }
    /**
     * Returns primaryDomain. baseDomain is stored separately and is not what this returns.
     */
    public String getDomain() { return primaryDomain; }
    public void setTimezoneName(String timezoneName) { this.timezoneName = timezoneName; }
    public void setUseRedirectHttps(boolean useRedirectHttps) { this.useRedirectHttps = useRedirectHttps; }
    /**
     * Returns the useRedirectHttps flag under this name.
     */
    public boolean isShopProtocol() { return useRedirectHttps; }
    /** Every shop the server lists can be entered. */
    public boolean isAvailable() { return true; }
}
