/*
 * Caches the child views of one list item by id, so repeated binds skip findViewById. The setters
 * look up views by id.
 */
package hoo.android.hooutil.view.adapter.recycler.holder;

import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 通用 ViewHolder：按 id 查找子 View 并缓存，提供常用的设值方法。
 */
public class ViewHolder extends RecyclerView.ViewHolder {

    private final SparseArray<View> views = new SparseArray<>();

    public ViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * The cast is unchecked, so asking for the wrong view type throws ClassCastException where the
     * result is used.
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int id) {
        View view = views.get(id);
        if (view == null) {
            view = itemView.findViewById(id);
            // A missing id is stored as null, and get returns null next time, so the lookup is
            // repeated.
            views.put(id, view);
        }
        return (T) view;
    }

    public void setText(int id, String text) {
        // This throws if id is not in the item layout, because getView then returns null.
        this.<TextView>getView(id).setText(text);
    }

    public void setImageResource(int id, int resId) {
        this.<ImageView>getView(id).setImageResource(resId);
    }

    public void setVisibility(int id, int visibility) {
        getView(id).setVisibility(visibility);
    }

    /** 设置点击监听，并把 tag 存到该 View 上供监听里区分 */
    public void setOnClickListener(int id, View.OnClickListener listener, int tag) {
        View view = getView(id);
        view.setTag(tag);
        view.setOnClickListener(listener);
    }
}
