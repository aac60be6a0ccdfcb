/*
 * The home screen starts screens directly or through the system picker, which hands back an image
 * or video. onActivityResult turns the pick into a file path and sends it on. The photo editor,
 * the video editor or the trimmer is chosen by the request code the pick was started with. While
 * any of the four permissions is missing, they are requested through EasyPermissions each time the
 * activity is created. The first-run storage check runs at creation and again once storage read
 * access is granted.
 */
package app.fennovio.echomirror.maker.ActivityClasses;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.webkit.MimeTypeMap;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import app.ViewPager.HorizontalCustom.editor.EchoMirrorCamMakerMaker_MainActivity;
import app.ViewPager.HorizontalCustom.utils.StorageSetupHelper;
import app.fennovio.echomirror.maker.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * The home screen: one button for each screen that nothing else starts. Every other screen comes
 * back here, so it never finishes when it starts one.
 */
public class EchoMirror_MainActivityGlitchcam extends AppCompatActivity implements EasyPermissions.PermissionCallbacks {

    /**
     * Request codes must differ from one another, because onActivityResult tells the three picks
     * apart by them alone; this one tags only the permission request.
     */
    static final int REQUEST_PERMISSIONS = 100;
    static final int REQUEST_EDIT_PHOTO = 501;
    static final int REQUEST_EDIT_VIDEO = 107;
    static final int REQUEST_TRIM_VIDEO = 106;
    /**
     * All four are checked as one group, so a single missing permission triggers a request for the
     * whole list.
     */
    static final String[] PERMISSIONS = {
            Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.glitch_cam_activity_home);
        // These four buttons start their screen with no extras; nothing is picked first.
        findViewById(R.id.btn_my_creations).setOnClickListener(v -> startActivity(new Intent(this, EchoMirrorMyCreationActivity.class)));
        findViewById(R.id.btn_privacy_policy).setOnClickListener(v -> startActivity(new Intent(this, EchoMirrorPrivacypolicy.class)));
        findViewById(R.id.btn_video_camera).setOnClickListener(v -> startActivity(new Intent(this, EchoMirror_EditFilterActivityGlitchcam.class)));
        findViewById(R.id.btn_photo_camera).setOnClickListener(v -> startActivity(new Intent(this, EchoMirror_EditFilterImageActivityGlitchcam.class)));
        // These three buttons go through the picker, and what opens afterwards is decided later in
        // onActivityResult.
        findViewById(R.id.btn_edit_photo).setOnClickListener(v -> pick("image/*", REQUEST_EDIT_PHOTO));
        findViewById(R.id.btn_edit_video).setOnClickListener(v -> pick("video/*", REQUEST_EDIT_VIDEO));
        findViewById(R.id.btn_trim_video).setOnClickListener(v -> pick("video/*", REQUEST_TRIM_VIDEO));

        // The camera screens never ask for their permissions themselves.
        if (!EasyPermissions.hasPermissions(this, PERMISSIONS)) {
            // Answers come back through onRequestPermissionsResult, which forwards them to
            // onPermissionsGranted or onPermissionsDenied.
            EasyPermissions.requestPermissions(this, getString(R.string.rationale_storage), REQUEST_PERMISSIONS, PERMISSIONS);
        }
        // This runs whether or not the permissions above are already granted; onPermissionsGranted
        // runs it again after a grant.
        new StorageSetupHelper(this).checkFirstRunState();
    }

    /** Opens the system's document picker for one kind of file; the pick comes back to onActivityResult. */
    void pick(String mimeType, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType(mimeType);
        // CATEGORY_OPENABLE limits the picker to content that openInputStream can read, which
        // toFilePath needs for its copy.
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or a result without a Uri returns quietly and starts nothing.
        if (resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        Uri uri = data.getData();
        try {
            // The Uri is turned into a path, or copied, before the request code is checked.
            String path = toFilePath(uri);
            if (requestCode == REQUEST_EDIT_PHOTO) {
                // skip 0: image_file is a file path, which the screen decodes itself.
                startActivity(new Intent(this, EchoMirror_EditFilterImageActivityGlitchcamGallery.class)
                        .putExtra("skip", 0).putExtra("image_file", path));
            } else if (requestCode == REQUEST_EDIT_VIDEO || requestCode == REQUEST_TRIM_VIDEO) {
                // For the editor the extra named "uri" carries a plain file path, not a Uri
                // string; the trimmer gets the same path as "videopath".
                startActivity(requestCode == REQUEST_EDIT_VIDEO
                        ? new Intent(this, EchoMirrorCamMakerMaker_MainActivity.class).putExtra("uri", path)
                        : new Intent(this, EchoMirror_GalleryVideoCutTest.class).putExtra("videopath", path));
            }
        } catch (IOException e) {
            // Only a failed read or copy lands here; it is logged and no screen opens.
            Log.e("Home", "cannot read the picked file", e);
        }
    }

    /**
     * A file path for a picked Uri: a file Uri's own path, else a copy of the content in the cache
     * folder, named with the extension of its type.
     */
    String toFilePath(Uri uri) throws IOException {
        // A file Uri already names a readable path, so it is returned without copying.
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        // getExtensionFromMimeType maps the type reported by the content resolver, for example
        // "image/jpeg" to "jpg".
        String extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(getContentResolver().getType(uri));
        // The current time in milliseconds keeps picks from overwriting one another; when no
        // extension is found the name ends in ".mp4", for any kind of file.
        File file = new File(getCacheDir(), "picked_" + System.currentTimeMillis() + "." + (extension != null ? extension : "mp4"));
        // Both streams close when the copy ends or throws, and the IOException reaches the caller.
        try (InputStream in = getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int read;
            // The loop stops at end of stream, when read returns -1.
            while ((read = in.read(buffer)) > 0) {
                out.write(buffer, 0, read);
            }
        }
        // The copy stays in the cache folder; nothing here deletes it.
        return file.getAbsolutePath();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // super runs first, then EasyPermissions maps the raw results onto this class's granted
        // and denied callbacks.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        // The first-run check needs storage read access, so it runs again once that is granted.
        if (perms.contains(Manifest.permission.READ_EXTERNAL_STORAGE)) {
            new StorageSetupHelper(this).checkFirstRunState();
        }
    }

    /**
     * A denial does nothing; the request comes back the next time onCreate runs, because the
     * permission check repeats there.
     */
    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
    }
}
