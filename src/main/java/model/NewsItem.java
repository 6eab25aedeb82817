package model;

/**
 * A push message or mall news entry of the push box.
 */
public class NewsItem {
    private int shopNumber;
    private String loginId;
    private String type;
    private String message;
    private boolean silent;
    private long timestamp;
    private String pushNo;
    private String memberGroup;

    public NewsItem() {
    }

    public NewsItem(int shopNumber, String loginId, String type, String message, boolean silent, long timestamp,
                    String pushNo, String memberGroup) {
        this.shopNumber = shopNumber;
        this.loginId = loginId;
        this.type = type;
        this.message = message;
        this.silent = silent;
        this.timestamp = timestamp;
        this.pushNo = pushNo;
        this.memberGroup = memberGroup;
    }

    public void setPushNo(String pushNo) { this.pushNo = pushNo; }
    public String getPushId() { return pushNo; }
    public void setShopNumber(int shopNumber) { this.shopNumber = shopNumber; }
    public int getShopNumber() { return shopNumber; }
    public String getLoginId() { return loginId; }
    public void setTimestamp(long timestamp) { this.timestamp = timestamp; }
    public long getDate() { return timestamp; }
    public void setMemberGroup(String memberGroup) { this.memberGroup = memberGroup; }
    public String getMemberGroup() { return memberGroup; }
    /** "mall_news" or the push send type. */
    public void setType(String type) { this.type = type; }
    public String getType() { return type; }
    /** The message contents as the server sent them. */
    public void setMessage(String message) { this.message = message; }
    public void setSilent(boolean silent) { this.silent = silent; }
    public boolean isSilent() { return silent; }
}
