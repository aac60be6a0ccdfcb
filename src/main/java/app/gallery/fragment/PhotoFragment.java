/*
 * Lists the .jpg files found under a photo folder as a two-column grid of selectable items, newest
 * first, with an empty-state panel when there are none. onCreateView creates the folder if needed
 * and lets collectPhotos walk it into photoFiles. It then sorts those files by modification time
 * and wraps each path in a PhotoItem for a PhotoAdapter. The public selection methods forward to
 * that adapter and read its static selection flags, so they act only after onCreateView has built
 * it, while the adapter's change callback and deleteSelected keep the empty panel and the
 * long-press hint in step with the list.
 */
package app.gallery.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ViewPager.HorizontalCustom.utils.FolderHelper;
import app.fennovio.echomirror.maker.R;
import app.gallery.adapter.PhotoAdapter;
import app.gallery.ui.listener.CreationListener;
import app.gallery.ui.model.PhotoItem;
import app.gallery.ui.model.VideoItem;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

@SuppressLint("ValidFragment")
public class PhotoFragment extends Fragment {

    private RecyclerView recyclerView;
    private PhotoAdapter adapter;
    private ConstraintLayout emptyLayout;
    private TextView emptyTitle;
    private ImageView emptyIcon;
    TextView selectHint;
    String lastPhotoPath;
    /**
     * Filled by collectPhotos across every recursion level and sorted newest first in
     * onCreateView; it is the source of photoList.
     */
    private ArrayList<File> photoFiles = new ArrayList<>();
    private ArrayList<String> photoPath = new ArrayList<>();
    /**
     * Assigned in onCreateView just before the adapter is built, so it is non-null whenever
     * adapter is.
     */
    private ArrayList<PhotoItem> photoList;

    public PhotoFragment() {
        getActivity();
    }

    /**
     * selectionMode is read through the class name, so it is static state shared by every
     * PhotoAdapter instance, not a property of this fragment's adapter.
     */
    public void clearSelection() {
        if (adapter != null && PhotoAdapter.selectionMode) {
            adapter.clearSelection();
        }
    }

    /**
     * Removes the selected items from photoList only; no file on disk is deleted here. adapter is
     * assigned after photoList and emptyLayout in onCreateView, so the null check also guards
     * those two fields.
     */
    public void deleteSelected() {
        if (adapter != null) {
            photoList.removeAll(adapter.getSelectedItems());
            adapter.clearSelection();
            emptyLayout.setVisibility(photoList.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Before onCreateView there is no adapter, so callers get a fresh empty list instead of null.
     */
    public ArrayList<PhotoItem> getSelectedItems() {
        if (adapter != null) {
            return adapter.getSelectedItems();
        }
        return new ArrayList<>();
    }

    /**
     * selectHint stays null until onCreateView inflates the layout.
     */
    public void clearHint() {
        if (selectHint != null) {
            selectHint.setText("");
        }
    }

    public boolean isSelecting() {
        if (adapter != null) {
            return PhotoAdapter.selectionMode;
        } else {
            return false;
        }
    }

    /**
     * Works as a select-all toggle, chosen from the static allSelected flag. It returns true only
     * when it has just selected every item, and false after clearing a full selection or when no
     * adapter exists yet.
     */
    public boolean toggleSelection() {
        if (adapter != null) {
            if (!PhotoAdapter.allSelected) {
                adapter.selectAll();
                return true;
            } else {
                adapter.clearSelection();
            }
        }
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.glitch_cam_fragment_video, container, false);

        recyclerView = view.findViewById(R.id.recyclevideo);
        selectHint = (TextView) view.findViewById(R.id.long_to_select);

        // The folder path is the folder_name string resource plus /photo, resolved by
        // FolderHelper; mkdirs also creates any missing parent directories.
        File file = new FolderHelper(getContext()).getFolder(getResources().getString(R.string.folder_name) + "/photo");

        // If mkdirs fails, the folder still does not exist, the scan below is skipped and the grid
        // stays empty.
        if (!file.exists()) {
            file.mkdirs();
        }

        this.emptyLayout = (ConstraintLayout) view.findViewById(R.id.NocreationText);
        this.emptyTitle = (TextView) view.findViewById(R.id.emptyState_title);
        this.emptyIcon = (ImageView) view.findViewById(R.id.emptyState_icon);
        selectHint.setText("Long press to select");
        this.emptyTitle.setText("No photos created!");
        this.emptyIcon.setImageDrawable(getContext().getResources().getDrawable(R.drawable.ic_empty_creation));
        // collectPhotos fills photoFiles, photoPath and lastPhotoPath as side effects; its return
        // value is not used.
        if (file.exists()) {
            collectPhotos(file);
        }
        photoList = new ArrayList<>();
        photoList.clear();
        // lastPhotoPath is set only when at least one .jpg was found, so this means "any photos".
        if (lastPhotoPath != null && !lastPhotoPath.isEmpty()) {
            // Newest files first
            Collections.sort(photoFiles, new Comparator<File>() {
                @Override
                public int compare(File o1, File o2) {
                    // Returns the sign of the long difference instead of casting it to int, so
                    // large time gaps cannot overflow into the wrong sign. Example: o1 modified at
                    // 1000 and o2 at 2000 gives -1000, so 1 is returned and the older o1 sorts
                    // after o2.
                    long lastModifiedDiff = o1.lastModified() - o2.lastModified();
                    if (lastModifiedDiff < 0) {
                        return 1;
                    } else if (lastModifiedDiff == 0) {
                        return 0;
                    } else {
                        return -1;
                    }
                }
            });

            Collections.reverse(photoPath);

            // Each sorted file becomes one PhotoItem holding only its absolute path, so photoList
            // keeps the newest-first order of photoFiles.
            for (int i = 0; i < photoFiles.size(); i++) {

                PhotoItem photoItem = new PhotoItem();
                photoItem.setPath(photoFiles.get(i).getAbsolutePath());
                photoList.add(photoItem);
            }
        }

        Log.e("Mycreation", "tempfile" + photoFiles.size());


        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        // The adapter receives photoList itself. hasPermission always answers true, and only
        // onPhotosChanged does any work, since this grid holds photos.
        this.adapter = new PhotoAdapter(getActivity(), photoList, new CreationListener() {
            @Override
            public boolean hasPermission(String permission) {
                return true;
            }

            @Override
            public void onPhotosChanged(ArrayList<PhotoItem> model) {

                // Runs when the adapter reports a new photo list. The empty-state text and icon
                // are reset first, then the list size decides between the empty panel with a blank
                // hint and a hidden panel with the hint restored.
                emptyTitle.setText("No photos created!");
                selectHint.setText("");
                emptyIcon.setImageDrawable(getContext().getResources().getDrawable(R.drawable.ic_empty_creation));

                if (model.size() <= 0) {
                    emptyLayout.setVisibility(View.VISIBLE);
                    selectHint.setText("");
                } else {
                    emptyLayout.setVisibility(View.INVISIBLE);
                    selectHint.setText("Long press to select");
                }

            }

            @Override
            public void onVideosChanged(ArrayList<VideoItem> model) {
            }
        });

        this.adapter.notifyDataSetChanged();

        // The adapter is attached to the RecyclerView only when at least one photo was found; with
        // none, just the empty panel and a blank hint are shown.
        if (photoList.size() <= 0) {
            emptyLayout.setVisibility(View.VISIBLE);
            selectHint.setText("");
        } else {
            emptyLayout.setVisibility(View.INVISIBLE);
            selectHint.setText("Long press to select");
            recyclerView.setAdapter(adapter);

        }
        return view;

    }

    /**
     * Recursive walk that keeps files ending in lowercase .jpg. endsWith is case-sensitive, so
     * .JPG is skipped. lastPhotoPath ends as the last match found.
     */
    private ArrayList<File> collectPhotos(File file) {
        ArrayList<File> inFiles = new ArrayList<File>();
        // listFiles returns null when the path is not a readable directory, and count turns that
        // into zero so the loop is skipped. Its order is not guaranteed, which is why onCreateView
        // sorts the results afterwards.
        File[] files = file.listFiles();

        int count = files == null ? 0 : files.length;
        if (count > 0) {
            for (int i = 0; i < count; i++) {
                File child = files[i];
                if (child.isDirectory()) {
                    // A subdirectory's matches are merged into this level's result; the shared
                    // fields were already appended inside the recursive call.
                    inFiles.addAll(collectPhotos(child));
                } else if (child.getName().endsWith(".jpg")) {
                    inFiles.add(child);
                    photoFiles.add(child);
                    photoPath.add(child.getAbsolutePath());
                    lastPhotoPath = child.getAbsolutePath();

                }
            }
        }

        return inFiles;
    }
}
