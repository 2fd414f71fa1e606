/*
 * Shows one big circle and two small circles stacked at the right end, over a two-colour strip.
 * Clicking the circle in the big slot opens its measurement screen. Clicking a small circle
 * animates it into the big slot while the circle there moves to the slot it leaves. The location
 * array maps each image to its slot and is read and rewritten by the three click listeners;
 * setImage swaps big or small artwork when each swap ends. The animation helper and screen
 * locations are created on the first draw, after layout, and swap clicks depend on that having
 * run.
 */
package com.briverix.doctor.weidget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.briverix.doctor.App;
import com.briverix.doctor.R;
import com.briverix.doctor.ui.BloodOxygenActivity;
import com.briverix.doctor.ui.BloodPressureFamilyActivity;
import com.briverix.doctor.ui.BloodPressureMerchantActivity;
import com.briverix.doctor.ui.BloodSugarActivity;
import com.norralix.library.util.Handler_Activity;
import com.norralix.library.util.Handler_Screen;

public class DetectCircleView extends RelativeLayout {
    /**
     * Values compared with app_type; MERCHANT is used when the XML attribute is absent.
     */
    public static final int FAMILY = 3;
    public static final int CAT = 4;
    public static final int MERCHANT = 5;

    private Context context;
    private DetectCircleAnime anime;
    private ImageView image1, image2, image3;
    private int app_type;
    private int bigSize, smallSize;
    /**
     * True while a swap runs; swap clicks are ignored until it ends, but a click on the big slot
     * still opens its screen.
     */
    private boolean animeing;
    /**
     * Row i holds Handler_Screen.getLocation for image i, taken on the first draw; row 0 is never
     * filled.
     */
    private int[][] locations = new int[4][4];
    /**
     * Slot of each image, indexed by image number with 0 unused: 1 is the big slot, 2 the top
     * right, 3 the bottom right. It starts as image1 big, image2 top and image3 bottom, and each
     * swap exchanges two entries, so it stays a permutation of 1 to 3.
     */
    private int[] location = new int[]{0, 1, 2, 3};

    public DetectCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        this.context = context;
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.DetectCircleView);
        app_type = array.getInt(R.styleable.DetectCircleView_app_type, MERCHANT);
        array.recycle();
        bigSize = (int)getResources().getDimension(R.dimen.dp_main_detect_circle_big_size);
        smallSize = (int)getResources().getDimension(R.dimen.dp_main_detect_circle_small_size);
        initWidget();
        // ViewGroups skip draw by default; clearing the flag makes draw run, and draw is where the
        // animation helper is built.
        setWillNotDraw(false);
    }

    public void setAppType(int type) {
        app_type = type;
        // Only hides image2 for these types; nothing here makes it visible again, and location is
        // left as it is.
        if (app_type == FAMILY || app_type == CAT) {
            //只显示血糖和血压
            image2.setVisibility(INVISIBLE);
        }
    }

    public int[] getLocation(int i) {
        // The row reflects positions at the first draw, not after any swap.
        return locations[i];
    }

    /**
     * id is an image number; the click goes to that image, whichever slot it holds.
     */
    public void onClick(int id) {
        // Ids other than 1, 2 and 3 fall through and do nothing.
        switch (id) {
            case 1:
                image1.performClick();
                break;
            case 2:
                image2.performClick();
                break;
            case 3:
                image3.performClick();
                break;
        }
    }

    private void initWidget() {
        int top = (int)getResources().getDimension(R.dimen.dp_main_detect_circle_big_margin_top);

        image1 = new ImageView(context);
        image1.setId(View.generateViewId());
        image1.setImageResource(R.mipmap.ic_main_detect_sugar_big);
        image1.setOnClickListener(listener1);
        LayoutParams image1Params = new LayoutParams(bigSize, bigSize);
        image1Params.addRule(CENTER_HORIZONTAL);
        image1Params.setMargins(0, top, 0, 0);

        LinearLayout background = new LinearLayout(context);
        background.setOrientation(LinearLayout.VERTICAL);
        // The strip is as tall as the big circle, and its two weight-1, zero-height children split
        // it into equal bg and white halves.
        LayoutParams backParams = new LayoutParams(LayoutParams.MATCH_PARENT, bigSize);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
        params.weight = 1;
        View top_v = new View(context);
        top_v.setBackgroundColor(getResources().getColor(R.color.bg));
        background.addView(top_v, params);
        View bottom_v = new View(context);
        bottom_v.setBackgroundColor(getResources().getColor(R.color.white));
        background.addView(bottom_v, params);

        int padding = (int)getResources().getDimension(R.dimen.dp_main_detect_circle_small_layout_padding);
        int margin = (int)getResources().getDimension(R.dimen.dp_main_detect_circle_small_margin_bottom);
        image2 = new ImageView(context);
        image2.setId(View.generateViewId());
        image2.setImageResource(R.mipmap.ic_main_detect_oxygen_small);
        image2.setOnClickListener(listener2);
        // Checks the XML attribute value, since setAppType has not run yet.
        if (app_type == FAMILY) {
            //只显示血糖和血压
            image2.setVisibility(INVISIBLE);
        }
        LayoutParams image2Params = new LayoutParams(smallSize, smallSize);
        image2Params.setMargins(0, 0, padding, margin);
        // With no vertical rule image2 sits at y 0, the top slot DetectCircleAnime assumes, and
        // image3 is placed below it at the same right edge.
        image2Params.addRule(ALIGN_PARENT_END);

        image3 = new ImageView(context);
        image3.setId(View.generateViewId());
        image3.setImageResource(R.mipmap.ic_main_detect_pressure_small);
        image3.setOnClickListener(listener3);
        LayoutParams image3Params = new LayoutParams(smallSize, smallSize);
        image3Params.setMargins(0, 0, padding, margin);
        image3Params.addRule(ALIGN_PARENT_END);
        image3Params.addRule(BELOW, image2.getId());

        // The background goes in first so RelativeLayout draws it beneath the three circles.
        addView(background, backParams);
        addView(image1, image1Params);
        addView(image2, image2Params);
        addView(image3, image3Params);
    }

    @Override public void draw(Canvas canvas) {
        super.draw(canvas);

        // Built only once, here rather than in init, because DetectCircleAnime reads laid-out
        // positions and sizes in its constructor.
        if (anime == null) {
            anime = new DetectCircleAnime(image1, image2, image3);
            locations[1] = Handler_Screen.getLocation(image1);
            locations[2] = Handler_Screen.getLocation(image2);
            locations[3] = Handler_Screen.getLocation(image3);
        }
    }

    //点击listener
    private OnClickListener listener1 = new OnClickListener() {
        @Override public void onClick(View view) {
            // If image1 is not in the big slot, it returns from its right slot while whichever
            // image holds the big slot moves to the slot image1 leaves.
            if (location[1] == 1) {
                Handler_Activity.showActivity((Activity)context, BloodSugarActivity.class);
            } else {
                if (!animeing) {
                    AnimatorSet animSet = new AnimatorSet();

                    // Both playTogether calls add to the same animSet, so the two moves start at
                    // once.
                    if (location[1] == 2) {
                        animSet.playTogether(anime.fromRightTop());
                        if (location[2] == 1) {
                            animSet.playTogether(anime.topFromLeft(image2));
                            location[2] = 2;
                        } else {
                            animSet.playTogether(anime.topFromLeft(image3));
                            location[3] = 2;
                        }
                    } else {
                        animSet.playTogether(anime.fromRightBottom());
                        if (location[2] == 1) {
                            animSet.playTogether(anime.bottomFromLeft(image2));
                            location[2] = 3;
                        } else {
                            animSet.playTogether(anime.bottomFromLeft(image3));
                            location[3] = 3;
                        }
                    }
                    animSet.addListener(new AnimatorListenerAdapter() {
                        @Override public void onAnimationStart(Animator animation) {
                            animeing = true;
                        }

                        @Override public void onAnimationEnd(Animator animation) {
                            // location was already updated after start, so setImage picks the
                            // artwork for each image's new slot.
                            setImage();
                            animeing = false;
                        }
                    });
                    animSet.start();
                    location[1] = 1;
                }
            }
        }
    };

    private OnClickListener listener2 = new OnClickListener() {
        @Override public void onClick(View view) {
            // Same scheme as listener1 for image2: image1 shrinks into image2's slot if it holds
            // the big slot, otherwise image3 moves there.
            if (location[2] == 1) {
                Handler_Activity.showActivity((Activity)context, BloodOxygenActivity.class);
            } else {
                if (!animeing) {
                    AnimatorSet animSet = new AnimatorSet();
                    if (location[2] == 2) {
                        animSet.playTogether(anime.topToLeft(image2));
                        if (location[1] == 1) {
                            animSet.playTogether(anime.toRightTop());
                            location[1] = 2;
                        } else {
                            animSet.playTogether(anime.topFromLeft(image3));
                            location[3] = 2;
                        }
                    } else {
                        animSet.playTogether(anime.bottomToLeft(image2));
                        if (location[1] == 1) {
                            animSet.playTogether(anime.toRightBottom());
                            location[1] = 3;
                        } else {
                            animSet.playTogether(anime.bottomFromLeft(image3));
                            location[3] = 3;
                        }
                    }
                    animSet.addListener(new AnimatorListenerAdapter() {
                        @Override public void onAnimationStart(Animator animation) {
                            animeing = true;
                        }

                        @Override public void onAnimationEnd(Animator animation) {
                            setImage();
                            animeing = false;
                        }
                    });
                    animSet.start();
                    location[2] = 1;
                }
            }
        }
    };

    private OnClickListener listener3 = new OnClickListener() {
        @Override public void onClick(View view) {
            if (location[3] == 1) {
                // The pressure screen opened depends on App's user type: FAMILY and CAT get the
                // family screen, every other type the merchant one.
                if (App.getUserType() == App.FAMILY || App.getUserType() == App.CAT) {
                    Handler_Activity.showActivity((Activity)context, BloodPressureFamilyActivity.class);
                } else {
                    Handler_Activity.showActivity((Activity)context, BloodPressureMerchantActivity.class);
                }
            } else {
                if (!animeing) {
                    AnimatorSet animSet = new AnimatorSet();
                    // Mirror of listener2 with image3 as the clicked view and image2 as the
                    // alternate.
                    if (location[3] == 2) {
                        animSet.playTogether(anime.topToLeft(image3));
                        if (location[1] == 1) {
                            animSet.playTogether(anime.toRightTop());
                            location[1] = 2;
                        } else {
                            animSet.playTogether(anime.topFromLeft(image2));
                            location[2] = 2;
                        }
                    } else {
                        animSet.playTogether(anime.bottomToLeft(image3));
                        if (location[1] == 1) {
                            animSet.playTogether(anime.toRightBottom());
                            location[1] = 3;
                        } else {
                            animSet.playTogether(anime.bottomFromLeft(image2));
                            location[2] = 3;
                        }
                    }
                    animSet.addListener(new AnimatorListenerAdapter() {
                        @Override public void onAnimationStart(Animator animation) {
                            animeing = true;
                        }

                        @Override public void onAnimationEnd(Animator animation) {
                            setImage();
                            animeing = false;
                        }
                    });
                    animSet.start();
                    location[3] = 1;
                }
            }
        }
    };

    /**
     * Chooses artwork by slot, big drawable in slot 1 and small elsewhere, while the scale left by
     * the animation stays in place.
     */
    private void setImage() {
        if (location[1] == 1) {
            image1.setImageResource(R.mipmap.ic_main_detect_sugar_big);
        } else {
            image1.setImageResource(R.mipmap.ic_main_detect_sugar_small);
        }

        if (location[2] == 1) {
            image2.setImageResource(R.mipmap.ic_main_detect_oxygen_big);
        } else {
            image2.setImageResource(R.mipmap.ic_main_detect_oxygen_small);
        }

        if (location[3] == 1) {
            image3.setImageResource(R.mipmap.ic_main_detect_pressure_big);
        } else {
            image3.setImageResource(R.mipmap.ic_main_detect_pressure_small);
        }
    }
}
