// Stand-in for the sticker library (com.xiaopo.flying.sticker): one sticker with its place on the
// view, alpha, flip, and the time range, id and "new" flag the editor keeps on it, under the
// one-letter names the editor calls.
package com.xiaopo.flying.sticker;

import android.graphics.Canvas;
import android.graphics.Matrix;

public abstract class Sticker {
    final Matrix matrix = new Matrix();
    boolean flipped;
    int alpha = 255;
    private int startTime;
    private int endTime;
    private String id;
    private boolean isNew = true;

    public abstract int getWidth();

    public abstract int getHeight();

    abstract void drawContent(Canvas canvas);

    void draw(Canvas canvas) {
        canvas.save();
        Matrix drawMatrix = new Matrix(matrix);
        if (flipped) {
            drawMatrix.preScale(-1, 1, getWidth() / 2f, getHeight() / 2f);
        }
        canvas.concat(drawMatrix);
        drawContent(canvas);
        canvas.restore();
    }

    /** The four corners on the view: left top, right top, left bottom, right bottom. */
    float[] corners() {
        float[] points = {0, 0, getWidth(), 0, 0, getHeight(), getWidth(), getHeight()};
        matrix.mapPoints(points);
        return points;
    }

    boolean contains(float x, float y) {
        Matrix inverse = new Matrix();
        matrix.invert(inverse);
        float[] point = {x, y};
        inverse.mapPoints(point);
        return point[0] >= 0 && point[0] <= getWidth() && point[1] >= 0 && point[1] <= getHeight();
    }

    /** setAlpha */
    public void w(int alpha) {
        this.alpha = alpha;
    }

    /** Sets the start time (ms). */
    public void D(int startTime) {
        this.startTime = startTime;
    }

    /** Sets the end time (ms). */
    public void y(int endTime) {
        this.endTime = endTime;
    }

    /** The start time (ms). */
    public int r() {
        return startTime;
    }

    /** The end time (ms). */
    public int j() {
        return endTime;
    }

    /** Sets the id. */
    public void B(String id) {
        this.id = id;
    }

    /** The id. */
    public String l() {
        return id;
    }

    /** Sets whether the sticker is new (not yet confirmed). */
    public void x(boolean isNew) {
        this.isNew = isNew;
    }

    /** Whether the sticker is new. */
    public boolean t() {
        return isNew;
    }
}
