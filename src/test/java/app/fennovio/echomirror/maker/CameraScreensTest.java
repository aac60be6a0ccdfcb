/*
 * Exercises the camera screens opened from the home screen: the video camera, the photo camera and
 * the gallery photo editor. Before each test two shadow cameras are registered, a back one and a
 * front one, so screens can open, switch and reopen them. Private state such as render items,
 * pipeline filter chains and the static colour index is read by reflection through field, chain
 * and colour. Captures and recordings finish on worker threads, so started polls for the next
 * screen and recorded joins the threads named "record" before a file's contents are checked. Saved
 * files are looked up in the app's photo and Video subfolders through FolderHelper.
 */
package app.fennovio.echomirror.maker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.ViewPager.HorizontalCustom.utils.FolderHelper;
import app.fennovio.echomirror.maker.ActivityClasses.EchoMirrorMyCreationActivity;
import app.fennovio.echomirror.maker.ActivityClasses.EchoMirrorPicPreviewActivity;
import app.fennovio.echomirror.maker.ActivityClasses.EchoMirrorPreviewSaved;
import app.fennovio.echomirror.maker.ActivityClasses.EchoMirror_EditFilterActivityGlitchcam;
import app.fennovio.echomirror.maker.ActivityClasses.EchoMirror_EditFilterImageActivityGlitchcam;
import app.fennovio.echomirror.maker.ActivityClasses.EchoMirror_EditFilterImageActivityGlitchcamGallery;
import app.fennovio.echomirror.maker.ActivityClasses.EchoMirror_MainActivityGlitchcam;
import app.filter.wave.ImageOverlayFilter;

import java.io.File;
import java.io.OutputStream;
import java.time.Duration;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import render.core.engine.pipeline.BaseShaderFilter;

@RunWith(RobolectricTestRunner.class)
public class CameraScreensTest {
    /**
     * The test application's context, used here to build folder paths and read string resources.
     */
    final Context context = RuntimeEnvironment.getApplication();

    /**
     * Also called at the end of the camera-failure test, which clears the camera info, to register
     * the two cameras again.
     */
    @Before
    public void cameras() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // A back camera and a front one, both focusing continuously for video.
        for (int id = 0; id < 2; id++) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            // Ids 0 and 1 match Camera.CameraInfo.CAMERA_FACING_BACK and CAMERA_FACING_FRONT, so
            // camera 0 faces back and camera 1 faces front.
            info.facing = id;
            info.orientation = id == 0 ? 90 : 270;
            ShadowCamera.addCameraInfo(id, info);
            // Opened only to reach its shadow parameters and then released, so the screen under
            // test can open it itself.
            Camera camera = Camera.open(id);
            shadowOf(camera.getParameters()).setSupportedFocusModes(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
            camera.release();
        }
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for the screen to start the next one (captures report from a worker thread). */
    static Intent started(Activity from) throws InterruptedException {
        // At most 500 rounds with a 10 ms sleep, about 5 s of waiting plus the time idling takes,
        // before giving up.
        for (int i = 0; i < 500; i++) {
            idle();
            Intent intent = shadowOf(from).getNextStartedActivity();
            if (intent != null) return intent;
            Thread.sleep(10);
        }
        throw new AssertionError("nothing started");
    }

    /**
     * The type comes from the caller's assignment or explicit type argument, so a field of another
     * type fails with a ClassCastException at the caller.
     */
    static <T> T field(Object owner, String name) {
        return ReflectionHelpers.getField(owner, name);
    }

    /** The filters of the screen's pipeline, in order. */
    static List<BaseShaderFilter> chain(Activity screen, String pipeline) {
        // The pipeline field name differs per screen: "renderPipeline" on the camera screens and
        // "pipeline" on the gallery editor.
        return field(field(screen, pipeline), "filters");
    }

    /**
     * A static index on BaseShaderFilter; the tests below expect a colour tap to change it while
     * leaving the filter chain alone.
     */
    static int colour() {
        return ReflectionHelpers.<Integer>getStaticField(BaseShaderFilter.class, "filterType");
    }

    /** The tile at position, scrolled into view. */
    static View tile(Activity screen, int list, int position) {
        RecyclerView recycler = screen.findViewById(list);
        // Scrolling alone does not bind the holder; the idle, measure and layout that follow do,
        // since findViewHolderForAdapterPosition returns null for a position without a bound
        // holder.
        recycler.scrollToPosition(position);
        idle();
        recycler.measure(0, 0);
        // Fixed bounds of 1000x200 px give the list room to lay out the tile it has scrolled to.
        recycler.layout(0, 0, 1000, 200);
        return recycler.findViewHolderForAdapterPosition(position).itemView;
    }

    static void touch(View view, int action) {
        // Zero times and coordinates, sent straight to the view; the press and release timing that
        // matters comes from idling the looper between calls.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 0, 0, 0));
    }

    /** Lets the recorder's ffmpeg finish writing. */
    static void recorded() throws InterruptedException {
        // Looks at the threads alive at this moment only; join returns at once for a thread that
        // has already ended.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getName().equals("record")) thread.join();
        }
    }

    File folder(String sub) {
        // The app's folder name resource plus a subfolder, the same path the screens save into.
        return new FolderHelper(context).getFolder(context.getString(R.string.folder_name) + "/" + sub);
    }

    /**
     * The video camera's photo button: preview running, list sizes, and a photo saved upright into
     * the photo folder.
     */
    @Test
    public void videoCameraTakesAPhotoIntoThePhotoFolderAndOpensThePhotoPreview() throws Exception {
        Activity camera = MyCreationsTest.openFromHome(R.id.btn_video_camera);
        assertTrue(camera instanceof EchoMirror_EditFilterActivityGlitchcam);
        assertTrue(shadowOf((Camera) field(camera, "camera")).isPreviewing());
        // The video camera offers 16 effects and, once the filter button is pressed, 13 colours.
        assertEquals(16, ((RecyclerView) camera.findViewById(R.id.rc_renders)).getAdapter().getItemCount());
        camera.findViewById(R.id.filter).performClick();
        assertEquals(13, ((RecyclerView) camera.findViewById(R.id.rc_filters)).getAdapter().getItemCount());

        camera.findViewById(R.id.photo_button).performClick();
        Intent preview = started(camera);
        assertEquals(EchoMirrorPicPreviewActivity.class.getName(), preview.getComponent().getClassName());
        File photo = new File(preview.getStringExtra("photourl"));
        assertEquals(folder("photo"), photo.getParentFile());
        // The recorder's size, the preview size turned upright: 240x320 from the 320x240 preview.
        Bitmap saved = BitmapFactory.decodeFile(photo.getPath());
        assertEquals(240, saved.getWidth());
        assertEquals(320, saved.getHeight());
        // Taking the photo closes the camera screen as it opens the preview.
        assertTrue(camera.isFinishing());
    }

    /**
     * Video mode, long-press effects, the recording timer and the recorded file handed to the
     * video preview.
     */
    @Test
    public void videoCameraRecordsWithLongPressEffectsAndOpensTheVideoPreview() throws Exception {
        Activity camera = MyCreationsTest.openFromHome(R.id.btn_video_camera);
        List<BaseShaderFilter> effects = field(camera, "renderItems");
        View record = camera.findViewById(R.id.video_button);

        // First press: video mode, not recording yet.
        record.performClick();
        idle();
        assertTrue(EchoMirror_EditFilterActivityGlitchcam.videoModeActive);
        assertFalse(field(camera, "recording"));

        // In video mode an effect holds while pressed (after 200 ms) and goes on release.
        View tile = tile(camera, R.id.rc_renders, 3);
        touch(tile, MotionEvent.ACTION_DOWN);
        // 100 ms is short of the 200 ms hold, so the effect is not applied yet; the next 150 ms
        // brings the total to 250 ms, past it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertFalse(chain(camera, "renderPipeline").contains(effects.get(3)));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
        assertTrue(chain(camera, "renderPipeline").contains(effects.get(3)));
        touch(tile, MotionEvent.ACTION_UP);
        assertFalse(chain(camera, "renderPipeline").contains(effects.get(3)));
        // Releasing the held effect leaves the first effect, at index 0, in the chain.
        assertTrue(chain(camera, "renderPipeline").contains(effects.get(0)));

        // Second press records, the timer counts, third press stops and opens the video preview.
        record.performClick();
        assertTrue(field(camera, "recording"));
        // 1200 ms of looper time advances the timer to one whole second.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1200));
        assertEquals("00:01", ((TextView) camera.findViewById(R.id.timer)).getText().toString());
        record.performClick();
        Intent preview = started(camera);
        assertEquals(EchoMirrorPreviewSaved.class.getName(), preview.getComponent().getClassName());
        File video = new File(preview.getStringExtra("videourl"));
        assertEquals(folder("Video"), video.getParentFile());
        // Stopping the recording clears the static video-mode flag, so the next visit starts in
        // photo mode.
        assertFalse(EchoMirror_EditFilterActivityGlitchcam.videoModeActive);
        // The recorder's ffmpeg writes on the "record" thread, so the file's length is checked
        // only after joining it.
        recorded();
        assertTrue(video.length() > 0);
    }

    /**
     * Effect and colour picks, the hand button, flash, microphone and camera switching on the
     * video camera.
     */
    @Test
    public void videoCameraEffectColourHandFlashMicAndSwitch() throws Exception {
        Activity screen = MyCreationsTest.openFromHome(R.id.btn_video_camera);
        List<BaseShaderFilter> effects = field(screen, "renderItems");

        // An effect replaces the previous one; a colour picks the filters' colour index.
        tile(screen, R.id.rc_renders, 5).performClick();
        // Comparing with a one-element list shows the new effect replaced the old one rather than
        // being added to it.
        assertEquals(List.of(effects.get(5)), chain(screen, "renderPipeline"));
        tile(screen, R.id.rc_renders, 2).performClick();
        assertEquals(List.of(effects.get(2)), chain(screen, "renderPipeline"));
        screen.findViewById(R.id.filter).performClick();
        idle();
        tile(screen, R.id.rc_filters, 4).performClick();
        // Colour tile 4 sets the static colour index to 4; the chain still holds effect 2.
        assertEquals(4, colour());
        assertEquals(List.of(effects.get(2)), chain(screen, "renderPipeline"));

        // The hand clears the effects and keeps them off until pressed again.
        screen.findViewById(R.id.hand).performClick();
        assertTrue(chain(screen, "renderPipeline").isEmpty());
        // Brings the effect list back after the colour list, so an effect tile can be picked while
        // the hand is on.
        screen.findViewById(R.id.rander).performClick();
        idle();
        tile(screen, R.id.rc_renders, 7).performClick();
        // With the hand on, picking effect 7 leaves the chain empty.
        assertTrue(chain(screen, "renderPipeline").isEmpty());
        screen.findViewById(R.id.hand).performClick();
        assertFalse(chain(screen, "renderPipeline").isEmpty());

        // Flash: torch on, then off.
        Camera camera = field(screen, "camera");
        screen.findViewById(R.id.flash_switch).performClick();
        // Read from the camera object obtained before the toggles, so the flash change is made on
        // the open camera.
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, camera.getParameters().getFlashMode());
        screen.findViewById(R.id.flash_switch).performClick();
        assertEquals(Camera.Parameters.FLASH_MODE_OFF, camera.getParameters().getFlashMode());

        // Mic off: the camera reopens with a recorder without sound; on again, with sound.
        screen.findViewById(R.id.audioselect).performClick();
        // The recorder is rebuilt without sound, and the camera held before is released because
        // the screen opened it again.
        assertFalse(field(field(screen, "videoRecorder"), "audio"));
        assertTrue(shadowOf(camera).isReleased());
        screen.findViewById(R.id.audioselect).performClick();
        assertTrue(field(field(screen, "videoRecorder"), "audio"));

        // Switch: the front camera opens, then the back one again.
        screen.findViewById(R.id.switch_camera).performClick();
        // The front camera, id 1 as registered in cameras().
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
        screen.findViewById(R.id.switch_camera).performClick();
        assertEquals(0, ShadowCamera.getLastOpenedCameraId());
    }

    /**
     * Back while recording shows a save/discard dialog; back while idle returns to the home
     * screen.
     */
    @Test
    public void videoCameraBackAsksWhileRecordingElseGoesHome() throws Exception {
        // Save keeps the recording and opens My Creations.
        Activity camera = MyCreationsTest.openFromHome(R.id.btn_video_camera);
        // The first press enters video mode and the second starts recording.
        camera.findViewById(R.id.video_button).performClick();
        camera.findViewById(R.id.video_button).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        camera.onBackPressed();
        MyCreationsTest.confirm(R.id.laysave);
        // Saving opens My Creations.
        assertEquals(EchoMirrorMyCreationActivity.class.getName(), shadowOf(camera).getNextStartedActivity().getComponent().getClassName());
        recorded();
        // The recording's path, read from the screen, holds data once the recorder thread ends.
        assertTrue(new File((String) field(camera, "videoFilePath")).length() > 0);

        // The next visit starts in photo mode, where a tap applies an effect.
        camera = MyCreationsTest.openFromHome(R.id.btn_video_camera);
        // With video mode reset by the previous save, a plain tap applies effect 5.
        tile(camera, R.id.rc_renders, 5).performClick();
        assertEquals(List.of(CameraScreensTest.<List<?>>field(camera, "renderItems").get(5)), chain(camera, "renderPipeline"));

        // Discard deletes it and goes home.
        camera.findViewById(R.id.video_button).performClick();
        camera.findViewById(R.id.video_button).performClick();
        // The file already exists while recording, so its deletion on discard can be checked.
        File recording = new File((String) field(camera, "videoFilePath"));
        assertTrue(recording.exists());
        camera.onBackPressed();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        MyCreationsTest.confirm(R.id.layno);
        assertEquals(EchoMirror_MainActivityGlitchcam.class.getName(), shadowOf(camera).getNextStartedActivity().getComponent().getClassName());
        // Discarding deletes the file and returns to the home screen.
        assertFalse(recording.exists());

        // Not recording: straight home.
        camera = MyCreationsTest.openFromHome(R.id.btn_video_camera);
        camera.onBackPressed();
        assertEquals(EchoMirror_MainActivityGlitchcam.class.getName(), shadowOf(camera).getNextStartedActivity().getComponent().getClassName());
        assertTrue(camera.isFinishing());
    }

    /**
     * Pausing the screen writes the current segment and stops the clock; resuming continues both;
     * discarding stops the clock.
     */
    @Test
    public void videoCameraRecordingHoldsInTheBackgroundGoesOnAfterAndStopsOnDiscard() throws Exception {
        Activity home = HomeScreenTest.launch().get();
        home.findViewById(R.id.btn_video_camera).performClick();
        // The controller is kept so the test can pause and resume the screen itself.
        ActivityController<EchoMirror_EditFilterActivityGlitchcam> controller = Robolectric.buildActivity(
                EchoMirror_EditFilterActivityGlitchcam.class, shadowOf(home).getNextStartedActivity()).setup();
        Activity camera = controller.get();
        TextView timer = camera.findViewById(R.id.timer);
        camera.findViewById(R.id.video_button).performClick();
        camera.findViewById(R.id.video_button).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1200));
        // The path of the segment recorded before pausing.
        File first = new File((String) field(camera, "videoFilePath"));

        // In the background the segment is written and the clock stands; back, both go on.
        controller.pause();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        // Three seconds of looper time pass during the pause, yet the timer still shows one
        // second.
        assertEquals("00:01", timer.getText().toString());
        recorded();
        assertTrue(first.length() > 0);
        controller.resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1200));
        // Another 1200 ms after resuming moves the timer to two seconds.
        assertEquals("00:02", timer.getText().toString());

        // Discard stops the recording: the clock stands.
        camera.onBackPressed();
        MyCreationsTest.confirm(R.id.layno);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        // Two seconds after discarding, the timer has not moved.
        assertEquals("00:02", timer.getText().toString());
        recorded();
        // Reads the path again after the discard, so the check applies to the file the screen
        // holds at that point, which the discard removed.
        assertFalse(new File((String) field(camera, "videoFilePath")).exists());
    }

    /**
     * With no camera info, reopening the camera or opening it for the first time finishes the
     * screen with the cam_unavailable toast.
     */
    @Test
    public void aCameraThatCannotBeOpenedClosesItsScreenWithAMessage() throws Exception {
        // The shadow's open never fails, so the cameras' info goes and configuring fails instead.
        Activity photo = MyCreationsTest.openFromHome(R.id.btn_photo_camera);
        ShadowCamera.clearCameraInfo();
        // The microphone toggle makes the screen reopen its camera, which now fails.
        photo.findViewById(R.id.audioselect).performClick();
        assertTrue(photo.isFinishing());
        assertEquals(context.getString(R.string.cam_unavailable), ShadowToast.getTextOfLatestToast());
        // The photo camera's first open, after layout, and the video camera's.
        assertTrue(MyCreationsTest.openFromHome(R.id.btn_photo_camera).isFinishing());
        // Both camera screens finish at once when opened with no cameras registered.
        assertTrue(MyCreationsTest.openFromHome(R.id.btn_video_camera).isFinishing());
        // Registers the two cameras again.
        cameras();
    }

    /**
     * Effects and overlays on the photo camera, switching to the next camera, and a JPEG saved in
     * the photo folder for the preview.
     */
    @Test
    public void photoCameraShowsEffectsAndOverlaysAndSavesAJpegForThePreview() throws Exception {
        Activity camera = MyCreationsTest.openFromHome(R.id.btn_photo_camera);
        assertTrue(camera instanceof EchoMirror_EditFilterImageActivityGlitchcam);
        // The photo camera offers 8 effects.
        assertEquals(8, ((RecyclerView) camera.findViewById(R.id.rc_renders)).getAdapter().getItemCount());
        List<BaseShaderFilter> effects = field(camera, "renderItems");
        tile(camera, R.id.rc_renders, 3).performClick();
        assertTrue(chain(camera, "renderPipeline").contains(effects.get(3)));

        // The overlay list runs past the colour names' end; the last overlay goes over the effect.
        // The chain holds no trace of the null overlay the effect pick added, and the effect the
        // overlay pick re-adds stays one copy.
        camera.findViewById(R.id.filter).performClick();
        idle();
        // 74 overlays, so position 73 is the last one.
        assertEquals(74, ((RecyclerView) camera.findViewById(R.id.rc_filters)).getAdapter().getItemCount());
        tile(camera, R.id.rc_filters, 73).performClick();
        ImageOverlayFilter overlay = field(camera, "overlayFilter");
        // Exactly the effect followed by the overlay, and the effect appears once.
        assertEquals(List.of(effects.get(3), overlay), chain(camera, "renderPipeline"));

        // Switch steps to the next camera the device has.
        camera.findViewById(R.id.switch_camera).performClick();
        // From the back camera, id 0, the next camera the device has is the front one, id 1.
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());

        camera.findViewById(R.id.record).performClick();
        Intent preview = started(camera);
        assertEquals(EchoMirrorPicPreviewActivity.class.getName(), preview.getComponent().getClassName());
        File photo = new File(preview.getStringExtra("photourl"));
        assertEquals(folder("photo"), photo.getParentFile());
        // Checks only that a readable picture was written.
        assertTrue(BitmapFactory.decodeFile(photo.getPath()) != null);
    }

    /**
     * Gallery editing from the home screen: effect and colour picks, and saving the picked picture
     * into the photo folder.
     */
    @Test
    public void galleryPhotoFromHomeTakesEffectsAndColoursAndSavesWhereMyCreationsListsPhotos() throws Exception {
        // A red 6x4 picture in the phone's gallery.
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "red.png");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        // Adds an entry to Robolectric's MediaStore so the screen can open the picked URI through
        // the content resolver.
        Uri picked = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        Bitmap red = Bitmap.createBitmap(6, 4, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        try (OutputStream out = context.getContentResolver().openOutputStream(picked)) {
            // PNG is lossless, so the pixels the screen reads back are exactly red.
            red.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        Activity home = HomeScreenTest.launch().get();
        home.findViewById(R.id.btn_edit_photo).performClick();
        // The home screen starts the picker for a result, so the intent comes from the for-result
        // queue.
        Intent pick = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("image/*", pick.getType());
        shadowOf(home).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        Activity screen = MyCreationsTest.next(home);
        assertTrue(screen instanceof EchoMirror_EditFilterImageActivityGlitchcamGallery);
        // The editor is opened with a "skip" extra of 0.
        assertEquals(0, screen.getIntent().getIntExtra("skip", -1));

        // Effects swap in the pipeline; a colour only picks the filters' colour index.
        List<BaseShaderFilter> effects = field(screen, "renderList");
        tile(screen, R.id.rc_renders, 16).performClick();
        assertEquals(List.of(effects.get(16)), chain(screen, "pipeline"));
        screen.findViewById(R.id.filter).performClick();
        idle();
        // Colour 30 sets the static colour index to 30 and leaves the chain holding effect 16.
        tile(screen, R.id.rc_filters, 30).performClick();
        assertEquals(30, colour());
        assertEquals(List.of(effects.get(16)), chain(screen, "pipeline"));

        screen.findViewById(R.id.save).performClick();
        File[] saved = {};
        // Polls the photo folder for up to 500 rounds of 10 ms until the save has written a file.
        for (int i = 0; i < 500 && saved.length == 0; i++, Thread.sleep(10)) {
            idle();
            saved = folder("photo").listFiles();
        }
        // The picture saved is the picked one: its size and its pixels.
        Bitmap photo = BitmapFactory.decodeFile(saved[0].getPath());
        // The saved picture keeps the picked picture's 6x4 size.
        assertEquals(List.of(6, 4), List.of(photo.getWidth(), photo.getHeight()));
        // The pixel at (3, 2) lies inside the 6x4 picture; the thresholds check that it is still
        // mostly red rather than matching exact values.
        assertTrue(Color.red(photo.getPixel(3, 2)) > 200 && Color.green(photo.getPixel(3, 2)) < 50);
    }
}
