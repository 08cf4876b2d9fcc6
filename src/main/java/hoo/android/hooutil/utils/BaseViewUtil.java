/*
 * Null-safe checks for whether a TextView or an EditText holds text, with the final decision left
 * to BaseStringUtil.isNotEmpty on the text's string form.
 */
package hoo.android.hooutil.utils;

import android.widget.EditText;
import android.widget.TextView;

/**
 * 关于TextView与EditText的属性判断助手类
 *
 */
public class BaseViewUtil {

    /**
     * 判断文本框是否不为空
     *
     * @param textView 文本框
     * @return 有内容时返回true
     */
    public static boolean isNotEmpty(TextView textView) {
        // The checks short-circuit in order, so getText is never read from a null view and
        // toString is never called on null text.
        if (null != textView && null != textView.getText() && !"".equals(textView.getText()) && BaseStringUtil.isNotEmpty(textView.getText().toString()))
            return true;
        return false;
    }

    /**
     * EditText overload; it applies the same checks to the Editable.
     */
    public static boolean isNotEmpty(EditText editText) {
        if (null != editText && null != editText.getText() && !"".equals(editText.getText()) && BaseStringUtil.isNotEmpty(editText.getText().toString()))
            return true;
        return false;
    }
}
