/*
 * Robolectric tests that drive the member and invite screens of the app against a local
 * BackendServer and check the results on both sides. Each test starts the server, signs an owner
 * in, and usually calls sync() so the app pulls the member list into MemberHelper and
 * MemberConfig.bean before any screen is built. The screens are then driven with clicks that idle
 * the main looper, and the outcome is checked in the local database and through direct POSTs to
 * the server made by the helper methods at the end. Static app state (the signed-in user,
 * MemberConfig.bean, the DataService poll) outlives a single test, so setUp clears it and tearDown
 * stops the poll before the server.
 */
package com.briverix.doctor;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.briverix.doctor.adapter.MyMembersAdapter;
import com.briverix.doctor.bean.MemberBean;
import com.briverix.doctor.bean.UserInfoBean;
import com.briverix.doctor.config.MemberConfig;
import com.briverix.doctor.config.UserInfoConfig;
import com.briverix.doctor.database.MemberHelper;
import com.briverix.doctor.service.DataService;
import com.briverix.doctor.ui.InviteActivity;
import com.briverix.doctor.ui.InviteListActivity;
import com.briverix.doctor.ui.InviteQrActivity;
import com.briverix.doctor.ui.InviteQrScanActivity;
import com.briverix.doctor.ui.MyFamilyActivity;
import com.briverix.doctor.ui.MyFamilyEditActivity;
import com.briverix.doctor.ui.SettingUserInfoActivity;
import com.briverix.doctor.ui.fragment.SettingFragment;
import com.briverix.doctor.weidget.wheelview.widget.WheelView;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.norralix.library.util.Handler_ActivityManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import backend.BackendServer;
import me.iwf.photopicker.PhotoPickerActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Members and invites against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MembersTest {

    /**
     * Started anew for every test in setUp and stopped in tearDown; the POST helpers below send
     * their requests to it.
     */
    private BackendServer server;
    /**
     * The account signed in by setUp. The helpers use its id and token to act as it on the server,
     * and it owns the members and invites that the tests check.
     */
    private UserInfoBean owner;

    @Before
    public void setUp() throws Exception {
        // Closes any activities a previous test left open, so a later poll or result does not land
        // on a stale screen.
        Handler_ActivityManager.getInstance().AppExit(null);
        // The photo test writes a JPEG to public storage and the scan test opens the camera, so
        // these permissions are granted before any screen asks for them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        // Logs out before the new server starts, so sign-in and sync talk only to this test's
        // server.
        UserInfoConfig.logout(); // the app's data lives on between tests in this process
        server = TestBackend.start();
        // Any later signIn in a test makes that user the current one; inviteListAcceptsAndRejects
        // restores this one with saveUser.
        owner = TestBackend.signIn(server, "+86-13900000011", "王芳");
    }

    @After
    public void tearDown() {
        // The poll is stopped before the server, so no background request reaches a server that
        // has already shut down.
        DataService.logoffStop();
        server.stop();
    }

    // 17: members come down with their invite codes (the account's own first), a new one goes up
    // and gets its code, one deleted here is dropped on the server by the poll.
    @Test
    public void membersSyncWithTheServer() throws Exception {
        // After this sync the local list holds two entries: the account's own member and the one
        // just added on the server.
        String code = addOnServer(owner, "李雷");
        sync();
        List<MemberBean> local = MemberHelper.getList("");
        assertEquals(2, local.size());
        // The account's own entry is the one with memberNumberId 0, and sync stores it in
        // MemberConfig.bean.
        assertEquals(0L, (long) MemberConfig.bean.getMemberNumberId());
        assertEquals("王芳", MemberConfig.bean.getName());
        // The server gives each member a six-character invite code; typedInviteCodeAsksToJoin
        // relies on this length when it drops one character.
        assertEquals(6, MemberConfig.bean.getInviteCode().length());
        assertEquals(code, local.get(1).getInviteCode());

        final MemberBean added = MemberBean.getInstance();
        added.setName("韩梅梅");
        added.setPhone("13700000000");
        // The member is stored locally first, so it appears in getUploadList until the upload
        // succeeds. The wait below ends when that list is empty.
        MemberHelper.saveOrUpdate(added);
        DataService.uploadMembers(added, false);
        TestBackend.waitFor(() -> MemberHelper.getUploadList().isEmpty());
        assertEquals(3, serverMembers(owner).size());
        assertEquals(6, MemberHelper.getList("韩").get(0).getInviteCode().length());

        MemberBean gone = MemberHelper.getList("李").get(0);
        // Marks the member for deletion but does not remove it. The poll started below sends the
        // deletion, and then the local count drops from three to two.
        gone.setDelete(true);
        MemberHelper.saveOrUpdate(gone);
        Robolectric.buildActivity(MyFamilyActivity.class).setup(); // the poll runs on the screen on top
        DataService.logoffStart();
        TestBackend.waitFor(() -> MemberHelper.getCount() == 2);
        assertEquals(2, serverMembers(owner).size());
    }

    // 18: A-Z sections, search, opening a member, its QR card, adding (family/cat flavours ask
    // through FamilyDialog) and deleting in edit mode.
    @Test
    public void myFamilyListsSearchesOpensAddsAndDeletes() throws Exception {
        addOnServer(owner, "李雷");
        addOnServer(owner, "Anna");
        sync();
        // The list holds three section headers (A, L, W) with one member under each, so it has six
        // rows. Row 3 is 李雷, row 4 is the W header and row 5 is the account's own entry.
        MyFamilyActivity family = Robolectric.buildActivity(MyFamilyActivity.class).setup().get();
        ListView list = (ListView) family.findViewById(R.id.listView);
        MyMembersAdapter adapter = (MyMembersAdapter) list.getAdapter();
        assertEquals(3, adapter.getSectionCount());
        assertEquals("A", ((TextView) list.getChildAt(0).findViewById(R.id.text)).getText().toString());
        assertEquals("Anna", ((TextView) list.getChildAt(1).findViewById(R.id.text)).getText().toString());

        EditText search = (EditText) family.findViewById(R.id.select_edit);
        search.setText("李");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // A search for "李" leaves one header and one member. The empty search afterwards brings
        // back all six rows.
        assertEquals(2, adapter.getCount());
        assertEquals("李雷", adapter.getItem(0, 0).getName());
        search.setText("");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals(6, adapter.getCount());

        ShadowActivity screen = shadowOf(family);
        AccountTest.tapRow(list, 3); // 李雷
        Intent open = screen.getNextStartedActivity();
        assertEquals(MyFamilyEditActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("李雷", ((MemberBean) open.getSerializableExtra("data")).getName());
        AccountTest.tapRow(list, 4); // the "W" header is no member
        assertNull(screen.getNextStartedActivity());
        // Tapping the account's own row opens the user-info settings rather than the member
        // editor.
        list.performItemClick(null, 5, 0); // the account's own
        assertEquals(SettingUserInfoActivity.class.getName(), screen.getNextStartedActivity().getComponent().getClassName());
        list.getChildAt(3).findViewById(R.id.qr).performClick();
        Intent card = screen.getNextStartedActivity();
        assertEquals(InviteQrActivity.class.getName(), card.getComponent().getClassName());

        click(family.findViewById(R.id.add));
        // The add button opens a dialog with two choices. un_registered goes to the editor in add
        // mode, and registered goes to InviteActivity.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.un_registered));
        Intent add = screen.getNextStartedActivity();
        assertEquals(MyFamilyEditActivity.class.getName(), add.getComponent().getClassName());
        assertEquals(MyFamilyActivity.add, add.getIntExtra("type", -1));
        click(family.findViewById(R.id.add));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.registered));
        assertEquals(InviteActivity.class.getName(), screen.getNextStartedActivity().getComponent().getClassName());

        click(family.findViewById(R.id.action));
        // In edit mode the account's own row hides its delete button, so it cannot be removed.
        assertEquals(View.GONE, list.getChildAt(5).findViewById(R.id.delete).getVisibility()); // the account itself
        // Deleting 李雷 empties the L section, so the count falls from three sections to two. The
        // member is kept only as a deletion waiting to be uploaded (getDeleteList).
        click(list.getChildAt(3).findViewById(R.id.delete));
        assertEquals(2, adapter.getSectionCount());
        assertEquals(2, MemberHelper.getList("").size());
        assertEquals("李雷", MemberHelper.getDeleteList().get(0).getName());
    }

    // 19: a new member with every field, the pickers and a photo; saved, uploaded with its image,
    // and it keeps the invite code the server gave it.
    @Test
    public void newMemberIsSavedAndUploadedWithItsPhoto() throws Exception {
        sync();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyFamilyEditActivity.class).putExtra("type", MyFamilyActivity.add);
        MyFamilyEditActivity edit = Robolectric.buildActivity(MyFamilyEditActivity.class, intent).setup().get();
        ((EditText) edit.findViewById(R.id.name)).setText("张伟");
        ((EditText) edit.findViewById(R.id.phone)).setText("13700000001");
        click(edit.findViewById(R.id.sex_layout));
        // The wheel indices map to values as the asserts show: sex index 0 is female, height index
        // 35 is 175 and weight index 25 is 65.
        pickOnWheel(0);
        click(edit.findViewById(R.id.height_layout));
        pickOnWheel(35);
        click(edit.findViewById(R.id.weight_layout));
        pickOnWheel(25);
        click(edit.findViewById(R.id.age_layout));
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from zero, so month 4 is uploaded as 05 in the age string
        // checked below.
        date.updateDate(1990, 4, 12);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(getString(R.string.sex_female), text(edit, R.id.sex));
        assertEquals(getString(R.string.register_user_info_height_unit, "175"), text(edit, R.id.height));

        // The photo picker lists images from public storage, so an 8×8 JPEG is written there to
        // give it exactly one item for pickFirst to choose.
        File photo = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "zhang.jpg");
        photo.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        click(edit.findViewById(R.id.user_head_img));
        ShadowActivity.IntentForResult pick = shadowOf(edit).getNextStartedActivityForResult();
        PhotoPickerActivity picker = Robolectric.buildActivity(PhotoPickerActivity.class, pick.intent).setup().get();
        pickFirst(picker);
        // The picker's result is passed back to the editor by hand, the way the system would
        // return it from startActivityForResult.
        shadowOf(edit).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());

        click(edit.findViewById(R.id.save));
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        assertTrue(edit.isFinishing());
        // The wait ends when the stored head image URL begins with the server's base address,
        // which shows the image was sent and its returned URL saved.
        TestBackend.waitFor(() -> {
            MemberBean saved = MemberHelper.getList("张").get(0);
            return saved.getHeadImageUrl().startsWith(server.base());
        });
        MemberBean saved = MemberHelper.getList("张").get(0);
        assertNotNull(saved.getInviteCode());
        assertTrue(saved.getUpload());
        JSONObject up = byName(serverMembers(owner), "张伟");
        assertEquals("13700000001", up.getString("phone"));
        assertEquals("1990-05-12", up.getString("age"));
        assertEquals(0, up.getIntValue("sex"));
        assertEquals(175, up.getIntValue("height"));
        assertEquals(65, up.getIntValue("weight"));
        assertEquals(saved.getHeadImageUrl(), up.getString("headImageUrl"));
        assertEquals(saved.getInviteCode(), up.getString("inviteCode"));
    }

    // 19: a change to a member already on the server is uploaded too.
    @Test
    public void editedMemberIsUploaded() throws Exception {
        addOnServer(owner, "李雷");
        sync();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyFamilyEditActivity.class)
                .putExtra("type", MyFamilyActivity.edit).putExtra("data", MemberHelper.getList("李").get(0));
        MyFamilyEditActivity edit = Robolectric.buildActivity(MyFamilyEditActivity.class, intent).setup().get();
        ((EditText) edit.findViewById(R.id.name)).setText("李雷雷");
        click(edit.findViewById(R.id.save));
        // The second wait checks that the local upload queue also drains, not only that the server
        // got the new name.
        TestBackend.waitFor(() -> byName(serverMembers(owner), "李雷雷") != null);
        TestBackend.waitFor(() -> MemberHelper.getUploadList().isEmpty());
    }

    // 20: joining by a typed code; a code of the wrong length is refused first.
    @Test
    public void typedInviteCodeAsksToJoin() throws Exception {
        String code = addOnServer(owner, "李雷");
        // A second account signs in and sync runs as that account, so its join request goes to the
        // owner's member.
        TestBackend.signIn(server, "+86-13900000022", "赵强");
        sync();
        InviteActivity invite = Robolectric.buildActivity(InviteActivity.class).setup().get();
        EditText id = (EditText) invite.findViewById(R.id.id);
        // The five-character substring of a six-character code fails the length check. The app
        // shows a toast and the screen stays open.
        id.setText(code.substring(1));
        id.onEditorAction(EditorInfo.IME_ACTION_SEND);
        assertEquals(getString(R.string.my_members_invite_id_error_toast), ShadowToast.getTextOfLatestToast());
        assertFalse(invite.isFinishing());
        id.setText(code);
        id.onEditorAction(EditorInfo.IME_ACTION_SEND);
        // A valid code sends the request and closes the screen. The owner then sees one invite
        // that names both the applicant and the member it targets.
        TestBackend.waitFor(invite::isFinishing);
        JSONArray invites = invites(owner);
        assertEquals(1, invites.size());
        assertEquals("赵强", invites.getJSONObject(0).getString("applicantName"));
        assertEquals("李雷", invites.getJSONObject(0).getString("viewedName"));
    }

    // 20: joining by scanning the code's QR card with the camera.
    @Test
    @Config(shadows = QrCamera.class)
    public void scannedInviteCodeAsksToJoin() throws Exception {
        // The code is read before the second account signs in, while the owner's token still
        // fetches the owner's list.
        String code = serverMembers(owner).getJSONObject(0).getString("inviteCode");
        TestBackend.signIn(server, "+86-13900000033", "钱多");
        sync();
        // The QrCamera shadow is installed before the screen is built, so the scanner gets its
        // camera from the shadow. QrCamera.scan then hands it a frame that holds the code.
        QrCamera.install();
        InviteActivity invite = Robolectric.buildActivity(InviteActivity.class).setup().get();
        click(invite.findViewById(R.id.scan));
        ShadowActivity.IntentForResult scan = shadowOf(invite).getNextStartedActivityForResult();
        assertEquals(InviteQrScanActivity.class.getName(), scan.intent.getComponent().getClassName());
        InviteQrScanActivity scanner = Robolectric.buildActivity(InviteQrScanActivity.class, scan.intent).setup().get();
        QrCamera.scan(scanner, code);
        // The scanner's result is passed to InviteActivity by hand, and that activity then sends
        // the join request as the typed flow does.
        shadowOf(invite).receiveResult(scan.intent, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        TestBackend.waitFor(invite::isFinishing);
        assertEquals("钱多", invites(owner).getJSONObject(0).getString("applicantName"));
    }

    // 21: the member's QR card holds its invite code.
    @Test
    public void qrCardShowsTheInviteCode() throws Exception {
        sync();
        InviteActivity invite = Robolectric.buildActivity(InviteActivity.class).setup().get();
        click(invite.findViewById(R.id.hint_layout));
        Intent next = shadowOf(invite).getNextStartedActivity();
        InviteQrActivity card = Robolectric.buildActivity(InviteQrActivity.class, next).setup().get();
        String code = MemberConfig.bean.getInviteCode();
        assertEquals("王芳", text(card, R.id.name));
        Bitmap qr = ((BitmapDrawable) ((ImageView) card.findViewById(R.id.qr)).getDrawable()).getBitmap();
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        // The bitmap shown on the card is decoded with ZXing from its ARGB pixels; the decoded
        // text must equal the account's own invite code.
        String shown = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)))).getText();
        assertEquals(code, shown);
    }

    // 22: the badge counts the waiting requests; one is accepted, one rejected through the dialog.
    @Test
    public void inviteListAcceptsAndRejects() throws Exception {
        String code = addOnServer(owner, "李雷");
        UserInfoBean zhao = TestBackend.signIn(server, "+86-13900000022", "赵强");
        UserInfoBean qian = TestBackend.signIn(server, "+86-13900000033", "钱多");
        apply(zhao, code);
        apply(qian, code);
        // The two signIn calls above made other accounts current, so the owner is stored again
        // before the settings badge queries its invites.
        UserInfoConfig.saveUser(owner);

        ActivityController<Activity> host = Robolectric.buildActivity(Activity.class).setup();
        // commitNow attaches the fragment at once, so its views can be looked up on the next line.
        host.get().getFragmentManager().beginTransaction().add(android.R.id.content, new SettingFragment()).commitNow();
        final TextView badge = (TextView) host.get().findViewById(R.id.count);
        TestBackend.waitFor(() -> badge.getVisibility() == View.VISIBLE);
        assertEquals("2", badge.getText().toString());

        InviteListActivity screen = Robolectric.buildActivity(InviteListActivity.class).setup().get();
        final ListView list = (ListView) screen.findViewById(R.id.list);
        TestBackend.waitFor(() -> list.getAdapter().getCount() == 2);
        // The looper is idled after the adapter fills so the list lays out its rows; getChildAt
        // returns nothing for rows not yet laid out.
        ShadowLooper.idleMainLooper();
        // The first request is accepted with its confirm button. The second is rejected through
        // the dialog that a long click opens, and each step shrinks the list by one.
        list.getChildAt(0).findViewById(R.id.confirm).performClick();
        TestBackend.waitFor(() -> list.getAdapter().getCount() == 1);
        ShadowLooper.idleMainLooper();
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        TestBackend.waitFor(() -> list.getAdapter().getCount() == 0);

        // After acceptance the accepted applicant can see 李雷 on the server, and the rejected one
        // cannot.
        assertNotNull(byName(serverMembers(zhao), "李雷"));
        assertNull(byName(serverMembers(qian), "李雷"));
        assertEquals(0, invites(owner).size());
    }

    // --- helpers ---

    private static void click(View view) {
        view.performClick();
        // Idling runs the work the click posted, such as opening a dialog, so that
        // ShadowDialog.getLatestDialog finds it next.
        ShadowLooper.idleMainLooper();
    }

    private static String getString(int id, Object... args) {
        return RuntimeEnvironment.getApplication().getString(id, args);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void pickOnWheel(int index) {
        // Takes the dialog opened most recently, so it must be called right after the click that
        // opens the wheel.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((WheelView) dialog.findViewById(R.id.wheel)).setCurrentItem(index);
        click(dialog.findViewById(R.id.confirm));
    }

    private static void pickFirst(PhotoPickerActivity picker) {
        GridView grid = find(picker.getWindow().getDecorView(), GridView.class);
        // Item 0 is the only photo written by the test, because of the JPEG placed in public
        // storage.
        grid.performItemClick(null, 0, 0);
    }

    private static <T extends View> T find(View view, Class<T> type) {
        // Searches depth first from the given view and returns the first view of the requested
        // type, or null if none exists.
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                T found = find(((android.view.ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        return null;
    }

    /** The app's member sync, as MainActivity starts it; waits until the members are stored. */
    private static void sync() throws Exception {
        // Clearing the bean first means the wait below ends only when this sync has stored the
        // account's member again, not because of a bean left from an earlier sync.
        MemberConfig.bean = null;
        DataService.getMembers();
        TestBackend.waitFor(() -> MemberConfig.bean != null);
    }

    private static JSONObject params(UserInfoBean user) {
        JSONObject p = new JSONObject();
        // Every server call authenticates with these two fields.
        p.put("userId", user.id);
        p.put("token", user.token);
        return p;
    }

    /** A member the account added on another phone; returns its invite code. */
    private String addOnServer(UserInfoBean user, String name) throws Exception {
        JSONObject member = new JSONObject();
        // Built from the user id and the name's hash, so two members with different names get
        // different numbers in this test.
        member.put("memberNumber", user.id + "-" + name.hashCode());
        member.put("memberNumberId", user.id);
        member.put("name", name);
        member.put("phone", "13600000000");
        member.put("age", "1980-01-01");
        member.put("sex", 1);
        member.put("height", 170);
        member.put("weight", 60);
        JSONObject p = params(user);
        p.put("jsonData", new JSONArray(java.util.Collections.<Object>singletonList(member)));
        JSONObject answer = TestBackend.post(server, "member/uploadInfo", p);
        // The server answers with the stored members as a JSON string under "object"; the first
        // one is the member just sent, now with its invite code.
        return JSON.parseArray(answer.getString("object")).getJSONObject(0).getString("inviteCode");
    }

    private void apply(UserInfoBean user, String code) throws Exception {
        JSONObject p = params(user);
        JSONObject item = new JSONObject();
        item.put("inviteCode", code);
        p.put("jsonData", new JSONArray(java.util.Collections.<Object>singletonList(item)));
        // Fails the test at once if the server refuses the request, rather than later in the
        // invite list.
        assertEquals("200", TestBackend.post(server, "memberApplyRecord/uploadInfo", p).getString("statusCode"));
    }

    private JSONArray serverMembers(UserInfoBean user) throws Exception {
        return JSON.parseArray(TestBackend.post(server, "member/getList", params(user)).getString("object"));
    }

    private JSONArray invites(UserInfoBean user) throws Exception {
        return JSON.parseArray(TestBackend.post(server, "memberApplyRecord/getList", params(user)).getString("object"));
    }

    /**
     * Returns the first member whose name matches, or null. The null case is what the accept and
     * reject checks test.
     */
    private static JSONObject byName(JSONArray members, String name) {
        for (int i = 0; i < members.size(); i++)
            if (name.equals(members.getJSONObject(i).getString("name"))) return members.getJSONObject(i);
        return null;
    }
}
