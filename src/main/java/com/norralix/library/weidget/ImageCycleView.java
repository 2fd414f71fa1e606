/*
 * Looping image carousel: the ViewPager adapter reports LOOP_COUNT pages and maps each position to
 * data[position % size], and a row of dot views is recolored on every page change. A main-thread
 * Handler reposts cycleRunnable every cycleDelayed ms to advance one page. startCycle and
 * stopCycle manage that single pending post around touches, attach and detach, and data reloads.
 * With one picture or none, the pager does not loop, no dots are built and no timer is posted.
 */
package com.norralix.library.weidget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;

/**
 * 图片轮播：ViewPager 循环翻页，底部圆点指示当前页，每隔 cycleDelayed 毫秒自动翻到下一页，
 * 手指按住时暂停
 */
public class ImageCycleView extends FrameLayout {

    /**
     * 指示点样式：COLOR 用两种颜色的圆点
     */
    public enum IndicationStyle {
        COLOR
    }

    public interface LoadImageCallBack {
        ImageView loadAndDisplay(ImageInfo imageInfo);
    }

    public interface OnPageClickListener {
        void onClick(View imageView, ImageInfo imageInfo);
    }

    /**
     * Holds the image source that is handed to the loader, and an arbitrary value that is passed
     * back on click.
     */
    public static class ImageInfo {
        public Object image;
        public Object value;

        public ImageInfo(Object image, String text, Object value) {
            this.image = image;
            this.value = value;
        }
    }

    private static final int DOT_SIZE_DP = 6;
    // Pages the looping pager offers; kept moderate so ViewPager's int scroll offsets can't overflow.
    private static final int LOOP_COUNT = 10000;

    private ViewPager viewPager;
    private LinearLayout indicationGroup;

    private ArrayList<ImageInfo> data = new ArrayList<>();
    private LoadImageCallBack loadImageCallBack;
    private OnPageClickListener onPageClickListener;

    /**
     * ARGB colors for the current dot and for the others; the defaults are opaque white and
     * half-transparent white.
     */
    private int focus = 0xFFFFFFFF;
    private int normal = 0x80FFFFFF;
    private float dotScale = 1.0f;

    private long cycleDelayed = 5000;
    /**
     * Bound to the main looper, so page changes from the timer run on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable cycleRunnable = new Runnable() {
        @Override
        public void run() {
            if (data.size() > 1) {
                int next = viewPager.getCurrentItem() + 1;
                // Near the end of the range, the pager first jumps to the same picture in the
                // middle. With 3 pictures it jumps from 9999 to 4998 + 9999 % 3 = 4998, then
                // animates to 4999.
                if (next >= LOOP_COUNT) {
                    // Same picture, back in the middle, without animation.
                    viewPager.setCurrentItem(middlePosition() + (next - 1) % data.size(), false);
                    next = viewPager.getCurrentItem() + 1;
                }
                viewPager.setCurrentItem(next, true);
                // Each run schedules the next one, so the carousel keeps going until stopCycle
                // removes the post.
                handler.postDelayed(this, cycleDelayed);
            }
        }
    };

    public ImageCycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateIndication(position);
            }
        });

        indicationGroup = new LinearLayout(context);
        indicationGroup.setOrientation(LinearLayout.HORIZONTAL);
        indicationGroup.setGravity(Gravity.CENTER);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        params.bottomMargin = dp2px(8);
        addView(indicationGroup, params);
    }

    /**
     * @param style  COLOR: focus/normal 为颜色值
     * @param scale  指示点大小相对默认 6dp 的倍数
     */
    public void setIndicationStyle(IndicationStyle style, int focus, int normal, float scale) {
        // The colors apply at the next dot update, and the size at the next loadData, because that
        // is the only place dots are built.
        this.focus = focus;
        this.normal = normal;
        this.dotScale = scale;
    }

    public void setCycleDelayed(long delayed) {
        this.cycleDelayed = delayed;
    }

    public void setOnPageClickListener(OnPageClickListener listener) {
        this.onPageClickListener = listener;
    }

    /**
     * 加载（或替换）轮播数据，从第一张开始
     */
    public void loadData(ArrayList<ImageInfo> list, LoadImageCallBack callBack) {
        // Cancels the pending advance so it cannot fire against the old data.
        stopCycle();
        // A null list is replaced by an empty one, so the size checks below stay valid.
        this.data = list == null ? new ArrayList<ImageInfo>() : list;
        this.loadImageCallBack = callBack;
        initIndication();
        viewPager.setAdapter(new CyclePagerAdapter());
        if (data.size() > 1) {
            // Starting in the middle lets the user swipe backwards from the first picture.
            viewPager.setCurrentItem(middlePosition(), false);
        }
        // Recolors the dots for the real start position, since initIndication ran before the
        // adapter changed.
        updateIndication(viewPager.getCurrentItem());
        startCycle();
    }

    /**
     * The first picture near the middle of the loop, so both directions can scroll far.
     */
    private int middlePosition() {
        int middle = LOOP_COUNT / 2;
        // Rounds down to a multiple of size so the position maps to picture 0: with 3 pictures,
        // 5000 - 5000 % 3 = 4998.
        return middle - middle % data.size();
    }

    private void startCycle() {
        // Removing first keeps at most one pending post, e.g. after repeated attach or touch-up
        // events.
        handler.removeCallbacks(cycleRunnable);
        if (data.size() > 1) {
            handler.postDelayed(cycleRunnable, cycleDelayed);
        }
    }

    private void stopCycle() {
        handler.removeCallbacks(cycleRunnable);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            // Pauses while a finger is down; on UP or CANCEL the timer restarts with a full delay.
            case MotionEvent.ACTION_DOWN:
                stopCycle();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                startCycle();
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startCycle();
    }

    @Override
    protected void onDetachedFromWindow() {
        stopCycle();
        super.onDetachedFromWindow();
    }

    private void initIndication() {
        indicationGroup.removeAllViews();
        if (data.size() <= 1) {
            return;
        }
        // Example: 6 dp at density 3 is 18 px, and a scale of 1.5 makes it 27 px.
        int size = (int) (dp2px(DOT_SIZE_DP) * dotScale);
        for (int i = 0; i < data.size(); i++) {
            View dot = new View(getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            // Half a dot on each side leaves one dot width between neighbors.
            params.leftMargin = size / 2;
            params.rightMargin = size / 2;
            indicationGroup.addView(dot, params);
        }
        updateIndication(viewPager.getCurrentItem());
    }

    private void updateIndication(int position) {
        int count = indicationGroup.getChildCount();
        if (count == 0) {
            return;
        }
        // Maps the pager position onto a dot, e.g. position 4999 with 3 dots highlights dot 1.
        int current = position % count;
        for (int i = 0; i < count; i++) {
            GradientDrawable drawable = new GradientDrawable();
            drawable.setShape(GradientDrawable.OVAL);
            drawable.setColor(i == current ? focus : normal);
            indicationGroup.getChildAt(i).setBackground(drawable);
        }
    }

    private int dp2px(float dp) {
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    private class CyclePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // One picture does not scroll; several loop by mapping position % size.
            return data.size() > 1 ? LOOP_COUNT : data.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The modulo maps loop positions back onto the list; getCount is 0 for an empty list,
            // so no page reaches this point then.
            final ImageInfo info = data.get(position % data.size());
            // The callback must be set by loadData and returns a new view for each page; the pager
            // adds and removes these views.
            ImageView imageView = loadImageCallBack.loadAndDisplay(info);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // The listener is read at click time, so a later setOnPageClickListener still applies
            // to pages that already exist.
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onPageClickListener != null) {
                        onPageClickListener.onClick(v, info);
                    }
                }
            });
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
