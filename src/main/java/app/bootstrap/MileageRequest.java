/*
 * Checks a mileage response body. On code "0000", it stores the benefit_mileage value in settings
 * for a logged-in user and then reports success with an empty SimpleResult. Other codes go to the
 * callback as numeric errors.
 */
package app.bootstrap;

import app.api.ShopApi;
import app.helper.AppHelper;
import app.response.ResponseModels;

import com.garnotra.ec.application.Cafe24SharedManager;

import res.StringRes;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * MileageRequest
 * 서버 API 요청메소드
 */
public class MileageRequest extends ApiRequest {
    public boolean parseMileageResponse(String body, final ShopApi.ApiCallback cb) {
        if(!AppHelper.getInstance().hasResponseField(body)) {
            sendError(10000, Cafe24SharedManager.getInstance().getString(StringRes.response_error_message), cb);
            return false;
        }

        try {
            JSONObject response = new JSONObject(body).getJSONObject("response");

            ResponseModels.SimpleResult result = new ResponseModels.SimpleResult();
            // get returns the stored object, so this matches only when code is the string "0000";
            // a numeric 0 takes the error branch.
            if (response.get("code").equals("0000")) {
                if(cb != null) {
                    //혜택 정보 저장
                        if (settings.isLoginSucceeded()) {
                            try {
                                // A missing result or benefit_mileage is ignored, and success is
                                // still reported without storing flags.
                                String benefitMileage = response.getJSONObject("result").getString("benefit_mileage");
                                if (benefitMileage != null && benefitMileage.length() > 0) {
                                    settings.markBenefitFlags(benefitMileage);
                                }
                            } catch (JSONException e) {}
                        }
                    cb.onSuccess(result, null);
                }
            } else {
                try {
                    // A non-numeric code such as "E01" gives 9999. A missing message throws
                    // JSONException, which the outer catch reports as 10000.
                    sendError(Integer.parseInt(response.getString("code")), response.getString("message"), cb);
                }catch (NumberFormatException e) {
                    sendError(9999, Cafe24SharedManager.getInstance().getString(StringRes.request_error_message), cb);
                }
            }
        } catch(JSONException e) {
            sendError(10000, Cafe24SharedManager.getInstance().getString(StringRes.request_error_message), cb);
        }
        return true;
    }
}
