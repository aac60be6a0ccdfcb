/*
 * Replaces the contents of buttonEffectContainer with a horizontal RecyclerView of seven
 * aspect-ratio choices, handing names, icons, ratios and the caller's listener to RatioAdapter.
 * The three arrays are parallel by index, so they must stay the same length and order.
 */
package app.ViewPager.HorizontalCustom.editor.options;

import android.app.Activity;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ViewPager.HorizontalCustom.editor.adapter.RatioAdapter;
import app.ViewPager.HorizontalCustom.editor.model.AspectRatios.AspectRatio;
import app.fennovio.echomirror.maker.R;

/**
 * Shows the aspect ratio list in the effect container.
 */

public class RatioListBuilder {
   /**
    * Static handle to the most recently built list; each build overwrites it.
    */
   public static RecyclerView list;

   public static void build(Activity activity, RatioSelectListener listener) {
      String[] names = new String[]{"ORIGINAL", "1:1", "16:9", "9:16", "4:3", "3:4", "4:5"};
      // ORIGINAL reuses the 1:1 icon, so index 0 and index 1 show the same drawable.
      int[] icons = new int[]{
              R.drawable.one_one_btn,
              R.drawable.one_one_btn,
              R.drawable.sixteen_nine_btn,
              R.drawable.nine_sixteen_btn,
              R.drawable.four_three_btn,
              R.drawable.three_four_btn,
              R.drawable.four_five_btn
      };
      AspectRatio[] ratios = new AspectRatio[]{
              AspectRatio.r_ori,
              AspectRatio.r_1_1,
              AspectRatio.r_16_9,
              AspectRatio.r_9_16,
              AspectRatio.r_4_3,
              AspectRatio.r_3_4,
              AspectRatio.r_4_5
      };
      LinearLayout layout = (LinearLayout) activity.findViewById(R.id.buttonEffectContainer);
      // Drops whatever was there, including any list from an earlier build, before the new one is
      // added.
      layout.removeAllViews();
      // Wrapping the activity in the style lets the RecyclerView read that style's attributes when
      // it is constructed.
      list = new RecyclerView(new ContextThemeWrapper(activity, R.style.ScrollbarRecyclerView_horizontal));
      LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
              LinearLayout.LayoutParams.WRAP_CONTENT);
      params.gravity = Gravity.CENTER;
      list.setLayoutParams(params);
      list.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false));

      RatioAdapter adapter = new RatioAdapter(activity, names, icons, ratios, listener);
      list.setAdapter(adapter);
      layout.addView(list);
   }
}
