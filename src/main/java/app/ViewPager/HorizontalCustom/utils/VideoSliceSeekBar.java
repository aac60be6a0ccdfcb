/*
 * Keeps the two thumb values and the marker in value units and maps them to pixels only for
 * drawing and touch. A down event picks the nearer thumb, and each move converts x back to a value
 * through the clamping setters. Every setter call repaints and notifies the listener, including
 * calls made from code.
 */
package app.ViewPager.HorizontalCustom.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A bar with two thumbs that select a part of a video, from 0 to the max value (milliseconds), and
 * a marker for the playback position. A drag moves the thumb nearer its start, keeping the left one at least the
 * min difference before the right one.
 */
public class VideoSliceSeekBar extends View {

    public interface SeekBarChangeListener {
        void onSeekBarValueChanged(int leftThumb, int rightThumb);
    }

    private static final int NO_THUMB = 0;
    private static final int LEFT_THUMB = 1;
    private static final int RIGHT_THUMB = 2;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * This is 12 dp in pixels. It is both the thumb size and the inset of each end of the track,
     * so 0 and maxValue sit at the thumb centres.
     */
    private final float thumbRadius = 12 * getResources().getDisplayMetrics().density;
    private int maxValue = 100;
    private int leftProgress;
    private int rightProgress;
    private int progressMinDiff;
    /**
     * Any negative value means no marker, because onDraw only draws at 0 or above.
     */
    private int playbackPosition = -1;
    private int selectedThumb = NO_THUMB;
    private boolean sliceBlocked;
    private SeekBarChangeListener listener;

    public VideoSliceSeekBar(Context context) {
        super(context);
    }

    public VideoSliceSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSeekBarChangeListener(SeekBarChangeListener listener) {
        this.listener = listener;
    }

    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
        invalidate();
    }

    public void setProgressMinDiff(int progressMinDiff) {
        this.progressMinDiff = progressMinDiff;
    }

    public int getLeftProgress() {
        return leftProgress;
    }

    public int getRightProgress() {
        return rightProgress;
    }

    public void setLeftProgress(int progress) {
        // The clamp caps the value at rightProgress - progressMinDiff and then floors it at 0.
        // With right 5000 and a min diff of 1000, a request of 4500 gives 4000. While
        // rightProgress is still 0 every left value becomes 0, so set maxValue and the right thumb
        // first.
        leftProgress = Math.max(0, Math.min(progress, rightProgress - progressMinDiff));
        changed();
    }

    public void setRightProgress(int progress) {
        // maxValue is applied last, so it wins over the min difference. With left 9500, a diff of
        // 1000 and max 10000, the right thumb is 10000 and only 500 apart.
        rightProgress = Math.min(maxValue, Math.max(progress, leftProgress + progressMinDiff));
        changed();
    }

    /** LEFT_THUMB or RIGHT_THUMB while one is dragged, else NO_THUMB. */
    public int getSelectedThumb() {
        return selectedThumb;
    }

    /** While blocked, the thumbs cannot be dragged. */
    public void setSliceBlocked(boolean sliceBlocked) {
        this.sliceBlocked = sliceBlocked;
    }

    public void setPlaybackPosition(int position) {
        playbackPosition = position;
        invalidate();
    }

    public void clearPlaybackPosition() {
        setPlaybackPosition(-1);
    }

    private void changed() {
        invalidate();
        // The listener fires even when the clamp leaves both values unchanged.
        if (listener != null) {
            listener.onSeekBarValueChanged(leftProgress, rightProgress);
        }
    }

    private float toX(int progress) {
        // With width 1000 px, a radius of 24, max 10000 and progress 5000, x = 24 + 952 * 0.5 =
        // 500. The Math.max keeps a max of 0 from dividing by zero.
        return thumbRadius + (getWidth() - 2 * thumbRadius) * progress / Math.max(1, maxValue);
    }

    private int toProgress(float x) {
        // This inverts toX, so x 500 gives 5000 again. Touches past either end give values below 0
        // or above max, which the setters then clamp.
        return Math.round((x - thumbRadius) * maxValue / Math.max(1, getWidth() - 2 * thumbRadius));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false on the down event means this view receives no further events of that
        // gesture.
        if (sliceBlocked) {
            return false;
        }
        float x = event.getX();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                float left = Math.abs(x - toX(leftProgress));
                float right = Math.abs(x - toX(rightProgress));
                // thumbs on one spot: the side of the touch tells which one moves
                boolean leftNearer = left < right || (left == right && x < toX(leftProgress));
                selectedThumb = leftNearer ? LEFT_THUMB : RIGHT_THUMB;
                // Consuming the down event is what lets the following moves arrive here.
                return true;
            case MotionEvent.ACTION_MOVE:
                // A move with no thumb selected changes nothing.
                if (selectedThumb == LEFT_THUMB) {
                    setLeftProgress(toProgress(x));
                } else if (selectedThumb == RIGHT_THUMB) {
                    setRightProgress(toProgress(x));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Afterwards getSelectedThumb reads NO_THUMB until the next touch.
                selectedThumb = NO_THUMB;
                return true;
            default:
                return true;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The layers are drawn in order, grey track, cyan selection, red marker, then the two
        // thumbs, so the thumbs always sit on top.
        float y = getHeight() / 2f;
        paint.setStrokeWidth(thumbRadius / 2);
        paint.setColor(Color.GRAY);
        canvas.drawLine(thumbRadius, y, getWidth() - thumbRadius, y, paint);
        paint.setColor(Color.CYAN);
        canvas.drawLine(toX(leftProgress), y, toX(rightProgress), y, paint);
        if (playbackPosition >= 0) {
            paint.setColor(Color.RED);
            canvas.drawLine(toX(playbackPosition), 0, toX(playbackPosition), getHeight(), paint);
        }
        paint.setColor(Color.WHITE);
        canvas.drawCircle(toX(leftProgress), y, thumbRadius, paint);
        canvas.drawCircle(toX(rightProgress), y, thumbRadius, paint);
    }
}
