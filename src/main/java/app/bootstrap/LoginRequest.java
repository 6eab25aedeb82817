/*
 * Checks session keys and turns a login response string into a LoginResult or an error for the
 * caller's callback. parseLoginResponse treats a fixed set of rtn_code values as success, and
 * copies a fixed list of fields plus optional action events into the result. Any other code is
 * reported with the server message, with that code appended. Session checks test only length: a
 * key must be non-null and longer than 10 characters.
 */
package app.bootstrap;

import android.util.Log;

import app.api.ShopApi;
import app.response.ResponseModels;

import com.garnotra.ec.application.Cafe24SharedManager;
import com.garnotra.ec.common.CommonErrorCode;

import java.net.HttpURLConnection;
import java.util.ArrayList;

import res.StringRes;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * LoginRequest
 * 서버 API 요청메소드
 */
public class LoginRequest extends ApiRequest {

    /**
     * Calls exactly one of cb's two methods and always returns true, so the return value says
     * nothing about the outcome; cb must not be null. The error carries HTTP 401 as its code and
     * sets no title or description.
     */
    public boolean validateSession(String sessionKey, ShopApi.ResultCallback cb) {
        boolean success = (sessionKey != null && sessionKey.length() > 10);

        if (success) {
            cb.onSuccess(sessionKey);
        }
        else {
            CommonErrorCode e = new CommonErrorCode();
            e.setErrorCode(HttpURLConnection.HTTP_UNAUTHORIZED);
            cb.onError(e);
        }

        return true;
    }

    public boolean parseLoginResponse(String respString, final ShopApi.ApiCallback cb) {
        // Strings of 10 characters or fewer are rejected before parsing, the same length rule the
        // session checks use.
        if(respString != null && respString.length() > 10) {
            try {
                JSONObject respJsonObj = new JSONObject(respString);
                Log.d("Login : ", respJsonObj.optString("rtn_code"));
                // rtn_code is compared as text, so 1100 through 1105 count as success whether they
                // are sent as numbers or strings. A missing code gives an empty string and takes
                // the error branch.
                if (respJsonObj.optString("rtn_code").equals(String.valueOf(1100)) || respJsonObj.optString("rtn_code").equals(String.valueOf(1101)) ||
                        respJsonObj.optString("rtn_code").equals(String.valueOf(1102)) || respJsonObj.optString("rtn_code").equals(String.valueOf(1103)) ||
                        respJsonObj.optString("rtn_code").equals(String.valueOf(1105)) || respJsonObj.optString("rtn_code").equals(String.valueOf(1104))) {

                    ResponseModels.LoginResult result = new ResponseModels.LoginResult();
                    // With a null cb, the success branch builds nothing and still returns true.
                    if(cb != null) {
                        // optString stores an empty string for each absent field rather than
                        // failing.
                        result.put("rtn_code", respJsonObj.optString("rtn_code"));
                        result.put("rtn_msg", respJsonObj.optString("rtn_msg"));
                        result.put("rtn_url", respJsonObj.optString("rtn_url"));
                        result.put("type", respJsonObj.optString("type"));
                        result.put("PHPSESSID", respJsonObj.optString("PHPSESSID"));
                        result.put("PHPSESSVERIFY", respJsonObj.optString("PHPSESSVERIFY"));
                        result.put("cafe_user_name", respJsonObj.optString("cafe_user_name"));
                        result.put("is_sde", respJsonObj.optString("is_sde"));
                        result.put("is_cache", respJsonObj.optString("is_cache"));
                        result.put("group_no", respJsonObj.optString("group_no"));
                        result.put("provider", respJsonObj.optString("provider"));
                        result.put("benefit_mileage", respJsonObj.optString("benefit_mileage"));

                        try {
                            // A missing or non-array action_event throws and is ignored, so the
                            // result gets no action events; an empty array likewise sets none.
                            JSONArray action_events = respJsonObj.getJSONArray("action_event");
                            if(action_events != null && action_events.length() > 0) {
                                ArrayList<ResponseModels.LoginResult.ActionEvent> actionEvents = new ArrayList<>();
                                for(int i=0; i<action_events.length(); i++) {
                                    JSONObject obj = (JSONObject) action_events.get(i);
                                    String actEvtMsg = obj.optString("rtn_msg");
                                    String actEvtUrl = obj.optString("rtn_url");
                                    // ActionEvent is an inner class of LoginResult, so each
                                    // instance is created through the result object.
                                    actionEvents.add(result.new ActionEvent(actEvtMsg, actEvtUrl));
                                }
                                result.setActionEvents(actionEvents);
                            }
                        } catch(JSONException e) {}
                        cb.onSuccess(result, null);
                    }
                } else {
                    // getString, unlike optString above, throws if rtn_code or rtn_msg is missing,
                    // and that ends in the generic 10000 error below. Example: code 2001 with
                    // message M gives title "2001" and description "M[label:2001]", sent with 200
                    // as the code.
                    String errorTitle = respJsonObj.getString("rtn_code");
                    sendErrorWithCode(200, errorTitle, respJsonObj.getString("rtn_msg")
                            + "[" + Cafe24SharedManager.getInstance().getString(StringRes.error_code_label) + ":" + errorTitle + "]", cb);
                    return false;
                }
            } catch (JSONException e) {
                // Text that is not JSON reports the generic error but still returns true, unlike
                // the length check below.
                sendError(10000, Cafe24SharedManager.getInstance().getString(StringRes.response_error_message), cb);
            }
        } else {
            sendError(10000, Cafe24SharedManager.getInstance().getString(StringRes.response_error_message), cb);
            return false;
        }

        return true;
    }

    /**
     *
     * 세션키 유효성 검증
     * @param sessionKey 회원 세션 키
     * @param cb 검증된 세션키 리턴
     * @return true
     */
    public boolean validateSessionKey(String sessionKey, ShopApi.ResultCallback cb) {
        // Same check and same callback outcome as validateSession.
        boolean success = (sessionKey != null && sessionKey.length() > 10);

        if (success) {
            cb.onSuccess(sessionKey);
        }
        else {
            CommonErrorCode e = new CommonErrorCode();
            e.setErrorCode(HttpURLConnection.HTTP_UNAUTHORIZED);
            cb.onError(e);
        }

        return true;
    }
}
