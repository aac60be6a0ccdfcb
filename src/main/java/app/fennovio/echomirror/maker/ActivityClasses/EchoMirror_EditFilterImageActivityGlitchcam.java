/*
 * Shows a live camera preview through a render pipeline, lets the user stack one effect filter and
 * one image overlay on it, and saves a captured frame as a JPEG before handing off to the preview
 * screen. onResume calls openCamera, which builds the RenderPipeline around currentFilter and
 * sizes its PreviewSizeFilter; onPause releases the camera. The two list listeners,
 * applyGlitchFilter, applyOverlayFilter and the hand toggle all edit the same pipeline through the
 * shared fields currentFilter, renderFilter, savedFilter and overlayFilter. The mic toggle and
 * camera switch tear the camera down and call openCamera again, since the recording flags are
 * fixed when the pipeline is built. On first launch a stored step counter marks the intro as seen,
 * and a showcase sequence is set up to walk through the controls.
 */
package app.fennovio.echomirror.maker.ActivityClasses;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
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
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ViewPager.HorizontalCustom.utils.FolderHelper;
import app.fennovio.echomirror.maker.R;

import app.filter.wave.BrightnessFilter;
import app.filter.wave.ChannelCurveFilter;
import app.filter.wave.GlitchFilter;
import app.filter.wave.GrayscaleFilter;
import app.filter.wave.HueFilter;
import app.filter.wave.ImageOverlayFilter;
import app.filter.wave.SharpenFilter;
import app.filter.wave.SineOffsetFilter;
import app.filter.wave.SineTileFilter;
import app.filter.wave.TvStaticFilter;
import app.filter.wave.WaveFilter3;

import app.gallery.adapter.FilterAdapter;
import app.gallery.adapter.IconFilterAdapter;

import app.gallery.ui.listener.FilterSelectListener;

import cn.ezandroid.ezfilter.core.environment.FitViewHelper;
import cn.ezandroid.ezfilter.core.environment.SurfaceFitView;

import render.core.engine.CameraRenderBuilder;
import render.core.engine.camera.CameraSource;
import render.core.engine.pipeline.BaseShaderFilter;
import render.core.engine.pipeline.PipelineElement;
import render.core.engine.pipeline.RenderPipeline;
import render.core.engine.pipeline.RenderSource;
import render.core.engine.pipeline.capture.CaptureOutput.BitmapCaptureCallback;
import render.core.engine.output.record.PreviewSizeFilter;

import tutorial.showcase.material.view.ShowcaseConfig;
import tutorial.showcase.material.view.ShowcaseItem;
import tutorial.showcase.material.view.ShowcaseSequence;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Camera2's CameraManager, used by hasFlashFacingFront, needs API 21, which is what this
 * annotation declares.
 */
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class EchoMirror_EditFilterImageActivityGlitchcam extends BaseCameraActivity {
    /**
     * When this is 1, the preview renders at a fixed 640x640. The default 2, like any other value,
     * uses the measured previewWidth x previewHeight.
     */
    public static int MODE_SQUARE_SIZE = 2;
    /**
     * Position i in the overlay list maps to entry i here. Entry 0 is the "none" drawable, and
     * applyOverlayFilter forces intensity 0 for it. buildFilterItems indexes this array directly,
     * so its size argument must not exceed the array length.
     */
    public static int[] overlayDrawables = new int[]{R.drawable.none,
            R.drawable.duo_1, R.drawable.duo_2, R.drawable.duo_3, R.drawable.duo_4,
            R.drawable.duo_5, R.drawable.duo_6, R.drawable.duo_7, R.drawable.duo_8, R.drawable.duo_9,
            R.drawable.duo_10, R.drawable.duo_11, R.drawable.duo_12, R.drawable.duo_13,
            R.drawable.duo_14, R.drawable.duo_15, R.drawable.duo_16, R.drawable.duo_17,
            R.drawable.duo_18, R.drawable.duo_19, R.drawable.duo_20, R.drawable.filter2,
            R.drawable.filter3, R.drawable.filter6, R.drawable.filter7, R.drawable.filter8,
            R.drawable.filter14, R.drawable.filter15, R.drawable.filter16, R.drawable.filter17,
            R.drawable.filter18, R.drawable.filter20, R.drawable.filter21, R.drawable.filter22,
            R.drawable.filter23, R.drawable.filter24, R.drawable.filter25, R.drawable.filter26,
            R.drawable.filter27, R.drawable.filter28, R.drawable.filter29, R.drawable.filter30,
            R.drawable.filter31, R.drawable.filter32, R.drawable.filter33, R.drawable.filter34,
            R.drawable.filter35, R.drawable.filter36, R.drawable.filter37, R.drawable.filter38,
            R.drawable.filter39, R.drawable.filter40, R.drawable.filter41, R.drawable.filter42,
            R.drawable.filter43, R.drawable.filter44, R.drawable.filter45, R.drawable.trippy_1,
            R.drawable.trippy_2, R.drawable.trippy_3, R.drawable.trippy_4,
            R.drawable.trippy_5, R.drawable.trippy_6, R.drawable.trippy_7, R.drawable.trippy_8,
            R.drawable.trippy_9, R.drawable.trippy_10, R.drawable.trippy_11, R.drawable.trippy_12,
            R.drawable.trippy_13, R.drawable.trippy_14, R.drawable.trippy_15, R.drawable.trippy_16,
            R.drawable.trippy_17, R.drawable.trippy_18};
    ImageView selectSizeView;

   private FilterAdapter filterAdapter;
    /**
     * Overlay list items, rebuilt on every filter-tab click.
     */
    private ArrayList<BaseShaderFilter> filterItems;

    /**
     * Effect list items; their order must match the cases in applyGlitchFilter.
     */
    private ArrayList<BaseShaderFilter> renderItems;
    /**
     * This is a boxed Boolean, so onCreate sets it before any listener unboxes it.
     */
    private Boolean flashOn;
    /**
     * While true, the pipeline stays cleared and both selection listeners only record the
     * position.
     */
    private Boolean handActive;


    /**
     * Holds the intro counter under "SNOW_DENSITY"; prefs below holds the instruction flags in
     * "mypref".
     */
    SharedPreferences appPrefs;
    SharedPreferences.Editor prefsEditor;
    SharedPreferences prefs;
    /**
     * Index into overlayDrawables. It starts at 0, so the first overlay built in onCreate uses the
     * "none" drawable.
     */
    int selectedFilterIndex;
    private SurfaceFitView renderView;
    /**
     * Set only when the pipeline's source is a CameraSource.
     */
    private CameraSource cameraRender;
    /**
     * Stays null until openCamera succeeds. The selection listeners and the hand toggle call into
     * it without checking.
     */
    private RenderPipeline renderPipeline;
    /**
     * Holds the effect filter most recently added to the pipeline.
     */
    private BaseShaderFilter baseFilter;
    /**
     * Tracks whatever was added last. openCamera builds each new pipeline with this filter alone.
     */
    private BaseShaderFilter currentFilter;
    private BaseShaderFilter previousFilter;
    /**
     * Holds the effect filter currently in the pipeline, as opposed to the overlay.
     */
    private BaseShaderFilter renderFilter;
    /**
     * Rebuilt on each openCamera call and passed to enableRecording.
     */
    String photoPath = null;
    String folderName;
    /**
     * -1 means the container has not been measured yet, which makes openCamera wait for a layout
     * pass.
     */
    int previewHeight = -1;
    int previewWidth = -1;
    RelativeLayout surfaceContainer;
    /**
     * Holds the overlay filter, so it can be re-added when the effect changes or the pipeline is
     * cleared.
     */
    private BaseShaderFilter savedFilter;
    /**
     * Takes the value 1 or 2. With 2, openCamera passes false as the last enableRecording
     * argument; otherwise it passes true.
     */
    int micMode = 1;
    /**
     * 1 for the effects tab and 2 for the overlay tab. The hand toggle reads it to decide which
     * filters to restore.
     */
    int tabMode = 1;
    /**
     * Holds the last strength values, used when the hand toggle is turned off. Both default to 50.
     */
    int filterValue = 50;
    int overlayValue = 50;
    public Typeface fontFace;
    String showcaseId = "abcde";
        private Camera camera;
    /**
     * Used as a Camera.open index and stepped by switchCamera. configureCamera and the switch
     * button treat id 1 as the front camera.
     */
    private int cameraId = Camera.CameraInfo.CAMERA_FACING_BACK;
    private CameraManager cameraManager;
    /**
     * Found among the pipeline outputs after each build; setRenderSize is called on it.
     */
    private PreviewSizeFilter previewFilter;
    /**
     * The single overlay instance that applyOverlayFilter reuses by swapping its image.
     * buildFilterItems reassigns it, leaving it pointing at the last item built.
     */
    ImageOverlayFilter overlayFilter;
    private RecyclerView filterList;
    private RecyclerView renderList;
    Camera.Parameters cameraParams;
    Animation fadeInAnimation;
    LinearLayout renderTab;
    LinearLayout filterTab;
    TextView timerText;
    LinearLayout flashSwitch;
    ImageView flashSwitchOn;
    LinearLayout bottomLayout;
    RelativeLayout seekBarLayout;
    ImageView renderImage;
    ImageView filterImage;
    private ImageView backButton;
    private ImageView recordButton;
    ImageView audioButton;
    ImageView handButton;
    TextView micLabel;
    TextView touchLabel;
    TextView glitchLabel;
    TextView colorLabel;
    ImageView introBackground;
    LinearLayout introDoneLayout;
    TextView introDoneText;
    private IconFilterAdapter renderAdapter;
    int selectedRender;
    int introStep;
    boolean instructionShowing;
    ImageView switchCameraButton;

    FolderHelper folderHelper;
    private OrientationListener orientationListener;
    private int orientationDegrees;

    DisplayMetrics displayMetrics;

    // the layout listener sets up the camera only on the first layout pass
    private boolean firstLayout = true;

    /**
     * Effect list listener. The parameter shadows the renderFilter field, so the field is written
     * with the qualified this.
     */
    public  FilterSelectListener renderSelectListener = new FilterSelectListener() {
        @Override
        public void onFilterSelected(int position, final BaseShaderFilter renderFilter) {
            selectedRender=position;

            // While the hand is active, it clears everything and applies nothing; the position is
            // still stored for later.
            if (handActive){
                renderPipeline.clearFilters();
            }else{
                // Removes the old effect and the overlay, then re-adds the overlay followed by the
                // new effect, so the pipeline holds one of each. previousFilter equals
                // currentFilter here, so its removal repeats the first one.
                renderPipeline.removeFilter(currentFilter);
                renderPipeline.removeFilter(EchoMirror_EditFilterImageActivityGlitchcam.this.renderFilter);
                previousFilter = currentFilter;

                renderPipeline.removeFilter(savedFilter);
                renderPipeline.removeFilter(previousFilter);

                renderPipeline.addFilter(savedFilter);
                currentFilter = renderFilter;
                Log.e("mCurrentRender", "" + String.valueOf(currentFilter));
                EchoMirror_EditFilterImageActivityGlitchcam.this.renderFilter = currentFilter;
                renderPipeline.addFilter( EchoMirror_EditFilterImageActivityGlitchcam.this.renderFilter);
            }


        }
    };


    /**
     * Overlay list listener. It sets the overlay image from selectedFilterIndex and resets the
     * strength to 50. For example, position 3 gives overlayDrawables[3] at intensity 50 * 0.01 =
     * 0.5.
     */
    public FilterSelectListener filterSelectListener = new FilterSelectListener() {
        @Override
        public void onFilterSelected(int position, final BaseShaderFilter filter) {
            selectedFilterIndex = position;
            if(handActive!= true){
                previousFilter = currentFilter;
                currentFilter = filter;
                renderPipeline.removeFilter(savedFilter);
                renderPipeline.removeFilter(previousFilter);

                // Re-adds the current effect before applyOverlayFilter puts the overlay back.
                renderPipeline.addFilter(renderFilter);
                Log.e("mCurrentRender", "" + String.valueOf(currentFilter));
                // This is replaced within applyOverlayFilter, so savedFilter ends up as the shared
                // overlayFilter, not the list item that was passed in.
                savedFilter = currentFilter;
                applyOverlayFilter(50);
            }

        }
    };

    public EchoMirror_EditFilterImageActivityGlitchcam() {
        new Handler();
    }

    private void setupFilterList() {
        // Builds 74 items, one per overlayDrawables index from 0 to 73. Each call creates new
        // filter instances.
        buildFilterItems(74);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        filterAdapter = new FilterAdapter(this, filterItems, filterSelectListener);
        filterList.setLayoutManager(layoutManager);
        filterList.setAdapter(filterAdapter);
    }

    private void setupRenderList() {
        buildRenderItems();

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        renderAdapter = new IconFilterAdapter(this, renderItems, renderSelectListener);
        renderList.setLayoutManager(layoutManager);
        renderList.setAdapter(renderAdapter);
    }

    /**
     * The camera is opened from the field cameraId. Any failure, including a missing permission,
     * lands in the catch, which shows a toast and finishes the activity.
     */
    @SuppressLint("MissingPermission")
    private void openCamera(int cameraIndex) {
        FolderHelper folderHelper = new FolderHelper(this);

        File mediaFile = folderHelper.getFolder(getResources().getString(R.string.folder_name)+"/photo/");


        // The name is the folder path, then the namevideo string, then the current millis, then
        // ".jpg". It is passed as the recording path of the new pipeline.
        photoPath = mediaFile.getAbsolutePath()
                + this.getResources().getString(R.string.namevideo)
                + System.currentTimeMillis() + ".jpg";


        // The first call waits until the container is laid out so it can read its height. Later
        // calls from the camera switch, the mic toggle and onResume reuse the stored size and open
        // immediately.
        if (previewHeight == -1) {


            surfaceContainer.getViewTreeObserver().addOnGlobalLayoutListener(
                    new ViewTreeObserver.OnGlobalLayoutListener() {

                        @Override
                        public void onGlobalLayout() {
                            // The listener is never removed and fires on every layout pass. This
                            // flag lets the camera setup run once, even if onResume has registered
                            // more than one listener.
                            if (firstLayout) {
                                firstLayout = false;



                                displayMetrics = new DisplayMetrics();
                                getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                                // Height comes from the container, width from the full screen.
                                previewHeight = surfaceContainer.getMeasuredHeight();
                                previewWidth = displayMetrics.widthPixels;

                                try {
                                    camera = Camera.open(cameraId);
                                    cameraParams = camera.getParameters();
                                    configureCamera();
                                    if(micMode==2){
                                        // The recording flags can only be set here, at build time.
                                        // That is why the mic toggle rebuilds the whole camera and
                                        // pipeline.
                                        renderPipeline = CameraRenderBuilder.fromCamera(camera, camera.getParameters().getPreviewSize())
                                                .addFilter(currentFilter)
                                                .enableRecording(photoPath, true, false)
                                                .into(renderView);
                                    }else{
                                        renderPipeline = CameraRenderBuilder.fromCamera(camera, camera.getParameters().getPreviewSize())
                                                .addFilter(currentFilter)
                                                .enableRecording(photoPath, true, true)
                                                .into(renderView);
                                    }



                                } catch (Throwable e) {
                                    // Without a camera the screen cannot work: it says so and closes.
                                    Toast.makeText(EchoMirror_EditFilterImageActivityGlitchcam.this, R.string.cam_unavailable, Toast.LENGTH_LONG).show();
                                    finish();
                                    return;
                                }

                                // Keeps a typed handle on the source when it is a camera source.
                                RenderSource source = renderPipeline.getSource();
                                if (source instanceof CameraSource) {
                                    cameraRender = (CameraSource) source;
                                }


                                // Every output is scanned; if more than one is a
                                // PreviewSizeFilter, the last one found is kept.
                                for (PipelineElement element : renderPipeline.getOutputs()) {
                                    if (element instanceof PreviewSizeFilter) {
                                        previewFilter = (PreviewSizeFilter) element;
                                    }
                                }

                                Log.e("widthscreen", previewWidth + "");

                                Log.e("size", previewHeight + "," + previewWidth);
                                Log.e("size", displayMetrics.heightPixels + "," + previewWidth);
                                // For example, a 1080-pixel-wide screen with a container measured
                                // at 1500 gives a render size of 1080x1500.
                                if (MODE_SQUARE_SIZE == 1) {
                                    previewFilter.setRenderSize(640, 640);
                                } else {
                                    previewFilter.setRenderSize(previewWidth, previewHeight);
                                }


                            }
                        }


                    });
        }



        else {
            // Same setup as the layout listener, using the previewWidth and previewHeight stored
            // on the first pass.
            try {
                camera = Camera.open(cameraId);
                cameraParams = camera.getParameters();
                configureCamera();
                if(micMode==2){
                    renderPipeline = CameraRenderBuilder.fromCamera(camera, camera.getParameters().getPreviewSize())
                            .addFilter(currentFilter)
                            .enableRecording(photoPath, true, false)
                            .into(renderView);
                }else{
                    renderPipeline = CameraRenderBuilder.fromCamera(camera, camera.getParameters().getPreviewSize())
                            .addFilter(currentFilter)
                            .enableRecording(photoPath, true, true)
                            .into(renderView);
                }


            } catch (Throwable e) {
                Toast.makeText(this, R.string.cam_unavailable, Toast.LENGTH_LONG).show();
                finish();
                return;
            }

            RenderSource source = renderPipeline.getSource();
            if (source instanceof CameraSource) {
                cameraRender = (CameraSource) source;
            }


            for (PipelineElement element : renderPipeline.getOutputs()) {
                if (element instanceof PreviewSizeFilter) {
                    previewFilter = (PreviewSizeFilter) element;
                }
            }




            if (MODE_SQUARE_SIZE == 1) {
                previewFilter.setRenderSize(640, 640);
            } else {
                previewFilter.setRenderSize(previewWidth, previewHeight);
            }
        }

    }

    /**
     * Clears the preview callback before stopping and releasing. Nulling the field makes repeated
     * calls do nothing, which matters because onResume calls this before every open.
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
     * All parameter changes are collected on one Parameters object and applied by the single
     * setParameters at the end.
     */
    private void configureCamera() {
        cameraParams = camera.getParameters();



        if (this.getResources().getConfiguration().orientation
                != Configuration.ORIENTATION_LANDSCAPE) {

            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(cameraId, info);
            cameraParams.set("orientation", "portrait");

            // In portrait, the front camera's display rotation is mirrored as 360 minus the sensor
            // angle. A sensor mounted at 270 gives 90; the back camera uses its sensor angle as
            // is, so 90 stays 90.
            if (cameraId == 1) {
                cameraParams.set("rotation", 270);
                camera.setDisplayOrientation((360 - info.orientation));
            } else {
                cameraParams.set("rotation", 90);
                camera.setDisplayOrientation((info.orientation));
            }


        } else {
            // In landscape, no rotation is applied to the display.
            cameraParams.set("orientation", "landscape");
            camera.setDisplayOrientation(0);

        }


        // Each newly opened camera starts with its flash off, on devices that have a flash.
        if (getApplicationContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)) {
            cameraParams.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
        } else {
            Log.e("Error", "no flash in device");
        }


        camera.setParameters(cameraParams);
    }

    private void switchCamera() {
        // Steps through the cameras Camera.open takes in a cycle: with two cameras, 0 becomes 1
        // and 1 becomes 0.
        cameraId = (cameraId+1) % Camera.getNumberOfCameras();
        // configureCamera opens the next camera with its flash off, so the flag and icon follow.
        flashOn = false;
        flashSwitchOn.setImageResource(R.drawable.ic_flash_off);
        // The held camera is freed before the next id is opened. previewHeight is already known by
        // now, so openCamera takes its direct branch.
        releaseCamera();
        openCamera(cameraId);
    }


    public void buildFilterItems(int size) {

        filterItems = new ArrayList<>();

        // Position 0 gets a ChannelCurveFilter as the "no overlay" entry. Every other position
        // gets an ImageOverlayFilter at 0.5 with drawable i, and overlayFilter is reassigned each
        // time.
        for (int i = 0; i < size; i++) {

            if (i == 0) {
                filterItems.add(new ChannelCurveFilter());
            } else {
                overlayFilter = new ImageOverlayFilter(this, overlayDrawables[i], 0.5f);
                filterItems.add(overlayFilter);
            }
        }
    }

    /**
     * These fixed default strengths apply when an item is picked from the list. applyGlitchFilter
     * rebuilds the same types with strengths scaled from the seek value.
     */
    public void buildRenderItems() {

        renderItems = new ArrayList<>();
        renderItems.add(new ChannelCurveFilter());
        renderItems.add(new BrightnessFilter(0.5f, false));
        renderItems.add(new GrayscaleFilter(0.5f));
        renderItems.add(new SharpenFilter(2f, false));
        renderItems.add(new HueFilter(1f, false));
        renderItems.add(new SineOffsetFilter(0.05f, false));
        renderItems.add(new WaveFilter3(0.5f, false));
        renderItems.add(new SineTileFilter(0.5f, false));

    }

    /**
     * Returns the flash availability of the first front-facing camera reported, or false when
     * there is none.
     */
    boolean hasFlashFacingFront(CameraManager manager) throws CameraAccessException {
        for (String id: manager.getCameraIdList()) {
            CameraCharacteristics characteristics = manager.getCameraCharacteristics(id);
            if (characteristics.get(CameraCharacteristics.LENS_FACING) == CameraCharacteristics.LENS_FACING_FRONT) {
                return characteristics.get(CameraCharacteristics.FLASH_INFO_AVAILABLE);
            }
        }
        return false;
    }

    /**
     * Needs an open camera. The flag lets the record callback turn the torch off after a capture.
     */
    public void turnFlashOff(){
        Camera.Parameters p = camera.getParameters();
        p.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
        camera.setParameters(p);
        flashOn = false;
    }
    /**
     * Torch mode keeps the flash lit continuously, rather than firing it once.
     */
    public void turnFlashOn(){
        Camera.Parameters p = camera.getParameters();
        p.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
        camera.setParameters(p);
        flashOn=true;
    }

    /**
     * Reads the adapter's static selectedPosition instead of a listener argument. It rebuilds the
     * pipeline as the overlay followed by a new effect scaled from seekBarValue. At 50, case 1
     * gives brightness 0.6, case 3 gives sharpen 2.1, case 4 gives hue 1.0 and case 5 gives sine
     * offset 0.05.
     */
    public void applyGlitchFilter(int seekBarValue) {
        selectedRender = IconFilterAdapter.selectedPosition;
        renderPipeline.clearFilters();
        renderPipeline.addFilter(savedFilter);
        filterValue = seekBarValue;

        // Cases 8 and 9 have no entry in renderItems. Case 0 and any position outside 0 to 9 both
        // use a plain ChannelCurveFilter, which ignores the value.
        switch (selectedRender) {
            case 0:
                baseFilter = new ChannelCurveFilter();
                break;
            case 1:
                baseFilter = new BrightnessFilter((float) seekBarValue * 0.012f, false);
                break;
            case 2:
                baseFilter = new GrayscaleFilter(seekBarValue * 0.012f);
                break;
            case 3:
                baseFilter = new SharpenFilter((float) seekBarValue * 0.042f, false);
                break;
            case 4:
                baseFilter = new HueFilter(seekBarValue*0.02f, false);
                break;
            case 5:
                baseFilter = new SineOffsetFilter((float) seekBarValue * 0.001f, false);
                break;
            case 6:
                baseFilter = new WaveFilter3((float) seekBarValue * 0.012f, false);
                break;
            case 7:
                baseFilter = new SineTileFilter((float) seekBarValue * 0.012f, false);
                break;
            case 8:
                baseFilter = new GlitchFilter((float) seekBarValue * 0.012f, false);
                break;
            case 9:
                baseFilter = new TvStaticFilter((float) seekBarValue * 0.012f, false);
                break;
            default:
                baseFilter = new ChannelCurveFilter();
        }
        currentFilter = baseFilter;
        renderFilter = currentFilter;
        renderPipeline.addFilter(renderFilter);

    }

    /**
     * Adds the effect and then the overlay, without removing earlier copies. It ends with
     * currentFilter and savedFilter both set to the shared overlayFilter.
     */
    public void applyOverlayFilter(int seekBarValue) {
        renderPipeline.addFilter(renderFilter);
        overlayFilter.setOverlayImage(overlayDrawables[selectedFilterIndex]);
        renderPipeline.addFilter(overlayFilter);
        overlayValue = seekBarValue;

        // Index 0 is the "none" entry, so its intensity is 0 whatever the slider says. Otherwise
        // the value is scaled by 0.01; for example, 75 gives 0.75.
        if (selectedFilterIndex == 0) {
            overlayFilter.setIntensity(0f);
        } else {
            overlayFilter.setIntensity((float) seekBarValue * 0.01f);
        }


        currentFilter = overlayFilter;
        savedFilter = overlayFilter;
    }

    @Override
    public void onBackPressed() {
        // After the default back handling, the main screen is started with CLEAR_TOP, which
        // removes any activities stacked above an existing instance of it.
        super.onBackPressed();
            Intent intent = new Intent(EchoMirror_EditFilterImageActivityGlitchcam.this, EchoMirror_MainActivityGlitchcam.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.glitch_cam_activity_editfilter_cam_img);
        folderHelper = new FolderHelper(this);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setNavigationBarColor(getResources().getColor(R.color.black));
        }

        AnimationUtils.loadAnimation(this.getApplicationContext(), R.anim.blink);
        fadeInAnimation = AnimationUtils.loadAnimation(this.getApplicationContext(), R.anim.fade_in);

        prefs = getSharedPreferences("mypref", Context.MODE_PRIVATE);
        prefs.getBoolean("FIRST_TIME", false);
        prefs.getBoolean("INSTRUCTION_IS_OPEN", true);

        // Both boxed flags are set before any click listener can unbox them.
        flashOn = false;
        handActive = false;


        fontFace = Typeface.createFromAsset(getAssets(), "font/main.ttf");

        renderView = (SurfaceFitView) findViewById(R.id.render_view);
        bottomLayout = (LinearLayout) findViewById(R.id.bottomlay);
        appPrefs = getSharedPreferences("YOUR_PREF_NAME", Context.MODE_PRIVATE);
        // Reads 0 on the first launch; the block further down then stores 1.
        introStep = appPrefs.getInt("SNOW_DENSITY", 0);
        recordButton = (ImageView) findViewById(R.id.record);
        introBackground = (ImageView) findViewById(R.id.introbg);


        renderList = findViewById(R.id.rc_renders);
        filterList = findViewById(R.id.rc_filters);
        timerText = findViewById(R.id.timer);
        timerText.setTypeface(fontFace);
        renderTab = (LinearLayout) findViewById(R.id.rander);
        filterTab = (LinearLayout) findViewById(R.id.filter);
        filterImage = (ImageView) findViewById(R.id.filterimage);
        renderImage = (ImageView) findViewById(R.id.randerimage);
        backButton = (ImageView) findViewById(R.id.back);
        TextView pleaseWaitText = (TextView) findViewById(R.id.txtpleasewait);
        micLabel = (TextView) findViewById(R.id.txtmic);
        touchLabel = (TextView) findViewById(R.id.txttouch);
        glitchLabel = (TextView) findViewById(R.id.txtglitch);
        colorLabel = (TextView) findViewById(R.id.txtcolor);
        micLabel.setTypeface(fontFace);
        touchLabel.setTypeface(fontFace);
        glitchLabel.setTypeface(fontFace);
        colorLabel.setTypeface(fontFace);

        micLabel.setTextColor(getResources().getColor(R.color.gray));
        touchLabel.setTextColor(getResources().getColor(R.color.gray));
        // The effects tab is the one active at start, matching setupRenderList below and tabMode
        // 1.
        glitchLabel.setTextColor(getResources().getColor(R.color.white));
        colorLabel.setTextColor(getResources().getColor(R.color.gray));

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                    onBackPressed();
            }
        });


        // Switches to the effects list and rebuilds it with new filter instances.
        renderTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                renderList.setVisibility(View.VISIBLE);
                filterList.setVisibility(View.GONE);
                filterImage.setImageResource(R.drawable.ic_filter);
                renderImage.setImageResource(R.drawable.ic_audio_wave_press);
                glitchLabel.setTextColor(getResources().getColor(R.color.white));
                colorLabel.setTextColor(getResources().getColor(R.color.gray));
                tabMode = 1;
                setupRenderList();
            }
        });


        // Switches to the overlay list. The rebuild also reassigns overlayFilter through
        // buildFilterItems.
        filterTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                filterImage.setImageResource(R.drawable.ic_filter_press);
                renderImage.setImageResource(R.drawable.ic_audio_wave);
                glitchLabel.setTextColor(getResources().getColor(R.color.gray));
                colorLabel.setTextColor(getResources().getColor(R.color.white));
                renderList.setVisibility(View.GONE);
                filterList.setVisibility(View.VISIBLE);
                tabMode = 2;
                setupFilterList();
            }
        });



        // Gives applyOverlayFilter and the hand toggle an overlay instance before the overlay tab
        // has ever been opened.
        overlayFilter = new ImageOverlayFilter(this, overlayDrawables[selectedFilterIndex], 0.5f);

        //initialize hand and mic button
        handButton = findViewById(R.id.hand);
        audioButton = findViewById(R.id.audioselect);
        flashSwitch = findViewById(R.id.flash_switch);
        flashSwitchOn = findViewById(R.id.flash_switchon);
        seekBarLayout = findViewById(R.id.sbrel);
        renderView.setScaleType(FitViewHelper.ScaleType.CENTER_CROP);
        // This is the filter openCamera places in the first pipeline.
        currentFilter = baseFilter = new BrightnessFilter(0.5f, false);
        orientationListener = new OrientationListener(this);
        cameraManager = (CameraManager) getSystemService(Context.CAMERA_SERVICE);
        surfaceContainer = findViewById(R.id.surfacerel);
        switchCameraButton = (ImageView) findViewById(R.id.switch_camera);
        switchCameraButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Treats id 1 as the front camera. The flash icon is shown only if some front
                // camera reports a flash. If the query throws, the icon keeps its current
                // visibility.
                switchCamera();
                if (cameraId == 1) {
                    try {
                        if (!hasFlashFacingFront(cameraManager)) {
                            flashSwitchOn.setVisibility(View.GONE);
                        } else {
                            flashSwitchOn.setVisibility(View.VISIBLE);
                        }

                    } catch (CameraAccessException e) {
                        e.printStackTrace();
                    }
                } else {
                    flashSwitchOn.setVisibility(View.VISIBLE);
                }

            }
        });
        // micMode is still 1 at this point. The intro check further down sets this icon again in
        // either case.
        if (micMode==1) {
            audioButton.setImageResource(R.drawable.ic_microphone);
        }else {
            audioButton.setImageResource(R.drawable.ic_microphone_press);
        }

        audioButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Log.e("audioflag old", micMode + "");
                // The icon and label follow the new mode. The camera is then reopened, because
                // enableRecording's flags only take effect when the pipeline is built.
                if (micMode == 1) {
                    audioButton.setImageResource(R.drawable.ic_microphone_press);
                    micLabel.setTextColor(getResources().getColor(R.color.white));
                    micMode=2;
                }
                else {
                    micMode=1;
                    audioButton.setImageResource(R.drawable.ic_microphone);
                    micLabel.setTextColor(getResources().getColor(R.color.gray));
                }
                releaseCamera();
                openCamera(cameraId);
                Log.e("audioflag new", micMode + "");


            }
        });



        handButton.setImageResource(R.drawable.ic_hand);

        handButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Turning the hand off restores filters according to the active tab: the effects
                // tab rebuilds the effect from the last filterValue, and the overlay tab
                // re-applies the overlay at the last overlayValue.
                if (handActive) {

                    if (tabMode == 1) {
                        applyGlitchFilter(filterValue);
                    } else {
                        renderPipeline.addFilter(renderFilter);
                        overlayFilter.setOverlayImage(overlayDrawables[selectedFilterIndex]);
                        renderPipeline.addFilter(overlayFilter);
                        applyOverlayFilter( overlayValue);
                    }


                    handButton.setImageResource(R.drawable.ic_hand);
                    touchLabel.setTextColor(getResources().getColor(R.color.gray));
                    handActive = false;
                } else {

                    // Turning the hand on leaves the preview unfiltered. List selections made
                    // meanwhile are only recorded.
                    renderPipeline.clearFilters();

                    handButton.setImageResource(R.drawable.ic_hand_press);
                    touchLabel.setTextColor(getResources().getColor(R.color.white));
                    handActive = true;
                }
                Log.e("handcheck",String.valueOf(handActive));

            }
        });

        recordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // runOnUiThread moves the capture result onto the main thread, where saveBitmap
                // starts the preview activity and the torch is switched off.
                renderPipeline.capture(new BitmapCaptureCallback() {
                    @Override
                    public void onBitmapCaptured(final Bitmap bitmap) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                saveBitmap(bitmap);
                                if(flashOn) turnFlashOff();

                            }
                        });
                    }
                });
            }


        });

        selectSizeView = (ImageView) findViewById(R.id.selectsize);
        selectSizeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {



            }
        });



        flashSwitchOn.setImageResource(R.drawable.ic_flash_off);
        // Plays the fade animation and flips the torch. Both flash methods need the camera to be
        // open.
        flashSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                flashSwitch.startAnimation(fadeInAnimation);
                if (flashOn) {
                    turnFlashOff();
                    flashSwitchOn.setImageResource(R.drawable.ic_flash_off);

                } else {
                    turnFlashOn();
                    flashSwitchOn.setImageResource(R.drawable.ic_flash_on);
                }
            }
        });


        folderName = getResources().getString(R.string.folder_name);

        // Creates the folder under the external storage root. Photos themselves go to the folder
        // that FolderHelper resolves.
        File f = new File(Environment.getExternalStorageDirectory()
                + File.separator + folderName);
        if (!f.exists()) {
            f.mkdirs();
        }

        getWindowManager().getDefaultDisplay().getWidth();
        getWindowManager().getDefaultDisplay().getHeight();

        // Keeps the slider area drawn above the camera surface.
        seekBarLayout.bringToFront();

        // On the first launch, stores 1 so later launches skip this branch, and shows the pressed
        // icons. commit writes the value synchronously.
        if (introStep == 0) {
            appPrefs = getSharedPreferences("YOUR_PREF_NAME", Context.MODE_PRIVATE);
            prefsEditor = appPrefs.edit();
            prefsEditor.putInt("SNOW_DENSITY", 1);
            prefsEditor.commit();
            bottomLayout.setBackgroundColor(getResources().getColor(R.color.blacktransparentdark));
            audioButton.setImageResource(R.drawable.ic_microphone_press);
            handButton.setImageResource(R.drawable.ic_hand_press);
            filterImage.setImageResource(R.drawable.ic_filter_press);
        } else {
            audioButton.setImageResource(R.drawable.ic_microphone);
            handButton.setImageResource(R.drawable.ic_hand);
            filterImage.setImageResource(R.drawable.ic_filter);

        }

        // Fills the effects list, since that tab is the initial one.
        setupRenderList();


        /*************instructions****************/
        introDoneText = (TextView) findViewById(R.id.txt_intro_done);
        introDoneLayout = (LinearLayout) findViewById(R.id.ll_intro_done);

        ShowcaseConfig config = new ShowcaseConfig();
        config.setMaskColor(Color.parseColor("#A7000000"));
        config.setContentTextColor(Color.parseColor("#01ffef"));
        config.setDismissTextColor(Color.parseColor("#ffffff"));
        config.setContentTypeface(fontFace);
        config.setDismissTypeface(fontFace);
        config.setDelay(200);

        // Seven items, in order: mic, hand, record, glitch, color, camera, flash. The listener
        // below sees their positions, 0 to 6.
        ShowcaseSequence sequence = new ShowcaseSequence(this, showcaseId);
        sequence.setConfig(config);
        sequence.addSequenceItem(audioButton, getString(R.string.instruction_mike), getString(R.string.got_it));
        sequence.addSequenceItem(handButton, getString(R.string.instruction_touch), getString(R.string.got_it));
        sequence.addSequenceItem(recordButton, getString(R.string.instruction_record), getString(R.string.got_it));
        sequence.addSequenceItem(renderImage, getString(R.string.instruction_glitch), getString(R.string.got_it));
        sequence.addSequenceItem(filterImage, getString(R.string.instruction_color), getString(R.string.got_it));
        sequence.addSequenceItem(switchCameraButton, getString(R.string.instruction_camera), getString(R.string.got_it));
        sequence.addSequenceItem(flashSwitchOn, getString(R.string.instruction_flash), getString(R.string.got_it));

        sequence.setOnItemShownListener(new ShowcaseSequence.ShowcaseListener() {
            @Override
            public void onShow(ShowcaseItem item, int position) {
                introStep = position;
                Log.e("materialShowcaseView i", position + "");
                // Positions 0 to 3 only darken the bottom bar. From the color item onward, the
                // unpressed icons are restored as well.
                if (position < 4) {
                    bottomLayout.setBackgroundColor(getResources().getColor(R.color.blacktransparentdark));
                } else {
                    bottomLayout.setBackgroundColor(getResources().getColor(R.color.blacktransparentdark));
                    audioButton.setImageResource(R.drawable.ic_microphone);
                    handButton.setImageResource(R.drawable.ic_hand);
                    filterImage.setImageResource(R.drawable.ic_filter);
                }
                introDoneLayout.setVisibility(View.VISIBLE);
                introBackground.bringToFront();

                // The listener is re-set each time an item is shown. Tapping done hides the intro
                // views and records FIRST_TIME true and INSTRUCTION_IS_OPEN false in "mypref".
                introDoneText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        introBackground.setVisibility(View.GONE);
                        introDoneLayout.setVisibility(View.GONE);
                        instructionShowing = false;
                        SharedPreferences.Editor editor = prefs.edit();
                        editor.putBoolean("FIRST_TIME", true);
                        editor.putBoolean("INSTRUCTION_IS_OPEN", false);
                        editor.commit();

                    }
                });

            }

        });
    }


    /**
     * Writes the frame as a JPEG at quality 100 to the FolderHelper folder <folder_name>/photo/IMG
     * <millis>.jpg. On success it opens the preview with the path in "photourl" and finishes this
     * screen; on an IO error it logs and stays.
     */
    private void saveBitmap(Bitmap screenshot) {
        FileOutputStream outStream = null;
        ByteArrayOutputStream bs = null;

        Log.e("size", screenshot.getWidth() + "," + screenshot.getHeight());
        Log.e("size", previewWidth + "," + previewHeight);

        final File photoFolder = folderHelper.getFolder("/" + this.getResources().getString(R.string.folder_name) + "/photo/");
        photoFolder.mkdirs();
        if (!photoFolder.exists()) {
            photoFolder.mkdirs();
        }

        try {

            // The file name is "IMG ", then the current millis, then ".jpg". The same string is
            // passed to the preview screen.
            String url = photoFolder.getPath() + "/IMG " + System.currentTimeMillis() + ".jpg";
            File mFile = new File(url);
            if (!mFile.exists()) {
                mFile.createNewFile();
            }

            bs = new ByteArrayOutputStream();


            // Compresses into memory first, then writes all the bytes with one call.
            screenshot.compress(Bitmap.CompressFormat.JPEG, 100, bs);
            outStream = new FileOutputStream(mFile);

            outStream.write(bs.toByteArray());


            Intent mIntent = new Intent(this, EchoMirrorPicPreviewActivity.class);
            mIntent.putExtra("photourl", url);
            startActivity(mIntent);
            // Finishing here triggers onPause, which releases the camera. The finally block still
            // closes both streams.
            finish();

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (outStream != null) {
                try {
                    outStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (bs != null) {
                try {
                    bs.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * Receives device tilt in degrees. ORIENTATION_UNKNOWN, reported when the device lies flat, is
     * skipped, so the stored value is kept.
     */
    private class OrientationListener extends OrientationEventListener {

        OrientationListener(Context context) {
            super(context);
        }

        @Override
        public void onOrientationChanged(int orientationDegrees) {
            if (orientationDegrees == OrientationEventListener.ORIENTATION_UNKNOWN) {
                return;
            }
            EchoMirror_EditFilterImageActivityGlitchcam.this.orientationDegrees = computeRotation(orientationDegrees, EchoMirror_EditFilterImageActivityGlitchcam.this.orientationDegrees);

        }
    }


    /**
     * Rounds to the nearest multiple of 90, but only once the tilt has moved at least 50 degrees
     * from the stored value. With the old value at 90, a new 130 keeps 90; 145 gives (145 + 45) /
     * 90 * 90 = 180. Old 0 and new 340 differ by 20 across the wrap, so 0 is kept.
     */
    private int computeRotation(int newOrientation, int oldOrientation) {
        if (oldOrientation == OrientationEventListener.ORIENTATION_UNKNOWN) {
            // If the old orientation was invalid, always update
            return (newOrientation + 45) / 90 * 90 % 360;
        }

        int diff = Math.abs(newOrientation - oldOrientation);
        if (Math.min(diff, 360 - diff) < 50) {
            // Don't update the orientation if there is less than 50-degree
            // difference. This prevents frequent flipping.
            return oldOrientation;
        }

        // Round to 90 degrees.
        return (newOrientation + 45) / 90 * 90 % 360;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops orientation updates and frees the camera while the screen is not in front.
        orientationListener.disable();
        releaseCamera();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Frees any camera still held before opening again. Resetting the adapter's static
        // position makes applyGlitchFilter's next read start from position 0.
        releaseCamera();
        orientationListener.enable();
        openCamera(cameraId);
        IconFilterAdapter.selectedPosition = 0;

    }




}
