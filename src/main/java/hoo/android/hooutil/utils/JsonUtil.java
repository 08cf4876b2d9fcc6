/*
 * Turns response text into a JSON tree and keeps only objects and arrays, so callers can tell
 * structured replies from anything else.
 */
package hoo.android.hooutil.utils;

import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

/**
 * 解析接口返回的文本
 */
public class JsonUtil {

    /**
     * 返回解析出的 JSON 对象或数组；文本不是 JSON 对象或数组（例如 HTML 错误页）时返回 null
     */
    public static JsonElement parseResponse(String response) {
        try {
            JsonElement element = JsonParser.parseString(response);
            // A bare number or quoted string parses as a primitive but yields null here.
            return element.isJsonObject() || element.isJsonArray() ? element : null;
        } catch (JsonParseException e) {
            return null;
        }
    }
}
