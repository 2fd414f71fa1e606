/*
 * Shows one month of a single vital-sign history, picked by the launch extra "index" (0 blood
 * pressure, 2 blood sugar, 3 blood oxygen), as a list and as a line chart that the action icon
 * switches between. Each date change from HistoryDateView goes through change(). change() fills
 * the list and then the chart from a per-month cache, falling back to the local database and, when
 * that is empty too, to the server. Rebuilding the chart starts a data animation, and its finish
 * callback sizes the viewport from the maxValue, before and after fields that the chart builders
 * leave behind. The adapter and the chart lines are created once and reused for every month.
 */
package com.briverix.doctor.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.briverix.doctor.R;
import com.briverix.doctor.adapter.HistoryBloodOxygenAdapter;
import com.briverix.doctor.adapter.HistoryBloodPressureAdapter;
import com.briverix.doctor.adapter.HistoryBloodSugarAdapter;
import com.briverix.doctor.base.ExtraActivity;
import com.briverix.doctor.bean.BloodOxygenBean;
import com.briverix.doctor.bean.BloodPressureBean;
import com.briverix.doctor.bean.BloodSugarBean;
import com.briverix.doctor.config.DataConfig;
import com.briverix.doctor.database.BloodOxygenDbHelper;
import com.briverix.doctor.database.BloodPressureHelper;
import com.briverix.doctor.database.BloodSugarHelper;
import com.briverix.doctor.http.NetAdapter;
import com.briverix.doctor.http.Response;
import com.briverix.doctor.ui.dialog.LogoffDialog;
import com.briverix.doctor.util.HistoryDataUtil;
import com.briverix.doctor.weidget.HistoryDateView;
import com.norralix.library.Yuki;
import com.norralix.library.http.Handler_Http;
import com.norralix.library.http.callback.JsonCallback;
import com.norralix.library.ui.adapter.BbAdapter;
import com.norralix.library.util.Handler_Net;
import com.norralix.library.util.Handler_Time;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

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
 * Implements the date listener so month picks arrive in change(), and the chart animation listener
 * so the viewport is set only after new values are in place.
 */
public class HistoryActivity extends ExtraActivity implements HistoryDateView.OnDateChangeListener, ChartAnimationListener {

    /**
     * Which history the screen shows, read once from the launch intent. The switches on it handle
     * only 0, 2 and 3, and it also decides whether the chart has one line or two.
     */
    private int index;
    @BindView(R.id.history) HistoryDateView history;
    @BindView(R.id.listView) ListView listView;
    @BindView(R.id.type_title) TextView typeTitle;
    @BindView(R.id.lineChart) LineChartView lineChart;
    @BindView(R.id.first_hint) TextView firstHint;
    @BindView(R.id.action) ImageView action;
    @BindView(R.id.second_hint) TextView secondHint;
    @BindView(R.id.second) LinearLayout second;
    @BindView(R.id.char_layout) LinearLayout charLayout;
    @BindView(R.id.empty) TextView empty;
    /**
     * Created on the first change() call as the adapter that matches index, and only refilled with
     * setData after that, so the casts in the set methods hold for the whole activity.
     */
    private BbAdapter adapter;

    /**
     * The month currently shown; the set methods and the network callbacks read this field when
     * they run.
     */
    private Calendar date;
    private LineChartData chartData;

    /**
     * Highest value among the month's readings. The line builders write it before the animation
     * starts, and onAnimationFinished turns it into the chart's top edge.
     */
    private float maxValue = 0;
    /**
     * Number of points placed on the first and second blood sugar lines. Each series counts its
     * own X positions, and the larger count sets the length of the X axis.
     */
    int before = 0;
    int after = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hisroty);
        ButterKnife.bind(this);

        setTitle(R.string.history_title);

        sugarBeanMap = new HashMap<>();
        pressureBeanMap = new HashMap<>();
        oxygenBeanMap = new HashMap<>();

        // A missing extra falls back to 0, the blood pressure view.
        index = getIntent().getIntExtra("index", 0);

        history.setOnDateChangeListener(this);
        // Only blood oxygen hides the second hint row, since it has a single series.
        switch (index) {
            case 0:
                typeTitle.setText(R.string.history_blood_pressure);
                firstHint.setText(R.string.history_blood_pressure_hint1);
                secondHint.setText(R.string.history_blood_pressure_hint2);
                break;
            case 2:
                typeTitle.setText(R.string.history_blood_sugar);
                firstHint.setText(R.string.history_blood_sugar_hint1);
                secondHint.setText(R.string.history_blood_sugar_hint2);
                break;
            case 3:
                typeTitle.setText(R.string.history_blood_oxygen);
                second.setVisibility(View.GONE);
                firstHint.setText(R.string.history_blood_oxygen_hint1);
                break;
        }
        // The chart must exist before change() runs, because the line builders read chartData.
        initLineChart();

        // Opens on the current month.
        change(Calendar.getInstance());
    }

    /**
     * Builds the chart once, with horizontal scrolling only, no zoom and no point selection. The
     * lines stay in a fixed order that the builders rely on: index 0 holds the first series and
     * index 1 the second.
     */
    private void initLineChart(){
        lineChart.setInteractive(true);
        lineChart.setZoomType(ZoomType.HORIZONTAL);
        lineChart.setZoomEnabled(false);
        lineChart.setScrollEnabled(true);
        lineChart.setValueSelectionEnabled(false);

        List<Line> lines = new ArrayList<>();
        lines.add(addLine(R.color.history_green_line));
        if (index != 3) lines.add(addLine(R.color.history_yellow_line));

        chartData = new LineChartData(lines);

        // The X axis starts with no values; each month's builder replaces them with one unlabeled
        // tick per point.
        List<AxisValue> xValues = new ArrayList<>();
        chartData = new LineChartData(lines);
        Axis axisX = new Axis(xValues);
        axisX.setTextColor(getResources().getColor(R.color.history_line_font));
        axisX.setHasLines(true);
        axisX.setInside(true);
        chartData.setAxisXBottom(axisX);

        Axis axisY = new Axis().setHasLines(true).setInside(true);
        // Y labels come from the data range and are kept to five characters so they fit inside the
        // chart.
        axisY.setAutoGenerated(true);
        axisY.setTextSize(8);
        axisY.setMaxLabelChars(5);
        axisY.setTextColor(getResources().getColor(R.color.history_line_font));
        chartData.setAxisYLeft(axisY);
        lineChart.setLineChartData(chartData);
        lineChart.setDataAnimationListener(this);
    }


    /**
     * Makes a plain polyline in the given color resource: a thin stroke, small circle points,
     * straight segments, no fill and no value labels.
     */
    private Line addLine(int color){
        Line line = new Line();
        line.setColor(getResources().getColor(color));
        //线条宽度
        line.setStrokeWidth(1);
        //折点图形
        line.setShape(ValueShape.CIRCLE);
        //折点大小
        line.setPointRadius(2);
        //曲线平滑
        line.setCubic(false);
        //是否填充颜色(折点到x轴)
        line.setFilled(false);
        line.setHasLabels(false);
        line.setHasLabelsOnlyForSelected(false);
        line.setHasLines(true);
        line.setHasPoints(true);

        return line;
    }

    /**
     * Fills the list for the shown month. The cache entry is reloaded from the database whenever
     * it is missing or empty, so a month that the server later fills shows up on the next call
     * instead of staying stuck on a cached empty list.
     */
    private void setSugar(){
        Handler_Time time = Handler_Time.getInstance(date.getTimeInMillis());
        List<BloodSugarBean> data = sugarBeanMap.get(time.getYYYYMM());
        if (data == null || data.size() == 0){
            data = BloodSugarHelper.selectBloodSugarData(date);
            sugarBeanMap.put(time.getYYYYMM(), data);
        }

        // If the database has nothing for the month, a network request is started. Its callback
        // stores the result through DataConfig and shows the month again once it holds readings.
        if (data == null || data.size() == 0) getSugarList();

        // The first call makes the adapter and later calls swap its data, which is why the cast to
        // the sugar adapter holds while index stays 2.
        if (adapter == null){
            adapter = new HistoryBloodSugarAdapter(data);
            listView.setAdapter(adapter);
        }else {
            HistoryBloodSugarAdapter sugarAdapter = (HistoryBloodSugarAdapter)adapter;
            sugarAdapter.setData(data);
        }
    }

    private void setSugarLine(){
        Handler_Time time = Handler_Time.getInstance(date.getTimeInMillis());
        List<BloodSugarBean> data = sugarBeanMap.get(time.getYYYYMM());
        if (data == null || data.size() == 0){
            data = BloodSugarHelper.selectBloodSugarData(date);
            sugarBeanMap.put(time.getYYYYMM(), data);
        }
        // Sorting a copy leaves the cached list in its own order.
        List<BloodSugarBean> copy = new ArrayList<>();
        if (data != null && data.size() != 0){
            copy.addAll(data);
            Collections.sort(copy);
        }

        maxValue = HistoryDataUtil.getSugarMax(copy);

        lineChart.cancelDataAnimation();

        Line line1 = chartData.getLines().get(0);//拿出第一条数据
        Line line2 = chartData.getLines().get(1);//拿出第二条数据

        List<PointValue> values1 = new ArrayList<>();
        List<PointValue> values2 = new ArrayList<>();
        // point counters start over for each month shown
        before = 0;
        after = 0;
        if (copy.size() != 0){
            for (int i=0;i<copy.size();i++){
                BloodSugarBean bean = copy.get(i);
                if (bean != null){
                    if (bean.getGlu()){
                        values1.add(new PointValue(before, Float.parseFloat(bean.getBloodSugar().toString())));
                        before += 1;
                    }else {
                        values2.add(new PointValue(after, Float.parseFloat(bean.getBloodSugar().toString())));
                        after += 1;
                    }
                }

            }
        }
        line1.setValues(values1);
        line2.setValues(values2);

        Axis axisX = chartData.getAxisXBottom();
        List<AxisValue> xValues = new ArrayList<>();
        if (copy.size() != 0){
            // One blank-labeled tick per step of the longer series gives vertical grid lines with
            // no text.
            int tickCount = before > after ? before : after;
            for (int i=0;i<tickCount;i++) xValues.add(new AxisValue(i).setLabel(""));
        }
        axisX.setValues(xValues);
        // The viewport for these points is fitted in onAnimationFinished, after this animation.
        lineChart.startDataAnimation(0);
    }


    /**
     * Asks the server for the shown month's readings, but only when the device is online, passing
     * the same yyyy-MM string as both start and end.
     */
    private void getSugarList(){
        if (Handler_Net.isConnected(this)){
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM", Locale.getDefault());
            String time = sdf.format(date.getTime());
            Handler_Http.enqueue((NetAdapter.DATA.getSugarList(time, time)), new JsonCallback<Response>() {
                @Override
                public void onResponse(Response response) {
                    if (response.isSuccess()){
                        List<BloodSugarBean> list = response.getList(BloodSugarBean.class);
                        if (list != null && list.size() > 0) {
                            // The list is handed to DataConfig, and the screen is refreshed only
                            // if the database then holds readings for the month. This way a month
                            // that stays empty does not set off change(), setSugar and this
                            // request again in a loop.
                            DataConfig.formatBloodSugar(list);
                            if (BloodSugarHelper.selectBloodSugarData(date).size() > 0) change(date);
                        }
                    }
                    else if ("501".equals(response.getStatus())){
                        try {
                            LogoffDialog.showDialog();
                        } catch (Exception e) {
                            Yuki.Ext.getLogger().e(e);
                        }
                    }
                }
            });
        }
    }

    /**
     * Blood sugar readings per month, keyed by Handler_Time.getYYYYMM(); an empty list counts as
     * not cached.
     */
    private HashMap<String, List<BloodSugarBean>> sugarBeanMap;




    /**
     * Same flow as setSugar, for blood pressure: the cache, then the database, then a server
     * request if both are empty, then the shared adapter.
     */
    private void setPressure(){
        Handler_Time time = Handler_Time.getInstance(date.getTimeInMillis());
        List<BloodPressureBean> data = pressureBeanMap.get(time.getYYYYMM());
        if (data == null || data.size() == 0){
            data = BloodPressureHelper.selectBloodPressureData(date);
            pressureBeanMap.put(time.getYYYYMM(), data);
        }

        if (data == null || data.size() == 0) getPressureList();

        if (adapter == null){
            adapter = new HistoryBloodPressureAdapter(data);
            listView.setAdapter(adapter);
        }else {
            HistoryBloodPressureAdapter pressureAdapter = (HistoryBloodPressureAdapter)adapter;
            pressureAdapter.setData(data);
        }
    }

    private void setPressureLine(){
        Handler_Time time = Handler_Time.getInstance(date.getTimeInMillis());
        List<BloodPressureBean> data = pressureBeanMap.get(time.getYYYYMM());
        if (data == null || data.size() == 0){
            data = BloodPressureHelper.selectBloodPressureData(date);
            pressureBeanMap.put(time.getYYYYMM(), data);
        }
        List<BloodPressureBean> copy = new ArrayList<>();
        if (data != null && data.size() != 0){
            copy.addAll(data);
            Collections.sort(copy);
        }

        maxValue = HistoryDataUtil.getPressureMax(copy);

        lineChart.cancelDataAnimation();

        Line line1 = chartData.getLines().get(0);//拿出第一条数据
        Line line2 = chartData.getLines().get(1);//拿出第二条数据

        List<PointValue> values1 = new ArrayList<>();
        List<PointValue> values2 = new ArrayList<>();
        if (copy.size() != 0){
            for (int i=0;i<copy.size();i++){
                BloodPressureBean bean = copy.get(i);
                if (bean != null){
                    values1.add(new PointValue(i, bean.getSystolicPressure().intValue()));
                    values2.add(new PointValue(i, bean.getDiastolicPressure().intValue()));
                }

            }
        }
        line1.setValues(values1);
        line2.setValues(values2);

        Axis axisX = chartData.getAxisXBottom();
        List<AxisValue> xValues = new ArrayList<>();
        if (copy.size() != 0){
            // One blank tick per reading, so the axis length matches the list.
            for (int i=0;i<copy.size();i++) xValues.add(new AxisValue(i).setLabel(""));
        }
        axisX.setValues(xValues);
        lineChart.startDataAnimation(0);
    }

    /**
     * Fetches one month of blood pressure the same way as getSugarList, refreshing the screen only
     * once the database has data for that month.
     */
    private void getPressureList(){
        if (Handler_Net.isConnected(this)){
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM", Locale.getDefault());
            String time = sdf.format(date.getTime());
            Handler_Http.enqueue((NetAdapter.DATA.getPressureList(time, time)), new JsonCallback<Response>() {
                @Override
                public void onResponse(Response response) {
                    if (response.isSuccess()){
                        List<BloodPressureBean> list = response.getList(BloodPressureBean.class);
                        if (list != null && list.size() > 0) {
                            DataConfig.formatBloodPressure(list);
                            if (BloodPressureHelper.selectBloodPressureData(date).size() > 0) change(date);
                        }
                    }
                    else if ("501".equals(response.getStatus())){
                        try {
                            LogoffDialog.showDialog();
                        } catch (Exception e) {
                            Yuki.Ext.getLogger().e(e);
                        }
                    }
                }
            });
        }
    }

    /**
     * Blood pressure readings per month, cached the same way as sugarBeanMap.
     */
    private HashMap<String, List<BloodPressureBean>> pressureBeanMap;



    /**
     * Blood oxygen version of setSugar, with the same cache, database and network fallbacks.
     */
    private void setOxygen(){
        Handler_Time time = Handler_Time.getInstance(date.getTimeInMillis());
        List<BloodOxygenBean> data = oxygenBeanMap.get(time.getYYYYMM());
        if (data == null || data.size() == 0){
            data = BloodOxygenDbHelper.selectBloodOxygenData(date);
            oxygenBeanMap.put(time.getYYYYMM(), data);
        }

        if (data == null || data.size() == 0) getOxygenList();

        if (adapter == null){
            adapter = new HistoryBloodOxygenAdapter(data);
            listView.setAdapter(adapter);
        }else {
            HistoryBloodOxygenAdapter oxygenAdapter = (HistoryBloodOxygenAdapter)adapter;
            oxygenAdapter.setData(data);
        }
    }

    /**
     * Draws a single series: each sorted oxygen reading, as an int, at X = its position on the
     * chart's only line.
     */
    private void setOxygenLine(){
        Handler_Time time = Handler_Time.getInstance(date.getTimeInMillis());
        List<BloodOxygenBean> data = oxygenBeanMap.get(time.getYYYYMM());
        if (data == null || data.size() == 0){
            data = BloodOxygenDbHelper.selectBloodOxygenData(date);
            oxygenBeanMap.put(time.getYYYYMM(), data);
        }
        List<BloodOxygenBean> copy = new ArrayList<>();
        if (data != null && data.size() != 0){
            copy.addAll(data);
            Collections.sort(copy);
        }

        maxValue = HistoryDataUtil.getOxygenMax(copy);

        lineChart.cancelDataAnimation();

        Line line1 = chartData.getLines().get(0);//拿出第一条数据

        List<PointValue> values1 = new ArrayList<>();
        if (copy.size() != 0){
            for (int i=0;i<copy.size();i++){
                BloodOxygenBean bean = copy.get(i);
                if (bean != null){
                    values1.add(new PointValue(i, bean.getOxygen().intValue()));
                }

            }
        }
        line1.setValues(values1);

        Axis axisX = chartData.getAxisXBottom();
        List<AxisValue> xValues = new ArrayList<>();
        if (copy.size() != 0) for (int i=0;i<copy.size();i++) xValues.add(new AxisValue(i).setLabel(""));
        axisX.setValues(xValues);
        lineChart.startDataAnimation(0);
    }

    /**
     * Same request and refresh rules as getSugarList, for blood oxygen.
     */
    private void getOxygenList(){
        if (Handler_Net.isConnected(this)){
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM", Locale.getDefault());
            String time = sdf.format(date.getTime());
            Handler_Http.enqueue((NetAdapter.DATA.getOxygenList(time, time)), new JsonCallback<Response>() {
                @Override
                public void onResponse(Response response) {
                    if (response.isSuccess()){
                        List<BloodOxygenBean> list = response.getList(BloodOxygenBean.class);
                        if (list != null && list.size() > 0) {
                            DataConfig.formatBloodOxygen(list);
                            if (BloodOxygenDbHelper.selectBloodOxygenData(date).size() > 0) change(date);
                        }
                    }
                    else if ("501".equals(response.getStatus())){
                        try {
                            LogoffDialog.showDialog();
                        } catch (Exception e) {
                            Yuki.Ext.getLogger().e(e);
                        }
                    }
                }
            });
        }
    }

    /**
     * Blood oxygen readings per month, cached the same way as the other two maps.
     */
    private HashMap<String, List<BloodOxygenBean>> oxygenBeanMap;



    /**
     * Flips the action icon's selected state, then shows the chart when it is selected and the
     * list otherwise; the state lives only in the view.
     */
    @OnClick(R.id.action) protected void onRightAction(){
        action.setSelected(!action.isSelected());
        if (action.isSelected()){
            charLayout.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        }else {
            charLayout.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void change(Calendar date) {
        this.date = date;
        switch (index) {
            case 0:
                //血压
                setPressure();
                setPressureLine();
                break;
            case 2:
                //血糖
                setSugar();
                setSugarLine();
                break;
            case 3:
                setOxygen();
                setOxygenLine();
                break;
        }

        // The empty hint follows the list's count, even while the chart is the one shown.
        empty.setVisibility(adapter.getCount() == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onAnimationStarted() {
    }

    /**
     * Fits the chart to the month once the new values are drawn. The top edge is maxValue / 0.8,
     * so the highest point sits at 80% of the height; a top reading of 160 gives a top edge of
     * 200. The right edge is the last X: the longer sugar series minus one, or the list count
     * minus one for the other types, so 5 readings give 4.
     */
    @Override
    public void onAnimationFinished() {

        Viewport tempViewport = new Viewport(lineChart.getMaximumViewport());

        maxValue = maxValue / 0.8f;
        int rightValue = adapter.getCount();
        tempViewport.top = maxValue;
        tempViewport.bottom = 0;
        if (index == 2){
            tempViewport.right = before > after ? before : after;
            tempViewport.right -= 1f;
        }
        else {
            tempViewport.right = rightValue - 1;
        }

        // A single reading gives a right edge of 0, which is raised to 1 so the viewport keeps
        // some width.
        tempViewport.right = tempViewport.right == 0 ? 1 : tempViewport.right;
        lineChart.setMaximumViewport(tempViewport);
        // The shown part ends at X = 72, so at most 73 points span the view at once; the rest is
        // reached by scrolling.
        tempViewport.right = tempViewport.right > 72 ? 72 : tempViewport.right;
        lineChart.setCurrentViewport(tempViewport);
    }

}
