/*
 * Backs a list of capacity options in which row 0 acts as a select-all switch for the other rows.
 * getView binds each capacitybean's text and check mark. A row click edits the issel flags in the
 * shared list and then calls notifyDataSetChanged, so every row is rebuilt from those flags. The
 * adapter changes the beans in place, so the caller can read the choices back through getList.
 */
package com.evrivex.pandacellar.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrivex.pandacellar.R;
import com.evrivex.pandacellar.bean.capacitybean;

import java.util.List;

/**
 * 容量数据源
 */
public class capacityAdapter extends BaseAdapter {
    private Context context;
    private List<capacitybean> list;

    public List<capacitybean> getList() {
        return list;
    }

    public capacityAdapter(Context context, List<capacitybean> list) {
        this.list = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list reports no rows instead of throwing.
        return list != null ? list.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return list != null ? list.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A fresh row is inflated on every call and convertView is not reused, so the check mark
        // always comes from the bean's flag.
        View view = LayoutInflater.from(context).inflate(R.layout.capa_item, null);
        final TextView ml = (TextView) view.findViewById(R.id.ml);
        final ImageView sel = (ImageView) view.findViewById(R.id.iv_select);
        ml.setText(list.get(position).getCapacity());
        if (list.get(position).issel()) {
            sel.setVisibility(View.VISIBLE);
        } else {
            sel.setVisibility(View.GONE);
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (position == 0) { //点了全选按钮
                    if (list.get(position).issel()) { //点击前是勾选状态
                        //全部取消勾选
                        for (int i = 0; i < list.size(); i++) {
                            list.get(i).setIssel(false);
                        }
                    } else {//全部勾选
                        for (int i = 0; i < list.size(); i++) {
                            list.get(i).setIssel(true);
                        }
                    }
                } else { //不是全选按钮
                    // Changing any single option first clears the select-all row, which is ticked
                    // again below if the other rows end up all selected.
                    if (list.get(0).issel()) {
                        list.get(0).setIssel(false);
                    }
                    //反向选择
                    list.get(position).setIssel(!list.get(position).issel());
                    if (list.get(position).issel()) {
                        sel.setVisibility(View.VISIBLE);
                    } else {
                        sel.setVisibility(View.GONE);
                    }
                    //计算除了全选外，其它是否全选，若全选 把全选也勾上

                    int sum = 0;
                    // Counting starts at index 1 to skip the select-all row. With 4 rows, ticking
                    // the last unticked of rows 1 to 3 gives sum 3, which equals size minus 1, so
                    // row 0 is ticked again.
                    for (int i = 1; i < list.size(); i++) {
                        if (list.get(i).issel()){
                            sum++;
                        }
                    }
                    if (sum == list.size()-1){
                        list.get(0).setIssel(true);
                    }
                }
                // Redraws all rows so the select-all mark and the other marks match the updated
                // flags.
                notifyDataSetChanged();
            }
        });

        return view;
    }
}
