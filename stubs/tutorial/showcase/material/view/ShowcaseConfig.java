// Stand-in for the showcase tutorial library: the look of a tutorial sequence. Nothing is drawn;
// the screens build sequences but never start them.
package tutorial.showcase.material.view;

import android.graphics.Typeface;

public class ShowcaseConfig {
    int maskColor;
    int contentTextColor;
    int dismissTextColor;
    Typeface contentTypeface;
    Typeface dismissTypeface;
    long delay;

    public void setMaskColor(int color) {
        maskColor = color;
    }

    public void setContentTextColor(int color) {
        contentTextColor = color;
    }

    public void setDismissTextColor(int color) {
        dismissTextColor = color;
    }

    public void setContentTypeface(Typeface typeface) {
        contentTypeface = typeface;
    }

    public void setDismissTypeface(Typeface typeface) {
        dismissTypeface = typeface;
    }

    public void setDelay(long delayMillis) {
        delay = delayMillis;
    }
}
