/*
 * Robolectric tests for the screen that copies an older external-storage folder into the app's
 * storage root, for the FolderHelper root choice and for the privacy policy screen. openRestore
 * sets up the restore case: it grants read permission, marks the package as updated, seeds the old
 * folder under the external storage root with three files and makes AsyncTasks run inline, then
 * launches home and expects RestoreDataActivity next. Three tests start there and press restore or
 * skip, then check the copied bytes, the progress text, the FIRST_TIME preference and the close
 * control. The FolderHelper test switches SDK_INT and puts it back.
 */
package app.fennovio.echomirror.maker;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import app.ViewPager.HorizontalCustom.utils.FolderHelper;
import app.ViewPager.HorizontalCustom.utils.StorageSetupHelper;
import app.fennovio.echomirror.maker.ActivityClasses.EchoMirrorPrivacypolicy;
import app.fennovio.echomirror.maker.ActivityClasses.RestoreDataActivity;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

/** Restore of the old folder, the storage root it restores into, and the privacy policy. */
@RunWith(RobolectricTestRunner.class)
public class RestoreTest {
    /**
     * The folder name comes from resources, so the seeded old folder and the copy that
     * FolderHelper resolves use the same relative name.
     */
    final Context context = RuntimeEnvironment.getApplication();
    final String folder = context.getString(R.string.folder_name);

    /** After an update, with files in the old external folder, the app opens the restore screen. */
    Activity openRestore() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // A non-zero lastUpdateTime makes the package look updated, which is the case the restore
        // screen is opened for, as the method's own comment says.
        shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName()).lastUpdateTime = 1000;
        File old = new File(Environment.getExternalStorageDirectory(), folder);
        new File(old, "photo").mkdirs();
        new File(old, "Video").mkdirs();
        // Two files sit one level inside sub folders and a 7-byte file sits at the old folder's
        // top level; the size check in the first test counts only the first two.
        Files.write(new File(old, "photo/IMG 1.jpg").toPath(), new byte[1024]);
        Files.write(new File(old, "Video/VID 1.mp4").toPath(), new byte[512]);
        Files.write(new File(old, "VID 0.mp4").toPath(), new byte[7]);
        // The tasks run at once, their results come on the main looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Activity home = HomeScreenTest.launch().get();
        Activity restore = MyCreationsTest.next(home);
        assertTrue(restore instanceof RestoreDataActivity);
        return restore;
    }

    @Test
    public void restoreShowsTheSizeCopiesTheTreeAndClearsTheFlag() throws Exception {
        Activity restore = openRestore();
        // Sizes of the files one level inside the sub folders only: 1024 + 512 bytes.
        assertEquals("1.5 KB", ((TextView) restore.findViewById(R.id.tvSize)).getText().toString());

        restore.findViewById(R.id.txtRestore).performClick();
        // The AsyncTask work already ran inline, but its results are posted to the main looper, so
        // idling it is what updates the progress text and shows llClose before the asserts.
        shadowOf(Looper.getMainLooper()).idle();
        // With the default SDK level the copy lands under getExternalFilesDir(null), as
        // folderHelperRootIsAppStorageFromAndroid11AndTheExternalRootBefore asserts.
        File copy = new FolderHelper(context).getFolder(folder);
        assertArrayEquals(new byte[1024], Files.readAllBytes(new File(copy, "photo/IMG 1.jpg").toPath()));
        assertArrayEquals(new byte[512], Files.readAllBytes(new File(copy, "Video/VID 1.mp4").toPath()));
        assertArrayEquals(new byte[7], Files.readAllBytes(new File(copy, "VID 0.mp4").toPath()));
        assertEquals("Data Restored Successfully", ((TextView) restore.findViewById(R.id.tvProgress)).getText().toString());
        // The default of true means a false result can only come from a stored value, which is how
        // the test tells that restore cleared the flag.
        assertFalse(new StorageSetupHelper.PrefsHelper(context).getFlag("FIRST_TIME", true));
        assertEquals(View.VISIBLE, restore.findViewById(R.id.llClose).getVisibility());
        restore.findViewById(R.id.llClose).performClick();
        assertTrue(restore.isFinishing());
    }

    @Test
    public void restoreOfAnOldFolderGoneMeanwhileReportsTheFailureAndKeepsTheFlag() throws Exception {
        Activity restore = openRestore();
        // The old folder is removed, say from a file manager, while the screen is open.
        Files.walk(new File(Environment.getExternalStorageDirectory(), folder).toPath())
                .sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
        restore.findViewById(R.id.txtRestore).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Data Restore Failed", ((TextView) restore.findViewById(R.id.tvProgress)).getText().toString());
        assertEquals(View.VISIBLE, restore.findViewById(R.id.llClose).getVisibility());
        // After a failed copy the flag still reads true, the opposite of the successful and the
        // skipped runs.
        assertTrue(new StorageSetupHelper.PrefsHelper(context).getFlag("FIRST_TIME", true));
    }

    @Test
    public void skipClearsTheFlagWithoutCopying() throws Exception {
        Activity restore = openRestore();
        // Skip is checked without idling the looper: finishing and clearing the flag are expected
        // to happen at once on the click.
        restore.findViewById(R.id.txtSkip).performClick();
        assertTrue(restore.isFinishing());
        assertFalse(new StorageSetupHelper.PrefsHelper(context).getFlag("FIRST_TIME", true));
        // No photo directory under the new root shows that skipping copied nothing from the seeded
        // tree.
        assertFalse(new File(new FolderHelper(context).getFolder(folder), "photo").exists());
    }

    @Test
    public void folderHelperRootIsAppStorageFromAndroid11AndTheExternalRootBefore() {
        // A nested relative path is resolved under the root and is expected to exist as a
        // directory right after the call.
        File photos = new FolderHelper(context).getFolder(folder + "/photo");
        assertTrue(photos.isDirectory());
        assertEquals(new File(context.getExternalFilesDir(null), folder + "/photo"), photos);
        // getFile takes the folder path with its trailing slash plus a file name and must give the
        // same File as joining them directly.
        assertEquals(new File(photos, "IMG 1.jpg"), new FolderHelper(context).getFile(folder + "/photo/", "IMG 1.jpg"));
        int sdk = Build.VERSION.SDK_INT;
        // Q is API 29, one level below Android 11, so FolderHelper should fall back to the
        // external storage root; the finally block puts the real level back whether or not the
        // assert passes.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.Q);
        try {
            assertEquals(new File(Environment.getExternalStorageDirectory(), folder + "/Video"), new FolderHelper(context).getFolder(folder + "/Video"));
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
    }

    @Test
    public void privacyPolicyFromHomeShowsTheAssetPageAndGoesBack() throws Exception {
        Activity policy = MyCreationsTest.openFromHome(R.id.btn_privacy_policy);
        assertTrue(policy instanceof EchoMirrorPrivacypolicy);
        WebView page = policy.findViewById(R.id.privacypolicyweb);
        // The WebView shadow records the URL passed to load, so this checks that the page comes
        // from the packaged asset.
        assertEquals("file:///android_asset/privacypolicy.html", shadowOf(page).getLastLoadedUrl());
        // Reading the asset itself shows it is packaged and holds the heading text, which the
        // shadow WebView would not prove because it renders nothing.
        assertTrue(new String(policy.getAssets().open("privacypolicy.html").readAllBytes()).contains("Privacy policy"));
        policy.findViewById(R.id.imageViewBack).performClick();
        assertTrue(policy.isFinishing());
    }
}
