/*
 * Holds one push message as ten strings and makes it Parcelable, so it can travel in a Bundle or
 * Intent. Parcelling is positional: writeToParcel writes the fields in one fixed order, and the
 * Parcel constructor reads them back in that same order. CREATOR is the entry point Android uses
 * to rebuild the object on the other side.
 */
package push;

import android.os.Parcel;
import android.os.Parcelable;

/** One push message as the messaging service reads it from the data map (the lock screen shows it). */
public class PushMessage implements Parcelable {
    private String shopNo;
    private String title;
    private String body;
    private String badge;
    private String linkType;
    private String sendType;
    private String benefitType;
    private String externalUrl;
    private String internalUrl;
    private String imageUrl;

    public PushMessage() {
    }

    /**
     * Each read must match writeToParcel line for line. Swapping two reads, or adding a field to
     * only one side, shifts every later value. For example, reading body before title puts the
     * title text into body.
     */
    protected PushMessage(Parcel in) {
        shopNo = in.readString();
        title = in.readString();
        body = in.readString();
        badge = in.readString();
        linkType = in.readString();
        sendType = in.readString();
        benefitType = in.readString();
        externalUrl = in.readString();
        internalUrl = in.readString();
        imageUrl = in.readString();
    }

    /**
     * writeString accepts null, so fields never set come back as null after the round trip.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(shopNo);
        dest.writeString(title);
        dest.writeString(body);
        dest.writeString(badge);
        dest.writeString(linkType);
        dest.writeString(sendType);
        dest.writeString(benefitType);
        dest.writeString(externalUrl);
        dest.writeString(internalUrl);
        dest.writeString(imageUrl);
    }

    @Override
    public int describeContents() {
        // 0 because no field holds a file descriptor.
        return 0;
    }

    /**
     * Android looks up this public static field by the name CREATOR to unparcel instances, so it
     * must keep that name and modifier set.
     */
    public static final Creator<PushMessage> CREATOR = new Creator<PushMessage>() {
        @Override
        public PushMessage createFromParcel(Parcel in) {
            return new PushMessage(in);
        }

        @Override
        public PushMessage[] newArray(int size) {
            return new PushMessage[size];
        }
    };

    /**
     * The accessors neither check nor convert, so shopNo and badge stay strings exactly as they
     * were set.
     */
    public String getShopNo() { return shopNo; }
    public void setShopNo(String shopNo) { this.shopNo = shopNo; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getBody() { return body; }
    public void setBody(String body) { this.body = body; }
    public String getBadge() { return badge; }
    public void setBadge(String badge) { this.badge = badge; }
    public String getLinkType() { return linkType; }
    public void setLinkType(String linkType) { this.linkType = linkType; }
    public String getSendType() { return sendType; }
    public void setSendType(String sendType) { this.sendType = sendType; }
    public String getBenefitType() { return benefitType; }
    public void setBenefitType(String benefitType) { this.benefitType = benefitType; }
    public String getExternalUrl() { return externalUrl; }
    public void setExternalUrl(String externalUrl) { this.externalUrl = externalUrl; }
    public String getInternalUrl() { return internalUrl; }
    public void setInternalUrl(String internalUrl) { this.internalUrl = internalUrl; }
    public String getImageUrl() { return imageUrl; }
    public void setImageUrl(String imageUrl) { this.imageUrl = imageUrl; }
}
