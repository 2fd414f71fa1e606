/*
 * Feeds a pinned-header list from a map of section titles to LanguageBean lists: each key becomes
 * a section header and each bean a row showing its country and prefix. Section indexes are
 * resolved through keys, which copies the map's key order once in the constructor.
 */
package com.briverix.doctor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.briverix.doctor.R;
import com.briverix.doctor.bean.LanguageBean;
import com.norralix.library.weidget.pinnedheaderlistview.SectionedBaseAdapter;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class LoginLanguageAdapter extends SectionedBaseAdapter {

    /**
     * Held by reference and keys is never rebuilt, so keys added to the map later get no section
     * index while getSectionCount, reading data.size(), still counts them.
     */
    private LinkedHashMap<String, List<LanguageBean>> data;
    private ArrayList<String> keys;
    private LayoutInflater inflator;

    public LoginLanguageAdapter(Context context, LinkedHashMap<String, List<LanguageBean>> hashMap) {
        inflator = LayoutInflater.from(context);
        this.data = hashMap;
        keys = new ArrayList<String>();
        for (String key : data.keySet()) {
            keys.add(key);
        }
    }

    @Override
    public LanguageBean getItem(int section, int position) {

        // Out-of-range indexes fall back to 0, e.g. section 5 with 3 keys reads section 0; a
        // section with an empty list still throws on get(0).
        if (section < 0 || section > keys.size() - 1)
            section = 0;

        List<LanguageBean> list = data.get(keys.get(section));

        if (position < 0 || position > list.size() - 1)
            position = 0;

        return list.get(position);
    }

    @Override
    public long getItemId(int section, int position) {
        // Ids are positions within a section, so rows in different sections share ids.
        return position;
    }

    @Override
    public int getSectionCount() {
        return data.size();
    }

    @Override
    public int getCountForSection(int section) {
        return data.get(keys.get(section)).size();
    }

    @Override
    public View getSectionHeaderView(int section, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflator.inflate(R.layout.list_item_login_language_header, parent, false);
        }

        ((TextView) convertView.findViewById(R.id.text)).setText(keys.get(section));
        return convertView;
    }

    @Override
    public View getItemView(int section, int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflator.inflate(R.layout.list_item_login_language, parent, false);
        }

        LanguageBean bean = getItem(section, position);

        ((TextView) convertView.findViewById(R.id.text)).setText(bean.country);
        ((TextView) convertView.findViewById(R.id.number)).setText(bean.prefix);

        // Hides the divider under each section's last row, e.g. position 2 of a 3-row section.
        if (getCountForSection(section) == position + 1) {
            convertView.findViewById(R.id.divider).setVisibility(View.GONE);
        } else {
            convertView.findViewById(R.id.divider).setVisibility(View.VISIBLE);
        }

        return convertView;
    }
}
