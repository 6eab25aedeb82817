/*
 * Builds a SettingsResult from the data object of a settings response, covering four sections:
 * coupon box, link menu, customer service center and login settings. loadSettings picks the
 * primary or fallback body, then runs the section parsers one after another on the same data
 * object. Each parser reads its section from data, or from the fallback's data after its own
 * failure, copies values into result and writes the section back into data. A section that fails
 * in both sources gets a disabled default written into data. handleFailure reruns loadSettings
 * once on the fallback when the primary data cannot be read.
 */
package app.bootstrap;

import app.api.ShopApi;
import app.helper.AppHelper;
import app.response.ResponseModels;

import com.garnotra.ec.application.Cafe24SharedManager;

import java.util.ArrayList;

import res.StringRes;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * SettingsRequest
 * 서버 API 요청메소드
 */
public class SettingsRequest extends ApiRequest {

    /**
     * Stores "T" or "F" under coupon_is_used, and a missing is_used counts as false. After a
     * failure with alternate present, the retry's return value is dropped, because it writes into
     * the same data and result.
     */
    private JSONObject parseCouponBoxSettings(JSONObject data, JSONObject alternate, ResponseModels.SettingsResult result, boolean used) {

        JSONObject couponBox = null;
        try {
            couponBox = (!used ? data.getJSONObject("coupon_box") : alternate.getJSONObject("coupon_box"));

            boolean couponUsed = couponBox.optBoolean("is_used", false);
            result.put("coupon_is_used", couponUsed ? "T" : "F");

            // put returns the same object, so data still refers to the caller's object. A section
            // read from alternate replaces data's own.
            data = data.put("coupon_box", couponBox);
        }
        catch (JSONException e) {
            // This section fails only when coupon_box is absent or not an object, since is_used is
            // read with optBoolean.
            if (!used && alternate != null) {
                parseCouponBoxSettings(data, alternate, result, true);
            }
            else {
                // FALL BACK
                result.put("coupon_is_used", "F");

                try {
                    JSONObject couponBoxObject = new JSONObject();
                    couponBoxObject.put("is_used", false);
                    data.put("coupon_box", couponBoxObject);
                }
                catch (JSONException e2) {
                    e2.printStackTrace();
                }
            }
        }

        return data;
    }

    /**
     * Only an enabled center adds its phone under cs_center. An empty phone is handled like a
     * missing section, so the fallback can supply one.
     */
    private JSONObject parseCsCenterSettings(JSONObject data, JSONObject alternate, ResponseModels.SettingsResult result, boolean used) {

        JSONObject csCenter = null;
        try {
            csCenter = (!used ? data.getJSONObject("cs_center") : alternate.getJSONObject("cs_center"));

            boolean csCenterUsed = csCenter.optBoolean("is_used", false);
            if (csCenterUsed) {
                String phone = csCenter.getString("phone");
                
                // 고객센터 연결 번호가 빈값으로 내려올 경우 에러 처리
                if(AppHelper.getInstance().isNullOrEmpty(phone)) {
                    throw new JSONException("Json Exception");
                }
                
                result.put("cs_center", phone);
            }

            data = data.put("cs_center", csCenter);
        }
        catch (JSONException e) {
            if (!used && alternate != null) {
                parseCsCenterSettings(data, alternate, result, true);
            }
            else {
                // FALL BACK
                try {
                    JSONObject csCenterObj = new JSONObject();
                    csCenterObj.put("is_used", false);
                    // This fallback marks cs_center as unused, and result gets no cs_center key.
                    data.put("cs_center", csCenterObj);
                }
                catch (JSONException e2) {
                    e2.printStackTrace();
                }
            }
        }

        return data;
    }

    private JSONObject parseLoginSettings(JSONObject data, JSONObject alternate, ResponseModels.SettingsResult result, boolean used) {

        JSONObject loginSettings = null;
        try {
            loginSettings = (!used ? data.getJSONObject("login_settings") : alternate.getJSONObject("login_settings"));

            if (loginSettings == null) {
                return data;
            }

            // signup_button is required: without it the whole section fails, even when
            // login_settings exists.
            JSONObject signUpButtonSettings = loginSettings.getJSONObject("signup_button");

            boolean signUpUsed = signUpButtonSettings.optBoolean("is_used", false);
            if(signUpUsed) {
                String signUpUrl = signUpButtonSettings.getString("url");
                
                // 회원가입 URL이 비어있을 경우 에러 처리
                if(AppHelper.getInstance().isNullOrEmpty(signUpUrl)) {
                    throw new JSONException("Json Exception");
                }
                
                // result gets signup_button only when sign-up is enabled with a non-empty url.
                result.put("signup_button", signUpUrl);
            }

            data = data.put("login_settings", loginSettings);
        }
        catch (JSONException e) {
            if (!used && alternate != null) {
                parseLoginSettings(data, alternate, result, true);
            }
            else {
                // FALL BACK
                try {
                    // The disabled default keeps the nested shape, signup_button with is_used
                    // false and an empty url, for readers of the wrapped data.
                    JSONObject loginSettingsObject = new JSONObject();
                    JSONObject signUpButtonSettingsObject = new JSONObject();

                    signUpButtonSettingsObject.put("is_used", false);
                    signUpButtonSettingsObject.put("url", "");

                    loginSettingsObject.put("signup_button", signUpButtonSettingsObject);

                    data.put("login_settings", loginSettingsObject);
                }
                catch (JSONException e2) {
                    e2.printStackTrace();
                }
            }
        }

        return data;
    }

    /**
     * Items reach result only after every one passes, so one item with an empty name or url fails
     * the section and triggers the retry. After a failure in both sources, result gets an empty
     * item list and no title.
     */
    private JSONObject parseLinkMenu(JSONObject data, JSONObject alternate, ResponseModels.SettingsResult result, boolean used) {

        JSONObject linkMenu = null;
        try {
            linkMenu = (!used ? data.getJSONObject("link_menu") : alternate.getJSONObject("link_menu"));

            boolean linkMenuUsed = linkMenu.optBoolean("is_used", false);
            if (linkMenuUsed) {
                JSONArray linkMenuItems = linkMenu.getJSONArray("link_menu_items");

                ArrayList<ResponseModels.LinkMenuItem> linkMenuItemList = new ArrayList<ResponseModels.LinkMenuItem>();

                for(int i=0; i <linkMenuItems.length(); i++) {
                    String title = ((JSONObject)linkMenuItems.get(i)).optString("name");
                    String urlString = ((JSONObject)linkMenuItems.get(i)).getString("url");

                    // 링크메뉴의 이름, url 값이 비어있을 경우 에러 처리
                    if(AppHelper.getInstance().isNullOrEmpty(title) || AppHelper.getInstance().isNullOrEmpty(urlString)) {
                        throw new JSONException("Json Exception");
                    }
                    
                    linkMenuItemList.add(new ResponseModels.LinkMenuItem(title, urlString));
                }

                result.setLinkMenuItems(linkMenuItemList);
            }

            // title 값이 없으면 기본 타이틀 사용
            String linkTitle = linkMenu.optString("title", Cafe24SharedManager.getInstance().getResources().getString(StringRes.link_menu_default_title));
             
            // linkTitle falls back to the default string resource when title is absent or JSON
            // null; an empty title is kept as is.
            result.put("title", linkTitle);

            data = data.put("link_menu", linkMenu);
        }
        catch (JSONException e) {
            if (!used && alternate != null) {
                parseLinkMenu(data, alternate, result, true);
            }
            else {
                // FALL BACK
                result.setLinkMenuItems(new ArrayList<ResponseModels.LinkMenuItem>());
                try {
                    JSONObject linkMenuObject = new JSONObject();
                    linkMenuObject.put("is_used", false);
                    data.put("link_menu", linkMenuObject);
                }
                catch (JSONException e2) {
                    e2.printStackTrace();
                }
            }
        }

        return data;
    }

    /**
     * Retries loadSettings with body null, so its first check switches to the fallback. When used
     * is already true, or the fallback has no data, the generic error is reported.
     */
    public boolean handleFailure(String fallbackBody, boolean used, final ShopApi.ApiCallback cb, JSONObject response) {
        if (!used && AppHelper.getInstance().hasDataField(fallbackBody)) {
            loadSettings(null, fallbackBody, cb);
        } else {
            sendError(10000, Cafe24SharedManager.getInstance().getString(StringRes.response_error_message), cb);
        }
        return false;
    }

    /**
     * Returns false when neither body has data or a failure leads to handleFailure, and true
     * otherwise, including when cb is null.
     */
    public boolean loadSettings(String body, String fallbackBody, final  ShopApi.ApiCallback cb) {
        // When true, the fallback is the source. body and the alternate then come from the same
        // string, and the section parsers read alternate directly.
        boolean fallbackUsed = false;
        
        boolean hasApiData = AppHelper.getInstance().hasDataField(body);

        if (!hasApiData) {
            if (AppHelper.getInstance().hasDataField(fallbackBody)) {
                body = fallbackBody;
                fallbackUsed = true;
            }
            else {
                sendError(10000, Cafe24SharedManager.getInstance().getString(StringRes.response_error_message), cb);
                return false;
            }
        }

        JSONObject data = null;
        JSONObject alternate = null;
        try {
            data = new JSONObject(body).getJSONObject("data");
        } catch(Exception e) {
            AppHelper.getInstance().logToCrashlytics(body);
            // Parsing happens before alternate is read, so a body without a readable data object
            // skips the section parsers and goes to the single retry.
            return handleFailure(fallbackBody, fallbackUsed, cb, alternate);
        }

        try {
            // A missing or malformed fallback leaves alternate null, so any section that fails
            // gets the disabled default instead of a retry.
            alternate = new JSONObject(fallbackBody).getJSONObject("data");
        } catch(Exception e) {}

        // With no callback, only the body's data is read, nothing is parsed, and true is returned.
        if (cb == null) {
            return true;
        }

        try {
            ResponseModels.SettingsResult result = new ResponseModels.SettingsResult();

            try {
                // Each parser runs in its own try, so an exception other than JSONException in one
                // section still lets the rest run. This call's return value is not kept, but it
                // edits data in place, as the other parsers do.
                parseCouponBoxSettings(data, alternate, result, fallbackUsed);
            } catch(Exception e) {}

            try {
                data = parseLinkMenu(data, alternate, result, fallbackUsed);
            } catch(Exception e) {}

            try {
                data = parseCsCenterSettings(data, alternate, result, fallbackUsed);
            } catch(Exception e) {}

            try {
                data = parseLoginSettings(data, alternate, result, fallbackUsed);
            } catch(Exception e) {}

            // data now holds each section as parsed or as its default, in the order coupon box,
            // link menu, cs center, login settings.
            cb.onSuccess(result, wrapData(data));
            return true;
        } catch(Exception e) {
            AppHelper.getInstance().logToCrashlytics(body);
            // Reached only if creating the result or calling cb throws.
            return handleFailure(fallbackBody, fallbackUsed, cb, data);
        }
    }

}
