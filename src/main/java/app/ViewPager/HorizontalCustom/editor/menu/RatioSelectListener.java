package app.ViewPager.HorizontalCustom.editor.menu;

import app.ViewPager.HorizontalCustom.editor.ratio.RatioConfig.AspectRatio;

public interface RatioSelectListener {
   /**
    * EffectClickListener calls this with the ratio at its index.
    */
   void pick(AspectRatio selectedRatio);
}
