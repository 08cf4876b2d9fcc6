/*
 * Flattens sections into ListView rows, where each section is one header row followed by its
 * items. Row numbers are mapped back to a section and a position for items, ids and views. Every
 * lookup walks the sections from the start, adding 1 + count for each section, so each call costs
 * one pass over the sections. Subclasses only describe their sections; the row math, the view
 * types and the choice between header and item all happen here.
 */
package hoo.android.hooutil.view.pinnedexlistview;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import hoo.android.hooutil.view.pinnedexlistview.entity.PinLetterBaseEntity;

import java.util.List;

/**
 * 分组适配器：每组一个字母头部加若干条目，摊平成 ListView 的行（头部在前）。
 * 子类按组内位置给出条目和头部 View。
 */
public abstract class PinLetterBaseAdapter extends BaseAdapter {

    /**
     * Both values are below the 2 returned by getViewTypeCount(), as the adapter contract
     * requires.
     */
    private static final int TYPE_ITEM = 0, TYPE_HEADER = 1;

    protected List<? extends PinLetterBaseEntity> list;

    public PinLetterBaseAdapter(List<? extends PinLetterBaseEntity> list) {
        this.list = list;
    }

    public List<? extends PinLetterBaseEntity> getList() {
        return list;
    }

    /** 换数据，调用方随后 notifyDataSetChanged */
    public void setList(List<? extends PinLetterBaseEntity> list) {
        this.list = list;
    }

    public abstract int getSectionCount();

    public abstract int getCountForSection(int section);

    public abstract Object getItem(int section, int position);

    public abstract long getItemId(int section, int position);

    public abstract View getItemView(int section, int position, View convertView, ViewGroup parent);

    public abstract View getSectionHeaderView(int section, View convertView, ViewGroup parent);

    @Override
    public int getCount() {
        int count = 0;
        for (int s = 0; s < getSectionCount(); s++) {
            // Example: section counts 2 and 3 give 3 + 4 = 7 rows. Row 0 is a header, rows 1-2 are
            // items, row 3 is a header and rows 4-6 are items.
            count += 1 + getCountForSection(s);
        }
        return count;
    }

    /** 行号所在的组 */
    public int getSectionForPosition(int position) {
        for (int s = 0; s < getSectionCount(); s++) {
            int size = 1 + getCountForSection(s);
            // Example: row 4 with counts 2 and 3. 4 is not below 3, which leaves 1. 1 is below 4,
            // giving section 1.
            if (position < size) {
                return s;
            }
            position -= size;
        }
        // Rows past the end fall back to the last section, or to -1 when there are no sections.
        return getSectionCount() - 1;
    }

    /** 行号在组内的位置，组头部为 -1 */
    public int getPositionInSectionForPosition(int position) {
        for (int s = 0; s < getSectionCount(); s++) {
            int size = 1 + getCountForSection(s);
            if (position < size) {
                // Subtracting 1 skips the header. A remainder of 0 gives -1 (the header), and a
                // remainder of 1 gives item 0; row 4 in the example above gives item 0.
                return position - 1;
            }
            position -= size;
        }
        // Rows past the end also report -1, so they are treated as headers.
        return -1;
    }

    /** 组头部的行号 */
    public int getPositionForSection(int section) {
        int position = 0;
        for (int s = 0; s < section; s++) {
            // Example: with counts 2 and 3, section 1 starts at row 3.
            position += 1 + getCountForSection(s);
        }
        return position;
    }

    public boolean isSectionHeader(int position) {
        return getPositionInSectionForPosition(position) < 0;
    }

    /** 组的索引字母 */
    public String getLetter(int section) {
        // The list is indexed by section number, so the list order must match the section order.
        return list.get(section).getLetter();
    }

    @Override
    public Object getItem(int position) {
        int inSection = getPositionInSectionForPosition(position);
        // Header rows have no item, so null is returned for them here, and -1 as the id below.
        return inSection < 0 ? null : getItem(getSectionForPosition(position), inSection);
    }

    @Override
    public long getItemId(int position) {
        int inSection = getPositionInSectionForPosition(position);
        return inSection < 0 ? -1 : getItemId(getSectionForPosition(position), inSection);
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return isSectionHeader(position) ? TYPE_HEADER : TYPE_ITEM;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int section = getSectionForPosition(position);
        int inSection = getPositionInSectionForPosition(position);
        // The ListView passes a recycled convertView of the same view type, so a header view is
        // only ever offered back for a header.
        if (inSection < 0) {
            return getSectionHeaderView(section, convertView, parent);
        }
        return getItemView(section, inSection, convertView, parent);
    }
}
