/*
 * A date stepper with minus and plus buttons either side of a text that shows one Calendar as
 * year-month or year-month-day. Each tap moves the calendar by one month or one day, rewrites the
 * text, and hands the same Calendar object to the listener. Plus is then disabled whenever the
 * shown text equals today's. setDataType switches the format without moving the date or notifying
 * anyone.
 */
package com.briverix.doctor.weidget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.briverix.doctor.R;
import com.norralix.library.util.Handler_Density;
import com.norralix.library.util.Handler_Text;
import com.norralix.library.util.Handler_Time;

import java.util.Calendar;

public class HistoryDateView extends FrameLayout implements View.OnClickListener {
    public static final int YYYY_MM = 0;
    public static final int YYYY_MM_DD = 1;

    private TextView date;
    private ImageView left, right;
    /**
     * Starts at now, and every step changes this one instance, which is also the object the
     * listener receives.
     */
    private Calendar time;
    private int data_type;
    private OnDateChangeListener listener;

    public HistoryDateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.HistoryDateView);
        data_type = array.getInt(R.styleable.HistoryDateView_data_type, YYYY_MM);
        array.recycle();
        time = Calendar.getInstance();

        setBackgroundResource(R.color.white);

        initWidget(context);

        setDataType(data_type);
    }

    private void initWidget(Context context) {
        int padding = Handler_Density.dp2px(context, 15);

        left = new ImageView(context);
        left.setId(View.generateViewId());
        left.setId(NO_ID);
        left.setImageResource(R.drawable.sel_history_minus_icon);
        // Outer padding is five times the 15 dp inner padding, 75 dp, widening the tap area toward
        // the edge.
        left.setPadding(padding * 5, padding, padding, padding);
        left.setOnClickListener(this);
        LayoutParams leftParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        leftParams.gravity = Gravity.CENTER_VERTICAL;
        addView(left, leftParams);

        date = new TextView(context);
        date.setTextColor(context.getResources().getColor(R.color.history_date_font));
        date.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.sp_history_date));
        LayoutParams dateParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        dateParams.gravity = Gravity.CENTER;
        addView(date, dateParams);

        right = new ImageView(context);
        right.setId(View.generateViewId());
        // Starts disabled; setDataType at the end of init sets the real state.
        right.setEnabled(false);
        right.setImageResource(R.drawable.sel_history_plus_icon);
        right.setPadding(padding, padding, padding * 5, padding);
        right.setOnClickListener(this);
        LayoutParams rightParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        rightParams.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
        addView(right, rightParams);
    }

    /**
     * Refreshes the text and the plus button only; unlike setData it does not notify the listener.
     */
    public void setDataType(int type) {
        data_type = type;
        Handler_Time today = Handler_Time.getInstance();

        if (data_type == YYYY_MM) {
            date.setText(getYYYYMM());
            right.setEnabled(!getYYYYMM().equals(today.getYYYYMM()));
        } else if (data_type == YYYY_MM_DD) {
            date.setText(getYYYYMMDD());
            right.setEnabled(!getYYYYMMDD().equals(today.getYYYYMMDD()));
        }
    }

    /**
     * Unlike setDataType this leaves the plus button alone; onClick updates it afterwards.
     */
    private void setData() {
        if (data_type == YYYY_MM) {
            date.setText(getYYYYMM());
        } else if (data_type == YYYY_MM_DD) {
            date.setText(getYYYYMMDD());
        }

        if (listener != null) listener.change(time);
    }

    private String getYYYYMM() {
        // Calendar.MONTH is zero-based, hence the + 1: January is 0 and is shown as 1.
        return String.valueOf(time.get(Calendar.YEAR)) + "-" + Handler_Text.addPrefixZero(time.get(Calendar.MONTH) + 1);
    }

    private String getYYYYMMDD() {
        return String.valueOf(time.get(Calendar.YEAR)) + "-" + Handler_Text.addPrefixZero(time.get(Calendar.MONTH) + 1) + "-" + Handler_Text.addPrefixZero(time.get(Calendar.DAY_OF_MONTH));
    }

    /**
     * Views are told apart by id: left holds NO_ID after initWidget and right a generated id, and
     * only these two register this listener.
     */
    @Override public void onClick(View v) {
        Handler_Time today = Handler_Time.getInstance();
        if (v.getId() == left.getId()) {
            if (data_type == YYYY_MM) {
                // Calendar.add keeps the day valid, so one month back from March 31 lands on the
                // last day of February.
                time.add(Calendar.MONTH, -1);
            } else if (data_type == YYYY_MM_DD) {
                time.add(Calendar.DAY_OF_MONTH, -1);
            }
            setData();
        } else if (v.getId() == right.getId()) {
            if (data_type == YYYY_MM) {
                time.add(Calendar.MONTH, 1);
            } else if (data_type == YYYY_MM_DD) {
                time.add(Calendar.DAY_OF_MONTH, 1);
            }
            setData();
        }

        //大于今天的日期不能点击+
        if (data_type == YYYY_MM) {
            // Equality with today's text is the only bound, so plus turns off exactly when the
            // shown month or day is today's.
            right.setEnabled(!getYYYYMM().equals(today.getYYYYMM()));
        } else if (data_type == YYYY_MM_DD) {
            right.setEnabled(!getYYYYMMDD().equals(today.getYYYYMMDD()));
        }
    }

    public void setOnDateChangeListener(OnDateChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Receives the live Calendar after each minus or plus step.
     */
    public interface OnDateChangeListener {
        void change(Calendar time);
    }
}
