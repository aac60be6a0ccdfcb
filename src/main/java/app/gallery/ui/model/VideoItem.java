package app.gallery.ui.model;

import java.io.File;

/**
 * A saved video in My Creations: its path, its duration text and whether it is selected.
 */
public class VideoItem {
    private String path;
    private String duration;
    private boolean selected;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    /** The file name, taken from the path. */
    public String getName() {
        return new File(path).getName();
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
