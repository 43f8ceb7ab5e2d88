/*
 * Returns an animator's duration, using the total duration where the platform offers it.
 */
package ui.compat;

import android.animation.ValueAnimator;
import android.os.Build;

public abstract class AnimatorCompat {
    public static long getDurationCompat(ValueAnimator animator) {
        long animationTime;
        // getTotalDuration exists from API 24 and includes start delay and repeats; older versions
        // fall back to the duration of one cycle.
        if (Build.VERSION.SDK_INT >= 24) {
            animationTime = animator.getTotalDuration();
        } else {
            animationTime = animator.getDuration();
        }
        return animationTime;
    }
}
