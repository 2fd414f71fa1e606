/*
 * Shows the stored members, filtered by a search key, and routes taps to adding, editing or
 * deleting them. getData asks MemberConfig for the filtered list, hands it to the adapter and
 * hides the edit toggle when one row or fewer comes back. It runs at start, on any editor action
 * in the search field, and after a child screen returns RESULT_OK. Adds and edits open
 * MyFamilyEditActivity with a "type" extra of add or edit, and both use request code edit. Deletes
 * come back from the adapter through the OnDeleteListener callbacks, delete and clear.
 */
package com.briverix.doctor.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemClick;

import com.briverix.doctor.App;
import com.briverix.doctor.R;
import com.briverix.doctor.adapter.MyMembersAdapter;
import com.briverix.doctor.base.ExtraActivity;
import com.briverix.doctor.bean.MemberBean;
import com.briverix.doctor.config.MemberConfig;
import com.briverix.doctor.database.MemberHelper;
import com.briverix.doctor.ui.dialog.FamilyDialog;
import com.norralix.library.util.Handler_Activity;
import com.norralix.library.util.Handler_KeyBoard;
import com.norralix.library.weidget.KeyboardLayout;
import com.norralix.library.weidget.pinnedheaderlistview.PinnedHeaderListView;

public class MyFamilyActivity extends ExtraActivity implements MyMembersAdapter.OnDeleteListener {

    /**
     * add and edit are the values of the "type" extra that MyFamilyEditActivity reads. edit is
     * also used as the request code here, and onActivityResult never checks request codes.
     */
    public static final int add = 0;
    public static final int edit = 1;
    @BindView(R.id.action)
    TextView action;


    @BindView(R.id.select_edit)
    EditText selectEdit;
    @BindView(R.id.select_hint)
    FrameLayout selectHint;
    @BindView(R.id.listView)
    PinnedHeaderListView listView;
    @BindView(R.id.add)
    TextView btn;
    @BindView(R.id.keyboard)
    KeyboardLayout keyboard;
    /**
     * The adapter is built with this activity as its delete listener, so its rows call back into
     * delete and clear.
     */
    private MyMembersAdapter adapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_family);
        ButterKnife.bind(this);

        // FAMILY and CAT users get family wording and, on add, a choice dialog. Every other user
        // type gets the other wording and goes straight to the add form.
        if (App.getUserType() == App.FAMILY || App.getUserType() == App.CAT) {
            setTitle(R.string.my_members_family_title);
            btn.setText(R.string.my_members_family_button);
        } else {
            setTitle(R.string.my_members_merchant_title);
            btn.setText(R.string.my_members_button);
        }

        adapter = new MyMembersAdapter(this, this);
        listView.setAdapter(adapter);

        // The search field is shown only while the soft keyboard is up, and the hint frame covers
        // it again when the keyboard closes. Typed text is kept, and onActivityResult reuses it as
        // the filter.
        keyboard.setOnkbdStateListener(new KeyboardLayout.onKybdsChangeListener() {
            @Override
            public void onKeyBoardStateChange(int state) {
                switch (state) {
                    // keyboard shown
                    case KeyboardLayout.KEYBOARD_STATE_SHOW:
                        selectEdit.setVisibility(View.VISIBLE);
                        selectHint.setVisibility(View.GONE);
                        selectEdit.requestFocus();
                        break;
                    // keyboard hidden
                    case KeyboardLayout.KEYBOARD_STATE_HIDE:
                        selectEdit.setVisibility(View.GONE);
                        selectHint.setVisibility(View.VISIBLE);
                        break;
                }

            }
        });

        // Fills the list once at start, before any search text has been typed.
        getData("");

        selectEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Any editor action, not only a search key, reruns the filter with the typed text.
                // Returning false leaves the system's default handling in place.
                getData(selectEdit.getText().toString());
                Handler_KeyBoard.closeKeybord(selectEdit, getActivity());
                return false;
            }
        });
    }

    /**
     * Replaces the adapter's rows with the filtered result and sets the toggle's visibility from
     * the row count: size 1 gives INVISIBLE, size 2 gives VISIBLE. INVISIBLE keeps the toggle's
     * space in the layout.
     */
    private void getData(String key) {
        adapter.setData(MemberConfig.getData(key));
        if (adapter.getSize() <= 1) {
            action.setVisibility(View.INVISIBLE);
        } else {
            action.setVisibility(View.VISIBLE);
        }
    }


    @OnClick({R.id.add, R.id.action, R.id.select_hint})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.add:
                if (App.getUserType() == App.FAMILY || App.getUserType() == App.CAT) {
                    // In the dialog, unReg opens the add form for a result, while reg opens
                    // InviteActivity without waiting for one.
                    FamilyDialog.show(this, new FamilyDialog.OnSelectedListener() {
                        @Override
                        public void unReg() {
                            Intent intent = new Intent(getActivity(), MyFamilyEditActivity.class);
                            intent.putExtra("type", add);
                            startActivityForResult(intent, edit);
                        }

                        @Override
                        public void reg() {
                            Handler_Activity.showActivity(getActivity(), InviteActivity.class);
                        }
                    });

                } else {
                    Intent intent = new Intent(getActivity(), MyFamilyEditActivity.class);
                    intent.putExtra("type", add);
                    startActivityForResult(intent, edit);
                }
                break;
            case R.id.action:
                // The selected state stands for edit mode. The first click selects the toggle,
                // labels it save and turns on adapter editing. The next click reverses all three.
                action.setSelected(!action.isSelected());
                if (!action.isSelected()) {
                    action.setText(R.string.my_members_edit);
                    adapter.edit(false);
                } else {
                    action.setText(R.string.my_members_save);
                    adapter.edit(true);
                }
                break;
            case R.id.select_hint:
                // Opening the keyboard fires the keyboard listener above, which then swaps the
                // hint for the edit field.
                Handler_KeyBoard.openKeybord(selectEdit, this);
                break;
        }
    }


    @OnItemClick(R.id.listView)
    protected void onItemClick(int position) {
        MemberBean bean = (MemberBean) adapter.getItem(position);
        // A row whose member number id is 0 opens SettingUserInfoActivity instead of the member
        // form.
        if (bean.getMemberNumberId() == 0) {
            Handler_Activity.showActivity(this, SettingUserInfoActivity.class, 1);
        } else {
            Intent intent = new Intent(this, MyFamilyEditActivity.class);
            intent.putExtra("type", edit);
            // The bean travels as a Serializable extra under "data", which the edit form reads
            // back with getSerializableExtra.
            intent.putExtra("data", bean);
            startActivityForResult(intent, edit);
        }

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every RESULT_OK, from any child screen, reloads the list with the current search text
        // and asks App.detectFragment to refresh when it is set. Other results go to super.
        if (resultCode == RESULT_OK) {
            getData(selectEdit.getText().toString());

            if (App.detectFragment != null)
                App.detectFragment.getList();

        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Closes the soft keyboard for the search field whenever the screen pauses.
        Handler_KeyBoard.closeKeybord(selectEdit, this);
    }

    @Override
    public void delete(int section, int position) {

        MemberBean bean = adapter.getData(section, position);
        bean.setDelete(true);
        MemberHelper.saveOrUpdate(bean);
        adapter.removeData(section, position);
    }

    @Override
    public void clear() {
        // performClick goes through onClick, so edit mode is switched off and relabelled before
        // the toggle is hidden.
        if (action.isSelected()) {
            action.performClick();
        }
        action.setVisibility(View.INVISIBLE);
    }
}
