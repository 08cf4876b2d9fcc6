/*
 * Base ListView adapter that delegates each row to a BaseHolder. getView reuses the holder stored
 * in a recycled row's tag, or asks the subclass for a new one by view type. The holder then
 * renders the item with the list size and position. A null list counts as empty.
 */
package hoo.android.hooutil.view.adapter.normal.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import hoo.android.hooutil.view.adapter.normal.holder.BaseHolder;
import hoo.android.hooutil.view.callback.HolderCallBack;

import java.util.List;

public abstract class XBaseAdapter<T> extends BaseAdapter {

    /**
     * Type codes for subclasses that override getItemViewType; the inherited BaseAdapter version
     * returns 0 for every row.
     */
    public static final int TYPE_1 = 1;
    public static final int TYPE_2 = 2;
    public static final int TYPE_3 = 3;
    public static final int TYPE_4 = 4;

    protected List<T> data;
    protected Context context;
    protected HolderCallBack mBaseItemCallBack;

    public HolderCallBack getmBaseItemCallBack() {
        return mBaseItemCallBack;
    }

    public void setmBaseItemCallBack(HolderCallBack mBaseItemCallBack) {
        this.mBaseItemCallBack = mBaseItemCallBack;
    }

    public XBaseAdapter(Context context, List<T> data) {
        this.data = data;
        this.context = context;
    }

    @Override
    public int getCount() {
        return data != null ? data.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return data != null ? data.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable when items are inserted or
        // removed.
        return position;
    }

    public List<T> getData() {
        return data;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BaseHolder baseHolder;
        // BaseHolder's constructor tags its root view with itself, which is what makes this reuse
        // check work.
        if (convertView != null && convertView.getTag() instanceof BaseHolder) {
            baseHolder = (BaseHolder) convertView.getTag();
        } else {
            baseHolder = getHolder(context, this.getItemViewType(position));
        }
        // data is non-null here because getCount returns 0 for a null list, so no rows are
        // requested.
        baseHolder.renderView(this.getCount(), position, data.get(position));
        return baseHolder.getView();
    }

    /**
     * 子类实现
     *
     * @param context
     * @param type
     * @return
     */

    public abstract BaseHolder getHolder(Context context, int type);

    /**
     * 设置 data
     *
     * @param data
     */
    public void setData(List<T> data) {
        // Does not notify the view; call notifyDataSetChanged after replacing the list.
        this.data = data;
    }
}
