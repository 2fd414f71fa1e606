/*
 * Lists area codes, built by LanguageUtil from the login_language string array, in a pinned-header
 * list and returns the tapped entry. The chosen LanguageBean goes back as the "data" extra with
 * RESULT_OK, which LoginActivity reads in onActivityResult to update its area code.
 */
package com.briverix.doctor.ui;

import android.content.Intent;
import android.os.Bundle;

import butterknife.BindArray;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnItemClick;

import com.briverix.doctor.R;
import com.briverix.doctor.adapter.LoginLanguageAdapter;
import com.briverix.doctor.base.ExtraActivity;
import com.briverix.doctor.bean.LanguageBean;
import com.briverix.doctor.util.LanguageUtil;
import com.norralix.library.weidget.pinnedheaderlistview.PinnedHeaderListView;

/**
 * 手机登录之国别代码选择页
 */
public class LoginLanguageActivity extends ExtraActivity {
    @BindView(R.id.listView)
    PinnedHeaderListView listView;

    @BindArray(R.array.login_language)
    String[] language;

    private LoginLanguageAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_language);
        ButterKnife.bind(this);

        adapter = new LoginLanguageAdapter(this, LanguageUtil.getData(language));
        listView.setAdapter(adapter);
    }

    /**
     * The adapter's item at that position is cast to LanguageBean and sent back, then the activity
     * closes.
     */
    @OnItemClick(R.id.listView)
    protected void onItemClick(int position) {
        Intent it = new Intent();
        it.putExtra("data", (LanguageBean) adapter.getItem(position));
        setResult(RESULT_OK, it);
        finish();
    }
}
