/*
 * Sends requests to the shop server and turns each answer into a callback result. Each public
 * method chooses the HTTP method, address, path, parameters and a parser lambda, then hands them
 * to send. send adds the device id and member id, builds the URL and puts the request on one
 * shared queue that is started on first use. The parser reports to an ApiCallback, and forward
 * converts that into the caller's ResultCallback. An exception thrown while parsing, or a Volley
 * error, becomes a CommonErrorCode through error or toError. fetchBootstrap is the one call that
 * lets AppSettings read the result before the caller sees it.
 */
package app.api;

import android.net.Uri;

import androidx.annotation.Nullable;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.NoCache;
import com.garnotra.ec.application.Cafe24SharedManager;
import com.garnotra.ec.common.CommonErrorCode;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import app.bootstrap.BootstrapResponseHandler;
import app.bootstrap.CouponBoxRequest;
import app.bootstrap.LoginRequest;
import app.bootstrap.MileageRequest;
import app.bootstrap.NewsRequest;
import app.bootstrap.SettingsRequest;
import app.request.FormData;
import app.response.ResponseModels;
import app.settings.AppSettings;
import res.StringRes;

/**
 * The app's client of the shop server (Volley). Each call sends its request to the address the
 * caller takes from AppSettings, hands the answer to its parser in app.bootstrap and the parser's
 * result to the callback, on the main thread.
 */
public class ShopApi {

    /**
     * The result of a call. Callers implement onSuccess/onError, some onFailure for the error: an
     * error enters at onError and is handed on to onFailure.
     */
    public interface ResultCallback {
        /**
         * Does nothing by default, so a caller may implement only the error side.
         */
        default void onSuccess(Object result) {}
        /**
         * Sending onError on to onFailure lets callers override either method; a caller that
         * overrides onError without calling onFailure never reaches onFailure.
         */
        default void onError(CommonErrorCode error) { onFailure(error); }
        default void onFailure(CommonErrorCode error) {}
    }

    /** What the parsers in app.bootstrap report to: the result and the payload they checked. */
    public interface ApiCallback {
        /**
         * json is the payload the parser checked. fetchSnsConfig passes null, and forward ignores
         * this argument.
         */
        void onSuccess(Object result, JSONObject json);

        void onError(CommonErrorCode error);
    }

    private interface Parser {
        /**
         * May throw; send catches any exception and reports it as error code 10000 with the
         * exception's message.
         */
        void parse(String body, ApiCallback callback) throws Exception;
    }

    /**
     * Static, so every ShopApi instance shares one queue; queue() creates it on first use.
     */
    private static RequestQueue queue;
    private final AppSettings settings;

    public ShopApi(AppSettings settings) {
        this.settings = settings;
    }

    /** The bootstrap; on success AppSettings takes the shop's settings from it first. */
    public void fetchBootstrap(String appStoreDomain, final ResultCallback cb) {
        send(Request.Method.GET, appStoreDomain, "/openapi/app/v2/bootstrap", params("shop_no", settings.getShopNumber()),
                (body, api) -> new BootstrapResponseHandler().processResponse(body, "{}", api), new ApiCallback() {
                    @Override
                    public void onSuccess(Object result, JSONObject json) {
                        // applyAppInfo runs before cb.onSuccess, so the caller's callback already
                        // sees the settings updated from the bootstrap.
                        settings.applyAppInfo(result, json);
                        cb.onSuccess(result);
                    }

                    @Override
                    public void onError(CommonErrorCode error) {
                        cb.onError(error);
                    }
                });
    }

    public void fetchAppSettings(String appStoreDomain, ResultCallback cb) {
        // With mall id m, the path is /api/1.0/m/app-settings. Only the fields that send adds are
        // sent as parameters.
        String path = String.format("/api/%1$s/%2$s/app-settings", "1.0", settings.getMallId());
        send(Request.Method.GET, appStoreDomain, path, params(),
                (body, api) -> new SettingsRequest().loadSettings(body, null, api), forward(cb));
    }

    /** The SNS login buttons: a list of ResponseModels.SnsLoginItem. */
    public void fetchSnsConfig(String apiAddress, final ResultCallback cb) {
        send(Request.Method.GET, apiAddress, "/openapi/app/v2/snsconfig", params(), (body, api) -> {
            // Expects the list under response.result. A missing key throws JSONException, which
            // send reports as error 10000.
            JSONArray items = new JSONObject(body).getJSONObject("response").getJSONArray("result");
            ArrayList<ResponseModels.SnsLoginItem> list = new ArrayList<>();
            for (int i = 0; i < items.length(); i++) {
                JSONObject o = items.getJSONObject(i);
                // optString returns an empty string for a missing field, except text_color, which
                // stays null when absent.
                list.add(new ResponseModels.SnsLoginItem(o.optString("id"), o.optString("type"), o.optString("label"),
                        o.optString("text_color", null), o.optString("image_url"), o.optString("return_url")));
            }
            api.onSuccess(list, null);
        }, forward(cb));
    }

    /** Trades the login form for an authssl token (a String). The fixed host goes to the API address. */
    public void requestAuthSsl(String host, FormData.FormFields fields, final ResultCallback cb) {
        // The host argument is not read. The parser gives the authssl value, or null when it is
        // absent, straight to validateSession with the caller's cb. forward(cb) is therefore
        // reached only by network errors and exceptions thrown while parsing.
        send(Request.Method.POST, settings.getApiAddress(), "/openapi/app/v2/authssl", fields, (body, api) ->
                new LoginRequest().validateSession(new JSONObject(body).optString("authssl", null), cb), forward(cb));
    }

    public void login(String apiAddress, FormData.FormFields fields, ResultCallback cb) {
        send(Request.Method.POST, apiAddress, "/openapi/app/v2/login", fields,
                (body, api) -> new LoginRequest().parseLoginResponse(body, api), forward(cb));
    }

    public void logout(String apiAddress, ResultCallback cb) {
        // The logout answer is checked by the mileage parser, the same parser that pushconfig and
        // coupon use.
        send(Request.Method.POST, apiAddress, "/openapi/app/v2/logout", params(),
                (body, api) -> new MileageRequest().parseMileageResponse(body, api), forward(cb));
    }

    /** The login id and password an auth string stands for, as the server's JSON text. */
    public void decryptAuthString(String host, FormData.FormFields fields, final ResultCallback cb) {
        // The raw body goes to cb without parsing. Only a network error, or an exception thrown by
        // cb.onSuccess, reaches the error path.
        send(Request.Method.POST, settings.getApiAddress(), "/openapi/app/v2/authstring", fields,
                (body, api) -> cb.onSuccess(body), forward(cb));
    }

    public void setPushConfig(String apiAddress, FormData.PushSettings pushSettings, ResultCallback cb) {
        send(Request.Method.POST, apiAddress, "/openapi/app/v2/pushconfig", pushSettings,
                (body, api) -> new MileageRequest().parseMileageResponse(body, api), forward(cb));
    }

    public void issueCoupon(String appStoreDomain, String couponCode, ResultCallback cb) {
        send(Request.Method.POST, appStoreDomain, "/openapi/app/v2/coupon", params("coupon_code", couponCode),
                (body, api) -> new MileageRequest().parseMileageResponse(body, api), forward(cb));
    }

    public void fetchCouponBox(String appStoreDomain, ResultCallback cb) {
        send(Request.Method.GET, appStoreDomain, "/openapi/app/v2/couponbox", params(),
                (body, api) -> new CouponBoxRequest().loadCouponBox(body, null, api), forward(cb));
    }

    /** Claims a push message's reward; the result is the server's answer as a JSONObject. */
    public void fetchPushMessage(String appStoreDomain, String messageType, String messageNo, final ResultCallback cb) {
        // params returns a mutable HashMap, so message_no can be added to it afterwards.
        Map<String, String> params = params("message_type", messageType);
        params.put("message_no", messageNo);
        send(Request.Method.POST, appStoreDomain, "/openapi/app/v2/pushmileage", params, (body, api) ->
                new MileageRequest().parseMileageResponse(body, new ApiCallback() {
                    @Override
                    public void onSuccess(Object result, JSONObject json) {
                        try {
                            cb.onSuccess(new JSONObject(body));
                        } catch (Exception e) {
                            // A body that passed the parser but fails to parse again here is
                            // reported as error 10000.
                            api.onError(error(10000, e.getMessage()));
                        }
                    }

                    @Override
                    public void onError(CommonErrorCode error) {
                        api.onError(error);
                    }
                }), forward(cb));
    }

    /** The device's push history: a list of model.NewsItem. */
    public void fetchPushHistory(String appStoreDomain, String shopNo, ResultCallback cb) {
        send(Request.Method.GET, appStoreDomain, "/openapi/app/v2/pushhistory", params("shop_no", shopNo),
                (body, api) -> new NewsRequest().loadNews(body, null, api), forward(cb));
    }

    /**
     * Passes only the result on and drops the JSON payload. Errors enter the caller's onError,
     * which by default reaches onFailure.
     */
    private static ApiCallback forward(final ResultCallback cb) {
        return new ApiCallback() {
            @Override
            public void onSuccess(Object result, JSONObject json) {
                cb.onSuccess(result);
            }

            @Override
            public void onError(CommonErrorCode error) {
                cb.onError(error);
            }
        };
    }

    /**
     * Takes alternating keys and values. A trailing key with no value is ignored:
     * params("a","1","b") gives {a=1}. Each call returns a new mutable map, and params() returns
     * an empty one.
     */
    private static Map<String, String> params(String... keyValues) {
        Map<String, String> params = new HashMap<>();
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            params.put(keyValues[i], keyValues[i + 1]);
        }
        return params;
    }

    /**
     * Sends one request. The device id and, when known, the member's login id go with every
     * request; GET puts the parameters in the query, POST in the form body.
     */
    private void send(int method, String address, String path, Map<String, String> params, final Parser parser,
                      final ApiCallback callback) {
        // Copies the caller's map so the added fields don't change it. The request below keeps
        // this copy and returns it from getParams.
        final Map<String, String> form = new HashMap<>(params);
        // putIfSet keeps a value the caller already supplied, so an explicit device_id or
        // member_id is not replaced.
        putIfSet(form, "device_id", settings.getHashedImei());
        putIfSet(form, "member_id", settings.getLoginId());
        String base = address != null && address.startsWith("http") ? address : "http://" + address;
        Uri.Builder url = Uri.parse(base + path).buildUpon();
        // Only GET copies the fields into the query string. For POST, Volley reads them from
        // getParams and form-encodes them into the body.
        if (method == Request.Method.GET) {
            for (Map.Entry<String, String> entry : form.entrySet()) {
                url.appendQueryParameter(entry.getKey(), entry.getValue());
            }
        }
        // Volley delivers the body on the main thread. Any exception from the parser, including
        // one thrown by a caller's callback inside it, becomes error 10000.
        StringRequest request = new StringRequest(method, url.build().toString(), body -> {
            try {
                parser.parse(body, callback);
            } catch (Exception e) {
                callback.onError(error(10000, e.getMessage()));
            }
        }, volleyError -> callback.onError(toError(volleyError))) {
            @Override
            protected Map<String, String> getParams() {
                return form;
            }

            @Override
            public Map<String, String> getHeaders() {
                // Builds a new map for each call and lets AppSettings fill it with its default
                // headers.
                Map<String, String> headers = new HashMap<>();
                settings.addDefaultHeaders(headers);
                return headers;
            }
        };
        queue().add(request);
    }

    private static void putIfSet(Map<String, String> form, String key, @Nullable String value) {
        // A null value or a key that is already present leaves the map unchanged.
        if (value != null && !form.containsKey(key)) {
            form.put(key, value);
        }
    }

    /**
     * synchronized so that two threads cannot create and start two queues. With NoCache nothing is
     * stored, so every call goes to the network.
     */
    private static synchronized RequestQueue queue() {
        if (queue == null) {
            queue = new RequestQueue(new NoCache(), new BasicNetwork(new HurlStack()));
            queue.start();
        }
        return queue;
    }

    /** The HTTP status and the server's message; 10000 when no answer came. */
    private static CommonErrorCode toError(VolleyError volleyError) {
        NetworkResponse response = volleyError.networkResponse;
        // No networkResponse means no HTTP answer arrived, as with a timeout or no connection. The
        // result is code 10000 with a localized message.
        if (response == null) {
            return error(10000, Cafe24SharedManager.getInstance().getString(StringRes.response_error_message));
        }
        String message = null;
        try {
            // Reads response.message from a JSON error body. Any parse failure leaves the message
            // null but keeps the status code: a 500 with an HTML body gives code 500 and no
            // description.
            message = new JSONObject(new String(response.data, StandardCharsets.UTF_8)).getJSONObject("response").optString("message", null);
        } catch (Exception ignored) {
        }
        return error(response.statusCode, message);
    }

    private static CommonErrorCode error(int code, String desc) {
        CommonErrorCode error = new CommonErrorCode();
        error.setErrorCode(code);
        // The title is the code as text, so 10000 gives "10000".
        error.setErrorTitle(String.valueOf(code));
        error.setErrorDesc(desc);
        return error;
    }
}
