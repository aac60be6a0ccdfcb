/*
 * Shows a horizontal list of filter buttons, one per label, each with an icon found by name from
 * its row position. Binding styles a row as selected when its position equals the activity's
 * static selectedFilter. A click passes the position to the IndexSelectListener through an
 * IndexClickListener, then rebinds all rows.
 */
package app.ViewPager.HorizontalCustom.editor.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.ViewPager.HorizontalCustom.editor.EchoMirrorCamMakerMaker_MainActivity;
import app.ViewPager.HorizontalCustom.editor.options.IndexClickListener;
import app.ViewPager.HorizontalCustom.editor.options.IndexSelectListener;
import app.fennovio.echomirror.maker.R;

/**
 * Lists filters by label, with the row position used as the filter index. The selected row comes
 * from the static selectedFilter, not from this adapter.
 */
public class FilterAdapter extends RecyclerView.Adapter<FilterAdapter.FilterHolder> {

    /**
     * Supplies the inflater and the resources used to look up each row's icon.
     */
    Context context;
    String[] labels;
    /**
     * Receives the clicked position; this adapter never writes the selected index itself.
     */
    IndexSelectListener listener;

    public FilterAdapter(Context context, String[] labels, IndexSelectListener listener) {
        this.context = context;
        this.labels = labels;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // One row per label, so a null array throws here and an empty one shows no rows.
        return labels.length;
    }


    public class FilterHolder extends RecyclerView.ViewHolder {
        TextView label;
        ImageView icon;
        LinearLayout container;


        public FilterHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.filter_image);
            label = (TextView) itemView.findViewById(R.id.filter_text);
            container = (LinearLayout) itemView.findViewById(R.id.toolcont1);
        }
    }

    @Override
    public FilterHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        View row = LayoutInflater.from(context).inflate(R.layout.button_filter, viewGroup, false);
        return new FilterHolder(row);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onBindViewHolder(FilterHolder holder, final int position) {
        holder.label.setText(labels[position]);

        // Both branches set the icon background and text colour, because a recycled holder keeps
        // whatever style its last row had.
        if (EchoMirrorCamMakerMaker_MainActivity.selectedFilter == position) {
            holder.icon.setBackgroundResource(R.drawable.filter_selected_color);
            holder.label.setTextColor(Color.parseColor("#ff7367"));
        } else {
            holder.icon.setBackgroundColor(Color.parseColor("#00000000"));
            holder.label.setTextColor(Color.parseColor("#000000"));
        }

        // The resource name is built from the position, so row 3 looks up raw/iconfilt3;
        // getIdentifier returns 0 when no resource has that name.
        String iconname = "raw/iconfilt" + position;
        int resId = context.getResources().getIdentifier(iconname, null, context.getPackageName());
        holder.icon.setImageResource(resId);

        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is the value captured when this row was bound, not a fresh adapter
                // position.
                new IndexClickListener(listener, position).onClick(v);
                // Rebinds every row after the listener runs, so the highlight is redrawn from
                // selectedFilter.
                notifyDataSetChanged();
            }
        });
    }

}
