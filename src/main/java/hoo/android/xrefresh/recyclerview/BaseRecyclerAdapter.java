package hoo.android.xrefresh.recyclerview;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import hoo.android.xrefresh.callback.RecyclerHolderCallback;

import java.util.List;

/**
 * RecyclerView 适配器基类：可带一个头部 View（位置 0），其余位置交给子类。
 * 子类只管自己的数据，拿到的 position 已减去头部。
 */
public abstract class BaseRecyclerAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /** 头部的 viewType，避开子类用的类型值 */
    private static final int TYPE_HEADER = Integer.MIN_VALUE;

    private View customHeaderView;

    protected RecyclerHolderCallback mHolderCallBack;

    public void setmHolderCallBack(RecyclerHolderCallback mHolderCallBack) {
        this.mHolderCallBack = mHolderCallBack;
    }

    /**
     * 加载 layoutId 作为 recyclerView 的头部并返回它，便于调用方查找其中的控件。
     * 调用方可在设 LayoutManager 之前调用，所以不以 recyclerView 为父布局加载。
     */
    public View setHeaderView(int layoutId, RecyclerView recyclerView) {
        customHeaderView = LayoutInflater.from(recyclerView.getContext()).inflate(layoutId, new FrameLayout(recyclerView.getContext()), false);
        notifyDataSetChanged();
        return customHeaderView;
    }

    /** 头部占的位置数：0 或 1 */
    private int getStart() {
        return customHeaderView == null ? 0 : 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            return getViewHolder(customHeaderView);
        }
        return onCreateViewHolder(parent, viewType, true);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (position < getStart()) {
            return;
        }
        onBindViewHolder((VH) holder, position - getStart(), true);
    }

    @Override
    public int getItemViewType(int position) {
        if (position < getStart()) {
            return TYPE_HEADER;
        }
        return getAdapterItemViewType(position - getStart());
    }

    @Override
    public int getItemCount() {
        return getAdapterItemCount() + getStart();
    }

    public abstract VH getViewHolder(View view);

    public abstract VH onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem);

    public abstract void onBindViewHolder(VH holder, int position, boolean isItem);

    public abstract int getAdapterItemCount();

    public abstract int getAdapterItemViewType(int position);

    /** 在 list 的 position 处插入 item 并刷新该行 */
    public <T> void insert(List<T> list, T item, int position) {
        list.add(position, item);
        notifyItemInserted(position + getStart());
    }

    /** 删除 list 的 position 处条目并刷新，越界时不做事 */
    public void remove(List<?> list, int position) {
        if (position >= 0 && position < list.size()) {
            list.remove(position);
            notifyItemRemoved(position + getStart());
        }
    }

    public void clear(List<?> list) {
        list.clear();
        notifyDataSetChanged();
    }
}
