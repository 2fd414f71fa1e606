/*
 * Lists invites, each with a default avatar, the applicant name and a formatted line naming the
 * viewed member; tapping the confirm view passes that row's InviteBean to the OnInviteListener
 * given at construction.
 */
package com.briverix.doctor.adapter;

import android.view.View;
import android.widget.ImageView;

import com.briverix.doctor.R;
import com.briverix.doctor.bean.InviteBean;
import com.bumptech.glide.Glide;
import com.norralix.library.ui.adapter.BbAdapter;

public class InviteAdapter extends BbAdapter<InviteBean> {

    public interface OnInviteListener {
        void confirm(InviteBean invite);

        void cancel(InviteBean invite);
    }

    private OnInviteListener listener;

    public InviteAdapter(OnInviteListener listener) {
        super(R.layout.list_item_invite);
        this.listener = listener;
    }

    @Override
    public void convert(ViewHolder helper, final InviteBean item) {
        // Every row loads the same default head image resource, not a picture tied to the invite.
        Glide.with(helper.getContext())
                .load(R.mipmap.ic_user_default_head)
                .into((ImageView) helper.getView(R.id.image));

        helper.setText(R.id.from, item.getApplicantName());
        helper.setText(R.id.to, helper.getContext().getString(R.string.my_members_invite_list_hint, item.getViewedName()));
        // The listener is set again on each bind and captures the final item, so a recycled row
        // confirms the invite it currently shows.
        helper.setOnClickListener(R.id.confirm, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.confirm(item);
            }
        });
    }
}
