/*
 * Runs off the main thread with args[0] as the URL and args[1] as the file name. It streams the
 * response to disk and reports progress and the result through the listener on the main thread. A
 * failure leaves no file behind and makes no listener call.
 */
package app.ViewPager.HorizontalCustom.editor.helper;

import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads one library track (url, name) to echomirrorVideoAudioLib/<name>.m4a on external
 * storage, reporting its progress in percent and then the file's path on the main thread.
 */
public class MusicDownloader extends AsyncTask<String, Integer, String> {

    public interface Listener {
        void onProgress(int percent);

        void onDownloaded(String path);
    }

    private final Listener listener;

    public MusicDownloader(Listener listener) {
        this.listener = listener;
    }

    @Override
    protected String doInBackground(String... args) {
        // The folder sits directly on the external storage root. mkdirs' result is not checked, so
        // a missing folder surfaces later as an exception when the stream is opened.
        File folder = new File(Environment.getExternalStorageDirectory(), "echomirrorVideoAudioLib");
        folder.mkdirs();
        // An existing file of the same name is overwritten by the FileOutputStream.
        File file = new File(folder, args[1] + ".m4a");
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(args[0]).openConnection();
            // This is -1 when the server sends no length, and then no progress is published at
            // all.
            long length = connection.getContentLengthLong();
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                long total = 0;
                int read;
                while ((read = in.read(buffer)) > 0) {
                    out.write(buffer, 0, read);
                    total += read;
                    if (length > 0) {
                        // The product is taken in long, so large files do not overflow: 4096 bytes
                        // of 8192 gives 50.
                        publishProgress((int) (total * 100 / length));
                    }
                }
            }
            return file.getAbsolutePath();
        } catch (Exception e) {
            Log.e("MusicDownloader", "download failed: " + args[0], e);
            // Deleting the partial file on any failure, including a failed write, keeps
            // half-downloaded tracks out of the folder.
            file.delete();
            return null;
        }
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        listener.onProgress(values[0]);
    }

    @Override
    protected void onPostExecute(String path) {
        // A null path marks a failed download, so the listener hears nothing for it.
        if (path != null) {
            listener.onDownloaded(path);
        }
    }
}
