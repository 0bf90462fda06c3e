/*
 * Grows a view's layout height linearly from zero to targetHeight, then switches it to
 * WRAP_CONTENT so that it sizes itself from its content. Example: with targetHeight 300 and
 * interpolatedTime 0.5, the height becomes 150.
 */
package com.zalnolia.client.balance.activity;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

class ExpandAnimation extends Animation {

    private final View target;
    private final int targetHeight;

    ExpandAnimation(View v, int targetHeight) {
        this.target = v;
        this.targetHeight = targetHeight;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        target.getLayoutParams().height = interpolatedTime == 1
                ? ViewGroup.LayoutParams.WRAP_CONTENT
                : (int) (targetHeight * interpolatedTime);
        target.requestLayout();
    }

    /**
     * Returning true tells the animation framework that this animation changes the view's size,
     * not only how it is drawn.
     */
    @Override
    public boolean willChangeBounds() {
        return true;
    }
}
