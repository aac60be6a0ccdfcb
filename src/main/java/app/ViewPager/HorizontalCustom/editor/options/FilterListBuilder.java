/*
 * Fills the effect button container with a fresh horizontal RecyclerView of the colour filter
 * names. Taps are passed on through the given listener by the adapter. The newest list is exposed
 * through a static field for other screens to reach.
 */
package app.ViewPager.HorizontalCustom.editor.options;

import android.app.Activity;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ViewPager.HorizontalCustom.editor.adapter.FilterAdapter;
import app.ViewPager.HorizontalCustom.editor.filter.EffectConstants;
import app.fennovio.echomirror.maker.R;

import java.util.Arrays;

public class FilterListBuilder {
    /**
     * This holds only the most recent list. Each build replaces it, and it keeps the activity's
     * views reachable for as long as it is set.
     */
    public static RecyclerView list;

    /**
     * Replaces the container's views with a horizontal list of filterNames. Each call stores a new
     * RecyclerView in the static list field.
     */
    public static void build(Activity activity, IndexSelectListener listener) {
        LinearLayout layout = (LinearLayout) activity.findViewById(R.id.buttonEffectContainer);
        // Clearing first keeps repeated builds from stacking several lists in the container.
        layout.removeAllViews();
        // The themed context applies the horizontal scrollbar style to the list when it is
        // created.
        list = new RecyclerView(new ContextThemeWrapper(activity, R.style.ScrollbarRecyclerView_horizontal));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        list.setLayoutParams(params);
        list.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false));
        // Logs effectNames only. The adapter below gets filterNames.
        Log.d("CheckForNamesTesting", String.valueOf(Arrays.asList(EffectConstants.effectNames)) + "");
        // The adapter is given filterNames, so list positions are indices into the shader's
        // uFilter branches.
        FilterAdapter adapter = new FilterAdapter(activity, EffectConstants.filterNames, listener);
        list.setAdapter(adapter);
        list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
        layout.addView(list);
    }
}
