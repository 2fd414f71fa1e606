/*
 * Exercises the history screen, the family and merchant report screens and the bound-device list.
 * Readings are written straight into the local database through the same helper classes the app
 * uses. A local server from TestBackend answers network calls. Each test starts from emptied
 * member, pressure, sugar and oxygen tables and a signed-in account whose member record is saved
 * before MemberConfig.init runs. Screens are built with Robolectric, and the main looper is idled
 * so posted work finishes before assertions read adapters, chart lines or text views. Chart values
 * are compared sorted through ys, so the order of points does not matter.
 */
package com.briverix.doctor;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.briverix.doctor.bean.BloodOxygenBean;
import com.briverix.doctor.bean.BloodPressureBean;
import com.briverix.doctor.bean.BloodSugarBean;
import com.briverix.doctor.bean.DeviceBean;
import com.briverix.doctor.bean.MemberBean;
import com.briverix.doctor.bean.UserInfoBean;
import com.briverix.doctor.config.MemberConfig;
import com.briverix.doctor.database.BloodOxygenDbHelper;
import com.briverix.doctor.database.BloodPressureHelper;
import com.briverix.doctor.database.BloodSugarHelper;
import com.briverix.doctor.database.DbHelper;
import com.briverix.doctor.database.MemberHelper;
import com.briverix.doctor.database.dao.DaoSession;
import com.briverix.doctor.ui.BindDeviceListActivity;
import com.briverix.doctor.ui.HistoryActivity;
import com.briverix.doctor.ui.TestReportFamilyActivity;
import com.briverix.doctor.ui.TestReportMerchantActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.Callable;

import backend.BackendServer;
import lecho.lib.hellocharts.model.Line;
import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.view.LineChartView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** History, the two test reports and the device list, on readings stored as the measuring screens store them. */
@RunWith(RobolectricTestRunner.class)
public class HistoryReportTest {

    /**
     * Started anew in each setUp and stopped in stop; the oxygen and sugar history tests post
     * uploads to it and count its calls.
     */
    private BackendServer server;
    /**
     * Signed-in account whose id and token go into every upload body posted to the server.
     */
    private UserInfoBean user;

    @Before
    public void signInWithAMember() throws Exception {
        // the app's database session is static and outlives each test's application
        DaoSession db = DbHelper.getDaoSession();
        // Each table is cleared separately; without this, readings left by an earlier test would
        // change the list counts, chart values and report figures asserted here.
        db.getMemberBeanDao().deleteAll();
        db.getBloodPressureBeanDao().deleteAll();
        db.getBloodSugarBeanDao().deleteAll();
        db.getBloodOxygenBeanDao().deleteAll();
        // The server starts first because TestBackend.signIn is given it to sign in against.
        server = TestBackend.start();
        user = TestBackend.signIn(server, "+86-13800000030", "小明");
        // The member singleton gets the name and phone that the family report later shows, and is
        // stored before MemberConfig.init is called.
        MemberBean member = MemberBean.getInstance();
        member.setName("小明");
        member.setPhone("13800000030");
        MemberHelper.saveOrUpdate(member);
        MemberConfig.init();
    }

    @After
    public void stop() {
        // Stopped after every test, so the next setUp can start a new server.
        server.stop();
    }

    /** This time last month, in seconds (the readings' unit). */
    private static long lastMonth() {
        // Calendar.add moves back one month, keeping the time of day and clamping the day when
        // last month is shorter: 31 March becomes the last day of February.
        Calendar c = Calendar.getInstance();
        c.add(Calendar.MONTH, -1);
        // Integer division truncates milliseconds to whole seconds.
        return c.getTimeInMillis() / 1000;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static HistoryActivity history(int index) {
        // The index extra picks which kind of reading the history shows; these tests use 0 for
        // pressure, 2 for sugar and 3 for oxygen.
        Intent intent = new Intent(App.getInstance(), HistoryActivity.class).putExtra("index", index);
        // setup() runs create, start, post-create, resume and visible, so the layout exists before
        // the looper is idled.
        HistoryActivity activity = Robolectric.buildActivity(HistoryActivity.class, intent).setup().get();
        // Runs posted tasks, so list and chart hold the current month's readings when the caller
        // checks them.
        ShadowLooper.idleMainLooper();
        return activity;
    }

    private static Line line(Activity activity, int chart, int index) {
        return ((LineChartView) activity.findViewById(chart)).getLineChartData().getLines().get(index);
    }

    @Test
    public void pressureHistoryShowsTheMonthAsListAndChartAndStepsBack() {
        // Two readings keep their default time and one is moved a month back, so the current month
        // lists two and a step back lists one.
        BloodPressureHelper.insertBloodPressure(new BloodPressureBean(120, 80, 70));
        BloodPressureHelper.insertBloodPressure(new BloodPressureBean(135, 88, 75));
        BloodPressureBean old = new BloodPressureBean(150, 95, 80);
        old.setTime(lastMonth());
        BloodPressureHelper.insertBloodPressure(old);

        HistoryActivity activity = history(0);
        ListView list = (ListView) activity.findViewById(R.id.listView);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals(View.GONE, activity.findViewById(R.id.empty).getVisibility());

        // The action button swaps the list for the chart layout.
        activity.findViewById(R.id.action).performClick();
        ShadowLooper.idleMainLooper();   // ButterKnife's debounce re-enables clicks from the looper
        assertEquals(View.VISIBLE, activity.findViewById(R.id.char_layout).getVisibility());
        assertEquals(View.GONE, list.getVisibility());
        assertEquals(Arrays.asList(120f, 135f), ys(line(activity, R.id.lineChart, 0)));
        assertEquals(Arrays.asList(80f, 88f), ys(line(activity, R.id.lineChart, 1)));

        ((ViewGroup) activity.findViewById(R.id.history)).getChildAt(0).performClick();
        // After the stepper's first child is clicked, only last month's 150/95 reading is left in
        // both list and chart.
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(Arrays.asList(150f), ys(line(activity, R.id.lineChart, 0)));
    }

    @Test
    public void historyChartScrollsToEveryReadingOfABusyMonth() {
        // Eighty identical readings: the full viewport must reach x 79 while the visible one first
        // ends at 72, so the rest of the month is reached by scrolling.
        for (int i = 0; i < 80; i++) BloodPressureHelper.insertBloodPressure(new BloodPressureBean(120, 80, 70));
        HistoryActivity activity = history(0);
        activity.findViewById(R.id.action).performClick();
        ShadowLooper.idleMainLooper();
        LineChartView chart = (LineChartView) activity.findViewById(R.id.lineChart);
        assertEquals(79f, chart.getMaximumViewport().right, 0f);
        assertEquals(72f, chart.getCurrentViewport().right, 0f);
    }

    @Test
    public void sugarHistoryLeavesOutCancelledReadingsAndSplitsByMealTime() {
        BloodSugarHelper.insertBloodSugar(new BloodSugarBean(7.0, 0, true));
        BloodSugarHelper.insertBloodSugar(new BloodSugarBean(9.0, 1, false));
        BloodSugarHelper.insertBloodSugar(new BloodSugarBean(5.5, 7, true));   // the meal-time dialog cancelled

        HistoryActivity activity = history(2);
        assertEquals(2, ((ListView) activity.findViewById(R.id.listView)).getAdapter().getCount());
        assertEquals(Arrays.asList(7f), ys(line(activity, R.id.lineChart, 0)));
        assertEquals(Arrays.asList(9f), ys(line(activity, R.id.lineChart, 1)));
    }

    @Test
    public void oxygenHistoryDownloadsAMonthWithNoLocalReadings() throws Exception {
        // One local reading last month and none this month, so opening the history has to fetch
        // this month from the server.
        BloodOxygenBean old = new BloodOxygenBean(70, 95, 30);
        old.setTime(lastMonth());
        BloodOxygenDbHelper.insertBloodOxygen(old);
        List<BloodOxygenBean> readings = new ArrayList<>();
        readings.add(new BloodOxygenBean(72, 97, 35));
        JSONObject upload = new JSONObject();
        upload.put("userId", user.id);
        upload.put("token", user.token);
        // fastjson serialises the bean list as the jsonData field of the upload body.
        upload.put("jsonData", readings);
        // Uploaded before the screen opens, so the download finds exactly one reading, oxygen 97.
        TestBackend.post(server, "oxygen/saveInfo", upload);

        HistoryActivity activity = history(3);
        final ListView list = (ListView) activity.findViewById(R.id.listView);
        // The download completes asynchronously, so the test polls until the adapter holds one
        // row.
        TestBackend.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter().getCount() == 1;
            }
        });
        assertEquals(97, ((BloodOxygenBean) list.getAdapter().getItem(0)).getOxygen().intValue());
        assertEquals(View.GONE, activity.findViewById(R.id.empty).getVisibility());
        assertEquals(Arrays.asList(97f), ys(line(activity, R.id.lineChart, 0)));

        ViewGroup stepper = (ViewGroup) activity.findViewById(R.id.history);
        // Stepping back shows last month's local reading, oxygen 95, instead of the downloaded
        // one.
        stepper.getChildAt(0).performClick();
        assertEquals(95, ((BloodOxygenBean) list.getAdapter().getItem(0)).getOxygen().intValue());
    }

    @Test
    public void historyAsksOnceWhenTheServerHasNothingItShows() throws Exception {
        List<BloodSugarBean> readings = new ArrayList<>();
        readings.add(new BloodSugarBean(5.5, 7, true));   // the meal-time dialog cancelled: never listed
        JSONObject upload = new JSONObject();
        upload.put("userId", user.id);
        upload.put("token", user.token);
        upload.put("jsonData", readings);
        // The server then holds one sugar reading that the list must leave out.
        TestBackend.post(server, "bsugar/saveInfo", upload);

        HistoryActivity activity = history(2);
        // Waits until the downloaded reading is stored, one row in the sugar table.
        TestBackend.waitFor(() -> DbHelper.getDaoSession().getBloodSugarBeanDao().count() == 1);
        // The pause and idle give any repeated fetch time to reach the server before its calls are
        // counted; exactly one request is expected although the screen still shows the empty view.
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();
        assertEquals(1, server.calls("bsugar/getListForMember"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.empty).getVisibility());
    }

    @Test
    public void familyReportShowsTheMonthAndSharesAScreenshot() {
        // Two pressure readings, 120/80 and 140/90, and three sugar readings, of which the code-7
        // one is excluded, so the month counts two.
        BloodPressureHelper.insertBloodPressure(new BloodPressureBean(120, 80, 70));
        BloodPressureHelper.insertBloodPressure(new BloodPressureBean(140, 90, 76));
        BloodSugarHelper.insertBloodSugar(new BloodSugarBean(5.6, 0, true));
        BloodSugarHelper.insertBloodSugar(new BloodSugarBean(8.4, 1, false));
        BloodSugarHelper.insertBloodSugar(new BloodSugarBean(15.0, 7, false));   // meal time cancelled: left out

        // No intent extras: the report is built from the saved member and this month's readings.
        TestReportFamilyActivity activity = Robolectric.buildActivity(TestReportFamilyActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals("小明", text(activity, R.id.name));
        assertEquals("13800000030", text(activity, R.id.phone));
        assertEquals("170cm", text(activity, R.id.height));
        assertEquals("140", text(activity, R.id.sbp_max));
        assertEquals("120", text(activity, R.id.sbp_min));
        // Average systolic is (120 + 140) / 2 = 130.
        assertEquals("130", text(activity, R.id.sbp_avg));
        // The pulse chart holds 40 and 50, which equal systolic minus diastolic, 120 − 80 and 140
        // − 90.
        assertEquals(Arrays.asList(40f, 50f), ys(line(activity, R.id.pulse_chart, 0)));
        // Of the two counted readings, 5.6 is graded normal and 8.4 high.
        assertEquals("本月共测量2次", text(activity, R.id.sugar_number));
        assertEquals("正常1次", text(activity, R.id.sugar_normal_number));
        assertEquals("偏高1次", text(activity, R.id.sugar_high_number));
        assertEquals("50%", text(activity, R.id.sugar_normal));   // the share of the month's readings
        assertEquals(Arrays.asList(5.6f), ys(line(activity, R.id.sugar_chart, 0)));

        // Share opens a dialog whose doctor button produces the screenshot; here the screenshot is
        // shown as the image view of the latest toast.
        activity.findViewById(R.id.share).performClick();
        ShadowLooper.idleMainLooper();
        ShadowDialog.getLatestDialog().findViewById(R.id.doctor).performClick();
        Bitmap shot = ((BitmapDrawable) ((ImageView) ShadowToast.getLatestToast().getView()).getDrawable()).getBitmap();
        ScrollView report = (ScrollView) activity.findViewById(R.id.scrollView);
        // The bitmap is as wide as the scroll view and as tall as its content child, so the whole
        // report is captured, not only the visible part.
        assertEquals(report.getWidth(), shot.getWidth());
        assertEquals(report.getChildAt(0).getHeight(), shot.getHeight());
    }

    @Test
    public void familyReportFiguresTakeDiastolicDecimalSugarAndMealTimes() {
        // The same pressure pair as before, plus sugar readings with codes 3 and 7.
        BloodPressureHelper.insertBloodPressure(new BloodPressureBean(120, 80, 70));
        BloodPressureHelper.insertBloodPressure(new BloodPressureBean(140, 90, 76));
        BloodSugarHelper.insertBloodSugar(new BloodSugarBean(5.6, 0, true));
        BloodSugarHelper.insertBloodSugar(new BloodSugarBean(8.4, 1, false));
        BloodSugarHelper.insertBloodSugar(new BloodSugarBean(10.2, 3, false));
        BloodSugarHelper.insertBloodSugar(new BloodSugarBean(15.0, 7, false));

        TestReportFamilyActivity activity = Robolectric.buildActivity(TestReportFamilyActivity.class).setup().get();
        assertEquals("90", text(activity, R.id.dbp_max));
        assertEquals("80", text(activity, R.id.dbp_min));
        // Average diastolic is (80 + 90) / 2 = 85.
        assertEquals("85", text(activity, R.id.dbp_avg));
        // Sugar figures are whole numbers with the decimals dropped: the maximum shows 10 from
        // 10.2, so the code-7 reading of 15.0 is not counted, and the minimum shows 5 from 5.6.
        assertEquals("10", text(activity, R.id.sugar_max));
        assertEquals("5", text(activity, R.id.sugar_min));
        // Before-meal shows 5 from 5.6 (code 0); after-meal shows 9, which matches averaging 8.4
        // and 10.2 (codes 1 and 3) to 9.3 and dropping the decimal.
        assertEquals("5", text(activity, R.id.sugar_before));
        assertEquals("9", text(activity, R.id.sugar_after));
    }

    @Test
    public void merchantReportShowsEachKindsLatestReadingOrDashes() {
        // One pressure reading and one sugar reading, and no oxygen reading.
        BloodPressureHelper.insertBloodPressure(new BloodPressureBean(125, 82, 72));
        BloodSugarHelper.insertBloodSugar(new BloodSugarBean(5.6, 0, true));

        TestReportMerchantActivity activity = Robolectric.buildActivity(TestReportMerchantActivity.class).setup().get();
        assertEquals("125", text(activity, R.id.sbp));
        assertEquals("82", text(activity, R.id.dbp));
        assertEquals("72", text(activity, R.id.pressure_heart_rate));
        assertEquals(activity.getString(R.string.blood_pressure_normal), text(activity, R.id.blood_pressure_hint));
        // Sugar keeps one decimal on this report, unlike the family report.
        assertEquals("5.6", text(activity, R.id.sugar));
        assertEquals(activity.getString(R.string.blood_sugar_normal), text(activity, R.id.blood_sugar_hint));
        // With no oxygen reading, both the value and its hint show two dashes.
        assertEquals("--", text(activity, R.id.oxygen));
        assertEquals("--", text(activity, R.id.blood_oxygen_hint));
    }

    @Test
    public void merchantReportAsksToMeasureAgainAfterAnUngradablePressure() {
        // A systolic equal to its diastolic, 80/80, gets the measure-again hint instead of a
        // grade.
        BloodPressureHelper.insertBloodPressure(new BloodPressureBean(80, 80, 70));

        TestReportMerchantActivity activity = Robolectric.buildActivity(TestReportMerchantActivity.class).setup().get();
        assertEquals("80", text(activity, R.id.sbp));
        assertEquals(activity.getString(R.string.blood_pressure_error1), text(activity, R.id.blood_pressure_hint));
    }

    @Test
    public void deviceListAddsTheFingerOximeterForTheMerchantFlavour() {
        // appType is a static field, so each flavour is set just before its activity is built.
        App.appType = "family";
        GridView grid = (GridView) Robolectric.buildActivity(BindDeviceListActivity.class).setup().get().findViewById(R.id.grid);
        // The family flavour lists five devices, and the last one, index 4, hides its line view.
        assertEquals(5, grid.getAdapter().getCount());
        View last = grid.getAdapter().getView(4, null, grid);
        assertEquals(View.GONE, last.findViewById(R.id.line).getVisibility());

        App.appType = "merchant";
        grid = (GridView) Robolectric.buildActivity(BindDeviceListActivity.class).setup().get().findViewById(R.id.grid);
        // The merchant flavour lists six; the added sixth, index 5, carries the bind_device_6
        // label and shows its line view.
        assertEquals(6, grid.getAdapter().getCount());
        View finger = grid.getAdapter().getView(5, null, grid);
        assertEquals(App.getInstance().getString(R.string.bind_device_6), ((TextView) finger.findViewById(R.id.textView)).getText().toString());
        assertEquals(View.VISIBLE, finger.findViewById(R.id.line).getVisibility());
    }

    /**
     * Collects the y of every point and sorts them ascending, so assertions do not depend on the
     * order in which points were added.
     */
    private static List<Float> ys(Line line) {
        List<Float> ys = new ArrayList<>();
        for (PointValue value : line.getValues()) ys.add(value.getY());
        Collections.sort(ys);
        return ys;
    }

    @Test
    public void devicesSortByIdAndAreOneDevicePerMacAddress() {
        // Built out of id order; after sorting, the id-1 device comes first, so DeviceBean's
        // natural order follows the id.
        List<DeviceBean> devices = new ArrayList<>(Arrays.asList(new DeviceBean(2L, "b", "b"), new DeviceBean(1L, "a", "a")));
        Collections.sort(devices);
        assertEquals(1L, devices.get(0).getId().longValue());
        // A device built from a MAC address and a signal value equals neither of the id-built
        // devices.
        assertFalse(devices.contains(new DeviceBean("AA:BB:CC:DD:EE:FF", -50)));
        // Two beans with the same address but signals -50 and -60 collapse into one HashSet entry,
        // so equals and hashCode ignore the signal.
        assertEquals(1, new HashSet<>(Arrays.asList(new DeviceBean("AA:BB:CC:DD:EE:FF", -50), new DeviceBean("AA:BB:CC:DD:EE:FF", -60))).size());
    }
}
