/*
 * Forwards each click to IndexSelectListener.select with the position fixed at construction, so
 * one instance is made per item.
 */
package app.ViewPager.HorizontalCustom.editor.options;

import android.view.View;

public final class IndexClickListener implements View.OnClickListener {
   private final IndexSelectListener listener;
   private final int position;

   public IndexClickListener(IndexSelectListener listener, int position) {
      this.listener = listener;
      this.position = position;
   }

   @Override
   public final void onClick(View view) {
      this.listener.select(this.position);
   }
}
