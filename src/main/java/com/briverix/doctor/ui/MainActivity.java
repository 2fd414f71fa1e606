/*
 * Hosts DetectFragment, HomeFragment and SettingFragment behind a RadioGroup, and runs a
 * step-by-step guide that moves a finger image across the detect and settings screens. onCreate
 * builds the tabs through FragmentTabAdapter. The adapter's checked-change listener stores the tab
 * in index, sets the status-bar colour, and calls anime() on the detect tab when
 * Constants.isGuide("guide_data") is true. Each step anime1 to anime7 animates finger for 800 ms,
 * speaks a prompt through TTSHelp, records its number in animeProgress, and installs a finger
 * click listener that performs the real click. The click listeners of anime2, anime3, anime4 and
 * anime6 start the next step directly, while after steps 1 and 5 onResume continues the guide. The
 * cancel button resets animeProgress and hides the overlay.
 */
package com.briverix.doctor.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Fragment;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.SparseArray;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.briverix.doctor.App;
import com.briverix.doctor.R;
import com.briverix.doctor.config.Constants;
import com.briverix.doctor.database.MemberHelper;
import com.briverix.doctor.service.DataService;
import com.briverix.doctor.tts.TTSHelp;
import com.briverix.doctor.ui.fragment.DetectFragment;
import com.briverix.doctor.ui.fragment.HomeFragment;
import com.briverix.doctor.ui.fragment.SettingFragment;
import com.briverix.doctor.util.ProgressDialogUtil;
import com.norralix.library.Yuki;
import com.norralix.library.ui.activity.ExitActivity;
import com.norralix.library.ui.adapter.FragmentTabAdapter;
import com.norralix.library.util.Handler_Activity;
import com.norralix.library.util.Handler_Screen;

/**
 * 首页
 */
public class MainActivity extends ExitActivity {

    /**
     * Its label depends on App.getUserType(): FAMILY and CAT get the family text, and any other
     * type gets the merchant text. Guide step 6 also centres finger on this button.
     */
    @BindView(R.id.settings)
    RadioButton settings;
    /**
     * Tab titles by position; entry i labels the fragment stored under key i in onCreate.
     */
    private final String[] mTabTitle = {"测量", "首页", "我的"};
    @BindView(R.id.radio)
    RadioGroup radio;

    /**
     * Kept as a field, unlike HomeFragment, because the guide steps read its views: send,
     * detectCircle, header, gridView and add.
     */
    private DetectFragment detectFragment;
    /**
     * Read only by anime7, which aims at its member view.
     */
    private SettingFragment settingFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);

        if (App.getUserType() == App.FAMILY ||
                App.getUserType() == App.CAT) {// 用户与亲友帐号
            settings.setText(R.string.main_settings_button_family);
        } else {// 商家与商家管理员
            settings.setText(R.string.main_settings_button_merchant);
        }

        // Keys 0, 1 and 2 are the tab positions, in the same order as mTabTitle.
        SparseArray<Fragment> fragments = new SparseArray<>();

        detectFragment = new DetectFragment();
        fragments.put(0, detectFragment);

        fragments.put(1, new HomeFragment());

        settingFragment = new SettingFragment();
        fragments.put(2, settingFragment);


        // Opens at the tab given by the intent extra "position", or 1 when the extra is absent, so
        // a plain launch shows HomeFragment.
        FragmentTabAdapter.getInstance(this, fragments, mTabTitle, R.id.realtabcontent, radio, getIntent().getIntExtra("position", 1))
                .setOnRgsExtraCheckedChangedListener(new FragmentTabAdapter.OnRgsExtraCheckedChangedListener() {
                    @Override
                    public boolean OnRgsExtraCheckedChanged(RadioGroup radioGroup, int checkedId, int index) {
                        // Stored for showGuide(false), which needs the current tab to restore the
                        // status-bar colour.
                        MainActivity.this.index = index;
                        // The detect tab uses the bg colour and may start the guide; every other
                        // tab uses white.
                        if (index == 0) {
                            setWindowStatusBarColor(R.color.bg);
                            if (Constants.isGuide("guide_data")) {
                                anime();
                            }
                        } else {
                            setWindowStatusBarColor(R.color.white);
                        }
                        return true;
                    }
                });
        // get(i) looks up by key, not by position; it reaches all three fragments because the keys
        // are exactly 0, 1 and 2.
        for (int i = 0; i < fragments.size(); i++) {
            fragments.get(i).setRetainInstance(true);
        }

        DataService.logoffStart();
        DataService.getMembers();

        // A second way into the guide. After 1000 ms, skip(0) switches to the detect tab and
        // starts the guide, but only if MemberHelper.getCount() is non-zero; with no members
        // nothing happens here.
        if (Constants.isGuide("guide_data")) {
            new android.os.Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (MemberHelper.getCount() != 0) {
                        skip(0);
                    }
                }
            }, 1000);
        }

    }

    /**
     * true tints the status bar with mask_bg while the overlay is up; false restores bg on tab 0
     * and white on other tabs, matching the tab listener.
     */
    public void showGuide(boolean show) {
        if (show) {
            setWindowStatusBarColor(R.color.mask_bg);
        } else {
            if (index == 0) {
                setWindowStatusBarColor(R.color.bg);
            } else {
                setWindowStatusBarColor(R.color.white);
            }
        }
    }

    /**
     * Checking the button drives the tab adapter listener; index 0 also starts the guide, so the
     * guide flag is taken first and the listener does not start it a second time.
     */
    public void skip(int index) {
        if (index == 0) Constants.isGuide("guide_data");
        ((RadioButton) radio.getChildAt(index)).setChecked(true);
        if (index == 0) {
            anime();
        }
    }

    /**
     * Last tab index reported by the adapter listener; it is 0 until that listener runs.
     */
    private int index;

    /**
     * Acts only on API 21 and above, where FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS must be set for
     * setStatusBarColor to take effect. Any exception, such as an unknown colour resource id, is
     * logged rather than thrown.
     */
    public void setWindowStatusBarColor(int colorResId) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(getResources().getColor(colorResId));
            }
        } catch (Exception e) {
            Yuki.Ext.getLogger().e(e);
        }
    }

    /**
     * Number of the guide step that last finished. The steps' animation-end listeners set it to a
     * value from 1 to 6, cancel resets it to 0, and onResume uses it to choose where to continue.
     */
    private int animeProgress;

    @Override
    public void onResume() {
        super.onResume();
        // Step 1's finger click only forwards to detectCircle.onClick(1), so the guide moves on to
        // anime2 when the activity resumes. Value 4, which both anime4 and anime5 record, moves on
        // to anime6.
        if (animeProgress == 1) {
            anime2();
        } else if (animeProgress == 4) {
            anime6();
        }
    }

    /**
     * Posts anime1 200 ms later on a Handler bound to the calling thread's looper.
     */
    public void anime() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                anime1();
            }
        }, 200);
    }

    /**
     * Step 1: shows the overlay, closes any progress dialog, and moves finger from the send view
     * to the detect circle.
     */
    private void anime1() {
        anime.setVisibility(View.VISIBLE);
        showGuide(true);
        ProgressDialogUtil.closeProgressDialog();

        int[] location = Handler_Screen.getLocation(detectFragment.send);
        int screenWidth = Handler_Screen.getScreenWidth(getActivity());

        // Integer division runs before the float conversion, so a screen width of 1081 gives x =
        // 540.0. y is location[1] plus half of location[3]; for example {0, 600, 200, 100} gives
        // 650.
        float x = screenWidth / 2;
        float y = location[1] + location[3] / 2;

        // The finger starts centred on x, and the x animation below runs from there to x itself,
        // which moves it right by half its width.
        finger.setX(x - finger.getWidth() * 1.0f / 2.0f);
        finger.setY(y);

        location = detectFragment.detectCircle.getLocation(1);

        ObjectAnimator anim1, anim2;
        anim1 = ObjectAnimator.ofFloat(finger, "x", finger.getX(), x);
        // The end value is location[1] plus half of location[3] from detectCircle.getLocation(1),
        // minus half the finger height.
        anim2 = ObjectAnimator.ofFloat(finger, "y", y, (location[1] + location[3] / 2) - finger.getHeight() / 2);

        AnimatorSet animSet = new AnimatorSet();
        animSet.setDuration(800);
        animSet.setInterpolator(new LinearInterpolator());
        animSet.playTogether(anim1, anim2);
        animSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // From here the finger is clickable and forwards to the circle's onClick(1); the
                // next step waits for onResume.
                animeProgress = 1;
                TTSHelp.play(getActivity(), "点击按钮开始监测");

                finger.setImageResource(R.mipmap.ic_guide_finger2);
                finger.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        detectFragment.detectCircle.onClick(1);
                    }
                });
            }
        });
        animSet.start();

    }

    /**
     * Step 2, run from onResume: aims at the point derived from detectCircle.getLocation(3).
     */
    private void anime2() {
        int[] location = detectFragment.detectCircle.getLocation(3);

        Yuki.Ext.getLogger().e(finger.getWidth());
        Yuki.Ext.getLogger().e(finger.getHeight());
        // Example: location {500, 900, 100, 80} and a 60×60 finger give x = 500 - 50 + 30 = 480
        // and y = 900 - 80 + 30 = 850.
        float x = location[0] - location[2] / 2 + finger.getWidth() / 2;
        float y = location[1] - location[3] + finger.getHeight() / 2;

        ObjectAnimator anim1, anim2;
        anim1 = ObjectAnimator.ofFloat(finger, "x", finger.getX(), x);//这两句代码也可以写到一句中 详细查看ObjectAnimator.ofPropertyValuesHolder()方法
        anim2 = ObjectAnimator.ofFloat(finger, "y", finger.getY(), y);

        AnimatorSet animSet = new AnimatorSet();
        animSet.setDuration(800);
        animSet.setInterpolator(new LinearInterpolator());
        animSet.playTogether(anim1, anim2);
        animSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                finger.setImageResource(R.mipmap.ic_guide_finger1);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                animeProgress = 2;
                TTSHelp.play(getActivity(), "点击按钮切换设备");

                finger.setImageResource(R.mipmap.ic_guide_finger2);
                finger.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Performs the circle's onClick(3) and starts step 3 straight away,
                        // without waiting for a resume.
                        detectFragment.detectCircle.onClick(3);
                        anime3();
                    }
                });
            }
        });
        animSet.start();
    }

    /**
     * Step 3: targets the horizontal centre of the screen and uses half of the header's height
     * directly as the y coordinate.
     */
    private void anime3() {
        int screenWidth = Handler_Screen.getScreenWidth(getActivity());

        float x = screenWidth / 2;
        float y = detectFragment.header.getHeight() / 2;

        ObjectAnimator anim1, anim2;
        anim1 = ObjectAnimator.ofFloat(finger, "x", finger.getX(), x);//这两句代码也可以写到一句中 详细查看ObjectAnimator.ofPropertyValuesHolder()方法
        anim2 = ObjectAnimator.ofFloat(finger, "y", finger.getY(), y);

        AnimatorSet animSet = new AnimatorSet();
        animSet.setDuration(800);
        animSet.setInterpolator(new LinearInterpolator());
        animSet.playTogether(anim1, anim2);
        animSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                finger.setImageResource(R.mipmap.ic_guide_finger1);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                animeProgress = 3;
                TTSHelp.play(getActivity(), "点击按钮选择检测人员");

                finger.setImageResource(R.mipmap.ic_guide_finger2);
                finger.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Clicks header, then runs step 4, which reads detectFragment.gridView.
                        detectFragment.header.performClick();
                        anime4();
                    }
                });
            }
        });
        animSet.start();

    }

    /**
     * Points at the first member in the grid; with no members the picker closes and the guide
     * goes on to the add button.
     */
    private void anime4() {
        if (detectFragment.gridView.getChildAt(0) == null) {
            detectFragment.header.performClick();
            anime5();
            return;
        }
        final View imageView = detectFragment.gridView.getChildAt(0).findViewById(R.id.image);
        int[] location = Handler_Screen.getLocation(imageView);

        Yuki.Ext.getLogger().e(finger.getWidth());
        // Centres finger on imageView; for example location {40, 300, 120, 120} and a 60×60 finger
        // give x = 40 + 60 - 30 = 70 and y = 300 + 60 - 30 = 330.
        float x = location[0] + location[2] / 2 - finger.getWidth() / 2;
        float y = location[1] + location[3] / 2 - finger.getHeight() / 2;

        ObjectAnimator anim1, anim2;
        anim1 = ObjectAnimator.ofFloat(finger, "x", finger.getX(), x);//这两句代码也可以写到一句中 详细查看ObjectAnimator.ofPropertyValuesHolder()方法
        anim2 = ObjectAnimator.ofFloat(finger, "y", finger.getY(), y);

        AnimatorSet animSet = new AnimatorSet();
        animSet.setDuration(800);
        animSet.setInterpolator(new LinearInterpolator());
        animSet.playTogether(anim1, anim2);
        animSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                finger.setImageResource(R.mipmap.ic_guide_finger1);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                animeProgress = 4;
                TTSHelp.play(getActivity(), "点击按钮切换检测人员");

                finger.setImageResource(R.mipmap.ic_guide_finger2);
                finger.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Clicks header a second time, then moves on to the add view in step 5.
                        detectFragment.header.performClick();
                        anime5();
                    }
                });
            }
        });
        animSet.start();


    }

    /**
     * Step 5: x uses the same offsets as anime2, applied to the add view's location, and y is half
     * the header height. Step 4 leads here both with and without members.
     */
    private void anime5() {
        int[] location = Handler_Screen.getLocation(detectFragment.add);

        Yuki.Ext.getLogger().e(finger.getWidth());
        float x = location[0] - location[2] / 2 + finger.getWidth() / 2;
        float y = detectFragment.header.getHeight() / 2;

        ObjectAnimator anim1, anim2;
        anim1 = ObjectAnimator.ofFloat(finger, "x", finger.getX(), x);//这两句代码也可以写到一句中 详细查看ObjectAnimator.ofPropertyValuesHolder()方法
        anim2 = ObjectAnimator.ofFloat(finger, "y", finger.getY(), y);

        AnimatorSet animSet = new AnimatorSet();
        animSet.setDuration(800);
        animSet.setInterpolator(new LinearInterpolator());
        animSet.playTogether(anim1, anim2);
        animSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                finger.setImageResource(R.mipmap.ic_guide_finger1);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Also records 4, so a resume after the add click continues with anime6.
                animeProgress = 4;
                TTSHelp.play(getActivity(), "点击按钮选择设备");

                finger.setImageResource(R.mipmap.ic_guide_finger2);
                finger.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // This click does not start another step; the guide continues from
                        // onResume.
                        detectFragment.add.performClick();
                    }
                });
            }
        });
        animSet.start();

    }

    /**
     * Step 6: centres finger on the settings radio button, using the same offsets as anime4.
     */
    private void anime6() {
        int[] location = Handler_Screen.getLocation(settings);

        Yuki.Ext.getLogger().e(finger.getWidth());
        float x = location[0] + location[2] / 2 - finger.getWidth() / 2;
        float y = location[1] + location[3] / 2 - finger.getHeight() / 2;

        ObjectAnimator anim1, anim2;
        anim1 = ObjectAnimator.ofFloat(finger, "x", finger.getX(), x);//这两句代码也可以写到一句中 详细查看ObjectAnimator.ofPropertyValuesHolder()方法
        anim2 = ObjectAnimator.ofFloat(finger, "y", finger.getY(), y);

        AnimatorSet animSet = new AnimatorSet();
        animSet.setDuration(800);
        animSet.setInterpolator(new LinearInterpolator());
        animSet.playTogether(anim1, anim2);
        animSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                finger.setImageResource(R.mipmap.ic_guide_finger1);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                animeProgress = 5;
                TTSHelp.play(getActivity(), "点击按钮切换页面");

                finger.setImageResource(R.mipmap.ic_guide_finger2);
                finger.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // skip(2) checks the settings tab, whose listener turns the status bar
                        // white; anime7 runs 200 ms later.
                        skip(2);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                anime7();
                            }
                        }, 200);
                    }
                });
            }
        });
        animSet.start();


    }

    /**
     * Step 7, the last one: x is a fixed 250 pixels and y is location[1] of
     * settingFragment.member.
     */
    private void anime7() {
        int[] location = Handler_Screen.getLocation(settingFragment.member);

        float x = 250.0f;
        float y = location[1];

        ObjectAnimator anim1, anim2;
        anim1 = ObjectAnimator.ofFloat(finger, "x", finger.getX(), x);//这两句代码也可以写到一句中 详细查看ObjectAnimator.ofPropertyValuesHolder()方法
        anim2 = ObjectAnimator.ofFloat(finger, "y", finger.getY(), y);

        AnimatorSet animSet = new AnimatorSet();
        animSet.setDuration(800);
        animSet.setInterpolator(new LinearInterpolator());
        animSet.playTogether(anim1, anim2);
        animSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                finger.setImageResource(R.mipmap.ic_guide_finger1);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                animeProgress = 6;
                TTSHelp.play(getActivity(), "点击按钮添加亲友");

                finger.setImageResource(R.mipmap.ic_guide_finger2);
                finger.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // With no members, a toast is shown and DataService.getMembers() is called
                        // again instead of opening MyFamilyActivity. Either way the overlay
                        // closes, and animeProgress stays at 6, which onResume does not act on.
                        if (MemberHelper.getCount() == 0) {
                            showToast(R.string.main_setting_member_empty);
                            DataService.getMembers();
                        } else {
                            Handler_Activity.showActivity(getActivity(), MyFamilyActivity.class);
                        }
                        anime.setVisibility(View.GONE);
                        showGuide(false);
                    }
                });
            }
        });
        animSet.start();


    }

    /**
     * Guide overlay: anime1 makes it visible, and both cancel and step 7's click hide it.
     */
    @BindView(R.id.anime)
    View anime;

    /**
     * The pointer that every step moves. It shows ic_guide_finger1 while moving and
     * ic_guide_finger2 while waiting for a click.
     */
    @BindView(R.id.finger)
    ImageView finger;

    @OnClick({R.id.anime, R.id.cancel})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cancel:
                // Resetting to 0 stops onResume from continuing the guide, and TTSHelp.stop() cuts
                // off the prompt being spoken.
                animeProgress = 0;
                TTSHelp.stop();
                anime.setVisibility(View.GONE);
                showGuide(false);
                break;
        }
    }

}
