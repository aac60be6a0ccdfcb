/*
 * Lists the .mp4 files found under a Video folder as a spaced, two-column grid of selectable
 * items, newest first, each labelled with its duration, with an empty-state panel when there are
 * none. onCreateView creates the folder if needed and lets collectVideos walk it into videoFiles.
 * It sorts those files by modification time, reads each one's duration with MediaMetadataRetriever
 * and wraps the results in VideoItem objects for a VideoAdapter. The public selection methods
 * forward to that adapter and read its static flags, while the adapter's change callback and
 * deleteSelected keep the empty panel and the long-press hint in step with the list.
 */
package app.gallery.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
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
import app.ViewPager.HorizontalCustom.utils.SpacingItemDecoration;
import app.fennovio.echomirror.maker.R;
import app.gallery.adapter.VideoAdapter;
import app.gallery.ui.listener.CreationListener;
import app.gallery.ui.model.PhotoItem;
import app.gallery.ui.model.VideoItem;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.concurrent.TimeUnit;

@SuppressLint("ValidFragment")
public class VideoFragment extends Fragment {
    /**
     * Created fresh in each onCreateView and used only to resolve the Video folder.
     */
    FolderHelper fileHelper;
    private RecyclerView recyclerView;
    private VideoAdapter adapter;
    private ConstraintLayout emptyLayout;
    private TextView emptyTitle;
    private ImageView emptyIcon;
    TextView selectHint;
    String lastVideoPath;
    /**
     * Assigned in onCreateView just before the adapter is built, so it is non-null whenever
     * adapter is.
     */
    private ArrayList<VideoItem> videoModels;
    Activity activity = getActivity();
    /**
     * Filled by collectVideos across every recursion level and sorted newest first in
     * onCreateView; it is the source of videoModels.
     */
    private ArrayList<File> videoFiles = new ArrayList<>();
    private ArrayList<String> videoPath = new ArrayList<>();

    /**
     * Splits a millisecond count into whole minutes and leftover seconds, each padded to two
     * digits. Example: 125000 ms is 2 minutes, and 125 - 120 = 5 seconds, giving 02:05. Minutes
     * never roll into hours, so 3725000 ms gives 62:05, and 100 minutes or more print three
     * digits.
     */
    public static String formatDuration(long millis) {

        return String.format("%02d:%02d",
                TimeUnit.MILLISECONDS.toMinutes(millis),
                TimeUnit.MILLISECONDS.toSeconds(millis) -
                        TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millis)));
    }

    /**
     * selectionMode is read through the class name, so it is static state shared by every
     * VideoAdapter instance.
     */
    public void clearSelection() {
        if (adapter != null && VideoAdapter.selectionMode) {
            adapter.clearSelection();
        }
    }

    /**
     * Removes the selected items from videoModels only; no file on disk is deleted here. adapter
     * is set after videoModels and emptyLayout in onCreateView, so the null check also guards
     * them.
     */
    public void deleteSelected() {
        if (adapter != null) {
            videoModels.removeAll(adapter.getSelectedItems());
            adapter.clearSelection();
            emptyLayout.setVisibility(videoModels.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Before onCreateView there is no adapter, so callers get a fresh empty list instead of null.
     */
    public ArrayList<VideoItem> getSelectedItems() {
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

    /**
     * Reports the shared static selectionMode flag, but only once this fragment has built its
     * adapter.
     */
    public boolean isSelecting() {
        if (adapter != null) {
            return VideoAdapter.selectionMode;
        } else {
            return false;
        }
    }

    /**
     * Select-all toggle driven by the static allSelected flag. It returns true only right after
     * selecting every item, and false after clearing or when no adapter exists.
     */
    public boolean toggleSelection() {
        if (adapter != null) {
            if (!VideoAdapter.allSelected) {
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
        fileHelper = new FolderHelper(getContext());
        View view = inflater.inflate(R.layout.glitch_cam_fragment_video, container, false);

        recyclerView = view.findViewById(R.id.recyclevideo);
        selectHint = (TextView) view.findViewById(R.id.long_to_select);

        // Videos live under /folder_name/Video, where the screens save them. The directory is created here so the listing below
        // has a directory to scan on first launch.
        File file = fileHelper.getFolder("/" + getResources().getString(R.string.folder_name) + "/Video");
        if (!file.exists()) {
            file.mkdirs();
        }

        this.emptyLayout = (ConstraintLayout) view.findViewById(R.id.NocreationText);
        this.emptyTitle = (TextView) view.findViewById(R.id.emptyState_title);
        this.emptyIcon = (ImageView) view.findViewById(R.id.emptyState_icon);
        selectHint.setText("Long press to select");
        this.emptyTitle.setText("No videos created!");
        this.emptyIcon.setImageDrawable(getContext().getResources().getDrawable(R.drawable.ic_empty_creation));
        Log.e("Videopath", "" + file);
        if (file.exists()) {
            // collectVideos fills videoFiles, videoPath and lastVideoPath as side effects; its
            // return value is not used.
            collectVideos(file);
        }
        videoModels = new ArrayList<>();
        videoModels.clear();
        // lastVideoPath is set only when at least one .mp4 was found, so this means "any videos".
        if (lastVideoPath != null && !lastVideoPath.isEmpty()) {
            // Newest files first
            Collections.sort(videoFiles, new Comparator<File>() {
                @Override
                public int compare(File o1, File o2) {
                    // Returns the sign of the long difference instead of casting it to int, so
                    // large gaps cannot overflow. Example: o1 at 1000 and o2 at 2000 gives -1000,
                    // so 1 is returned and the older o1 sorts after o2.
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

            Collections.reverse(videoPath);

            // Each sorted file becomes one VideoItem holding its absolute path and, when it can be
            // read, a formatted duration; videoModels keeps the newest-first order of videoFiles.
            for (int i = 0; i < videoFiles.size(); i++) {

                VideoItem videoModel = new VideoItem();
                videoModel.setPath(videoFiles.get(i).getAbsolutePath());

                // Any failure reading the duration is only printed, such as an unreadable file or
                // a missing or non-numeric value, which makes parseLong throw. The item is still
                // added, without a duration. The retriever is released either way.
                try {

                    // A new retriever is opened for each file. The duration key yields
                    // milliseconds as text, which formatDuration turns into mm:ss; for example
                    // "65000" becomes 01:05.
                    MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                    try {
                        retriever.setDataSource(activity, Uri.parse(videoFiles.get(i).getAbsolutePath()));
                        String time = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                        videoModel.setDuration(formatDuration(Long.parseLong(time)));
                    } finally {
                        retriever.release();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                videoModels.add(videoModel);
            }


        }

        Log.e("Mycreation", "tempfile" + videoFiles.size());


        // Two columns, with a SpacingItemDecoration built from the rec_dimen dimension resource.
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        recyclerView.addItemDecoration(new SpacingItemDecoration(getContext(), R.dimen.rec_dimen));
        // The adapter receives videoModels itself. hasPermission always answers true, and only
        // onVideosChanged does any work, since this grid holds videos.
        this.adapter = new VideoAdapter(getActivity(), videoModels, new CreationListener() {
            @Override
            public boolean hasPermission(String permission) {
                return true;
            }

            @Override
            public void onPhotosChanged(ArrayList<PhotoItem> model) {
            }

            @Override
            public void onVideosChanged(ArrayList<VideoItem> model) {
                // Runs when the adapter reports a new video list. The hint is cleared and the
                // empty-state text and icon reset, then the list size decides between the empty
                // panel and a hidden panel with the hint restored.
                selectHint.setText("");

                emptyTitle.setText("No videos created!");
                emptyIcon.setImageDrawable(getContext().getResources().getDrawable(R.drawable.ic_empty_creation));

                if (model.size() <= 0) {
                    emptyLayout.setVisibility(View.VISIBLE);
                    selectHint.setText("");
                } else {
                    selectHint.setText("Long press to select");
                    emptyLayout.setVisibility(View.INVISIBLE);
                }


            }
        });

        this.adapter.notifyDataSetChanged();
        // The adapter is attached to the RecyclerView only when at least one video was found; with
        // none, just the empty panel and a blank hint are shown.
        if (videoModels.size() <= 0) {
            emptyLayout.setVisibility(View.VISIBLE);
            selectHint.setText("");
        } else {
            Log.e("VideoFragment", "onCreateView: myvideoModal : " + videoModels.size());
            emptyLayout.setVisibility(View.INVISIBLE);
            selectHint.setText("Long press to select");
            recyclerView.setAdapter(adapter);


        }
        return view;
    }

    /**
     * Recursive walk that keeps files ending in lowercase .mp4. endsWith is case-sensitive, so
     * .MP4 is skipped. lastVideoPath ends as the last match found.
     */
    private ArrayList<File> collectVideos(File file) {
        ArrayList<File> inFiles = new ArrayList<File>();
        // listFiles returns null for a path that is not a readable directory, which count turns
        // into zero. Its order is not guaranteed, hence the later sort.
        File[] files = file.listFiles();

        int count = files == null ? 0 : files.length;
        if (count > 0) {
            for (int i = 0; i < count; i++) {
                File child = files[i];
                if (child.isDirectory()) {
                    // A subdirectory's matches are merged into this level's result; the shared
                    // fields were already appended inside the recursive call.
                    inFiles.addAll(collectVideos(child));
                } else if (child.getName().endsWith(".mp4")) {
                    inFiles.add(child);
                    videoFiles.add(child);
                    videoPath.add(child.getAbsolutePath());
                    lastVideoPath = child.getAbsolutePath();
                }
            }
        }

        return inFiles;
    }
}
