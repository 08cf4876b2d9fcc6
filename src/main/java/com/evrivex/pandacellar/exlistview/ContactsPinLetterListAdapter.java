package com.evrivex.pandacellar.exlistview;

import android.view.View;
import android.view.ViewGroup;

import com.evrivex.pandacellar.R;

import java.util.List;

/**
 * Sectioned letter list of the pickers: the rows of ContactsPinLetterList2Adapter without its
 * rename and delete menu, so nothing swipes open.
 */
public class ContactsPinLetterListAdapter extends ContactsPinLetterList2Adapter {

    public ContactsPinLetterListAdapter(List<ContactsPinLetterEntity> dataList) {
        super(dataList);
    }

    @Override
    public View getItemView(int section, int position, View convertView, ViewGroup parent) {
        View view = super.getItemView(section, position, convertView, parent);
        view.findViewById(R.id.ib_rename).setVisibility(View.GONE);
        view.findViewById(R.id.ib_delete).setVisibility(View.GONE);
        return view;
    }
}
