// Stand-in for the EZFilter renderer's view, as layouts name it: a plain view a pipeline is built
// into. Nothing renders on it, so the fit and the render mode change nothing.
package cn.ezandroid.ezfilter.core.environment;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

public class SurfaceFitView extends View {
    public static final int RENDERMODE_CONTINUOUSLY = 1;

    public SurfaceFitView(Context context) {
        super(context);
    }

    public SurfaceFitView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScaleType(FitViewHelper.ScaleType scaleType) {
    }

    public void setRenderMode(int renderMode) {
    }

    public void requestRender() {
        invalidate();
    }

    /** What the view shows, at its size. */
    public Bitmap getBitmap() {
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        draw(new Canvas(bitmap));
        return bitmap;
    }
}
