package model;

import org.json.JSONObject;

import java.net.URLDecoder;
import java.util.Collections;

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
    /** Device-kept pushes are saved without a number: theirs is the push_no of their data. */
    public String getPushId() { return pushNo == null || pushNo.isEmpty() ? getDetail().getMessageId() : pushNo; }
    public String getMessageNo() { return getPushId(); }
    public void setShopNumber(int shopNumber) { this.shopNumber = shopNumber; }
    public int getShopNumber() { return shopNumber; }
    public String getLoginId() { return loginId; }
    public void setTimestamp(long timestamp) { this.timestamp = timestamp; }
    public long getDate() { return timestamp; }
    /** AppHelper.formatDate's hourFlag: false shows the time of day with the date. */
    public boolean getHourFlag() { return false; }
    public void setMemberGroup(String memberGroup) { this.memberGroup = memberGroup; }
    public String getMemberGroup() { return memberGroup; }
    /** "mall_news" or the push send type. */
    public void setType(String type) { this.type = type; }
    public String getType() { return type; }
    /** The message contents as the server sent them. */
    public void setMessage(String message) { this.message = message; }
    public String getContents() { return message; }
    public Message getMessage() { return new Message(); }
    public Message getDetail() { return getMessage(); }
    public void setSilent(boolean silent) { this.silent = silent; }
    public boolean isSilent() { return silent; }

    /**
     * The parts of the contents: the push's data map as JSON (as the push service saves it, links
     * and image URL-encoded), or a plain text that is the body.
     */
    public class Message {
        private final JSONObject data;

        private Message() {
            JSONObject json;
            try {
                json = new JSONObject(message);
            } catch (Exception e) {
                json = new JSONObject(Collections.singletonMap("body", message));
            }
            data = json;
        }

        public String getTitle() { return data.optString("title", null); }
        public String getBody() { return data.optString("body", null); }
        public String getSummary() { return data.optString("summary", getBody()); }
        public String getImageUrl() { return decoded("pushimageurl"); }
        public String getLinkType() { return data.optString("pushlinktype", ""); }
        /** The links are "" where the message has none. */
        public String getExternalUrl() { return link("external"); }
        public String getLinkUrl() { return link("internal"); }
        public boolean hasLink() { return !getLink().isEmpty(); }
        public String getBenefitType() { return data.optString("benefit_type", null); }
        /** yyyy-MM-dd, the last day the reward can be claimed. */
        public String getExpireDate() { return data.optString("expire_date", null); }
        public String getMessageType() { return data.optString("pushsendtype", type); }
        public String getMessageId() { return data.optString("push_no", pushNo); }
        /** "internal" for a link to the coupon box (as SettingPresenterImpl routes "://coupon"), else "external": a page. */
        public String getReturnType() { return getLink().contains("://coupon") ? "internal" : "external"; }

        private String getLink() { return getLinkType().equals("external") ? getExternalUrl() : getLinkUrl(); }

        private String link(String key) {
            String url = decoded(key);
            return url == null ? "" : url;
        }

        private String decoded(String key) {
            try {
                return data.has(key) ? URLDecoder.decode(data.getString(key), "utf-8") : null;
            } catch (Exception e) {
                return null;
            }
        }
    }
}
