/*
 * Fades a view in or out by animating its alpha over the given milliseconds, making the view
 * visible before a fade-in and invisible after a fade-out.
 */
package com.lanrefen.nemocomany.advanced_class;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.view.View;

public class Aditional_function {




    public void start_animation_hide_show(ObjectAnimator objectAnimator, final String state, final View view, final long time) {
        float initValue = 1;
        float endValue  = 0;
        // Alpha is set to 0 before the view is shown so a fade-in starts transparent; any state
        // other than "in" keeps the 1-to-0 fade.
        if (state.equals("in")) {
            view.setAlpha(0);
            view.setVisibility(View.VISIBLE);
            initValue = 0;
            endValue = 1;
        }
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, View.ALPHA, initValue, endValue);
        animator.setDuration(time);
        animator.start();
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Only the exact value "out" hides the view at the end, so another non-"in" state
                // leaves it visible at alpha 0.
                if (state.equals("out")) {
                    view.setVisibility(View.INVISIBLE);
                }
            }
        });
    }
}
