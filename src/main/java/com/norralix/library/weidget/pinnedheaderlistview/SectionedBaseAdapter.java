/*
 * Lays sections out as one flat list in which each section takes one header row followed by its
 * items, and converts a flat position back into a section and an index within it. Subclasses
 * supply the counts and build the views; getView, getItem and getItemId use the two conversion
 * methods to send each position to the header or item callbacks. Header rows have their own view
 * type and are disabled, so a ListView neither recycles them as items nor treats them as
 * clickable.
 */
package com.norralix.library.weidget.pinnedheaderlistview;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * 分组适配器：每组先是一行组头，再是组内各项。
 * 列表位置与（组，组内位置）互相换算，组头的组内位置为 -1
 */
public abstract class SectionedBaseAdapter extends BaseAdapter {

    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;

    public abstract Object getItem(int section, int position);

    public abstract long getItemId(int section, int position);

    public abstract int getSectionCount();

    public abstract int getCountForSection(int section);

    public abstract View getItemView(int section, int position, View convertView, ViewGroup parent);

    public abstract View getSectionHeaderView(int section, View convertView, ViewGroup parent);

    @Override
    public int getCount() {
        int count = 0;
        for (int i = 0; i < getSectionCount(); i++) {
            // The +1 is the header row: sections of 2 and 3 items give a count of 7.
            count += getCountForSection(i) + 1;
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        return getItem(getSectionForPosition(position), getPositionInSectionForPosition(position));
    }

    @Override
    public long getItemId(int position) {
        return getItemId(getSectionForPosition(position), getPositionInSectionForPosition(position));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int section = getSectionForPosition(position);
        // Headers are tested first because their position in section is -1, which the item
        // callbacks never receive.
        if (isSectionHeader(position)) {
            return getSectionHeaderView(section, convertView, parent);
        }
        return getItemView(section, getPositionInSectionForPosition(position), convertView, parent);
    }

    @Override
    public int getItemViewType(int position) {
        return isSectionHeader(position) ? TYPE_HEADER : TYPE_ITEM;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    /**
     * 组头不是列表项，点击无效
     */
    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        return !isSectionHeader(position);
    }

    public boolean isSectionHeader(int position) {
        return getPositionInSectionForPosition(position) == -1;
    }

    /**
     * Walks the sections until the position falls before one's end. With counts 2 and 3, positions
     * 0–2 are section 0 and 3–6 are section 1.
     */
    public int getSectionForPosition(int position) {
        int start = 0;
        int sections = getSectionCount();
        for (int i = 0; i < sections; i++) {
            int end = start + getCountForSection(i) + 1;
            if (position < end) {
                return i;
            }
            start = end;
        }
        // A position past the end maps to the last section, or to -1 when there are no sections.
        return sections - 1;
    }

    /**
     * @return 组内位置，组头返回 -1
     */
    public int getPositionInSectionForPosition(int position) {
        int start = 0;
        for (int i = 0; i < getSectionCount(); i++) {
            int end = start + getCountForSection(i) + 1;
            if (position < end) {
                // The header sits at start, so it gives -1 and items count from 0; with counts 2
                // and 3, position 4 is item 0 of section 1.
                return position - start - 1;
            }
            start = end;
        }
        // Positions past the end also report -1, so isSectionHeader is true for them.
        return -1;
    }
}
