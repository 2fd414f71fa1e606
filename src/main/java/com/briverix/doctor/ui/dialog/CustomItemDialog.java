/*
 * Lets the user pick a number from a cyclic wheel and reports the chosen position and its text.
 * The constructor only stores the range, step, unit resource and start position. onCreate builds
 * the NumericWheelAdapter from them, sets the unit label and attaches the adapter to a seven-row
 * wheel. On confirm the dialog closes and passes the wheel's current item and the adapter's text
 * for it to the listener.
 */
package com.briverix.doctor.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.briverix.doctor.R;
import com.briverix.doctor.weidget.wheelview.adapter.NumericWheelAdapter;
import com.briverix.doctor.weidget.wheelview.widget.WheelView;

public class CustomItemDialog extends Dialog implements View.OnClickListener {

    private WheelView wheelView;

    private OnItemClickListener listener;
    private NumericWheelAdapter adapter;
    /**
     * Kept so that onCreate can build the adapter, because the wheel is only created there.
     */
    private Context context;
    private int min;
    private int max;
    private int difference;
    /**
     * Passed to setText(int), so it must be a string resource id, not a number to display.
     */
    private int unitStr;
    /**
     * The starting wheel position, given as an item index into the adapter and not as a value
     * between min and max.
     */
    private int index;

    public CustomItemDialog(Context context, int min, int max, int difference, int unitStr, int index, OnItemClickListener
            listener) {
        super(context, R.style.DialogStyle);

        this.context = context;
        this.min = min;
        this.max = max;
        this.difference = difference;
        this.unitStr = unitStr;
        this.index = index;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_item);

        TextView unit = (TextView) findViewById(R.id.unit);
        unit.setText(unitStr);

        wheelView = (WheelView) findViewById(R.id.wheel);
        adapter = new NumericWheelAdapter(context, min, max, difference);
        adapter.setItemResource(R.layout.list_item_dialog_wheelview);
        adapter.setItemTextResource(R.id.wheel_view_item_text);
        wheelView.setViewAdapter(adapter);
        wheelView.setVisibleItems(7);

        wheelView.setCurrentItem(index);
        wheelView.setCyclic(true);

        wheelView.setCurrentItem(index);

        findViewById(R.id.confirm).setOnClickListener(this);
        findViewById(R.id.cancel).setOnClickListener(this);
    }

    public static CustomItemDialog show(Context context, int min, int max, int unitStr, int index, OnItemClickListener
            listener) {
        // The step defaults to 1 when none is given.
        return show(context, min, max, 1, unitStr, index, listener);
    }

    public static CustomItemDialog show(Context context, int min, int max, int difference, int unitStr, int
            currentIndex, OnItemClickListener listener) {
        CustomItemDialog dialog = new CustomItemDialog(context,
                min, max, difference, unitStr, currentIndex,
                listener);
        dialog.show();
        return dialog;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.confirm:
                cancel();
                // The index and the text both come from the same current item, so the listener
                // gets a matching position and label. The listener must be non-null.
                int index = wheelView.getCurrentItem();
                String str = adapter.getItemText(wheelView.getCurrentItem()).toString();
                listener.selected(index, str);
                break;
            case R.id.cancel:
                // Cancel closes the dialog without any callback, so the listener is never told
                // that no choice was made.
                cancel();
                break;
        }
    }

    public interface OnItemClickListener {
        void selected(int position, String value);
    }
}
