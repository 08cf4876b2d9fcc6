/*
 * Keeps a tag's text on one line so the wrapping parent can place whole tags on new rows.
 */
package hoo.android.hooutil.view.auto;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * AutoNewLineLinearLayout 里的标签：单行显示，由外层负责换行。
 */
public class AutoNewLineTextView extends TextView {

    public AutoNewLineTextView(Context context) {
        // Delegates so that both constructors end in setSingleLine.
        this(context, null);
    }

    public AutoNewLineTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine(true);
    }
}
