/*
 * Stand-in for the maker's hviewpagerindicator library: FragmentContainerHelper drives attached MagicIndicators
 * without a ViewPager (the caller switches its own pages). A smooth switch slides the indicator over 150 ms.
 */
package hoo.android.hviewpagerindicator;

import android.animation.ValueAnimator;
import android.view.animation.AccelerateDecelerateInterpolator;

import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

public class FragmentContainerHelper {

    private final List<MagicIndicator> mMagicIndicators = new ArrayList<>();
    private int mLastIndex;
    private ValueAnimator mAnimator;

    public void attachMagicIndicator(MagicIndicator magicIndicator) {
        mMagicIndicators.add(magicIndicator);
    }

    public void handlePageSelected(int selectedIndex) {
        handlePageSelected(selectedIndex, true);
    }

    public void handlePageSelected(int selectedIndex, boolean smooth) {
        if (mAnimator != null) mAnimator.cancel();
        int from = mLastIndex;
        mLastIndex = selectedIndex;
        for (MagicIndicator mi : mMagicIndicators) {
            mi.onPageSelected(selectedIndex);
        }
        if (!smooth || from == selectedIndex) {
            dispatchScrolled(selectedIndex);
            dispatchState(ViewPager.SCROLL_STATE_IDLE);
            return;
        }
        dispatchState(ViewPager.SCROLL_STATE_SETTLING);
        mAnimator = ValueAnimator.ofFloat(from, selectedIndex);
        mAnimator.setDuration(150);
        mAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                dispatchScrolled((Float) animation.getAnimatedValue());
                if (animation.getAnimatedFraction() >= 1f) dispatchState(ViewPager.SCROLL_STATE_IDLE);
            }
        });
        mAnimator.start();
    }

    private void dispatchScrolled(float pos) {
        int position = (int) Math.floor(pos);
        for (MagicIndicator mi : mMagicIndicators) {
            mi.onPageScrolled(position, pos - position, 0);
        }
    }

    private void dispatchState(int state) {
        for (MagicIndicator mi : mMagicIndicators) {
            mi.onPageScrollStateChanged(state);
        }
    }
}
