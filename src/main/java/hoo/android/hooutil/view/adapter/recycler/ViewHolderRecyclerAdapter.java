/*
 * Fixes the holder type to the library's ViewHolder, so subclasses supply only buildConvertView
 * and bindViewDatas.
 */
package hoo.android.hooutil.view.adapter.recycler;

import android.content.Context;
import android.view.View;

import hoo.android.hooutil.view.adapter.recycler.holder.ViewHolder;

import java.util.List;

public abstract class ViewHolderRecyclerAdapter<T> extends HolderRecyclerAdapter<T, ViewHolder> {

    public ViewHolderRecyclerAdapter(Context context, List<T> listData) {
        super(context, listData);
    }

    @Override
    public ViewHolder buildHolder(View convertView, int type) {
        // Wraps each created view with no per-type choice, so the type affects only
        // buildConvertView.
        return new ViewHolder(convertView);
    }
}
