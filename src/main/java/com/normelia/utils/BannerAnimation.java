/*
 * Animation that, on every frame, gives its view a fresh LinearLayout.LayoutParams with full
 * width, zero height and a fixed weight. The view then takes its height from that weight inside
 * its LinearLayout parent.
 */
package com.normelia.utils;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.LinearLayout;

public class BannerAnimation extends Animation {
    View view;// the view you want to be animated
    float weight;

    public BannerAnimation(View view, float weight)
    {
        this.view = view;
        this.weight = weight;
    }
    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        // interpolatedTime is not used, so the first frame already applies the final weight
        // instead of growing it step by step.
        LinearLayout.LayoutParams params =  new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
        params.weight = weight;
        view.setLayoutParams(params);
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
    }

    @Override
    public boolean willChangeBounds() {
        return true;
    }
}
