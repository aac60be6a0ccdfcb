// Stand-in for the sticker library (com.xiaopo.flying.sticker): a sticker showing lines of text,
// under the one-letter names the editor calls.
package com.xiaopo.flying.sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.TypedValue;

/**
 * Sizes itself to the widest line and one font spacing per line. H here just sets the maximum text
 * size, where the library's resizeText shrinks the text toward a minimum size until it fits.
 */
public class TextSticker extends Sticker {
    private final Context context;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String text = "";
    private float maxTextSize;

    public TextSticker(Context context) {
        this.context = context;
        paint.setColor(Color.WHITE);
        J(24);
    }

    /** setText */
    public void K(String text) {
        this.text = text;
    }

    /** setMaxTextSize (sp) */
    public void J(float size) {
        maxTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, context.getResources().getDisplayMetrics());
    }

    /** resizeText: the text takes the largest size. */
    public void H() {
        paint.setTextSize(maxTextSize);
    }

    /** setTextColor */
    public void L(int color) {
        paint.setColor(color);
    }

    public void setTypeface(Typeface typeface) {
        paint.setTypeface(typeface);
    }

    private String[] lines() {
        return text.split("\n");
    }

    private float lineHeight() {
        return paint.getFontSpacing();
    }

    @Override
    public int getWidth() {
        float width = 1;
        for (String line : lines()) {
            width = Math.max(width, paint.measureText(line));
        }
        return (int) Math.ceil(width);
    }

    @Override
    public int getHeight() {
        return Math.max(1, (int) Math.ceil(lineHeight() * lines().length));
    }

    @Override
    void drawContent(Canvas canvas) {
        int color = paint.getColor();
        paint.setAlpha(Color.alpha(color) * alpha / 255);
        String[] lines = lines();
        for (int i = 0; i < lines.length; i++) {
            canvas.drawText(lines[i], 0, lineHeight() * i - paint.ascent(), paint);
        }
        paint.setColor(color);
    }
}
