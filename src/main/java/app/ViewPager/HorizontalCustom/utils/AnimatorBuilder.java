/*
 * Configures a repeating keyframe animator fluently and writes its value into a sprite's alpha on
 * each frame. keyframeValues must come before easeInOut and build, because both read the keyframes
 * array, which is null until then.
 */
package app.ViewPager.HorizontalCustom.utils;

import android.animation.Keyframe;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.view.animation.AccelerateDecelerateInterpolator;

/**
 * Builds the endless animation of a sprite's alpha (values from 0 to 1) through keyframes.
 */
public class AnimatorBuilder {
    private final SpriteNode target;
    private Keyframe[] keyframes;
    private long duration;

    public AnimatorBuilder(SpriteNode target) {
        this.target = target;
    }

    /** The alpha at each fraction of the cycle: values[i] at fractions[i]. */
    public AnimatorBuilder keyframeValues(float[] fractions, float... values) {
        // The array has one keyframe per fraction, so values needs at least as many entries as
        // fractions.
        keyframes = new Keyframe[fractions.length];
        for (int i = 0; i < fractions.length; i++) {
            keyframes[i] = Keyframe.ofFloat(fractions[i], values[i]);
        }
        return this;
    }

    public AnimatorBuilder duration(long duration) {
        this.duration = duration;
        return this;
    }

    /** Eases in and out of each of the keyframes at these fractions. */
    public AnimatorBuilder easeInOut(float[] fractions) {
        for (Keyframe keyframe : keyframes) {
            for (float fraction : fractions) {
                // The exact float comparison means a fraction only matches when it is given as the
                // same float as in keyframeValues.
                if (keyframe.getFraction() == fraction) {
                    keyframe.setInterpolator(new AccelerateDecelerateInterpolator());
                }
            }
        }
        return this;
    }

    public ValueAnimator build() {
        // There is a single holder, so getAnimatedValue in the listener returns its value. The
        // name "alpha" only labels the holder, because no target object is set.
        ValueAnimator animator = ValueAnimator.ofPropertyValuesHolder(PropertyValuesHolder.ofKeyframe("alpha", keyframes));
        // Without a call to duration this stays 0.
        animator.setDuration(duration);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The 0..1 value becomes 0..255: 0.5 gives Math.round(127.5), which is 128.
                target.setAlpha(Math.round((Float) animation.getAnimatedValue() * 255));
            }
        });
        return animator;
    }
}
