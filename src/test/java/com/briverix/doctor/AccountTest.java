/*
 * Robolectric tests that drive the account screens end to end against a local backend started by
 * TestBackend: start routing, the guide pager, the area-code picker, registration with its
 * countdown, login, password reset, profile setup with avatar upload, the session poll and logout.
 * Each test builds activities through Robolectric, types and clicks as a user would, and waits on
 * the backend or on the next started activity. setUp clears state that outlives a test: open
 * activities, ButterKnife's click gate, a leftover CustomDialog and the isFirst flag; tearDown
 * drains the main looper before stopping the server.
 */
package com.briverix.doctor;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.briverix.doctor.bean.LanguageBean;
import com.briverix.doctor.bean.UserInfoBean;
import com.briverix.doctor.config.UserInfoConfig;
import com.briverix.doctor.ui.ForgetPwdActivity;
import com.briverix.doctor.ui.GuideActivity;
import com.briverix.doctor.ui.LoginActivity;
import com.briverix.doctor.ui.LoginLanguageActivity;
import com.briverix.doctor.ui.MainActivity;
import com.briverix.doctor.ui.RegisterActivity;
import com.briverix.doctor.ui.RegisterUserInfoActivity;
import com.briverix.doctor.ui.dialog.CustomDialog;
import com.briverix.doctor.util.ProgressDialogUtil;
import com.briverix.doctor.weidget.wheelview.widget.WheelView;
import com.norralix.library.util.Handler_ActivityManager;
import com.norralix.library.util.Handler_Md5;
import com.norralix.library.util.Handler_SharedPreferences;
import com.norralix.library.weidget.pinnedheaderlistview.SectionedBaseAdapter;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import backend.BackendServer;
import butterknife.internal.DebouncingOnClickListener;
import me.iwf.photopicker.PhotoPickerActivity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Start routing, guide, area codes, register, login, forgotten password, profile setup, session. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * The Robolectric application, used for permissions, system services and broadcasts.
     */
    private Application app;
    /**
     * Started in setUp and stopped in tearDown, so each test gets its own backend.
     */
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        Handler_ActivityManager.getInstance().AppExit(null); // activities left by earlier tests
        // ButterKnife lets the next click through once the looper has run what a click posted; a test
        // that ended before that leaves every @OnClick shut
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        // The field is static, hence the null target; setting it true reopens the click gate
        // before any test clicks.
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
        CustomDialog.restore(); // likewise a CustomDialog an earlier test left open
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Writes isFirst as false before each test, so every test starts from the same stored
        // value.
        Handler_SharedPreferences.writeSharedPreferences(app, "isFirst", false);
        server = TestBackend.start();
    }

    @After
    public void tearDown() {
        // Runs whatever the test left posted while the server is still up.
        ShadowLooper.idleMainLooper();
        server.stop();
    }

    private static <T extends Activity> T start(Class<T> cls) {
        // setup() takes the activity through create, start, resume and visible, as a normal launch
        // would.
        return Robolectric.buildActivity(cls).setup().get();
    }

    private static <T extends Activity> T start(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** A tap; the looper then runs what the tap posted (ButterKnife lets the next click through only then). */
    private static void click(View view) {
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    private static void click(Activity activity, int id) {
        click(activity.findViewById(id));
    }

    private static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Waits for the next screen the activity starts. */
    private static Intent next(final Activity activity) throws Exception {
        final Intent[] next = new Intent[1];
        // The one-element array lets the lambda hand out the intent it saw; getNextStartedActivity
        // removes each intent it returns, so it must be kept on the first read.
        TestBackend.waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    private static void assertStarts(Class<?> cls, Intent intent) {
        // Compares class names because the intent carries only the component name.
        assertEquals(cls.getName(), intent.getComponent().getClassName());
    }

    /** An account as register/register leaves it: no profile yet. */
    private void register(String loginName, String password) throws Exception {
        // The same two calls the register screen makes: request a code for the login name, then
        // submit it with the password.
        JSONObject p = new JSONObject();
        p.put("loginName", loginName);
        TestBackend.post(server, "register/sms_code", p);
        // lastCode gives the code the server issued for that login name.
        p.put("code", server.lastCode(loginName));
        p.put("password", password);
        TestBackend.post(server, "register/register", p);
    }

    /** Logs in through the login screen and returns the screen it goes on to. */
    private Intent logIn(LoginActivity login, String phone, String password) throws Exception {
        // The phone is typed without its area code; with the default area, 13800000070 signs in as
        // +86-13800000070.
        type(login, R.id.register_phone, phone);
        type(login, R.id.pwd, password);
        click(login, R.id.login);
        return next(login);
    }

    @Test
    public void startRoutesWithoutAUserToLoginAndWithoutANicknameToProfileSetup() throws Exception {
        // With no saved user, the start screen routes to login.
        assertEquals(LoginActivity.class, Start.launch().getClass());

        // A saved user with an id and token but no nickname.
        UserInfoBean user = UserInfoBean.newInstance();
        user.id = 7;
        user.token = "t";
        user.loginName = "+86-13800000010";
        UserInfoConfig.saveUser(user);
        Activity profile = Start.launch();
        assertEquals(RegisterUserInfoActivity.class, profile.getClass());
        // The profile screen receives the id as a string and the login name as account.
        assertEquals("7", profile.getIntent().getStringExtra("id"));
        assertEquals("+86-13800000010", profile.getIntent().getStringExtra("account"));
    }

    /** A finger drag from right to left across the middle of the view. */
    private static void swipeLeft(View view) {
        long t = SystemClock.uptimeMillis();
        // From 90% to 10% of the width at mid-height, in ten moves 20ms apart, lifting the finger
        // at 220ms.
        float y = view.getHeight() / 2f, from = view.getWidth() * 0.9f, to = view.getWidth() * 0.1f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from, y, 0));
        for (int i = 1; i <= 10; i++)
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, from + (to - from) * i / 10, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 220, MotionEvent.ACTION_UP, to, y, 0));
        // One second of looper time lets the page settle and any posted start run.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    /** A finger's tap on one of a list's rows on screen, as the list takes it. */
    static void tapRow(ListView list, int position) {
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);   // a layout pass takes in data changes
        // Children are indexed from the first visible row, so the position is shifted by it.
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        long t = SystemClock.uptimeMillis();
        float x = row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        // Down and up 50ms apart at the row's centre, well short of a long press.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    @Test
    public void guideRoutesOnWhenSwipedPastItsLastPage() throws Exception {
        GuideActivity guide = start(GuideActivity.class);
        ViewPager pager = (ViewPager) guide.findViewById(R.id.viewpager);
        swipeLeft(pager);
        // One swipe moves one page and starts no screen yet.
        assertEquals(1, pager.getCurrentItem());
        assertNull(shadowOf(guide).getNextStartedActivity());
        // Jumps to page index 2 without animation; swiping past it is what routes on.
        pager.setCurrentItem(2, false);
        swipeLeft(pager);
        assertStarts(LoginActivity.class, shadowOf(guide).getNextStartedActivity());
        assertTrue(guide.isFinishing());
    }

    @Test
    public void areaCodePickerListsTheAreasFromAToZAndReturnsTheOnePicked() throws Exception {
        RegisterActivity register = start(RegisterActivity.class);
        // The register screen opens with China as its area.
        assertEquals("中国", text(register, R.id.area_code_txt));
        click(register, R.id.area_code);
        // The picker is started for a result; its request intent is reused to build the picker and
        // to return the result.
        ShadowActivity.IntentForResult request = shadowOf(register).getNextStartedActivityForResult();
        assertStarts(LoginLanguageActivity.class, request.intent);

        LoginLanguageActivity picker = start(LoginLanguageActivity.class, request.intent);
        ListView list = (ListView) picker.findViewById(R.id.listView);
        SectionedBaseAdapter adapter = (SectionedBaseAdapter) list.getAdapter();
        List<String> headers = new ArrayList<>();
        int usa = -1;
        // Each row is built through the adapter instead of read off the screen, so rows beyond the
        // visible ones are checked too.
        for (int i = 0; i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, list);
            String name = ((TextView) row.findViewById(R.id.text)).getText().toString();
            if (adapter.isSectionHeader(i)) headers.add(name);
            else if (name.equals("美国")) usa = i;
        }
        // 澳门/澳大利亚 under A, 巴西 under B, ..., 中国 under Z
        assertEquals("A", headers.get(0));
        assertEquals("Z", headers.get(headers.size() - 1));
        List<String> sorted = new ArrayList<>(headers);
        Collections.sort(sorted);
        // Headers already in alphabetical order equal their sorted copy.
        assertEquals(sorted, headers);
        // Walks up from the USA row to its section header.
        int header = usa;
        while (!adapter.isSectionHeader(header)) header--;
        assertEquals("M", ((TextView) adapter.getView(header, null, list).findViewById(R.id.text)).getText().toString());

        // The adapter disables header rows, so this tap reaches no item click and the picker stays
        // open.
        tapRow(list, 0);   // the "A" header is no area
        assertFalse(picker.isFinishing());
        // Calls the item listener directly, as a tap on the USA row would.
        list.performItemClick(adapter.getView(usa, null, list), usa, adapter.getItemId(usa));
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        Intent result = shadowOf(picker).getResultIntent();
        assertEquals("+1", ((LanguageBean) result.getSerializableExtra("data")).prefix);

        // Hands the picker's result to the register screen under the original request.
        shadowOf(register).receiveResult(request.intent, Activity.RESULT_OK, result);
        assertEquals("美国", text(register, R.id.area_code_txt));
        assertEquals("+1", text(register, R.id.prefix));
    }

    @Test
    public void registerSendsACodeCountsDownAndGoesOnToProfileSetup() throws Exception {
        RegisterActivity register = start(RegisterActivity.class);
        type(register, R.id.phone, "13800000040");
        TextView getCode = (TextView) register.findViewById(R.id.get_code);
        // The wait is for the backend to record a code for the number with its +86 prefix.
        click(getCode);
        TestBackend.waitFor(() -> server.lastCode("+86-13800000040") != null);
        assertFalse(getCode.isEnabled());
        assertEquals("60秒后重新获取", getCode.getText().toString());
        // Looper time, not wall time: 30 simulated seconds take the countdown from 60 to 30.
        ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS);
        assertEquals("30秒后重新获取", getCode.getText().toString());
        // Another 30 seconds end the countdown, enabling the button with its original label.
        ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS);
        assertTrue(getCode.isEnabled());
        assertEquals(register.getString(R.string.register_get_code_btn), getCode.getText().toString());

        type(register, R.id.code, server.lastCode("+86-13800000040"));
        type(register, R.id.pwd, "secret1");
        type(register, R.id.confirm, "secret1");
        click(register, R.id.send);
        Intent profile = next(register);
        assertStarts(RegisterUserInfoActivity.class, profile);
        assertEquals("+86-13800000040", profile.getStringExtra("account"));
        assertNotNull(profile.getStringExtra("token"));
        // Checks only that the id parses as a number; a NumberFormatException fails the test.
        Long.parseLong(profile.getStringExtra("id"));
    }

    @Test
    public void loginChecksTheFieldsAndThePasswordThenStoresTheUserAndExitsOnDoubleBack() throws Exception {
        TestBackend.signIn(server, "+86-13800000050", "小红");
        // Leaves no local user, so the login screen starts as a signed-out user sees it.
        UserInfoConfig.logout();
        LoginActivity login = start(LoginActivity.class);

        // an empty phone field: its message, and nothing is sent
        click(login, R.id.login);
        assertEquals(login.getString(R.string.login_toast_phone_is_null), ShadowToast.getTextOfLatestToast());
        assertTrue(login.findViewById(R.id.register_phone).hasFocus());
        // No dialog means no request was started.
        assertNull(ShadowDialog.getLatestDialog());

        type(login, R.id.register_phone, "13800000050");
        type(login, R.id.pwd, "wrong1");
        click(login, R.id.login);
        // The wrong-password toast comes from the backend reply, so the test waits for it.
        TestBackend.waitFor(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A failed login stores no user.
        assertNull(UserInfoConfig.userInfo);

        assertStarts(MainActivity.class, logIn(login, "13800000050", "secret"));
        UserInfoConfig.init(); // as the next start reads it
        assertEquals("小红", UserInfoConfig.userInfo.nickName);
        assertEquals("+86-13800000050", UserInfoConfig.userInfo.loginName);

        // A new login screen fills the phone field with the last login name, without its +86
        // prefix.
        LoginActivity again = start(LoginActivity.class);
        assertEquals("13800000050", text(again, R.id.register_phone));
        // The first Back only shows the double-exit toast; the second one finishes.
        again.onBackPressed();
        assertEquals(again.getString(com.norralix.library.R.string.double_exit), ShadowToast.getTextOfLatestToast());
        assertFalse(again.isFinishing());
        again.onBackPressed();
        assertTrue(again.isFinishing());
    }

    @Test
    public void forgottenPasswordIsResetWithACodeAndTheNewOneLogsIn() throws Exception {
        TestBackend.signIn(server, "+86-13800000060", "小华");
        UserInfoConfig.logout();
        LoginActivity login = start(LoginActivity.class);
        click(login, R.id.forget);
        // Started with startActivity, not for a result.
        Intent forget = shadowOf(login).getNextStartedActivity();
        assertStarts(ForgetPwdActivity.class, forget);

        ForgetPwdActivity reset = start(ForgetPwdActivity.class, forget);
        type(reset, R.id.phone, "13800000060");
        click(reset, R.id.get_code);
        TestBackend.waitFor(() -> server.lastCode("+86-13800000060") != null);
        type(reset, R.id.code, server.lastCode("+86-13800000060"));
        type(reset, R.id.pwd, "newpass1");
        type(reset, R.id.confirm, "newpass1");
        click(reset, R.id.send);
        // The reset screen finishes once the server accepts the new password.
        TestBackend.waitFor(reset::isFinishing);
        assertEquals(reset.getString(R.string.forget_pwd_success), ShadowToast.getTextOfLatestToast());

        // The old password is now refused.
        type(login, R.id.register_phone, "13800000060");
        type(login, R.id.pwd, "secret");
        click(login, R.id.login);
        TestBackend.waitFor(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertStarts(MainActivity.class, logIn(login, "13800000060", "newpass1"));
    }

    @Test
    public void profileSetupSendsTheProfileAndTheAvatarThenOpensMain() throws Exception {
        // An account with no profile yet, so login goes to profile setup instead of main.
        register("+86-13800000070", "secret");
        Intent setup = logIn(start(LoginActivity.class), "13800000070", "secret");
        assertStarts(RegisterUserInfoActivity.class, setup);
        RegisterUserInfoActivity profile = start(RegisterUserInfoActivity.class, setup);

        // the avatar, through the photo picker
        File photo = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "me.png");
        photo.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Granted before opening the picker, so it can read the pictures folder.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        click(profile, R.id.user_head_img);
        Intent pick = shadowOf(profile).getNextStartedActivity();
        Activity picker = start(PhotoPickerActivity.class, pick);
        // The picker's grid is the last child of its layout root.
        ViewGroup root = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        GridView grid = (GridView) root.getChildAt(root.getChildCount() - 1);
        // Finds the grid index whose item is the photo's path.
        int mine = 0;
        while (!photo.getPath().equals(grid.getAdapter().getItem(mine))) mine++;
        grid.performItemClick(grid.getAdapter().getView(mine, null, grid), mine, mine);
        assertTrue(picker.isFinishing());
        // The picker's result is passed back to the profile screen by hand.
        shadowOf(profile).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());

        type(profile, R.id.name, "小刚");
        click(profile, R.id.age_layout);
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Months count from zero, so 4 is May; the server later reports 1990-05-12.
        date.updateDate(1990, 4, 12);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        click(profile, R.id.sex_layout);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.confirm)); // the wheel opens on 女
        click(profile, R.id.height_layout);
        // Item 35 shows as 175cm, as the next assertion checks.
        Dialog height = ShadowDialog.getLatestDialog();
        ((WheelView) height.findViewById(R.id.wheel)).setCurrentItem(35);
        click(height.findViewById(R.id.confirm));
        assertEquals("175cm", text(profile, R.id.height));

        System.setProperty("briverix.server", "http://127.0.0.1:1/cat/");   // the server can't be reached
        click(profile, R.id.send);
        // Waiting for the progress dialog to close shows the failed send is handled before the
        // retry.
        TestBackend.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        // With the real backend restored, the same screen sends again.
        System.setProperty("briverix.server", server.base());
        click(profile, R.id.send);
        assertStarts(MainActivity.class, next(profile));

        JSONObject p = new JSONObject();
        p.put("userId", UserInfoConfig.userInfo.id);
        p.put("token", UserInfoConfig.userInfo.token);
        // Reads the saved profile back from the backend with the session the app stored.
        JSONObject user = JSONObject.parseObject(TestBackend.post(server, "user/getUserInfo", p).getString("object"));
        assertEquals("小刚", user.getString("nickName"));
        assertEquals("1990-05-12", user.getString("age"));
        // The sex wheel's starting value, 女, is stored as 0.
        assertEquals(0, user.getIntValue("sex"));
        assertEquals(175, user.getIntValue("height"));
        // The app stores the avatar URL the server reports, and that URL serves the same bytes as
        // the picked file.
        assertEquals(user.getString("headImageUrl"), UserInfoConfig.userInfo.headImageUrl);
        byte[] served = new OkHttpClient().newCall(new Request.Builder().url(user.getString("headImageUrl")).build()).execute().body().bytes();
        assertArrayEquals(Files.readAllBytes(photo.toPath()), served);
    }

    private void setNetwork(boolean connected) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Wi-Fi follows the flag; mobile is disconnected in both cases.
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
        NetworkInfo mobile = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.DISCONNECTED);
        shadowOf(cm).setActiveNetworkInfo(connected ? wifi : null); // null clears the per-type infos too
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, mobile);
        // The connectivity broadcast is what the app reacts to; idling the looper runs its
        // receivers.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void sessionPollShowsLogoffWhenTheAccountLoggedInElsewhere() throws Exception {
        TestBackend.signIn(server, "+86-13800000080", "小李");
        setNetwork(false);
        MainActivity main = start(MainActivity.class);
        setNetwork(true); // the poll starts and checks at once: still signed in
        // Exactly one index/index call means a single check was made.
        TestBackend.waitFor(() -> server.calls("index/index") == 1);
        setNetwork(false); // the poll stops
        JSONObject elsewhere = new JSONObject();
        elsewhere.put("loginName", "+86-13800000080");
        // A second login for the same account, made straight to the backend with the password
        // hashed by Handler_Md5.
        elsewhere.put("password", Handler_Md5.getMD5String("+86-13800000080", "secret"));
        TestBackend.post(server, "login/checkLogin", elsewhere);

        setNetwork(true); // the poll starts again and checks at once
        TestBackend.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog logoff = ShadowDialog.getLatestDialog();
        // The dialog's message is the logoff string.
        assertEquals(main.getString(R.string.dialog_logoff), ((TextView) logoff.findViewById(R.id.message)).getText().toString());
        click(logoff.findViewById(R.id.confirm));
        // Confirming clears the user and sends the screen back to login.
        assertNull(UserInfoConfig.userInfo);
        assertStarts(LoginActivity.class, shadowOf(main).getNextStartedActivity());
        assertTrue(main.isFinishing());
    }

    @Test
    public void settingsExitLogsOutToLogin() throws Exception {
        TestBackend.signIn(server, "+86-13800000090", "小王");
        // The position extra picks which page main opens on; page 2 holds the exit button clicked
        // below.
        MainActivity main = start(MainActivity.class, new Intent(app, MainActivity.class).putExtra("position", 2));
        click(main, R.id.exit);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.confirm));
        assertStarts(LoginActivity.class, shadowOf(main).getNextStartedActivity());
        // Reloading from storage shows the logout was saved, not only cleared in memory.
        UserInfoConfig.init();
        assertNull(UserInfoConfig.userInfo);
    }

    @Test
    public void progressDialogCancelledOnAClosedScreenIsMadeAnewForTheNext() {
        ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class).setup();
        ProgressDialogUtil.showProgressDialog(login.get()).onBackPressed(); // Back cancels it
        // Destroys the screen that owned the cancelled dialog.
        login.pause().stop().destroy();
        ForgetPwdActivity reset = start(ForgetPwdActivity.class);
        Dialog dialog = ProgressDialogUtil.showProgressDialog(reset);
        // The new dialog's context wraps the reset screen, not the destroyed login screen.
        assertSame(reset, ((ContextWrapper) dialog.getContext()).getBaseContext());
        assertTrue(dialog.isShowing());
        // Closed so no dialog is left showing for the next test.
        ProgressDialogUtil.closeProgressDialog();
    }
}
