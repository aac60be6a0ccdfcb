/*
 * Shows one row per font path, labelled by file name, from the font_item layout. The adapter holds
 * the StickerView and AlertDialog passed in, so a tap on a label loads the typeface straight from
 * the path at that position and writes it into the view's current sticker, with no callback to the
 * caller.
 */
package app.ViewPager.HorizontalCustom.editor.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.fennovio.echomirror.maker.R;

import com.xiaopo.flying.sticker.StickerView;
import com.xiaopo.flying.sticker.TextSticker;

import java.io.File;
import java.util.ArrayList;

/**
 * Lists font files. Tapping one applies that font to the current sticker, then dismisses the
 * dialog.
 */
public class FontAdapter extends RecyclerView.Adapter<FontAdapter.FontHolder> {

    Context context;
    /**
     * Full file paths. The list size gives the row count, and each position indexes it both for
     * the label and for loading the typeface.
     */
    ArrayList<String> fontPaths;
    StickerView stickerView;
    androidx.appcompat.app.AlertDialog dialog;

    public FontAdapter(Context context, ArrayList<String> fontPaths, StickerView stickerView, androidx.appcompat.app.AlertDialog dialog) {
        this.context = context;
        this.fontPaths = fontPaths;
        this.stickerView = stickerView;
        this.dialog = dialog;
        Log.d("AdapterLogCheck", "WorksCalled");
    }


    @Override
    public void onBindViewHolder(FontHolder holder, final int position) {
        Log.d("AdapterLogCheck", "" + fontPaths.get(position));
        // The label shows only the file name. The full path stays in fontPaths for loading.
        holder.label.setText(new File(fontPaths.get(position)).getName());
        Log.d("AdapterLogCheck", "" + fontPaths.get(position));
        // Only the label gets the listener, and it captures this bind's position.
        holder.label.setOnClickListener(new View.OnClickListener() {
            // The cast needs the current sticker to be a TextSticker when a font is tapped.
            @Override
            public void onClick(View v) {
                ((TextSticker) stickerView.getCurrentSticker()).setTypeface(Typeface.createFromFile(fontPaths.get(position)));
                // Redraws with the new typeface before the dialog closes.
                stickerView.invalidate();
                dialog.dismiss();
            }
        });

    }

    @Override
    public int getItemCount() {
        return fontPaths.size();
    }

    @Override
    public FontHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Passing false lets RecyclerView attach the row itself while the parent still supplies
        // layout params.
        View row = LayoutInflater.from(context).inflate(R.layout.font_item, viewGroup, false);
        Log.d("AdapterLogCheck", "WorksCalled_onCreateViewHolder");
        return new FontHolder(row);
    }

    public class FontHolder extends RecyclerView.ViewHolder {
        TextView label;

        public FontHolder(View itemView) {
            super(itemView);
            label = (TextView) itemView.findViewById(R.id.fontTextItem);
        }
    }
}
