/*
 * Answers "is there content" for many value types and builds JSON array text for request bodies.
 * isNotEmpty is the shared check: toast and str2JsonStr both use it, and it recurses on a
 * TextView's text and on JSON string primitives. Most spilt* helpers build through Gson's
 * JsonArray, so strings come out quoted and escaped. spilt2Values is the exception: it joins each
 * item's toString output as it is. lengthFilter attaches an input filter to an EditText that
 * enforces a maximum length and an optional pattern, and reports rejections by toast.
 */
package hoo.android.hooutil.utils;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonPrimitive;

import org.json.JSONObject;

import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * 字符串判断，以及把列表拼成提交用的 JSON 数组文本
 */
public class BaseStringUtil {

    /**
     * 判断是否有内容。为空的情况：null；去掉空白后为空的字符串；没有文字的 TextView/EditText；
     * JsonNull、空字符串、空数组、空对象的 JsonElement；空的 JSONObject。其他非 null 的对象都算有内容。
     */
    public static boolean isNotEmpty(Object obj) {
        if (obj == null) {
            return false;
        }
        // This check comes before the TextView check, so the recursive call on a TextView's
        // getText lands here. Example: "  " trims to length 0 and gives false.
        if (obj instanceof CharSequence) {
            return obj.toString().trim().length() > 0;
        }
        // EditText extends TextView, so this branch covers both.
        if (obj instanceof TextView) {
            return isNotEmpty(((TextView) obj).getText());
        }
        if (obj instanceof JsonElement) {
            JsonElement element = (JsonElement) obj;
            if (element.isJsonArray()) {
                return element.getAsJsonArray().size() > 0;
            }
            if (element.isJsonObject()) {
                return element.getAsJsonObject().size() > 0;
            }
            // Only string primitives are trimmed and tested. Numbers and booleans, including 0 and
            // false, count as content.
            if (element.isJsonPrimitive()) {
                return element.getAsJsonPrimitive().isString() ? isNotEmpty(element.getAsString()) : true;
            }
            // Only JsonNull reaches this point, because the other three JsonElement kinds have
            // already returned.
            return false;
        }
        if (obj instanceof JSONObject) {
            return ((JSONObject) obj).length() > 0;
        }
        // Any other non-null object, such as an Integer 0, counts as content.
        return true;
    }

    /**
     * 长度是否在 [min, max] 之内，null 算不符合
     */
    public static boolean isLengthLimit(String str, int min, int max) {
        // Both bounds are inclusive. With min 2 and max 4, "ab" and "abcd" pass and "a" fails.
        return str != null && str.length() >= min && str.length() <= max;
    }

    /**
     * 限制输入框的最大长度，超出时提示 tip（tip 为空则不提示）；
     * regex 不为空时，只接受整段符合 regex 的输入，不符合时提示 regexTip
     */
    public static void lengthFilter(final Context context, EditText editText, int maxLength, final String tip,
                                    final String regex, final String regexTip) {
        // Any filter already set on the view is replaced by this one.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength) {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // The pattern is matched against the inserted span alone, not the resulting text.
                // With regex "[0-9]+", each typed digit passes on its own. The start < end test
                // skips deletions, which insert nothing. Returning "" rejects the whole insertion.
                if (regex != null && start < end && !source.subSequence(start, end).toString().matches(regex)) {
                    toast(context, regexTip);
                    return "";
                }
                // LengthFilter returns null when the insertion fits unchanged; otherwise it
                // returns the part that fits, or "". Example: with maxLength 5, existing text
                // "abcd" and a paste of "xyz", the result is "x", so the tip is shown.
                CharSequence result = super.filter(source, start, end, dest, dstart, dend);
                if (result != null) {
                    toast(context, tip);
                }
                return result;
            }
        }});
    }

    /**
     * Null or blank messages are skipped. This is how a null tip or regexTip turns the toast off.
     */
    private static void toast(Context context, String msg) {
        if (isNotEmpty(msg)) {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * "3,7" -> ["3","7"]（去掉空白项）
     */
    public static String str2JsonStr(String str) {
        JsonArray array = new JsonArray();
        if (str != null) {
            // Example: "3, ,7" splits into "3", " " and "7". The blank item is dropped and the
            // rest are trimmed, giving ["3","7"]. A null input gives "[]".
            for (String item : str.split(",")) {
                if (isNotEmpty(item)) {
                    array.add(item.trim());
                }
            }
        }
        return array.toString();
    }

    /**
     * ArrayMap 的 key（选中的 id） -> ["a","b"]
     */
    public static String spilt(Map<?, ?> map) {
        JsonArray array = new JsonArray();
        // Keys are written in the map's iteration order as their String.valueOf text, so numeric
        // ids become quoted strings.
        for (Object key : map.keySet()) {
            array.add(String.valueOf(key));
        }
        return array.toString();
    }

    /**
     * [1, 2] 的数字数组
     */
    public static String spilt2(List<Integer> list) {
        JsonArray array = new JsonArray();
        for (Integer i : list) {
            // Gson adds a null Integer as JSON null.
            array.add(i);
        }
        return array.toString();
    }

    /**
     * ["a","b"]
     */
    public static String spilt2Array(String[] strs) {
        JsonArray array = new JsonArray();
        for (String s : strs) {
            array.add(s);
        }
        return array.toString();
    }

    public static String spilt2Array(List<String> list) {
        // The list is copied into an array and passed to the array overload, so both overloads
        // produce the same text.
        return spilt2Array(list.toArray(new String[0]));
    }

    /**
     * ["3","7"]
     */
    public static String spilt2Json(String[] strs) {
        // The output is the same as spilt2Array, so numbers given as strings stay quoted.
        return spilt2Array(strs);
    }

    /**
     * [2,5]
     */
    public static String spilt2Json(int[] nums) {
        JsonArray array = new JsonArray();
        for (int n : nums) {
            array.add(n);
        }
        return array.toString();
    }

    /**
     * 把 map 里每个列表的元素（toString 为 JSON 对象文本）拼成一个数组：[{...},{...}]
     */
    public static String spilt2Values(Map<?, ?> map) {
        StringBuilder sb = new StringBuilder("[");
        for (Object value : map.values()) {
            // Each map value is cast to Collection, so a value of any other type throws
            // ClassCastException.
            for (Object item : (Collection<?>) value) {
                // Any text after the opening "[" means an item has already been written and needs
                // a comma first. Example: values [x,y] and [z] give [x,y,z], and an empty map
                // gives [].
                if (sb.length() > 1) {
                    sb.append(',');
                }
                // Items are appended by toString without escaping, so each item must already
                // render as valid JSON.
                sb.append(item);
            }
        }
        return sb.append(']').toString();
    }

    /**
     * "key":"value"（已转义），value 为 null 时为 "key":null
     */
    public static String spilt2KeyValue(String key, String value) {
        // JsonPrimitive.toString quotes and escapes its text. Example: key a and value he said
        // "hi" give "a":"he said \"hi\"".
        return new JsonPrimitive(key) + ":" + (value == null ? JsonNull.INSTANCE : new JsonPrimitive(value));
    }
}
