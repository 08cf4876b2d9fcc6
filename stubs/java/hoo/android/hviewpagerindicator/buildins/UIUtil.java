/*
 * Stand-in for the maker's hviewpagerindicator library: UIUtil converts dp to pixels for the tab views.
 */
package hoo.android.hviewpagerindicator.buildins;

import android.content.Context;

public final class UIUtil {

    public static int dip2px(Context context, double dpValue) {
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5);
    }
}
