/*
 * Offers to copy a folder, named by a string resource, from the top of external storage into a
 * same-named folder obtained from FolderHelper. On creation the screen fills five info lines,
 * starts ComputeSizeTask to show the folder size in two text views, and counts files for the
 * progress text. The restore button runs RestoreTask when read permission is held; otherwise it
 * requests the permission, and onRequestPermissionsResult starts the same task once it is granted.
 * RestoreTask copies the tree through copyDirectory and copyContents, which call each other, and
 * hands each regular file to copyFile. The fields totalFiles and copiedCount are written on the
 * background thread and read by Runnables on the UI thread, and the FIRST_TIME flag is cleared on
 * skip or on a successful restore.
 */
package app.fennovio.echomirror.maker.ActivityClasses;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import app.ViewPager.HorizontalCustom.utils.FolderHelper;
import app.ViewPager.HorizontalCustom.utils.StorageSetupHelper;
import app.fennovio.echomirror.maker.R;

import com.airbnb.lottie.LottieAnimationView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.ArrayDeque;

import pub.devrel.easypermissions.EasyPermissions;

public class RestoreDataActivity extends AppCompatActivity {
    /**
     * Holds the FIRST_TIME flag, which is cleared when the user skips or when a restore succeeds.
     */
    StorageSetupHelper.PrefsHelper prefs;
    FolderHelper storageHelper;
    TextView infoLine1, infoLine2, infoLine3, infoLine4, infoLine5, sizeText, sizeTextSecond, restoreButton, progressText, skipButton;
    LottieAnimationView animationView;
    ScrollView mainScroll, restoreScroll;
    LinearLayout closeLayout;
    /**
     * Summed by ComputeSizeTask on its background thread and read in its onPostExecute.
     */
    long totalBytes = 0L;
    int totalFiles = 0;
    /**
     * Starts at zero and only grows, by one for each regular file that copyContents copies.
     */
    int copiedCount = 0;

    // Back navigation is disabled on this screen.
    @Override
    public void onBackPressed() {
    }

    /**
     * Index i stands for 1024 to the power i; formatSize chooses the index.
     */
    String[] sizeUnits = new String[]{
            "bytes",
            "KB",
            "MB",
            "GB",
            "TB",
            "PB",
            "EB",
            "ZB",
            "YB"
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_migrate);
        infoLine1 = findViewById(R.id.tvInfo1);
        infoLine2 = findViewById(R.id.tvInfo2);
        infoLine3 = findViewById(R.id.tvInfo3);
        infoLine4 = findViewById(R.id.tvInfo4);
        infoLine5 = findViewById(R.id.tvInfo5);
        sizeText = findViewById(R.id.tvSize);
        sizeTextSecond = findViewById(R.id.tvSize1);
        restoreButton = findViewById(R.id.txtRestore);
        skipButton = findViewById(R.id.txtSkip);
        mainScroll = findViewById(R.id.sv1);
        restoreScroll = findViewById(R.id.sv2);
        progressText = findViewById(R.id.tvProgress);
        closeLayout = findViewById(R.id.llClose);
        animationView = findViewById(R.id.lav);

        storageHelper = new FolderHelper(this);
        prefs = new StorageSetupHelper.PrefsHelper(RestoreDataActivity.this);
        infoLine1.setText(Html.fromHtml("Restore your previously created videos/images/photos from <b>INTERNAL STORAGE</b> to application storage."));
        infoLine2.setText(Html.fromHtml("As per the android 11 guideline, we have no more access to previous created videos/images/photos inside <b>INTERNAL STORAGE.</b>"));
        infoLine3.setText(Html.fromHtml("After completion of the restore process, you can remove\ndata from <b>\"STORAGE PATH\"</b> or Gallery. But previously\ncreated videos/images/photos will still be accessible from\napplication storage.\n"));
        infoLine4.setText(Html.fromHtml(" \nIf you do not restore data now then your previously created\nvideos/images/photos using this application are not shown\nbut you can still access it from <b>INTERNAL STORAGE.</b>\n"));
        infoLine5.setText(Html.fromHtml("\nNewly created videos/images/photos you can access from\nthe application storage only as per android 11 guidelines."));

        // The size task runs in the background while countFiles below runs on the main thread.
        new ComputeSizeTask().execute();
        String path = Environment.getExternalStorageDirectory() + File.separator
                + getResources().getString(R.string.folder_name);
        // The total is taken before any copy starts, so the progress text has a fixed denominator;
        // RestoreTask takes it again once read access is held. It counts only regular files,
        // matching what copyContents adds to copiedCount.
        totalFiles = countFiles(new File(path));

        // Skipping clears FIRST_TIME without copying anything.
        skipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                prefs.setFlag("FIRST_TIME", false);
                finish();
            }
        });

        // With the permission held, the progress view replaces the intro view and the copy starts;
        // otherwise the request uses code 1, and the result is handled in
        // onRequestPermissionsResult.
        restoreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (EasyPermissions.hasPermissions(RestoreDataActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    restoreScroll.setVisibility(View.VISIBLE);
                    mainScroll.setVisibility(View.GONE);
                    new RestoreTask().execute();
                } else {
                    EasyPermissions.requestPermissions(RestoreDataActivity.this, "", 1, Manifest.permission.READ_EXTERNAL_STORAGE);
                }
            }
        });

        // RestoreTask makes this layout visible once the copy ends, whether it failed or
        // succeeded.
        closeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * Adds the length() of each entry directly inside each subdirectory of the folder; entries
     * sitting directly in the folder and deeper levels are not added. A modal dialog is shown
     * while it runs.
     */
    private class ComputeSizeTask extends AsyncTask<Void, Void, Void> {
        ProgressDialog progressDialog;

        @Override
        protected Void doInBackground(Void... voids) {
            String path = Environment.getExternalStorageDirectory() + File.separator
                    + getResources().getString(R.string.folder_name);
            File dir = new File(path);
            // If the folder is missing, totalBytes stays 0, and formatSize shows "0.0 bytes".
            if (dir.exists()) {
                File[] files = dir.listFiles();
                if (files != null) {
                    for (int i = 0; i < files.length; i++) {
                        File file = files[i];
                        if (file.isDirectory()) {
                            File[] cacheFiles = file.listFiles();
                            for (int j = 0; j < cacheFiles.length; j++) {
                                totalBytes += cacheFiles[j].length();
                            }
                        }
                    }
                }
            }


            return null;
        }

        @Override
        protected void onPostExecute(Void unused) {
            super.onPostExecute(unused);
            sizeText.setText(formatSize(totalBytes));
            sizeTextSecond.setText(formatSize(totalBytes));
            if (progressDialog != null) progressDialog.dismiss();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog cannot be cancelled, so it blocks the screen until onPostExecute
            // dismisses it.
            progressDialog = new ProgressDialog(RestoreDataActivity.this);
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setMessage("Please wait...");
            progressDialog.show();
        }
    }

    /**
     * Copies the external folder into the helper's folder of the same name, then shows the
     * finished state, or the failure, and the close button.
     */
    private class RestoreTask extends AsyncTask<Void, Void, Void> {
        /**
         * Set on the background thread and read in onPostExecute on the UI thread.
         */
        boolean failed = false;

        @Override
        protected Void doInBackground(Void... voids) {
            String path = Environment.getExternalStorageDirectory() + File.separator
                    + getResources().getString(R.string.folder_name);
            File from = new File(path);
            // The destination uses the same folder name resource as the source path.
            File to = storageHelper.getFolder(getResources().getString(R.string.folder_name));
            // Counted again now that read access is held, for the progress text's denominator.
            totalFiles = countFiles(from);
            try {
                copyDirectory(from, to);
            } catch (IOException | IllegalArgumentException e) {
                e.printStackTrace();
                failed = true;
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void unused) {
            super.onPostExecute(unused);
            // A failed copy keeps the flag, so the restore is offered again on the next launch.
            if (failed) {
                closeLayout.setVisibility(View.VISIBLE);
                progressText.setText("Data Restore Failed");
                return;
            }
            // The success path plays the animation, shows the close layout and clears FIRST_TIME.
            animationView.playAnimation();
            closeLayout.setVisibility(View.VISIBLE);
            prefs.setFlag("FIRST_TIME", false);
            progressText.setText("Data Restored Successfully");
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the result to EasyPermissions before this class checks it itself.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, RestoreDataActivity.this);
        if (requestCode == 1) {
            // Request code 1 matches the requestPermissions call in the restore button handler.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                restoreScroll.setVisibility(View.VISIBLE);
                mainScroll.setVisibility(View.GONE);
                new RestoreTask().execute();
            }
        }
    }


    /**
     * Creates the target before checking the source, so a missing source still leaves an empty
     * target behind before the exception. The source must exist, and neither location may be a
     * regular file. The return value of mkdirs is ignored.
     */
    public void copyDirectory(File sourceLocation, File targetLocation) throws IOException {
        if (!targetLocation.exists()) {
            targetLocation.mkdirs();
        }
        if (!sourceLocation.exists()) {
            throw new IllegalArgumentException("sourceDir does not exist");
        }
        if (sourceLocation.isFile() || targetLocation.isFile()) {
            throw new IllegalArgumentException("Either sourceDir or destDir is not a directory");
        }
        copyContents(sourceLocation, targetLocation);
    }

    /**
     * A child directory gets a same-named directory in the target, and the copy recurses into it
     * through copyDirectory. A regular file goes to copyFile and raises copiedCount. A null
     * listing (unreadable) or an empty listing copies nothing.
     */
    private void copyContents(File sourceLocation, File targetLocation) throws IOException {
        File[] fileArray = sourceLocation.listFiles();
        if (fileArray != null && fileArray.length > 0) {
            for (File file : fileArray) {
                if (file.isDirectory()) {
                    File newDir = new File(targetLocation, file.getName());
                    System.out.println("CREATED DIR: " + newDir.getAbsolutePath());
                    newDir.mkdir();
                    copyDirectory(file, newDir);
                } else {
                    copyFile(file, new File(targetLocation, file.getName()));
                    copiedCount++;
                }
                // This method runs on the AsyncTask thread, so the view is updated on the UI
                // thread. The text is posted after every entry, directories included, and it reads
                // copiedCount when the Runnable runs, so it may show a later count.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progressText.setText("Restoring Data (" + copiedCount + "/" + totalFiles + ")");
                    }
                });
            }
        }
    }

    /**
     * Divides by 1024 until the value drops below 1024, then rounds to two decimals. For example,
     * 1536 becomes 1.5 with index 1, giving "1.5 KB". 1500000 becomes 1464.84 and then 1.4305,
     * which rounds to "1.43 MB".
     */
    public String formatSize(long v) {
        double size = v;
        long divisor = 1024;
        int index = 0;
        while (size >= divisor && index < sizeUnits.length) {
            size = size / divisor;
            index++;
        }
        return (Math.round(size * 100.0) / 100.0) + " " + sizeUnits[index];
    }

    // Counts regular files in the whole tree below the given directory.
    public static int countFiles(File file) {
        // Walks the tree breadth-first with a queue. Directories whose listFiles returns null are
        // skipped, so a missing or non-directory root gives 0.
        ArrayDeque<File> arrayDeque = new ArrayDeque<File>();
        arrayDeque.add(file);
        int count = 0;
        while (!arrayDeque.isEmpty()) {
            File[] children = arrayDeque.poll().listFiles();
            if (children == null)
                continue;
            for (File child : children) {
                if (child.isDirectory())
                    arrayDeque.add(child);
                else
                    count++;
            }
        }
        return count;
    }

    /**
     * Creates the destination if it is absent. The FileOutputStream opens without append, so an
     * existing destination is truncated and overwritten. The finally block closes whichever
     * channels were opened; if opening the destination fails, only the source is closed.
     */
    private static void copyFile(File sourceFile, File destFile) throws IOException {
        System.out.println("COPY FILE: " + sourceFile.getAbsolutePath() + " TO: " + destFile.getAbsolutePath());
        if (!destFile.exists()) {
            destFile.createNewFile();
        }
        FileChannel source = null;
        FileChannel destination = null;
        try {
            source = new FileInputStream(sourceFile).getChannel();
            destination = new FileOutputStream(destFile).getChannel();
            // Copies the source from position 0 up to its current size; one transfer may move
            // fewer bytes, so it goes on from where the last one stopped.
            long position = 0;
            while (position < source.size()) {
                // For a zero-byte source the loop never runs, which leaves an empty destination
                // file.
                position += source.transferTo(position, source.size() - position, destination);
            }
        } finally {
            if (source != null) {
                source.close();
            }
            if (destination != null) {
                destination.close();
            }
        }
    }

}
