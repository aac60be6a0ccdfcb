// Stand-in for the colour picker (QuadFlask colorpicker, obfuscated e.c.a): ColorPickerView, a
// wheel of colour dots (hue around, saturation outwards, density rings); a tap selects one.
package e.c.a;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * Draws rings of dots (density of them, at least two): one at the centre and six more per ring
 * outward, with hue by angle and saturation by ring, all at full brightness. Lifting the finger
 * selects the nearest dot, draws it larger and tells the listener.
 */
public class c_2 extends View {
    /** WHEEL_TYPE */
    public enum c_3 {
        FLOWER, CIRCLE
    }

    public int density = 10;
    public int selectedColor = Color.WHITE;
    public e_2 listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public c_2(Context context) {
        super(context);
        setMinimumHeight((int) (240 * context.getResources().getDisplayMetrics().density));
    }

    /** Calls the action with each dot's colour and centre. */
    private void forEachDot(DotAction action) {
        float radius = Math.min(getWidth(), getHeight()) / 2f * 0.9f;
        int rings = Math.max(2, density);
        for (int ring = 0; ring < rings; ring++) {
            int count = ring == 0 ? 1 : ring * 6;
            float distance = radius * ring / (rings - 1);
            for (int i = 0; i < count; i++) {
                double angle = 2 * Math.PI * i / count;
                int color = Color.HSVToColor(new float[]{(float) Math.toDegrees(angle), (float) ring / (rings - 1), 1f});
                action.run(color, getWidth() / 2f + distance * (float) Math.cos(angle),
                        getHeight() / 2f + distance * (float) Math.sin(angle), radius / rings / 1.5f);
            }
        }
    }

    interface DotAction {
        void run(int color, float x, float y, float size);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        forEachDot((color, x, y, size) -> {
            paint.setColor(color);
            canvas.drawCircle(x, y, color == selectedColor ? size * 1.6f : size, paint);
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            float[] best = {Float.MAX_VALUE};
            forEachDot((color, x, y, size) -> {
                float distance = (float) Math.hypot(event.getX() - x, event.getY() - y);
                if (distance < best[0]) {
                    best[0] = distance;
                    selectedColor = color;
                }
            });
            if (listener != null) {
                listener.a(selectedColor);
            }
            invalidate();
        }
        return true;
    }
}
