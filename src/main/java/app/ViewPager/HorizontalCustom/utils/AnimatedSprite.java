package app.ViewPager.HorizontalCustom.utils;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * A dot of a spinner: a circle filling its draw bounds, animated by the animator it creates.
 */
public abstract class AnimatedSprite extends SpriteNode {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /** The alpha before the animation starts, from 0 to 1. */
    public void setInitialAlpha(float alpha) {
        setAlpha(Math.round(alpha * 255));
    }

    @Override
    public abstract ValueAnimator createAnimator();

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getDrawBounds();
        paint.setColor(getColor());
        paint.setAlpha(Color.alpha(getColor()) * getAlpha() / 255);
        canvas.drawCircle(bounds.exactCenterX(), bounds.exactCenterY(), Math.min(bounds.width(), bounds.height()) / 2f, paint);
    }
}
