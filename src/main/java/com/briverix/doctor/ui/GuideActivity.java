/*
 * Shows three full-screen guide images in a ViewPager. When the user tries to swipe past the last
 * page, it moves on to login, profile completion or the main screen. The overscroll glow is
 * suppressed by reading ViewPager's private edge-effect fields through reflection and collapsing
 * them on every scroll callback. The page-change listener tells a plain drag that ends in idle
 * from one that passes through settling.
 */
package com.briverix.doctor.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.EdgeEffectCompat;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.briverix.doctor.R;
import com.briverix.doctor.config.UserInfoConfig;
import com.norralix.library.Yuki;
import com.norralix.library.ui.activity.BaseActivity;
import com.norralix.library.ui.adapter.BaseViewPagerAdapter;
import com.norralix.library.util.Handler_Activity;
import com.norralix.library.util.Handler_Text;
import com.norralix.library.weidget.AutoImageView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * 介绍
 */
public class GuideActivity extends BaseActivity {
    @BindView(R.id.viewpager)
    ViewPager viewPager;
    /**
     * Built by initData before the adapter is created; list order is page order.
     */
    private List<View> viewList; // 数据

    /**
     * Stay null when the reflection below fails, and the scroll listener then skips the edge
     * reset.
     */
    private EdgeEffectCompat leftEdge;
    private EdgeEffectCompat rightEdge;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 无标题全屏显示
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Comes after requestWindowFeature, which Android requires to be called before content is
        // set.
        setContentView(R.layout.activity_guide);
        ButterKnife.bind(this);

        // Must run before the adapter is built, because the adapter takes viewList.
        initData();

        PagerAdapter pagerAdapter = new BaseViewPagerAdapter(viewList);
        viewPager.setAdapter(pagerAdapter);

        // 通过反射取得边缘效果，用于去掉滑动到边缘时的阴影
        try {
            // getDeclaredField searches only the runtime class; any exception is logged and the
            // edges stay null.
            Field field_leftEdge = viewPager.getClass().getDeclaredField("mLeftEdge");
            Field field_rightEdge = viewPager.getClass().getDeclaredField("mRightEdge");
            if (null != field_leftEdge && null != field_rightEdge) {
                field_leftEdge.setAccessible(true);
                field_rightEdge.setAccessible(true);

                leftEdge = (EdgeEffectCompat) field_leftEdge.get(viewPager);
                rightEdge = (EdgeEffectCompat) field_rightEdge.get(viewPager);
            }
        } catch (Exception e) {
            Yuki.Ext.getLogger().e(e);
        }

        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            // False only from the start of a drag until the next settle or idle.
            private boolean misScrolled = false;

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (null != leftEdge && null != rightEdge) {
                    // Finishing and zero-sizing the effects on every scroll frame keeps the edge
                    // glow from drawing.
                    leftEdge.finish();
                    rightEdge.finish();
                    leftEdge.setSize(0, 0);
                    rightEdge.setSize(0, 0);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                switch (state) {
                    case ViewPager.SCROLL_STATE_IDLE://什么都没做
                        // Example with 3 pages: on index 2 the user drags further left; DRAGGING
                        // sets the flag false, the page can't move, so IDLE follows without
                        // SETTLING and skip runs. Swiping from page 1 to page 2 passes SETTLING,
                        // so arriving there does not skip.
                        if (viewPager.getCurrentItem() == viewPager.getAdapter().getCount() - 1 && !misScrolled) {
                            skip();
                        }
                        // Set after each idle so a later idle with no new drag can't trigger skip.
                        misScrolled = true;
                        break;
                    case ViewPager.SCROLL_STATE_DRAGGING://正在滑动
                        misScrolled = false;
                        break;
                    case ViewPager.SCROLL_STATE_SETTLING://正在自动归位
                        misScrolled = true;
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * 初始化数据
     */
    private void initData() {
        viewList = new ArrayList<>();

        // Exactly three pages, indexes 0 to 2, so the default branch never runs.
        for (int i = 0; i < 3; i++) {
            AutoImageView imageView = new AutoImageView(this);

            switch (i) {
                case 0:
                    imageView.setImageResource(R.mipmap.ic_guide1);
                    break;
                case 1:
                    imageView.setImageResource(R.mipmap.ic_guide2);
                    break;
                case 2:
                    imageView.setImageResource(R.mipmap.ic_guide3);
                    break;
                default:
                    break;
            }

            viewList.add(imageView);
        }
    }

    /**
     * 跳转
     */
    private void skip() {
        // No cached user leads to login; a user with a blank nick name goes to profile completion
        // with id, token and login name extras; any other user goes to the main screen.
        if (UserInfoConfig.userInfo == null) {
            Handler_Activity.skipActivity(this, LoginActivity.class);
        } else if (Handler_Text.isBlank(UserInfoConfig.userInfo.nickName)) {
            Intent intent = new Intent(getActivity(), RegisterUserInfoActivity.class);
            intent.putExtra("id", String.valueOf(UserInfoConfig.userInfo.id));
            intent.putExtra("token", UserInfoConfig.userInfo.token);
            intent.putExtra("account", UserInfoConfig.userInfo.loginName);
            Handler_Activity.skipActivity(getActivity(), intent);
        } else {
            Handler_Activity.skipActivity(getActivity(), MainActivity.class);
        }
    }
}
