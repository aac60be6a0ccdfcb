/*
 * Shows saved photos as Glide-loaded thumbnails with file names and runs a multi-select mode
 * shared with its host. The host must be an EchoMirrorMyCreationActivity because the adapter casts
 * to it. Selection is kept both in each PhotoItem's selected flag and in selectedItems, and the
 * tap, long-press, selectAll and clearSelection paths update the two together. After each of
 * these, allSelected and the activity's Select All button text are set by whether every item is
 * selected, and updateSelectButtons runs when selection mode turns on or off. The per-row more
 * button opens a share or delete menu.
 */
package app.gallery.adapter;

import android.app.Activity;
import android.graphics.Typeface;
import android.net.Uri;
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
import app.gallery.ui.model.PhotoItem;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;

/**
 * Lists saved photos. As in VideoAdapter, the selection flags are static and shared by all
 * instances. openingPhoto is set when a photo preview opens and cleared by VideoAdapter.openVideo.
 */
public class PhotoAdapter extends RecyclerView.Adapter<PhotoAdapter.PhotoHolder> {
    public static boolean openingPhoto = false;
    public static boolean allSelected = false;
    public static boolean selectionMode = false;
    Activity activity;
    CreationListener listener;
    ArrayList<PhotoItem> items;
    Typeface typeface;
    /**
     * Items in the order they were selected. Its size is compared with getItemCount to decide
     * allSelected.
     */
    private ArrayList<PhotoItem> selectedItems = new ArrayList<>();

    public PhotoAdapter(Activity activity, ArrayList<PhotoItem> items, CreationListener listener) {
        this.activity = activity;
        this.items = items;
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(final PhotoHolder holder, final int position) {
        final PhotoItem item = items.get(position);
        final String path = item.getPath();
        // The overlay follows the item's own flag, and the more button stays hidden while
        // selection mode is on, which is why mode changes rebind every row.
        holder.selectedOverlay.setVisibility(item.isSelected() ? View.VISIBLE : View.GONE);
        holder.moreButton.setVisibility(selectionMode ? View.GONE : View.VISIBLE);
        holder.nameView.setTypeface(typeface);
        // Shows only the file name: for dir/a.jpg the text after the last slash is a.jpg. A path
        // with no slash gives -1 + 1 = 0, so the whole path is shown.
        holder.nameView.setText(path.substring(path.lastIndexOf("/") + 1));
        // The listener captures position and path now, so the menu acts on the row as it was when
        // bound.
        holder.moreButton.setOnClickListener(new PhotoMoreListener(this, position, path));

        Glide.with(activity).asBitmap().load(Uri.fromFile(new File(path))).into(holder.thumbnail);
        holder.thumbnail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectionMode) {
                    // Deselecting the last selected item leaves selection mode and rebinds all
                    // rows so their more buttons return. Otherwise only this row is rebound to
                    // update its overlay.
                    if (item.isSelected()) {
                        item.setSelected(false);
                        selectedItems.remove(item);
                        if (selectedItems.size() == 0) {
                            selectionMode = false;
                            ((EchoMirrorMyCreationActivity) activity).updateSelectButtons();
                            notifyDataSetChanged();
                        } else {
                            notifyItemChanged(position);
                        }
                    } else {
                        item.setSelected(true);
                        selectedItems.add(item);
                        notifyItemChanged(position);
                    }

                    // Example: with 4 photos, selecting the fourth makes the sizes equal, so
                    // allSelected turns true and the button offers Unselect All. Deselecting any
                    // one sets it back to Select All.
                    if (selectedItems.size() == getItemCount()) {
                        allSelected = true;
                        if (EchoMirrorMyCreationActivity.selectAllButton != null) {
                            EchoMirrorMyCreationActivity.selectAllButton.setText("Unselect All");
                        }
                    } else {
                        allSelected = false;
                        if (EchoMirrorMyCreationActivity.selectAllButton != null) {
                            EchoMirrorMyCreationActivity.selectAllButton.setText("Select All");
                        }
                    }
                } else {
                    openingPhoto = true;
                    ((EchoMirrorMyCreationActivity) activity).openPhotoPreview(path);
                }
            }
        });

        holder.thumbnail.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // A long press enters selection mode with this item selected. While selection mode
                // is already on, it does nothing. It is consumed, so lifting the finger is no click.
                if (!selectionMode) {
                    selectionMode = true;

                    item.setSelected(true);
                    selectedItems.add(item);

                    // With a single photo, the first long press already selects every item, so the
                    // button switches straight to Unselect All.
                    if (selectedItems.size() == getItemCount()) {
                        allSelected = true;
                        if (EchoMirrorMyCreationActivity.selectAllButton != null) {
                            EchoMirrorMyCreationActivity.selectAllButton.setText("Unselect All");
                        }
                    } else {
                        allSelected = false;
                        if (EchoMirrorMyCreationActivity.selectAllButton != null) {
                            EchoMirrorMyCreationActivity.selectAllButton.setText("Select All");
                        }
                    }
                    // A full rebind is needed because entering selection mode hides the more
                    // button on every row, not just this one.
                    notifyDataSetChanged();
                    ((EchoMirrorMyCreationActivity) activity).updateSelectButtons();
                }
                return true;
            }
        });
    }

    @Override
    public PhotoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_my_creation_photo, parent, false);
        return new PhotoHolder(view);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Marks every item selected, enters selection mode and rebinds all rows. With an empty list it
     * still turns selection mode on and sets allSelected. Example: with 2 of 5 already selected,
     * the list ends with 5 entries, not 7.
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
        if (EchoMirrorMyCreationActivity.selectAllButton != null) {
            EchoMirrorMyCreationActivity.selectAllButton.setText("Unselect All");
        }
        notifyDataSetChanged();

        ((EchoMirrorMyCreationActivity) activity).updateSelectButtons();
    }

    /**
     * Reverse of selectAll: every flag and the list are cleared, selection mode ends, and the
     * activity refreshes its buttons.
     */
    public void clearSelection() {
        selectionMode = false;
        for (int i = 0; i < items.size(); i++) {
            items.get(i).setSelected(false);
        }
        selectedItems.clear();
        allSelected = false;
        if (EchoMirrorMyCreationActivity.selectAllButton != null) {
            EchoMirrorMyCreationActivity.selectAllButton.setText("Select All");
        }
        notifyDataSetChanged();

        ((EchoMirrorMyCreationActivity) activity).updateSelectButtons();
    }

    /**
     * Returns the adapter's own list, not a copy, so a caller that changes it changes the
     * selection this adapter counts.
     */
    public ArrayList<PhotoItem> getSelectedItems() {

        return selectedItems;
    }

    /**
     * This listener shows the popup, PhotoMenuListener handles the chosen entry, and
     * PhotoDeleteCallback applies a confirmed delete. Each holds the one before it to reach the
     * adapter, row position and path.
     */
    class PhotoMoreListener implements View.OnClickListener {
        final PhotoAdapter adapter;
        final int position;
        final String path;

        PhotoMoreListener(PhotoAdapter adapter, int position, String path) {
            this.adapter = adapter;
            this.position = position;
            this.path = path;
        }

        public void onClick(View view) {
            PopupMenu popupMenu = new PopupMenu(this.adapter.activity, view);
            popupMenu.inflate(R.menu.preview_menu);
            popupMenu.setOnMenuItemClickListener(new PhotoMenuListener(this));
            popupMenu.show();
        }

        class PhotoMenuListener implements PopupMenu.OnMenuItemClickListener {
            final PhotoMoreListener moreListener;

            PhotoMenuListener(PhotoMoreListener moreListener) {
                this.moreListener = moreListener;
            }

            public boolean onMenuItemClick(MenuItem menuItem) {
                int itemId = menuItem.getItemId();
                // The ids remove_video and share_video come from the shared preview menu. Any
                // other id is left unhandled by returning false.
                if (itemId != R.id.remove_video) {
                    if (itemId != R.id.share_video) {
                        return false;
                    }
                    new VideoFileManager(moreListener.adapter.activity).shareVideo(this.moreListener.path);
                    return true;
                }
                // Deleting goes through VideoFileManager's confirmation dialog, and only when the
                // listener reports storage write permission. Without it the click is not handled.
                if (moreListener.adapter.listener.hasPermission("android.permission.WRITE_EXTERNAL_STORAGE")) {
                    new VideoFileManager(moreListener.adapter.activity, new PhotoDeleteCallback(this)).showDeleteDialog(moreListener.path, "Do you want to delete this Photo?");
                    return true;
                }
                return false;
            }

            class PhotoDeleteCallback implements ResultCallback {
                final PhotoMenuListener menuListener;

                PhotoDeleteCallback(PhotoMenuListener photoMenuCallback) {
                    this.menuListener = photoMenuCallback;
                }

                public void onResult(Boolean isDeleted) {
                    // On a confirmed delete, the row at the captured position is dropped, all rows
                    // are rebound, and the changed list is passed to the listener. A false result
                    // changes nothing.
                    if (isDeleted) {
                        this.menuListener.moreListener.adapter.items.remove(this.menuListener.moreListener.position);
                        this.menuListener.moreListener.adapter.notifyDataSetChanged();
                        this.menuListener.moreListener.adapter.listener.onPhotosChanged(this.menuListener.moreListener.adapter.items);
                    }
                }
            }
        }
    }

    public class PhotoHolder extends RecyclerView.ViewHolder {
        ImageView moreButton;
        ImageView thumbnail;
        TextView nameView;
        View selectedOverlay;

        public PhotoHolder(View itemView) {
            super(itemView);
            thumbnail = (ImageView) itemView.findViewById(R.id.photoitem);
            moreButton = (ImageView) itemView.findViewById(R.id.photomore);
            nameView = (TextView) itemView.findViewById(R.id.photoname);
            selectedOverlay = itemView.findViewById(R.id.selected);
        }
    }
}
