/*
 * Shows a row of filter tiles, each with an icon, a title in the asset font and an overlay tinted
 * with the icon's average colour. Binding draws a visible border on the tile at the static
 * selectedPosition. Tapping another tile stores its position, passes that position and its filter
 * to the static listener, and rebinds every tile so the border moves. The chosen filter reaches
 * the rest of the app only through the listener call.
 */
package app.gallery.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.fennovio.echomirror.maker.ActivityClasses.EchoMirror_EditFilterActivityGlitchcam;
import app.fennovio.echomirror.maker.R;
import app.gallery.ui.listener.FilterSelectListener;

import com.makeramen.roundedimageview.RoundedImageView;

import render.core.engine.pipeline.BaseShaderFilter;

import java.util.ArrayList;

/**
 * One tile per filter. The icon and title for position i come from the parallel arrays in
 * EchoMirror_EditFilterActivityGlitchcam; positions past their ends take their last entries. The
 * selection and filter list are static, so every instance shares them and a new adapter replaces
 * them.
 */
public class FilterAdapter extends RecyclerView.Adapter<FilterAdapter.FilterHolder> {
    /**
     * Position of the highlighted tile. The constructor does not reset it, so a new adapter keeps
     * the position left by an earlier one.
     */
    public static int selectedPosition = 0;
    public static Context context;
    public static FilterSelectListener listener;
    public static ArrayList<BaseShaderFilter> filters;
    public Typeface typeface;

    public FilterAdapter(Context mContext, ArrayList<BaseShaderFilter> filters, FilterSelectListener listener) {
        context = mContext;
        FilterAdapter.filters = filters;
        FilterAdapter.listener = listener;
    }

    // Scales the bitmap down to a single pixel to get its average colour
    public static int averageColor(Bitmap bitmap) {
        Bitmap picture = Bitmap.createScaledBitmap(bitmap, 1, 1, true);
        int colour = picture.getPixel(0, 0);
        // The 1x1 copy is needed only for its one pixel, so its memory is freed before the colour
        // is returned.
        picture.recycle();
        return colour;
    }

    @Override
    public int getItemCount() {
        return filters.size();
    }

    @Override
    public void onBindViewHolder(FilterAdapter.FilterHolder holder, final int i) {
        // The icon is decoded here as well as set on the image view because averageColor needs a
        // Bitmap to tint the overlay.
        int iconId = EchoMirror_EditFilterActivityGlitchcam.filterIconIds[Math.min(i, EchoMirror_EditFilterActivityGlitchcam.filterIconIds.length - 1)];
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), iconId);

        // Moving the overlay to the top of its parent's drawing order lets its tint cover the
        // icon.
        holder.shadowView.bringToFront();
        holder.imageView.setImageResource(iconId);
        holder.shadowView.setBackgroundColor(averageColor(bitmap));
        // Position 0 gets a fully transparent overlay, so its icon shows untinted. Every other
        // tile is tinted at 70% opacity.
        holder.shadowView.setAlpha(i == 0 ? 0f : 0.7f);
        holder.titleView.setText(EchoMirror_EditFilterActivityGlitchcam.filterNames[Math.min(i, EchoMirror_EditFilterActivityGlitchcam.filterNames.length - 1)]);
        Typeface createFromAsset = Typeface.createFromAsset(context.getAssets(), "font/main.ttf");
        this.typeface = createFromAsset;
        holder.titleView.setTypeface(createFromAsset);
        // Both colours are the same red. The second has alpha 00, so unselected tiles keep a
        // border that cannot be seen.
        if (i == selectedPosition) {
            holder.imageView.setBorderColor(Color.parseColor("#ff7367"));
            holder.container.setClickable(false);
        } else {
            holder.imageView.setBorderColor(Color.parseColor("#00ff7367"));
            holder.container.setClickable(true);
        }
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Either way the check mark is hidden. A tap elsewhere makes that tile current,
                // reports it and rebinds every row, which clears the old border and draws the new
                // one. Example: with tile 2 selected, tapping tile 5 sets selectedPosition to 5
                // and calls onFilterSelected(5, filters.get(5)).
                if (i == selectedPosition) {
                    holder.checkView.setVisibility(View.GONE);
                    holder.container.setClickable(false);
                } else {
                    holder.container.setClickable(true);
                    holder.checkView.setVisibility(View.GONE);
                    selectedPosition = i;
                    filters.get(i).getClass().getCanonicalName();
                    listener.onFilterSelected(i, filters.get(i));
                    notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public FilterHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.glitch_cam_row_filteritem, viewGroup, false);
        return new FilterHolder(inflate);
    }

    /**
     * Holds the tile's views, looked up once when the row layout is inflated so binding does not
     * search the view tree again.
     */
    public class FilterHolder extends RecyclerView.ViewHolder {
        private final RoundedImageView imageView;
        public TextView titleView;
        public ImageView checkView;
        public ImageView shadowView;
        public LinearLayout container;

        public FilterHolder(View view) {
            super(view);
            this.imageView = (RoundedImageView) view.findViewById(R.id.iv_filter);
            this.titleView = (TextView) view.findViewById(R.id.rendername);
            this.checkView = (ImageView) view.findViewById(R.id.checkimg);
            this.shadowView = (ImageView) view.findViewById(R.id.iv_filtershadow);
            this.container = (LinearLayout) view.findViewById(R.id.container);
        }
    }
}
