package app.ViewPager.HorizontalCustom.editor.options;

import android.view.View;

import app.ViewPager.HorizontalCustom.editor.EchoMirrorCamMakerMaker_MainActivity;
import app.ViewPager.HorizontalCustom.editor.model.AspectRatios.AspectRatio;

public final class EffectClickListener implements android.view.View.OnClickListener {
   private final RatioSelectListener listener;
   private final AspectRatio[] ratios;
   private final int index;

   public EffectClickListener(RatioSelectListener listener, AspectRatio[] ratios, int index) {
      this.listener = listener;
      this.ratios = ratios;
      this.index = index;
   }

   @Override
   public final void onClick(View view) {
      // Calls pick with ratios[index] before selectedRatioIndex changes. During pick, the counter still
      // holds the previous index.
      this.listener.pick(this.ratios[this.index]);
      // remember the chosen index
      EchoMirrorCamMakerMaker_MainActivity.selectedRatioIndex = this.index;
   }
}
