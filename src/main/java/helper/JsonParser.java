package helper;

import org.json.JSONException;
import org.json.JSONObject;

import app.helper.AppHelper;

/**
 * Reads a JSON object text into a Map (nested objects and arrays as Maps and Lists); null when the
 * text is no JSON object.
 */
public class JsonParser {

    private final String json;

    public JsonParser(String json) {
        this.json = json;
    }

    public Object parse() {
        try {
            return AppHelper.toMap(new JSONObject(json));
        } catch (JSONException e) {
            return null;
        }
    }
}
