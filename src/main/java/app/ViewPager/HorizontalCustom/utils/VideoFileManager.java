package app.ViewPager.HorizontalCustom.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import app.fennovio.echomirror.maker.R;

import java.io.File;

//Class to delete or share the video file.
// stores the context of the current activity to use in showDeleteDialog and shareVideo methods.
public class VideoFileManager {
    /**
     * listener is set only by the two-argument constructor, and the delete dialog reports through
     * it.
     */
    private Context context;
    private ResultCallback listener;

    public VideoFileManager (Context context) {
        this.context = context;

    }
    public VideoFileManager (Context context,  ResultCallback listener) {
        this.context = context;
        this.listener = listener;


    }
    // Method to show a delete dialog. The dialog allows the user to delete the video file at the specified path.
    public void showDeleteDialog (final String path, String folderType) {
        // folderType is not read here. The outcome goes to listener: true only if the file was
        // removed.
        Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.delete_dailog);
        TextView cancelBtn=dialog.findViewById(R.id.cancel_btn);
        TextView exitBtn=dialog.findViewById(R.id.exit_btn);
        exitBtn.setOnClickListener(
                new View.OnClickListener() {
                    public void onClick(View view) {
                        try {
                            // The dialog closes before the delete is tried, so it disappears even
                            // when deletion fails or throws.
                            dialog.dismiss();

                            File file = new File(path);

                            if (file.delete()) {
                                // A scan broadcast for the removed path prompts the media scanner
                                // to drop the file from the media store.
                                context.sendBroadcast(new Intent(
                                        Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                                        Uri.fromFile(file)));
                                Log.e("Delete File", "onClick path : " + path);
                                listener.onResult(true);

                            }
                            else {
                                Log.e("Delete File", "onClick path : " + path);
                                listener.onResult(false);

                            }

                        }
                        catch (Exception e) {
                            // On an exception the error is only logged and listener is not called.
                            Log.e("Delete File", "onClick: "+e.getMessage());
                        }

                    }
                }
        );
        cancelBtn.setOnClickListener(
                new View.OnClickListener() {
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                }
        );
        dialog.show();

    }
    // Method to share the video file. The method constructs an intent to share the video with other apps.
    public void shareVideo(String videoFilePath) {
        // Share video file
        final Intent msg = new Intent(Intent.ACTION_SEND);
        msg.putExtra(Intent.EXTRA_SUBJECT, context.getResources().getString(R.string.app_name));
        // The authority must match the app's declared FileProvider, and the file must sit under
        // one of its configured paths, or getUriForFile throws IllegalArgumentException.
        Uri uri = FileProvider.getUriForFile(context, "app.fennovio.echomirror.maker.fileprovider", new File(videoFilePath));
        msg.setType("video/*");
        msg.putExtra(Intent.EXTRA_STREAM, uri);
        context.startActivity(Intent.createChooser(msg, "Share Video"));

    }
}
