/*
 * Robolectric tests that drive the video editor activity end to end, starting from the home
 * screen's edit button with a real 4 s clip that ffmpeg renders. makeVideo renders the clip and
 * registers its frames, metadata and player length with Robolectric's shadows and a FileProvider.
 * openEditor then feeds the picker result back to home and launches the editor with the intent
 * that home started. The tests click tabs, touch list rows and the timeline, and read private
 * editor fields through reflection. save runs the main looper until the background export opens
 * the preview screen. The static filter and ratio choices are reset before each test and the
 * activity is torn down after it.
 */
package app.ViewPager.HorizontalCustom.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Size;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import app.ViewPager.HorizontalCustom.editor.CustomeViews.EchoMirrorCamMakerVideoTimeLine;
import app.ViewPager.HorizontalCustom.editor.model.AspectRatios;
import app.ViewPager.HorizontalCustom.editor.model.FrameSegment;
import app.ViewPager.HorizontalCustom.utils.FolderHelper;
import app.fennovio.echomirror.maker.ActivityClasses.EchoMirrorPreviewSaved;
import app.fennovio.echomirror.maker.HomeScreenTest;
import app.fennovio.echomirror.maker.R;

import com.google.android.exoplayer2.SimpleExoPlayer;

import java.io.File;
import java.time.Duration;
import java.util.List;
import java.lang.reflect.Field;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class EditorTest {
    /**
     * makeVideo looks the provider up by this authority and builds a FileProvider under it, and
     * the clip's content URI is made with it.
     */
    static final String AUTHORITY = "app.example.echomirror.maker.fileprovider";
    /**
     * Both are set together by openEditor and stay null in a test that never calls it; StickerTest
     * reaches them through its own instance of this class.
     */
    ActivityController<EchoMirrorCamMakerMaker_MainActivity> controller;
    EchoMirrorCamMakerMaker_MainActivity editor;

    /**
     * Both fields are static and live for the whole JVM, so without this a previous test's filter
     * or ratio choice would carry into the next one.
     */
    @Before
    public void resetStatics() {
        EchoMirrorCamMakerMaker_MainActivity.selectedFilter = 0;
        EchoMirrorCamMakerMaker_MainActivity.selectedRatioIndex = 0;
    }

    @After
    public void close() {
        // A test may never call openEditor, and isDestroyed stops an activity that is already gone
        // from being sent through the lifecycle again.
        if (controller != null && !editor.isDestroyed()) {
            controller.pause().stop().destroy();
        }
    }

    /** A 4 s 160x120 video made with ffmpeg; Robolectric's retriever and player are told the same. */
    static File makeVideo(boolean audio) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // FileProvider keeps its roots in a static map, which would still hold an earlier test's folders
        ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
        // Every call writes the same file name, and ffmpeg's -y lets it overwrite the previous
        // test's clip.
        File video = new File(context.getCacheDir(), "picked.mp4");
        // 4 s of test pattern at 160x120 and 10 frames per second, so 40 frames in all.
        String source = "testsrc=duration=4:size=160x120:rate=10";
        if (audio) {
            // The sine tone is a second input, and -shortest ends the output with the shorter of
            // the two streams.
            HomeScreenTest.run("ffmpeg", "-y", "-f", "lavfi", "-i", source, "-f", "lavfi", "-i", "sine=duration=4", "-shortest", video.getPath());
        } else {
            HomeScreenTest.run("ffmpeg", "-y", "-f", "lavfi", "-i", source, video.getPath());
        }
        Uri uri = FileProvider.getUriForFile(context, AUTHORITY, video);
        // Shadow lookups match on the data source, so this one is keyed on the content URI that
        // the FileProvider hands out.
        DataSource dataSource = DataSource.toDataSource(context, uri);
        // The shadow retriever answers only for sources registered here, so the content URI and
        // the plain file path each get their own entry.
        ShadowMediaMetadataRetriever.addMetadata(dataSource, 9, "4000");
        if (audio) {
            ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(video.getPath()), 16, "yes");
        }
        Bitmap frame = Bitmap.createBitmap(160, 120, Bitmap.Config.ARGB_8888);
        // Frame times are in microseconds, as MediaMetadataRetriever takes them, so these are 0, 1
        // µs, 1.5 s and 3 s, all given the same blank frame.
        for (long time : new long[]{1, 0, 1500000, 3000000}) {
            ShadowMediaMetadataRetriever.addFrame(dataSource, time, frame);
        }
        // Every data source opened by a MediaPlayer reports 4000 ms, which matches the clip.
        ShadowMediaPlayer.setMediaInfoProvider(anySource -> new ShadowMediaPlayer.MediaInfo(4000, 0));
        // The ProviderInfo is copied from the resolved entry so it keeps that entry's meta-data,
        // and the authority is set on it explicitly before the provider is created.
        ProviderInfo provider = new ProviderInfo(context.getPackageManager().resolveContentProvider(AUTHORITY, PackageManager.GET_META_DATA));
        provider.authority = AUTHORITY;
        Robolectric.buildContentProvider(FileProvider.class).create(provider);
        return video;
    }

    /** From home's start: "edit a video" picks the video, and the editor starts with its path. */
    void openEditor(boolean audio) throws Exception {
        File video = makeVideo(audio);
        Activity home = HomeScreenTest.launch().get();
        home.findViewById(R.id.btn_edit_video).performClick();
        // The edit button must start a picker for a result; its action and type are checked before
        // the answer is fed back.
        Intent pick = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("video/*", pick.getType());
        // The picker's answer is a plain file URI, not the content URI built in makeVideo.
        shadowOf(home).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(video)));
        Intent started = shadowOf(home).getNextStartedActivity();
        // Home passes the picked file's path on as the "uri" extra.
        assertEquals(video.getPath(), started.getStringExtra("uri"));
        // This empties home's queue of started intents so later lookups on home don't see this
        // one.
        shadowOf(home).clearNextStartedActivities();
        // setup takes the editor through create, start, resume and visible, with the same intent
        // home started.
        controller = Robolectric.buildActivity(EchoMirrorCamMakerMaker_MainActivity.class, started).setup();
        editor = controller.get();
        // 200 ms of main-looper time lets the work the editor posted at start run, such as
        // preparing the player and the thumbnails.
        idle(200);
    }

    /**
     * This only looks at fields declared on the object's runtime class, not inherited ones, and a
     * wrong T fails later with a ClassCastException at the caller's assignment.
     */
    @SuppressWarnings("unchecked")
    static <T> T field(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return (T) field.get(owner);
    }

    SimpleExoPlayer player() throws Exception {
        return field(editor, "videoPlayer");
    }

    /**
     * Advances the paused main looper's clock and runs each task that falls due, which is also how
     * the player's position moves forward in these tests.
     */
    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Runs the main looper until the background work (ffmpeg) is done. */
    static void waitFor(BooleanSupplier done) throws Exception {
        long end = System.currentTimeMillis() + 60000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /**
     * A single-pointer event at y = 20; each event gets a fresh down time instead of the one from
     * its gesture's ACTION_DOWN.
     */
    static void touch(View view, int action, float x) {
        MotionEvent event = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, 20, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    View row(int position) {
        // The tab's list is the first child of buttonEffectContainer; for a position that hasn't
        // been laid out the holder is null, and itemView then throws.
        RecyclerView list = (RecyclerView) ((ViewGroup) editor.findViewById(R.id.buttonEffectContainer)).getChildAt(0);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    int listSize() {
        RecyclerView list = (RecyclerView) ((ViewGroup) editor.findViewById(R.id.buttonEffectContainer)).getChildAt(0);
        return list.getAdapter().getItemCount();
    }

    /**
     * The label 00:04 is the 4000 ms length, and playback begins on its own. The two clicks pause
     * and resume. After 1 s more the position is at least 1000, and after 4 s more it has run past
     * the end, stopped and returned to 0.
     */
    @Test
    public void opensPlaysPausesAndRewindsAtTheEnd() throws Exception {
        openEditor(true);
        assertEquals("00:04", ((TextView) editor.findViewById(R.id.endtTime)).getText().toString());
        assertEquals(3, editor.mainClip.getThumbnails().size());
        assertTrue(player().getPlayWhenReady());
        editor.findViewById(R.id.videoPreview).performClick();
        assertFalse(player().getPlayWhenReady());
        editor.findViewById(R.id.videoPreview).performClick();
        idle(1000);
        assertTrue(player().getCurrentPosition() >= 1000);
        idle(4000);
        assertFalse(player().getPlayWhenReady());
        assertEquals(0, player().getCurrentPosition());
    }

    @Test
    public void heldEffectRecordsASegmentAndUndoDropsIt() throws Exception {
        openEditor(true);
        editor.findViewById(R.id.btn_vfx).performClick();
        idle(10);
        assertEquals(16, listSize());
        editor.findViewById(R.id.videoPreview).performClick();
        long start = player().getCurrentPosition();
        touch(row(2), MotionEvent.ACTION_DOWN, 10);
        idle(250);
        assertTrue(player().getPlayWhenReady());
        idle(1000);
        touch(row(2), MotionEvent.ACTION_UP, 10);
        assertFalse(player().getPlayWhenReady());
        List<FrameSegment> segments = field(editor, "usedEffects");
        assertEquals(1, segments.size());
        assertEquals(2, segments.get(0).getIndex());
        assertEquals(start, segments.get(0).getStartTime());
        assertTrue(segments.get(0).getEndTime() - start >= 1000);
        touch(row(0), MotionEvent.ACTION_DOWN, 10);
        idle(10);
        assertEquals(0, segments.size());
        assertEquals(start, player().getCurrentPosition());
        touch(row(0), MotionEvent.ACTION_DOWN, 10);
        assertEquals("undo list empty", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void filterTabAppliesAndHighlightsTheTappedFilter() throws Exception {
        openEditor(true);
        editor.findViewById(R.id.btn_filter).performClick();
        idle(10);
        assertEquals(13, listSize());
        row(3).performClick();
        idle(10);
        assertEquals(3, EchoMirrorCamMakerMaker_MainActivity.selectedFilter);
        assertEquals(0xffff7367, ((TextView) row(3).findViewById(R.id.filter_text)).getCurrentTextColor());
        assertEquals(0xff000000, ((TextView) row(2).findViewById(R.id.filter_text)).getCurrentTextColor());
    }

    @Test
    public void ratioTabResizesThePreview() throws Exception {
        openEditor(true);
        editor.findViewById(R.id.btn_Resolution).performClick();
        idle(10);
        assertEquals(7, listSize());
        row(1).findViewById(R.id.filter_image).performClick();
        idle(10);
        ViewGroup.LayoutParams params = editor.findViewById(R.id.videoPreview).getLayoutParams();
        assertTrue(params.width > 0);
        assertEquals(params.width, params.height);
        row(3).findViewById(R.id.filter_image).performClick();
        idle(10);
        assertEquals(9 / 16f, params.width / (float) params.height, 0.01);
        assertEquals(params, editor.findViewById(R.id.sticker_view).getLayoutParams());
    }

    @Test
    public void ratioSizesAndScales() throws Exception {
        openEditor(true);
        int[][] sizes = {{960, 720}, {720, 720}, {1280, 720}, {720, 1280}, {960, 720}, {720, 960}, {720, 900}};
        float[][] scales = {{1, 1}, {1, 0.75f}, {0.75f, 1}, {1, 0.421875f}, {1, 1}, {1, 0.5625f}, {1, 0.6f}};
        for (AspectRatios.AspectRatio ratio : AspectRatios.AspectRatio.values()) {
            editor.pick(ratio);
            int i = ratio.ordinal();
            assertEquals(ratio.name(), new Size(sizes[i][0], sizes[i][1]),
                    new Size((int) field(editor, "canvasWidth"), (int) field(editor, "canvasHeight")));
            assertEquals(ratio.name(), scales[i][0], (float) field(editor, "scaleX"), 0.001);
            assertEquals(ratio.name(), scales[i][1], (float) field(editor, "scaleY"), 0.001);
        }
    }

    @Test
    public void trimHandlesKeepThreeSecondsAndBoundPlaybackAndExport() throws Exception {
        openEditor(true);
        editor.findViewById(R.id.btn_trim).performClick();
        editor.findViewById(R.id.videoPreview).performClick();
        editor.seekTo(0);
        EchoMirrorCamMakerVideoTimeLine timeLine = editor.findViewById(R.id.glitchCamEditorTimelineView);
        float pxPerMs = timeLine.getWidth() / 10000f;
        float startX = timeLine.getWidth() / 2f;
        timeLine.draw(new Canvas(Bitmap.createBitmap(timeLine.getWidth(), timeLine.getHeight(), Bitmap.Config.ARGB_8888)));
        // start handle dragged 2 s right: it stops 3 s before the end
        touch(timeLine, MotionEvent.ACTION_DOWN, startX);
        touch(timeLine, MotionEvent.ACTION_MOVE, startX + 2000 * pxPerMs);
        touch(timeLine, MotionEvent.ACTION_UP, startX + 2000 * pxPerMs);
        assertEquals(1000, editor.mainClip.getTrimStartMs());
        // end handle dragged 2 s left: it stops 3 s after the start
        float endX = startX + 4000 * pxPerMs;
        timeLine.draw(new Canvas(Bitmap.createBitmap(timeLine.getWidth(), timeLine.getHeight(), Bitmap.Config.ARGB_8888)));
        touch(timeLine, MotionEvent.ACTION_DOWN, endX);
        touch(timeLine, MotionEvent.ACTION_MOVE, endX - 2000 * pxPerMs);
        touch(timeLine, MotionEvent.ACTION_UP, endX - 2000 * pxPerMs);
        assertEquals(4000, editor.mainClip.getTrimEndMs());
        assertEquals("00:03", ((TextView) editor.findViewById(R.id.endtTime)).getText().toString());
        // playback from before the trim start is moved into it
        editor.seekTo(0);
        editor.startPlayback();
        idle(100);
        // The start 0 lies before the 1000 ms trim start, so the position must have been moved to
        // at least 1000.
        assertTrue(player().getCurrentPosition() >= 1000);
        // the export is cut to the trim
        String saved = save();
        Process probe = new ProcessBuilder("ffprobe", "-v", "error", "-show_entries", "format=duration", "-of", "csv=p=0", saved)
                .redirectErrorStream(true).start();
        // ffprobe prints the duration in seconds, which must be 3.0 within 0.3.
        assertEquals(3.0, Double.parseDouble(new String(probe.getInputStream().readAllBytes()).trim()), 0.3);
    }

    /** Saves, and returns the saved file once the preview has been started with it. */
    String save() throws Exception {
        // The log is cleared first, so ffmpegCommand's first entry is this save's command.
        ShadowLog.clear();
        editor.findViewById(R.id.saveButton).performClick();
        Dialog saving = editor.savingDialog;
        assertTrue(saving.isShowing());
        // the sticker snapshots are taken 100 ms after the save starts
        idle(100);
        Intent[] preview = new Intent[1];
        // The one-element array lets the lambda hand back the started intent that it found.
        waitFor(() -> (preview[0] = shadowOf(editor).getNextStartedActivity()) != null);
        assertEquals(EchoMirrorPreviewSaved.class.getName(), preview[0].getComponent().getClassName());
        String saved = preview[0].getStringExtra("videourl");
        File folder = new FolderHelper(editor).getFolder(editor.getString(R.string.folder_name) + "/Video");
        assertEquals(folder, new File(saved).getParentFile());
        // Fourteen digits and .mp4; since the folder must hold only this file, each test needs an
        // empty output folder.
        assertTrue(new File(saved).getName().matches("\\d{14}\\.mp4"));
        assertEquals(1, folder.list().length);
        assertTrue(editor.progressText.getText().toString().endsWith("(2/2)"));
        return saved;
    }

    String ffmpegCommand() {
        // get(0) throws when no command has been logged under this tag.
        return ShadowLog.getLogsForTag("TestFileLogCheckFFMPEG").get(0).msg;
    }

    @Test
    public void savesWithTheVideosOwnSound() throws Exception {
        openEditor(true);
        save();
        assertTrue(ffmpegCommand(), ffmpegCommand().contains(", -filter_complex, [0:a]volume=1.0[sa], -map, 0:v, -map, [sa], "
                + "-vcodec, libx264, -preset, ultrafast, -shortest, -t, 4.000, "));
        assertFalse(ffmpegCommand().contains("anullsrc"));
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(editor.resultPlayer).getState());
    }

    @Test
    public void savesASilentTrackWhenTheVideoHasNone() throws Exception {
        openEditor(false);
        save();
        assertTrue(ffmpegCommand(), ffmpegCommand().contains(", -f, lavfi, -i, anullsrc, -filter_complex, [1:a]volume=0.0[sa], "
                + "-map, 0:v, -map, [sa], "));
    }

    @Test
    public void backAsksBeforeLeaving() throws Exception {
        openEditor(true);
        editor.onBackPressed();
        assertTrue(editor.exitDialog.isShowing());
        editor.cancelText.performClick();
        assertFalse(editor.exitDialog.isShowing());
        assertFalse(editor.isFinishing());
        editor.findViewById(R.id.backButton).performClick();
        editor.exitText.performClick();
        assertTrue(editor.isFinishing());
    }
}
