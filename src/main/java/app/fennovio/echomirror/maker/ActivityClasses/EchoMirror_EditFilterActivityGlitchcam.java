package app.fennovio.echomirror.maker.ActivityClasses;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.hardware.Camera;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CameraMetadata;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ViewPager.HorizontalCustom.utils.CameraSizeHelper;
import app.ViewPager.HorizontalCustom.utils.FolderHelper;

import app.fennovio.echomirror.maker.R;

import app.gallery.adapter.FilterAdapter;
import app.gallery.adapter.IconFilterAdapter;

import app.gallery.ui.listener.FilterSelectListener;

import app.filter.wave.BrightnessFilter;
import app.filter.wave.ChannelCurveFilter;
import app.filter.wave.GlitchFilter;
import app.filter.wave.GrayscaleFilter;
import app.filter.wave.HueFilter;
import app.filter.wave.ImageOverlayFilter;
import app.filter.wave.MirrorFilter;
import app.filter.wave.MirrorFilter2;
import app.filter.wave.MirrorFilter3;
import app.filter.wave.PulseDistortFilter;
import app.filter.wave.PulseFilter;
import app.filter.wave.PulseFilter2;
import app.filter.wave.PulseStepFilter;
import app.filter.wave.PulseTimeFilter;
import app.filter.wave.ScaleOffsetAltFilter;
import app.filter.wave.ScaleOffsetFilter;
import app.filter.wave.ScaleOffsetFilter2;
import app.filter.wave.SharpenFilter;
import app.filter.wave.SineOffsetFilter;
import app.filter.wave.SineTileFilter;
import app.filter.wave.TimedDistortFilter;
import app.filter.wave.TimedOffsetFilter;
import app.filter.wave.TimedPulseFilter;
import app.filter.wave.TimedShaderFilter;
import app.filter.wave.TvStaticFilter;
import app.filter.wave.TypedOffsetFilter;
import app.filter.wave.TypedOffsetFilter2;
import app.filter.wave.WaveFilter;
import app.filter.wave.WaveFilter2;
import app.filter.wave.WaveFilter3;
import app.filter.wave.WaveFilter4;
import app.filter.wave.WaveFilter5;
import app.filter.wave.WaveFilter6;
import app.filter.wave.WaveFilter7;
import app.filter.wave.WaveFilter8;
import app.filter.wave.WaveFilter9;
import app.filter.wave.WaveFilter10;
import app.filter.wave.WaveFilter11;
import app.filter.wave.WaveFilter12;
import app.glitch.cam.filter.WaveFilter13;
import app.glitch.cam.filter.WaveFilter14;
import app.glitch.cam.filter.WaveFilter15;
import app.glitch.cam.filter.WaveFilter16;
import app.glitch.cam.filter.WaveFilter17;
import app.filter.wave.ZoomPulseFilter;

import cn.ezandroid.ezfilter.core.environment.FitViewHelper;
import cn.ezandroid.ezfilter.core.environment.SurfaceFitView;

import render.core.engine.CameraRenderBuilder;
import render.core.engine.camera.CameraSource;
import render.core.engine.output.record.PreviewSizeFilter;
import render.core.engine.pipeline.BaseShaderFilter;
import render.core.engine.pipeline.PipelineElement;
import render.core.engine.pipeline.RenderPipeline;
import render.core.engine.pipeline.RenderSource;
import render.core.engine.pipeline.capture.CaptureOutput.BitmapCaptureCallback;

import tutorial.showcase.material.view.ShowcaseConfig;
import tutorial.showcase.material.view.ShowcaseItem;
import tutorial.showcase.material.view.ShowcaseSequence;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class EchoMirror_EditFilterActivityGlitchcam extends BaseActivity {

    /**
     * 1 makes the recorder output a 640 by 640 square; any other value records at the preview size
     * turned to portrait order (height, width). Static, so every instance of the screen shares it.
     */
    public static int squareMode = 2;
    /**
     * True while the screen is in video mode. The video option and video button set it; photo
     * mode, stopRecording, the discard button and onCreate clear it. Static, so it outlives one
     * instance.
     */
    public static boolean videoModeActive;
    public Typeface typeface;
    String videoFilePath = null;
    String folderName;
    /**
     * True between starting a recording and stopping it or choosing in the exit dialog; onPause
     * and onResume use it to pause and resume around the camera release.
     */
    boolean recording = false;
    /**
     * Photo mode versus video mode for the two capture buttons; in photo mode the first
     * video-button tap only switches mode and does not record.
     */
    boolean photoMode = true;
    /**
     * Milliseconds of the segment being recorded now; the timer task updates it, and pause or stop
     * fold it into totalElapsed.
     */
    long segmentElapsed = 0;
    /**
     * Sum of all finished segments, so a recording resumed after onPause keeps counting from the
     * paused value.
     */
    long totalElapsed = 0;
    long elapsedTime = 0;
    DisplayMetrics displayMetrics;
    /**
     * Stays -1 until openCamera stores the chosen preview size; the layout-listener path in
     * openCamera runs only while it is still -1.
     */
    int previewWidth = -1;
    int previewHeight = -1;
    /**
     * Position of the last glitch choice made through renderSelectListener.
     */
    int effectType;
    /**
     * 1 or 2, flipped by the audio button; openCamera passes true as the last enableRecording flag
     * for 1 and false for 2.
     */
    int audioMode = 1;
    /**
     * 1 while the glitch tab is shown, 2 for the color tab; the hand button and the hint text
     * branch on it.
     */
    int selectedTab = 1;
    FolderHelper fileHelper;
    SharedPreferences appPrefs;
    SharedPreferences.Editor prefsEditor;
    SharedPreferences prefs;
    /**
     * Read from the SNOW_DENSITY preference, 0 on the very first launch; later overwritten with
     * the index of the guide item on screen.
     */
    int introStep;
    TextView micLabel, touchLabel, glitchLabel, colorLabel, pleaseWaitText;
    TextView timerText;
    TextView introDoneText;
    LinearLayout introDoneLayout;
    ImageView introBackground;
    boolean showingIntro;
    LinearLayout bottomLayout;
    ImageView glitchImage;
    Animation blinkAnimation;
    Animation fadeInAnimation;
    private RecyclerView renderList;
    private RecyclerView filterList;
    private ImageView photoButton, videoButton, backButton;
    ImageView switchCameraButton;
    private SurfaceFitView renderView;
    /**
     * Built anew by every openCamera; handlers reach the pipeline through this field, so they
     * always work on the one tied to the open camera.
     */
    private RenderPipeline renderPipeline;
    private CameraSource textureFilter;
    Camera.Size previewSize;
    /**
     * Filter objects behind the color list and the glitch list; each init call replaces them with
     * new instances.
     */
    private ArrayList<BaseShaderFilter> filterItems;
    private ArrayList<BaseShaderFilter> renderItems;
    private FilterAdapter filterAdapter;
    private IconFilterAdapter renderAdapter;
    /**
     * The filter last put in the pipeline as the main effect; handlers remove or re-add this
     * instance when the chain is rebuilt.
     */
    private BaseShaderFilter lastEffectFilter;
    private CameraManager cameraManager;
    TextView videoOption, photoOption;
    /**
     * Strength passed to applyEffect when hand mode is switched off on the glitch tab; 50 by
     * default.
     */
    int effectStrength = 50;
    /**
     * Last overlay strength on a 0 to 100 scale, turned into an intensity by applyGlitchFilter.
     */
    int renderStrength = 50;
    /**
     * Index into filterIconIds for the overlay image; index 0 makes applyGlitchFilter set
     * intensity 0.
     */
    int renderFilterIndex;
    String showcaseId = "abcde";
    LinearLayout glitchTab, filterTab;
    ImageView filterImage;
    /**
     * The filter standing for the current choice; openCamera ends by setting it to a fresh
     * ChannelCurveFilter, so after the first open the handlers that call setSelectedIndex on it
     * have an object.
     */
    private BaseShaderFilter currentFilter;
    ImageView flashIcon;
    LinearLayout flashSwitch;
    /**
     * Built by applyEffect from the chosen glitch position and strength.
     */
    private BaseShaderFilter effectFilter;
    /**
     * The overlay filter that is reused; buildFilterList replaces it with the last overlay it
     * builds, and applyGlitchFilter changes its image and intensity.
     */
    ImageOverlayFilter glitchFilter;
    /**
     * Boxed flags that onCreate sets to false before any handler unboxes them. While handMode is
     * true, a glitch choice empties the pipeline instead of applying the filter.
     */
    private Boolean handMode;
    private Boolean flashOn;
    RelativeLayout surfaceContainer;
    RelativeLayout seekBarLayout;
    Camera.Parameters cameraParameters;
    ImageView selectSizeButton;
    /**
     * Enabled in onResume and disabled in onPause; it keeps deviceOrientation current.
     */
    private DeviceOrientationListener orientationListener;
    /**
     * Lets the global-layout listener in openCamera act once, since that callback can fire on
     * every layout pass.
     */
    private boolean firstLayout = true;
    ImageView handButton, audioButton;
    /**
     * Device rotation snapped to 0, 90, 180 or 270 by computeRotation, starting at 0.
     */
    private int deviceOrientation;
    /**
     * Shows the recorded time as mm:ss, from totalElapsed plus the running segment. startRecording
     * posts it, and pauseRecording and stopRecording remove it.
     */
    private Runnable timerTask = new Runnable() {
        @Override
        public void run() {

            segmentElapsed = SystemClock.uptimeMillis() - recordStartTime;

            elapsedTime = totalElapsed + segmentElapsed;

            // Example: elapsedTime 125300 gives 125 seconds and 2 minutes, then 125 % 60 = 5,
            // shown as 02:05.
            int secs = (int) (elapsedTime / 1000);
            int mins = secs / 60;
            secs %= 60;
            int milliseconds = (int) (elapsedTime % 1000);

            timerText.setText(String.format("%02d", mins)
                    + ":" + String.format("%02d", secs));

            // Re-posts itself every half second until stopRecording or pauseRecording removes the
            // callback.
            handler.postDelayed(this, 500);
        }
    };
    /**
     * Which lens openCamera opens; switchCamera flips it between back and front.
     */
    private int cameraFacing = Camera.CameraInfo.CAMERA_FACING_BACK;
    private Camera camera;
    /**
     * uptimeMillis at the start of the current segment; uptime excludes deep sleep, so time asleep
     * is not counted.
     */
    private long recordStartTime = 0;
    /**
     * Created while the activity is built on the main thread, so the timer task posted to it
     * updates timerText on that thread.
     */
    private Handler handler = new Handler();
    /**
     * Applies a glitch-list choice. With handMode on it empties the pipeline. Otherwise it takes
     * out the current and last effect filters and the overlay held in cameraFilter, then adds the
     * overlay back before adding the chosen item, which becomes both the current and the last
     * effect filter.
     */
    public FilterSelectListener renderSelectListener = new FilterSelectListener() {
        @Override
        public void onFilterSelected(int pos, BaseShaderFilter item) {
            effectType = pos;
            if (handMode) {
                renderPipeline.clearFilters();
            } else {
                renderPipeline.removeFilter(currentFilter);
                renderPipeline.removeFilter(lastEffectFilter);
                // At this point previousFilter is the same object as currentFilter, so removing it
                // again has the same target.
                previousFilter = currentFilter;

                renderPipeline.removeFilter(cameraFilter);
                renderPipeline.removeFilter(previousFilter);
                renderPipeline.addFilter(cameraFilter);
                currentFilter = item;
                Log.e("mCurrentRender", "" + String.valueOf(currentFilter));

                lastEffectFilter = currentFilter;

                // The chosen filter receives the color list's static selection position before it
                // enters the pipeline.
                currentFilter.setSelectedIndex(FilterAdapter.selectedPosition);
                renderPipeline.addFilter(currentFilter);
            }
        }
    };
    /**
     * Holds the filter being replaced in renderSelectListener.
     */
    private BaseShaderFilter previousFilter;
    /**
     * The overlay that applyGlitchFilter last set, and the only place it is assigned; applyEffect
     * and renderSelectListener add it back after clearing or removing filters.
     */
    private BaseShaderFilter cameraFilter;
    /**
     * The pipeline's recording output, found by type after each openCamera; startRecording,
     * pauseRecording and stopRecording skip the recorder work while it is null.
     */
    private PreviewSizeFilter videoRecorder;
    /**
     * Raw image resources for the overlays, by position; buildFilterList(13) reads indexes 1 to
     * 12, and onCreate and applyGlitchFilter read index renderFilterIndex.
     */
    public static int[] filterIconIds = {
            R.raw.iconfilt0,
            R.raw.iconfilt1,
            R.raw.iconfilt2,
            R.raw.iconfilt3,
            R.raw.iconfilt4,
            R.raw.iconfilt5,
            R.raw.iconfilt6,
            R.raw.iconfilt7,
            R.raw.iconfilt8,
            R.raw.iconfilt9,
            R.raw.iconfilt10,
            R.raw.iconfilt11,
            R.raw.iconfilt12,
            R.raw.iconfilt12,
            R.raw.iconfilt12,
            R.raw.iconfilt12,
            R.raw.iconfilt12,
            R.raw.iconfilt12,
            R.raw.iconfilt12,
            R.raw.iconfilt12,
            R.raw.iconfilt12,
            R.raw.iconfilt12,
            R.raw.iconfilt12,
            R.raw.iconfilt12,
            R.raw.iconfilt12,
            R.raw.iconfilt12
    };

    public static String[] filterNames = {
            "No Color",
            "Filter_1",
            "Filter_2",
            "Filter_3",
            "Filter_4",
            "Filter_5",
            "Filter_6",
            "Filter_7",
            "Filter_8",
            "Filter_9",
            "Filter_10",
            "Filter_11",
            "Filter_12",
            "Filter_12",
            "Filter_12",
            "Filter_12",
            "Filter_12",
            "Filter_12",
            "Filter_12",
            "Filter_12",
            "Filter_12"

    };

    /**
     * Rebuilds the color list with fresh filter objects, a neutral entry plus twelve overlays, and
     * a new adapter. Called on each color-tab tap and on a lens switch.
     */
    private void initFilterList() {
        buildFilterList(13);
        LinearLayoutManager layoutManager
                = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        // A tap does not add the tapped item: it gives currentFilter the adapter's static
        // selection, makes it the last effect filter and adds currentFilter to the pipeline again.
        filterAdapter = new FilterAdapter(this, filterItems, new FilterSelectListener() {
            @Override
            public void onFilterSelected(int pos, BaseShaderFilter item) {
                Log.d("CheckToastPos--->", "" + pos);
                lastEffectFilter = currentFilter;

                currentFilter.setSelectedIndex(FilterAdapter.selectedPosition);
                renderPipeline.addFilter(currentFilter);
            }
        });
        filterList.setLayoutManager(layoutManager);
        filterList.setAdapter(filterAdapter);

    }

    /**
     * Rebuilds the glitch list every time, with new filter instances from buildRenderList and a
     * new adapter wired to renderSelectListener.
     */
    private void initRenderList() {
        buildRenderList();
        LinearLayoutManager layoutManager
                = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        renderAdapter = new IconFilterAdapter(this, renderItems, renderSelectListener);
        renderList.setLayoutManager(layoutManager);
        renderList.setAdapter(renderAdapter);


    }

    /**
     * Opens the lens in the cameraFacing field, sizes the preview and builds the pipeline that
     * draws to renderView and records to a new timestamped mp4 path. Any exception in the main
     * block shows a toast and finishes the activity, so callers check isFinishing afterwards.
     */
    private void openCamera(int facing) {

        FolderHelper fileHelper = new FolderHelper(this);
        // Each call makes a new file name from currentTimeMillis, so reopening the camera on
        // resume, audio toggle or lens switch points the recorder at a new file.
        videoFilePath = fileHelper.getFolder(getString(R.string.folder_name) + "/Video").getAbsolutePath() + "/" + getString(R.string.namevideo) + System.currentTimeMillis() + ".mp4";
        try {


            camera = Camera.open(cameraFacing);
            cameraParameters = camera.getParameters();

            // Fills previewSize from the supported video sizes; the size actually applied to the
            // camera is chosen separately from the list below.
            chooseVideoSize(cameraParameters);
            List<Camera.Size> mSupportedSizes = cameraParameters.getSupportedVideoSizes();
            // Without separate video sizes, video uses the preview sizes.
            if (mSupportedSizes == null) {
                mSupportedSizes = cameraParameters.getSupportedPreviewSizes();
            }

            Log.e("getCamParam--->", "" + previewSize.height);
            Log.e("getCamParam--->", "" + previewSize.width);
            Log.e("getCamParam", "" + mSupportedSizes.get(0).width);
            Log.e("getCamParam", "" + mSupportedSizes.get(0).height);

            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            // Screen height is passed before width: on a 1080 by 2340 portrait screen the call
            // gets 2340, then 1080.
            Camera.Size size = CameraSizeHelper.getOptimalSize(mSupportedSizes, dm.heightPixels, dm.widthPixels);

            // A rejected preview size is only logged and the camera keeps its default, but
            // previewWidth and previewHeight still take the chosen size.
            try {
                cameraParameters.setPreviewSize(size.width, size.height);
                camera.setParameters(cameraParameters);
            } catch (Exception ee) {
                ee.printStackTrace();
            }

            previewHeight = size.height;
            previewWidth = size.width;
            // configureCamera reads fresh parameters from the camera, so it runs after the preview
            // size has been applied.
            configureCamera();
            // The render view is sized to the full display in pixels.
            ViewGroup.LayoutParams params = renderView.getLayoutParams();
            params.width = dm.widthPixels;
            params.height = dm.heightPixels;
            ViewGroup.LayoutParams params1 = renderView.getLayoutParams();
            params1.width = dm.widthPixels;
            params1.height = dm.heightPixels;


            // Both builds start from the camera's current preview size and the current filter;
            // they differ only in the last recording flag, which follows audioMode.
            if (audioMode == 2) {
                renderPipeline = CameraRenderBuilder.fromCamera(camera, camera.getParameters().getPreviewSize()).addFilter(currentFilter).enableRecording(videoFilePath, true, false).into(renderView);
            } else {
                renderPipeline = CameraRenderBuilder.fromCamera(camera, camera.getParameters().getPreviewSize()).addFilter(currentFilter).enableRecording(videoFilePath, true, true).into(renderView);
            }

            // Finds the recorder among the pipeline outputs by type; if several match, the last
            // one wins. If none matches and no earlier recorder is held, the setRenderSize call
            // below throws and the catch closes the screen.
            for (PipelineElement element : renderPipeline.getOutputs()) {
                if (element instanceof PreviewSizeFilter) {
                    videoRecorder = (PreviewSizeFilter) element;
                }
            }

            Log.d("SurfaceViewHighWidth", renderView.getMeasuredWidth() + "---->" + renderView.getMeasuredHeight());
            // Example: with a 1920x1080 preview and squareMode 2 the recorder renders 1080x1920;
            // with squareMode 1 it renders 640x640.
            if (squareMode == 1) {
                videoRecorder.setRenderSize(640, 640);
            } else {

                if (previewHeight > 1000) {
                    videoRecorder.setRenderSize(previewHeight, previewWidth);

                } else {
                    videoRecorder.setRenderSize(previewHeight, previewWidth);
                }
            }
            renderView.invalidate();
        } catch (Exception e) {
            Log.d("TestLogCheckCamera", "" + e);
            // Without a camera the screen cannot work: it says so and closes.
            Toast.makeText(this, R.string.cam_unavailable, Toast.LENGTH_LONG).show();
            finish();
            return;
        }
        // textureFilter takes the pipeline source only when it is a CameraSource; otherwise it
        // keeps its old value.
        RenderSource renderer = renderPipeline.getSource();
        if (renderer instanceof CameraSource) {
            textureFilter = (CameraSource) renderer;
        }


        displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // The try block above set previewWidth from the chosen size, so here the render size is
        // applied again; the layout listener is registered only while previewWidth is still -1.
        if (previewWidth != -1) {
            if (squareMode == 1) {
                videoRecorder.setRenderSize(640, 640);
            } else {
                videoRecorder.setRenderSize(previewHeight, previewWidth);

            }
        } else {
            surfaceContainer.getViewTreeObserver().addOnGlobalLayoutListener(
                    new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {

                            // Only the first layout pass is used. Width is taken from the
                            // container's measured height and height from the screen width, then
                            // set on the recorder in the same portrait order.
                            if (firstLayout) {
                                firstLayout = false;
                                previewWidth = surfaceContainer.getMeasuredHeight();
                                previewHeight = displayMetrics.widthPixels;
                                Log.e("widthscreen", "" + previewHeight);

                                Log.e("size", previewWidth + "," + previewHeight);

                                Log.e("size", displayMetrics.heightPixels + "," + previewHeight);

                                if (squareMode == 1) {
                                    videoRecorder.setRenderSize(640, 640);
                                } else {
                                    videoRecorder.setRenderSize(previewHeight, previewWidth);

                                }

                            }
                        }

                    });
        }

        // The builder already added the previous currentFilter. A new neutral ChannelCurveFilter
        // is added and becomes both the current and the last effect filter, so later handlers have
        // a non-null filter to work on.
        currentFilter = new ChannelCurveFilter();
        lastEffectFilter = currentFilter;
        renderPipeline.addFilter(currentFilter);

    }

    /**
     * Clears the preview callback before stopping and releasing, and nulls the field so a second
     * call does nothing; onPause and onResume both call it.
     */
    private void releaseCamera() {
        if (camera != null) {

            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    /**
     * Snaps the raw sensor angle to 0, 90, 180 or 270, with a 50-degree dead band. Example: old
     * 90, new 120: the distance 30 is under 50, so 90 stays; new 150: distance 60, and (150+45)/90
     * = 2 gives 180. Distances wrap around 360: old 0, new 350 gives min(10, 350) = 10, so 0
     * stays.
     */
    private int computeRotation(int newOrientation, int oldOrientation) {
        // Keep the previous orientation until the device turned at least 50 degrees away from it
        boolean round = true;
        if (oldOrientation != OrientationEventListener.ORIENTATION_UNKNOWN && Math.min(360 - Math.abs(newOrientation - oldOrientation), Math.abs(newOrientation - oldOrientation)) < 50) {
            round = false;
        }
        if (round) {
            // Example: new 300 gives 345/90 = 3, so 270; new 330 gives 375/90 = 4, and 360 % 360 =
            // 0.
            return (((newOrientation + 45) / 90) * 90) % 360;
        } else {
            return oldOrientation;
        }
    }

    /**
     * Writes the bitmap as a quality-100 JPEG named "IMG <millis>.jpg" in the photo folder under
     * the app folder, then opens EchoMirrorPicPreviewActivity with its path and closes this
     * screen. On an I/O error the stack trace is printed and the user stays here.
     */
    private void savePhoto(Bitmap bmp) {
        File file = fileHelper.getFolder(getResources().getString(R.string.folder_name)+"/photo/");
        // mkdirs is called again inside the try; a folder that already exists is left as it is.
        file.mkdirs();
        if (!file.exists()) {
            file.mkdirs();
        }
        FileOutputStream fos = null;
        ByteArrayOutputStream baos = null;
        try {
            file = fileHelper.getFolder(getResources().getString(R.string.folder_name)+"/photo/");
            if (!file.exists()) {
                file.mkdirs();
            }
            String filePath = file.getAbsolutePath() + "/IMG " + System.currentTimeMillis() + "" + ".jpg";
            File savePhoto = new File(filePath);
            // The file actually written comes from fileHelper.getFile, and filePath is reset to
            // its absolute path, so the preview screen gets the file that was written.
            savePhoto = fileHelper.getFile(getResources().getString(R.string.folder_name)+"/photo", "IMG " + System.currentTimeMillis() + "" + ".jpg");
            filePath = savePhoto.getAbsolutePath();
            if (!savePhoto.exists()) {
                savePhoto.getParentFile().mkdirs();
                savePhoto.createNewFile();
            }
            // The JPEG is encoded in memory first and then written to the file in one call.
            baos = new ByteArrayOutputStream();
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, baos);

            fos = new FileOutputStream(savePhoto);
            fos.write(baos.toByteArray());


            Intent intent = new Intent(this, EchoMirrorPicPreviewActivity.class);
            // The preview screen reads the path from the "photourl" extra.
            intent.putExtra("photourl", filePath);
            startActivity(intent);
            finish();

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (baos != null) {
                try {
                    baos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Sets orientation, flash and focus on one Parameters object and applies them with a single
     * setParameters at the end. In portrait the back lens uses the sensor orientation as the
     * display orientation with rotation 90. The front lens uses 360 minus the sensor orientation
     * with rotation 270, so a front sensor at 270 gives a display orientation of 90. Landscape
     * uses 0.
     */
    private void configureCamera() {

        cameraParameters = camera.getParameters();

        if (getResources().getConfiguration().orientation
                != Configuration.ORIENTATION_LANDSCAPE) {


            android.hardware.Camera.CameraInfo info =
                    new android.hardware.Camera.CameraInfo();

            android.hardware.Camera.getCameraInfo(cameraFacing, info);

            cameraParameters.set("orientation", "portrait");
            if (cameraFacing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                cameraParameters.set("rotation", 270);
                camera.setDisplayOrientation(360 - info.orientation);
            } else {
                cameraParameters.set("rotation", 90);
                camera.setDisplayOrientation(info.orientation);
            }
        } else {

            cameraParameters.set("orientation", "landscape");
            camera.setDisplayOrientation(0);

        }
        // Flash starts off on devices that report a camera flash.
        if (getApplicationContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)) {
            cameraParameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
        } else {
            Log.e("Error", "no flash in device");
        }


        // Continuous video focus is set only when the camera lists it, because
        // Camera.setParameters throws on a value the camera does not support.
        if (cameraParameters.getSupportedFocusModes()
                .contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
            cameraParameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
        }

        camera.setParameters(cameraParameters);
    }

    /**
     * Starts a new segment. The lens switch is hidden and the audio button disabled, because both
     * reopen the camera and rebuild the pipeline. The timer is posted with no delay, so the
     * display updates at once.
     */
    private void startRecording() {
        switchCameraButton.setVisibility(View.INVISIBLE);
        audioButton.setClickable(false);

        if (videoRecorder != null) {
            videoRecorder.startRecording();
            // Reset for each segment; totalElapsed keeps the earlier ones.
            recordStartTime = SystemClock.uptimeMillis();

            handler.postDelayed(timerTask, 0);

        }
    }

    /**
     * Ends the recording for good: the torch goes off, the recorder stops, the time is folded into
     * the total and the file goes to the media scanner; then EchoMirrorPreviewSaved opens with the
     * path and this screen finishes. The please-wait text shows at once, since the screen leaves
     * only after the stop.
     */
    private void stopRecording() {
        switchCameraButton.setVisibility(View.VISIBLE);
        pleaseWaitText.setVisibility(View.VISIBLE);
        audioButton.setClickable(true);
        if (videoRecorder != null) {


            if (flashOn) {
                turnFlashOff();

            }
            videoRecorder.stopRecording();
            // Adds the segment as last measured by the timer task.
            totalElapsed = totalElapsed + segmentElapsed;
            handler.removeCallbacks(timerTask);
            Log.e("Videopath", videoFilePath);

            // Asks the media scanner to index the new video; the listener only logs.
            MediaScannerConnection.scanFile(this, new String[]{videoFilePath}, null,
                    new MediaScannerConnection.OnScanCompletedListener() {
                        public void onScanCompleted(String path, Uri uri) {
                            Log.i("TAG", "Finished scanning " + path);
                        }
                    });
            Intent intent = new Intent(this, EchoMirrorPreviewSaved.class);
            intent.putExtra("videourl", videoFilePath);
            // The saved-video screen gets the path under "videourl" and the marker "exit" under
            // "isfrommain".
            intent.putExtra("isfrommain", "exit");
            videoModeActive = false;
            startActivity(intent);
            finish();
        }
    }

    /**
     * Runs the same stop sequence as stopRecording but stays on the screen and leaves the
     * recording flag alone; callers decide whether the recording goes on. A later segment is
     * written by the recorder of the next pipeline.
     */
    private void pauseRecording() {


        switchCameraButton.setVisibility(View.VISIBLE);
        if (videoRecorder != null) {


            if (flashOn) {
                turnFlashOff();

            }
            videoRecorder.stopRecording();
            totalElapsed = totalElapsed + segmentElapsed;
            handler.removeCallbacks(timerTask);
            Log.e("Videopath", videoFilePath);
        }
    }

    /**
     * Resets the flash state, flips cameraFacing, releases the old camera, rebuilds both lists
     * with new filter objects, clears the old pipeline and opens the other lens. clearFilters acts
     * on the pipeline built for the released camera, before openCamera replaces it.
     */
    private void switchCamera() {
        flashOn = false;
        flashIcon.setImageResource(R.drawable.ic_flash_off);
        cameraFacing = cameraFacing == Camera.CameraInfo.CAMERA_FACING_FRONT
                ? Camera.CameraInfo.CAMERA_FACING_BACK
                : Camera.CameraInfo.CAMERA_FACING_FRONT;
        releaseCamera();
        // The glitch-list selection returns to its first, neutral entry to match the new
        // ChannelCurveFilter.
        IconFilterAdapter.selectedPosition = 0;
        currentFilter = new ChannelCurveFilter();
        initFilterList();
        initRenderList();
        renderPipeline.clearFilters();
        openCamera(cameraFacing);
    }

    /**
     * Picks previewSize from the supported video sizes, preferring 1920x1080, then 1280x720, then
     * 720x480, then 640x480; Camera.Size.equals compares width and height, so contains matches by
     * dimensions. A list holding none of the four leaves 1920x1080 through the early return. With
     * no list, previewSize holds 1920x1080 at that point, wider than 1280, so the result is
     * 1280x720.
     */
    public void chooseVideoSize(Camera.Parameters parameters) {

        Camera.Size vga = parameters.getPreviewSize();
        Camera.Size featureWVGA = parameters.getPreviewSize();
        Camera.Size featureHD720 = parameters.getPreviewSize();
        Camera.Size featureHD1080 = parameters.getPreviewSize();
        vga.width = 640;
        vga.height = 480;
        featureWVGA.width = 720;
        featureWVGA.height = 480;
        featureHD720.width = 1280;
        featureHD720.height = 720;
        featureHD1080.width = 1920;
        featureHD1080.height = 1080;

        previewSize = featureHD1080;
        if (parameters.getSupportedVideoSizes() != null) {
            if (parameters.getSupportedVideoSizes().contains(featureHD1080)) {
                previewSize = featureHD1080;
                return;
            } else if (parameters.getSupportedVideoSizes().contains(featureHD720)) {
                previewSize = featureHD720;
                return;
            } else if (parameters.getSupportedVideoSizes().contains(featureWVGA)) {
                previewSize = featureWVGA;
                return;
            } else if (!parameters.getSupportedVideoSizes().contains(vga)) {
                return;
            }
        } else {
            if (previewSize != null) {
                if (previewSize.width > featureHD720.width) {
                    previewSize = featureHD720;
                    return;
                } else {
                    if (previewSize.equals(featureWVGA))
                        return;
                }
            }
        }

        previewSize = vga;
    }

    /**
     * Index 0 is the neutral ChannelCurveFilter. Indices 1..count-1 are image overlays at
     * intensity 0.5, each using filterIconIds[i]. The glitchFilter field ends up pointing at the
     * last overlay built.
     */
    public void buildFilterList(int count) {

        filterItems = new ArrayList<BaseShaderFilter>();

        for (int i = 0; i < count; i++) {
            if (i == 0) {
                filterItems.add(new ChannelCurveFilter());
            } else {
                glitchFilter = new ImageOverlayFilter(this, filterIconIds[i], 0.5f);
                filterItems.add(glitchFilter);

            }
        }

    }

    /**
     * Builds the glitch list in display order: sixteen entries, the neutral ChannelCurveFilter
     * first, then effect filters that each take this context.
     */
    public void buildRenderList() {

        renderItems = new ArrayList<>();

        ChannelCurveFilter channelCurveFilter = new ChannelCurveFilter();
        renderItems.add(channelCurveFilter);
        ScaleOffsetFilter scaleOffsetFilter = new ScaleOffsetFilter(this);
        renderItems.add(scaleOffsetFilter);

        PulseFilter2 pulseFilter2 = new PulseFilter2(this);
        renderItems.add(pulseFilter2);
        PulseDistortFilter pulseDistortFilter = new PulseDistortFilter(this);

        renderItems.add(pulseDistortFilter);
        ScaleOffsetFilter2 scaleOffsetFilter2 = new ScaleOffsetFilter2(this);

        renderItems.add(scaleOffsetFilter2);
        ScaleOffsetAltFilter scaleOffsetAltFilter = new ScaleOffsetAltFilter(this);

        renderItems.add(scaleOffsetAltFilter);

        TypedOffsetFilter typedOffsetFilter = new TypedOffsetFilter(this);
        renderItems.add(typedOffsetFilter);


        PulseTimeFilter pulseTimeFilter = new PulseTimeFilter(this);

        renderItems.add(pulseTimeFilter);

        TimedPulseFilter timedPulseFilter = new TimedPulseFilter(this);
        renderItems.add(timedPulseFilter);

        TimedDistortFilter timedDistortFilter = new TimedDistortFilter(this);
        renderItems.add(timedDistortFilter);

        MirrorFilter3 mirrorFilter3 = new MirrorFilter3(this);
        renderItems.add(mirrorFilter3);

        MirrorFilter2 mirrorFilter2 = new MirrorFilter2(this);
        renderItems.add(mirrorFilter2);

        ZoomPulseFilter zoomPulseFilter = new ZoomPulseFilter(this);
        renderItems.add(zoomPulseFilter);

        WaveFilter17 waveFilter17 = new WaveFilter17(this);
        renderItems.add(waveFilter17);

        PulseStepFilter pulseStepFilter = new PulseStepFilter(this);
        renderItems.add(pulseStepFilter);

        TypedOffsetFilter2 typedOffsetFilter2 = new TypedOffsetFilter2(this);
        renderItems.add(typedOffsetFilter2);

    }

    // Flash availability of the first front-facing lens
    boolean hasFlash(CameraManager cameraManager) throws CameraAccessException {
        for (final String cameraId : cameraManager.getCameraIdList()) {
            CameraCharacteristics characteristics = cameraManager.getCameraCharacteristics(cameraId);
            // LENS_FACING is an Integer; comparing it with == to the int constant unboxes it. A
            // device without a front lens reaches the final false.
            if (characteristics.get(CameraCharacteristics.LENS_FACING) == CameraMetadata.LENS_FACING_FRONT) {
                return characteristics.get(CameraCharacteristics.FLASH_INFO_AVAILABLE);
            }
        }
        return false;
    }

    /**
     * Shown by onBackPressed while recording. Save ends the current segment and goes to
     * EchoMirrorMyCreationActivity; discard ends it, deletes the file and goes to the main screen;
     * close only dismisses, and the recording goes on. Both navigating choices use CLEAR_TOP and
     * NEW_TASK.
     */
    void showExitDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        // The transparent window background lets the layout's own background set the dialog's
        // look.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setContentView(R.layout.glitch_cam_exitdialog);


        TextView mTitle = dialog.findViewById(R.id.txttitle);
        ImageView cancelBtn = dialog.findViewById(R.id.close);
        cancelBtn.bringToFront();
        mTitle.setTypeface(typeface);
        TextView saveBtn = dialog.findViewById(R.id.laysave);
        TextView discardBtn = dialog.findViewById(R.id.layno);
        saveBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // Save acts only while recording; otherwise the tap just closes the dialog.
                if (recording) {
                    pauseRecording();
                    recording = false;
                    // The file is scanned right after the recorder stops, so it shows up in media
                    // lists.
                    MediaScannerConnection.scanFile(EchoMirror_EditFilterActivityGlitchcam.this, new String[]{videoFilePath}, null, null);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                        }
                    }, 1000);
                    Intent intent = new Intent(EchoMirror_EditFilterActivityGlitchcam.this, EchoMirrorMyCreationActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);

                }
                dialog.dismiss();
            }
        });
        discardBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // The recorder is stopped before its file goes. A failed delete is ignored. The user
                // still goes back to the main screen.
                pauseRecording();
                recording = false;
                try {
                    File file = new File(videoFilePath);
                    // Deletes the file at videoFilePath, which after a resume is the path the
                    // latest openCamera made.
                    file.delete();
                } catch (Exception ex) {
                }
                Intent intent = new Intent(EchoMirror_EditFilterActivityGlitchcam.this, EchoMirror_MainActivityGlitchcam.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                dialog.dismiss();
                videoModeActive = false;
            }
        });
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();

            }
        });
        dialog.show();

    }

    /**
     * Sets flash mode "off", the value of FLASH_MODE_OFF, keeps continuous video focus where the
     * camera supports it, and clears flashOn; stop, pause and photo capture call it when the torch
     * is on.
     */
    public void turnFlashOff()

    {
        Camera.Parameters camPara = camera.getParameters();
        camPara.setFlashMode("off");
        if (camPara.getSupportedFocusModes()
                .contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
            camPara.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
        }
        camera.setParameters(camPara);
        flashOn = false;
    }

    /**
     * The string "torch" matches Camera.Parameters.FLASH_MODE_TORCH. A rejected setParameters is
     * swallowed and flashOn stays false.
     */
    public void turnTorchOn() {
        Camera.Parameters camPara = camera.getParameters();
        camPara.setFlashMode("torch");
        if (camPara.getSupportedFocusModes()
                .contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
            camPara.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
        }
        try {
            camera.setParameters(camPara);
            flashOn = true;
        } catch (Exception ee) {

        }

    }



    /**
     * Rebuilds the chain for a glitch choice: it clears the pipeline, adds back the overlay in
     * cameraFilter, then adds the effect for IconFilterAdapter.selectedPosition. Positions 1 to 9
     * scale the strength: scale 50 gives Brightness and Grayscale 0.6, Sharpen 2.1, Hue 1.0 and
     * SineOffset 0.05. Positions 10 to 28 take only the context. Any other position, 0 included,
     * falls back to ChannelCurveFilter.
     */
    public void applyEffect(int scale) {

        effectType = IconFilterAdapter.selectedPosition;
        renderPipeline.clearFilters();

        renderPipeline.addFilter(cameraFilter);

        effectStrength = scale;

        if (effectType == 1) {
            effectFilter = new BrightnessFilter(effectStrength * .012f);
        } else if (effectType == 2) {

            effectFilter = new GrayscaleFilter(effectStrength * .012f);

        } else if (effectType == 3) {
            effectFilter = new SharpenFilter(effectStrength * .042f);
        } else if (effectType == 4) {
            effectFilter = new HueFilter(effectStrength * .02f);
        } else if (effectType == 5) {
            effectFilter = new SineOffsetFilter(effectStrength * .001f);
        } else if (effectType == 6) {
            effectFilter = new WaveFilter3(effectStrength * .012f);
        } else if (effectType == 7) {
            effectFilter = new SineTileFilter(effectStrength * .012f);
        } else if (effectType == 8) {
            effectFilter = new GlitchFilter(effectStrength * .012f);
        } else if (effectType == 9) {
            effectFilter = new TvStaticFilter(effectStrength * .012f);
        } else if (effectType == 10) {
            effectFilter = new WaveFilter5(this);
        } else if (effectType == 11) {
            effectFilter = new WaveFilter9(this);
        } else if (effectType == 12) {
            effectFilter = new WaveFilter8(this);
        } else if (effectType == 13) {
            effectFilter = new WaveFilter(this);
        } else if (effectType == 14) {
            effectFilter = new MirrorFilter(this);
        } else if (effectType == 15) {
            effectFilter = new WaveFilter6(this);
        } else if (effectType == 16) {
            effectFilter = new TimedShaderFilter(this);
        } else if (effectType == 17) {
            effectFilter = new PulseFilter(this);
        } else if (effectType == 18) {
            effectFilter = new TimedOffsetFilter(this);
        } else if (effectType == 19) {
            effectFilter = new WaveFilter7(this);
        } else if (effectType == 20) {
            effectFilter = new WaveFilter11(this);
        } else if (effectType == 21) {
            effectFilter = new WaveFilter16(this);
        } else if (effectType == 22) {
            effectFilter = new WaveFilter15(this);
        } else if (effectType == 23) {
            effectFilter = new WaveFilter2(this);
        } else if (effectType == 24) {
            effectFilter = new WaveFilter12(this);
        } else if (effectType == 25) {
            effectFilter = new WaveFilter14(this);
        } else if (effectType == 26) {
            effectFilter = new WaveFilter13(this);
        } else if (effectType == 27) {
            effectFilter = new WaveFilter10(this);
        } else if (effectType == 28) {
            effectFilter = new WaveFilter4(this);
        } else {
            effectFilter = new ChannelCurveFilter();
        }

        // The new effect becomes both the current and the last effect filter, so
        // renderSelectListener and the hand button remove or re-add this instance.
        currentFilter = effectFilter;

        lastEffectFilter = currentFilter;
        renderPipeline.addFilter(effectFilter);

    }

    /**
     * Adds the last effect, then the overlay using image filterIconIds[renderFilterIndex]. The
     * intensity is scale/100, so 50 gives 0.5, except at index 0, which is forced to 0. The
     * overlay is then kept as both cameraFilter and currentFilter, so applyEffect and
     * renderSelectListener put it back after clearing.
     */
    public void applyGlitchFilter(int scale) {


        renderPipeline.addFilter(lastEffectFilter);


        glitchFilter.setOverlayImage(filterIconIds[renderFilterIndex]);
        renderPipeline.addFilter(glitchFilter);
        renderStrength = scale;
        if (renderFilterIndex == 0) {
            glitchFilter.setIntensity(0);
        } else {
            glitchFilter.setIntensity(renderStrength * .01f);
        }


        cameraFilter = glitchFilter;

        currentFilter = cameraFilter;
    }

    /**
     * While recording, back opens the exit dialog instead of leaving. Otherwise the default back
     * handling runs and the main screen starts with CLEAR_TOP and NEW_TASK.
     */
    @Override
    public void onBackPressed() {

        if (recording) {

            showExitDialog();
        } else {
            super.onBackPressed();
            Intent intent = new Intent(this, EchoMirror_MainActivityGlitchcam.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }

    /**
     * Sets up the full-screen layout, views, tab and button handlers and the first-run guide. The
     * camera is not opened here: onResume opens it, and handlers that touch renderPipeline depend
     * on that.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);



        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Adapter selections are static, so they return to the neutral first entry for each new
        // screen.
        IconFilterAdapter.selectedPosition = 0;
        FilterAdapter.selectedPosition = 0;
        // The screen starts in photo mode, whichever way an earlier instance was left.
        videoModeActive = false;
        setContentView(R.layout.glitch_cam_activity_editfilter);


        fileHelper = new FolderHelper(this);
        // setNavigationBarColor exists only from API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.setNavigationBarColor(getResources().getColor(R.color.black));
        }
        // blink pulses the video button while it records; fade_in plays on each flash tap.
        blinkAnimation = AnimationUtils.loadAnimation(
                getApplicationContext(), R.anim.blink);
        fadeInAnimation = AnimationUtils.loadAnimation(
                getApplicationContext(), R.anim.fade_in);
        prefs = getSharedPreferences(
                "mypref", Context.MODE_PRIVATE);
        boolean FIRST_TIME = prefs.getBoolean("FIRST_TIME", false);
        boolean mIsOpen = prefs.getBoolean("INSTRUCTION_IS_OPEN", false);
        // handMode and flashOn are Boolean objects, set here before any handler unboxes them in an
        // if.
        handMode = flashOn = false;
        typeface = Typeface.createFromAsset(getAssets(), "font/main.ttf");
        renderView = findViewById(R.id.render_view);
        bottomLayout = findViewById(R.id.bottomlay);
        photoOption = findViewById(R.id.photo_option);
        videoOption = findViewById(R.id.video_option);
        float scale = getApplicationContext().getResources().getDisplayMetrics().density;


        // Switches to video mode only when not already in it. Both labels slide left by the video
        // label's width, the timer shows, the glitch tab gets its hint, and the pipeline resets to
        // a neutral ChannelCurveFilter with the glitch list back at position 0.
        videoOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!videoModeActive)
                {
                    timerText.setVisibility(View.VISIBLE);
                    videoModeActive=true;
                    videoOption.setTextColor(Color.parseColor("#ffbf00"));
                    photoOption.setTextColor(Color.parseColor("#ffffff"));

                    DisplayMetrics displayMetrics = new DisplayMetrics();
                    getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

                    // The slide distance is the label's laid-out width.
                    float width = (float) (videoOption.getWidth());

                    videoOption.animate().translationX(-width).start();
                    photoOption.animate().translationX(-width).start();

                    if(selectedTab==1)
                    {
                        ((TextView) findViewById(R.id.longText)).setText("Long press to apply effect");

                    }

                    renderPipeline.clearFilters();
                    IconFilterAdapter.selectedPosition = 0;

                    currentFilter = new ChannelCurveFilter();
                    lastEffectFilter = currentFilter;
                    renderPipeline.addFilter(lastEffectFilter);

                    if (renderAdapter != null) {
                        renderAdapter.notifyDataSetChanged();
                    }

                }

            }
        });

        // Undoes the video option: the labels return to place, the timer and hint hide, and the
        // pipeline resets in the same way.
        photoOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (videoModeActive) {
                    timerText.setVisibility(View.GONE);
                    photoOption.setTextColor(Color.parseColor("#ffbf00"));
                    videoOption.setTextColor(Color.parseColor("#ffffff"));
                    videoOption.animate().translationX(0).start();
                    photoOption.animate().translationX(0).start();

                    ((TextView) findViewById(R.id.longText)).setText("");

                    videoModeActive = false;

                    renderPipeline.clearFilters();
                    IconFilterAdapter.selectedPosition = 0;
                    currentFilter = new ChannelCurveFilter();
                    lastEffectFilter = currentFilter;
                    renderPipeline.addFilter(lastEffectFilter);

                    if (renderAdapter != null) {
                        renderAdapter.notifyDataSetChanged();
                    }
                }

            }
        });


        // SNOW_DENSITY stays 0 until the first-run block below writes 1, so the first-run look
        // appears on one launch only.
        appPrefs = getSharedPreferences("YOUR_PREF_NAME", MODE_PRIVATE);
        introStep = appPrefs.getInt("SNOW_DENSITY", 0);

        photoButton = findViewById(R.id.photo_button);
        videoButton = findViewById(R.id.video_button);
        introBackground = findViewById(R.id.introbg);
        renderList = findViewById(R.id.rc_renders);
        filterList = findViewById(R.id.rc_filters);
        timerText = (TextView) findViewById(R.id.timer);
        timerText.setTypeface(typeface);

        glitchTab = findViewById(R.id.rander);
        filterTab = findViewById(R.id.filter);
        filterImage = findViewById(R.id.filterimage);
        glitchImage = findViewById(R.id.randerimage);
        backButton = findViewById(R.id.back);
        pleaseWaitText = findViewById(R.id.txtpleasewait);
        micLabel = findViewById(R.id.txtmic);
        touchLabel = findViewById(R.id.txttouch);
        glitchLabel = findViewById(R.id.txtglitch);
        colorLabel = findViewById(R.id.txtcolor);
        micLabel.setTypeface(typeface);
        touchLabel.setTypeface(typeface);
        glitchLabel.setTypeface(typeface);
        colorLabel.setTypeface(typeface);
        micLabel.setTextColor(getResources().getColor(R.color.gray));
        touchLabel.setTextColor(getResources().getColor(R.color.gray));
        glitchLabel.setTextColor(getResources().getColor(R.color.appcolor));
        colorLabel.setTextColor(getResources().getColor(R.color.gray));
        // The on-screen back arrow takes the same path as the system back key, so a running
        // recording still brings up the exit dialog.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        glitchImage.setSelected(true);
        // Shows the glitch list and hides the color list; every tap rebuilds the glitch list with
        // new filter objects and a new adapter.
        glitchTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                filterImage.setSelected(false);
                glitchImage.setSelected(true);
                renderList.setVisibility(View.VISIBLE);
                filterList.setVisibility(View.GONE);



                if(videoModeActive)
                {
                    ((TextView) findViewById(R.id.longText)).setText("Long press to apply effect");
                }

                filterImage.setImageResource(R.drawable.filter_btn);
                glitchImage.setImageResource(R.drawable.glitch_btn);
                glitchLabel.setTextColor(getResources().getColor(R.color.appcolor));
                colorLabel.setTextColor(getResources().getColor(R.color.gray));
                selectedTab = 1;
                initRenderList();
            }
        });

        // Shows the color list; initFilterList also replaces glitchFilter with the last overlay it
        // builds.
        filterTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                filterImage.setImageResource(R.drawable.filter_btn);
                glitchImage.setImageResource(R.drawable.glitch_btn);
                filterImage.setSelected(true);
                glitchImage.setSelected(false);

                ((TextView) findViewById(R.id.longText)).setText("");

                ((TextView) findViewById(R.id.longText)).setText("");

                glitchLabel.setTextColor(getResources().getColor(R.color.gray));
                colorLabel.setTextColor(getResources().getColor(R.color.appcolor));
                renderList.setVisibility(View.GONE);
                filterList.setVisibility(View.VISIBLE);

                selectedTab = 2;
                initFilterList();

            }
        });

        // The starting overlay uses the image at renderFilterIndex, 0 by default, at intensity
        // 0.5.
        glitchFilter = new ImageOverlayFilter(this, filterIconIds[renderFilterIndex], .5f);

        handButton = findViewById(R.id.hand);
        audioButton = findViewById(R.id.audioselect);
        flashSwitch = findViewById(R.id.flash_switch);
        flashIcon = findViewById(R.id.flash_switchon);
        seekBarLayout = findViewById(R.id.sbrel);
        renderView.setScaleType(FitViewHelper.ScaleType.CENTER_CROP);
        effectFilter = new BrightnessFilter(0.0F);

        orientationListener = new DeviceOrientationListener(this);
        cameraManager = (CameraManager) getSystemService(CAMERA_SERVICE);

        surfaceContainer = findViewById(R.id.surfacerel);
        switchCameraButton = findViewById(R.id.switch_camera);
        switchCameraButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                switchCamera();
                // Only the front camera checks for a flash before showing the icon; the back camera
                // always shows it.
                if (cameraFacing == Camera.CameraInfo.CAMERA_FACING_FRONT) {

                    try {
                        if (hasFlash(cameraManager)) {
                            flashIcon.setVisibility(View.VISIBLE);

                        } else {
                            flashIcon.setVisibility(View.GONE);
                        }
                    } catch (CameraAccessException e) {
                        e.printStackTrace();
                    }

                } else {

                    flashIcon.setVisibility(View.VISIBLE);

                }


            }
        });

        // The microphone icon starts from audioMode, which is 1 by default.
        if (audioMode == 1) {
            audioButton.setImageResource(R.drawable.ic_microphone);
        } else {
            audioButton.setImageResource(R.drawable.ic_microphone_press);
        }
        // Toggles audioMode between 1 and 2, updates the icon and label, then reopens the camera
        // so a new pipeline is built with the matching recording flag. startRecording makes this
        // button unclickable, so it cannot run during a recording.
        audioButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Log.e("audioflag old", "" + audioMode);
                if (audioMode == 1) {
                    audioButton.setImageResource(R.drawable.ic_microphone_press);
                    micLabel.setTextColor(getResources().getColor(R.color.white));
                    audioMode = 2;
                } else {
                    audioMode = 1;
                    audioButton.setImageResource(R.drawable.ic_microphone);
                    micLabel.setTextColor(getResources().getColor(R.color.gray));
                }
                releaseCamera();
                openCamera(cameraFacing);

                Log.e("audioflag new", "" + audioMode);
            }
        });

        handButton.setImageResource(R.drawable.ic_hand);
        // Turning hand mode on clears every filter, so the plain preview shows. Turning it off
        // rebuilds the chain for the open tab: applyEffect on the glitch tab, or the last effect
        // plus the overlay on the color tab.
        handButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (handMode) {

                    if (selectedTab == 1) {
                        applyEffect(effectStrength);
                    } else {
                        renderPipeline.addFilter(lastEffectFilter);

                        glitchFilter.setOverlayImage(filterIconIds[renderFilterIndex]);
                        renderPipeline.addFilter(glitchFilter);
                        applyGlitchFilter(renderStrength);
                    }

                    handButton.setImageResource(R.drawable.ic_hand);
                    touchLabel.setTextColor(getResources().getColor(R.color.gray));
                    handMode = false;
                } else {
                    renderPipeline.clearFilters();
                    handButton.setImageResource(R.drawable.ic_hand_press);
                    touchLabel.setTextColor(getResources().getColor(R.color.white));
                    handMode = true;
                }

                Log.e("handcheck", "" + String.valueOf(handMode));
            }
        });

        // Three states, in order: in photo mode the first tap only switches to video mode; while
        // recording, the tap stops and leaves the screen; otherwise it starts a recording. Each
        // tap first resets both adapter selections and the pipeline to a neutral
        // ChannelCurveFilter.
        videoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                IconFilterAdapter.selectedPosition = 0;
                FilterAdapter.selectedPosition = 0;
                renderPipeline.clearFilters();

                // The outgoing filter is set back to position 0 before it is replaced.
                currentFilter.setSelectedIndex(IconFilterAdapter.selectedPosition);

                currentFilter = new ChannelCurveFilter();
                renderPipeline.addFilter(currentFilter);

                if (renderAdapter != null) {

                    renderAdapter.notifyDataSetChanged();
                }
                if (filterAdapter != null) {

                    filterAdapter.notifyDataSetChanged();
                }
                if (photoMode) {

                    float width = (float) (photoButton.getWidth());

                    // The photo button shrinks to half size and the video button grows to 1.2,
                    // both sliding left by the photo button's width.
                    photoButton.animate().translationX(-width).scaleX(0.5f).scaleY(.5f).start();
                    videoButton.animate().translationX(-width).scaleX(1.2f).scaleY(1.2f).start();
                    videoModeActive = true;
                    photoMode = false;
                    timerText.setVisibility(View.VISIBLE);
                    photoButton.setImageResource(R.drawable.ic_camera_icon_camera);
                    videoButton.setImageResource(R.drawable.ic_video_capture_camera);
                    if (selectedTab == 1) {
                        ((TextView) findViewById(R.id.longText)).setText("Long press to apply effect");
                    }

                } else if (recording) {
                    videoButton.clearAnimation();

                    stopRecording();
                    recording = false;

                } else {
                    videoButton.clearAnimation();
                    videoButton.startAnimation(blinkAnimation);

                    // recording becomes true after startRecording, which skips the recorder work
                    // when no recorder was found.
                    startRecording();
                    recording = true;

                }
            }
        });

        // Ignored while recording. In photo mode it captures the pipeline output; in video mode it
        // returns to photo mode, undoing the video button's animation and resetting the filters.
        photoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!recording) {
                    if (photoMode) {

                        renderPipeline.capture(new BitmapCaptureCallback() {

                            @Override
                            public void onBitmapCaptured(Bitmap bitmap) {
                                // The result is handled on the UI thread, because savePhoto starts
                                // an activity and the fallback reads the view.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // A null capture falls back to the bitmap renderView is
                                        // currently showing.
                                        if (bitmap == null) {

                                            savePhoto(renderView.getBitmap());

                                        } else {
                                            savePhoto(bitmap);

                                        }


                                        if (flashOn) {
                                            turnFlashOff();
                                        }
                                    }
                                });
                            }

                        });
                    } else {

                        IconFilterAdapter.selectedPosition = 0;
                        FilterAdapter.selectedPosition = 0;
                        renderPipeline.clearFilters();

                        currentFilter.setSelectedIndex(IconFilterAdapter.selectedPosition);

                        currentFilter = new ChannelCurveFilter();
                        renderPipeline.addFilter(currentFilter);

                        if (renderAdapter != null) {

                            renderAdapter.notifyDataSetChanged();
                        }
                        if (filterAdapter != null) {

                            filterAdapter.notifyDataSetChanged();
                        }

                        timerText.setVisibility(View.GONE);

                        photoButton.animate().translationX(0).scaleX(1).scaleY(1).start();
                        videoButton.animate().translationX(0).scaleX(1f).scaleY(1f).start();
                        videoModeActive = false;
                        photoMode = true;
                        photoButton.setImageResource(R.drawable.record__main);
                        videoButton.setImageResource(R.drawable.ic_video_camera_icon);
                        ((TextView) findViewById(R.id.longText)).setText("");

                    }
                }


            }
        });


        selectSizeButton = findViewById(R.id.selectsize);
        selectSizeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        flashIcon.setImageResource(R.drawable.ic_flash_off);
        // Toggles the torch. After turnTorchOn the icon follows flashOn, which stays false when
        // the camera rejected torch mode.
        flashSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                flashSwitch.startAnimation(fadeInAnimation);


                if (flashOn) {

                    turnFlashOff();

                    flashIcon.setImageResource(R.drawable.ic_flash_off);
                } else {

                    turnTorchOn();

                    flashIcon.setImageResource(flashOn ? R.drawable.ic_flash_on : R.drawable.ic_flash_off);
                }
            }
        });

        // Creates the Video folder under the external storage root when the screen starts.
        folderName = getResources().getString(R.string.folder_name);
        File videoFolder = new File(Environment.getExternalStorageDirectory()
                + File.separator + folderName + File.separator + "Video");

        if (!videoFolder.exists())
            videoFolder.mkdirs();
        getWindowManager().getDefaultDisplay().getWidth();
        getWindowManager().getDefaultDisplay().getHeight();
        seekBarLayout.bringToFront();
        // First launch only: writes 1 at once with commit and shows the darkened bottom bar with
        // the pressed microphone and hand icons for the guide.
        if (introStep == 0) {
            appPrefs = getSharedPreferences("YOUR_PREF_NAME", MODE_PRIVATE);
            prefsEditor = appPrefs.edit();
            prefsEditor.putInt("SNOW_DENSITY", 1);
            prefsEditor.commit();

            bottomLayout.setBackgroundColor(getResources().getColor(R.color.blacktransparentdark));
            audioButton.setImageResource(R.drawable.ic_microphone_press);
            handButton.setImageResource(R.drawable.ic_hand_press);
        } else {
            audioButton.setImageResource(R.drawable.ic_microphone);
            handButton.setImageResource(R.drawable.ic_hand);

        }

        filterImage.setImageResource(R.drawable.filter_btn);
        // The glitch tab is selected at start, so its list is built here.
        initRenderList();


        introDoneText = findViewById(R.id.txt_intro_done);
        introDoneLayout = findViewById(R.id.ll_intro_done);
        // Guide styling: dark mask, colored content text, white dismiss text, the app font and a
        // 200 ms delay.
        ShowcaseConfig config = new ShowcaseConfig();
        config.setMaskColor(Color.parseColor("#A7000000"));
        config.setContentTextColor(Color.parseColor("#01ffef"));
        config.setDismissTextColor(Color.parseColor("#ffffff"));
        config.setContentTypeface(typeface);
        config.setDismissTypeface(typeface);
        config.setDelay(200L);
        // The sequence is keyed by showcaseId and walks seven controls in order: microphone, hand,
        // photo, glitch, color, lens switch and flash.
        ShowcaseSequence sequence = new ShowcaseSequence(EchoMirror_EditFilterActivityGlitchcam.this, showcaseId);
        sequence.setConfig(config);
        sequence.addSequenceItem(audioButton,
                getString(R.string.instruction_mike),
                getString(R.string.got_it));
        sequence.addSequenceItem(handButton,
                getString(R.string.instruction_touch),
                getString(R.string.got_it));
        sequence.addSequenceItem(photoButton,
                getString(R.string.instruction_record), getString(R.string.got_it));


        sequence.addSequenceItem(glitchImage,
                getString(R.string.instruction_glitch),
                getString(R.string.got_it));
        sequence.addSequenceItem(filterImage,
                getString(R.string.instruction_color),
                getString(R.string.got_it));
        sequence.addSequenceItem(switchCameraButton,
                getString(R.string.instruction_camera),
                getString(R.string.got_it));

        sequence.addSequenceItem(flashIcon, getString(R.string.instruction_flash),
                getString(R.string.got_it));


        // Each time an item shows, introStep takes its index, and from index 4 on the normal
        // microphone, hand and filter icons come back. The done button is shown, and its listener
        // set again, on every item.
        sequence.setOnItemShownListener(new ShowcaseSequence.ShowcaseListener() {
            @Override
            public void onShow(ShowcaseItem materialShowcaseView, int i) {
                introStep = i;
                Log.e("materialShowcaseView i", "" + introStep);
                if (i < 4) {
                    bottomLayout.setBackgroundColor(getResources().getColor(R.color.blacktransparentdark));
                } else {
                    bottomLayout.setBackgroundColor(getResources().getColor(R.color.blacktransparentdark));
                    audioButton.setImageResource(R.drawable.ic_microphone);
                    handButton.setImageResource(R.drawable.ic_hand);
                    filterImage
                            .setImageResource(R.drawable.ic_filter);
                }

                introDoneLayout.setVisibility(View.VISIBLE);
                introBackground.bringToFront();

                // Done hides the guide layers and records in "mypref" that the guide was seen and
                // is closed.
                introDoneText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        introBackground.setVisibility(View.GONE);
                        introDoneLayout.setVisibility(View.GONE);
                        showingIntro = false;

                        SharedPreferences.Editor editor = prefs.edit();
                        editor.putBoolean("FIRST_TIME", true);
                        editor.putBoolean("INSTRUCTION_IS_OPEN", false);
                        editor.commit();

                    }
                });
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
    /**
     * Every pause gives up the camera; onResume opens it again and builds a new pipeline.
     */
    @Override
    protected void onPause() {
        super.onPause();
        orientationListener.disable();
        // A recording ends its segment while the camera is still open; onResume starts the next.
        if (recording) {
            pauseRecording();
        }
        releaseCamera();

    }

    /**
     * Releases any camera still held, starts orientation updates and opens the camera, which
     * builds a new pipeline; then the filters and both list selections reset to neutral.
     */
    @Override
    protected void onResume() {
        super.onResume();
        releaseCamera();
        orientationListener.enable();
        openCamera(cameraFacing);
        // openCamera closes the screen when no camera opens.
        if (isFinishing()) {
            return;
        }
        IconFilterAdapter.selectedPosition = 0;
        FilterAdapter.selectedPosition = 0;
        renderPipeline.clearFilters();

        currentFilter.setSelectedIndex(IconFilterAdapter.selectedPosition);

        currentFilter = new ChannelCurveFilter();
        renderPipeline.addFilter(currentFilter);

        if (filterAdapter != null) {

            filterAdapter.notifyDataSetChanged();
        }
        if (renderAdapter != null) {

            renderAdapter.notifyDataSetChanged();
        }
        // A recording paused by onPause goes on in a new segment.
        if (recording) {
            // startRecording takes a new start time while totalElapsed keeps the paused total, so
            // the timer carries on from where it stopped; the recorder belongs to the new pipeline
            // and writes to the path openCamera just made.
            startRecording();
        }
    }

    /**
     * Feeds sensor angles through computeRotation into deviceOrientation; it runs between the
     * activity's resume and pause.
     */
    private class DeviceOrientationListener extends OrientationEventListener {

        DeviceOrientationListener(Context context) {
            super(context);
        }

        @Override
        public void onOrientationChanged(int orientation) {
            // An unknown orientation is reported when the device lies flat; the stored rotation
            // stays as it was.
            if (orientation == ORIENTATION_UNKNOWN) {
                return;
            }
            deviceOrientation = computeRotation(orientation, deviceOrientation);
        }
    }
}
