/*
 * Exercises library pieces under Robolectric the way a screen would: permission results forwarded
 * from a BaseActivity to a PermissionsResultAction, the two tab adapters switching fragments in
 * one container, pinyin conversion, JsonCallback given an unparsable body, the crash reporter
 * storing a report while offline, and the online speech engine reporting progress. The small
 * activities and fragment declared inside supply the views, and tests that wait on background work
 * poll with TestBackend.waitFor, which idles the main looper between checks.
 */
package com.norralix.library;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Fragment;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.briverix.doctor.TestBackend;
import com.norralix.library.http.callback.JsonCallback;
import com.norralix.library.permissions.PermissionsResultAction;
import com.norralix.library.ui.activity.BaseActivity;
import com.norralix.library.ui.adapter.FragmentNestTabAdapter;
import com.norralix.library.ui.adapter.FragmentTabAdapter;
import com.norralix.library.util.Handler_PinYin;
import com.norralix.library.weidget.NestRadioGroup;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.Protocol;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.squareup.okhttp.ResponseBody;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.gardario.tts.online.m;
import cn.gardario.tts.online.r;
import im.fir.sdk.ErrorReporter;
import im.fir.sdk.FIR;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The library's own jobs and the outside SDK fragments, used as a caller would. */
@RunWith(RobolectricTestRunner.class)
public class LibraryJobsTest {

    /** A plain screen of the library's BaseActivity, which forwards permission results. */
    public static class PermissionActivity extends BaseActivity {
    }

    /** A tab page. */
    public static class PageFragment extends Fragment {
        /**
         * Returns a bare View so the tab adapters have something whose visibility they can switch;
         * no layout resource is needed.
         */
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return new View(getActivity());
        }
    }

    /** Two nested tabs over one fragment container. */
    public static class NestTabActivity extends Activity {
        /**
         * Built in onCreate; the tests click its buttons and hand the group to
         * FragmentNestTabAdapter.
         */
        NestRadioGroup group;
        RadioButton[] buttons = new RadioButton[2];

        /**
         * Gives the content frame the id android.R.id.custom, which the tests pass as the fragment
         * container, and wraps each RadioButton in its own LinearLayout, so the buttons sit one
         * level below the group rather than directly in it.
         */
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            LinearLayout root = new LinearLayout(this);
            root.setOrientation(LinearLayout.VERTICAL);
            FrameLayout content = new FrameLayout(this);
            content.setId(android.R.id.custom);
            root.addView(content);
            group = new NestRadioGroup(this);
            for (int i = 0; i < buttons.length; i++) {
                LinearLayout tab = new LinearLayout(this);
                buttons[i] = new RadioButton(this);
                tab.addView(buttons[i]);
                group.addView(tab);
            }
            root.addView(group);
            setContentView(root);
        }
    }

    @Test
    public void permissionResultsReachTheAction() {
        Application app = RuntimeEnvironment.getApplication();
        // setup takes the activity to resumed, so the request below comes from a live
        // BaseActivity.
        PermissionActivity activity = Robolectric.buildActivity(PermissionActivity.class).setup().get();
        final List<String> results = new ArrayList<>();
        String[] asked = {Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE};
        Yuki.Ext.getPermissions().requestPermissions(activity, asked, new PermissionsResultAction() {
            @Override
            public void onGranted(String permission) {
                results.add("granted " + permission);
            }

            @Override
            public void onDenied(String permission) {
                results.add("denied " + permission);
            }

            @Override
            public void onNeverAskAgain(String permission) {
                results.add("never " + permission);
            }
        });
        // Robolectric records the request instead of showing a dialog; its requestCode is needed
        // to answer it below.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(asked, request.requestedPermissions);

        // The user allows the camera, refuses storage, and refuses the phone state with "don't ask again".
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        // Storage gets a rationale and phone state does not, and that is what separates the two
        // refusals: per the assertions, a denial with a rationale comes back as onDenied and one
        // without as onNeverAskAgain.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE, true);
        // The grant results line up with asked index by index: camera granted, the other two
        // denied.
        activity.onRequestPermissionsResult(request.requestCode, asked, new int[]{PackageManager.PERMISSION_GRANTED,
                PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        // Idled so that any result delivery posted to the main looper has run before counting;
        // exactly three entries means each permission was reported once.
        ShadowLooper.idleMainLooper();

        assertEquals(3, results.size());
        assertTrue(results.contains("granted " + Manifest.permission.CAMERA));
        assertTrue(results.contains("denied " + Manifest.permission.READ_EXTERNAL_STORAGE));
        assertTrue(results.contains("never " + Manifest.permission.READ_PHONE_STATE));
    }

    @Test
    public void nestedTabsShowTheirFragment() {
        NestTabActivity activity = Robolectric.buildActivity(NestTabActivity.class).setup().get();
        SparseArray<Fragment> fragments = new SparseArray<>();
        fragments.put(0, new PageFragment());
        fragments.put(1, new PageFragment());
        // The adapter takes the fragments, one title per tab, the container id and the group;
        // after one idle the first button is checked and fragment 0 is visible without any click.
        FragmentNestTabAdapter adapter = new FragmentNestTabAdapter(activity, fragments, new String[]{"a", "b"},
                android.R.id.custom, activity.group);
        ShadowLooper.idleMainLooper();
        assertTrue(activity.buttons[0].isChecked());
        assertEquals(View.VISIBLE, fragments.get(0).getView().getVisibility());

        // The click goes through the group's checked-change handling, so fragment 0 becomes GONE,
        // fragment 1 VISIBLE, and getCurrentTab reports 1.
        activity.buttons[1].performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(activity.buttons[0].isChecked());
        assertEquals(View.VISIBLE, fragments.get(1).getView().getVisibility());
        assertEquals(View.GONE, fragments.get(0).getView().getVisibility());
        assertEquals(1, adapter.getCurrentTab());

        // A listener that refuses the switch keeps the current tab checked and shown.
        adapter.setOnRgsExtraCheckedChangedListener(new FragmentNestTabAdapter.OnRgsExtraCheckedChangedListener() {
            @Override
            public boolean OnRgsExtraCheckedChanged(NestRadioGroup radioGroup, int checkedId, int position) {
                // Clicking button 0 passes position 0, so this returns false and the switch is
                // refused; a click on button 1 would return true.
                return position != 0;
            }
        });
        activity.buttons[0].performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(activity.buttons[1].isChecked());
        assertFalse(activity.buttons[0].isChecked());
        assertEquals(View.VISIBLE, fragments.get(1).getView().getVisibility());
        assertEquals(View.GONE, fragments.get(0).getView().getVisibility());
    }

    @Test
    public void tabsGiveTheShownFragmentWhateverTheirKeys() {
        // Keys here are not 0 and 1, which checks that the adapters pick fragments by tab position
        // rather than using the position as a key.
        NestTabActivity activity = Robolectric.buildActivity(NestTabActivity.class).setup().get();
        SparseArray<Fragment> nested = new SparseArray<>();
        nested.put(10, new PageFragment());
        nested.put(20, new PageFragment());
        FragmentNestTabAdapter nest = new FragmentNestTabAdapter(activity, nested, new String[]{"a", "b"},
                android.R.id.custom, activity.group);
        // No idle follows, so getCurrentFragment must already reflect the click: button 1 is the
        // second tab and the fragment under key 20 is expected, while nested.get(1) would be null.
        activity.buttons[1].performClick();
        assertSame(nested.get(20), nest.getCurrentFragment());

        SparseArray<Fragment> tabs = new SparseArray<>();
        tabs.put(android.R.id.text1, new PageFragment());
        tabs.put(android.R.id.text2, new PageFragment());
        RadioGroup radio = new RadioGroup(activity);
        radio.addView(new RadioButton(activity));
        radio.addView(new RadioButton(activity));
        // A plain RadioGroup with two direct buttons; with the last argument 1 the current
        // fragment is the one stored under text2, the second key put in.
        FragmentTabAdapter tab = FragmentTabAdapter.getInstance(activity, tabs, new String[]{"c", "d"}, android.R.id.custom, radio, 1);
        assertSame(tabs.get(android.R.id.text2), tab.getCurrentFragment());
    }

    @Test
    public void aCharacterWithoutAReadingStaysAsItIs() {
        // The first character comes out as "zhang" followed by a space; the second is returned
        // unchanged rather than dropped or replaced.
        assertEquals("zhang \u4E06", Handler_PinYin.cn2py("\u5F20\u4E06"));
    }

    @Test
    public void aBodyThatDoesNotParseEndsTheCallAsAFailure() throws Exception {
        final List<String> calls = new ArrayList<>();
        JsonCallback<Integer> callback = new JsonCallback<Integer>() {
            @Override
            public void onResponse(Integer value) {
                calls.add("response");
            }

            @Override
            public void onFailure(IOException e) {
                calls.add("failure");
            }

            @Override
            public void onFinish() {
                calls.add("finish");
            }
        };
        Request request = new Request.Builder().url("http://127.0.0.1/count").build();
        // The raw okhttp Response overload is called directly with status 200 and an HTML body
        // where JSON is expected.
        callback.onResponse(new Response.Builder().request(request).protocol(Protocol.HTTP_1_1).code(200)
                .body(ResponseBody.create(MediaType.parse("text/html"), "<html>busy</html>")).build());
        ShadowLooper.idleMainLooper();
        // The expected list has no "response": the body cannot become an Integer, so only
        // onFailure runs, and onFinish still follows it.
        assertEquals(Arrays.asList("failure", "finish"), calls);
    }

    @Test
    public void crashReportWaitsInTheStoreWhenOffline() throws Exception {
        // App.onCreate has run FIR.init; the reporter it made sends the report.
        Field field = FIR.class.getDeclaredField("reporter");
        // The static field needs setAccessible before it can be read.
        field.setAccessible(true);
        ((ErrorReporter) field.get(null)).reportError(new IllegalStateException("sensor lost"));

        final Context app = RuntimeEnvironment.getApplication();
        // Polled through waitFor because the report is not stored at once; the default "[]" gives
        // each poll a string to search before the key exists.
        TestBackend.waitFor(() -> app.getSharedPreferences("fir_reports_placeholder", Context.MODE_PRIVATE)
                .getString("reports", "[]").contains("sensor lost"));
        String stored = app.getSharedPreferences("fir_reports_placeholder", Context.MODE_PRIVATE).getString("reports", "");
        assertTrue(stored, stored.contains("IllegalStateException") && stored.contains("placeholder"));
    }

    @Test
    public void onlineEngineSpeaksTheText() throws Exception {
        final List<Integer> messages = new ArrayList<>();
        // The engine is given the application, a string and a listener before b is called with the
        // text.
        m engine = new m();
        engine.a(RuntimeEnvironment.getApplication());
        engine.a("key");
        engine.a(new r() {
            @Override
            public void a(int what, Object obj) {
                messages.add(what);
            }
        });
        engine.b("血氧 98%");

        // 4: synthesis finished, 2: playing finished.
        TestBackend.waitFor(() -> messages.contains(4) && messages.contains(2));
        // Besides the codes, the engine's log tag must hold a line starting with "speak: " and the
        // same text, showing the text reached the engine unchanged.
        boolean spoken = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("GardarioTTS")) {
            spoken |= item.msg.startsWith("speak: 血氧 98%");
        }
        assertTrue(spoken);
    }
}
