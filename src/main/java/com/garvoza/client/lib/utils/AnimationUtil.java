package com.garvoza.client.lib.utils;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;

public class AnimationUtil {

    /**
     * 跳动动画: moves the view from fromY to toY and back (dp), over duration ms.
     *
     * @param listener may be null
     */
    public static void jumpAnimation(float fromY, float toY, long duration, View view, Animator.AnimatorListener listener) {
        if (view == null) return;
        float density = view.getResources().getDisplayMetrics().density;
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationY",
                fromY * density, toY * density, fromY * density);
        animator.setDuration(duration);
        if (listener != null) animator.addListener(listener);
        animator.start();
    }
}
