/*
 * Loads mall news from a response body into NewsItem objects. A fallback body is used when the
 * primary is missing, unreadable, not code 200 or holds an invalid item. loadNews re-decodes the
 * body text, checks the response code and hands the result arrays to parseNewsList, which can
 * switch once to the fallback's array. handleFailure either reruns loadNews on the fallback alone
 * or reports the server's code and message. The used flag passed between them marks the fallback
 * as the source and stops a second retry.
 */
package app.bootstrap;

import app.api.ShopApi;
import component.AppComponent;
import app.helper.AppHelper;
import model.NewsItem;

import com.garnotra.ec.application.Cafe24SharedManager;

import java.util.ArrayList;

import res.StringRes;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * NewsRequest
 * 서버 API 요청메소드
 */
public class NewsRequest extends ApiRequest {

    private JSONArray parseNewsList(JSONArray data, JSONArray alternate, ArrayList<NewsItem> list, boolean used) {
        // With used true, the fallback array is parsed directly. That happens both on a retry and
        // when the load's body already was the fallback.
        JSONArray newsArray = used ? alternate : data;

        try {
            if(newsArray == null || newsArray.length() <= 0)
                return new JSONArray();

            for (int i = 0; i < newsArray.length(); i++) {
                String newsNo = ((JSONObject) newsArray.get(i)).getString("push_no");
                // Read from the app settings for each item. A non-numeric shop number throws
                // NumberFormatException, which this catch does not handle and which ends in
                // loadNews's catch.
                int shopNo = Integer.parseInt(AppComponent.from(Cafe24SharedManager.getInstance()).getShopNumber());
                long localTimestamp = AppHelper.getInstance().parseToMillis(((JSONObject) newsArray.get(i)).getString("ins_timestamp"), "yyyy-MM-dd HH:mm:ss");
                String member_group = ((JSONObject) newsArray.get(i)).getString("member_group");
                String message =  ((JSONObject) newsArray.get(i)).getString("message_contents");

                Boolean isSilent = false;

                try {
                    isSilent = ((JSONObject) newsArray.get(i)).getBoolean("is_silent");
                }
                catch (Exception e) {
                    // is_silent 값이 없으면 기본값 false 유지
                }

                // An empty push_no, a timestamp of 0 or a null member_group rejects the whole
                // array, not just this item. message_contents must be present for getString but
                // may be empty.
                if (AppHelper.getInstance().isNullOrEmpty(newsNo) || localTimestamp == 0L || member_group == null) {
                    list.clear();
                    throw new JSONException("Json Exception");
                }

                NewsItem news = new NewsItem();
                news.setPushNo(newsNo);
                news.setShopNumber(shopNo);
                news.setTimestamp(localTimestamp);
                news.setMemberGroup(member_group);
                news.setType("mall_news");
                news.setMessage(message);
                news.setSilent(isSilent);
                list.add(news);
            }
        } catch (JSONException e) {
            // newsArray is the array that failed, so a failed retry logs the fallback array.
            AppHelper.getInstance().logToCrashlytics(newsArray.toString());

            list.clear();
            if(!used && alternate != null) {
                // The retry's array becomes the return value, so the caller wraps the fallback
                // items that now fill list.
                newsArray = parseNewsList(data, alternate, list, true);
            } else {
                newsArray = new JSONArray();
            }
        }

        return newsArray;
    }

    public boolean loadNews(String body, String fallbackBody, final  ShopApi.ApiCallback cb) {
        boolean used = false;
        if(!AppHelper.getInstance().hasResponseField(body)) {
            if(AppHelper.getInstance().hasResponseField(fallbackBody)) {
                body = fallbackBody;
                used = true;
            }
            else {
                sendError(10000, Cafe24SharedManager.getInstance().getString(StringRes.response_error_message), cb);
                return false;
            }
        }

        String decodedBody = body;
        try {
            // Turns the text's characters back into ISO-8859-1 bytes and decodes those bytes as
            // UTF-8. Either charset name being unsupported sends the load straight to
            // handleFailure.
            decodedBody = new String(decodedBody.getBytes("8859_1"), "utf-8");
        } catch(Exception e) {
            AppHelper.getInstance().logToCrashlytics(body);
            handleFailure(fallbackBody, used, cb, null);
            return true;
        }

        JSONObject response = null;
        JSONObject alternateResponse = null;

        try {
            response = new JSONObject(decodedBody).getJSONObject("response");

            // The fallback is parsed as is, without the re-decoding applied to body.
            if(fallbackBody != null) {
                try {
                    alternateResponse = new JSONObject(fallbackBody).getJSONObject("response");
                } catch (Exception e2) {
                    alternateResponse = null;
                }
            }

            // Compared as text, so 200 passes whether it is sent as a number or a string.
            if(response.optString("code").equals(String.valueOf(200))) {
                if(cb != null) {

                    JSONArray data = response.getJSONArray("result");
                    // A null here, from a missing or unusable fallback array, makes parseNewsList
                    // skip its retry.
                    JSONArray alternateArr = getArraySafely(alternateResponse, "result");

                    ArrayList<NewsItem> newsArrayList = new ArrayList<NewsItem>();
                    data = parseNewsList(data, alternateArr, newsArrayList, used);
                    cb.onSuccess(newsArrayList, wrapResponse(data));
                }
            } else {
                // Passes response so the server's code and message can be reported if no retry is
                // possible.
                handleFailure(fallbackBody, used, cb, response);
            }
        } catch(Exception e) {
            AppHelper.getInstance().logToCrashlytics(decodedBody);
            handleFailure(fallbackBody, used, cb, null);
        }

        return true;
    }

    /**
     * Returns false in both branches; the outcome reaches the caller only through cb. When a retry
     * is possible, response is ignored and loadNews runs with body null, so its first check
     * switches to the fallback.
     */
    public boolean handleFailure(String fallbackBody, boolean used, final ShopApi.ApiCallback cb, JSONObject response) {
        // 실패 시
        boolean canFallback = (!used && AppHelper.getInstance().hasResponseField(fallbackBody));
        if(!canFallback) {
            try {
                // Falls back to error 10000 when response is null, its code is not numeric or it
                // has no message.
                sendError(Integer.parseInt(response.optString("code")), response.getString("message"), cb);
            }catch (Exception e) {
                sendError(10000, Cafe24SharedManager.getInstance().getString(StringRes.response_error_message), cb);
            }
        }else{
            loadNews(null, fallbackBody, cb);
        }
        return false;
    }

}
