/*
 * Feeds each request parser a live JSON answer and, where the parser takes one, a cached or
 * fallback answer, then reads back what reached the callback. The tests pin which sections fall
 * back to the cache and which get fixed defaults. They also pin the error code that comes out when
 * data is missing, non-numeric or reported by the server. Reply records only the last success or
 * error, so the field that was not set stays null.
 */
package app.bootstrap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.garnotra.ec.common.CommonErrorCode;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import app.api.ShopApi;
import app.response.ResponseModels;

/** The parsers' fallbacks and error codes, fed the answers a broken or older server gives. */
@RunWith(RobolectricTestRunner.class)
public class ParserErrorPathsTest {

    static class Reply implements ShopApi.ApiCallback {
        Object result;
        CommonErrorCode error;

        @Override
        public void onSuccess(Object result, JSONObject json) {
            this.result = result;
        }

        @Override
        public void onError(CommonErrorCode error) {
            this.error = error;
        }
    }

    @Test
    public void bootstrapWithoutDataOrCacheIsAnError() {
        Reply r = new Reply();
        new BootstrapResponseHandler().processResponse("{\"error\":1}", "{}", r);
        // A live answer carrying an error, with an empty cache, yields error code 200.
        assertEquals(200, r.error.getErrorCode());
    }

    @Test
    public void bootstrapSectionsFallBackToCacheThenDefaults() {
        Reply r = new Reply();
        // The live data is an empty object, so the mall section comes from the cache, while every
        // other key asserted below gets a default.
        new BootstrapResponseHandler().processResponse("{\"data\":{}}", "{\"data\":{\"mall\":{\"mall_name\":\"Cached mall\"}}}", r);
        ResponseModels.SimpleResult result = (ResponseModels.SimpleResult) r.result;
        assertEquals("Cached mall", result.get("mall_name"));
        assertEquals("4", result.get("service_status"));
        assertEquals("3", result.get("timeout"));
        assertEquals("style", result.get("type"));
        assertEquals("F", result.get("installation"));
        assertNull(result.getBenefitInfo());
    }

    @Test
    public void bootstrapWithoutCacheYetUsesTheLiveData() {
        Reply r = new Reply();
        // An empty cache string is not an error when the live data has the section.
        new BootstrapResponseHandler().processResponse("{\"data\":{\"mall\":{\"mall_name\":\"Live mall\"}}}", "", r);
        assertEquals("Live mall", ((ResponseModels.SimpleResult) r.result).get("mall_name"));
    }

    @Test
    public void settingsSectionFromFallbackAndMissingData() {
        Reply r = new Reply();
        new SettingsRequest().loadSettings("{\"data\":{\"cs_center\":{\"is_used\":true,\"phone\":\"\"}}}",
                "{\"data\":{\"cs_center\":{\"is_used\":true,\"phone\":\"02-1\"}}}", r);
        ResponseModels.SettingsResult result = (ResponseModels.SettingsResult) r.result;
        assertEquals("02-1", result.get("cs_center"));
        assertEquals("F", result.get("coupon_is_used"));
        assertTrue(result.getLinkList().isEmpty());

        Reply none = new Reply();
        new SettingsRequest().loadSettings("{}", null, none);
        // An answer without data, with a null fallback, gives 10000.
        assertEquals(10000, none.error.getErrorCode());
    }

    @Test
    public void loginAnswersWithoutCodeOrTooShort() {
        Reply noMessage = new Reply();
        new LoginRequest().parseLoginResponse("{\"rtn_code\":\"1300\"}", noMessage);
        // A return code without a message and an empty answer both give 10000.
        assertEquals(10000, noMessage.error.getErrorCode());
        Reply shortAnswer = new Reply();
        new LoginRequest().parseLoginResponse("{}", shortAnswer);
        assertEquals(10000, shortAnswer.error.getErrorCode());
    }

    @Test
    public void mileageErrorCodes() {
        Reply numeric = new Reply();
        new MileageRequest().parseMileageResponse("{\"response\":{\"code\":\"1234\",\"message\":\"no\"}}", numeric);
        // A numeric code becomes the error code and the message becomes its description; a
        // non-numeric code gives 9999, and a missing response gives 10000.
        assertEquals(1234, numeric.error.getErrorCode());
        assertEquals("no", numeric.error.getErrorDesc());
        Reply text = new Reply();
        new MileageRequest().parseMileageResponse("{\"response\":{\"code\":\"E1\",\"message\":\"no\"}}", text);
        assertEquals(9999, text.error.getErrorCode());
        Reply missing = new Reply();
        new MileageRequest().parseMileageResponse("{}", missing);
        assertEquals(10000, missing.error.getErrorCode());
    }

    @Test
    public void newsServerErrorAndBadItem() {
        Reply down = new Reply();
        new NewsRequest().loadNews("{\"response\":{\"code\":\"500\",\"message\":\"down\"}}", null, down);
        // The code arrives as a string here and as a number in the next answer, and both forms are
        // read.
        assertEquals(500, down.error.getErrorCode());
        assertEquals("down", down.error.getErrorDesc());
        Reply bad = new Reply();
        new NewsRequest().loadNews("{\"response\":{\"code\":200,\"result\":[{\"push_no\":\"\",\"ins_timestamp\":\"2025-05-01 10:00:00\","
                + "\"member_group\":\"all\",\"message_contents\":\"x\"}]}}", null, bad);
        // An item with an empty push_no is left out, which gives an empty list rather than an
        // error.
        assertTrue(((ArrayList<?>) bad.result).isEmpty());
    }

    @Test
    public void couponBoxItemWithEmptyFieldUsesFallback() {
        String item = "{\"coupon_no\":\"1\",\"coupon_name\":\"c\",\"benefit_value\":\"5\",\"period\":\"p\",\"url\":\"%s\"}";
        Reply r = new Reply();
        new CouponBoxRequest().loadCouponBox(
                "{\"data\":{\"is_used\":true,\"coupon_box_items\":[" + String.format(item, "") + "]}}",
                "{\"data\":{\"is_used\":true,\"coupon_box_items\":[" + String.format(item, "/c/1") + "," + String.format(item, "/c/2") + "]}}", r);
        // The live list has one item with an empty url, and the count of two matches the fallback
        // list, not the live one.
        assertEquals(2, ((ResponseModels.CouponBoxResult) r.result).getCoupons().size());
    }
}
