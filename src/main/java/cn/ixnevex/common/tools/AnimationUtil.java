package cn.ixnevex.common.tools;

import android.view.View;
import android.view.animation.LinearInterpolator;

import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.ValueAnimator;

public class AnimationUtil {

    /**
     * Starts turning the view clockwise by degrees every duration ms, over and over, until the
     * returned animator is cancelled.
     */
    public static ObjectAnimator lockWise(View view, int duration, int degrees) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "rotation", 0f, degrees);
        animator.setDuration(duration);
        animator.setInterpolator(new LinearInterpolator());
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.start();
        return animator;
    }
}
