/*
 * Empties buttonEffectContainer in the given activity, which must exist as a LinearLayout or the
 * cast or the removeAllViews call throws.
 */
package app.ViewPager.HorizontalCustom.editor.options;

import android.app.Activity;
import android.widget.LinearLayout;

import app.fennovio.echomirror.maker.R;

/**
 * Removes all views from the effect container.
 */

public class ListClearer {
    public static void clear(Activity activity) {
        LinearLayout layout = (LinearLayout) activity.findViewById(R.id.buttonEffectContainer);
        layout.removeAllViews();
    }
}
