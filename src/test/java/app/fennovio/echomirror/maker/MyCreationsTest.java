/*
 * Robolectric tests that walk the My Creations screens from the home button. They cover the video
 * and photo lists, the storage permission path, deleting one file or a selection, long-press
 * selection, the photo and video previews with share and delete, and the rating prompt's schedule.
 * Each test writes small JPEG-encoded files with chosen modification times into the app folder's
 * Video or photo sub folder. It then launches the app with HomeScreenTest.launch, clicks a home
 * button and builds the activity that was started next, with its own intent. Fragments are found
 * by class in the support fragment manager, and rows by adapter position in their recyclevideo
 * list.
 */
package app.fennovio.echomirror.maker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.text.format.DateUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.ViewPager.HorizontalCustom.utils.FolderHelper;
import app.fennovio.echomirror.maker.ActivityClasses.EchoMirrorMyCreationActivity;
import app.fennovio.echomirror.maker.ActivityClasses.EchoMirrorPicPreviewActivity;
import app.fennovio.echomirror.maker.ActivityClasses.EchoMirrorPreviewSaved;
import app.fennovio.echomirror.maker.ActivityClasses.EchoMirror_MainActivityGlitchcam;
import app.gallery.adapter.PhotoAdapter;
import app.gallery.adapter.VideoAdapter;
import app.gallery.fragment.PhotoFragment;
import app.gallery.fragment.VideoFragment;

import com.google.android.material.tabs.TabLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import pub.devrel.easypermissions.AppSettingsDialogHolderActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MyCreationsTest {
    /**
     * Context shared by the helpers; saved files and preferences are resolved through it.
     */
    final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void grant() {
        // FileProvider keeps each authority's roots, which lie in every test's own temporary folder.
        ReflectionHelpers.<java.util.Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
        // As in a fresh process, no photo preview was opened yet.
        PhotoAdapter.openingPhoto = false;
        // Both adapters keep selection mode in static fields, so a test that ends while selecting
        // would otherwise start the next one in selection mode.
        PhotoAdapter.selectionMode = VideoAdapter.selectionMode = false;
        // Grants the four permissions the home screen requests; tests that need the denied path
        // deny one again afterwards.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** Builds the activity the given one started last, with its intent. */
    static Activity next(Activity from) throws Exception {
        // getNextStartedActivity takes the intent off the shadow's queue, so repeated calls walk
        // through the started activities in order.
        Intent intent = shadowOf(from).getNextStartedActivity();
        // The class is read from the intent's component, so an intent without a component fails
        // here; setup then runs the full start-up lifecycle.
        Activity activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        // Idling runs whatever the new activity posted while starting, before the caller inspects
        // its views.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Launches the app and taps a home button. */
    static Activity openFromHome(int button) throws Exception {
        Activity home = HomeScreenTest.launch().get();
        // The click only records the start intent; next builds the activity it names.
        home.findViewById(button).performClick();
        return next(home);
    }

    /** A file saved where the screens save, under the app folder's sub folder. */
    File saved(String folder, String name, long modified) throws Exception {
        // FolderHelper is given folder_name joined with the sub folder, so it decides the storage
        // root and the test writes to the file it returns.
        File file = new FolderHelper(context).getFile(context.getString(R.string.folder_name) + "/" + folder, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A 4x4 bitmap is encoded as JPEG at quality 90 whatever the extension, so the .mp4
            // files also hold image bytes.
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Tests give later files larger times and expect them first in the lists.
        file.setLastModified(modified);
        return file;
    }

    static View page(Activity creations, Class<? extends Fragment> tab) {
        // The first attached fragment of the given class wins; the AssertionError names the class
        // when none is attached, which lets a call to page act as a check that the tab exists.
        for (Fragment fragment : ((FragmentActivity) creations).getSupportFragmentManager().getFragments()) {
            if (tab.isInstance(fragment)) return fragment.getView();
        }
        throw new AssertionError(tab);
    }

    static View item(Activity creations, Class<? extends Fragment> tab, int position, int id) {
        // Both tabs use the id recyclevideo for their list, so the search starts from the
        // fragment's own view to pick the right list.
        RecyclerView list = page(creations, tab).findViewById(R.id.recyclevideo);
        // findViewHolderForAdapterPosition returns null for a row that is not laid out, so
        // position must be a row on screen.
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    static void confirm(int button) {
        // Clicks a button in the dialog shown last, then idles so the dismissal and the button's
        // follow-up work finish before the next assertion.
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void myCreationsListsVideosNewestFirstShowsEmptyPhotosAndOpensTheVideoPreview() throws Exception {
        // Two videos 1000 seconds apart; 1_000_000 and 2_000_000 are milliseconds.
        saved("Video", "VID 1.mp4", 1_000_000);
        File newer = saved("Video", "VID 2.mp4", 2_000_000);

        Activity creations = openFromHome(R.id.btn_my_creations);
        assertTrue(creations instanceof EchoMirrorMyCreationActivity);
        RecyclerView videos = page(creations, VideoFragment.class).findViewById(R.id.recyclevideo);
        assertEquals(2, videos.getAdapter().getItemCount());
        // Row 0 holds VID 2.mp4 because 2,000,000 is later than 1,000,000, which shows the
        // newest-first order.
        assertEquals("VID 2.mp4", ((TextView) item(creations, VideoFragment.class, 0, R.id.recycleview_text)).getText().toString());
        // No photo was saved, so the photo tab shows its empty-state text.
        assertEquals(View.VISIBLE, page(creations, PhotoFragment.class).findViewById(R.id.NocreationText).getVisibility());

        item(creations, VideoFragment.class, 0, R.id.videoitem).performClick();
        Intent preview = shadowOf(creations).getNextStartedActivity();
        assertEquals(EchoMirrorPreviewSaved.class.getName(), preview.getComponent().getClassName());
        // The preview receives the chosen file's full path in the videourl extra.
        assertEquals(newer.getPath(), preview.getStringExtra("videourl"));

        creations.onBackPressed();
        // Back from My Creations starts the home activity again and finishes this screen.
        assertEquals(EchoMirror_MainActivityGlitchcam.class.getName(), shadowOf(creations).getNextStartedActivity().getComponent().getClassName());
        assertTrue(creations.isFinishing());
    }

    @Test
    public void myCreationsAsksForStorageAndShowsTheTabsOnceGranted() throws Exception {
        // Only read storage is denied; the other three stay granted from grant.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        Activity home = HomeScreenTest.launch().get();
        home.findViewById(R.id.btn_my_creations).performClick();
        // The controller is kept so the same activity instance receives the permission result.
        ActivityController<EchoMirrorMyCreationActivity> creations = Robolectric.buildActivity(
                EchoMirrorMyCreationActivity.class, shadowOf(home).getNextStartedActivity()).setup();
        // The request was made while the activity was set up; its first entry must be read
        // storage.
        String[] asked = shadowOf(creations.get()).getLastRequestedPermission().requestedPermissions;
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, asked[0]);
        // The grant reaches the application before the result is delivered, matching what the
        // system does before reporting a grant.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
        // Request code 111 with result 0 (PERMISSION_GRANTED) drives the activity's own handler
        // down the granted path.
        creations.get().onRequestPermissionsResult(111, asked, new int[]{0});
        shadowOf(Looper.getMainLooper()).idle();
        // page throws when no VideoFragment is attached, so this call alone checks that the tabs
        // were set up.
        page(creations.get(), VideoFragment.class);
    }

    @Test
    public void myCreationsRefusedForGoodOffersTheSettingsAndBackGoesHome() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        Activity creations = openFromHome(R.id.btn_my_creations);
        // Result -1 is PERMISSION_DENIED, delivered for the same request code 111.
        creations.onRequestPermissionsResult(111, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, new int[]{-1});
        // no rationale left to show: EasyPermissions' settings dialog opens
        Activity settings = next(creations);
        assertTrue(settings instanceof AppSettingsDialogHolderActivity);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Back from the screen that still lacks the permission also returns to the home activity.
        creations.onBackPressed();
        assertEquals(EchoMirror_MainActivityGlitchcam.class.getName(), shadowOf(creations).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void itemMenuDeletesOneAndSelectionDeletesTheSelected() throws Exception {
        File first = saved("Video", "VID 1.mp4", 1_000_000);
        File second = saved("Video", "VID 2.mp4", 2_000_000);
        // Times of 1000, 2000 and 3000 seconds; newest first puts third at row 0, second at row 1
        // and first at row 2.
        File third = saved("Video", "VID 3.mp4", 3_000_000);
        Activity creations = openFromHome(R.id.btn_my_creations);
        TextView selectAll = creations.findViewById(R.id.select_all);
        // delte_video is the selection delete button; it must stay GONE until a row is selected.
        View delete = creations.findViewById(R.id.delte_video);

        // The item menu deletes that one file after the confirm dialog.
        item(creations, VideoFragment.class, 0, R.id.videomore).performClick();
        // The popup's listener is called directly with the remove_video item, as a tap on that
        // menu entry would call it.
        shadowOf(ShadowPopupMenu.getLatestPopupMenu()).getOnMenuItemClickListener()
                .onMenuItemClick(ShadowPopupMenu.getLatestPopupMenu().getMenu().findItem(R.id.remove_video));
        // exit_btn confirms the delete dialog.
        confirm(R.id.exit_btn);
        // Row 0 held the newest file, third, so that file is deleted and two rows remain.
        assertFalse(third.exists());
        RecyclerView videos = page(creations, VideoFragment.class).findViewById(R.id.recyclevideo);
        assertEquals(2, videos.getAdapter().getItemCount());

        // Long-press selects, tap toggles, Select All selects every item.
        assertEquals(View.GONE, delete.getVisibility());
        // A long click on row 0 enters selection mode, marks that row and reveals the delete
        // button.
        item(creations, VideoFragment.class, 0, R.id.videoitem).performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, delete.getVisibility());
        assertEquals(View.VISIBLE, item(creations, VideoFragment.class, 0, R.id.selected).getVisibility());
        // In selection mode a plain tap toggles the row: this tap marks row 1, and the next one
        // unmarks it.
        item(creations, VideoFragment.class, 1, R.id.videoitem).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, item(creations, VideoFragment.class, 1, R.id.selected).getVisibility());
        item(creations, VideoFragment.class, 1, R.id.videoitem).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, item(creations, VideoFragment.class, 1, R.id.selected).getVisibility());
        // Select All marks every row and turns its own label into Unselect All.
        selectAll.performClick();
        assertEquals("Unselect All", selectAll.getText().toString());

        // Delete asks, then removes the selected files and shows the empty state.
        delete.performClick();
        // Confirming removes both remaining files; the empty-state text shows and the delete
        // button hides once nothing is left to select.
        confirm(R.id.exit_btn);
        assertFalse(first.exists());
        assertFalse(second.exists());
        assertEquals(View.VISIBLE, page(creations, VideoFragment.class).findViewById(R.id.NocreationText).getVisibility());
        assertEquals(View.GONE, delete.getVisibility());
    }

    /** A finger held on the view past the long-press timeout, then lifted. */
    static void longPress(View view) {
        // The up event reuses the down time, so the two events form one gesture.
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 1, 1, 0));
        // The looper is advanced past the tap and long-press timeouts, so the long-press check the
        // view posted on ACTION_DOWN fires while the finger is still down.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + ViewConfiguration.getTapTimeout()));
        view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 1, 1, 0));
        // Idling after the lift runs any work the up event posted before the assertions.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void longPressOnAVideoOrAPhotoKeepsItSelectedWhenTheFingerLifts() throws Exception {
        saved("Video", "VID 1.mp4", 1_000_000);
        saved("Video", "VID 2.mp4", 2_000_000);
        saved("photo", "IMG 1.jpg", 1_000_000);
        saved("photo", "IMG 2.jpg", 2_000_000);
        Activity creations = openFromHome(R.id.btn_my_creations);
        View delete = creations.findViewById(R.id.delte_video);

        longPress(item(creations, VideoFragment.class, 0, R.id.videoitem));
        assertEquals(View.VISIBLE, delete.getVisibility());
        // The row is still marked after ACTION_UP, so lifting the finger did not toggle the
        // selection back off.
        assertEquals(View.VISIBLE, item(creations, VideoFragment.class, 0, R.id.selected).getVisibility());

        ((TabLayout) creations.findViewById(R.id.tabs)).getTabAt(1).select();
        shadowOf(Looper.getMainLooper()).idle();
        longPress(item(creations, PhotoFragment.class, 0, R.id.photoitem));
        assertEquals(View.VISIBLE, delete.getVisibility());
        assertEquals(View.VISIBLE, item(creations, PhotoFragment.class, 0, R.id.selected).getVisibility());
    }

    @Test
    public void unreadableFoldersShowEmptyPhotosAndVideos() throws Exception {
        // Listing a path that is no folder gives null, as an unreadable folder does.
        File app = new FolderHelper(context).getFolder(context.getString(R.string.folder_name));
        // createNewFile must return true, so both sub folder names now belong to plain files
        // rather than folders.
        assertTrue(new File(app, "photo").createNewFile());
        assertTrue(new File(app, "Video").createNewFile());
        Activity creations = openFromHome(R.id.btn_my_creations);
        // Both tabs show their empty-state text when their listing yields nothing.
        assertEquals(View.VISIBLE, page(creations, PhotoFragment.class).findViewById(R.id.NocreationText).getVisibility());
        assertEquals(View.VISIBLE, page(creations, VideoFragment.class).findViewById(R.id.NocreationText).getVisibility());
    }

    @Test
    public void photoPreviewShowsSharesAndDeletesThenGoesBackToPhotos() throws Exception {
        File photo = saved("photo", "IMG 1.jpg", 1_000_000);
        Activity creations = openFromHome(R.id.btn_my_creations);
        TabLayout tabs = creations.findViewById(R.id.tabs);
        // Tab 1 holds the photos; tapping row 0 opens the photo preview.
        tabs.getTabAt(1).select();
        item(creations, PhotoFragment.class, 0, R.id.photoitem).performClick();
        Activity preview = next(creations);
        assertTrue(preview instanceof EchoMirrorPicPreviewActivity);
        // The first opening asks for a rating.
        confirm(R.id.not_now);
        // The saved JPEG was decoded into the preview's image view.
        assertTrue(((ImageView) preview.findViewById(R.id.view_photo)).getDrawable() != null);

        preview.findViewById(R.id.share_video).performClick();
        // Sharing starts a chooser; the share intent itself is carried in the chooser's
        // EXTRA_INTENT.
        Intent share = shadowOf(preview).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/*", share.getType());
        // The stream is handed out as a content URI, which relies on the FileProvider cache that
        // grant clears.
        assertEquals("content", share.<android.net.Uri>getParcelableExtra(Intent.EXTRA_STREAM).getScheme());

        preview.findViewById(R.id.delte_video).performClick();
        confirm(R.id.exit_btn);
        assertFalse(photo.exists());
        Intent back = shadowOf(preview).getNextStartedActivity();
        assertEquals(EchoMirrorMyCreationActivity.class.getName(), back.getComponent().getClassName());
        // After deleting, the preview reopens My Creations with index 1, the photo tab; the
        // default of 0 makes sure the extra was really set.
        assertEquals(1, back.getIntExtra("index", 0));
    }

    /** Opens the photo preview as My Creations does; true when it asked for a rating. */
    boolean prompted(File photo) {
        // Counting shown dialogs before and after building the preview turns any new dialog into a
        // yes; the preview finds the file through the photourl extra.
        int shown = ShadowDialog.getShownDialogs().size();
        Robolectric.buildActivity(EchoMirrorPicPreviewActivity.class, new Intent().putExtra("photourl", photo.getPath())).setup();
        return ShadowDialog.getShownDialogs().size() > shown;
    }

    static void dayLater(SharedPreferences rater) {
        // Moving the stored launch_date_time one day back makes a day appear to have passed;
        // commit writes synchronously, so the next preview reads the new value.
        rater.edit().putLong("launch_date_time", rater.getLong("launch_date_time", 0) - DateUtils.DAY_IN_MILLIS).commit();
    }

    @Test
    public void ratePromptShowsOnceADayAtMostThreeTimesAndStopsOnNeverOrRate() throws Exception {
        File photo = saved("photo", "IMG 1.jpg", 1_000_000);
        // Mode 0 is MODE_PRIVATE.
        SharedPreferences rater = context.getSharedPreferences("app_rater", 0);
        // First opening prompts, a second one the same day does not, then one prompt on each of
        // the next two days and none on the third day, for three prompts in all.
        assertTrue(prompted(photo));
        assertFalse(prompted(photo));
        dayLater(rater);
        assertTrue(prompted(photo));
        dayLater(rater);
        assertTrue(prompted(photo));
        dayLater(rater);
        assertFalse(prompted(photo));

        // Clearing the preferences resets the count, so the first opening prompts again.
        rater.edit().clear().commit();
        assertTrue(prompted(photo));
        // never stops the prompts even after a day passes; rate_now below has the same effect.
        confirm(R.id.never);
        dayLater(rater);
        assertFalse(prompted(photo));

        rater.edit().clear().commit();
        assertTrue(prompted(photo));
        confirm(R.id.rate_now);
        dayLater(rater);
        assertFalse(prompted(photo));
    }

    @Test
    public void videoPreviewPlaysSeeksSharesAndDeletesThenGoesBackToVideos() throws Exception {
        File video = saved("Video", "VID 1.mp4", 1_000_000);
        Activity creations = openFromHome(R.id.btn_my_creations);
        item(creations, VideoFragment.class, 0, R.id.videoitem).performClick();
        Activity preview = next(creations);
        VideoView player = preview.findViewById(R.id.videoView);
        assertEquals(video.getPath(), shadowOf(player).getVideoPath());

        // The shadow player is told the file lasts 65,000 ms; MediaInfo's second argument, 0, is
        // the preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video.getPath()), new ShadowMediaPlayer.MediaInfo(65_000, 0));
        MediaPlayer media = new MediaPlayer();
        media.setDataSource(video.getPath());
        media.prepare();
        // A separately prepared player is passed to the view's prepared listener, where the screen
        // reads the duration.
        shadowOf(player).getOnPreparedListener().onPrepared(media);
        // 65,000 ms is 1 minute 5 seconds, shown as 01:05 with two digits for each part.
        assertEquals("01:05", ((TextView) preview.findViewById(R.id.maxDuration)).getText().toString());

        // ic_play_audio toggles between playing and paused.
        preview.findViewById(R.id.ic_play_audio).performClick();
        assertTrue(player.isPlaying());
        preview.findViewById(R.id.ic_play_audio).performClick();
        assertFalse(player.isPlaying());
        SeekBar seek = preview.findViewById(R.id.seekDur);
        seek.setProgress(30_000);
        // A drag to 30,000 ms with fromUser true seeks there and resumes playback; the
        // current-time label reads 00:30.
        shadowOf(seek).getOnSeekBarChangeListener().onProgressChanged(seek, 30_000, true);
        assertTrue(player.isPlaying());
        assertEquals("00:30", ((TextView) preview.findViewById(R.id.currentDur)).getText().toString());

        preview.findViewById(R.id.share_video).performClick();
        Intent share = shadowOf(preview).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("video/*", share.getType());

        preview.findViewById(R.id.delte_video).performClick();
        confirm(R.id.exit_btn);
        assertFalse(video.exists());
        Intent back = shadowOf(preview).getNextStartedActivity();
        assertEquals(EchoMirrorMyCreationActivity.class.getName(), back.getComponent().getClassName());
        // index 0 sends My Creations back to the video tab; the default of 1 makes sure the extra
        // was really set.
        assertEquals(0, back.getIntExtra("index", 1));
    }

    @Test
    public void videoPreviewFollowsPlaybackAfterASeekWhilePausedAndStopsFollowingOnBack() throws Exception {
        saved("Video", "VID 1.mp4", 1_000_000);
        Activity creations = openFromHome(R.id.btn_my_creations);
        item(creations, VideoFragment.class, 0, R.id.videoitem).performClick();
        Activity preview = next(creations);
        VideoView player = preview.findViewById(R.id.videoView);
        TextView current = preview.findViewById(R.id.currentDur);
        SeekBar seek = preview.findViewById(R.id.seekDur);
        // No media is prepared in this test, so the seek bar's range is set to 65,000 ms by hand.
        seek.setMax(65_000);
        // Dragged while paused: playback goes on from there, and the time shown follows it.
        seek.setProgress(30_000);
        shadowOf(seek).getOnSeekBarChangeListener().onProgressChanged(seek, 30_000, true);
        // The player then moves to 40,000 ms on its own; after 200 ms of looper time the screen's
        // polling has copied that position into both the label and the seek bar.
        player.seekTo(40_000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals("00:40", current.getText().toString());
        assertEquals(40_000, seek.getProgress());

        // Back while playing: nothing polls the closed screen any more.
        preview.findViewById(R.id.back).performClick();
        player.seekTo(50_000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        // The label stays at 00:40 after the later seek to 50,000 ms, so the polling ended when
        // the screen closed.
        assertEquals("00:40", current.getText().toString());
    }
}
