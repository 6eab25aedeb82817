/*
 * Immutable holder of one coupon's code, name, benefit text, validity text and link. Every field
 * is set once in the constructor and is only read through getters.
 */
package entity;

/**
 * A coupon of the member's coupon box.
 */
public class Coupon {
    /**
     * The values are kept exactly as given, with no null checks or format parsing.
     */
    private final String couponCode;
    private final String name;
    private final String subtitle;
    private final String expiry;
    private final String url;

    public Coupon(String couponCode, String name, String subtitle, String expiry, String url) {
        this.couponCode = couponCode;
        this.name = name;
        this.subtitle = subtitle;
        this.expiry = expiry;
        this.url = url;
    }

    public String getCouponCode() { return couponCode; }
    public String getName() { return name; }
    /** The benefit, e.g. "10%". */
    public String getSubtitle() { return subtitle; }
    /** The validity period. */
    public String getExpiry() { return expiry; }
    public String getUrl() { return url; }
}
