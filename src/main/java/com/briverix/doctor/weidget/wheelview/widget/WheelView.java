/*
 * Draws the adapter's item views as a vertical wheel centred on currentItem, and scrolls it by
 * drag or fling. The scroll state is currentItem plus a pixel offset. Every move goes through
 * doScroll, which folds the move into one absolute position and splits it back into that pair; a
 * drag reaches it through onScroll and a fling or snap through the Scroller in computeScroll. When
 * the finger lifts or a fling stops, justify starts a short Scroller animation that cancels the
 * offset. Item views are made on demand, cached by index, and dropped with the cached height by
 * resetItems whenever the adapter or its data changes.
 */
package com.briverix.doctor.weidget.wheelview.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.briverix.doctor.weidget.wheelview.adapter.WheelViewAdapter;

/**
 * 滚轮：适配器生成的项视图纵向排列，当前项居中；
 * 手指拖动或快速滑动后停在最近的一项上
 */
public class WheelView extends View {

    /**
     * Length in milliseconds of the snap animation that justify starts.
     */
    private static final int SNAP_DURATION = 200;
    private static final int LINE_COLOR = 0xFFDDDDDD;

    private WheelViewAdapter viewAdapter;
    private int visibleItems = 5;
    private int currentItem = 0;
    private boolean isCyclic = false;

    /**
     * A value of 0 means not yet measured; getItemHeight recomputes it on next use.
     */
    private int itemHeight = 0;
    // 内容相对当前项居中位置的滚动量（像素），向后一项的方向为正，范围约为 ±itemHeight/2
    private float offset = 0;

    /**
     * Views are cached by adapter index and are removed only by resetItems, so every index that
     * has been drawn stays cached.
     */
    private SparseArray<View> itemViews = new SparseArray<>();
    // 只作为适配器生成项视图时的 parent，不加入界面
    private LinearLayout itemsParent;

    private GestureDetector gestureDetector;
    private Scroller scroller;
    /**
     * Last Scroller y already passed to doScroll, so computeScroll can feed only the change since
     * the previous frame. It is reset to 0 before each fling or snap because both start at y 0.
     */
    private int lastScrollY;
    private Paint linePaint;

    /**
     * When the adapter's data changes, the cached views and height are dropped so they are rebuilt
     * from the new data.
     */
    private DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            resetItems();
        }
    };

    private GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onDown(MotionEvent e) {
            // Returning true here is needed for the detector to report the later scroll and fling
            // events of this gesture.
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // distanceY is positive when the finger moves up, which in doScroll means moving
            // toward the next item.
            doScroll(distanceY);
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            int h = getItemHeight();
            int min;
            int max;
            // A cyclic wheel has no ends, so the fling is given very wide bounds.
            if (isCyclic) {
                min = -Integer.MAX_VALUE / 2;
                max = Integer.MAX_VALUE / 2;
            } else {
                // position is the scroll distance in pixels from item 0, so the bounds let a fling
                // reach item 0 or the last item and no further. For example, h 40, currentItem 2,
                // offset 5 and count 10 give position 85, min -85 and max 275.
                int position = Math.round(currentItem * h + offset);
                min = -position;
                max = (getItemsCount() - 1) * h - position;
            }
            lastScrollY = 0;
            // Velocity is negated because a finger moving up has a negative velocityY, while
            // doScroll treats positive values as moving toward the next item.
            scroller.fling(0, 0, 0, (int) -velocityY, 0, 0, min, max);
            invalidate();
            return true;
        }
    };

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        itemsParent = new LinearLayout(context);
        itemsParent.setOrientation(LinearLayout.VERTICAL);
        gestureDetector = new GestureDetector(context, gestureListener);
        // With long press off, a finger held still before dragging still produces scroll events.
        gestureDetector.setIsLongpressEnabled(false);
        scroller = new Scroller(context);
        linePaint = new Paint();
        linePaint.setColor(LINE_COLOR);
        // The divider lines are one density-independent pixel thick.
        linePaint.setStrokeWidth(getResources().getDisplayMetrics().density);
    }

    public void setViewAdapter(WheelViewAdapter viewAdapter) {
        // The observer moves from the old adapter to the new one, so only the current adapter's
        // changes reset the cache.
        if (this.viewAdapter != null) {
            this.viewAdapter.unregisterDataSetObserver(dataObserver);
        }
        this.viewAdapter = viewAdapter;
        if (viewAdapter != null) {
            viewAdapter.registerDataSetObserver(dataObserver);
        }
        resetItems();
    }

    /**
     * 可见的项数
     */
    public void setVisibleItems(int count) {
        visibleItems = count;
        requestLayout();
        invalidate();
    }

    /**
     * 设置当前项；循环模式下按项数取模，否则超出范围的值被忽略
     */
    public void setCurrentItem(int index) {
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        if (isCyclic) {
            // The double modulo also wraps negative values. For example, count 12 and index -1
            // give (-1 % 12 + 12) % 12 = 11.
            index = (index % count + count) % count;
        } else if (index < 0 || index >= count) {
            return;
        }
        // Stops any running fling or snap; otherwise computeScroll would keep moving the wheel
        // away from the new item.
        scroller.forceFinished(true);
        currentItem = index;
        offset = 0;
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * 是否循环滚动
     */
    public void setCyclic(boolean isCyclic) {
        this.isCyclic = isCyclic;
        invalidate();
    }

    private int getItemsCount() {
        return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
    }

    private void resetItems() {
        itemViews.clear();
        itemHeight = 0;
        requestLayout();
        invalidate();
    }

    private View getItemView(int index) {
        View view = itemViews.get(index);
        if (view == null) {
            view = viewAdapter.getItem(index, null, itemsParent);
            if (view != null) {
                itemViews.put(index, view);
            }
        }
        return view;
    }

    /**
     * 项高取第一项的测量高度
     */
    private int getItemHeight() {
        // Measured once and cached. The first item stands in for every item, and it is measured at
        // the content width once that width is known.
        if (itemHeight == 0 && getItemsCount() > 0) {
            View view = getItemView(0);
            if (view != null) {
                int width = getWidth() - getPaddingLeft() - getPaddingRight();
                int widthSpec = width > 0 ? MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY)
                        : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
                view.measure(widthSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                itemHeight = view.getMeasuredHeight();
            }
            // Fallback when there is no item view or it measures 0: the content height is divided
            // equally among visibleItems rows.
            if (itemHeight == 0) {
                itemHeight = (getHeight() - getPaddingTop() - getPaddingBottom()) / visibleItems;
            }
        }
        // Never returns 0, so callers such as doScroll can divide by the result even before
        // layout.
        return Math.max(itemHeight, 1);
    }

    /**
     * 滚动 dy 像素（正值向后一项），更新当前项与偏移
     */
    private void doScroll(float dy) {
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        int h = getItemHeight();
        // Works in absolute pixels from item 0: it turns the state into one position, applies the
        // move, then splits the position back into an item and an offset.
        float position = currentItem * h + offset + dy;
        if (!isCyclic) {
            // When not cyclic, the position is clamped between item 0 and the last item, so
            // dragging past either end stops there.
            position = Math.max(0, Math.min(position, (count - 1) * h));
        }
        // Rounds to the nearest item, which keeps offset within about ±h/2. For example, with h
        // 40, position 85 gives index 2 and offset 5, and position 100 gives index 3 and offset
        // -20.
        int index = (int) Math.floor(position / h + 0.5f);
        offset = position - index * h;
        // In cyclic mode the position may run past the count and only the wrapped index is kept;
        // for example, count 10 and index 12 give item 2.
        currentItem = isCyclic ? (index % count + count) % count : index;
        invalidate();
    }

    /**
     * 滚动停止后对齐到最近的一项
     */
    private void justify() {
        // An offset of a pixel or more animates back over SNAP_DURATION. An offset under one pixel
        // would round to a zero-length scroll, so it is simply cleared.
        if (Math.abs(offset) >= 1) {
            lastScrollY = 0;
            // Scrolling by minus the rounded offset brings the position back to currentItem * h.
            // Any sub-pixel remainder is cleared by the justify that runs when this scroll
            // finishes.
            scroller.startScroll(0, 0, 0, -Math.round(offset), SNAP_DURATION);
            invalidate();
        } else if (offset != 0) {
            offset = 0;
            invalidate();
        }
    }

    @Override
    public void computeScroll() {
        // Called by the framework while drawing; each frame passes the Scroller's movement since
        // the last frame to doScroll.
        if (scroller.computeScrollOffset()) {
            int y = scroller.getCurrY();
            doScroll(y - lastScrollY);
            lastScrollY = y;
            // A finished fling leads into a snap, and a finished snap calls justify again, which
            // then only clears a sub-pixel remainder.
            if (scroller.isFinished()) {
                justify();
            } else {
                postInvalidate();
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || getItemsCount() == 0) {
            return super.onTouchEvent(event);
        }
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            // A new touch stops any fling or snap so the finger takes over from the current
            // position.
            scroller.forceFinished(true);
            if (getParent() != null) {
                // Keeps parent containers from intercepting the vertical drag.
                getParent().requestDisallowInterceptTouchEvent(true);
            }
        }
        gestureDetector.onTouchEvent(event);
        // After a fling the Scroller is still running, and justify will run from computeScroll
        // once it stops; otherwise the wheel snaps now.
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && scroller.isFinished()) {
            justify();
        }
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getPaddingLeft() + getPaddingRight();
        // Unless the parent fixes the width exactly, the wheel wraps the first item's natural
        // width plus padding.
        if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.EXACTLY && getItemsCount() > 0) {
            View view = getItemView(0);
            if (view != null) {
                view.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                        MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                width += view.getMeasuredWidth();
            }
        }
        width = resolveSize(Math.max(width, getSuggestedMinimumWidth()), widthMeasureSpec);
        // Height is visibleItems rows of item height, plus padding.
        int height = getItemsCount() > 0 ? getItemHeight() * visibleItems : 0;
        height = resolveSize(Math.max(height + getPaddingTop() + getPaddingBottom(), getSuggestedMinimumHeight()),
                heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // 宽度变化后按新宽度重新测量项高
        itemHeight = 0;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        int h = getItemHeight();
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int right = getWidth() - getPaddingRight();
        int bottom = getHeight() - getPaddingBottom();
        int width = right - left;
        float centerY = (top + bottom) / 2f;

        canvas.save();
        canvas.clipRect(left, top, right, bottom);
        // One extra row is drawn on each side so partly scrolled rows at the edges are filled. For
        // example, visibleItems 5 draws rows i = -3 to 3.
        int half = visibleItems / 2 + 1;
        for (int i = -half; i <= half; i++) {
            int index = currentItem + i;
            if (isCyclic) {
                index = (index % count + count) % count;
            } else if (index < 0 || index >= count) {
                continue;
            }
            View view = getItemView(index);
            if (view == null) {
                continue;
            }
            // A view is measured and laid out at the content width and item height only when its
            // size differs, so cached views are not laid out again on every frame.
            if (view.getWidth() != width || view.getHeight() != h) {
                view.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
                view.layout(0, 0, width, h);
            }
            canvas.save();
            // Places row i, i rows from the centre, then shifts it up by offset and half a row, so
            // row 0 is exactly centred when offset is 0.
            canvas.translate(left, centerY + i * h - offset - h / 2f);
            view.draw(canvas);
            canvas.restore();
        }
        canvas.restore();

        // 当前项上下的分隔线
        canvas.drawLine(left, centerY - h / 2f, right, centerY - h / 2f, linePaint);
        canvas.drawLine(left, centerY + h / 2f, right, centerY + h / 2f, linePaint);
    }
}
