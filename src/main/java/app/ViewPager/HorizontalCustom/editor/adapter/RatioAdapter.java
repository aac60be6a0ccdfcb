/*
 * Shows aspect-ratio buttons, each with a label, an icon and an AspectRatio value taken from three
 * parallel arrays at the same position. The row count comes from ratios, so labels and icons must
 * have at least as many entries. The highlight is read from the activity's static
 * selectedRatioIndex. A tap on a row's icon stores the position in selectedRatio, asks for a
 * rebind, and sends the ratios array and position to the RatioSelectListener through an
 * EffectClickListener.
 */
package app.ViewPager.HorizontalCustom.editor.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.ViewPager.HorizontalCustom.editor.EchoMirrorCamMakerMaker_MainActivity;
import app.ViewPager.HorizontalCustom.editor.model.AspectRatios;
import app.ViewPager.HorizontalCustom.editor.options.EffectClickListener;
import app.ViewPager.HorizontalCustom.editor.options.RatioSelectListener;
import app.fennovio.echomirror.maker.R;

public class RatioAdapter extends RecyclerView.Adapter<RatioAdapter.RatioHolder> {

    Context context;
    String[] labels;
    /**
     * Drawable resource ids, matched by index to labels and ratios.
     */
    int[] icons;
    AspectRatios.AspectRatio[] ratios;
    RatioSelectListener listener;
    /**
     * Written on each click but not read anywhere in this adapter.
     */
    int selectedRatio;


    public RatioAdapter(Context context, String[] labels, int[] icons, AspectRatios.AspectRatio[] values,
                        RatioSelectListener listener) {
        this.context = context;
        this.labels = labels;
        this.icons = icons;
        this.ratios = values;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // With fewer labels or icons than ratios, binding the extra rows throws
        // ArrayIndexOutOfBoundsException.
        return ratios.length;
    }


    public class RatioHolder extends RecyclerView.ViewHolder {
        TextView label;
        ImageView icon;
        RelativeLayout background;

        public RatioHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.filter_image);
            label = (TextView) itemView.findViewById(R.id.filter_text);
            LinearLayout container = (LinearLayout) itemView.findViewById(R.id.toolcont1);
            background = (RelativeLayout) itemView.findViewById(R.id.bg_rl);

        }
    }

    @Override
    public RatioHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        View row = LayoutInflater.from(context).inflate(R.layout.ratio_buttons, viewGroup, false);
        return new RatioHolder(row);
    }

    @Override
    public void onBindViewHolder(RatioHolder holder, final int position) {

        // The highlight is read from the static selectedRatioIndex. Both branches reset every style
        // because holders are recycled.
        if (EchoMirrorCamMakerMaker_MainActivity.selectedRatioIndex == position) {
            holder.icon.setSelected(true);
            holder.label.setTextColor(Color.parseColor("#ff7367"));
            holder.background.setBackgroundResource(R.drawable.ratio_bg_selected);
        } else {
            holder.icon.setSelected(false);
            holder.label.setTextColor(Color.parseColor("#000000"));
            holder.background.setBackgroundResource(R.drawable.ratio_bg);
        }

        holder.label.setText(labels[position]);
        holder.icon.setImageResource(icons[position]);

        // Only the icon takes clicks, not the row's text or background.
        holder.icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                selectedRatio = position;
                // RecyclerView rebinds on its next layout pass rather than inside this call, so
                // the redrawn highlight shows selectedRatioIndex as it stands after the listener
                // below has run.
                notifyDataSetChanged();

                // The listener gets the whole ratios array plus the position, not a single ratio.
                new EffectClickListener(listener, ratios, position).onClick(v);
            }
        });
    }

}
