/*
 * Draws a looping loader of three dots in a row. Each dot runs the same fade-in and fade-out, and
 * start delays stagger the dots so the fade travels from left to right. The dots are placed again
 * whenever the drawable's bounds change.
 */
package app.ViewPager.HorizontalCustom.utils;

import android.animation.ValueAnimator;
import android.graphics.Rect;

public class DotsLoaderDrawable extends IndicatorDrawable {

    @Override
    public void applyChildDelays(SpriteNode... children) {
        super.applyChildDelays(children);
        // Delays of 0, 160 and 320 ms make each dot trail the one before it. This indexing needs
        // at least three children, which createChildren supplies.
        children[1].setAnimationDelay(160); // set delay
        children[2].setAnimationDelay(320); // set delay
    }

    @Override public SpriteNode[] createChildren() {
        return new SpriteNode[] {
                new Dot(),
                new Dot(),
                new Dot()
        };
    }

    @Override protected void onBoundsChange(Rect rect) {
        super.onBoundsChange(rect);

        Rect bounds = clipSquare(rect);
        // The radius is one eighth of the square's width, so each dot is a quarter wide. For a
        // width of 240, the radius is 30, the dots are 60 wide and they start at left+0, left+80
        // and left+160.
        int circleRadius = bounds.width() / 8;
        int topY = bounds.centerY() - circleRadius;
        int bottomY = bounds.centerY() + circleRadius;

        for (int i = 0; i < getChildCount(); i++) {
            int startLeft = bounds.left + i * bounds.width() / 3;
            getChildAt(i).setDrawBounds(startLeft, topY, startLeft + 2 * circleRadius, bottomY);
        }
    }

    private class Dot extends AnimatedSprite {
        Dot() {
            setInitialAlpha(0f);
        }

        @Override public ValueAnimator createAnimator() {
            // Alpha rises from 0 to 1 over the first 40% (560 ms of 1400). It falls back to 0 by
            // 80%, then rests at 0 for the last 280 ms.
            float[] fractions = new float[] { 0f, 0.4f, 0.8f, 1f };
            return new AnimatorBuilder(this)
                    .keyframeValues(fractions, 0f, 1f, 0f, 0f)
                    .duration(1400L)
                    .easeInOut(fractions)
                    .build();
        }
    }
}
