/*
 * Shrinks a view's layout height linearly from startHeight toward zero and hides it on the last
 * frame. Example: with startHeight 200 and interpolatedTime 0.25, the height becomes 200 - 50 =
 * 150.
 */
package com.zalnolia.client.balance.activity;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

class CollapseAnimation extends Animation {

    private final View target;
    private final int startHeight;

    CollapseAnimation(View v, int startHeight) {
        this.target = v;
        this.startHeight = startHeight;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        // On the final frame the view becomes GONE rather than taking height 0, and the height
        // from the previous frame is left in its layout params.
        if (interpolatedTime == 1) {
            target.setVisibility(View.GONE);
        } else {
            target.getLayoutParams().height = startHeight - (int) (startHeight * interpolatedTime);
            target.requestLayout();
        }
    }

    @Override
    public boolean willChangeBounds() {
        return true;
    }
}
