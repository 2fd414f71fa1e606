/*
 * Supplies text items to the wheel view. A subclass gives each item's text through getItemText and
 * the item count through getItemsCount. This class inflates the item layout (reusing convertView
 * when one is given) and writes the text into the TextView found by itemTextResourceId. Registered
 * DataSetObservers are told when either layout id changes, so the wheel can rebuild its item
 * views.
 */
package com.briverix.doctor.weidget.wheelview.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 以文字为内容的滚轮适配器：项布局 itemResourceId，其中的文字控件 itemTextResourceId
 */
public abstract class AbstractWheelTextAdapter implements WheelViewAdapter {

    /**
     * Created from the context passed to the constructor, and used for every item view this
     * adapter inflates.
     */
    protected LayoutInflater inflater;

    protected int itemResourceId;
    protected int itemTextResourceId;

    /**
     * A plain list, so registering the same observer twice means it is notified twice until it is
     * removed twice.
     */
    private List<DataSetObserver> observers = new ArrayList<>();

    protected AbstractWheelTextAdapter(Context context, int itemResource, int itemTextResource) {
        this.itemResourceId = itemResource;
        this.itemTextResourceId = itemTextResource;
        inflater = LayoutInflater.from(context);
    }

    /**
     * 获取某一项的文字
     */
    public abstract CharSequence getItemText(int index);

    /**
     * 设置项布局
     */
    public void setItemResource(int itemResourceId) {
        this.itemResourceId = itemResourceId;
        // Views built with the old layout no longer match, so the change is reported through the
        // observers.
        notifyDataChangedEvent();
    }

    /**
     * 设置项布局中的文字控件id
     */
    public void setItemTextResource(int itemTextResourceId) {
        this.itemTextResourceId = itemTextResourceId;
        notifyDataChangedEvent();
    }

    @Override
    public View getItem(int index, View convertView, ViewGroup parent) {
        // Out-of-range indexes return null instead of a view. With 2 items, index 2 or -1 gives
        // null.
        if (index < 0 || index >= getItemsCount()) {
            return null;
        }
        // A reused convertView is assumed to come from the current itemResourceId, since it is not
        // inflated again.
        if (convertView == null) {
            convertView = getView(itemResourceId, parent);
        }
        TextView textView = getTextView(convertView, itemTextResourceId);
        // If the layout has no view with that id, the view is returned without any text set.
        if (textView != null) {
            CharSequence text = getItemText(index);
            // A null text becomes an empty string, so a reused view never keeps the text of an
            // earlier item.
            textView.setText(text == null ? "" : text);
        }
        return convertView;
    }

    @Override
    public View getEmptyItem(View convertView, ViewGroup parent) {
        // Empty items use the same layout as real items, so padding rows have the same height.
        if (convertView == null) {
            convertView = getView(itemResourceId, parent);
        }
        TextView textView = getTextView(convertView, itemTextResourceId);
        if (textView != null) {
            textView.setText("");
        }
        return convertView;
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        observers.add(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        // Removes the first equal entry. An observer that was never registered is ignored.
        observers.remove(observer);
    }

    /**
     * 通知滚轮数据已改变，滚轮会重新生成项视图
     */
    protected void notifyDataChangedEvent() {
        for (DataSetObserver observer : observers) {
            observer.onChanged();
        }
    }

    private View getView(int resource, ViewGroup parent) {
        // attachToRoot is false: the parent only provides layout params, and the wheel adds the
        // view itself.
        return inflater.inflate(resource, parent, false);
    }

    private TextView getTextView(View view, int textResource) {
        // findViewById also matches the view itself, so the text view may be the layout's root. A
        // match that is not a TextView makes this cast throw.
        return (TextView) view.findViewById(textResource);
    }
}
