/*
 * Draws, over the rows, the header of the section whose row is at the top of the list, and slides
 * it upward as the next header row arrives. Each scroll callback runs updatePinnedHeader, which
 * asks the sectioned adapter for the top row's section, gets and measures the header view, and
 * computes a negative offset when the next header row is nearer the top than the header is tall.
 * dispatchDraw then paints that view after the children, moved by the offset. Setting a new
 * adapter drops the cached view and section.
 */
package com.norralix.library.weidget.pinnedheaderlistview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 组头悬停的 ListView：顶部始终画出当前组的组头，下一组的组头到达时把它推上去。
 * 适配器需为 SectionedBaseAdapter，否则与普通 ListView 相同
 */
public class PinnedHeaderListView extends ListView implements AbsListView.OnScrollListener {

    private SectionedBaseAdapter sectionedAdapter;
    private View pinnedHeader;
    /**
     * -1 means nothing is pinned; dispatchDraw paints the header only when this is 0 or more.
     */
    private int pinnedSection = -1;
    /**
     * Zero or negative: how far the pinned header is pushed above its place at the top.
     */
    private int headerOffset;

    public PinnedHeaderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The list registers itself for its own scroll callbacks, which drive all pinning.
        super.setOnScrollListener(this);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Any other adapter type leaves sectionedAdapter null, which switches pinning off.
        sectionedAdapter = adapter instanceof SectionedBaseAdapter ? (SectionedBaseAdapter) adapter : null;
        pinnedHeader = null;
        pinnedSection = -1;
        super.setAdapter(adapter);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        updatePinnedHeader(firstVisibleItem, visibleItemCount);
    }

    private void updatePinnedHeader(int firstVisibleItem, int visibleItemCount) {
        // Turns a list position into an adapter position by dropping addHeaderView rows; while
        // those are at the top, first is negative and nothing is pinned.
        int first = firstVisibleItem - getHeaderViewsCount();
        if (sectionedAdapter == null || sectionedAdapter.getCount() == 0 || first < 0
                || first >= sectionedAdapter.getCount()) {
            pinnedSection = -1;
            invalidate();
            return;
        }
        int section = sectionedAdapter.getSectionForPosition(first);
        // Header rows are all one view type, so the pinned view is reused for every section.
        pinnedHeader = sectionedAdapter.getSectionHeaderView(section, pinnedHeader, this);
        pinnedSection = section;
        measurePinnedHeader();

        // The next section's header row pushes the pinned one up as it reaches the top.
        headerOffset = 0;
        for (int i = 1; i < visibleItemCount; i++) {
            int position = first + i;
            if (position >= sectionedAdapter.getCount()) {
                break;
            }
            if (sectionedAdapter.isSectionHeader(position)) {
                View child = getChildAt(i);
                if (child != null && child.getTop() < pinnedHeader.getMeasuredHeight()) {
                    // Example: a header 60px tall with the next header row at top 20 gives an
                    // offset of -40, so 20px of the pinned header stay visible.
                    headerOffset = child.getTop() - pinnedHeader.getMeasuredHeight();
                }
                break;
            }
        }
        invalidate();
    }

    private void measurePinnedHeader() {
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        ViewGroup.LayoutParams params = pinnedHeader.getLayoutParams();
        // A fixed positive height is measured exactly; wrap_content or match_parent lets the
        // header choose its own height.
        int heightSpec = params.height > 0
                ? MeasureSpec.makeMeasureSpec(params.height, MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        pinnedHeader.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightSpec);
        pinnedHeader.layout(0, 0, pinnedHeader.getMeasuredWidth(), pinnedHeader.getMeasuredHeight());
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (sectionedAdapter == null || pinnedHeader == null || pinnedSection < 0) {
            return;
        }
        int saveCount = canvas.save();
        // Starts at the list's padding edge, moved up by headerOffset; the clip keeps the drawing
        // within the header's own laid-out bounds.
        canvas.translate(getPaddingLeft(), getPaddingTop() + headerOffset);
        canvas.clipRect(0, 0, pinnedHeader.getWidth(), pinnedHeader.getHeight());
        pinnedHeader.draw(canvas);
        canvas.restoreToCount(saveCount);
    }
}
