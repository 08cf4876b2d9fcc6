/*
 * Stand-in for the maker's charting library: Easing holds the easing curves a chart animation can follow.
 */
package hoo.android.charting.animation;

import android.animation.TimeInterpolator;

public class Easing {

    public enum EasingOption implements TimeInterpolator {
        /** 先加速后减速的二次曲线 */
        EaseInOutQuad;

        @Override
        public float getInterpolation(float t) {
            t *= 2f;
            if (t < 1f) return 0.5f * t * t;
            t -= 1f;
            return -0.5f * (t * (t - 2f) - 1f);
        }
    }
}
