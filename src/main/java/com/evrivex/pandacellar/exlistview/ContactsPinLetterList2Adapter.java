/*
 * Adapts a list of letter groups to a pinned-header list. Each group is a section whose header
 * shows its letter and whose rows show contact names. Rows and headers are inflated once and then
 * recycled through view holders kept in each view's tag. Each row has a swipe menu whose rename
 * and delete buttons report to a single static callback, then close the menu. That callback must
 * be set through setmHolderCallBack before any row button is tapped.
 */
package com.evrivex.pandacellar.exlistview;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrivex.pandacellar.App;
import com.evrivex.pandacellar.R;

import hoo.android.hooutil.utils.BaseStringUtil;
import hoo.android.hooutil.view.pinnedexlistview.PinLetterBaseAdapter;
import hoo.android.hooutil.view.swipe_listview.SwipeMenuLayout;
import hoo.android.xrefresh.callback.RecyclerHolderCallback;

import java.util.List;

public class ContactsPinLetterList2Adapter extends PinLetterBaseAdapter {
    /**
     * Static, so setting it through any adapter instance replaces it for all instances, and the
     * static nested row holder can read it without an adapter reference.
     */
    public static RecyclerHolderCallback mHolderCallBack;

    public RecyclerHolderCallback getmHolderCallBack() {
        return mHolderCallBack;
    }

    public void setmHolderCallBack(RecyclerHolderCallback mHolderCallBack) {
        // The parameter shadows the field name, so the assignment is class-qualified to reach the
        // static field.
        ContactsPinLetterList2Adapter.mHolderCallBack = mHolderCallBack;
    }

    public ContactsPinLetterList2Adapter(List<ContactsPinLetterEntity> dataList) {
        super(dataList);
    }

    @Override
    public int getSectionCount() {
        // One section per letter group in the list held by the base adapter.
        return list.size();
    }

    @Override
    public int getCountForSection(int section) {
        // A section's row count is the size of that group's item list; a section index out of
        // range throws from List.get.
        return list.get(section).getItemEntityList().size();
    }

    @Override
    public Object getItem(int section, int position) {
        return null;
    }

    @Override
    public long getItemId(int section, int position) {
        return 0;
    }

    @Override
    public View getItemView(int section, int position, View convertView, ViewGroup parent) {

        ItemViewHolder holder;
        // A row is inflated only when no recycled view is offered; the holder is stored in the tag
        // so reuse skips the findViewById lookups.
        if (convertView == null) {
            holder = new ItemViewHolder(parent);
            convertView = holder.getView();
            convertView.setTag(holder);
        } else {
            holder = (ItemViewHolder) convertView.getTag();
        }
        ContactsPinLetterItemEntity itemEntity = (ContactsPinLetterItemEntity) list.get(section).getItemEntityList().get(position);
        // The last row of a section passes false, which shows the second bottom view; every other
        // row passes true and shows the first. With 10 items, positions 0 to 8 get true and
        // position 9 gets false.
        if (position == list.get(section).getItemEntityList().size() - 1) {
            holder.setBottom(false);
        } else {
            holder.setBottom(true);
        }
        // Binding on every call keeps the click handlers tied to this row's data even after the
        // view is recycled from another position.
        holder.render(itemEntity.getName(),itemEntity.getcId(),itemEntity.getPid());

        return convertView;
    }

    @Override
    public View getSectionHeaderView(int section, View convertView, ViewGroup parent) {
        HeaderViewHolder holder;
        if (convertView == null) {
            holder = new HeaderViewHolder(parent);
            convertView = holder.getView();
            convertView.setTag(holder);
        } else {
            holder = (HeaderViewHolder) convertView.getTag();
        }

        // Casts the section's group to read its letter for the header text.
        ContactsPinLetterEntity headerEntity = (ContactsPinLetterEntity) list.get(section);
        holder.render(headerEntity.getLetter());

        return convertView;
    }

    private static class ItemViewHolder {

        private View view, view_contacts_bottom, view_contacts_bottom1;
        private TextView contentTxt;
        private ImageButton ib_rename,ib_delete;
        private SwipeMenuLayout sw_manager;
        ImageView tv_select;
        private View.OnClickListener onClickListener =new Onclick();
        public ItemViewHolder(ViewGroup parent) {
            // Inflates with the parent for layout params but without attaching, because the list
            // attaches the returned view itself.
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_contacts_view2, parent, false);
            initView();
        }

        public View getView() {
            return view;
        }

        private void initView() {

            contentTxt = (TextView) view.findViewById(R.id.item_contacts_content_txt);
            tv_select = (ImageView) view.findViewById(R.id.tv_select);
            view_contacts_bottom = view.findViewById(R.id.view_contacts_bottom);
            view_contacts_bottom1 = view.findViewById(R.id.view_contacts_bottom1);
            ib_rename = view.findViewById(R.id.ib_rename);
            sw_manager = view.findViewById(R.id.sw_manager);
            ib_delete = view.findViewById(R.id.ib_delete);


        }

        /**
         * GONE removes the check mark from layout entirely rather than just hiding it.
         */
        public void setTv_select(boolean select) {
            if (select) { //选中
                tv_select.setVisibility(View.VISIBLE);
            } else {
                tv_select.setVisibility(View.GONE);
            }
        }

        public void setBottom(boolean isBottom) {
            if (isBottom) {
                view_contacts_bottom.setVisibility(View.VISIBLE);
                view_contacts_bottom1.setVisibility(View.GONE);
            } else {
                view_contacts_bottom.setVisibility(View.GONE);
                view_contacts_bottom1.setVisibility(View.VISIBLE);
            }
        }

        /**
         * Both button listeners are replaced on each bind so the captured content, id and pid
         * always match the row currently shown.
         */
        public void render(final String content, final String id,final String pid) {
            contentTxt.setText(content);
            // Rename sends action code 1 with id and pid joined by a comma when pid is non-empty.
            // For example, id 7 and pid 3 give "7,3", and an empty pid gives "7".
            ib_rename.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // 1: rename
                    mHolderCallBack.recyclerCallback(1,
                            BaseStringUtil.isNotEmpty(pid)?id+","+pid:id,content,0);
                    sw_manager.quickClose();
                }
            });
            // Delete sends action code 2 with the id alone, never the pid, then closes the swipe
            // menu.
            ib_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 2: delete
                    mHolderCallBack.recyclerCallback(2,id,content,0);
                    sw_manager.quickClose();
                }
            });
        }
        /**
         * Each click flips a per-holder flag. When the flag is on, the check mark shows and the
         * text turns red3; when it is off, the mark is removed and the text turns black1.
         */
        private class Onclick implements View.OnClickListener{
            private boolean isCheck =false;
            @Override
            public void onClick(View view) {
                isCheck =!isCheck;
                setTv_select(isCheck);
                if(isCheck) {

                    contentTxt.setTextColor(App.getContext().getResources().getColor(R.color.red3));
                }else {
                    contentTxt.setTextColor(App.getContext().getResources().getColor(R.color.black1));
                }
            }
        }
    }

    private static class HeaderViewHolder {

        private View view;
        private TextView titleTxt;

        public HeaderViewHolder(ViewGroup parent) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_contacts_head_view, parent, false);
            initView();
        }

        public View getView() {
            return view;
        }

        private void initView() {

            titleTxt = (TextView) view.findViewById(R.id.item_contacts_head_txt);
        }

        public void render(String title) {
            titleTxt.setText(title);
        }
    }
}
