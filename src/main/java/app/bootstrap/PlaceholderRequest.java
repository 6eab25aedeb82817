/*
 * Reports success with an empty SimpleResult and no wrapped data when a callback is given.
 */
package app.bootstrap;

import app.api.ShopApi;
import app.response.ResponseModels;

import org.json.JSONObject;

/**
 *
 * PlaceholderRequest
 * 서버 API 요청메소드
 */
public class PlaceholderRequest extends ApiRequest {
    private static final String TAG = SettingsRequest.class.getSimpleName();

    public void returnEmptyResult(JSONObject alt, ShopApi.ApiCallback cb) {
        ResponseModels.SimpleResult result = new ResponseModels.SimpleResult();
        if(cb != null) {
            cb.onSuccess(result, null);
        }
    }
}
