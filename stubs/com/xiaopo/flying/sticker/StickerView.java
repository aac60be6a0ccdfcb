// Stand-in for the sticker library (com.xiaopo.flying.sticker): a view that draws its stickers,
// moves the one touched, runs the control icons at its corners and saves itself to a file, under
// the one-letter names the editor calls (c stickers, q show icons, r show border).
package com.xiaopo.flying.sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Draws the stickers in list order, then a border around the current sticker when r is set and the
 * corner icons when q is set. A touch on an icon goes to that icon's event; a touch elsewhere
 * picks the topmost visible sticker and drags it, and the listener is told which of these
 * happened.
 */
public class StickerView extends View {
    public List<Sticker> c = new ArrayList<>();
    public boolean q;
    public boolean r;
    private List<BitmapStickerIcon> icons = new ArrayList<>();
    private Sticker handling;
    private BitmapStickerIcon touchedIcon;
    private OnStickerOperationListener listener;
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Matrix downMatrix = new Matrix();
    private float downX;
    private float downY;
    private boolean dragging;

    public interface OnStickerOperationListener {
        /** deleted */
        void a(Sticker sticker);

        /** drag finished */
        void b(Sticker sticker);

        /** zoom finished */
        void c(Sticker sticker);

        /** flipped */
        void d(Sticker sticker);

        /** clicked */
        void e(Sticker sticker);

        /** touched down */
        void f(Sticker sticker);

        /** double tapped */
        void g(Sticker sticker);

        /** added */
        void h(Sticker sticker);
    }

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStrokeWidth(2);
    }

    /** setOnStickerOperationListener */
    public void A(OnStickerOperationListener listener) {
        this.listener = listener;
    }

    public void setIcons(List<BitmapStickerIcon> icons) {
        this.icons = new ArrayList<>(icons);
        invalidate();
    }

    public Sticker getCurrentSticker() {
        return handling;
    }

    /** addSticker in the centre */
    public void a(Sticker sticker) {
        b(sticker, 1);
    }

    /** addSticker at a position: 1 centre, 2 top. */
    public void b(Sticker sticker, int position) {
        float scale = 1;
        if (getWidth() > 0 && getHeight() > 0) {
            scale = Math.min(getWidth(), getHeight()) / 2f / Math.max(sticker.getWidth(), sticker.getHeight());
        }
        float width = sticker.getWidth() * scale;
        float height = sticker.getHeight() * scale;
        sticker.matrix.setScale(scale, scale);
        sticker.matrix.postTranslate((getWidth() - width) / 2, (getHeight() - height) / (position == 2 ? 4 : 2));
        c.add(sticker);
        handling = sticker;
        if (listener != null) {
            listener.h(sticker);
        }
        invalidate();
    }

    /** remove */
    public boolean x(Sticker sticker) {
        if (!c.remove(sticker)) {
            return false;
        }
        if (handling == sticker) {
            handling = null;
        }
        if (listener != null) {
            listener.a(sticker);
        }
        invalidate();
        return true;
    }

    void flipCurrentSticker() {
        if (handling != null) {
            handling.flipped = !handling.flipped;
            if (listener != null) {
                listener.d(handling);
            }
            invalidate();
        }
    }

    void zoomAndRotateCurrentSticker(MotionEvent event) {
        if (handling == null) {
            return;
        }
        float[] center = {handling.getWidth() / 2f, handling.getHeight() / 2f};
        downMatrix.mapPoints(center);
        double downDistance = Math.hypot(downX - center[0], downY - center[1]);
        double distance = Math.hypot(event.getX() - center[0], event.getY() - center[1]);
        double angle = Math.atan2(event.getY() - center[1], event.getX() - center[0])
                - Math.atan2(downY - center[1], downX - center[0]);
        handling.matrix.set(downMatrix);
        if (downDistance > 0) {
            float scale = (float) (distance / downDistance);
            handling.matrix.postScale(scale, scale, center[0], center[1]);
        }
        handling.matrix.postRotate((float) Math.toDegrees(angle), center[0], center[1]);
        invalidate();
    }

    /** save: writes the stickers, without border or icons, as a PNG image to the file. */
    public void z(File file) {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, getWidth()), Math.max(1, getHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        for (Sticker sticker : c) {
            if (sticker.alpha > 0) {
                sticker.draw(canvas);
            }
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            Log.e("StickerView", "cannot save " + file, e);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (Sticker sticker : c) {
            if (sticker.alpha > 0) {
                sticker.draw(canvas);
            }
        }
        if (handling == null) {
            return;
        }
        float[] p = handling.corners();
        if (r) {
            canvas.drawLine(p[0], p[1], p[2], p[3], borderPaint);
            canvas.drawLine(p[2], p[3], p[6], p[7], borderPaint);
            canvas.drawLine(p[6], p[7], p[4], p[5], borderPaint);
            canvas.drawLine(p[4], p[5], p[0], p[1], borderPaint);
        }
        if (q) {
            placeIcons();
            for (BitmapStickerIcon icon : icons) {
                icon.draw(canvas);
            }
        }
    }

    /** Puts the icons at the current sticker's corners. */
    private void placeIcons() {
        float[] p = handling.corners();
        for (BitmapStickerIcon icon : icons) {
            icon.x = p[icon.gravity * 2];
            icon.y = p[icon.gravity * 2 + 1];
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                dragging = false;
                touchedIcon = null;
                if (handling != null && q) {
                    placeIcons();
                    for (BitmapStickerIcon icon : icons) {
                        if (icon.iconEvent != null && icon.contains(downX, downY)) {
                            touchedIcon = icon;
                        }
                    }
                }
                if (touchedIcon == null) {
                    Sticker touched = null;
                    for (Sticker sticker : c) {
                        if (sticker.alpha > 0 && sticker.contains(downX, downY)) {
                            touched = sticker;
                        }
                    }
                    if (touched == null) {
                        return false;
                    }
                    handling = touched;
                    if (listener != null) {
                        listener.f(handling);
                    }
                }
                downMatrix.set(handling.matrix);
                if (touchedIcon != null) {
                    touchedIcon.iconEvent.onActionDown(this, event);
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (touchedIcon != null) {
                    touchedIcon.iconEvent.onActionMove(this, event);
                } else if (handling != null) {
                    float dx = event.getX() - downX;
                    float dy = event.getY() - downY;
                    dragging |= Math.hypot(dx, dy) > ViewConfiguration.get(getContext()).getScaledTouchSlop();
                    handling.matrix.set(downMatrix);
                    handling.matrix.postTranslate(dx, dy);
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (touchedIcon != null) {
                    touchedIcon.iconEvent.onActionUp(this, event);
                    if (handling != null && touchedIcon.iconEvent instanceof ZoomIconEvent && listener != null) {
                        listener.c(handling);
                    }
                } else if (handling != null && listener != null) {
                    if (dragging) {
                        listener.b(handling);
                    } else {
                        listener.e(handling);
                    }
                }
                touchedIcon = null;
                invalidate();
                return true;
            // Second-pointer events end here and are ignored, while the library starts a
            // two-finger zoom and rotate on them; in this stub only the corner zoom icon changes a
            // sticker's scale and angle.
            default:
                return true;
        }
    }
}
