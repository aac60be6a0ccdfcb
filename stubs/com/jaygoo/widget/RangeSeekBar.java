// Stand-in for RangeSeekBar (com.jaygoo.widget): a bar with two thumbs over a value range, dragged
// by touch, under the names the editor calls (r setRange, q setProgress).
package com.jaygoo.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class RangeSeekBar extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnRangeChangedListener listener;
    private float min = 0;
    private float max = 100;
    private float left = 0;
    private float right = 100;
    private boolean draggingLeft;

    /**
     * The stub reads none of the bar's own XML attributes, so the range starts at 0 to 100 and
     * onDraw uses fixed colours, unlike the library, which takes these from the layout.
     */
    public RangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnRangeChangedListener(OnRangeChangedListener listener) {
        this.listener = listener;
    }

    /** setRange */
    public void r(float min, float max) {
        this.min = min;
        this.max = max;
        q(left, right);
    }

    /** setProgress */
    public void q(float leftValue, float rightValue) {
        left = Math.max(min, Math.min(leftValue, max));
        right = Math.max(left, Math.min(rightValue, max));
        if (listener != null) {
            listener.onRangeChanged(this, left, right, false);
        }
        invalidate();
    }

    private float radius() {
        return getHeight() / 4f;
    }

    private float toX(float value) {
        float span = max > min ? (value - min) / (max - min) : 0;
        return radius() + span * (getWidth() - 2 * radius());
    }

    private float toValue(float x) {
        float width = getWidth() - 2 * radius();
        float span = width > 0 ? (x - radius()) / width : 0;
        return min + Math.max(0, Math.min(1, span)) * (max - min);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = getHeight() / 2f;
        paint.setStrokeWidth(radius() / 2);
        paint.setColor(Color.GRAY);
        canvas.drawLine(radius(), y, getWidth() - radius(), y, paint);
        paint.setColor(Color.parseColor("#ff3a53"));
        canvas.drawLine(toX(left), y, toX(right), y, paint);
        paint.setColor(Color.WHITE);
        canvas.drawCircle(toX(left), y, radius(), paint);
        canvas.drawCircle(toX(right), y, radius(), paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float value = toValue(event.getX());
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                draggingLeft = Math.abs(event.getX() - toX(left)) <= Math.abs(event.getX() - toX(right));
                if (listener != null) {
                    listener.a(this, draggingLeft);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (left == right) {
                    // thumbs together: the drag's direction picks the one that moves
                    draggingLeft = value < left;
                }
                if (draggingLeft) {
                    left = Math.min(value, right);
                } else {
                    right = Math.max(value, left);
                }
                if (listener != null) {
                    listener.onRangeChanged(this, left, right, true);
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                if (listener != null) {
                    listener.b(this, draggingLeft);
                }
                return true;
            default:
                return true;
        }
    }
}
