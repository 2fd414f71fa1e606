/*
 * Builds animator sets that swap the big circle with a small one on the right, moving x and y and
 * scaling both axes together over 500 ms with a linear interpolator. The constructor reads the
 * positions and widths of the three views once, and every set is computed from those stored values
 * rather than from where the views are now, so it must be built after layout. image1 is the big
 * view and only the RightTop and RightBottom pairs move it. The top and bottom methods move
 * whichever small view they are given to or from the big slot. Each to method has a from method
 * that plays the same path backwards.
 */
package com.briverix.doctor.weidget;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

class DetectCircleAnime {
    private ImageView image1;
    /**
     * bX and bY are the big slot's position, sX comes from image2 and sY from image3, and both
     * sizes are widths, so the width ratio also drives scaleY.
     */
    private float bX, bY, sX, sY, bSize, sSize, offset;
    private long time = 500;

    DetectCircleAnime(ImageView image1, ImageView image2, ImageView image3) {
        this.image1 = image1;

        // getX and getWidth report laid-out values and are 0 before layout, so these fields only
        // mean something once the views have been placed.
        bX = image1.getX();
        sX = image2.getX();
        bY = image1.getY();
        sY = image3.getY();

        bSize = image1.getWidth();
        sSize = image2.getWidth();

        // Scaling pivots on the view centre by default, so a scaled view's visible edges shift by
        // half the size difference; with bSize 200 and sSize 100, offset is 50.
        offset = (bSize - sSize) / 2;
    }

    AnimatorSet toRightTop() {
        // With x at sX - offset the shrunk big view's visible left edge lands on sX: at x = sX -
        // 50 a 200-wide view is centred on sX + 50, and at half scale it spans sX to sX + 100.
        ObjectAnimator anim1 = ObjectAnimator.ofFloat(image1, "x", bX, sX - offset);
        // Putting y at -offset brings the shrunk view's visible top edge to 0.
        ObjectAnimator anim2 = ObjectAnimator.ofFloat(image1, "y", bY, -offset);
        // With sizes 200 and 100 the factor is 0.5, the same for both axes.
        ObjectAnimator anim3 = ObjectAnimator.ofFloat(image1, "scaleX", 1, sSize / bSize);
        ObjectAnimator anim4 = ObjectAnimator.ofFloat(image1, "scaleY", 1, sSize / bSize);
        AnimatorSet animSet = new AnimatorSet();
        animSet.setDuration(time);
        animSet.setInterpolator(new LinearInterpolator());
        animSet.playTogether(anim1, anim2, anim3, anim4);
        return animSet;
    }

    AnimatorSet fromRightTop() {
        // Exact reverse of toRightTop, so it assumes image1 still sits where that set left it.
        ObjectAnimator anim1 = ObjectAnimator.ofFloat(image1, "x", sX - offset, bX);
        ObjectAnimator anim2 = ObjectAnimator.ofFloat(image1, "y", -offset, bY);
        ObjectAnimator anim3 = ObjectAnimator.ofFloat(image1, "scaleX", sSize / bSize, 1);
        ObjectAnimator anim4 = ObjectAnimator.ofFloat(image1, "scaleY", sSize / bSize, 1);
        AnimatorSet animSet = new AnimatorSet();
        animSet.setDuration(time);
        animSet.setInterpolator(new LinearInterpolator());
        animSet.playTogether(anim1, anim2, anim3, anim4);
        return animSet;
    }

    AnimatorSet toRightBottom() {
        ObjectAnimator anim1 = ObjectAnimator.ofFloat(image1, "x", bX, sX - offset);
        // Same as toRightTop except the target is the bottom slot's sY, raised by offset for the
        // same pivot reason.
        ObjectAnimator anim4 = ObjectAnimator.ofFloat(image1, "y", bY, sY - offset);
        ObjectAnimator anim2 = ObjectAnimator.ofFloat(image1, "scaleX", 1, sSize / bSize);
        ObjectAnimator anim3 = ObjectAnimator.ofFloat(image1, "scaleY", 1, sSize / bSize);
        AnimatorSet animSet = new AnimatorSet();
        animSet.setDuration(time);
        animSet.setInterpolator(new LinearInterpolator());
        animSet.playTogether(anim1, anim2, anim3, anim4);
        return animSet;
    }

    AnimatorSet fromRightBottom() {
        ObjectAnimator anim1 = ObjectAnimator.ofFloat(image1, "x", sX - offset, bX);
        ObjectAnimator anim4 = ObjectAnimator.ofFloat(image1, "y", sY - offset, bY);
        ObjectAnimator anim2 = ObjectAnimator.ofFloat(image1, "scaleX", sSize / bSize, 1);
        ObjectAnimator anim3 = ObjectAnimator.ofFloat(image1, "scaleY", sSize / bSize, 1);
        AnimatorSet animSet = new AnimatorSet();
        animSet.setDuration(time);
        animSet.setInterpolator(new LinearInterpolator());
        animSet.playTogether(anim1, anim2, anim3, anim4);
        return animSet;
    }

    AnimatorSet topToLeft(View view) {
        // A small view scaled up around its centre spreads offset past each edge, so x is bX +
        // offset: with sizes 200 and 100 a view at bX + 50 scaled by 2 covers bX to bX + 200.
        ObjectAnimator anim1 = ObjectAnimator.ofFloat(view, "x", sX, bX + offset);
        // Starts from the top small slot, taken as y 0 as in toRightTop.
        ObjectAnimator anim2 = ObjectAnimator.ofFloat(view, "y", 0, bY + offset);
        ObjectAnimator anim3 = ObjectAnimator.ofFloat(view, "scaleX", 1, bSize / sSize);
        ObjectAnimator anim4 = ObjectAnimator.ofFloat(view, "scaleY", 1, bSize / sSize);
        AnimatorSet animSet = new AnimatorSet();
        animSet.setDuration(time);
        animSet.setInterpolator(new LinearInterpolator());
        animSet.playTogether(anim1, anim2, anim3, anim4);
        return animSet;
    }

    /**
     * Reverses topToLeft, returning the view from the big slot at scale bSize / sSize to the top
     * slot at scale 1.
     */
    AnimatorSet topFromLeft(View view) {
        ObjectAnimator anim1 = ObjectAnimator.ofFloat(view, "x", bX + offset, sX);
        ObjectAnimator anim2 = ObjectAnimator.ofFloat(view, "y", bY + offset, 0);
        ObjectAnimator anim3 = ObjectAnimator.ofFloat(view, "scaleX", bSize / sSize, 1);
        ObjectAnimator anim4 = ObjectAnimator.ofFloat(view, "scaleY", bSize / sSize, 1);
        AnimatorSet animSet = new AnimatorSet();
        animSet.setDuration(time);
        animSet.setInterpolator(new LinearInterpolator());
        animSet.playTogether(anim1, anim2, anim3, anim4);
        return animSet;
    }

    AnimatorSet bottomToLeft(View view) {
        // Like topToLeft but starting from the bottom slot at sY.
        ObjectAnimator anim1 = ObjectAnimator.ofFloat(view, "x", sX, bX + offset);
        ObjectAnimator anim4 = ObjectAnimator.ofFloat(view, "y", sY, bY + offset);
        ObjectAnimator anim2 = ObjectAnimator.ofFloat(view, "scaleX", 1, bSize / sSize);
        ObjectAnimator anim3 = ObjectAnimator.ofFloat(view, "scaleY", 1, bSize / sSize);
        AnimatorSet animSet = new AnimatorSet();
        animSet.setDuration(time);
        animSet.setInterpolator(new LinearInterpolator());
        animSet.playTogether(anim1, anim2, anim3, anim4);
        return animSet;
    }

    AnimatorSet bottomFromLeft(View view) {
        ObjectAnimator anim1 = ObjectAnimator.ofFloat(view, "x", bX + offset, sX);
        ObjectAnimator anim4 = ObjectAnimator.ofFloat(view, "y", bY + offset, sY);
        ObjectAnimator anim2 = ObjectAnimator.ofFloat(view, "scaleX", bSize / sSize, 1);
        ObjectAnimator anim3 = ObjectAnimator.ofFloat(view, "scaleY", bSize / sSize, 1);
        AnimatorSet animSet = new AnimatorSet();
        animSet.setDuration(time);
        animSet.setInterpolator(new LinearInterpolator());
        animSet.playTogether(anim1, anim2, anim3, anim4);
        return animSet;
    }
}
