/*
 * Shows saved videos as Glide-loaded thumbnails with names, using the same multi-select scheme as
 * PhotoAdapter. Each VideoItem's selected flag and the selectedItems list change together, the
 * static selectionMode and allSelected flags are read by the host, and the host must be an
 * EchoMirrorMyCreationActivity because the adapter casts to it. A tap opens the video preview or,
 * in selection mode, toggles the item. A long press starts selection mode, and selectAll and
 * clearSelection set every item at once. Of these paths, only deselecting a row sets the Select
 * All button text. The more button offers share or delete.
 */
package app.gallery.adapter;

import android.app.Activity;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.ViewPager.HorizontalCustom.utils.ResultCallback;
import app.ViewPager.HorizontalCustom.utils.VideoFileManager;
import app.fennovio.echomirror.maker.ActivityClasses.EchoMirrorMyCreationActivity;
import app.fennovio.echomirror.maker.R;
import app.gallery.ui.listener.CreationListener;
import app.gallery.ui.model.VideoItem;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;

public class VideoAdapter extends RecyclerView.Adapter<VideoAdapter.VideoHolder> {
    public static boolean selectionMode = false;
    public static boolean allSelected = false;
    Activity activity;
    /**
     * The caller's list itself, since the constructor keeps the reference. A delete removes from
     * it directly.
     */
    private ArrayList<VideoItem> items;
    private ArrayList<VideoItem> selectedItems = new ArrayList<>();
    private CreationListener listener;

    public VideoAdapter(Activity activity, ArrayList<VideoItem> items, CreationListener listener) {
        this.activity = activity;
        this.items = items;
        this.listener = listener;
    }

    /**
     * Clears the shared photo flag before opening, so PhotoAdapter.openingPhoto no longer reports
     * a photo preview.
     */
    private void openVideo(String path) {
        PhotoAdapter.openingPhoto = false;
        ((EchoMirrorMyCreationActivity) activity).openVideoPreview(path);
    }

    @Override
    public VideoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_my_creation_video, parent, false);
        return new VideoHolder(view);
    }

    @Override
    public void onBindViewHolder(VideoHolder holder, int position) {
        // The thumbnail is loaded from a file Uri built from the item's path. The label uses
        // getName rather than cutting the path as PhotoAdapter does.
        Uri uri = Uri.fromFile(new File(items.get(position).getPath()));
        Glide.with(activity).load(uri).into(holder.thumbnail);
        holder.selectedOverlay.setVisibility(items.get(position).isSelected() ? View.VISIBLE : View.GONE);
        // The more button is hidden in selection mode, so the menu cannot open while items are
        // being selected.
        holder.moreButton.setVisibility(selectionMode ? View.GONE : View.VISIBLE);
        holder.nameView.setText(items.get(position).getName());
        holder.thumbnail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectionMode) {
                    // Deselecting always clears allSelected, since at least one item is now
                    // unselected. If it was the last selected item, selection mode ends, every row
                    // is rebound so the more buttons return, and the method returns before the
                    // single-row update.
                    if (items.get(position).isSelected()) {
                        items.get(position).setSelected(false);
                        selectedItems.remove(items.get(position));
                        allSelected = false;
                        if (EchoMirrorMyCreationActivity.selectAllButton != null) {
                            EchoMirrorMyCreationActivity.selectAllButton.setText("Select All");
                        }
                        if (selectedItems.size() == 0) {
                            selectionMode = false;
                            ((EchoMirrorMyCreationActivity) activity).updateSelectButtons();
                            notifyDataSetChanged();
                            return;
                        }
                    } else {
                        items.get(position).setSelected(true);
                        selectedItems.add(items.get(position));
                        // Example: with 3 videos and 2 already selected, selecting the third makes
                        // 3 == 3 and sets allSelected. The button text is not changed on this
                        // path.
                        if (selectedItems.size() == getItemCount()) {
                            allSelected = true;
                        } else {
                            allSelected = false;
                        }
                    }
                    // Only this row's overlay changed, so just this item is rebound.
                    notifyItemChanged(position);
                    return;
                }
                openVideo(items.get(position).getPath());
            }
        });
        holder.thumbnail.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // A long press only starts selection mode, with this item as the first selection.
                // While selection mode is already on, it changes nothing. It is consumed, so lifting
                // the finger is no click.
                if (!selectionMode) {
                    selectionMode = true;
                    items.get(position).setSelected(true);
                    selectedItems.add(items.get(position));
                    notifyDataSetChanged();

                    // With a single video, the first long press already selects all of them, so
                    // allSelected becomes true.
                    if (selectedItems.size() == getItemCount()) {
                        allSelected = true;
                    } else {
                        allSelected = false;
                    }
                    ((EchoMirrorMyCreationActivity) activity).updateSelectButtons();
                }
                return true;
            }
        });

        holder.moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopupMenu popupMenu = new PopupMenu(activity, v);
                popupMenu.inflate(R.menu.preview_menu);
                // Menu ids are shared with PhotoAdapter. remove_video asks to delete after the
                // permission check, share_video shares the file, and any other id returns false as
                // unhandled.
                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        int id = item.getItemId();
                        if (id != R.id.remove_video) {
                            if (id != R.id.share_video) {
                                return false;
                            }
                            new VideoFileManager(activity).shareVideo(items.get(position).getPath());
                            return true;
                        }
                        if (listener.hasPermission("android.permission.WRITE_EXTERNAL_STORAGE")) {
                            // On a confirmed delete, the item at the bound position is removed and
                            // its path logged. The listener then gets the shortened list and all
                            // rows are rebound. A false result leaves everything as it was.
                            new VideoFileManager(activity, new ResultCallback() {
                                @Override
                                public void onResult(Boolean isDeleted) {
                                    if (isDeleted) {
                                        Log.e("myCreationAdaptor", "isDeleted: " + items.remove(position).getPath());
                                        listener.onVideosChanged(items);
                                        notifyDataSetChanged();
                                    }
                                }
                            }).showDeleteDialog(items.get(position).getPath(), "Do you want to delete this Video?");
                            return true;
                        }
                        return false;
                    }
                });
                popupMenu.show();
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Example: with 2 of 5 videos already selected, selectedItems ends with 5 entries. An empty
     * list still turns selection mode on and sets allSelected.
     */
    public void selectAll() {
        selectionMode = true;
        // Start from an empty selection so no item is listed twice
        selectedItems.clear();
        for (int i = 0; i < items.size(); i++) {
            items.get(i).setSelected(true);
            selectedItems.add(items.get(i));
        }
        allSelected = true;
        notifyDataSetChanged();
        ((EchoMirrorMyCreationActivity) activity).updateSelectButtons();
    }

    /**
     * Reverse of selectAll: every flag and the list are cleared, selection mode ends, and all rows
     * are rebound so the more buttons return.
     */
    public void clearSelection() {
        selectionMode = false;
        for (int i = 0; i < items.size(); i++) {
            items.get(i).setSelected(false);
        }
        selectedItems.clear();
        allSelected = false;
        notifyDataSetChanged();

        ((EchoMirrorMyCreationActivity) activity).updateSelectButtons();
    }

    /**
     * Returns the live list, not a copy, so a caller's changes alter this adapter's selection.
     */
    public ArrayList<VideoItem> getSelectedItems() {

        return selectedItems;
    }

    public class VideoHolder extends RecyclerView.ViewHolder {
        ImageView moreButton;
        ImageView thumbnail;
        TextView nameView;
        View selectedOverlay;

        public VideoHolder(View itemView) {
            super(itemView);
            thumbnail = (ImageView) itemView.findViewById(R.id.videoitem);
            ImageView buttonplay = (ImageView) itemView.findViewById(R.id.videoplay);
            nameView = (TextView) itemView.findViewById(R.id.recycleview_text);
            moreButton = (ImageView) itemView.findViewById(R.id.videomore);
            selectedOverlay = itemView.findViewById(R.id.selected);
        }
    }
}
