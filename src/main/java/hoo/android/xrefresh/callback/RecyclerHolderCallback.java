package hoo.android.xrefresh.callback;

/**
 * 列表条目把点击等事件交回页面：type 区分事件，msg 多为 id，data 为条目数据，position 为条目位置。
 */
public interface RecyclerHolderCallback {
    void recyclerCallback(int type, String msg, Object data, int position);
}
