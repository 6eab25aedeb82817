/*
 * Base for the request classes that turn server response strings into callback results. Subclasses
 * inherit a settings object, two helpers that report failures to an ApiCallback as a
 * CommonErrorCode, an array lookup that does not throw, and two wrappers that nest a parsed
 * JSONObject or JSONArray under fixed keys before it is handed to onSuccess.
 */
package app.bootstrap;

import app.api.ShopApi;
import component.AppComponent;
import app.settings.AppSettings;

import com.garnotra.ec.application.Cafe24SharedManager;
import com.garnotra.ec.common.CommonErrorCode;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * ApiRequest
 * 서버 API 요청메소드 base
 */
public abstract class ApiRequest {

    /**
     * Resolved when each instance is constructed; MileageRequest reads login state and stores
     * benefit flags through it.
     */
    protected AppSettings settings = AppComponent.from(Cafe24SharedManager.getInstance());

    /**
     * The numeric code doubles as the error title, e.g. code 10000 gives title "10000". With a
     * null cb the error is dropped without notice.
     */
    public void sendError(int code, String desc, ShopApi.ApiCallback cb) {
        if (cb != null) {
            CommonErrorCode error = new CommonErrorCode();
            error.setErrorCode(code);
            error.setErrorTitle(String.valueOf(code));
            error.setErrorDesc(desc);
            cb.onError(error);
        }
    }

    /**
     * Unlike sendError, the title is a separate string, so a response with HTTP code 200 can still
     * carry an application code as its title.
     */
    public void sendErrorWithCode(final int httpCode, final String responseCode, String desc, ShopApi.ApiCallback cb) {
        if (cb != null) {
            CommonErrorCode error = new CommonErrorCode();
            error.setErrorCode(httpCode);
            error.setErrorTitle(responseCode);
            error.setErrorDesc(desc);
            cb.onError(error);
        }
    }

    /**
     * Returns null for a null object, a missing key or a non-array value, so callers null-check
     * the result instead of catching.
     */
    protected JSONArray getArraySafely(JSONObject json, String tag) {
        if (json != null) {
            try {
                return json.getJSONArray(tag);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }


    protected JSONObject wrapData(Object obj) {

        if (obj != null) {
            JSONObject json = (obj instanceof JSONObject) ? (JSONObject)obj : null;
            // Any non-null value that is not a JSONObject is cast to JSONArray, so another type
            // throws here, outside the try. The result is {"data": obj}, and a null obj gives
            // null.
            JSONArray jsonArray = (obj instanceof JSONObject) ? null : (JSONArray)obj;

            try {
                JSONObject wrap = new JSONObject();
                if (json != null) {
                    wrap.put("data", json);
                }
                else {
                    wrap.put("data", jsonArray);

                }
                return wrap;

            }
            catch (Exception e) {
            }
        }

        return null;
    }

    /**
     *
     * wrapData에 response 를 추가함
     */
    protected JSONObject wrapResponse(Object obj) {

        if (obj != null) {
            JSONObject json = (obj instanceof JSONObject) ? (JSONObject)obj : null;
            JSONArray jsonArray = (obj instanceof JSONObject) ? null : (JSONArray)obj;

            try {
                // Produces {"meta":{"code":200},"response":{"code":200,"result":obj}}, the same
                // response, code and result layout that NewsRequest reads from a news body.
                JSONObject meta = new JSONObject();
                meta.put("code", 200);

                JSONObject res = new JSONObject();
                res.put("code", 200);
                if (json != null) {
                    res.put("result", json);
                }
                else {
                    res.put("result", jsonArray);
                }

                JSONObject wrap = new JSONObject();
                wrap.put("meta", meta);
                wrap.put("response", res);

                return wrap;
            }
            catch (Exception e) {
            }
        }

        return null;
    }

}
