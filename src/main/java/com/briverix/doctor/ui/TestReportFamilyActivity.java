/*
 * Builds a one-month health report for the member held in MemberConfig.bean. onCreate first
 * prepares three empty line charts, then fills the profile header, reads the month's blood
 * pressure and blood sugar records from the database helpers, and pushes them into the charts and
 * summary views. Each set*Line method sorts a copy of its records, stores a peak value in a field,
 * replaces the chart's points and x-axis ticks, and starts a data animation. The matching
 * ChartAnimationListener then reads that peak, plus the record count or the before/after counters,
 * to fit the viewport. The share button captures the whole scroll view as an image.
 */
package com.briverix.doctor.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.briverix.doctor.R;
import com.briverix.doctor.base.ExtraActivity;
import com.briverix.doctor.bean.BloodPressureBean;
import com.briverix.doctor.bean.BloodSugarBean;
import com.briverix.doctor.bean.MemberBean;
import com.briverix.doctor.config.MemberConfig;
import com.briverix.doctor.database.BloodPressureHelper;
import com.briverix.doctor.database.BloodSugarHelper;
import com.briverix.doctor.ui.dialog.TestReportShareDialog;
import com.briverix.doctor.util.HistoryDataUtil;
import com.briverix.doctor.weidget.RoundProgressBar;
import com.bumptech.glide.Glide;
import com.norralix.library.util.Handler_ScreenShot;
import com.norralix.library.util.Handler_Time;
import com.norralix.library.weidget.CircleImageView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import lecho.lib.hellocharts.animation.ChartAnimationListener;
import lecho.lib.hellocharts.gesture.ZoomType;
import lecho.lib.hellocharts.model.Axis;
import lecho.lib.hellocharts.model.AxisValue;
import lecho.lib.hellocharts.model.Line;
import lecho.lib.hellocharts.model.LineChartData;
import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.model.ValueShape;
import lecho.lib.hellocharts.model.Viewport;
import lecho.lib.hellocharts.view.LineChartView;

/**
 * 健康档案--测试报告
 */

public class TestReportFamilyActivity extends ExtraActivity {

    /**
     * Whole report container; the share action captures this view as a bitmap.
     */
    @BindView(R.id.scrollView)
    ScrollView scrollView;

    @BindView(R.id.image)
    CircleImageView image;

    @BindView(R.id.name)
    TextView name;                          //姓名

    @BindView(R.id.phone)
    TextView phone;                         //电话

    @BindView(R.id.score)
    TextView score;                         //得分

    @BindView(R.id.age)
    TextView age;                           //年龄

    @BindView(R.id.height)
    TextView height;                        //身高

    @BindView(R.id.weight)
    TextView weight;                        //体重

    @BindView(R.id.progress)
    RoundProgressBar progress;              //环形进度

    @BindView(R.id.pressure_date)
    TextView pressureDate;                  //血压日期

    @BindView(R.id.pressure_chart)
    LineChartView pressureChart;            //血压折线图

    @BindView(R.id.sbp_max)
    TextView sbpMax;                        //收缩压最大值

    @BindView(R.id.sbp_min)
    TextView sbpMin;                        //收缩压最小值

    @BindView(R.id.sbp_avg)
    TextView sbpAvg;                        //收缩压平均值

    @BindView(R.id.dbp_max)
    TextView dbpMax;                        //舒张压最大值

    @BindView(R.id.dbp_min)
    TextView dbpMin;                        //舒张压最小值

    @BindView(R.id.dbp_avg)
    TextView dbpAvg;                        //舒张压平均值

    @BindView(R.id.pulse_date)
    TextView pulseDate;                     //脉象日期

    @BindView(R.id.pulse_chart)
    LineChartView pulseChart;               //脉象折线图

    @BindView(R.id.pressure_analysis)
    TextView pressureAnalysis;              //血压脉象分析建议

    @BindView(R.id.sugar_date)
    TextView sugarDate;                     //血糖日期

    @BindView(R.id.sugar_number)
    TextView sugarNumber;                   //血糖测量次数

    @BindView(R.id.sugar_chart)
    LineChartView sugarChart;               //血糖折线图

    @BindView(R.id.sugar_normal)
    TextView sugarNormal;                   //血糖正常百分比

    @BindView(R.id.sugar_normal_progress)
    RoundProgressBar sugarNormalProgress;   //血糖正常环形进度

    @BindView(R.id.sugar_normal_number)
    TextView sugarNormalNumber;             //血糖正常次数

    @BindView(R.id.sugar_high)
    TextView sugarHigh;                     //血糖高百分比

    @BindView(R.id.sugar_high_progress)
    RoundProgressBar sugarHighProgress;     //血糖高环形进度

    @BindView(R.id.sugar_high_number)
    TextView sugarHighNumber;               //血糖高次数

    @BindView(R.id.sugar_low)
    TextView sugarLow;                      //血糖低百分比

    @BindView(R.id.sugar_low_progress)
    RoundProgressBar sugarLowProgress;      //血糖低环形进度

    @BindView(R.id.sugar_low_number)
    TextView sugarLowNumber;                //血糖低次数

    @BindView(R.id.sugar_max)
    TextView sugarMax;                      //血糖最大值

    @BindView(R.id.sugar_min)
    TextView sugarMin;                      //血糖最小值

    @BindView(R.id.sugar_before)
    TextView sugarBefore;                   //空腹平均值

    @BindView(R.id.sugar_after)
    TextView sugarAfter;                    //餐后平均值

    @BindView(R.id.sugar_analysis)
    TextView sugarAnalysis;                 //血糖分析建议

    @BindView(R.id.hint)
    TextView hint;                          //总结和建议

    /**
     * Peak values from HistoryDataUtil, set by each set*Line call and then divided by 0.8 in place
     * by the matching animation listener to give the chart's top.
     */
    private float pressureMaxValue;                                     //血压最大值
    private float pulseMaxValue;                                        //脉象最大值
    private float sugarMaxValue;                                        //血糖最大值

    /**
     * Kept as a field because pressureListener uses its size for the viewport's right edge and
     * onCreate derives pulseData from it.
     */
    private List<BloodPressureBean> pressureData;                       //血压返回数据
    private List<BloodPressureBean> pulseData;                          //脉象折现图数据，传进来的数据高压减低压得到的

    /**
     * Created by the init*Chart methods. The set*Line methods fetch their Line objects by
     * position, so the number of lines added there decides which indexes are valid.
     */
    private LineChartData pressureChartData;                            //血压折线图数据
    private LineChartData pulseChartData;                               //脉象折线图数据
    private LineChartData sugarChartData;                               //血糖折线图数据
    /**
     * Counts of points on the first and second sugar line. setSugarLine advances them and uses
     * them as x positions, and sugarListener reads the larger one for the viewport. They start at
     * 0 and are not reset between calls.
     */
    int before=0;
    int after=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_test_report_family);
        // Binding must come before any view use, because the init*Chart calls below dereference
        // the bound charts.
        ButterKnife.bind(this);
        setTitle(R.string.test_report_title);



        Handler_Time time = Handler_Time.getInstance();
        // The member shown is the static one held by MemberConfig, and its fields fill the header.
        MemberBean bean = MemberConfig.bean;

        initPressureChart();
        initPulseChart();
        initSugarChart();

        Glide.with(this).load(bean.getHeadImageUrl()).error(R.mipmap.ic_user_default_head).into(image);
        name.setText(bean.getName());
        phone.setText(bean.getPhone());
        age.setText(String.valueOf(bean.getAgeInteger()));
        height.setText(getString(R.string.height_unit2, bean.getHeight()));
        weight.setText(getString(R.string.weight_uni2, bean.getWeight()));

        //得分为90~99之间的随机值
        int scoreValue = (int) (Math.random()*10+90);
        score.setText(String.valueOf(scoreValue));
        // The ring angle is the score's share of 360 degrees in integer maths; for example, a
        // score of 95 gives 342.
        progress.setRotationAngle(360 * scoreValue / 100);

        // Every helper below is queried with the calendar from the shared Handler_Time instance,
        // so all sections cover the month that getYYYYMM shows.
        pressureData = BloodPressureHelper.selectBloodPressureData(time.getCalendar());
        setPressureLine(pressureData);
        pressureDate.setText(time.getYYYYMM());

        // The array is read by position: index 0 is shown as maximum, 1 as minimum and 2 as
        // average.
        Integer[] sbp = BloodPressureHelper.getSbpReportData(time.getCalendar());
        sbpMax.setText(String.valueOf(sbp[0]));
        sbpMin.setText(String.valueOf(sbp[1]));
        sbpAvg.setText(String.valueOf(sbp[2]));

        Integer[] dbp = BloodPressureHelper.getDbpReportData(time.getCalendar());
        dbpMax.setText(String.valueOf(dbp[0]));
        dbpMin.setText(String.valueOf(dbp[1]));
        dbpAvg.setText(String.valueOf(dbp[2]));

        pulseDate.setText(time.getYYYYMM());
        // Each pulse bean carries the systolic-minus-diastolic gap in its systolic slot and keeps
        // the same time; for example, 130/85 becomes 45. setPulseLine reads only that slot.
        pulseData = new ArrayList<>();
        for (BloodPressureBean b : pressureData) {
            BloodPressureBean p = new BloodPressureBean();
            p.setTime(b.getTime());
            p.setSystolicPressure(b.getSystolicPressure() - b.getDiastolicPressure());
            pulseData.add(p);
        }
        setPulseLine(pulseData);

        pressureAnalysis.setText("【综合】您的身体状况理想，请继续保持当前生活作息，合理安排饮食，控制体重。");

        // This list feeds the chart, and its size is reused as the reading count and as the
        // percentage divisor below.
        List<BloodSugarBean> sugarData = BloodSugarHelper.selectBloodSugarData(time.getCalendar());
        setSugarLine(sugarData);
        sugarDate.setText(time.getYYYYMM());
        sugarNumber.setText(getString(R.string.test_report_score_sugar_value, sugarData.size()));

        // Each ring and its figure show the share of the month's readings; a month without any
        // counts 0 everywhere.
        int total = Math.max(sugarData.size(), 1);
        // The counts come from separate helper queries, while the divisor is the list size.
        // Percent and angle use integer division and truncate; for example, 7 normal readings out
        // of 20 give 35% and 126 degrees.
        int normal = BloodSugarHelper.getNormalNumber(time.getCalendar());
        sugarNormal.setText(normal * 100 / total + "%");
        sugarNormalProgress.setRotationAngle(360 * normal / total);
        sugarNormalNumber.setText(getString(R.string.test_report_score_sugar_normal, normal));

        int high = BloodSugarHelper.getHighNumber(time.getCalendar());
        sugarHigh.setText(high * 100 / total + "%");
        sugarHighProgress.setRotationAngle(360 * high / total);
        sugarHighNumber.setText(getString(R.string.test_report_score_sugar_high, high));

        int low = BloodSugarHelper.getLowNumber(time.getCalendar());
        sugarLow.setText(low * 100 / total + "%");
        sugarLowProgress.setRotationAngle(360 * low / total);
        sugarLowNumber.setText(getString(R.string.test_report_score_sugar_low, low));

        // Index 0 is shown as the maximum and index 1 as the minimum.
        Integer[] value = BloodSugarHelper.getMaxMin(time.getCalendar());
        sugarMax.setText(String.valueOf(value[0]));
        sugarMin.setText(String.valueOf(value[1]));
        sugarBefore.setText(String.valueOf(BloodSugarHelper.getAvgBefore(time.getCalendar())));
        sugarAfter.setText(String.valueOf(BloodSugarHelper.getAvgAfter(time.getCalendar())));

        sugarAnalysis.setText("【综合】您的身体状况理想，请继续保持当前生活作息，合理安排饮食，控制体重。");

        hint.setText("【综合】您的身体状况理想，请继续保持当前生活作息，合理安排饮食，控制体重。");
    }

    /**
     * 初始化血压折线图
     */
    private void initPressureChart() {
        // A zoom type is set but zooming is off, so the user can only scroll horizontally across
        // the month's points.
        pressureChart.setInteractive(true);
        pressureChart.setZoomType(ZoomType.HORIZONTAL);
        pressureChart.setZoomEnabled(false);
        pressureChart.setScrollEnabled(true);
        pressureChart.setValueSelectionEnabled(false);

        List<Line> lines = new ArrayList<>();
        // Line order matters: setPressureLine puts systolic values on index 0 (green) and
        // diastolic values on index 1 (blue).
        lines.add(addLine(R.color.test_report_green_line));
        lines.add(addLine(R.color.test_report_blue_line));

        pressureChartData = new LineChartData(lines);

        // The x axis starts with no values. setPressureLine replaces them with one unlabeled tick
        // per record, so grid lines appear without text.
        List<AxisValue> xValues = new ArrayList<>();
        Axis axisX = new Axis(xValues);
        axisX.setTextColor(getResources().getColor(R.color.history_line_font));
        axisX.setHasLines(true);
        axisX.setInside(true);
        pressureChartData.setAxisXBottom(axisX);

        // Y labels are generated from the data range, at text size 8 and up to 5 characters.
        Axis axisY = new Axis().setHasLines(true).setInside(true);
        axisY.setAutoGenerated(true).setTextSize(8).setMaxLabelChars(5);
        axisY.setTextColor(getResources().getColor(R.color.history_line_font));
        pressureChartData.setAxisYLeft(axisY);

        pressureChart.setLineChartData(pressureChartData);
        // Registering the listener here lets startDataAnimation in setPressureLine resize the
        // viewport when the animation finishes.
        pressureChart.setDataAnimationListener(pressureListener);
    }

    /**
     * 初始化脉象折线图
     */
    private void initPulseChart() {
        pulseChart.setInteractive(true);
        pulseChart.setZoomType(ZoomType.HORIZONTAL);
        pulseChart.setZoomEnabled(false);
        pulseChart.setScrollEnabled(true);
        pulseChart.setValueSelectionEnabled(false);

        List<Line> lines = new ArrayList<>();
        // There is a single line here, and setPulseLine fills only index 0.
        lines.add(addLine(R.color.test_report_yellow_line));

        pulseChartData = new LineChartData(lines);

        List<AxisValue> xValues = new ArrayList<>();
        Axis axisX = new Axis(xValues);
        axisX.setTextColor(getResources().getColor(R.color.history_line_font));
        axisX.setHasLines(true);
        axisX.setInside(true);
        pulseChartData.setAxisXBottom(axisX);

        Axis axisY = new Axis().setHasLines(true).setInside(true);
        axisY.setAutoGenerated(true).setTextSize(8).setMaxLabelChars(5);
        axisY.setTextColor(getResources().getColor(R.color.history_line_font));
        pulseChartData.setAxisYLeft(axisY);

        pulseChart.setLineChartData(pulseChartData);
        pulseChart.setDataAnimationListener(pulseListener);
    }

    /**
     * 初始化血糖折线图
     */
    private void initSugarChart() {
        sugarChart.setInteractive(true);
        sugarChart.setZoomType(ZoomType.HORIZONTAL);
        sugarChart.setZoomEnabled(false);
        sugarChart.setScrollEnabled(true);
        sugarChart.setValueSelectionEnabled(false);

        List<Line> lines = new ArrayList<>();
        // Index 0 receives records whose getGlu() is true, and index 1 receives the rest (see
        // setSugarLine).
        lines.add(addLine(R.color.test_report_green_line));
        lines.add(addLine(R.color.test_report_yellow_line));

        sugarChartData = new LineChartData(lines);

        List<AxisValue> xValues = new ArrayList<>();
        Axis axisX = new Axis(xValues);
        axisX.setTextColor(getResources().getColor(R.color.history_line_font));
        axisX.setHasLines(true);
        axisX.setInside(true);
        sugarChartData.setAxisXBottom(axisX);

        Axis axisY = new Axis().setHasLines(true).setInside(true);
        axisY.setAutoGenerated(true).setTextSize(8).setMaxLabelChars(5);
        axisY.setTextColor(getResources().getColor(R.color.history_line_font));
        sugarChartData.setAxisYLeft(axisY);

        sugarChart.setLineChartData(sugarChartData);
        sugarChart.setDataAnimationListener(sugarListener);
    }

    /**
     * 添加线条
     *
     * @param color 颜色ID
     */
    private Line addLine(int color) {
        // Shared style for every chart line: thin straight segments, small circle points and no
        // value labels. The values are set later by the set*Line methods.
        Line line = new Line();
        line.setColor(getResources().getColor(color));
        line.setStrokeWidth(1);
        line.setShape(ValueShape.CIRCLE);
        line.setPointRadius(2);
        line.setCubic(false);
        line.setFilled(false);
        line.setHasLabels(false);
        line.setHasLabelsOnlyForSelected(false);
        line.setHasLines(true);
        line.setHasPoints(true);

        return line;
    }

    /**
     * 设置血压数据
     *
     * @param data 原始数据
     */
    private void setPressureLine(List<BloodPressureBean> data) {
        // Sorting a copy leaves the caller's list in its original order, and Collections.sort
        // relies on the bean's natural ordering. Null or empty input yields an empty copy, which
        // gives empty lines and no ticks.
        List<BloodPressureBean> copy = new ArrayList<>();
        if (data == null || data.size() == 0) {
        } else {
            copy.addAll(data);
            Collections.sort(copy);
        }
        pressureMaxValue = HistoryDataUtil.getPressureMax(copy);
        // Any running animation is stopped before the values are swapped, then restarted at the
        // end so that pressureListener fits the viewport to the new data.
        pressureChart.cancelDataAnimation();

        Line line1 = pressureChartData.getLines().get(0);
        Line line2 = pressureChartData.getLines().get(1);
        List<PointValue> values1 = new ArrayList<>();
        List<PointValue> values2 = new ArrayList<>();
        if (copy.size() != 0) {
            // The x position is the index in the sorted copy. A null entry is skipped but still
            // uses up its index, which leaves a gap.
            for (int i = 0; i < copy.size(); i++) {
                BloodPressureBean bean = copy.get(i);
                if (bean != null) {
                    values1.add(new PointValue(i, bean.getSystolicPressure()));
                    values2.add(new PointValue(i, bean.getDiastolicPressure()));
                }
            }
        }
        line1.setValues(values1);
        line2.setValues(values2);

        Axis axisX = pressureChartData.getAxisXBottom();
        List<AxisValue> xValues = new ArrayList<>();
        if (copy.size() != 0) {
            for (int i = 0; i < copy.size(); i++) {
                // One tick per record with an empty label draws a vertical grid line at each point
                // without text.
                xValues.add(new AxisValue(i).setLabel(""));
            }
        }
        axisX.setValues(xValues);
        pressureChart.startDataAnimation(0);
    }

    /**
     * 脉象数据
     *
     * @param data 原始数据
     */
    private void setPulseLine(List<BloodPressureBean> data) {
        List<BloodPressureBean> copy = new ArrayList<>();
        if (data == null || data.size() == 0) {
        } else {
            copy.addAll(data);
            Collections.sort(copy);
        }
        // Uses the same peak helper as the pressure chart, applied here to the difference beans.
        pulseMaxValue = HistoryDataUtil.getPressureMax(copy);
        pulseChart.cancelDataAnimation();

        Line line1 = pulseChartData.getLines().get(0);
        List<PointValue> values1 = new ArrayList<>();
        if (copy.size() != 0) {
            for (int i = 0; i < copy.size(); i++) {
                BloodPressureBean bean = copy.get(i);
                if (bean != null) values1.add(new PointValue(i, bean.getSystolicPressure()));
            }
        }
        line1.setValues(values1);

        Axis axisX = pulseChartData.getAxisXBottom();
        List<AxisValue> xValues = new ArrayList<>();
        if (copy.size() != 0) {
            for (int i = 0; i < copy.size(); i++) {
                xValues.add(new AxisValue(i).setLabel(""));
            }
        }
        axisX.setValues(xValues);
        pulseChart.startDataAnimation(0);
    }

    /**
     * 设置血糖数据
     *
     * @param data 原始血糖数据
     */
    private void setSugarLine(List<BloodSugarBean> data) {
        List<BloodSugarBean> copy = new ArrayList<>();
        if (data == null || data.size() == 0) {
        } else {
            copy.addAll(data);
            Collections.sort(copy);
        }
        sugarMaxValue = HistoryDataUtil.getSugarMax(copy);
        sugarChart.cancelDataAnimation();

        Line line1 = sugarChartData.getLines().get(0);
        Line line2 = sugarChartData.getLines().get(1);
        List<PointValue> values1 = new ArrayList<>();
        List<PointValue> values2 = new ArrayList<>();
        if (copy.size() != 0) {
            for (int i = 0; i < copy.size(); i++) {
                BloodSugarBean bean = copy.get(i);
                if (bean != null) {
                    if (bean.getGlu()) {
                        // The blood sugar value is converted through its string form; a value
                        // whose text is not a number throws NumberFormatException.
                        values1.add(new PointValue(before, Float.parseFloat(String.valueOf(bean.getBloodSugar()))));
                        before++;
                    } else {
                        values2.add(new PointValue(after, Float.parseFloat(String.valueOf(bean.getBloodSugar()))));
                        after++;
                    }
                }
            }
        }
        line1.setValues(values1);
        line2.setValues(values2);

        Axis axisX = sugarChartData.getAxisXBottom();
        List<AxisValue> xValues = new ArrayList<>();
        if (copy.size() != 0) {
            // The tick count is the length of the longer series, which is 5 in the example above.
            int i = before>after?before:after;
            for (int j=0;j<i;j++) {
                xValues.add(new AxisValue(j).setLabel(""));
            }
        }
        axisX.setValues(xValues);
        sugarChart.startDataAnimation(0);
    }

    /**
     * 血压折线图显示结果动画
     */
    private ChartAnimationListener pressureListener = new ChartAnimationListener() {
        @Override
        public void onAnimationStarted() {

        }

        @Override
        public void onAnimationFinished() {

            // Starts from the chart's computed maximum viewport and overrides top, bottom and
            // right; left keeps its computed value.
            Viewport tempViewport = new Viewport(pressureChart.getMaximumViewport());
            // Dividing by 0.8 places the peak at 80% of the height; for example, 160 gives a top
            // of 200. The field holds the rescaled value afterwards.
            pressureMaxValue = pressureMaxValue / 0.8f;

            int rightValue = pressureData.size();
            tempViewport.top = pressureMaxValue;
            tempViewport.bottom = 0;
            // The right edge is the last x index, so 30 records give 29. Exactly 0 (one record) is
            // widened to 1 so the range is not empty, and the value is capped at 72.
            tempViewport.right = rightValue - 1;
            tempViewport.right = tempViewport.right == 0 ? 1 : tempViewport.right;
            tempViewport.right = tempViewport.right > 72 ? 72 : tempViewport.right;

            // Setting both the maximum and the current viewport makes the visible window match the
            // fitted range.
            pressureChart.setMaximumViewport(tempViewport);
            pressureChart.setCurrentViewport(tempViewport);
        }
    };

    /**
     * 脉象折线图显示结果动画
     */
    private ChartAnimationListener pulseListener = new ChartAnimationListener() {
        @Override
        public void onAnimationStarted() {

        }

        @Override
        public void onAnimationFinished() {

            // Same fitting as pressureListener, using pulseData's size, which equals
            // pressureData's size.
            Viewport tempViewport = new Viewport(pulseChart.getMaximumViewport());
            pulseMaxValue = pulseMaxValue / 0.8f;

            int rightValue = pulseData.size();
            tempViewport.top = pulseMaxValue;
            tempViewport.bottom = 0;
            tempViewport.right = rightValue - 1;
            tempViewport.right = tempViewport.right == 0 ? 1 : tempViewport.right;
            tempViewport.right = tempViewport.right > 72 ? 72 : tempViewport.right;

            pulseChart.setMaximumViewport(tempViewport);
            pulseChart.setCurrentViewport(tempViewport);
        }
    };

    /**
     * 血糖折线图显示结果动画
     */
    private ChartAnimationListener sugarListener = new ChartAnimationListener() {
        @Override
        public void onAnimationStarted() {

        }

        @Override
        public void onAnimationFinished() {
            Viewport tempViewport = new Viewport(sugarChart.getMaximumViewport());
            sugarMaxValue = sugarMaxValue / 0.8f;

            tempViewport.top = sugarMaxValue;
            tempViewport.bottom = 0;
            // Uses the longer sugar series; in the earlier example, max(3, 5) - 1 gives a right
            // edge of 4.
            tempViewport.right = before>after?before:after;
            tempViewport.right -= 1;
            tempViewport.right = tempViewport.right == 0 ? 1 : tempViewport.right;
            tempViewport.right = tempViewport.right > 72 ? 72 : tempViewport.right;

            sugarChart.setMaximumViewport(tempViewport);
            sugarChart.setCurrentViewport(tempViewport);
        }
    };

    /**
     * Only the share button is bound, and ButterKnife routes its click here.
     */
    @OnClick({
            R.id.share, //分享
    })
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.share:
                // The selected position is ignored. For any option, the full scroll view is
                // captured as a bitmap and shown in a toast through an ImageView.
                TestReportShareDialog.showDialog(new TestReportShareDialog.OnSelectListener() {
                    @Override
                    public void select(int position) {
                        ImageView imageView = new ImageView(getActivity());
                        imageView.setImageBitmap(Handler_ScreenShot.shootView(scrollView));
                        showToast(imageView);
                    }
                });
                break;

        }

    }
}
