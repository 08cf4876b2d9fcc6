/*
 * Stand-in for the maker's share-SDK wrapper (hsharedsdk): ErrorInfo is a Weibo API error; parse(text) reads the
 * error JSON ({"error","error_code","request"}), or keeps the text itself as the error when it is not JSON.
 */
package hoo.android.hsharedsdk.sina;

import org.json.JSONException;
import org.json.JSONObject;

public class ErrorInfo {

    public String error;
    public String error_code;
    public String request;

    public static ErrorInfo parse(String text) {
        ErrorInfo info = new ErrorInfo();
        try {
            JSONObject object = new JSONObject(text);
            info.error = object.optString("error");
            info.error_code = object.optString("error_code");
            info.request = object.optString("request");
        } catch (JSONException e) {
            info.error = text;
        }
        return info;
    }
}
