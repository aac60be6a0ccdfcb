/*
 * Shows a grid of sticker images from a list of drawable resource ids. A tap creates a
 * DrawableSticker from the tapped drawable, first giving the shared StickerView a fresh set of
 * delete, flip and zoom control icons. If the view already has a current sticker, x(false) is
 * called on it before the new sticker is passed to a(). Every tap creates a new sticker, so
 * tapping the same image twice adds two.
 */
package app.ViewPager.HorizontalCustom.editor.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.fennovio.echomirror.maker.R;

import com.xiaopo.flying.sticker.BitmapStickerIcon;
import com.xiaopo.flying.sticker.DeleteIconEvent;
import com.xiaopo.flying.sticker.DrawableSticker;
import com.xiaopo.flying.sticker.FlipHorizontallyEvent;
import com.xiaopo.flying.sticker.StickerView;
import com.xiaopo.flying.sticker.ZoomIconEvent;

import java.util.ArrayList;
import java.util.Arrays;

public class StickerAdapter extends RecyclerView.Adapter<StickerAdapter.StickerHolder> {

    Context context;
    /**
     * Drawable resource ids; the same id is shown in the grid and used to build the sticker.
     */
    ArrayList<Integer> stickers;
    /**
     * Shared with the editor; each tap changes its icons and its set of stickers.
     */
    StickerView stickerView;

    public StickerAdapter(Context context, ArrayList<Integer> stickers, StickerView stickerView) {
        this.context = context;
        this.stickers = stickers;
        this.stickerView = stickerView;
    }


    public class StickerHolder extends RecyclerView.ViewHolder {
        ImageView sticker;

        public StickerHolder(View itemView) {
            super(itemView);
            sticker = (ImageView) itemView.findViewById(R.id.img_sticker);
        }
    }

    @Override
    public void onBindViewHolder(StickerHolder holder, final int position) {
        holder.sticker.setImageResource(stickers.get(position));
        holder.sticker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The three icons are built again on every tap, each with its own event and the
                // int given to its constructor.
                BitmapStickerIcon deleteIcon = new BitmapStickerIcon(ContextCompat.getDrawable(context, R.drawable.sticker_ic_close_white_18dp),
                        1);
                deleteIcon.setIconEvent(new DeleteIconEvent());

                BitmapStickerIcon flipIcon = new BitmapStickerIcon(ContextCompat.getDrawable(context, R.drawable.sticker_ic_flip_white_18dp),
                        0);
                flipIcon.setIconEvent(new FlipHorizontallyEvent());

                BitmapStickerIcon zoomIcon = new BitmapStickerIcon(ContextCompat.getDrawable(context, R.drawable.sticker_ic_scale_white_18dp),
                        3);
                zoomIcon.setIconEvent(new ZoomIconEvent());

                // getCurrentSticker is called twice, and the null check only guards the first
                // call.
                if (stickerView.getCurrentSticker() != null) {
                    stickerView.getCurrentSticker().x(false);
                }

                Drawable drawable = ContextCompat.getDrawable(context, stickers.get(position));
                // Replaces the view's icon list with these three on every tap.
                stickerView.setIcons(Arrays.asList(deleteIcon, flipIcon, zoomIcon));

                DrawableSticker sticker = new DrawableSticker(drawable);
                stickerView.a(sticker);
                // Asks for a redraw so the new sticker shows at once.
                stickerView.invalidate();
            }
        });
    }

    @Override
    public int getItemCount() {
        // One cell per resource id; an empty list shows nothing.
        return stickers.size();
    }

    @Override
    public StickerHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        View row = LayoutInflater.from(context).inflate(R.layout.sticker_item, viewGroup, false);
        return new StickerHolder(row);
    }
}
