/*
 * Callback that receives the AspectRatio the user picked from the ratio list.
 */
package app.ViewPager.HorizontalCustom.editor.options;

import app.ViewPager.HorizontalCustom.editor.model.AspectRatios.AspectRatio;

public interface RatioSelectListener {
   void pick(AspectRatio selectedRatio);
}
