/*
 * Builds a three-row scale indicator. The top row holds circle markers, hidden at first, over a
 * bar image. The middle row holds dots spaced by weighted spacers, and the bottom row holds level
 * labels. The test_type attribute, read once in the constructor, sets the slot count per row: 5
 * for blood sugar (0), 7 for blood pressure (1) and 3 for blood oxygen (2). Each top and bottom
 * slot gets weight 1, so every marker lines up over its label, and callers reveal markers with
 * selectIndex after construction.
 */
package com.briverix.doctor.weidget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briverix.doctor.R;
import com.norralix.library.util.Handler_Density;
import com.norralix.library.weidget.AutoImageView;

public class ResultsDegreeView extends LinearLayout {

    /**
     * Values compared against test_type; blood_sugar also serves as the default when the XML
     * attribute is absent.
     */
    private static final int blood_sugar = 0;
    private static final int blood_pressure = 1;
    private static final int blood_oxygen = 2;

    private Context context;

    /**
     * Set in init before any row is built; every row builder branches on it, so it fixes the
     * layout for the life of the view.
     */
    private int test_type;

    /**
     * Top-row markers, numbered to match selectIndex; for blood oxygen circle4 to circle7 stay
     * null, and for blood sugar circle6 and circle7 stay null.
     */
    private FrameLayout circle1;
    private FrameLayout circle2;
    private FrameLayout circle3;
    private FrameLayout circle4;
    private FrameLayout circle5;
    private FrameLayout circle6;
    private FrameLayout circle7;

    public ResultsDegreeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    /**
     * Only shows markers and never hides one, so calling with 2 and then 4 leaves both visible;
     * values outside 1 to 7 fall through the switch and do nothing. The index must not exceed the
     * current type's slot count (for example 6 on blood sugar), because that field was never
     * assigned.
     */
    public void selectIndex(int index) {
        switch (index) {
            case 1:
                circle1.setVisibility(VISIBLE);
                break;
            case 2:
                circle2.setVisibility(VISIBLE);
                break;
            case 3:
                circle3.setVisibility(VISIBLE);
                break;
            case 4:
                circle4.setVisibility(VISIBLE);
                break;
            case 5:
                circle5.setVisibility(VISIBLE);
                break;
            case 6:
                circle6.setVisibility(VISIBLE);
                break;
            case 7:
                circle7.setVisibility(VISIBLE);
                break;
        }

    }

    private void init(Context context, AttributeSet attrs) {
        this.context = context;
        // Reads the first styleable attribute as the test type, defaulting to 0 (blood sugar).
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.ResultsDegreeView);
        test_type = array.getInt(R.styleable.ResultsDegreeView_test_type, blood_sugar);
        // The attribute value is copied into test_type before recycling, so the TypedArray is not
        // needed when the rows are built.
        array.recycle();
        initWidget();
    }

    private void initWidget() {
        // Vertical orientation stacks the rows in the order of the three calls below, so
        // reordering them reorders the rows.
        this.setOrientation(VERTICAL);

        initTopWidget();

        initMiddleWidget();

        initBottomWidget();
    }

    private void initTopWidget() {

        // Four dp of vertical padding, converted to pixels so the spacing is the same across
        // screen densities.
        int padding = Handler_Density.dp2px(context, 4);
        FrameLayout topFL = new FrameLayout(context);
        topFL.setPadding(0, padding, 0, padding);

        AutoImageView topLineIV = new AutoImageView(context);
        topLineIV.setImageResource(R.mipmap.ic_test_results_bar);
        FrameLayout.LayoutParams flParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // The bar image is added before the circle row, so it spans the full width behind the
        // markers, centred vertically.
        flParams.gravity = Gravity.CENTER_VERTICAL;
        topFL.addView(topLineIV, flParams);

        LinearLayout topLL = new LinearLayout(context);
        circle1 = addTop(topLL);
        circle2 = addTop(topLL);
        circle3 = addTop(topLL);
        // The nested checks give 3 markers for oxygen, 5 for sugar and 7 for pressure, matching
        // the label counts in initBottomWidget.
        if (test_type != blood_oxygen) {
            circle4 = addTop(topLL);
            circle5 = addTop(topLL);
            if (test_type == blood_pressure) {
                circle6 = addTop(topLL);
                circle7 = addTop(topLL);
            }
        }

        topFL.addView(topLL);

        this.addView(topFL);
    }

    private void initMiddleWidget() {
        LinearLayout middleLL = new LinearLayout(context);

        ImageView lineIV = new ImageView(context);
        // This leading dot comes before any spacer, and each addMiddle adds a spacer plus a dot,
        // so N calls give N+1 dots; for blood sugar, 5 calls give 6 dots.
        lineIV.setImageResource(R.mipmap.ic_test_results_dot);

        middleLL.addView(lineIV);

        if (test_type == blood_sugar) {
            addMiddle(middleLL);
            addMiddle(middleLL);
            addMiddle(middleLL);
            addMiddle(middleLL);
            addMiddle(middleLL);
        } else if (test_type == blood_pressure) {
            addMiddle(middleLL);
            addMiddle(middleLL);
            addMiddle(middleLL);
            addMiddle(middleLL);
            addMiddle(middleLL);
            addMiddle(middleLL);
            addMiddle(middleLL);
        } else if (test_type == blood_oxygen) {
            addMiddle(middleLL);
            addMiddle(middleLL);
            addMiddle(middleLL);
        }
        this.addView(middleLL);
    }

    private void initBottomWidget() {
        int padding = Handler_Density.dp2px(context, 4);
        LinearLayout bottomLL = new LinearLayout(context);
        bottomLL.setPadding(0, padding, 0, padding);

        if (test_type == blood_sugar) {
            addBottom(bottomLL, R.string.blood_sugar_results_degree1);
            addBottom(bottomLL, R.string.blood_sugar_results_degree2);
            addBottom(bottomLL, R.string.blood_sugar_results_degree3);
            addBottom(bottomLL, R.string.blood_sugar_results_degree4);
            addBottom(bottomLL, R.string.blood_sugar_results_degree5);
        } else if (test_type == blood_pressure) {
            addBottom(bottomLL, R.string.blood_pressure_results_degree1);
            addBottom(bottomLL, R.string.blood_pressure_results_degree2);
            addBottom(bottomLL, R.string.blood_pressure_results_degree3);
            addBottom(bottomLL, R.string.blood_pressure_results_degree4);
            addBottom(bottomLL, R.string.blood_pressure_results_degree5);
            addBottom(bottomLL, R.string.blood_pressure_results_degree6);
            addBottom(bottomLL, R.string.blood_pressure_results_degree7);
        } else {
            addBottom(bottomLL, R.string.blood_oxygen_results_degree1);
            addBottom(bottomLL, R.string.blood_oxygen_results_degree2);
            addBottom(bottomLL, R.string.blood_oxygen_results_degree3);
        }
        this.addView(bottomLL);
    }

    private FrameLayout addTop(LinearLayout parent) {
        FrameLayout view = new FrameLayout(context);
        ImageView iv = new ImageView(context);
        iv.setImageResource(R.mipmap.ic_test_results_ciecle);
        FrameLayout.LayoutParams flayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        flayoutParams.gravity = Gravity.CENTER;
        view.addView(iv, flayoutParams);
        // INVISIBLE rather than GONE keeps the column's space, so showing one marker does not
        // shift the others.
        view.setVisibility(View.INVISIBLE);
        // Zero width with weight 1 gives each marker an equal share of the row width.
        LayoutParams layoutParams = new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.weight = 1;
        parent.addView(view, layoutParams);
        return view;
    }

    private void addMiddle(LinearLayout parent) {
        View view = new View(context);
        // The zero-size spacer with weight 1 takes an equal part of the leftover width, so the
        // dots keep their own size and are evenly spaced.
        LayoutParams layoutParams = new LayoutParams(0, 0);
        layoutParams.weight = 1;
        parent.addView(view, layoutParams);

        ImageView iv = new ImageView(context);
        iv.setImageResource(R.mipmap.ic_test_results_dot);

        parent.addView(iv);
    }

    private void addBottom(LinearLayout parent, int stringId) {

        TextView textView = new TextView(context);
        textView.setTextColor(getResources().getColor(R.color.test_results_black_font));
        // getDimension already returns pixels, so the size is applied in PX units to avoid scaling
        // it a second time.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.sp_test_results_degree));
        textView.setText(stringId);
        textView.setGravity(Gravity.CENTER_HORIZONTAL);

        // Same zero width and weight 1 as addTop, so each label column has the width of the marker
        // column above it.
        LayoutParams layoutParams = new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.weight = 1;
        parent.addView(textView, layoutParams);
    }
}
