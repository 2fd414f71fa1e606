/*
 * Base list adapter for one row layout. getView gets a ViewHolder for the row and passes it, with
 * the item, to the subclass's convert, which fills the row. ViewHolder inflates the layout once
 * for each new row, stores itself in the row view's tag and caches child views by id, so a
 * recycled row skips both inflation and findViewById. setData, removeData and clear each change
 * the list and then notify the list view to redraw.
 */
package com.norralix.library.ui.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 通用单布局适配器，子类只需实现 convert
 */
public abstract class BbAdapter<T> extends BaseAdapter {

    private List<T> mList;
    private final int layoutId;

    public BbAdapter(int layoutId) {
        this(null, layoutId);
    }

    public BbAdapter(List<T> list, int layoutId) {
        // A null list becomes an empty one so later calls never see null; a non-null list is kept
        // as given, not copied.
        this.mList = list == null ? new ArrayList<T>() : list;
        this.layoutId = layoutId;
    }

    public abstract void convert(ViewHolder helper, T item);

    public void setData(List<T> list) {
        this.mList = list == null ? new ArrayList<T>() : list;
        notifyDataSetChanged();
    }

    public void removeData(T item) {
        // List.remove(Object) removes only the first element equal to item.
        mList.remove(item);
        notifyDataSetChanged();
    }

    public void clear() {
        mList.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public T getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids change when items move.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = ViewHolder.get(parent.getContext(), convertView, parent, layoutId, position);
        convert(holder, getItem(position));
        return holder.getConvertView();
    }

    public static class ViewHolder {
        private final SparseArray<View> mViews = new SparseArray<>();
        private final View mConvertView;
        private final Context mContext;
        private int mPosition;

        private ViewHolder(Context context, ViewGroup parent, int layoutId) {
            mContext = context;
            // Inflated against parent for its layout params but not attached, because the list
            // attaches the returned row itself.
            mConvertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
            mConvertView.setTag(this);
        }

        static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId, int position) {
            // A recycled row reuses the ViewHolder that the constructor stored in its tag, along
            // with its cached child views.
            ViewHolder holder = convertView == null ? new ViewHolder(context, parent, layoutId) : (ViewHolder) convertView.getTag();
            // The position is set on every bind because a recycled holder may have shown another
            // row.
            holder.mPosition = position;
            return holder;
        }

        public View getConvertView() {
            return mConvertView;
        }

        public View getView(int viewId) {
            View view = mViews.get(viewId);
            if (view == null) {
                view = mConvertView.findViewById(viewId);
                // The result of the lookup is cached per id, so later binds of this row skip
                // findViewById.
                mViews.put(viewId, view);
            }
            return view;
        }

        public ViewHolder setText(int viewId, CharSequence text) {
            ((TextView) getView(viewId)).setText(text);
            // Each setter returns the holder so calls can be chained in convert.
            return this;
        }

        /**
         * Formats the string resource with args, as Context.getString does.
         */
        public ViewHolder setText(int viewId, int strRes, Object... args) {
            ((TextView) getView(viewId)).setText(mContext.getString(strRes, args));
            return this;
        }

        public ViewHolder setImageResource(int viewId, int resId) {
            ((ImageView) getView(viewId)).setImageResource(resId);
            return this;
        }

        public ViewHolder setOnClickListener(int viewId, View.OnClickListener listener) {
            getView(viewId).setOnClickListener(listener);
            return this;
        }

        public ViewHolder setVisibility(int viewId, int visibility) {
            getView(viewId).setVisibility(visibility);
            return this;
        }

        public int getPosition() {
            return mPosition;
        }

        public Context getContext() {
            return mContext;
        }
    }
}
