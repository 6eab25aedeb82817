/*
 * A mutable holder that a parser fills through setters. Some getters read fields under other
 * names: getPopupNo returns popupId, getHidePeriod returns closeOptionType, and getDisplayMode
 * returns displayCycleType. Any caller has to pair these names correctly.
 */
package app.popup;

/**
 * The start popup of the bootstrap: an IMAGE popup (image, link, close option) or a text notice.
 */
public class PopupInfo {
    /**
     * Every String field is null until its setter runs; no defaults are applied.
     */
    private String popupId;
    /**
     * shopNo, popupStatus, beginDatetime and endDatetime have setters only, so nothing in this
     * class reads them back.
     */
    private String shopNo;
    private String popupType;
    private String popupStatus;
    private String beginDatetime;
    private String endDatetime;
    private String popupImage;
    private boolean useLink;
    private String linkType;
    private String linkUrl;
    private String closeOptionType;
    private String popupTitle;
    private String noticeContent;
    private String displayCycleType;

    public void setPopupId(String popupId) { this.popupId = popupId; }
    public String getPopupNo() { return popupId; }
    public void setShopNo(String shopNo) { this.shopNo = shopNo; }
    public void setPopupType(String popupType) { this.popupType = popupType; }
    public String getPopupType() { return popupType; }
    public void setPopupStatus(String popupStatus) { this.popupStatus = popupStatus; }
    public void setBeginDatetime(String beginDatetime) { this.beginDatetime = beginDatetime; }
    public void setEndDatetime(String endDatetime) { this.endDatetime = endDatetime; }
    public void setPopupImage(String popupImage) { this.popupImage = popupImage; }
    public String getPopupImage() { return popupImage; }
    /**
     * useLink is a primitive, so a popup whose parser never set it reads false from isUseLink.
     */
    public void setUseLink(boolean useLink) { this.useLink = useLink; }
    public boolean isUseLink() { return useLink; }
    public void setLinkType(String linkType) { this.linkType = linkType; }
    public String getLinkType() { return linkType; }
    public void setLinkUrl(String linkUrl) { this.linkUrl = linkUrl; }
    public String getLinkUrl() { return linkUrl; }
    /** "DAY": hidden for the day; otherwise hidden for good once closed. */
    public void setCloseOptionType(String closeOptionType) { this.closeOptionType = closeOptionType; }
    public String getHidePeriod() { return closeOptionType; }
    public void setPopupTitle(String popupTitle) { this.popupTitle = popupTitle; }
    public String getPopupTitle() { return popupTitle; }
    public void setNoticeContent(String noticeContent) { this.noticeContent = noticeContent; }
    public String getNoticeContent() { return noticeContent; }
    /** "ALWAYS" or once per popup. */
    public void setDisplayCycleType(String displayCycleType) { this.displayCycleType = displayCycleType; }
    public String getDisplayMode() { return displayCycleType; }
}
