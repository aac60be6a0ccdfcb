package app.ViewPager.HorizontalCustom.utils;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * A spinner made of sprites: it draws, colours, starts and stops them all, and redraws when one
 * of them changes. Subclasses create the sprites and place them when the bounds change.
 */
public abstract class IndicatorDrawable extends SpriteNode implements Drawable.Callback {
    private final SpriteNode[] children;

    public IndicatorDrawable() {
        children = createChildren();
        for (SpriteNode child : children) {
            child.setCallback(this);
        }
        applyChildDelays(children);
    }

    public abstract SpriteNode[] createChildren();

    /** Sets the start delays of the sprites; by default they all start at once. */
    public void applyChildDelays(SpriteNode... children) {
    }

    public int getChildCount() {
        return children.length;
    }

    public SpriteNode getChildAt(int index) {
        return children[index];
    }

    /** The largest square centred in rect. */
    protected Rect clipSquare(Rect rect) {
        int side = Math.min(rect.width(), rect.height());
        int left = rect.centerX() - side / 2;
        int top = rect.centerY() - side / 2;
        return new Rect(left, top, left + side, top + side);
    }

    @Override
    public void setColor(int color) {
        super.setColor(color);
        for (SpriteNode child : children) {
            child.setColor(color);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        for (SpriteNode child : children) {
            child.draw(canvas);
        }
    }

    @Override
    public void start() {
        for (SpriteNode child : children) {
            child.start();
        }
    }

    @Override
    public void stop() {
        for (SpriteNode child : children) {
            child.stop();
        }
    }

    @Override
    public boolean isRunning() {
        return children.length > 0 && children[0].isRunning();
    }

    @Override
    public void invalidateDrawable(Drawable who) {
        invalidateSelf();
    }

    @Override
    public void scheduleDrawable(Drawable who, Runnable what, long when) {
        scheduleSelf(what, when);
    }

    @Override
    public void unscheduleDrawable(Drawable who, Runnable what) {
        unscheduleSelf(what);
    }
}
