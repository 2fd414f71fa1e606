/*
 * Robolectric tests drive the app's detect tab, the blood sugar meter and results screens, and the
 * spoken prompts against a backend that each test starts fresh and signs a new account into. Each
 * test opens screens only through open(), so tearDown can pause, stop and destroy all of them in
 * reverse order before the backend stops. Server data is seeded with post(), which adds the
 * account's userId and token to each request. Asynchronous work is awaited by polling with
 * TestBackend.waitFor or by running the main looper for virtual time.
 */
package com.briverix.doctor;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.briverix.doctor.bean.BloodSugarBean;
import com.briverix.doctor.bean.MemberBean;
import com.briverix.doctor.bean.UserInfoBean;
import com.briverix.doctor.config.DeviceConfig;
import com.briverix.doctor.config.MemberConfig;
import com.briverix.doctor.database.BloodSugarHelper;
import com.briverix.doctor.database.MemberHelper;
import com.briverix.doctor.tts.TTSHelp;
import com.briverix.doctor.ui.BindDeviceListActivity;
import com.briverix.doctor.ui.BloodPressureFamilyActivity;
import com.briverix.doctor.ui.BloodSugarActivity;
import com.briverix.doctor.ui.BloodSugarResultsActivity;
import com.briverix.doctor.ui.MainActivity;
import com.briverix.doctor.ui.TestReportFamilyActivity;
import com.briverix.doctor.ui.dialog.LogoffDialog;
import com.briverix.doctor.ui.fragment.DetectFragment;
import com.briverix.doctor.weidget.DetectCircleView;
import com.briverix.doctor.weidget.MyProgressDialog;
import com.briverix.doctor.weidget.ResultsDegreeView;
import com.norralix.library.Yuki;
import com.norralix.library.bluetooth.BleDeviceStandIn;
import com.norralix.library.util.Handler_Md5;
import com.norralix.library.util.Handler_SharedPreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Measuring: the detect tab, the results screens and the spoken prompts. */
@RunWith(RobolectricTestRunner.class)
public class MeasureTest {

    /**
     * Static, so the count carries across tests in one run and each test signs in with a phone
     * number no earlier test used.
     */
    private static int accounts;

    private BackendServer backend;
    private UserInfoBean user;

    @Before
    public void setUp() throws Exception {
        // Runs before the backend starts and sign-in happens, so MemberConfig.bean already holds a
        // local member.
        prepare();
        backend = TestBackend.start();
        // The counter is padded to four digits, so the first test signs in as "+86-13900000001".
        user = TestBackend.signIn(backend, "+86-1390000" + String.format("%04d", ++accounts), "小明");
    }

    @After
    public void tearDown() {
        // Screens are destroyed first, while the backend is still running.
        closeAll();
        backend.stop();
        Yuki.Ext.getBluetooth().stopScan();
    }

    @Test
    public void detectTabShowsEachMembersReadingsAndOpensTheMeters() throws Exception {
        Handler_SharedPreferences.writeSharedPreferences(app(), "guide_data", false);
        // With no local members and no current member, the member downloaded from the server
        // becomes the current one, which the wait below detects.
        MemberHelper.deleteAll();
        MemberConfig.bean = null;
        JSONArray members = new JSONArray();
        members.add(member("m" + user.id + "-1", "妈妈"));
        members.add(member("m" + user.id + "-2", "爸爸"));
        post("member/uploadInfo", members);

        // The app starts on the home tab and fetches the members; the detect tab opens afterwards.
        final MainActivity main = open(MainActivity.class, null);
        TestBackend.waitFor(() -> MemberConfig.bean != null);
        final MemberBean first = MemberConfig.bean;
        int position = 0;
        while (MemberHelper.getList("").get(position).getMemberNumber().equals(first.getMemberNumber())) position++;
        final MemberBean second = MemberHelper.getList("").get(position);
        // The first member gets this month's pressure and sugar. The second gets pressure from two
        // months and one month back and sugar from three months back, so only the newer pressure
        // and no sugar should show.
        post("bPressure/saveInfo", reading(first.getMemberNumber(), 0, "systolicPressure", 118, "diastolicPressure", 76, "heartRate", 70));
        post("bsugar/saveInfo", reading(first.getMemberNumber(), 0, "bloodSugar", 5.2));
        post("bPressure/saveInfo", reading(second.getMemberNumber(), -2, "systolicPressure", 140, "diastolicPressure", 90, "heartRate", 80));
        post("bPressure/saveInfo", reading(second.getMemberNumber(), -1, "systolicPressure", 150, "diastolicPressure", 95, "heartRate", 77));
        post("bsugar/saveInfo", reading(second.getMemberNumber(), -3, "bloodSugar", 6.8));

        ((ViewGroup) main.findViewById(R.id.radio)).getChildAt(0).performClick();
        ShadowLooper.idleMainLooper();
        final DetectFragment detect = App.detectFragment;
        // The expected text is built as "name systolic/diastolic sugar" by readings(), for example
        // "妈妈 118/76 5.2".
        TestBackend.waitFor(() -> (first.getName() + " 118/76 5.2").equals(readings(detect)));

        tap(detect.header);
        detect.gridView.performItemClick(null, position, position);
        assertEquals(second.getMemberNumber(), MemberConfig.bean.getMemberNumber());
        // Three months are downloaded: the sugar reading from three months back is not.
        TestBackend.waitFor(() -> (second.getName() + " 150/95 --").equals(readings(detect)));

        // The screen is drawn (the circle view sets up its swap animation on the first draw).
        View root = main.getWindow().getDecorView();
        root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
        ViewGroup circle = detect.detectCircle;
        // Child 1 is the sugar circle, which this test expects to open its meter on the first
        // click.
        circle.getChildAt(1).performClick();
        assertEquals(BloodSugarActivity.class.getName(), next().getComponent().getClassName());
        circle.getChildAt(3).performClick();
        // The first click on the pressure circle only swaps it into place. After 600 ms of
        // animation no activity has started, and the second click opens the meter.
        runFor(600);
        assertNull(next());
        circle.getChildAt(3).performClick();
        assertEquals(BloodPressureFamilyActivity.class.getName(), next().getComponent().getClassName());
        tap(detect.send);
        assertEquals(TestReportFamilyActivity.class.getName(), next().getComponent().getClassName());
        tap(detect.add);
        assertEquals(BindDeviceListActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void aMemberFoundByFilteringIsPickedAndAFailedDownloadStillEndsTheLoading() throws Exception {
        Handler_SharedPreferences.writeSharedPreferences(app(), "guide_data", false);
        MemberHelper.deleteAll();
        MemberConfig.bean = null;
        // A single member, so once the filter is applied the grid's item 0 is this member.
        post("member/uploadInfo", member("m" + user.id + "-1", "爸爸"));
        MainActivity main = open(MainActivity.class, null);
        TestBackend.waitFor(() -> MemberConfig.bean != null);
        tap(((ViewGroup) main.findViewById(R.id.radio)).getChildAt(0));
        TestBackend.waitFor(() -> !loadingShown());   // the account's own member is loaded

        // Logging the same account in again, straight to the backend, is expected to make the
        // app's token stale, so the download for the member picked next fails.
        JSONObject login = new JSONObject();        // the account logs in on another device
        login.put("loginName", user.loginName);
        login.put("password", Handler_Md5.getMD5String(user.loginName, "secret"));
        TestBackend.post(backend, "login/checkLogin", login);
        DetectFragment detect = App.detectFragment;
        tap(detect.header);
        // The member list is narrowed by name, and the search action is sent the same way the
        // keyboard's search key would send it.
        TextView filter = (TextView) detect.getView().findViewById(R.id.select_edit);
        filter.setText("爸爸");
        filter.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        detect.gridView.performItemClick(null, 0, 0);
        assertEquals("爸爸", MemberConfig.bean.getName());
        assertTrue(loadingShown());
        TestBackend.waitFor(() -> !loadingShown());
        assertFalse(MemberConfig.bean.getLoading());   // the downloads are tried again next time
        // Any logoff dialog the failed download raised is confirmed, so it is not left showing.
        for (Dialog dialog : ShadowDialog.getShownDialogs())
            if (dialog instanceof LogoffDialog) dialog.findViewById(R.id.confirm).performClick();
    }

    @Test
    public void circlesSwapIntoTheirSlotsAndAreClickedByTheirOwnNumber() throws Exception {
        App.appType = "merchant";
        Handler_SharedPreferences.writeSharedPreferences(app(), "guide_data", false);
        MainActivity main = open(MainActivity.class, null);
        tap(((ViewGroup) main.findViewById(R.id.radio)).getChildAt(0));
        View root = main.getWindow().getDecorView();
        root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
        DetectCircleView circle = App.detectFragment.detectCircle;
        View sugar = circle.getChildAt(1), oxygen = circle.getChildAt(2), pressure = circle.getChildAt(3);
        // A smaller circle moved into the big slot is centred there, so its top sits half the
        // width difference lower. For example, widths of 200 and 120 give an offset of 40.
        float bigY = sugar.getY(), topY = oxygen.getY(), offset = (sugar.getWidth() - oxygen.getWidth()) / 2f;

        oxygen.performClick();                       // oxygen to the big slot, sugar to the top one
        runFor(600);
        assertEquals(bigY + offset, oxygen.getY(), 0.5);
        pressure.performClick();                     // pressure to the big slot, oxygen to the bottom one
        runFor(600);
        // onClick takes the circle's own number, not its current slot, so 1 always means sugar
        // wherever sugar now sits.
        circle.onClick(1);                           // sugar back to the big slot, pressure to the top one
        runFor(600);
        assertEquals(topY, pressure.getY(), 0.5);
        // With sugar already in the big slot, the same number opens the sugar meter instead of
        // swapping.
        circle.onClick(1);
        assertEquals(BloodSugarActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void sugarResultsAreScaledSpokenSavedAndUploaded() throws Exception {
        BloodSugarActivity meter = open(BloodSugarActivity.class, null);
        tap(meter.findViewById(R.id.input));
        Dialog entry = ShadowDialog.getLatestDialog();
        ((TextView) entry.findViewById(R.id.sugar)).setText("7.5");
        entry.findViewById(R.id.confirm).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.empty).performClick();

        // Opened with the intent the meter sent, so the results screen gets the entered value.
        BloodSugarResultsActivity results = open(BloodSugarResultsActivity.class, next());
        String hint = app().getString(R.string.blood_sugar_height);
        assertEquals("7.5", text(results, R.id.sugar));
        // A value of 7.5 must mark exactly the fifth slot of the degree scale.
        assertEquals(5, markedSlot((ResultsDegreeView) results.findViewById(R.id.degree)));
        assertEquals(hint, text(results, R.id.hint));
        // The prompt is spoken after a delay, so the looper runs for 500 ms of virtual time first.
        runFor(500);
        assertTrue(spoken().contains(hint));

        tap(results.findViewById(R.id.save));
        BloodSugarBean saved = BloodSugarHelper.getFirstBloodSugar();
        assertEquals(7.5, saved.getBloodSugar(), 0);
        // Saving stores the reading locally at once. The upload flag turns true only after the
        // server accepts it, so the test polls for it.
        TestBackend.waitFor(() -> BloodSugarHelper.getFirstBloodSugar().getUpload());
        JSONObject query = account();
        // The query range is a single year-month, the month the saved reading carries, for the
        // current member.
        query.put("start_time", saved.getYear() + "-" + saved.getMonth());
        query.put("end_time", saved.getYear() + "-" + saved.getMonth());
        query.put("memberNumber", MemberConfig.bean.getMemberNumber());
        JSONArray onServer = JSONArray.parseArray(TestBackend.post(backend, "bsugar/getListForMember", query).getString("object"));
        assertEquals(1, onServer.size());
        assertEquals(7.5, onServer.getJSONObject(0).getDoubleValue("bloodSugar"), 0);
        Intent back = next();
        assertEquals(BloodSugarActivity.class.getName(), back.getComponent().getClassName());
        // The default is true, so the check fails if the extra is missing as well as if it is
        // true.
        assertFalse(back.getBooleanExtra("sound", true));
    }

    @Test
    public void promptsUseTheOnlineEngineWhenConnectedTheOfflineOneOtherwiseAndCanBeMutedPerMeter() {
        BloodSugarActivity meter = open(BloodSugarActivity.class, null);
        // Log entries under the online engine's tag show what was sent to be spoken.
        assertTrue(spoken().contains(meter.getString(R.string.blood_sugar_into)));

        // The tap mutes meter 2, the sugar meter, and leaves meter 3's setting as it was.
        tap(meter.findViewById(R.id.refresh_layout));
        assertFalse(TTSHelp.getSound(2));
        assertTrue(TTSHelp.getSound(3));

        // With no active network, the next prompt has to go to the offline engine.
        shadowOf((ConnectivityManager) meter.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // A second tap unmutes the meter. The confirmation is logged by the offline engine only.
        tap(meter.findViewById(R.id.refresh_layout));
        assertTrue(TTSHelp.getSound(2));
        assertTrue(offlineSpoken().contains(meter.getString(R.string.device_detection_open_sound)));
        assertFalse(spoken().contains(meter.getString(R.string.device_detection_open_sound)));

        tap(meter.findViewById(R.id.refresh_layout));
        // The log is cleared after muting again, so only prompts from the start button are
        // checked.
        ShadowLog.clear();
        meter.findViewById(R.id.button).performClick();
        assertFalse((spoken() + offlineSpoken()).contains(meter.getString(R.string.blood_sugar_begin)));
    }

    // ------------------------------------------------------------------ shared with MeterScreensTest

    private static int measured;
    /**
     * Every controller started by open(), in opening order, so closeAll() can tear them down
     * newest first.
     */
    private static final List<ActivityController<?>> opened = new ArrayList<>();

    /** Bluetooth on, the permissions the screens ask for granted, and a member to measure. */
    static void prepare() {
        BleDeviceStandIn.enableBluetooth(app());
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MemberBean member = new MemberBean();
        // The static counter gives each test a member number that no earlier test used.
        member.setMemberNumber("member-" + (++measured));
        member.setName("小明");
        MemberConfig.bean = member;
    }

    /** Starts an activity (with the intent the app sent, if any) up to resumed. */
    static <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup() takes the activity through create, start and resume, and makes it visible.
        ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
        opened.add(screen);
        return screen.get();
    }

    /** The user leaves the screens opened: pending taps settle and each screen is destroyed. */
    static void closeAll() {
        ShadowLooper.idleMainLooper();
        // The list is copied and emptied before any screen is destroyed, so the next test starts
        // with none recorded.
        List<ActivityController<?>> screens = new ArrayList<>(opened);
        opened.clear();
        for (int i = screens.size() - 1; i >= 0; i--) {
            screens.get(i).pause().stop().destroy();
        }
        ShadowLooper.idleMainLooper();
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Runs the main looper for the given virtual time. */
    static void runFor(long millis) {
        ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
    }

    /** A tap, then the main looper runs (taps on the app's buttons are apart in time). */
    static void tap(View view) {
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    /** The next activity the app started, or null. */
    static Intent next() {
        // Each call consumes one recorded start. Once the queue is empty it returns null, as
        // checked after the first pressure click.
        return shadowOf(app()).getNextStartedActivity();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** What the online engine stand-in was asked to say. */
    static String spoken() {
        // The log items for the tag are turned into one string, so a prompt is found by substring.
        return ShadowLog.getLogsForTag("BaiduTTS").toString();
    }

    static String offlineSpoken() {
        return ShadowLog.getLogsForTag("GardarioOfflineTTS").toString();
    }

    /** The 1-based slot of the degree scale that is marked, 0 for none. */
    static int markedSlot(ResultsDegreeView degree) {
        // The marker views are the children of the second child inside the scale's first child.
        ViewGroup markers = (ViewGroup) ((ViewGroup) degree.getChildAt(0)).getChildAt(1);
        int marked = 0;
        for (int i = 0; i < markers.getChildCount(); i++) {
            if (markers.getChildAt(i).getVisibility() == View.VISIBLE) {
                // Fails if more than one marker is visible.
                assertEquals(0, marked);
                marked = i + 1;
            }
        }
        return marked;
    }

    // ------------------------------------------------------------------

    private static boolean loadingShown() {
        // Counts only progress dialogs that are still showing, since the shown-dialog list also
        // keeps dialogs that were dismissed.
        for (Dialog dialog : ShadowDialog.getShownDialogs())
            if (dialog instanceof MyProgressDialog && dialog.isShowing()) return true;
        return false;
    }

    private static String readings(DetectFragment detect) {
        View view = detect.getView();
        // Gives "name sbp/dbp sugar", with the texts exactly as the fragment set them.
        return ((TextView) view.findViewById(R.id.nickname)).getText() + " "
                + ((TextView) view.findViewById(R.id.sbp)).getText() + "/"
                + ((TextView) view.findViewById(R.id.dbp)).getText() + " "
                + ((TextView) view.findViewById(R.id.sugar)).getText();
    }

    private JSONObject account() {
        JSONObject p = new JSONObject();
        p.put("userId", user.id);
        p.put("token", user.token);
        return p;
    }

    private void post(String path, Object jsonData) throws Exception {
        JSONObject p = account();
        // The backend takes jsonData as an array, so a single object is wrapped in a one-element
        // array.
        p.put("jsonData", jsonData instanceof JSONArray ? jsonData : new JSONArray().fluentAdd(jsonData));
        // The status code is compared as the string "200".
        assertEquals("200", TestBackend.post(backend, path, p).getString("statusCode"));
    }

    private JSONObject member(String number, String name) {
        JSONObject member = new JSONObject();
        member.put("memberNumber", number);
        // Ties the member to the signed-in account through the account's id.
        member.put("memberNumberId", user.id);
        member.put("name", name);
        member.put("phone", "");
        return member;
    }

    /** A reading taken months from now (0 this month, -1 last month...), as the app uploads it. */
    private static JSONObject reading(String member, int months, Object... values) {
        // The day is set to the 1st and the hour to 10 after shifting, so each reading falls
        // inside the target month at a fixed time. The time is sent in seconds.
        Calendar time = Calendar.getInstance();
        time.add(Calendar.MONTH, months);
        time.set(Calendar.DAY_OF_MONTH, 1);
        time.set(Calendar.HOUR_OF_DAY, 10);
        JSONObject reading = new JSONObject();
        reading.put("memberNumber", member);
        // The device name index is 2 when the first key is bloodSugar, and 0 otherwise.
        reading.put("deviceName", DeviceConfig.getDeviceName(values[0].equals("bloodSugar") ? 2 : 0));
        reading.put("time", time.getTimeInMillis() / 1000);
        reading.put("year", time.get(Calendar.YEAR));
        // Calendar months count from 0, so one is added to send 1 to 12.
        reading.put("month", time.get(Calendar.MONTH) + 1);
        reading.put("day", time.get(Calendar.DAY_OF_MONTH));
        // The values alternate key, value. An odd count runs past the end of the array.
        for (int i = 0; i < values.length; i += 2) {
            reading.put((String) values[i], values[i + 1]);
        }
        return reading;
    }
}
