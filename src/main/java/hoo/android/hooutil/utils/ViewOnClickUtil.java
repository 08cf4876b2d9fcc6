/*
 * Binds one shared click listener and an int tag to each view in a single loop. The singleton
 * holds no state.
 */
package hoo.android.hooutil.utils;

import android.view.View;

import hoo.android.hooutil.model.ViewModel;

import java.util.List;

/**
 * 为每个 ViewModel 的 View 设置 tag(Integer) 和点击监听
 */
public class ViewOnClickUtil {

    private static final ViewOnClickUtil INSTANCE = new ViewOnClickUtil();

    public static ViewOnClickUtil getInstance() {
        return INSTANCE;
    }

    public void setTagAndListener(List<ViewModel> list, View.OnClickListener listener) {
        for (ViewModel model : list) {
            // The int is boxed to an Integer, which the listener can unbox back to an int.
            model.getView().setTag(model.getTag());
            model.getView().setOnClickListener(listener);
        }
    }
}
