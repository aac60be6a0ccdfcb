package app.gallery.ui.listener;

import app.gallery.ui.model.PhotoItem;
import app.gallery.ui.model.VideoItem;

import java.util.ArrayList;

/**
 * What a My Creations list tells its fragment: whether a permission is held, and the list after an
 * item was deleted.
 */
public interface CreationListener {
    boolean hasPermission(String permission);

    void onPhotosChanged(ArrayList<PhotoItem> items);

    void onVideosChanged(ArrayList<VideoItem> items);
}
