/*
 * Drives the video-trim flow end to end under Robolectric, from the home screen's picker through
 * the trim screen to the video filter screen and its export. Real ffmpeg and ffprobe processes,
 * started through HomeScreenTest.run, make the source clips and check the files the screens write,
 * while Robolectric's shadow media player reports every source as a 3 s clip. The helpers chain
 * into one path: openTrim answers the picker and builds the trim screen, and done confirms the
 * trim and returns the intent for the filter screen, which a test can then build itself. Cutting
 * and exporting run off the main thread, so await keeps idling the main looper until a result
 * shows up. Static state that screens share across launches is reset in setUp before each test.
 */
package app.fennovio.echomirror.maker.ActivityClasses;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import app.ViewPager.HorizontalCustom.utils.DotsLoaderDrawable;
import app.ViewPager.HorizontalCustom.utils.FolderHelper;
import app.filter.wave.GrayscaleFilter;
import app.filter.wave.ImageOverlayFilter;
import app.gallery.adapter.FilterAdapter;
import app.fennovio.echomirror.maker.HomeScreenTest;
import app.fennovio.echomirror.maker.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.function.Supplier;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import render.core.engine.video.IMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class GalleryVideoTest {
    /**
     * Gives each test its own directory, removed afterwards, so clips made by ffmpeg do not carry
     * over between tests.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    /**
     * The test application's context, used to resolve the app's output folder and its private
     * files directory.
     */
    final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // FileProvider keeps its path mappings in a static map that outlives a single test's
        // application; emptying it makes the mappings come from the current test's directories.
        ReflectionHelpers.<java.util.Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
        // As in a fresh process: no colour tile picked, the camera not in video mode.
        FilterAdapter.selectedPosition = 0;
        // Static flag read by the video camera screen; a value left over from another test class
        // would change how the screens start.
        EchoMirror_EditFilterActivityGlitchcam.videoModeActive = false;
        // Granted up front so no screen stops to ask; a test that wants the permission prompt
        // denies storage again afterwards.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The shadow player plays any source as a 3 s clip; ffmpeg does the real file work.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
    }

    /** A 3 s clip with sound, a key frame each second. */
    File video(String name) throws Exception {
        // The extension of the name chooses the container ffmpeg writes, which is how a test gets
        // an mkv rather than an mp4.
        File file = new File(folder.getRoot(), name);
        // At 10 frames per second, a group size of 10 frames puts a key frame at every whole
        // second; -shortest stops the output at the shorter of the two 3 s inputs.
        HomeScreenTest.run("ffmpeg", "-v", "error", "-f", "lavfi", "-i", "testsrc=duration=3:size=160x120:rate=10", "-f", "lavfi",
                "-i", "sine=duration=3", "-shortest", "-pix_fmt", "yuv420p", "-g", "10", file.getPath());
        return file;
    }

    /**
     * Reads fields of the first video stream only; the csv=p=0 format prints bare values without
     * the section name, so asking for stream=profile yields just the profile name.
     */
    static String probe(File file, String entries) throws Exception {
        return HomeScreenTest.run("ffprobe", "-v", "error", "-select_streams", "v:0", "-show_entries", entries, "-of", "csv=p=0", file.getPath());
    }

    /** Runs the main looper until the value comes, while ffmpeg works on its own threads. */
    static <T> T await(Supplier<T> value) throws Exception {
        // Polls every 50 ms against a 60 s wall-clock limit; the sleep sits in the loop's update
        // clause, so it runs only after a check has come back empty.
        for (long end = System.currentTimeMillis() + 60_000; System.currentTimeMillis() < end; Thread.sleep(50)) {
            // Runs everything queued on the main thread, including callbacks that the background
            // ffmpeg work has posted back to it.
            shadowOf(Looper.getMainLooper()).idle();
            T result = value.get();
            // Null means "not yet", so a supplier that keeps returning null ends in the timeout.
            if (result != null) return result;
        }
        throw new AssertionError("timed out");
    }

    /** Home's "trim a video", the picker answered with the file. */
    static EchoMirror_GalleryVideoCutTest openTrim(File video) throws Exception {
        Activity home = HomeScreenTest.launch().get();
        home.findViewById(R.id.btn_trim_video).performClick();
        // Each call removes the intent it returns from the shadow's queue, so the later call picks
        // up the trim screen's intent rather than the picker's.
        Intent pick = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("video/*", pick.getType());
        shadowOf(home).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(video)));
        Intent trim = shadowOf(home).getNextStartedActivity();
        assertEquals(video.getPath(), trim.getStringExtra("videopath"));
        // Robolectric does not start activities from intents, so the trim screen is built from the
        // captured intent; setup takes it through create, start and resume.
        EchoMirror_GalleryVideoCutTest cut = Robolectric.buildActivity(EchoMirror_GalleryVideoCutTest.class, trim).setup().get();
        // Lets the work the screen posted while starting, such as preparing the player, finish
        // before the test looks at it.
        shadowOf(Looper.getMainLooper()).idle();
        return cut;
    }

    /**
     * The x values are in the bar's own coordinates, and the events go straight to the bar rather
     * than through the window; all three share one timestamp.
     */
    static void drag(View bar, float from, float to) {
        long t = SystemClock.uptimeMillis();
        // Keeps the touch on the bar's vertical middle, inside its height.
        float y = bar.getHeight() / 2f;
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, to, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, to, y, 0));
    }

    /** A tap through the window, which sends the rest of a gesture only to a view that took its start. */
    static void tap(View view) {
        // Finds the view's position in window coordinates; adding 5 px puts the touch just inside
        // its top-left corner, where the root view's hit test reaches this view.
        int[] at = new int[2];
        view.getLocationInWindow(at);
        long t = SystemClock.uptimeMillis();
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, at[0] + 5, at[1] + 5, 0));
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, at[0] + 5, at[1] + 5, 0));
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Storage access asked for, then granted. */
    static void grantAsked(Activity activity, int requestCode) {
        // The permissions of the screen's most recent request; the screens tested here ask for
        // storage reading first.
        String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, asked[0]);
        // Robolectric records the permission request as a started activity; removing it keeps the
        // later look for the next screen from returning it.
        shadowOf(activity).getNextStartedActivity(); // the system's permission screen
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
        // A result of 0 is PERMISSION_GRANTED; the request code must match the one the screen
        // asked with, 111 on the trim screen and 98 on the filter screen.
        activity.onRequestPermissionsResult(requestCode, asked, new int[]{0});
    }

    /** Taps the toolbar's done item (granting storage access when asked) and waits for the screen the trim hands to. */
    static Intent done(EchoMirror_GalleryVideoCutTest cut) throws Exception {
        Toolbar toolbar = cut.findViewById(R.id.toolbar);
        assertFalse(toolbar.getMenu().findItem(R.id.rotate_icon).isVisible());
        // Calls the menu handler directly with the done item, rather than tapping the toolbar.
        cut.onOptionsItemSelected(toolbar.getMenu().findItem(R.id.done_icon));
        // The screen asks only when storage reading is not granted, which the second test arranges
        // by denying it.
        if (shadowOf(cut).getLastRequestedPermission() != null) grantAsked(cut, 111);
        // The cut runs off the main thread, so the filter screen's intent appears only after
        // ffmpeg finishes.
        Intent next = await(() -> shadowOf(cut).getNextStartedActivity());
        assertEquals(EchoMirror_EditFilterVideoActivityGlitchcamGallery.class.getName(), next.getComponent().getClassName());
        assertTrue(cut.isFinishing());
        return next;
    }

    /**
     * Checks playback and the labels on the trim screen, the mapping of thumb drags to
     * whole-second times, and that an mp4 cut keeps the source's coding.
     */
    @Test
    public void trimPlaysBetweenTheThumbsAndHandsTheCutClipToTheFilterScreen() throws Exception {
        EchoMirror_GalleryVideoCutTest cut = openTrim(video("in.mp4"));
        assertTrue(cut.player.X());
        // The labels come from the 3000 ms length the shadow player reports, shown as minutes and
        // seconds.
        assertEquals("00:00", text(cut, R.id.start_tx));
        assertEquals("00:03", text(cut, R.id.end_tx));

        // A tap pauses and shows the play sign; the next plays again from the left thumb.
        tap(cut.player.T());
        assertFalse(cut.player.X());
        assertEquals(View.VISIBLE, cut.findViewById(R.id.PlayPause).getVisibility());
        tap(cut.player.T());
        assertTrue(cut.player.X());

        // Each thumb moves the nearer end: 1.5 s to 2.96 s, cut in whole seconds, 1 s to 2 s.
        View bar = cut.findViewById(R.id.seek_cut);
        drag(bar, 0, bar.getWidth() / 2f);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("00:01", text(cut, R.id.start_tx));
        assertEquals(cut.sliceSeekBar.getLeftProgress(), cut.player.R());
        // Grabbing at the bar's right edge picks the right thumb, because it is nearer to the
        // touch than the left thumb.
        drag(bar, bar.getWidth(), bar.getWidth() * 0.95f);
        assertEquals("00:02", text(cut, R.id.end_tx));

        File cutClip = new File(done(cut).getStringExtra("videopath"));
        // An mp4 is only re-muxed: the clip keeps the picked video's coding.
        assertEquals("High", probe(cutClip, "stream=profile"));
        // About 1 s, the span between the two thumbs; the 0.3 s tolerance allows for cutting on
        // key frames, which come once a second.
        assertEquals(1.0, Double.parseDouble(probe(cutClip, "stream=duration")), 0.3);
    }

    /**
     * The mkv source tests the clamping of both thumbs and the path where a non-mp4 clip is
     * re-encoded into mp4.
     */
    @Test
    public void thumbsStayInTheClipAndInOrderAndOtherFormatsBecomeBaselineMp4() throws Exception {
        EchoMirror_GalleryVideoCutTest cut = openTrim(video("in.mkv"));
        // Makes done go through the storage permission request and grant.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        View bar = cut.findViewById(R.id.seek_cut);
        // Dragging past the bar's end leaves the right thumb at the clip's full 3000 ms.
        drag(bar, bar.getWidth(), bar.getWidth() + 80);
        assertEquals(3000, cut.sliceSeekBar.getRightProgress());
        // The left thumb stops at the right one, then moves back: 1 s to 3 s.
        drag(bar, 0, bar.getWidth() + 80);
        assertEquals(3000, cut.sliceSeekBar.getLeftProgress());
        // Both thumbs start this drag at the right end; the left one moves back, and its time is
        // shown rounded down to whole seconds.
        drag(bar, bar.getWidth() / 2f, bar.getWidth() * 0.4f);
        assertEquals("00:01", text(cut, R.id.start_tx));

        File cutClip = new File(done(cut).getStringExtra("videopath"));
        assertTrue(cutClip.getName().endsWith(".mp4"));
        // The re-encoded clip uses Baseline coding, unlike the High profile that the mp4 in the
        // first test keeps.
        assertEquals("Constrained Baseline", probe(cutClip, "stream=profile"));
    }

    /**
     * Covers both ways the trim screen closes: confirming the back dialog, and failing to play the
     * picked file.
     */
    @Test
    public void backAsksBeforeLeavingAndAnUnplayableFileSaysSoAndCloses() throws Exception {
        EchoMirror_GalleryVideoCutTest cut = openTrim(video("in.mp4"));
        cut.onBackPressed();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("All modifications will be lost.", ((TextView) ask.findViewById(android.R.id.message)).getText().toString());
        // The negative button keeps the user on the screen; only the positive button below
        // finishes it.
        ask.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(cut.isFinishing());
        cut.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(cut.isFinishing());

        // An empty file, and the shadow player is told to throw when given its path, so preparing
        // it fails the way an unreadable video would.
        File bad = folder.newFile("bad.mp4");
        ShadowMediaPlayer.addException(DataSource.toDataSource(bad.getPath()), new IOException("not a video"));
        // The whole flow runs again from the home screen; the failure shows as a toast and the
        // screen finishing.
        cut = openTrim(bad);
        assertEquals("Unsupported video file!", ShadowToast.getTextOfLatestToast());
        assertTrue(cut.isFinishing());
    }

    /**
     * Builds the filter screen from the trim's intent, checks tap-to-pause, effect and colour
     * choices in the render chain, and the export into the Video folder.
     */
    @Test
    public void filterScreenPlaysChangesFiltersAndExportsToMyCreations() throws Exception {
        Intent filter = done(openTrim(video("in.mp4")));
        EchoMirror_EditFilterVideoActivityGlitchcamGallery screen = Robolectric.buildActivity(
                EchoMirror_EditFilterVideoActivityGlitchcamGallery.class, filter).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The screen's private player, read by reflection.
        IMediaPlayer player = ReflectionHelpers.getField(screen, "player");
        assertTrue(player.isPlaying());
        View video = screen.findViewById(R.id.render_view);
        tap(video);
        assertFalse(player.isPlaying());
        tap(video);
        assertTrue(player.isPlaying());

        // An effect, then a colour overlay over it at half strength.
        RecyclerView effects = screen.findViewById(R.id.rc_renders);
        // The effect tile at position 2 places a GrayscaleFilter first in the chain.
        effects.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.container).performClick();
        // Switches the bottom list from effects to colours; the idle lets the colour list be laid
        // out before its holders are looked up.
        screen.findViewById(R.id.filter).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView colours = screen.findViewById(R.id.rc_filters);
        // The colour tile at position 3 adds an ImageOverlayFilter after the effect, at strength
        // 0.5, without replacing the effect.
        colours.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.container).performClick();
        List<?> chain = ReflectionHelpers.getField(ReflectionHelpers.getField(screen, "pipeline"), "filters");
        assertEquals(2, chain.size());
        assertTrue(chain.get(0) instanceof GrayscaleFilter);
        assertEquals(0.5f, (float) ReflectionHelpers.getField(chain.get(1), "strength"), 0f);
        assertTrue(chain.get(1) instanceof ImageOverlayFilter);

        screen.findViewById(R.id.save).performClick();
        Dialog processing = ShadowDialog.getLatestDialog();
        // The progress dialog shown while exporting uses the dots loader as its spinner.
        assertTrue(((ProgressBar) processing.findViewById(R.id.spin_kit)).getIndeterminateDrawable() instanceof DotsLoaderDrawable);
        // The export runs off the main thread; the preview screen starting marks its end.
        Intent preview = await(() -> shadowOf(screen).getNextStartedActivity());
        assertEquals(EchoMirrorPreviewSaved.class.getName(), preview.getComponent().getClassName());
        File saved = new File(preview.getStringExtra("videourl"));
        // The file lands in the app's Video subfolder, resolved through FolderHelper the same way
        // the camera screens resolve theirs.
        assertEquals(new FolderHelper(context).getFolder(context.getString(R.string.folder_name) + "/Video"), saved.getParentFile());
        // No thumb was moved on the trim screen, so the export keeps the full 3 s.
        assertEquals(3.0, Double.parseDouble(probe(saved, "stream=duration")), 0.3);
        assertFalse(processing.isShowing());
    }

    /**
     * Opens the filter screen directly on an empty file and checks that a failed export shows a
     * toast, leaves no output file, starts no screen and closes the dialog.
     */
    @Test
    public void anExportFfmpegCannotReadIsReportedAndLeavesNoFile() throws Exception {
        // A zero-byte file in the app's files directory, which ffmpeg cannot read as a video.
        File bad = new File(context.getFilesDir(), "bad.mp4");
        new FileOutputStream(bad).close();
        EchoMirror_EditFilterVideoActivityGlitchcamGallery screen = Robolectric.buildActivity(
                EchoMirror_EditFilterVideoActivityGlitchcamGallery.class, new Intent().putExtra("videopath", bad.getPath())).setup().get();
        // Read before saving: the path the export would write to, checked afterwards for absence.
        File output = ReflectionHelpers.getField(screen, "outputFile");
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        screen.findViewById(R.id.save).performClick();
        grantAsked(screen, 98);
        // Waits for any toast to appear, since the export reports its failure from its own thread.
        await(() -> ShadowToast.getTextOfLatestToast());
        assertEquals("Unsupported file , select another video.", ShadowToast.getTextOfLatestToast());
        assertFalse(output.exists());
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
