/*
 * Shows effect tool buttons that use press-and-hold-and-drag instead of taps. Holding a row for
 * 200 ms calls onEffectPick and sets dragging. On release or cancel, the horizontal distance from
 * the press point is sent to onValueChange. Row 0 works differently: any touch on it calls
 * onCancel. The press point and dragging flag are static, so every ToolAdapter instance shares
 * them, and a single Handler with one pending Runnable holds the delayed pick.
 */
package app.ViewPager.HorizontalCustom.editor.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.ViewPager.HorizontalCustom.editor.options.EffectCallback;
import app.fennovio.echomirror.maker.R;

public class ToolAdapter extends RecyclerView.Adapter<ToolAdapter.ToolHolder> {

    Context context;
    String[] labels;
    EffectCallback callback;
    /**
     * x of the last ACTION_DOWN, in the touched row's own coordinates.
     */
    private static float touchX;
    /**
     * Public and static, so code outside this adapter can read or clear it; it is set only by the
     * delayed pick.
     */
    public static boolean dragging;
    Handler handler;
    Runnable pendingRunnable;

    public ToolAdapter(Context context, String[] labels, EffectCallback callback) {
        this.context = context;
        this.labels = labels;
        this.callback = callback;
        // new Handler() binds to the looper of the thread that builds the adapter, so the delayed
        // pick runs on that thread.
        handler = new Handler();
    }

    @Override
    public int getItemCount() {
        return labels.length;
    }


    public class ToolHolder extends RecyclerView.ViewHolder {
        TextView label;
        ImageView icon;
        LinearLayout container;

        public ToolHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.filter_image);
            label = (TextView) itemView.findViewById(R.id.filter_text);
            container = (LinearLayout) itemView.findViewById(R.id.toolcont1);

        }
    }

    @Override
    public ToolHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View row = LayoutInflater.from(context).inflate(R.layout.button_filter, viewGroup, false);
        return new ToolHolder(row);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onBindViewHolder(final ToolHolder holder, final int position) {
        holder.label.setText(labels[position]);
        // Icons come from EffectConstants.effectIcons by position, so that array needs at least
        // labels.length entries.
        holder.icon.setImageResource(app.ViewPager.HorizontalCustom.editor.filter.EffectConstants.effectIcons[position]);
        holder.container.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false leaves ACTION_DOWN unconsumed, so the rest of the gesture
                // usually does not reach this listener and onCancel fires about once per touch.
                if (position == 0) {
                    callback.onCancel();
                    return false;
                }

                switch (event.getAction()) {

                    case MotionEvent.ACTION_DOWN:
                        // Stored for the offset worked out at release: down at x 40 and up at x
                        // 100 sends 60; a drag to the left sends a negative value.
                        touchX = event.getX();
                        scheduleSelect(position);
                        // Enlarges the row as press feedback; up and cancel scale it back to 1.
                        holder.container.animate().scaleY(1.2f).scaleX(1.2f).start();
                        Log.d("GlitchVideoTestClick", "" + position);
                        break;

                    case MotionEvent.ACTION_CANCEL:
                        // A release within 200 ms removes the pick before it runs, so a quick tap
                        // never calls onEffectPick or onValueChange.
                        if (pendingRunnable != null) handler.removeCallbacks(pendingRunnable);
                        holder.container.animate().scaleY(1).scaleX(1).start();
                        if (dragging) {
                            // Here the value is sent before dragging is cleared, while in
                            // ACTION_UP it is cleared first; either way a release is reported only
                            // once.
                            callback.onValueChange(position, event.getX() - touchX);
                            dragging = false;
                        }
                        break;

                    case MotionEvent.ACTION_UP:
                        if (pendingRunnable != null) handler.removeCallbacks(pendingRunnable);
                        holder.container.animate().scaleY(1).scaleX(1).start();
                        if (dragging) {
                            dragging = false;
                            callback.onValueChange(position, event.getX() - touchX);
                        }
                        break;
                }

                // Consumes every event on rows other than 0, so ACTION_UP and ACTION_CANCEL reach
                // this listener.
                return true;
            }
        });
    }

    // A press held for 200 ms picks the effect and starts dragging.
    void scheduleSelect(final int position) {
        // Overwrites any earlier pending runnable, so only the latest press can be cancelled by
        // removeCallbacks.
        pendingRunnable = new Runnable() {
            @Override
            public void run() {
                callback.onEffectPick(position);
                dragging = true;
            }
        };
        // Fires 200 ms after the press unless ACTION_UP or ACTION_CANCEL removes it first.
        handler.postDelayed(pendingRunnable, 200);
    }


}
