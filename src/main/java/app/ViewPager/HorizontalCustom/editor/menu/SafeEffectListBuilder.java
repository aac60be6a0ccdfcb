package app.ViewPager.HorizontalCustom.editor.menu;

import android.app.Activity;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ViewPager.HorizontalCustom.editor.adapter.EffectAdapter;
import app.ViewPager.HorizontalCustom.editor.filter.EffectConstants;
import app.fennovio.echomirror.maker.R;

import java.util.Arrays;

/**
 * Shows the effect list in the effect container; failures are only logged.
 */


public class SafeEffectListBuilder {
    public static RecyclerView list;

    /**
     * Same steps as EffectListBuilder, but it shows effectNames through EffectAdapter.
     */
    public static void show(Activity activity, EffectCallback callback) {
        try {
            LinearLayout layout = (LinearLayout) activity.findViewById(R.id.buttonEffectContainer);
            layout.removeAllViews();
            // list is assigned before addView. After a later failure it can hold a RecyclerView
            // that never appears.
            list = new RecyclerView(new ContextThemeWrapper(activity, R.style.ScrollbarRecyclerView_horizontal));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -2);
            params.gravity = Gravity.CENTER;
            list.setLayoutParams(params);
            list.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false));
            Log.d("CheckForNamesTesting", String.valueOf(Arrays.asList(EffectConstants.effectNames)) + "");
            EffectAdapter adapter = new EffectAdapter(activity, EffectConstants.effectNames, callback);
            list.setAdapter(adapter);
            list.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                }
            });
            layout.addView(list);
        } catch (Exception e) {
            Log.d("ExceptionEffects", e + "");

        }
    }
}
