/*
 * Gives every RecyclerView item the same pixel inset on all four sides, so two neighbouring items
 * end up twice the spacing apart.
 */
package app.ViewPager.HorizontalCustom.utils;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SpacingItemDecoration extends RecyclerView.ItemDecoration {

    private int spacing;

    public SpacingItemDecoration(int spacing) {
        this.spacing = spacing;
    }
    /**
     * Resolves a dimension resource id to whole pixels, then delegates to the pixel constructor.
     */
    public SpacingItemDecoration(Context context, int spacingDimension) {
        this(context.getResources().getDimensionPixelSize(spacingDimension));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        outRect.set(spacing, spacing, spacing, spacing);
    }
}
