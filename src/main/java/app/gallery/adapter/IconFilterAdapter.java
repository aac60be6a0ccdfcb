/*
 * Shows a row of filter tiles whose icons and labels come from this adapter's own two 17-entry
 * arrays. Its behaviour depends on the activity's static videoModeActive flag. Outside video mode
 * it is a tap-to-select list: the tile at the static selectedPosition gets a visible border, and
 * tapping another tile reports it to the static listener and rebinds every row. In video mode no
 * tile is highlighted and a filter applies only while a tile is held. A press schedules the
 * selection on a Handler after 200 ms, and a release cancels any pending selection and reports
 * filter 0 instead. The flag is read at bind time, so switching modes needs a rebind.
 */
package app.gallery.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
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

public class IconFilterAdapter extends RecyclerView.Adapter<IconFilterAdapter.IconFilterHolder> {
    public static int selectedPosition = 0;
    public static Context context;
    public static FilterSelectListener listener;
    public static ArrayList<BaseShaderFilter> filters;
    public Typeface typeface;
    /**
     * pendingSelect is the runnable most recently posted by scheduleSelect, kept so a release can
     * cancel it. selectedFlag is set when that runnable runs.
     */
    Runnable pendingSelect;
    boolean selectedFlag;
    Handler handler;

    public IconFilterAdapter(Context mContext, ArrayList<BaseShaderFilter> filters, FilterSelectListener listener) {
        context = mContext;
        IconFilterAdapter.filters = filters;
        IconFilterAdapter.listener = listener;

        // Created with no Looper argument, so it posts to the looper of the thread that constructs
        // the adapter, and the delayed selection runs there.
        handler = new Handler();
    }

    @Override
    public int getItemCount() {
        return filters.size();
    }

    /**
     * Paired index by index with labels: entry i supplies the icon shown for labels[i] and for
     * filters.get(i).
     */
    int[] iconIds = {
            R.raw.iconfilter0, R.raw.iconfilter10, R.raw.iconfilter11,
            R.raw.iconfilter12, R.raw.iconfilter13, R.raw.iconfilter14,
            R.raw.iconfilter15, R.raw.iconfilter1, R.raw.iconfilter2,
            R.raw.iconfilter3, R.raw.iconfilter4, R.raw.iconfilter5,
            R.raw.iconfilter6, R.raw.iconfilter7, R.raw.iconfilter8,
            R.raw.iconfilter9, R.raw.iconfilter16
    };

    String[] labels = {
            "Original", "Chroma 1", "Chroma 2",
            "Drunk 1", "Drunk 2", "Dynamic",
            "SinMov 1", "SinMov 2", "Slicer",
            "VHSRender", "OWN1", "OWN2",
            "OWN3", "OWN4", "OWN5", "OWN6", "OWN7"
    };

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onBindViewHolder(IconFilterAdapter.IconFilterHolder holder, final int i) {
        // Positions index iconIds and labels directly with no clamping, so every bound position
        // must be below 17, the length of both arrays.
        holder.iconView.setImageResource(iconIds[i]);
        holder.labelView.setText(labels[i]);
        Typeface createFromAsset = Typeface.createFromAsset(context.getAssets(), "font/main.ttf");
        this.typeface = createFromAsset;
        holder.labelView.setTypeface(createFromAsset);

        // The opaque and the 00-alpha borders are the same red, so only the selected tile outside
        // video mode shows a border.
        if (!EchoMirror_EditFilterActivityGlitchcam.videoModeActive && i == selectedPosition) {
            holder.iconView.setBorderColor(Color.parseColor("#ff7367"));
            holder.container.setClickable(false);
        } else {
            holder.iconView.setBorderColor(Color.parseColor("#00ff7367"));
            holder.container.setClickable(true);
        }

        if (EchoMirror_EditFilterActivityGlitchcam.videoModeActive) {
            // Clearing the click listener here, and the touch listener in the other branch, keeps
            // a recycled row from keeping the handler of the mode it was last bound in.
            holder.container.setOnClickListener(null);
            // Pressing applies the filter after a short delay; releasing goes back to the first filter
            holder.container.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    // Every event returns true, so the tile consumes the whole gesture and no
                    // click follows. Example: a 100 ms tap cancels the pending selection before it
                    // runs, so only filter 0 is reported. A press held past 200 ms applies filter
                    // i until release.
                    switch (motionEvent.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            filters.get(i).getClass().getCanonicalName();
                            scheduleSelect(i);

                            return true;

                        case MotionEvent.ACTION_UP:
                        case MotionEvent.ACTION_CANCEL:
                            // The flag is checked again at release because it can change between
                            // press and release.
                            if (EchoMirror_EditFilterActivityGlitchcam.videoModeActive) {
                                if (pendingSelect != null) {
                                    handler.removeCallbacks(pendingSelect);
                                }
                                filters.get(0).getClass().getCanonicalName();
                                listener.onFilterSelected(0, filters.get(0));
                            }
                            break;
                    }
                    return true;
                }
            });
        } else {
            holder.container.setOnTouchListener(null);
            holder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Same rule as FilterAdapter: a new position is stored, reported and followed
                    // by a full rebind that moves the border.
                    if (i == selectedPosition) {
                        holder.iconView.setBorderColor(Color.parseColor("#ff7367"));
                        holder.container.setClickable(false);
                    } else {
                        holder.container.setClickable(true);
                        holder.iconView.setBorderColor(Color.parseColor("#00ff7367"));
                        selectedPosition = i;
                        filters.get(i).getClass().getCanonicalName();
                        listener.onFilterSelected(i, filters.get(i));
                        notifyDataSetChanged();
                    }
                }
            });
        }
    }

    @Override
    public IconFilterHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.glitch_cam_row_filteritem, viewGroup, false);
        return new IconFilterHolder(inflate);
    }

    /**
     * Each call replaces pendingSelect, so a later release can cancel only the runnable from the
     * most recent press.
     */
    void scheduleSelect(final int i) {
        pendingSelect = new Runnable() {
            @Override
            public void run() {
                listener.onFilterSelected(i, filters.get(i));
                selectedFlag = true;
            }
        };

        handler.postDelayed(pendingSelect, 200);
    }

    public class IconFilterHolder extends RecyclerView.ViewHolder {
        private final RoundedImageView iconView;
        public TextView labelView;
        public LinearLayout container;

        public IconFilterHolder(View view) {
            super(view);
            iconView = (RoundedImageView) view.findViewById(R.id.iv_filter);
            labelView = (TextView) view.findViewById(R.id.rendername);
            ImageView check = (ImageView) view.findViewById(R.id.checkimg);
            container = (LinearLayout) view.findViewById(R.id.container);
        }
    }
}
