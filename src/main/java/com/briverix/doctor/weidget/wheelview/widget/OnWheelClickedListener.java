package com.briverix.doctor.weidget.wheelview.widget;

/*
实现WeidgetView的单击事件监听实现
 */
public interface OnWheelClickedListener {
    /**
     * Callback method to be invoked when current item clicked
     * @param wheel the wheel view
     * @param itemIndex the index of clicked item
     */
    void onItemClicked(WheelView wheel, int itemIndex);
}
