package app.ViewPager.HorizontalCustom.utils;

import android.content.Context;
import android.os.Build;
import android.os.Environment;

import java.io.File;

/**
 * Folders under the app's storage root: app-specific storage from Android 11 on (the restore
 * screen copies the old external folder there), the external storage root before.
 */
public class FolderHelper {
    private final File root;

    public FolderHelper(Context context) {
        root = Build.VERSION.SDK_INT >= Build.VERSION_CODES.R
                ? context.getExternalFilesDir(null)
                : Environment.getExternalStorageDirectory();
    }

    /** The folder under the root, created if missing. */
    public File getFolder(String folder) {
        File file = new File(root, folder);
        file.mkdirs();
        return file;
    }

    public File getFile(String folder, String name) {
        return new File(getFolder(folder), name);
    }
}
