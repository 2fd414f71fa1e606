package com.briverix.doctor.weidget.wheelview.adapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * Wheel view adapter interface
 */
public interface WheelViewAdapter {
    /**
     * 获取组件数量
     * @return the items count
     */
    int getItemsCount();

    /**
     * 获取组件布局
     * @param index the item index
     * @param convertView the old view to reuse if possible
     * @param parent the parent that this view will eventually be attached to
     * @return the wheel view
     */
    View getItem(int index, View convertView, ViewGroup parent);

    /**
     * 设置背景布局
     * @param convertView the old view to reuse if possible
     * @param parent the parent that this view will eventually be attached to
     * @return the wheel view
     */
    View getEmptyItem(View convertView, ViewGroup parent);

    /**
     * 注册监听
     * @param observer the observer to register
     */
    void registerDataSetObserver(DataSetObserver observer);

    /**
     * 设置取消监听
     * @param observer the observer to unregister
     */
    void unregisterDataSetObserver(DataSetObserver observer);
}
