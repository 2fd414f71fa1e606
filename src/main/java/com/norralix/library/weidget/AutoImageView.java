/*
 * Measures an ImageView so its width follows the parent's width spec and its height follows the
 * drawable's aspect ratio, with center cropping for display.
 */
package com.norralix.library.weidget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * 宽度铺满，高度按图片宽高比自动计算的 ImageView
 */
public class AutoImageView extends ImageView {

    public AutoImageView(Context context) {
        super(context);
        setScaleType(ScaleType.CENTER_CROP);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Drawable drawable = getDrawable();
        // The height is only derived when the parent leaves it open, e.g. wrap_content.
        if (drawable == null || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0
                || MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Example: a width of 1080 and an 800x600 drawable give 1080 * 600 / 800 = 810.
        int height = width * drawable.getIntrinsicHeight() / drawable.getIntrinsicWidth();
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
            // An AT_MOST bound still caps the height, so a result of 810 under a 500 limit becomes
            // 500.
            height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
        }
        setMeasuredDimension(width, height);
    }
}
