/*
 * Parses the coupon box section of a response body into a CouponBoxResult, with a second fallback
 * body used when the first is missing, malformed or holds an invalid coupon. loadCouponBox picks
 * which string is the source. parseCouponBox reads the items from that source or, after a failure,
 * from the fallback's data object. fallbackToCache reruns loadCouponBox once on the fallback
 * alone. The used flag passed through all three marks the fallback as already being the source,
 * which stops any further retry.
 */
package app.bootstrap;

import app.api.ShopApi;
import app.helper.AppHelper;
import entity.Coupon;
import app.response.ResponseModels;

import com.garnotra.ec.application.Cafe24SharedManager;

import java.util.ArrayList;

import res.StringRes;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * CouponBoxRequest
 * 서버 API 요청메소드
 */
public class CouponBoxRequest extends ApiRequest {

    /**
     * Reads is_used and coupon_box_items from data, or from alternate when used is true. When
     * is_used is false, no coupons are set and data comes back unchanged. A missing field or an
     * empty coupon value throws. The catch then either retries once against alternate or writes
     * {"is_used": false} under data's result key.
     */
    private JSONObject parseCouponBox(JSONObject data, JSONObject alternate, ResponseModels.CouponBoxResult result, boolean used) {

        JSONObject responseJSONObject = data;
        JSONArray couponBoxItems = null;
        try {
            boolean couponBoxUsed = false;
            
            if(!used) {
                couponBoxUsed = data.getBoolean("is_used");
                if(couponBoxUsed) {
                    couponBoxItems = data.getJSONArray("coupon_box_items");
                }
            }else {
                couponBoxUsed = alternate.getBoolean("is_used");
                if(couponBoxUsed) {
                    couponBoxItems = alternate.getJSONArray("coupon_box_items");
                }
            }
            
            // The list is built in full before setCoupons, so a bad item at any index sets no
            // coupons from this pass.
            if (couponBoxUsed) {
                ArrayList<Coupon>couponArrayList = new ArrayList<Coupon>();
                for(int i=0; i < couponBoxItems.length(); i++) {
                    JSONObject obj = (JSONObject)couponBoxItems.get(i);
                    String coupon_no = obj.getString("coupon_no");
                    String coupon_name = obj.getString("coupon_name");
                    String benefit_value =  obj.getString("benefit_value");
                    String period = obj.getString("period");
                    String url = obj.getString("url");
                    
                    // 쿠폰 목록 필드 중 하나라도 비어있는 경우 에러처리
                    if(AppHelper.getInstance().isNullOrEmpty(coupon_no) || AppHelper.getInstance().isNullOrEmpty(coupon_name) || AppHelper.getInstance().isNullOrEmpty(benefit_value) || AppHelper.getInstance().isNullOrEmpty(period) || AppHelper.getInstance().isNullOrEmpty(url)) {
                        result.clear();
                        throw new JSONException("Json Exception");
                    }
                    
                    couponArrayList.add(new Coupon(coupon_no, coupon_name, benefit_value, period, url));
                }
                result.setCoupons(couponArrayList);
                // Writes the parsed items, which may come from alternate, into data, so the
                // wrapped data given to onSuccess matches the coupons in result.
                responseJSONObject = data.put("coupon_box_items", couponBoxItems);
            }
        }catch(JSONException e) {
            // Only a failure on the primary source retries. A failure while already reading
            // alternate takes the else branch. The retry's return value is dropped, because it
            // acts only through result and through its in-place writes to data.
            if(!used && alternate != null) {
                result.clear();
                parseCouponBox(data, alternate, result, true);
                // Makes the logging check below run. couponBoxItems still holds whatever this call
                // read from data before the failure.
                used = true;
            }else {
                try {
                    JSONObject obj = new JSONObject();
                    obj.put("is_used", false);
                    data.put("result", obj);
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            }
        }
        
        // 대체 데이터로 파싱한 경우 결과를 로그에 남김
        if(used && couponBoxItems != null && couponBoxItems.length() > 0) {
            AppHelper.getInstance().logToCrashlytics(responseJSONObject.toString());
        }
        
        return responseJSONObject;
    }

    /**
     * body is the primary response and fallbackBody is the fallback. Returns false only when neither
     * has a data field. Other failures are reported through cb, and the method still returns true.
     */
    public boolean loadCouponBox(String body, String fallbackBody, ShopApi.ApiCallback cb) {
        // Example: body lacks data and fallbackBody has it, so body becomes fallbackBody and used
        // is true. parseCouponBox then reads alternate, which is parsed from that same string.
        boolean used = false;
        if(!AppHelper.getInstance().hasDataField(body)) {
            if(AppHelper.getInstance().hasDataField(fallbackBody)) {
                body = fallbackBody;
                used = true;
            } else {
                sendError(10000, Cafe24SharedManager.getInstance().getString(StringRes.response_error_message), cb);
                return false;
            }
        }

        JSONObject data = null;
        JSONObject alternate = null;

        try {
            data = new JSONObject(body).getJSONObject("data");

            try {
                // A fallback that is null or lacks data leaves alternate null, which turns off the
                // retry inside parseCouponBox.
                alternate = new JSONObject(fallbackBody).getJSONObject("data");
            } catch(Exception e) {
                alternate = null;
            }

            if(cb != null) {
                ResponseModels.CouponBoxResult result = new ResponseModels.CouponBoxResult();
                parseCouponBox(data, alternate, result, used);
                // parseCouponBox may have changed data in place, so the wrapped object reflects
                // the parsed items or the is_used false marker.
                cb.onSuccess(result, wrapData(data));
            }
        } catch (Exception e) {
            // Reached when the body's data cannot be read or cb throws. With used false, the whole
            // load reruns on the fallback body.
            fallbackToCache(fallbackBody, used, cb, null);
        }

        return true;
    }

    /**
     * Returns false in both branches, even when the retry succeeds. The outcome reaches the caller
     * only through cb.
     */
    public boolean fallbackToCache(String fallbackBody, boolean fallbackUsed, ShopApi.ApiCallback cb, JSONObject alternate) {
        // When fallbackUsed is true the fallback is already the source, so this reports an error
        // instead of retrying. That keeps the retry chain to one step.
        if(!fallbackUsed && AppHelper.getInstance().hasDataField(fallbackBody)) {
            loadCouponBox(null, fallbackBody, cb);
        } else {
            sendError(10000, Cafe24SharedManager.getInstance().getString(StringRes.response_error_message), cb);
        }
        return false;
    }

}
