/*
 * Binds each MemberBean to a grid cell with its name and a Glide-loaded head image from
 * getHeadImageUrl, falling back to the default head image if loading fails.
 */
package com.briverix.doctor.adapter;

import android.widget.ImageView;

import com.briverix.doctor.R;
import com.briverix.doctor.bean.MemberBean;
import com.bumptech.glide.Glide;
import com.norralix.library.ui.adapter.BbAdapter;

public class MainDetectUserAdapter extends BbAdapter<MemberBean> {

    public MainDetectUserAdapter() {
        super(R.layout.grid_main_detect_user);
    }

    @Override
    public void convert(ViewHolder helper, MemberBean item) {
        helper.setText(R.id.text, item.getName());
        Glide.with(helper.getContext())
                .load(item.getHeadImageUrl())
                .error(R.mipmap.ic_user_default_head)
                .into((ImageView) helper.getView(R.id.image));
    }

}
