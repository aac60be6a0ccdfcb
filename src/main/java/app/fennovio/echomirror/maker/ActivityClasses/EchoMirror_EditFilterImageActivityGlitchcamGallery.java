/*
 * Edits one picture with GPU shader filters. onCreate loads a bitmap from a file path or a content
 * URI given in the intent extras, then initPipeline feeds it through a RenderPipeline into the
 * SurfaceFitView. Two horizontal lists switch under the bottom tabs: a pick in the render list
 * swaps the effect filter the activity put into the pipeline, while a pick in the filter list only
 * sets an index on neutralRender. The save button captures a drawn frame from the pipeline, and
 * saveBitmap writes it as a JPEG. An OrientationEventListener, active between onResume and
 * onPause, keeps a snapped device angle in lastOrientation.
 */
package app.fennovio.echomirror.maker.ActivityClasses;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.hardware.camera2.CameraManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.fennovio.echomirror.maker.R;

import app.ViewPager.HorizontalCustom.utils.FolderHelper;

import app.gallery.adapter.FilterAdapter;
import app.gallery.adapter.IconFilterAdapter;

import app.gallery.ui.listener.FilterSelectListener;
import app.glitch.cam.filter.WaveFilter17;
import app.filter.wave.ScaleOffsetFilter;
import app.filter.wave.ScaleOffsetAltFilter;
import app.filter.wave.MirrorFilter2;
import app.filter.wave.MirrorFilter3;
import app.filter.wave.ScaleOffsetFilter2;
import app.filter.wave.PulseStepFilter;
import app.filter.wave.PulseTimeFilter;
import app.filter.wave.ZoomPulseFilter;
import app.filter.wave.ZoomPulseFilterAlt;
import app.filter.wave.TypedOffsetFilter;
import app.filter.wave.TypedOffsetFilter2;
import app.filter.wave.PulseDistortFilter;
import app.filter.wave.TimedDistortFilter;
import app.filter.wave.PulseFilter2;
import app.filter.wave.TimedPulseFilter;
import app.filter.wave.ChannelCurveFilter;
import app.filter.wave.ImageOverlayFilter;
import app.filter.wave.BrightnessFilter;

import render.core.engine.CameraRenderBuilder;
import render.core.engine.pipeline.BaseShaderFilter;
import render.core.engine.pipeline.PipelineElement;
import render.core.engine.pipeline.RenderPipeline;
import render.core.engine.pipeline.capture.CaptureOutput;
import render.core.engine.output.record.PreviewSizeFilter;

import cn.ezandroid.ezfilter.core.environment.FitViewHelper;
import cn.ezandroid.ezfilter.core.environment.SurfaceFitView;

import tutorial.showcase.material.view.ShowcaseConfig;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * TargetApi tells lint to accept Lollipop-level calls such as setNavigationBarColor and the
 * camera2 CameraManager without a version check.
 */
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class EchoMirror_EditFilterImageActivityGlitchcamGallery extends BaseCameraActivity {

    public Typeface font;
    LinearLayout bottomLayout;
    /**
     * Position last picked in the filter list; it starts at 0 and is passed on to neutralRender.
     */
    int filterIndex;
    /**
     * Position last picked in the render list; it is stored on each pick.
     */
    int renderIndex;
    TextView timerText;
    private ImageView backButton;
    private SurfaceFitView renderView;
    String folderName;

    SharedPreferences appPrefs;
    SharedPreferences.Editor prefsEditor;
    SharedPreferences prefs;
    ImageView selectSizeButton;
    FolderHelper storageHelper;
    RelativeLayout surfaceLayout;

    LinearLayout filterButton, randerButton;
    private RecyclerView rendersRecycler, filtersRecycler;
    private IconFilterAdapter renderAdapter;
    private FilterAdapter filterAdapter;
    private ArrayList<BaseShaderFilter> filterList, renderList;
    int introStep;
    ImageOverlayFilter filterRender;
    ImageView filterImageView, randerImageView;
    int selectedTab;
    private PreviewSizeFilter glitchFilter;
    TextView glitchLabel, colorLabel;

    String lutPath = null;
    ImageView saveButton;
    Uri imageUri;
    /**
     * currentRender starts as neutralRender, and each render-list pick replaces it. After a pick,
     * currentRender, lastRender and previousRender all point at the filter just added, so the next
     * pick can remove it.
     */
    private BaseShaderFilter neutralRender, currentRender, previousRender, lastRender, tempRender;
    private Bitmap currentBitmap;
    String imagePath;
    private RenderPipeline pipeline;
    private Handler handler = new Handler();
    private OrientationListener orientationListener;
    /**
     * Snapped device angle kept by OrientationListener. It starts at 0, not ORIENTATION_UNKNOWN,
     * so the first reading already goes through the 50 degree distance test.
     */
    private int lastOrientation;
    /**
     * Set to false in onCreate. While it is true, a render pick clears every filter from the
     * pipeline instead of swapping one.
     */
    private Boolean isBusy;


    /**
     * Holds 75 drawables with index 0 the "none" image. buildFilterList reads indices 1 to
     * count-1, so a count above 75 would run past the end of the array.
     */
    public static int[] filterResIds = {R.drawable.none, R.drawable.duo_1, R.drawable.duo_2, R.drawable.duo_3, R.drawable.duo_4,
            R.drawable.duo_5, R.drawable.duo_6, R.drawable.duo_7, R.drawable.duo_8, R.drawable.duo_9, R.drawable.duo_10, R.drawable.duo_11, R.drawable.duo_12
            , R.drawable.duo_13, R.drawable.duo_14, R.drawable.duo_15, R.drawable.duo_16, R.drawable.duo_17, R.drawable.duo_18, R.drawable.duo_19
            , R.drawable.duo_20, R.drawable.filter2, R.drawable.filter3, R.drawable.filter6, R.drawable.filter7, R.drawable.filter8
            , R.drawable.filter14, R.drawable.filter15, R.drawable.filter16, R.drawable.filter17, R.drawable.filter18, R.drawable.filter20,
            R.drawable.filter21, R.drawable.filter22, R.drawable.filter23, R.drawable.filter24, R.drawable.filter25, R.drawable.filter26, R.drawable.filter27,
            R.drawable.filter28, R.drawable.filter29, R.drawable.filter30, R.drawable.filter31, R.drawable.filter32, R.drawable.filter33, R.drawable.filter34
            , R.drawable.filter35, R.drawable.filter36, R.drawable.filter37, R.drawable.filter38, R.drawable.filter39, R.drawable.filter40, R.drawable.filter41, R.drawable.filter42, R.drawable.filter43, R.drawable.filter44, R.drawable.filter45,
            R.drawable.trippy_1, R.drawable.trippy_2, R.drawable.trippy_3, R.drawable.trippy_4, R.drawable.trippy_5, R.drawable.trippy_6, R.drawable.trippy_7,
            R.drawable.trippy_8, R.drawable.trippy_9, R.drawable.trippy_10, R.drawable.trippy_11, R.drawable.trippy_12, R.drawable.trippy_13, R.drawable.trippy_14,
            R.drawable.trippy_15, R.drawable.trippy_16, R.drawable.trippy_17, R.drawable.trippy_18};

    // Snaps to the nearest multiple of 90 once the angle is 50 degrees or more away from the previous one
    private int snapRotation(int angle, int previousAngle) {
        // Step between allowed angles. Adding half of it before the integer division below rounds
        // to the nearest step rather than down.
        final int snap = 90;

        boolean round = true;
        // Without a known previous angle, the angle always snaps.
        if (previousAngle != OrientationEventListener.ORIENTATION_UNKNOWN) {
            // The raw difference is folded onto the circle, so 350 against 10 gives min(340, 20) =
            // 20.
            int dist = Math.abs(angle - previousAngle);
            dist = Math.min(dist, 360 - dist);

            // A 50 degree threshold keeps small wobbles near a boundary from flipping the result.
            // With previous 0 and a new angle of 330, the distance is 30, so 0 is kept.
            round = dist >= 50;
        }

        if (round) {
            // Example with previous 90 and angle 350: the distance is min(260, 100) = 100, so it
            // snaps. (350 + 45) / 90 = 4, and 4 * 90 = 360, which % 360 turns into 0.
            return (angle += snap / 2) / snap * snap % 360;
        } else {
            return previousAngle;
        }
    }
    /**
     * Writes the bitmap as a JPEG into the photo subfolder of the app folder under the FolderHelper
     * root.
     */
    private void saveBitmap(Bitmap bitmap) {
        File thumbsDirectory = storageHelper.getFolder("/" + getResources().getString(R.string.folder_name) + "/photo/");
        // mkdirs creates any missing parents. Its result is not checked here, so a missing folder
        // only shows up as an exception from createNewFile or the stream, which the catches below
        // report.
        thumbsDirectory.mkdirs();
        if (!thumbsDirectory.exists()) {
            thumbsDirectory.mkdirs();
        }
        File file;
        FileOutputStream fos = null;
        ByteArrayOutputStream bos = null;
        try {
            // The name carries the current time in milliseconds. Two saves in the same millisecond
            // get the same path, and the later write replaces the earlier file.
            String path = thumbsDirectory.getPath() + "/" + "IMG " + System.currentTimeMillis() + ".jpg";
            file = new File(path);

            if (!file.exists()) {
                file.createNewFile();
            }
            bos = new ByteArrayOutputStream();
            // The whole JPEG is encoded into memory at quality 100 before anything touches the
            // file, and it is then written with a single write call.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);

            //write the bytes in file
            fos = new FileOutputStream(file);
            fos.write(bos.toByteArray());
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            Toast.makeText(this, R.string.cam_save_failed, Toast.LENGTH_LONG).show();
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(this, R.string.cam_save_failed, Toast.LENGTH_LONG).show();
        } finally {
            // Each stream is closed in its own try, so an error closing one does not skip closing
            // the other.
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (bos != null) {
                try {
                    bos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Needs currentBitmap and currentRender set first, so onCreate calls it last. The resulting
     * pipeline is what the save button and renderSelectListener work on.
     */
    private void initPipeline() {
        Log.e("FILEPATHSS", "mCurrentBitmap   " + currentBitmap);

        // Builds the chain bitmap, then currentRender, then renderView. The view then draws the
        // filtered picture.
        pipeline = CameraRenderBuilder.input(currentBitmap)
                .addFilter(currentRender)
                .enableRecording(lutPath, true, false)
                .into(renderView);

        // Scans the outputs and keeps the last PreviewSizeFilter found. If there is none,
        // glitchFilter stays null.
        for (PipelineElement element : pipeline.getOutputs()) {
            if (element instanceof PreviewSizeFilter) {
                glitchFilter = (PreviewSizeFilter) element;
            }
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.glitch_cam_activity_editfilter_camera);
        storageHelper = new FolderHelper(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Turns the system navigation bar black to match the screen.
            getWindow().setNavigationBarColor(getResources().getColor(R.color.black));
        }
        Animation slide = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.blink);
        Animation fadeIn = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_in);

        prefs = getSharedPreferences("mypref", MODE_PRIVATE);

        if (prefs.getBoolean("FIRST_TIME", false)) {
        }
        if (prefs.getBoolean("INSTRUCTION_IS_OPEN", true)) {
        }

        isBusy = false;
        font = Typeface.createFromAsset(getAssets(), "font/main.ttf");

        renderView = findViewById(R.id.render_view);
        bottomLayout = findViewById(R.id.bottomlay);
        // The view redraws every frame rather than only when asked.
        renderView.setRenderMode(SurfaceFitView.RENDERMODE_CONTINUOUSLY);
        appPrefs = getSharedPreferences("YOUR_PREF_NAME", MODE_PRIVATE);
        // introStep reads key SNOW_DENSITY from YOUR_PREF_NAME. It is 0 until the first-run branch
        // below writes 1.
        introStep = appPrefs.getInt("SNOW_DENSITY", 0);

        ImageView introbg = findViewById(R.id.introbg);

        rendersRecycler = (RecyclerView) findViewById(R.id.rc_renders);
        filtersRecycler = (RecyclerView) findViewById(R.id.rc_filters);

        timerText = findViewById(R.id.timer);
        timerText.setTypeface(font);
        randerButton = findViewById(R.id.rander);
        filterButton = findViewById(R.id.filter);
        filterImageView = findViewById(R.id.filterimage);
        randerImageView = findViewById(R.id.randerimage);
        backButton = findViewById(R.id.back);
        TextView txtpleasewait = findViewById(R.id.txtpleasewait);
        saveButton = findViewById(R.id.save);

        glitchLabel = findViewById(R.id.txtglitch);
        colorLabel = findViewById(R.id.txtcolor);
        glitchLabel.setTypeface(font);
        colorLabel.setTypeface(font);
        glitchLabel.setTextColor(getResources().getColor(R.color.white));
        colorLabel.setTextColor(getResources().getColor(R.color.gray));
        Bundle extras = getIntent().getExtras();

        // A skip of 0 means image_file is a filesystem path decoded with BitmapFactory. Any other
        // value means it is a URI string read through the content resolver.
        int skip = extras.getInt("skip");
        String imageFile = extras.getString("image_file");
        if (skip == 0) {
            imagePath = imageFile;
            File imgFile = new File(imagePath);
            currentBitmap = BitmapFactory.decodeFile(imgFile.getAbsolutePath());
        } else {
            imageUri = Uri.parse(imageFile);
            try {
                currentBitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), imageUri);
            } catch (IOException e) {
                Log.e("FILEPATHSS", "IOException bit_null   " + e);
                e.printStackTrace();
                // Without the picture there is nothing to edit.
                Toast.makeText(this, R.string.cam_picture_unreadable, Toast.LENGTH_LONG).show();
                // finish plus return leaves onCreate before listeners past this point and the
                // pipeline are set up.
                finish();
                return;
            }
        }

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback receives the captured frame, which may come from outside the UI
                // thread.
                pipeline.capture(new CaptureOutput.BitmapCaptureCallback() {
                    @Override
                    public void onBitmapCaptured(Bitmap bitmap) {

                        // Posting to the UI thread runs saveBitmap, and the Toast it may show, on
                        // the main thread whichever thread delivered the capture.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                saveBitmap(bitmap);
                            }
                        });
                    }
                });
                // Asks for a frame right after the capture is registered, so the next draw can
                // serve it.
                renderView.requestRender();
            }
        });

        randerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rendersRecycler.setVisibility(View.VISIBLE);
                filtersRecycler.setVisibility(View.GONE);
                filterImageView.setImageResource(R.drawable.ic_filter);
                randerImageView.setImageResource(R.drawable.ic_audio_wave_press);
                glitchLabel.setTextColor(getResources().getColor(R.color.white));
                colorLabel.setTextColor(getResources().getColor(R.color.gray));
                selectedTab = 1;
                // Each tap on the tab rebuilds the list with new filter instances and a new
                // adapter.
                setupRenderList();
            }
        });

        filterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                filterImageView.setImageResource(R.drawable.ic_filter_press);
                randerImageView.setImageResource(R.drawable.ic_audio_wave);
                glitchLabel.setTextColor(getResources().getColor(R.color.gray));
                colorLabel.setTextColor(getResources().getColor(R.color.white));
                rendersRecycler.setVisibility(View.GONE);
                filtersRecycler.setVisibility(View.VISIBLE);
                selectedTab = 2;
                // Like the other tab, each tap rebuilds all 74 entries.
                setupFilterList();
            }
        });

        // filterIndex is still 0 here, so this overlay uses filterResIds[0].
        filterRender = new ImageOverlayFilter(EchoMirror_EditFilterImageActivityGlitchcamGallery.this, filterResIds[filterIndex], 0.5f);
        surfaceLayout = findViewById(R.id.sbrel);
        // FIT_CENTER scales the whole picture to fit inside the view without cropping.
        renderView.setScaleType(FitViewHelper.ScaleType.FIT_CENTER);

        // neutralRender is the starting filter handed to the pipeline, and it is the one whose
        // index filterSelectListener changes.
        neutralRender = new BrightnessFilter(0.5f, false);
        currentRender = neutralRender;
        // Created here but only listening between onResume and onPause.
        orientationListener = new OrientationListener(this);

        CameraManager cameraManager = (CameraManager) getSystemService(Context.CAMERA_SERVICE);
        RelativeLayout topLayout = findViewById(R.id.surfacerel);
        selectSizeButton = findViewById(R.id.selectsize);
        selectSizeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        folderName = getResources().getString(R.string.folder_name);
        // Built straight from the external storage root, apart from the folder saveBitmap gets
        // through FolderHelper.
        File resolver = new File(Environment.getExternalStorageDirectory() + File.separator + folderName);
        if (!resolver.exists()) {
            resolver.mkdirs();
        }

        int mWidth = getWindowManager().getDefaultDisplay().getWidth();
        int mHeight = getWindowManager().getDefaultDisplay().getHeight();
        surfaceLayout.bringToFront();
        // First-run path: writing 1 makes later launches take the else branch. commit writes
        // synchronously before continuing.
        if (introStep == 0) {
            appPrefs = getSharedPreferences("YOUR_PREF_NAME", MODE_PRIVATE);
            prefsEditor = appPrefs.edit();
            prefsEditor.putInt("SNOW_DENSITY", 1);
            prefsEditor.commit();
            bottomLayout.setBackgroundColor(getResources().getColor(R.color.blacktransparentdark));
            filterImageView.setImageResource(R.drawable.ic_filter_press);
        } else {

            filterImageView.setImageResource(R.drawable.ic_filter);
        }

        // The render list is filled at start, matching the white glitch label set above.
        setupRenderList();
        TextView txtintrodone = findViewById(R.id.txt_intro_done);
        LinearLayout ll_intro_done = findViewById(R.id.ll_intro_done);

        ShowcaseConfig config = new ShowcaseConfig();
        config.setMaskColor(Color.parseColor("#A7000000"));
        config.setContentTextColor(Color.parseColor("#01ffef"));
        config.setDismissTextColor(Color.parseColor("#ffffff"));
        config.setContentTypeface(font);
        config.setDismissTypeface(font);
        config.setDelay(200);
        // Runs last, once currentBitmap is loaded and currentRender holds neutralRender.
        initPipeline();
    }

    /**
     * Builds filterColorNumber entries. Position 0 is a ChannelCurveFilter and each later position
     * i is an overlay of filterResIds[i] at 0.5. As a side effect, filterRender ends up as the
     * last overlay built.
     */
    public void buildFilterList(int filterColorNumber) {
        filterList = new ArrayList<BaseShaderFilter>();

        for (int i = 0; i < filterColorNumber; i++) {
            if (i == 0) {
                filterList.add(new ChannelCurveFilter());
            } else {
                filterRender = new ImageOverlayFilter(EchoMirror_EditFilterImageActivityGlitchcamGallery.this, filterResIds[i], 0.5f);
                filterList.add(filterRender);
            }
        }
    }

    /**
     * Builds 17 fresh filters in a fixed order, with a ChannelCurveFilter at position 0. List
     * positions are the indexes renderSelectListener receives.
     */
    public void buildRenderList() {
        renderList = new ArrayList<BaseShaderFilter>();
        renderList.add(new ChannelCurveFilter());
        renderList.add(new ScaleOffsetFilter(this));
        renderList.add(new PulseFilter2(this));
        renderList.add(new PulseDistortFilter(this));
        renderList.add(new ScaleOffsetFilter2(this));
        renderList.add(new ScaleOffsetAltFilter(this));
        renderList.add(new TypedOffsetFilter(this));
        renderList.add(new PulseTimeFilter(this));
        renderList.add(new TimedPulseFilter(this));
        renderList.add(new TimedDistortFilter(this));
        renderList.add(new MirrorFilter3(this));
        renderList.add(new MirrorFilter2(this));
        renderList.add(new ZoomPulseFilterAlt(this));
        renderList.add(new ZoomPulseFilter(this));
        renderList.add(new WaveFilter17(this));
        renderList.add(new PulseStepFilter(this));
        renderList.add(new TypedOffsetFilter2(this));
    }

    public FilterSelectListener filterSelectListener = new FilterSelectListener() {
        @Override
        public void onFilterSelected(int position, BaseShaderFilter filter) {
            filterIndex = position;
            // This has a visible effect only while neutralRender is still in the pipeline, which
            // lasts until the first render pick removes it as currentRender.
            neutralRender.setSelectedIndex(filterIndex);
        }
    };

    public FilterSelectListener renderSelectListener = new FilterSelectListener() {
        @Override
        public void onFilterSelected(int position, BaseShaderFilter filter) {
            renderIndex = position;
            // While busy, the pipeline is cleared and currentRender is left as it was.
            if (isBusy) {
                pipeline.clearFilters();
            } else {
                // Example: on the first pick, currentRender is neutralRender, so it is removed and
                // the picked filter F is added. On the next pick, F is found in currentRender,
                // lastRender and previousRender and is removed before the new one goes in.
                pipeline.removeFilter(currentRender);
                pipeline.removeFilter(lastRender);
                previousRender = currentRender;
                pipeline.removeFilter(tempRender);
                pipeline.removeFilter(previousRender);
                pipeline.addFilter(tempRender);
                currentRender = filter;
                Log.e("mCurrentRender", "" + currentRender);

                lastRender = currentRender;
                // Added last, so the picked effect comes after anything added before it in this
                // method.
                pipeline.addFilter(currentRender);
            }
        }
    };

    private void setupFilterList() {
        // 74 gives positions 0 to 73, so overlays use filterResIds[1] through filterResIds[73].
        buildFilterList(74);

        final LinearLayoutManager mLayoutManager = new LinearLayoutManager(EchoMirror_EditFilterImageActivityGlitchcamGallery.this, LinearLayoutManager.HORIZONTAL, false);
        // The filter list is wired to filterSelectListener, which only sets an index on
        // neutralRender and leaves the pipeline as it is.
        filterAdapter = new FilterAdapter(EchoMirror_EditFilterImageActivityGlitchcamGallery.this, filterList, filterSelectListener);
        filtersRecycler.setLayoutManager(mLayoutManager);
        filtersRecycler.setAdapter(filterAdapter);
    }

    private void setupRenderList() {
        // Rebuilt on each call, so every adapter gets new filter objects.
        buildRenderList();
        final LinearLayoutManager renderManager = new LinearLayoutManager(EchoMirror_EditFilterImageActivityGlitchcamGallery.this, LinearLayoutManager.HORIZONTAL, false);
        // The render list is wired to renderSelectListener, which swaps the chosen filter into the
        // pipeline.
        renderAdapter = new IconFilterAdapter(EchoMirror_EditFilterImageActivityGlitchcamGallery.this, renderList, renderSelectListener);
        rendersRecycler.setLayoutManager(renderManager);
        rendersRecycler.setAdapter(renderAdapter);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops orientation callbacks while the activity is not in the foreground.
        orientationListener.disable();
    }

    @Override
    protected void onResume() {
        super.onResume();
        orientationListener.enable();
        // Resets the adapter's shared static selectedPosition to 0 on every resume, whichever
        // render filter the pipeline still holds.
        IconFilterAdapter.selectedPosition = 0;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // super finishes this activity. The intent then returns to the main activity, and
        // CLEAR_TOP removes activities above an existing instance of it in the task.
        super.onBackPressed();
        Intent intent = new Intent(this, EchoMirror_MainActivityGlitchcam.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * Inner class, so each callback writes straight into the activity's lastOrientation field.
     */
    private class OrientationListener extends OrientationEventListener {
        OrientationListener(Context context) {
            super(context);
        }

        @Override
        public void onOrientationChanged(int orientation) {
            // The unknown value comes when the device lies nearly flat. It is skipped so the last
            // snapped angle stays.
            if (orientation == ORIENTATION_UNKNOWN) {
                return;
            }
            // Passing the stored angle back in lets snapRotation keep it until the device turns 50
            // degrees or more.
            lastOrientation = snapRotation(orientation, lastOrientation);
        }
    }


}
