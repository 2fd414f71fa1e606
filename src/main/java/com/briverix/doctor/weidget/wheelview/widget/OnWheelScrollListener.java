package com.briverix.doctor.weidget.wheelview.widget;

/*
滚动监听
 */
public interface OnWheelScrollListener {
    /**
     * 滚动开始时调用
     */
    void onScrollingStarted(WheelView wheel);

    /**
     * 滚动结束时调用
     * @param wheel the wheel view whose state has changed
     */
    void onScrollingFinished(WheelView wheel);
}
