/*
 * Lets the user choose a sex on a two-item wheel inside a dialog. The wheel, its adapter and the
 * button listeners are created in onCreate, which runs when the dialog is shown. The static show
 * method builds and shows the dialog in one call. Confirm closes the dialog and passes the wheel's
 * current index to the listener, while cancel only closes it.
 */
package com.briverix.doctor.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.briverix.doctor.R;
import com.briverix.doctor.weidget.wheelview.adapter.ArrayWheelAdapter;
import com.briverix.doctor.weidget.wheelview.widget.WheelView;

/**
 * 性别选择：滚轮上 0 为女，1 为男
 */
public class CustomSexDialog extends Dialog implements View.OnClickListener {

    /**
     * Assigned in onCreate. onClick can only run after that, because the buttons get their
     * listeners in the same method.
     */
    private WheelView wheelView;

    private OnItemClickListener listener;
    private Context context;

    public CustomSexDialog(Context context, OnItemClickListener listener) {
        super(context, R.style.DialogStyle);

        this.context = context;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_item);

        // 性别没有单位
        findViewById(R.id.unit).setVisibility(View.GONE);

        // The order of this array sets the index the listener receives, so reordering it changes
        // what 0 and 1 mean for callers.
        String[] items = {context.getString(R.string.sex_female), context.getString(R.string.sex_male)};
        ArrayWheelAdapter<String> adapter = new ArrayWheelAdapter<>(context, R.layout.list_item_dialog_wheelview,
                R.id.wheel_view_item_text, items);
        wheelView = (WheelView) findViewById(R.id.wheel);
        wheelView.setViewAdapter(adapter);
        // Three rows are shown although there are only two items.
        wheelView.setVisibleItems(3);
        // The wheel starts on the first item, so confirming without scrolling reports 0.
        wheelView.setCurrentItem(0);

        findViewById(R.id.confirm).setOnClickListener(this);
        findViewById(R.id.cancel).setOnClickListener(this);
    }

    /**
     * Returns the shown dialog so the caller keeps a handle, for example to dismiss it.
     */
    public static CustomSexDialog show(Context context, OnItemClickListener listener) {
        CustomSexDialog dialog = new CustomSexDialog(context, listener);
        dialog.show();
        return dialog;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.confirm:
                // cancel() runs before the listener, so the dialog is already closing while the
                // index is read from the wheel.
                cancel();
                listener.selected(wheelView.getCurrentItem());
                break;
            case R.id.cancel:
                cancel();
                break;
        }
    }

    public interface OnItemClickListener {
        /**
         * @param index 0 女，1 男
         */
        void selected(int index);
    }
}
