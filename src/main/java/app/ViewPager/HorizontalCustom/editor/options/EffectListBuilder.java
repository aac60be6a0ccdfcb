/*
 * Fills the shared effect container with a horizontal scrolling list of effect names, replacing
 * whatever menu was there, including the ratio list that RatioListBuilder puts in the same
 * container. The callback is handed to ToolAdapter as it is, and the static list field keeps the
 * newest RecyclerView for other code.
 */
package app.ViewPager.HorizontalCustom.editor.options;

import android.app.Activity;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ViewPager.HorizontalCustom.editor.adapter.ToolAdapter;
import app.ViewPager.HorizontalCustom.editor.filter.EffectConstants;
import app.fennovio.echomirror.maker.R;

import java.util.Arrays;

/**
 * Shows the effect list in the effect container; failures are only logged.
 */


public class EffectListBuilder {
    /**
     * Overwritten on every build call, so it holds only the most recent list, even after
     * ListClearer empties the container.
     */
    public static RecyclerView list;

    /**
     * Same steps as FilterListBuilder, but it shows effectNames through ToolAdapter.
     */
    public static void build(Activity activity, EffectCallback callback) {
        try {
            // A missing container makes removeAllViews throw, and a container of another type
            // makes the cast throw; either way the catch below takes over.
            LinearLayout layout = (LinearLayout) activity.findViewById(R.id.buttonEffectContainer);
            layout.removeAllViews();
            // list is assigned before addView. After a later failure it can hold a RecyclerView
            // that never appears.
            list = new RecyclerView(new ContextThemeWrapper(activity, R.style.ScrollbarRecyclerView_horizontal));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.CENTER;
            list.setLayoutParams(params);
            list.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false));
            Log.d("CheckForNamesTesting", String.valueOf(Arrays.asList(EffectConstants.effectNames)) + "");
            ToolAdapter adapter = new ToolAdapter(activity, EffectConstants.effectNames, callback);
            list.setAdapter(adapter);
            // This listener only calls the default handler, so scrolling triggers nothing extra.
            list.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                }
            });
            layout.addView(list);
        } catch (Exception e) {
            // If a step after removeAllViews throws, the container stays empty and build returns
            // normally.
            Log.d("ExceptionEffects", e + "");

        }
    }
}
