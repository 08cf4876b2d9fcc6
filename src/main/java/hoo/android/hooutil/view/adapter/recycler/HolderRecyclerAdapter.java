/*
 * RecyclerView adapter base that splits view creation into two subclass steps and forwards
 * binding. onCreateViewHolder asks buildConvertView for a view of the given type and buildHolder
 * to wrap it. onBindViewHolder fetches the item and calls bindViewDatas. When an item listener is
 * set, it also attaches a click handler that reports the position. The listener and callback
 * fields are held for subclasses and callers.
 */
package hoo.android.hooutil.view.adapter.recycler;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * 适用于RecyclerView的适配器，采用ViewHolder模式
 * <p/>
 * 1.可同时存在多个类型的Item布局
 * <p/>
 */

public abstract class HolderRecyclerAdapter<T, H extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<H> {

    private LayoutInflater layoutInflater;

    private List<T> listData;

    protected Context context;

    private OnItemClicklistener mOnItemClicklistener;

    protected View.OnClickListener mOnClickListener;

    protected  ViewHolderCallBack mHolderCallBack;

    public ViewHolderCallBack getmHolderCallBack() {
        return mHolderCallBack;
    }

    public void setmHolderCallBack(ViewHolderCallBack mHolderCallBack) {
        this.mHolderCallBack = mHolderCallBack;
    }

    public void setOnClickListener(View.OnClickListener onClickListener) {
        mOnClickListener = onClickListener;
    }

    public void setOnItemClicklistener(OnItemClicklistener mOnItemClicklistener) {
        this.mOnItemClicklistener = mOnItemClicklistener;
    }

    public HolderRecyclerAdapter(Context context, List<T> listData) {
        this.context = context;
        this.listData = listData;
        // The inflater comes from the constructor's context and is reused for every view this
        // adapter creates.
        this.layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public H onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = buildConvertView(layoutInflater, viewType);
        return buildHolder(view, viewType);
    }

    @Override
    public void onBindViewHolder(final H holder, final int position) {
        T item = null;
        // A position past the end of the list binds a null item, so bindViewDatas must accept
        // null, for example when a subclass adds extra rows to getItemCount.
        if (position < listData.size()) {
            item = listData.get(position);
        }
        this.bindViewDatas(holder, item, position);
        if (mOnItemClicklistener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is captured at bind time; after inserts or removals without a
                    // rebind, it can point at a different row.
                    mOnItemClicklistener.onItemClick(v, position);
                }
            });
        }
    }

    public abstract void bindViewDatas(H holder, T data, int position);

    @Override
    public int getItemCount() {
        return listData == null ? 0 : listData.size();
    }

    public View inflate(int id) {
        // A null parent means the layout's root layout parameters are dropped.
        return layoutInflater.inflate(id, null);
    }

    public abstract H buildHolder(View convertView, int type);

    public abstract View buildConvertView(LayoutInflater inflater, int type);

    public List<T> getListData() {
        return listData;
    }

    public void setListData(List<T> listData) {
        // Does not notify the RecyclerView; call a notify method after replacing the list.
        this.listData = listData;
    }

    public interface ViewHolderCallBack{
        void setCallback(int type, String msg1, Object obj);
    }

    public interface OnItemClicklistener {
        void onItemClick(View view, int postion);
    }
}
