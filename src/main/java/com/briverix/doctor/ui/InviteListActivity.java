/*
 * Shows pending invites fetched from the server and lets the member accept or reject each one.
 * getData() fills the InviteAdapter. Every accept or reject, from the adapter's confirm and cancel
 * callbacks or from the long-press dialog, goes through send(). send() posts passOrReject and
 * removes the item from the adapter only after the server reports success.
 */
package com.briverix.doctor.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnItemLongClick;

import com.briverix.doctor.R;
import com.briverix.doctor.adapter.InviteAdapter;
import com.briverix.doctor.base.ExtraActivity;
import com.briverix.doctor.bean.InviteBean;
import com.briverix.doctor.http.NetAdapter;
import com.briverix.doctor.http.Response;
import com.briverix.doctor.ui.dialog.InviteListDialog;
import com.briverix.doctor.ui.dialog.LogoffDialog;
import com.norralix.library.Yuki;
import com.norralix.library.http.Handler_Http;
import com.norralix.library.http.callback.JsonCallback;

public class InviteListActivity extends ExtraActivity implements InviteAdapter.OnInviteListener {

    @BindView(R.id.list)
    ListView list;

    private InviteAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_list);
        ButterKnife.bind(this);
        setTitle(R.string.my_members_invite_list_title);

        adapter = new InviteAdapter(this);
        list.setAdapter(adapter);
        getData();
    }

    /**
     * On success, replaces the adapter's data with the parsed InviteBean list. Status "501" opens
     * LogoffDialog; other failures leave the list unchanged and show no message.
     */
    public void getData() {
        Handler_Http.enqueue(NetAdapter.INVITE.getList(), new JsonCallback<Response>() {
            @Override
            public void onResponse(Response response) {
                if (response.isSuccess()) {
                    adapter.setData(response.getList(InviteBean.class));
                } else if ("501".equals(response.getStatus())) {
                    try {
                        LogoffDialog.showDialog();
                    } catch (Exception e) {
                        Yuki.Ext.getLogger().e(e);
                    }
                }
            }
        });
    }

    /**
     * isPass true accepts and false rejects; bean is final so the callback can remove that same
     * object once the request succeeds.
     */
    private void send(final InviteBean bean, boolean isPass) {
        Handler_Http.enqueue(NetAdapter.INVITE.passOrReject(bean.getId(), isPass), new JsonCallback<Response>() {
            @Override
            public void onResponse(Response response) {
                if (response.isSuccess()) {
                    adapter.removeData(bean);
                } else if ("501".equals(response.getStatus())) {
                    try {
                        LogoffDialog.showDialog();
                    } catch (Exception e) {
                        Yuki.Ext.getLogger().e(e);
                    }
                }
            }
        });
    }

    /**
     * The dialog looks up the item when its button is pressed, using the position captured at the
     * long press, and always rejects it; returning true consumes the long click.
     */
    @OnItemLongClick(R.id.list)
    public boolean longClick(final int position) {
        InviteListDialog.showDialog(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InviteBean item = adapter.getItem(position);
                send(item, false);
            }
        });
        return true;
    }

    /**
     * The adapter's confirm maps to accept and cancel maps to reject.
     */
    @Override
    public void confirm(InviteBean item) {
        send(item, true);
    }

    @Override
    public void cancel(InviteBean item) {
        send(item, false);
    }
}
