/*
 * Shows notes records in a RecyclerView, one row per NotesBean, built from the item_single_notes
 * layout. onCreateViewHolder makes holders that look up their child views, and onBindViewHolder
 * fills each row and wires a row tap that opens one of two detail activities, chosen by the note's
 * type. Callers share the backing list through setData and getData, and the insert, remove and
 * clear helpers pass that same list to the base adapter's helpers of the same name.
 */
package com.evrivex.pandacellar.adapter.recycle;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evrivex.pandacellar.R;
import com.evrivex.pandacellar.bean.NotesBean;
import com.evrivex.pandacellar.notes.NotesItemAddActivity;
import com.evrivex.pandacellar.notes.NotesItemXHActivity;

import hoo.android.hooutil.model.BaseBean;
import hoo.android.hooutil.utils.BaseStringUtil;
import hoo.android.xrefresh.recyclerview.BaseRecyclerAdapter;

import java.util.List;

public class SingleNotesAdapter extends BaseRecyclerAdapter<SingleNotesAdapter.SimpleAdapterViewHolder> {

    /**
     * Backing list; every element is cast to NotesBean when bound, so it must hold only NotesBean
     * instances.
     */
    private List<BaseBean> list;
    /**
     * Used to read colours and cast to Activity when a row is tapped, so it must be an Activity.
     */
    private Context context;

    public SingleNotesAdapter(Context context, List<BaseBean> list) {
        super();
        this.list = list;
        this.context=context;
    }

    @Override
    public SingleNotesAdapter.SimpleAdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_single_notes, parent, false);
        // Passing true makes the holder look up its child views; holders from getViewHolder pass
        // false and keep null fields.
        SingleNotesAdapter.SimpleAdapterViewHolder viewHolder = new SimpleAdapterViewHolder(view, true);
        return viewHolder;
    }

    @Override
    public int getAdapterItemCount() {
        return list.size();
    }

    @Override
    public int getAdapterItemViewType(int position) {
        return 0;
    }

    @Override
    public SingleNotesAdapter.SimpleAdapterViewHolder getViewHolder(View view) {
        return new SingleNotesAdapter.SimpleAdapterViewHolder(view, false);
    }

    @Override
    public void onBindViewHolder(SingleNotesAdapter.SimpleAdapterViewHolder holder, int position, boolean isItem) {
        final NotesBean bean = (NotesBean) list.get(position);
        // The row text is the type label, followed by ": " and the remark only when the remark is
        // non-empty; a label "A" with remark "gift" shows "A: gift", and with an empty remark just
        // "A".
        holder.tv_remark.setText(bean.getStrType()+(BaseStringUtil.isNotEmpty(bean.getRemarks())?": "+bean.getRemarks():""));
        holder.tv_time.setText(bean.getTime());
        holder.tv_num.setText(bean.getConsumecount()+"瓶");
        // Type "1" gets the red count colour; any other type, including null, gets black, because
        // equals is called on the literal.
        if("1".equals(bean.getType())){
            holder.tv_num.setTextColor(context.getResources().getColor(R.color.red3));
        }else {
            holder.tv_num.setTextColor(context.getResources().getColor(R.color.black1));
        }
        // Each bind sets a new listener in place of the one left by the row's previous item, so a
        // tap always acts on the bean bound last.
        holder.rl_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent();
                intent.putExtra("bean",bean);
                // Uses the same type test as the colour: "1" opens NotesItemAddActivity and
                // anything else opens NotesItemXHActivity, with the bean under the "bean" extra.
                if ("1".equals(bean.getType())){
                    intent.setClass((Activity)context, NotesItemAddActivity.class);
                }else {
                    intent.setClass((Activity) context, NotesItemXHActivity.class);
                }
                ((Activity) context).startActivity(intent);
            }
        });

    }

    public class SimpleAdapterViewHolder extends RecyclerView.ViewHolder{
        private RelativeLayout rl_item;
        private TextView tv_remark,tv_time,tv_num;

        public SimpleAdapterViewHolder(View itemView, boolean isItem) {
            super(itemView);
            if(isItem){
                tv_remark=(TextView) itemView.findViewById(R.id.tv_remark);
                tv_time=(TextView) itemView.findViewById(R.id.tv_time);
                tv_num=(TextView) itemView.findViewById(R.id.tv_num);
                rl_item=(RelativeLayout)itemView.findViewById(R.id.rl_item);
        }
    }
    }

    /**
     * Keeps the caller's list reference instead of a copy, so later changes the caller makes to
     * that list show up here; it then redraws every row.
     */
    public void setData(List<BaseBean> list){
        this.list=list;
        notifyDataSetChanged();
    }

    public List<BaseBean> getData(){
        return this.list;
    }

    public void insert(NotesBean bean, int position) {
        insert(list, bean, position);
    }

    public void remove(int position) {
        remove(list, position);
    }

    public void clear() {
        clear(list);
    }

    /**
     * A position at or past the end gives null; a negative position reaches list.get, which
     * throws.
     */
    public BaseBean getItem(int position) {
        if (position < list.size()) {
            return list.get(position);
        }
        return null;
    }

}
