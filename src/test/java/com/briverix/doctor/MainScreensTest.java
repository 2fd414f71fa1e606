/*
 * Drives the main screen's three tabs, the first-run guide, the home banners and entries, the
 * store pages, the settings tab, the language switch and profile editing through Robolectric. A
 * local server from TestBackend answers network calls and holds the account's profile. Each test
 * begins with no leftover activity state, CustomDialog restored, storage writing granted and a
 * freshly signed-in account. A started screen is checked by reading the next started intent with
 * next and, where the test goes on, building it from that intent with start. Results are fed back
 * with receiveResult, and spoken prompts are read back from log lines.
 */
package com.briverix.doctor;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Environment;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.briverix.doctor.bean.UserInfoBean;
import com.briverix.doctor.config.UserInfoConfig;
import com.briverix.doctor.database.DbHelper;
import com.briverix.doctor.database.MemberHelper;
import com.briverix.doctor.ui.HomeWebDetailsActivity;
import com.briverix.doctor.ui.LoginActivity;
import com.briverix.doctor.ui.MainActivity;
import com.briverix.doctor.ui.MyFamilyActivity;
import com.briverix.doctor.ui.SettingAboutUsActivity;
import com.briverix.doctor.ui.SettingGuideActivity;
import com.briverix.doctor.ui.SettingLanguageActivity;
import com.briverix.doctor.ui.SettingUserInfoActivity;
import com.briverix.doctor.ui.StoreActivity;
import com.briverix.doctor.ui.StoreDeviceActivity;
import com.briverix.doctor.ui.StoreDietarySupplementActivity;
import com.briverix.doctor.ui.StoreDrugActivity;
import com.briverix.doctor.ui.StorePharmacyActivity;
import com.briverix.doctor.ui.dialog.CustomDialog;
import com.briverix.doctor.ui.dialog.HomeShareDialog;
import com.briverix.doctor.weidget.wheelview.widget.WheelView;
import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.norralix.library.util.Handler_ActivityManager;
import com.norralix.library.util.Handler_LanguageSetting;
import com.norralix.library.util.Handler_SharedPreferences;
import com.norralix.library.weidget.ImageCycleView;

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
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main screen, home, store and settings, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MainScreensTest {

    /**
     * The Robolectric application, used for preferences, permissions and intents.
     */
    private Application app;
    private BackendServer server;
    /**
     * The signed-in account; its id and token authenticate direct posts, and withProfile changes
     * and saves its fields.
     */
    private UserInfoBean user;

    @Before
    public void setUp() throws Exception {
        // Both resets are static calls made before anything is built, so no test inherits activity
        // or dialog state from the one before.
        Handler_ActivityManager.getInstance().AppExit(null);
        CustomDialog.restore();
        app = RuntimeEnvironment.getApplication();
        // Writing storage is granted up front; the photo test also grants reading and camera.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        server = TestBackend.start();
        // Every test signs in this account; the invite test later signs in a second one.
        user = TestBackend.signIn(server, "+86-13900000001", "小明");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void mainSwitchesItsThreeTabsAndExitsOnDoubleBack() throws Exception {
        // Setting guide_data to false keeps the first-run guide from starting over the tabs.
        Handler_SharedPreferences.writeSharedPreferences(app, "guide_data", false);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RadioGroup radio = (RadioGroup) main.findViewById(R.id.radio);
        // The settings button carries the family label here; the language test shows that label
        // following the locale.
        assertEquals(main.getString(R.string.main_settings_button_family), ((TextView) main.findViewById(R.id.settings)).getText().toString());
        // The middle radio button starts checked, with the fragment under the home tag visible.
        assertTrue(((RadioButton) radio.getChildAt(1)).isChecked());
        assertTrue(main.getFragmentManager().findFragmentByTag("首页").isVisible());

        ((RadioButton) radio.getChildAt(2)).performClick();
        // Fragment switches are posted, so the looper is idled before visibility is checked.
        ShadowLooper.idleMainLooper();
        assertTrue(main.getFragmentManager().findFragmentByTag("我的").isVisible());
        assertTrue(main.getFragmentManager().findFragmentByTag("首页").isHidden());
        ((RadioButton) radio.getChildAt(0)).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(main.getFragmentManager().findFragmentByTag("测量").isVisible());
        // Opening the measure tab also turns the status bar to the bg colour.
        assertEquals(main.getResources().getColor(R.color.bg), main.getWindow().getStatusBarColor());

        // The first back press only shows the double-exit toast; the second, straight after it,
        // finishes the screen.
        main.onBackPressed();
        assertFalse(main.isFinishing());
        assertEquals(main.getString(com.norralix.library.R.string.double_exit), ShadowToast.getTextOfLatestToast());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void firstRunGuideSpeaksEachStepAndEndsInMyFamily() throws Exception {
        // guide_data is not written in this test, so the guide runs as it does on first launch.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        // Waits until the member table has rows from the server before the guide is stepped.
        TestBackend.waitFor(() -> MemberHelper.getCount() > 0);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);   // the measure tab opens
        draw(main);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(View.VISIBLE, main.findViewById(R.id.anime).getVisibility());
        // Every guide step below is driven by tapping this one view.
        View finger = main.findViewById(R.id.finger);

        finger.performClick();                       // the big circle opens its meter
        assertEquals("com.briverix.doctor.ui.BloodSugarActivity", next(main).getComponent().getClassName());
        controller.pause().resume();                 // back from the meter
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        for (int step = 0; step < 3; step++) {       // switch device, open and switch the member picker
            finger.performClick();
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        }
        finger.performClick();                       // add device
        assertEquals("com.briverix.doctor.ui.BindDeviceListActivity", next(main).getComponent().getClassName());
        controller.pause().resume();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        finger.performClick();                       // to the settings tab
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertTrue(main.getFragmentManager().findFragmentByTag("我的").isVisible());
        finger.performClick();                       // my family

        // The last step opens the family screen and hides the guide overlay.
        assertEquals(MyFamilyActivity.class.getName(), next(main).getComponent().getClassName());
        assertEquals(View.GONE, main.findViewById(R.id.anime).getVisibility());
        List<String> expected = new ArrayList<>();
        // Seven prompts, one for each tap above, in the order they are spoken.
        for (String text : new String[]{"点击按钮开始监测", "点击按钮切换设备", "点击按钮选择检测人员", "点击按钮切换检测人员",
                "点击按钮选择设备", "点击按钮切换页面", "点击按钮添加亲友"})
            expected.add(text);
        assertEquals(expected, spoken());
    }

    @Test
    public void guideGoesOnPastTheMemberPickerWhenThereAreNoMembers() throws Exception {
        Handler_SharedPreferences.writeSharedPreferences(app, "guide_data", false);
        // Opened on position 2, the settings tab, with the guide off; the guide is then replayed
        // from there.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class,
                new Intent(app, MainActivity.class).putExtra("position", 2)).setup();
        MainActivity main = controller.get();
        TestBackend.waitFor(() -> MemberHelper.getCount() > 0);
        // The member table is emptied after the download, so the member picker opens with no
        // members.
        DbHelper.getDaoSession().getMemberBeanDao().deleteAll();
        Handler_SharedPreferences.writeSharedPreferences(app, "guide_data", true);   // the guide replayed from the settings
        // With guide_data now true, skip(0) is called and the steps are driven as in the first-run
        // test.
        main.skip(0);
        ShadowLooper.idleMainLooper();
        draw(main);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        View finger = main.findViewById(R.id.finger);
        finger.performClick();
        controller.pause().resume();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        for (int step = 0; step < 2; step++) {       // switch device, open the empty member picker
            finger.performClick();
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        }
        List<String> said = spoken();
        // With no members, the prompt after the picker is the pick-device one; the switch-member
        // prompt is passed over.
        assertEquals("点击按钮选择设备", said.get(said.size() - 1));
    }

    @Test
    public void homeShowsCachedBannersThenTheServersAndOpensItsEntries() throws Exception {
        Handler_SharedPreferences.writeSharedPreferences(app, "guide_data", false);
        JSONObject old = new JSONObject();
        // One cached banner, stored as a JSON array under image_url, so the pager has a page
        // before the server answers.
        old.put("imageUrl", server.base() + "images/banner0.png");
        old.put("title", "旧");
        Handler_SharedPreferences.writeSharedPreferences(app, "image_url", "[" + old.toJSONString() + "]");
        MainActivity main;
        final ViewPager pager;
        synchronized (server) {     // the stand-in answers only once this block ends
            main = Robolectric.buildActivity(MainActivity.class).setup().get();
            ImageCycleView cycle = (ImageCycleView) main.findViewById(R.id.imageCycleView);
            pager = (ViewPager) cycle.getChildAt(0);
            // Only the cached banner is shown while the server is held back.
            assertEquals(1, pager.getAdapter().getCount());
        }

        // Once released, the server's list replaces the cache: the pager grows and image_url then
        // stores three entries.
        TestBackend.waitFor(() -> pager.getAdapter().getCount() > 1);
        JSONArray cached = JSON.parseArray(Handler_SharedPreferences.getValueByName(app, "image_url", ""));
        assertEquals(3, cached.size());
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);    // a few frames: the new pages are laid out
        // The page in view is the child whose left edge equals the pager's scroll position.
        final ImageView page = currentPage(pager);
        // Waits until Glide has finished loading that page's image; shown looks past the fade.
        TestBackend.waitFor(() -> shown(page) instanceof GlideBitmapDrawable);
        page.performClick();
        // Tapping the banner toasts the content field of the first cached entry.
        assertEquals(cached.getJSONObject(0).getString("content"), ShadowToast.getTextOfLatestToast());

        // The first and third entries open the web details with positions 0 and 2; the second
        // opens the store.
        tap(main.findViewById(R.id.first));
        Intent web = next(main);
        assertEquals(HomeWebDetailsActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(0, web.getIntExtra("position", -1));
        tap(main.findViewById(R.id.third));
        assertEquals(2, next(main).getIntExtra("position", -1));
        tap(main.findViewById(R.id.second));
        assertEquals(StoreActivity.class.getName(), next(main).getComponent().getClassName());

        tap(main.findViewById(R.id.share));
        Dialog share = ShadowDialog.getLatestDialog();
        // The share button shows a HomeShareDialog; its wx button closes it and toasts the share
        // text.
        assertTrue(share instanceof HomeShareDialog);
        share.findViewById(R.id.wx).performClick();
        assertFalse(share.isShowing());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("【我正在使用一款非常不错的 APP"));
    }

    @Test
    public void shareDialogWithoutAListenerJustClosesWhenAShareButtonIsTapped() {
        Robolectric.buildActivity(StoreActivity.class).setup();
        // A store screen is built first, then the dialog is shown by a static call with no
        // listener; a share button must still dismiss it.
        HomeShareDialog.showDialog(null);
        Dialog share = ShadowDialog.getLatestDialog();
        share.findViewById(R.id.wx).performClick();
        assertFalse(share.isShowing());
    }

    @Test
    public void webDetailsShowTheBundledPageOfTheirPosition() throws Exception {
        // Positions 0 and 2 are the ones the home entries pass.
        for (int position : new int[]{0, 2}) {
            Intent intent = new Intent(app, HomeWebDetailsActivity.class).putExtra("position", position);
            HomeWebDetailsActivity details = Robolectric.buildActivity(HomeWebDetailsActivity.class, intent).setup().get();
            WebView webView = (WebView) details.findViewById(R.id.webView);
            String page = "home_web_" + position + ".html";
            // Each position loads home_web_<position>.html from the bundled assets.
            assertEquals("file:///android_asset/" + page, shadowOf(webView).getLastLoadedUrl());
            // open throws when the asset is absent, so this proves the page is bundled.
            details.getAssets().open(page).close();
            assertEquals(details.getString(position == 0 ? R.string.home_web_title_0 : R.string.home_web_title_2),
                    ((TextView) details.findViewById(R.id.title)).getText().toString());
        }
    }

    @Test
    public void storeOpensItsCategoriesProductsAndPharmacies() throws Exception {
        StoreActivity store = Robolectric.buildActivity(StoreActivity.class).setup().get();

        tap(store.findViewById(R.id.one));
        // Each store tile starts its category screen; start checks the intent's target class
        // before building the screen.
        StoreDeviceActivity device = start(next(store), StoreDeviceActivity.class);
        ListView right = (ListView) device.findViewById(R.id.right);
        // The category selected at start lists two products.
        assertEquals(2, right.getAdapter().getCount());              // 血压计
        View row = right.getAdapter().getView(0, null, right);
        assertEquals("庄生堂的永诺臂式血压计", text(row, R.id.name));
        assertEquals("¥198", text(row, R.id.money));
        assertEquals("2000人付款", text(row, R.id.count));
        pick((ListView) device.findViewById(R.id.left), 0);           // 全部, one product listed twice
        assertEquals(10, right.getAdapter().getCount());

        tap(store.findViewById(R.id.two));
        StoreDrugActivity drug = start(next(store), StoreDrugActivity.class);
        ListView drugs = (ListView) drug.findViewById(R.id.right);
        // The first drug is read straight off the adapter item's name field.
        assertEquals("波依定（阿斯利康）", ((com.briverix.doctor.bean.Merchandise) drugs.getAdapter().getItem(0)).name);
        // Category 5 on the left lists three drugs.
        pick((ListView) drug.findViewById(R.id.left), 5);
        assertEquals(3, drugs.getAdapter().getCount());

        tap(store.findViewById(R.id.three));
        StoreDietarySupplementActivity supplement = start(next(store), StoreDietarySupplementActivity.class);
        ListView supplements = (ListView) supplement.findViewById(R.id.right);
        assertEquals(3, supplements.getAdapter().getCount());
        // Starts with three rows; choosing left position 0 shows seven.
        pick((ListView) supplement.findViewById(R.id.left), 0);
        assertEquals(7, supplements.getAdapter().getCount());

        tap(store.findViewById(R.id.btn2));
        StorePharmacyActivity pharmacy = start(next(store), StorePharmacyActivity.class);
        ListView pharmacies = (ListView) pharmacy.findViewById(R.id.listView);
        // The pharmacy screen opens on the right tab with one pharmacy; the left tab lists two.
        assertTrue(((RadioButton) pharmacy.findViewById(R.id.right)).isChecked());
        assertEquals(1, pharmacies.getAdapter().getCount());
        tap(pharmacy.findViewById(R.id.left));
        assertEquals(2, pharmacies.getAdapter().getCount());
        row = pharmacies.getAdapter().getView(1, null, pharmacies);
        // Rows are numbered from 1, so index 1 is shown as 2.
        assertEquals("2. 祝康药房", text(row, R.id.name));
        assertEquals("521米", text(row, R.id.distance));
        // The phone button starts an ACTION_DIAL intent with a tel: URI, read here from the
        // application's started activities rather than the pharmacy screen's.
        row.findViewById(R.id.phone).performClick();
        Intent dial = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:11010", dial.getDataString());

        // back finishes the store itself.
        tap(store.findViewById(R.id.back));
        assertTrue(store.isFinishing());
    }

    @Test
    public void settingsTabShowsTheProfileAndInvitesAndLogsOut() throws Exception {
        // Runs before the main screen opens, so the application is already on the server when the
        // settings tab asks for the count.
        invitedByAnotherAccount();
        Handler_SharedPreferences.writeSharedPreferences(app, "guide_data", false);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class,
                new Intent(app, MainActivity.class).putExtra("position", 2)).setup();
        MainActivity main = controller.get();
        assertEquals("小明", ((TextView) main.findViewById(R.id.name)).getText().toString());
        assertEquals("账号：+86-13900000001", ((TextView) main.findViewById(R.id.account)).getText().toString());
        final TextView count = (TextView) main.findViewById(R.id.count);
        // The badge stays hidden until the server answers, then shows one application.
        TestBackend.waitFor(() -> count.getVisibility() == View.VISIBLE);
        assertEquals("1", count.getText().toString());

        tap(main.findViewById(R.id.invite));
        assertEquals("com.briverix.doctor.ui.InviteListActivity", next(main).getComponent().getClassName());
        // Members must be stored before the next entries are tapped.
        TestBackend.waitFor(() -> MemberHelper.getCount() > 0);
        // Each pause().resume() pair stands for coming back from the opened screen before the next
        // tap.
        controller.pause().resume();
        tap(main.findViewById(R.id.member));
        assertEquals(MyFamilyActivity.class.getName(), next(main).getComponent().getClassName());
        controller.pause().resume();
        tap(main.findViewById(R.id.about_us));
        assertEquals(SettingAboutUsActivity.class.getName(), next(main).getComponent().getClassName());
        controller.pause().resume();
        tap(main.findViewById(R.id.language));
        assertEquals(SettingLanguageActivity.class.getName(), next(main).getComponent().getClassName());
        controller.pause().resume();

        // Confirming logout clears UserInfoConfig.userInfo, starts the login screen and finishes
        // main.
        tap(main.findViewById(R.id.exit));
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.confirm).performClick();
        assertNull(UserInfoConfig.userInfo);
        assertEquals(LoginActivity.class.getName(), next(main).getComponent().getClassName());
        assertTrue(main.isFinishing());
    }

    @Test
    public void aboutUsShowsTheFlavoursTextAndTheGuideReplaysOnTheMeasureTab() throws Exception {
        SettingAboutUsActivity about = Robolectric.buildActivity(SettingAboutUsActivity.class).setup().get();
        // The about text is the member flavour's string.
        assertEquals(about.getString(R.string.setting_about_us_content_member),
                ((TextView) about.findViewById(R.id.content)).getText().toString());

        Handler_SharedPreferences.writeSharedPreferences(app, "guide_data", false);
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(app, MainActivity.class).putExtra("position", 2)).setup().get();
        TestBackend.waitFor(() -> MemberHelper.getCount() > 0);
        // The guide entry starts the guide screen for a result; its button finishes that screen
        // with RESULT_OK.
        tap(main.findViewById(R.id.guide));
        Intent intent = next(main);
        SettingGuideActivity guide = start(intent, SettingGuideActivity.class);
        tap(guide.findViewById(R.id.btn));
        assertTrue(guide.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(guide).getResultCode());

        // Feeding RESULT_OK back to main switches to the measure tab and replays the guide from
        // its first prompt.
        shadowOf(main).receiveResult(intent, Activity.RESULT_OK, null);
        draw(main);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertTrue(main.getFragmentManager().findFragmentByTag("测量").isVisible());
        assertEquals(View.VISIBLE, main.findViewById(R.id.anime).getVisibility());
        List<String> said = spoken();
        assertEquals("点击按钮开始监测", said.get(said.size() - 1));
        // cancel hides the guide overlay.
        tap(main.findViewById(R.id.cancel));
        assertEquals(View.GONE, main.findViewById(R.id.anime).getVisibility());
    }

    @Test
    public void languageIsSavedThenTheAppSwitchesToIt() throws Exception {
        // The language setting starts as zh.
        assertEquals("zh", Handler_LanguageSetting.get().getLanguage());
        Handler_SharedPreferences.writeSharedPreferences(app, "guide_data", false);
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(app, MainActivity.class).putExtra("position", 2)).setup().get();
        tap(main.findViewById(R.id.language));
        Intent intent = next(main);
        SettingLanguageActivity language = start(intent, SettingLanguageActivity.class);
        ListView list = (ListView) language.findViewById(R.id.listView);
        // The list checks the current language, row 0; choosing row 1 switches to en.
        assertEquals(0, list.getCheckedItemPosition());
        pick(list, 1);
        tap(language.findViewById(R.id.action));
        // Saving completes asynchronously, so the test waits for the screen to finish.
        TestBackend.waitFor(language::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(language).getResultCode());
        // Language 1 ends up stored locally, on the server and in the language setting.
        assertEquals(1, UserInfoConfig.userInfo.language);
        assertEquals(1, profile().getIntValue("language"));
        assertEquals("en", Handler_LanguageSetting.get().getLanguage());

        // Main answers the result by starting itself again on position 2 and finishing, so the
        // settings tab reopens in the new locale.
        shadowOf(main).receiveResult(intent, Activity.RESULT_OK, null);
        Intent restart = next(main);
        assertEquals(2, restart.getIntExtra("position", -1));
        assertTrue(main.isFinishing());
        MainActivity again = start(restart, MainActivity.class);
        assertEquals("en", again.getResources().getConfiguration().getLocales().get(0).getLanguage());
        // Labels on the restarted screen come from the English resources.
        assertEquals("Family", text(again.getWindow().getDecorView(), R.id.settings));
        assertEquals("Log out", text(again.getWindow().getDecorView(), R.id.exit));

        // Choosing row 0 again stores language 0, and the next restart shows the Chinese labels.
        tap(again.findViewById(R.id.language));
        Intent back = next(again);
        SettingLanguageActivity chinese = start(back, SettingLanguageActivity.class);
        pick((ListView) chinese.findViewById(R.id.listView), 0);
        tap(chinese.findViewById(R.id.action));
        TestBackend.waitFor(chinese::isFinishing);
        assertEquals(0, UserInfoConfig.userInfo.language);
        shadowOf(again).receiveResult(back, Activity.RESULT_OK, null);
        MainActivity last = start(next(again), MainActivity.class);
        assertEquals("亲友", text(last.getWindow().getDecorView(), R.id.settings));
        assertEquals("退出登录", text(last.getWindow().getDecorView(), R.id.exit));
    }

    @Test
    public void profileEditsGoThroughTheWheelsDatePickerAndPhotoPicker() throws Exception {
        // Reading storage and camera are granted for the photo picker.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        // The saved profile has sex 1 and height 170, which show as the first sex label and 170cm.
        withProfile();
        SettingUserInfoActivity edit = Robolectric.buildActivity(SettingUserInfoActivity.class).setup().get();
        TextView sex = (TextView) edit.findViewById(R.id.sex);
        TextView height = (TextView) edit.findViewById(R.id.height);
        assertEquals("男", sex.getText().toString());
        assertEquals("170cm", height.getText().toString());

        tap(edit.findViewById(R.id.sex_layout));
        // Confirming the sex dialog straight away changes the label to the other value.
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        assertEquals("女", sex.getText().toString());

        tap(edit.findViewById(R.id.height_layout));
        Dialog heightDialog = ShadowDialog.getLatestDialog();
        // Turning the wheel five items up from 170 gives 175, one centimetre per item.
        turn((WheelView) heightDialog.findViewById(R.id.wheel), 5);
        heightDialog.findViewById(R.id.confirm).performClick();
        assertEquals("175cm", height.getText().toString());

        tap(edit.findViewById(R.id.age_layout));
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The date picker opens on the saved year; month 4 is the fifth month because DatePicker
        // counts months from 0.
        assertEquals(1980, date.getDatePicker().getYear());
        assertEquals(4, date.getDatePicker().getMonth());
        // Month 6 is saved as 07 below, for the same reason.
        date.getDatePicker().updateDate(1985, 6, 20);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        tap(edit.findViewById(R.id.user_head_img));
        ShadowLooper.idleMainLooper();
        // The head image tap starts the photo picker; a picture is written first so the picker has
        // one to list.
        Intent pick = next(edit);
        photo();
        me.iwf.photopicker.PhotoPickerActivity picker = start(pick, me.iwf.photopicker.PhotoPickerActivity.class);
        pickPhoto(picker);
        assertTrue(picker.isFinishing());
        // The picker's result intent is fed back to the edit screen, which then loads the photo
        // into the head view.
        shadowOf(edit).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        ImageView head = (ImageView) edit.findViewById(R.id.user_head_img);
        TestBackend.waitFor(() -> head.getDrawable() != null);   // the picked photo shows

        ((EditText) edit.findViewById(R.id.name)).setText("小红");
        // Port 1 on localhost refuses connections, so the first save fails and the test only waits
        // for the progress dialog to close; the real address is then restored and the save
        // repeated.
        System.setProperty("briverix.server", "http://127.0.0.1:1/cat/");   // the server can't be reached
        tap(edit.findViewById(R.id.save));
        TestBackend.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        System.setProperty("briverix.server", server.base());
        tap(edit.findViewById(R.id.save));
        TestBackend.waitFor(edit::isFinishing);
        // The server now holds the new name, birth date, height 175, sex 0 and a head image URL
        // under its own base, the same URL kept in UserInfoConfig.
        JSONObject profile = profile();
        assertEquals("小红", profile.getString("nickName"));
        assertEquals("1985-07-20", profile.getString("age"));
        assertEquals(175, profile.getIntValue("height"));
        assertEquals(0, profile.getIntValue("sex"));
        assertTrue(profile.getString("headImageUrl").startsWith(server.base()));
        assertEquals(profile.getString("headImageUrl"), UserInfoConfig.userInfo.headImageUrl);
    }

    @Test
    public void blankNicknameIsNotSent() throws Exception {
        // A nickname of spaces is rejected with a toast, the screen stays open and the server
        // keeps the signed-up name.
        SettingUserInfoActivity edit = Robolectric.buildActivity(SettingUserInfoActivity.class).setup().get();
        ((EditText) edit.findViewById(R.id.name)).setText("  ");
        tap(edit.findViewById(R.id.save));
        assertEquals(edit.getString(R.string.user_info_toast_nickname_is_null), ShadowToast.getTextOfLatestToast());
        assertFalse(edit.isFinishing());
        assertEquals("小明", profile().getString("nickName"));
    }

    // --- helpers ---

    /** Another account applies to join this account's own member with its invite code. */
    private void invitedByAnotherAccount() throws Exception {
        // Reads this account's own member invite code from member/getList, signs in a second
        // account and posts an application with that code.
        JSONObject p = new JSONObject();
        p.put("userId", user.id);
        p.put("token", user.token);
        String code = JSON.parseArray(TestBackend.post(server, "member/getList", p).getString("object"))
                .getJSONObject(0).getString("inviteCode");
        UserInfoBean other = TestBackend.signIn(server, "+86-13900000002", "小红");
        JSONObject apply = new JSONObject();
        apply.put("userId", other.id);
        apply.put("token", other.token);
        JSONObject item = new JSONObject();
        item.put("inviteCode", code);
        JSONArray data = new JSONArray();
        data.add(item);
        apply.put("jsonData", data);
        TestBackend.post(server, "memberApplyRecord/uploadInfo", apply);
        // The first account is saved again after the second sign-in, so the app goes on as the
        // first account.
        UserInfoConfig.saveUser(user);
    }

    private void withProfile() throws Exception {
        // Values the edit test expects to see before any change.
        user.age = "1980-05-01";
        user.sex = 1;
        user.height = 170;
        user.weight = 60;
        UserInfoConfig.saveUser(user);
    }

    private JSONObject profile() throws Exception {
        JSONObject p = new JSONObject();
        p.put("userId", user.id);
        // Uses the stored user's token while one is signed in, and otherwise the token from
        // sign-in.
        p.put("token", UserInfoConfig.userInfo == null ? user.token : UserInfoConfig.userInfo.token);
        return JSON.parseObject(TestBackend.post(server, "user/getUserInfo", p).getString("object"));
    }

    /** A picture in the device's public Pictures folder, where the photo picker looks. */
    private static void photo() throws Exception {
        // mkdirs creates the folder when it does not exist yet, so the file can be written.
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        File file = new File(dir, "me.png");
        // An 8 by 8 PNG is enough for the picker to list one image.
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static void pickPhoto(Activity picker) {
        GridView grid = findGrid(picker.getWindow().getDecorView());
        // Clicks the first cell of the first GridView found in the picker's view tree.
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
    }

    /**
     * Depth-first search through children in order; returns null when the tree holds no GridView.
     */
    private static GridView findGrid(View view) {
        if (view instanceof GridView) return (GridView) view;
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                GridView grid = findGrid(group.getChildAt(i));
                if (grid != null) return grid;
            }
        }
        return null;
    }

    /** Drags the wheel up by the given number of items, slowly enough not to fling. */
    private static void turn(WheelView wheel, int items) {
        float x = wheel.getWidth() / 2f;
        float y = wheel.getHeight() / 2f;
        // Takes an item to be 40dp tall, converted to pixels with the screen density.
        float itemHeight = 40 * wheel.getResources().getDisplayMetrics().density;
        long time = SystemClock.uptimeMillis();
        wheel.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        // Each item is crossed in four quarter-item moves 500 ms apart: five items make 20 moves
        // over 10 s, slow enough that lifting the finger does not fling.
        int steps = items * 4;
        for (int i = 1; i <= steps; i++)
            wheel.dispatchTouchEvent(MotionEvent.obtain(time, time + i * 500, MotionEvent.ACTION_MOVE, x, y - itemHeight * i / 4, 0));
        // A final move lands exactly items × itemHeight above the start before the finger lifts.
        wheel.dispatchTouchEvent(MotionEvent.obtain(time, time + steps * 500 + 500, MotionEvent.ACTION_MOVE, x, y - itemHeight * items, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(time, time + steps * 500 + 1000, MotionEvent.ACTION_UP, x, y - itemHeight * items, 0));
    }

    private static ImageView currentPage(ViewPager pager) {
        for (int i = 0; i < pager.getChildCount(); i++)
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) return (ImageView) pager.getChildAt(i);
        throw new AssertionError("no page in view");
    }

    /** The picture an image view ends on (Glide fades a download in over its placeholder). */
    private static Drawable shown(ImageView view) {
        Drawable drawable = view.getDrawable();
        // Layer 1 of a TransitionDrawable is the image faded in; any other drawable is returned
        // unchanged.
        return drawable instanceof TransitionDrawable ? ((TransitionDrawable) drawable).getDrawable(1) : drawable;
    }

    private static void tap(View view) {
        view.performClick();
        // Idling runs whatever the click posted before the caller checks.
        ShadowLooper.idleMainLooper();
    }

    private static void pick(ListView list, int position) {
        // The row's own view is passed, with both position and id set to the position.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        ShadowLooper.idleMainLooper();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static Intent next(Activity activity) {
        // Removes and returns the next started intent not yet read, or null when none is left, so
        // successive calls follow the start order.
        return shadowOf(activity).getNextStartedActivity();
    }

    private static <T extends Activity> T start(Intent intent, Class<T> type) {
        // Fails at once if the intent targets a different screen.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The screen draws a frame (views that measure themselves on their first draw need it). */
    private static void draw(Activity activity) {
        View root = activity.getWindow().getDecorView();
        // Bitmap.createBitmap rejects a zero width or height, so the window must already be laid
        // out.
        root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    /** The texts the speech engine was asked to speak. */
    private static List<String> spoken() {
        List<String> texts = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("BaiduTTS"))
            if (item.msg.startsWith("speak")) texts.add(item.msg.substring(item.msg.indexOf("): ") + 3));
        return texts;
    }
}
