package hoo.android.hooutil.model;

import android.view.View;

/**
 * 需要统一处理点击的 View 与它的 tag，onClick 里以 (int) v.getTag() 区分
 */
public class ViewModel {
    private final View view;
    private final int tag;

    public ViewModel(View view, int tag) {
        this.view = view;
        this.tag = tag;
    }

    public View getView() {
        return view;
    }

    public int getTag() {
        return tag;
    }
}
