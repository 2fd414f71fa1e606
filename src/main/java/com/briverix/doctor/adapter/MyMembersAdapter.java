/*
 * Shows members grouped under titled sections in a pinned-header list. setData takes a
 * title-to-members map and rebuilds keys, which maps section indexes to titles. Each row shows a
 * head image and name, a delete button in edit mode that reports its section and position to
 * OnDeleteListener.delete, and for FAMILY or CAT user types a QR button opening InviteQrActivity.
 * removeData drops a section once its list is empty, and any refresh leaving at most one member
 * calls OnDeleteListener.clear.
 */
package com.briverix.doctor.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.briverix.doctor.App;
import com.briverix.doctor.R;
import com.briverix.doctor.bean.MemberBean;
import com.briverix.doctor.ui.InviteQrActivity;
import com.bumptech.glide.Glide;
import com.norralix.library.weidget.pinnedheaderlistview.SectionedBaseAdapter;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MyMembersAdapter extends SectionedBaseAdapter {

    /**
     * Section titles in display order; counts are read through keys, and removeData can drop a key
     * while its now-empty list stays in data.
     */
    private LinkedHashMap<String, List<MemberBean>> data;
    private ArrayList<String> keys;
    private LayoutInflater inflator;
    private Context context;
    private boolean edit;
    private OnDeleteListener listener;

    public interface OnDeleteListener {
        //  删除
        void delete(int section, int position);

        //  清空
        void clear();
    }

    public MyMembersAdapter(Context context, OnDeleteListener listener) {
        this.context = context;
        this.inflator = LayoutInflater.from(context);
        this.data = new LinkedHashMap<>();
        this.keys = new ArrayList<>();
        this.listener = listener;
    }

    /**
     * Unlike getCountForSection there is no range check, so an index past keys or past the list
     * throws.
     */
    @Override
    public MemberBean getItem(int section, int position) {
        List<MemberBean> list = data.get(keys.get(section));

        return list.get(position);
    }

    @Override
    public long getItemId(int section, int position) {
        return position;
    }

    @Override
    public int getSectionCount() {
        return keys.size();
    }

    @Override
    public int getCountForSection(int section) {
        // Returns 0 for a section past the end of keys, e.g. one just dropped by removeData.
        return section < keys.size() ? data.get(keys.get(section)).size() : 0;
    }

    @Override
    public View getSectionHeaderView(int section, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflator.inflate(R.layout.list_item_my_members_header, parent, false);
        }

        if (section < keys.size()) {
            ((TextView) convertView.findViewById(R.id.text)).setText(keys.get(section));
        }

        return convertView;
    }

    @Override
    public View getItemView(final int section, final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflator.inflate(R.layout.list_item_my_members, parent, false);
        }

        final MemberBean bean = getItem(section, position);

        if (edit) {
            // In edit mode delete shows only for members whose getMemberNumberId() is not 0;
            // outside edit mode it is always hidden.
            convertView.findViewById(R.id.delete).setVisibility(bean.getMemberNumberId() != 0 ? View.VISIBLE : View.GONE);
        } else {
            convertView.findViewById(R.id.delete).setVisibility(View.GONE);
        }

        Glide.with(context)
                .load(bean.getHeadImageUrl())
                .error(R.mipmap.ic_user_default_head)
                .into((ImageView) convertView.findViewById(R.id.image));
        ((TextView) convertView.findViewById(R.id.text)).setText(bean.getName());

        if (getCountForSection(section) == position + 1) {
            convertView.findViewById(R.id.divider).setVisibility(View.GONE);
        } else {
            convertView.findViewById(R.id.divider).setVisibility(View.VISIBLE);
        }

        // section and position are captured at bind time and rebound on each call, so after
        // removeData shifts rows the next refresh gives them their new indexes.
        convertView.findViewById(R.id.delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.delete(section, position);
            }
        });

        if (App.getUserType() == App.FAMILY || App.getUserType() == App.CAT) {
            if (bean.getInviteCode() == null) {
                convertView.findViewById(R.id.qr).setVisibility(View.GONE);
                // Clearing the listener stops a recycled row from opening the QR screen for a
                // previous member.
                convertView.findViewById(R.id.qr).setOnClickListener(null);
            } else {
                convertView.findViewById(R.id.qr).setVisibility(View.VISIBLE);
                convertView.findViewById(R.id.qr).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, InviteQrActivity.class);
                        intent.putExtra("data", bean);
                        context.startActivity(intent);
                    }
                });
            }
        } else {
            convertView.findViewById(R.id.qr).setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * keys is rebuilt in the map's iteration order, which for a LinkedHashMap is insertion order,
     * so section indexes follow the caller's ordering.
     */
    public void setData(LinkedHashMap<String, List<MemberBean>> data) {
        this.data = data;
        keys = new ArrayList<>();
        for (String key : data.keySet()) {
            keys.add(key);
        }
        notifyDataSetChanged();
    }

    public MemberBean getData(int section, int position) {
        return data.get(keys.get(section)).get(position);
    }

    /**
     * Removing a section's last member drops its key, so later sections move down one index: with
     * keys [A, B] and one member in A, removing it leaves B at section 0.
     */
    public void removeData(int section, int position) {
        data.get(keys.get(section)).remove(position);
        if (getCountForSection(section) == 0) {
            keys.remove(section);
        }
        notifyDataSetChanged();
    }

    /**
     * Counts members across every list in data, e.g. lists of 2 and 1 give 3; emptied lists add 0.
     */
    public int getSize() {
        int n = 0;
        for (Map.Entry map : data.entrySet()) {
            List<MemberBean> list = (List<MemberBean>) map.getValue();
            n += list.size();
        }
        return n;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();

        // Runs on every refresh, so clear() fires each time 0 or 1 members remain, from setData,
        // removeData and edit alike.
        if (getSize() <= 1) {
            listener.clear();
        }
    }

    public void edit(boolean edit) {
        this.edit = edit;
        // Skips the refresh, and with it the clear() check, when getCount() is 0.
        if (getCount() != 0) {
            notifyDataSetChanged();
        }
    }
}
