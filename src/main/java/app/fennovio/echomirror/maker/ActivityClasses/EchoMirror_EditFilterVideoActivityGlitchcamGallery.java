/*
 * Plays a video whose file path arrives in the launching intent on a GL surface. The user can
 * stack a shader effect from one horizontal list and an image overlay from another, then export
 * the result to a new MP4 in the app's video folder. prepareVideo builds the playback chain and
 * stores the RenderPipeline that both selection listeners then edit by removing and adding
 * filters; currentRender, lastRender, filterRender and otherRender track which filter objects are
 * in that chain. Saving passes through a storage permission check, then saveVideo shows a progress
 * dialog and writes the file on a background thread before opening the preview screen. Lifecycle
 * callbacks pause the player, and an orientation listener keeps a snapped rotation in the
 * orientation field.
 */
package app.fennovio.echomirror.maker.ActivityClasses;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.fennovio.echomirror.maker.R;

import app.ViewPager.HorizontalCustom.utils.EchoMirrorSpinKitView;
import app.ViewPager.HorizontalCustom.utils.SpriteFactory;
import app.ViewPager.HorizontalCustom.utils.SpriteNode;
import app.ViewPager.HorizontalCustom.utils.SpriteStyle;

import app.gallery.adapter.FilterAdapter;
import app.gallery.adapter.IconFilterAdapter;
import app.filter.wave.BrightnessFilter;
import app.filter.wave.ChannelCurveFilter;
import app.filter.wave.GlitchFilter;
import app.filter.wave.GrayscaleFilter;
import app.filter.wave.HueFilter;
import app.filter.wave.ImageOverlayFilter;
import app.filter.wave.SharpenFilter;
import app.filter.wave.SineOffsetFilter;
import app.filter.wave.SineTileFilter;
import app.filter.wave.WaveFilter3;
import app.gallery.ui.listener.FilterSelectListener;

import cn.ezandroid.ezfilter.core.environment.FitViewHelper;
import cn.ezandroid.ezfilter.core.environment.SurfaceFitView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import tutorial.showcase.material.view.ShowcaseConfig;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

import render.core.engine.CameraRenderBuilder;
import render.core.engine.pipeline.BaseShaderFilter;
import render.core.engine.pipeline.RenderPipeline;
import render.core.engine.video.DefaultMediaPlayer;
import render.core.engine.video.IMediaPlayer;
import render.core.engine.video.VideoBuilder;

/**
 * Activity that also takes permission callbacks: onRequestPermissionsResult forwards the system
 * result to EasyPermissions, which then calls onPermissionsGranted or onPermissionsDenied.
 */
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class EchoMirror_EditFilterVideoActivityGlitchcamGallery extends BaseCameraActivity implements EasyPermissions.PermissionCallbacks {

    /**
     * Positions last picked in the overlay list and in the effect list; selectedFilterIndex also
     * indexes overlayDrawables in applyFilter, so it must stay below that array's length.
     */
    int selectedFilterIndex, selectedRenderIndex;
    /**
     * Starts as a DefaultMediaPlayer and is replaced in prepareVideo's prepared callback by the
     * player bound to the loaded video; the touch and play/pause handlers call it directly.
     */
    private IMediaPlayer player = new DefaultMediaPlayer();
    private SurfaceFitView renderView;
    private ImageView backButton, saveButton;
    private File outputFile;
    public Typeface typeface;
    /**
     * Filter most recently put into the chain; it is also the single filter handed to
     * CameraRenderBuilder when prepareVideo rebuilds playback and when saveVideo writes the output
     * file.
     */
    private BaseShaderFilter currentRender;
    /**
     * Chain bookkeeping: lastRender is the latest effect-list pick, filterRender the latest
     * overlay, and otherRender the value currentRender had before a selection; lastRender and
     * filterRender stay unset until the first pick from their lists.
     */
    private BaseShaderFilter defaultRender ,otherRender, filterRender, lastRender;
    private ArrayList<BaseShaderFilter> renderList;
    private ArrayList<BaseShaderFilter> filterList;
    /**
     * Chain returned by builder.into in prepareVideo; each prepareVideo call replaces it, so the
     * listeners only edit the chain from the latest build.
     */
    private RenderPipeline pipeline;
    private RecyclerView renderRecycler, filterRecycler;
    private OrientationListener orientationListener;
    DisplayMetrics metrics;
    /**
     * Last snapped screen rotation in degrees, one of 0, 90, 180 or 270, written by
     * OrientationListener through computeRotation; it starts at 0.
     */
    private int orientation;
    ImageView selectSizeButton;
    PowerManager powerManager;
    LinearLayout bottomLayout;
    SharedPreferences.Editor editor;
    /**
     * Loaded in onCreate and again in saveVideo, where it makes the dialog message blink.
     */
    Animation blinkAnimation;

    {
        new Handler();
    }

    /**
     * Posts one empty message the first time togglePlayback restarts playback; its flag is not
     * cleared in this class, so later calls post nothing.
     */
    private TickHandler ticker = new TickHandler();
    ImageView randerImage, filterImage, thumbImage;
    SharedPreferences prefs;
    private String videoPath, fileExtension;
    FrameLayout playPauseFrame;
    TextView glitchLabel, colorLabel, timerText;
    /**
     * tabIndex records the open tab (1 for effects, 2 for overlays); duration is filled from the
     * prepared player; introStep is the stored first-run value read in onCreate.
     */
    int tabIndex, duration, resumePosition, introStep;
    RelativeLayout seekBarLayout;
    /**
     * Written by the label thread in saveVideo and read on the UI thread to choose the dialog
     * text.
     */
    private int elapsedMs;
    LinearLayout renderTab, filterTab;
    /**
     * Overlay filter that applyFilter updates and inserts; buildFilterList reassigns it to each
     * overlay it creates, so after a list rebuild it refers to the overlay built for the last
     * index.
     */
    ImageOverlayFilter currentFilter;
    private IconFilterAdapter renderAdapter;
    private FilterAdapter filterAdapter;
    SharedPreferences appPrefs;
    /**
     * Set to false in onCreate and not changed in this class, so both listeners always take their
     * editing branch.
     */
    private Boolean isLocked;

    /**
     * Chooses the permission by API level: up to Android 10 (API 29) it checks write access, on
     * later versions read access. If the permission is already held it saves at once; otherwise
     * EasyPermissions asks with request code 98, and onPermissionsGranted starts the save when
     * that grant comes back.
     */
    private void requestStoragePermission() {
        String permission;
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
            permission = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        } else {
            permission = Manifest.permission.READ_EXTERNAL_STORAGE;
        }
        if (hasStoragePermission(permission)) {
            saveVideo();
        } else {
            EasyPermissions.requestPermissions(this, getString(R.string.rationale_storage), 98, permission);
        }
        // Runs whether or not the save has started: shows the play overlay, pauses and seeks to
        // resumePosition, so the preview is stopped while saving or while the permission prompt is
        // up.
        if (player != null) {
            playPauseFrame.setVisibility(View.VISIBLE);
            player.pause();
            player.seekTo(resumePosition);
        }
    }

    /**
     * Effect-list selection: removes the previous effect entries and the overlay, re-adds
     * filterRender, then appends the new effect, so the chain order becomes overlay first, picked
     * effect last.
     */
    public FilterSelectListener renderListener = new FilterSelectListener() {
        // Called with the filter picked from the list
        @Override
        public void onFilterSelected(int position, BaseShaderFilter filter) {

            selectedRenderIndex = position;
            if (isLocked) {
                pipeline.clearFilters();
            } else {
                // Removing both currentRender and lastRender drops the previous effect even after
                // an overlay pick has moved currentRender to the overlay filter.
                pipeline.removeFilter(currentRender);
                pipeline.removeFilter(lastRender);
                otherRender = currentRender;

                pipeline.removeFilter(filterRender);
                pipeline.removeFilter(otherRender);

                // Re-adding the overlay before the new effect keeps it ahead of the effect in the
                // chain order.
                pipeline.addFilter(filterRender);

                currentRender = filter;
                Log.e("mCurrentRender",""+String.valueOf(currentRender));
                // lastRender and currentRender end up as the same object, which the next selection
                // in either list passes to pipeline.removeFilter or pipeline.addFilter.
                lastRender = currentRender;
                pipeline.addFilter(currentRender);
            }
        }

    };
    /**
     * Overlay-list selection: removes the previous overlay and whatever currentRender held,
     * re-adds the current effect, and then applyFilter inserts the shared overlay filter with the
     * image for the picked position at intensity 0.5.
     */
    public FilterSelectListener filterListener = new FilterSelectListener() {
        // Called with the filter picked from the list
        @Override
        public void onFilterSelected(int position, BaseShaderFilter filter) {
            selectedFilterIndex = position;
            if (!isLocked) {
                // The previous currentRender is kept in otherRender so it can be passed to
                // pipeline.removeFilter before the overlay is applied.
                otherRender = currentRender;
                currentRender = filter;

                pipeline.removeFilter(filterRender);
                pipeline.removeFilter(otherRender);

                pipeline.addFilter(lastRender);
                Log.e("mCurrentRender",""+String.valueOf(currentRender));
                // filterRender holds the picked list item only briefly; applyFilter overwrites it
                // with currentFilter, so the item object never enters the chain, and only its
                // position counts, through selectedFilterIndex.
                filterRender = currentRender;
                // 50 becomes an intensity of 0.5 in applyFilter, or 0 when position 0 is picked.
                applyFilter(50);
            }
        }

    };

    private boolean hasStoragePermission(String... permissions) {
        return EasyPermissions.hasPermissions(this, permissions);
    }

    /**
     * Rebuilds 74 overlay entries on every call, so the adapter gets new filter objects each time
     * the overlay tab is opened, and currentFilter is reassigned along the way.
     */
    private void showFilterList() {

        buildFilterList(74);
        LinearLayoutManager layoutManager = new LinearLayoutManager(EchoMirror_EditFilterVideoActivityGlitchcamGallery.this, RecyclerView.HORIZONTAL, false);
                filterAdapter = new FilterAdapter(EchoMirror_EditFilterVideoActivityGlitchcamGallery.this, filterList, filterListener);
                filterRecycler.setLayoutManager(layoutManager);
                filterRecycler.setAdapter(filterAdapter);



    }

    /**
     * Like showFilterList, this creates new effect filter objects and a new adapter on each call;
     * it runs in onCreate and on every effect-tab click.
     */
    private void showRenderList() {

        buildRenderList();
        LinearLayoutManager layoutManager = new LinearLayoutManager(EchoMirror_EditFilterVideoActivityGlitchcamGallery.this, RecyclerView.HORIZONTAL, false);
            renderAdapter = new IconFilterAdapter(EchoMirror_EditFilterVideoActivityGlitchcamGallery.this, renderList, renderListener);
            renderRecycler.setLayoutManager(layoutManager);
            renderRecycler.setAdapter(renderAdapter);
    }

    /**
     * Pausing keeps the current position, but resuming restarts from the beginning of the video;
     * the ticker posts its message only on the first restart.
     */
    private void togglePlayback() {
        if (player.isPlaying()) {
            player.pause();
        } else {
            player.seekTo(0);
            player.start();
            ticker.schedule();
        }
    }

    // Snaps to the nearest multiple of 90 once the orientation is at least 50 degrees away from the current one
    private int computeRotation(int newOrientation, int currentRotation) {
        // Example: from 0, a reading of 60 is 60 degrees away, past the threshold, so it snaps to
        // (60+45)/90*90%360 = 90; a reading of 30, or of 320 (40 degrees the short way round),
        // keeps 0.
        boolean changed = true;
        if (currentRotation != OrientationEventListener.ORIENTATION_UNKNOWN) {
            int distance = Math.abs(newOrientation - currentRotation);
            // The smaller of the distance and 360 minus it measures the gap the short way round
            // the circle, so 350 against 0 counts as 10 degrees.
            if (Math.min(distance, 360 - distance) < 50) {
                changed = false;
            }
        }
        if (changed) {
            // Adding 45 before the integer division rounds to the nearest quarter turn, and the
            // modulo folds 360 back to 0; for example 350 gives 395/90*90 = 360, which becomes 0.
            return (newOrientation + 45) / 90 * 90 % 360;
        }
        return currentRotation;
    }

    /**
     * Needs outputFile set in onCreate. Shows a non-cancelable progress dialog with a thumbnail of
     * the source video, runs a timer thread for its label and pauses the preview; a second thread
     * then rebuilds playback and writes the filtered video to outputFile.
     */
    private void saveVideo() {


        final String outputFFmpeg = outputFile.getAbsolutePath();
        if (!outputFFmpeg.isEmpty()) {

            blinkAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.blink);

            final Dialog dialog = new Dialog(EchoMirror_EditFilterVideoActivityGlitchcamGallery.this);
            dialog.setContentView(R.layout.video_processing_dialog);
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();

            lp.copyFrom(dialog.getWindow().getAttributes());
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            dialog.show();


            // Glide loads the source video as a bitmap into thumbImage, which is made visible for
            // the length of the export.
            RequestBuilder<Bitmap> requestBuilder = Glide.with(EchoMirror_EditFilterVideoActivityGlitchcamGallery.this).asBitmap();

            requestBuilder.load(Uri.fromFile(new File(videoPath)));
            requestBuilder.into(thumbImage);
            thumbImage.setVisibility(View.VISIBLE);

            // The full-width layout params copied from the window are applied after show(), and
            // setCancelable(false) keeps back presses and outside taps from closing the dialog
            // before the export thread dismisses it.
            dialog.getWindow().setAttributes(lp);
            dialog.setCancelable(false);

            final TextView message = (TextView) dialog.findViewById(R.id.msg_text);
            message.startAnimation(blinkAnimation);

            EchoMirrorSpinKitView progressBar = (EchoMirrorSpinKitView) dialog.findViewById(R.id.spin_kit);
            SpriteNode drawable = SpriteFactory.create(SpriteStyle.THREE_DOTS);
            drawable.setColor(getResources().getColor(R.color.white));
            drawable.setBounds(0, 0, 50, 50);
            progressBar.setIndeterminateDrawable(drawable);

            new Handler().postDelayed(new Runnable() {
                public void run() {

                }
            }, 3000);
            // Label thread: with one-second sleeps, i goes 2000, 3000, 4000, 5000, so the text
            // reads Preparing twice and then Creating twice, and the loop ends after about four
            // seconds whether or not the export has finished.
            new Thread() {
                public void run() {
                    try {
                        int i = 1000;
                        while (i < 5000) {
                            Thread.sleep(1000);
                            i += 1000;
                            elapsedMs = i;
                            // TextView updates must run on the UI thread, so each tick posts back;
                            // elapsedMs is read when the posted runnable runs, which can be after
                            // a later tick has changed it.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (elapsedMs >= 4000) {
                                        message.setText("Creating");
                                    } else {
                                        message.setText("Preparing");
                                    }
                                }
                            });

                        }
                    } catch (InterruptedException e) {
                        Log.e("gallry_video effect", "run: " + e.getMessage());
                    }
                }
            }.start();

            if (player != null) {
                playPauseFrame.setVisibility(View.VISIBLE);
                player.pause();
                player.seekTo(resumePosition);
            }
            Log.e(" saveVideossa ", " saveVideo IFFF ");
            // Export thread: an exception in folder setup, in the playback rebuild or in output is
            // caught below, where the partial output file is deleted and a toast asks for another
            // video.
            new Thread() {
                public void run() {
                    try {

                        File videoFolder = new app.ViewPager.HorizontalCustom.utils.FolderHelper(
                                EchoMirror_EditFilterVideoActivityGlitchcamGallery.this).getFolder(getResources().getString(R.string.folder_name) + "/" + "Video" + "/");

                        File mediaFolder = new File(videoFolder + "/");

                        if (!mediaFolder.exists()) {
                            mediaFolder.mkdirs();

                        }

                        // Rebuilds playback with currentRender and no autoplay, which replaces
                        // pipeline, so the preview stays paused after the rebuild.
                        prepareVideo(videoPath,false);
                        Log.e("MYFFmpessg", " EZFilter :::::::::::::::::: " + String.valueOf(currentRender));

                        // Only currentRender goes to the output builder, so the saved file carries
                        // the last filter put into the chain rather than every stacked entry;
                        // after an overlay pick, that filter is the overlay.
                        CameraRenderBuilder.input(Uri.parse(videoPath)).addFilter(currentRender).output(outputFile.getAbsolutePath());
                        runOnUiThread(new Runnable() {
                            public void run() {
                                dialog.dismiss();
                                Log.e(" saveVideossarunOnUi ", " Video    " + String.valueOf(outputFile));
                                // On success the preview screen receives the saved path under
                                // videourl and isfrommain set to exit, and finish() removes this
                                // activity, so back does not lead to it.
                                Intent intent = new Intent(EchoMirror_EditFilterVideoActivityGlitchcamGallery.this, EchoMirrorPreviewSaved.class);
                                intent.putExtra("videourl", outputFile.getAbsolutePath());
                                intent.putExtra("isfrommain", "exit");
                                startActivity(intent);
                                finish();

                            }
                        });

                    } catch (Exception ee) {

                        Log.e(" saveVideossaunsupport ", " Exception   " + ee);

                        Log.e("MYFFmpessg", " Exception :::::::::::::::::: " + ee);
                        runOnUiThread(new Runnable() {
                            public void run() {
                                dialog.dismiss();
                                // Deletes any partly written output, so a failed run leaves no
                                // broken file in the video folder.
                                if (outputFile.exists()) {
                                    outputFile.delete();
                                }
                                Toast.makeText(EchoMirror_EditFilterVideoActivityGlitchcamGallery.this, "Unsupported file , select another video.", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                }


            }.start();
        } else {
            Log.e(" saveVideossa ", " saveVideo ELSEEE ");
            Log.e("MYFFmpeg", " ELSEEEE :::::::::::::::::: ");
        }
    }

    /**
     * Position 0 is a ChannelCurveFilter matching the first overlayDrawables entry, and every
     * other position i gets an ImageOverlayFilter of overlayDrawables[i] at 0.5. filterCount must
     * not exceed overlayDrawables.length (75), or the array index throws.
     */
    public void buildFilterList(int filterCount) {
        filterList = new ArrayList<>();
        for (int i = 0; i < filterCount; i++) {
            switch (i) {
                case 0:
                    filterList.add(new ChannelCurveFilter());
                    break;
                default:
                    currentFilter = new ImageOverlayFilter(EchoMirror_EditFilterVideoActivityGlitchcamGallery.this, overlayDrawables[i], 0.5f);
                    filterList.add(currentFilter);
                    break;
            }
        }

    }

    /**
     * Fixed effect list in adapter order: 0 ChannelCurveFilter, 1 brightness, 2 grayscale, 3
     * sharpen at 2.0, 4 hue at 1.0, 5 sine offset at 0.05, 6 WaveFilter3, 7 sine tile, 8 glitch;
     * the filters without a value listed here take 0.5.
     */
    public void buildRenderList() {
        renderList = new ArrayList<>();
        renderList.add(new ChannelCurveFilter());
        renderList.add(new BrightnessFilter(0.5f));
        renderList.add(new GrayscaleFilter(0.5f));
        renderList.add(new SharpenFilter(2.0f));
        renderList.add(new HueFilter(1.0f));
        renderList.add(new SineOffsetFilter(0.05f));
        renderList.add(new WaveFilter3(0.5f));
        renderList.add(new SineTileFilter(0.5f));
        renderList.add(new GlitchFilter(0.5f));
    }

    /**
     * Expects currentFilter non-null and selectedFilterIndex already stored. Re-adds the current
     * effect, points the shared overlay at overlayDrawables[selectedFilterIndex], appends it, and
     * scales progress by 0.01 into intensity: 50 gives 0.5 and 100 gives 1.0, while index 0 forces
     * 0.
     */
    public void applyFilter(int progress) {

        pipeline.addFilter(lastRender);
        currentFilter.setOverlayImage(overlayDrawables[selectedFilterIndex]);
        pipeline.addFilter(currentFilter);
        float opacity;
        if (selectedFilterIndex == 0) {
            opacity = 0.0f;
        } else {
            opacity = progress * 0.01f;
        }
        currentFilter.setIntensity(opacity);
        // Both trackers now point at the overlay, so the next effect pick removes it through
        // currentRender and re-adds it through filterRender.
        currentRender = currentFilter;
        filterRender = currentRender;
    }

    /**
     * Builds playback for the file at path through a FileProvider content URI, with currentRender
     * as the only initial filter and looping on, and binds it to renderView; passing false for
     * autoplay makes the prepared callback pause straight away.
     */
    public void prepareVideo(String path,final Boolean autoplay) {
        File file = new File(path);
        // The authority string must match a provider declared in the manifest, or getUriForFile
        // throws IllegalArgumentException.
        Uri outputFileUri = FileProvider.getUriForFile(EchoMirror_EditFilterVideoActivityGlitchcamGallery.this, "app.jdoe.echomirror.maker.fileprovider", file);

        VideoBuilder builder = CameraRenderBuilder.input(outputFileUri).addFilter(currentRender);
        builder.setLoop(true);
        builder.setPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer player) {
                // The prepared player replaces the field, so pause, seek and start calls elsewhere
                // reach the video that is actually loaded.
                EchoMirror_EditFilterVideoActivityGlitchcamGallery.this.player = player;
                duration = player.getDuration();
                if (!autoplay) {
                    player.pause();
                }
            }

        });
        builder.setCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer player) {
                Log.i(" InternalVideoActivity ", " OnCompletionListener ");
                // On completion, playback jumps to one second (1000 ms) into the video.
                EchoMirror_EditFilterVideoActivityGlitchcamGallery.this.player.seekTo(1000);
            }

        });
        builder.setErrorListener(new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer iPlayerCore) {
                Log.e("error",  "hellooo");
                return false;
            }
        });
        // into() returns the chain the selection listeners edit; each new build starts from
        // currentRender alone, so filters added to an earlier chain are not carried over.
        pipeline = builder.into(renderView);
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        Log.e("GORN", "onPermissionsDenied:" + requestCode + ":" + perms.size());

        // When the user chose not to be asked again, only the system settings can grant the
        // permission, so the EasyPermissions settings dialog opens.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this).build().show();
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        Log.e("GORN", "onPermissionsGranted:" + requestCode + ":" + perms.size());
        // Only the storage request (code 98) with exactly one granted permission starts the save.
        if (requestCode == 98 && perms.size() == 1) {
            saveVideo();

        }
    }

    /**
     * Runs the default back handling first, then opens the main screen with CLEAR_TOP, which
     * brings an existing instance of it forward and clears the activities above it in the task.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent intent = new Intent(this, EchoMirror_MainActivityGlitchcam.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setContentView( R.layout.glitch_cam_activity_editfilter_video);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setNavigationBarColor(getResources().getColor(R.color.black));
        }

        blinkAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.blink);
        Animation anim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_in);


        prefs = getSharedPreferences("mypref", Context.MODE_PRIVATE);
        boolean isFirstStart = prefs.getBoolean("FIRST_TIME", false);
        boolean isOpen = prefs.getBoolean("INSTRUCTION_IS_OPEN", true);
        // Must be set before any list click, because both listeners unbox this Boolean.
        isLocked = false;

        typeface = Typeface.createFromAsset(getAssets(), "font/main.ttf");
        renderView = (SurfaceFitView) findViewById(R.id.render_view);
        bottomLayout = findViewById(R.id.bottomlay);
        appPrefs = getSharedPreferences("YOUR_PREF_NAME", MODE_PRIVATE);
        introStep = appPrefs.getInt("SNOW_DENSITY", 0);
        ImageView introbg = (ImageView) findViewById(R.id.introbg);
        renderRecycler = findViewById(R.id.rc_renders);
        filterRecycler = findViewById(R.id.rc_filters);
        timerText = findViewById(R.id.timer);
        timerText.setTypeface(typeface);
        renderTab = findViewById(R.id.rander);
        filterTab = findViewById(R.id.filter);
        filterImage = findViewById(R.id.filterimage);
        randerImage = findViewById(R.id.randerimage);

        backButton = (ImageView) findViewById(R.id.back);
        TextView txtpleasewait = (TextView) findViewById(R.id.txtpleasewait);
        saveButton = (ImageView) findViewById(R.id.save);
        thumbImage = (ImageView) findViewById(R.id.thumbImage);
        thumbImage.setVisibility(View.GONE);

        glitchLabel = findViewById(R.id.txtglitch);
        colorLabel = findViewById(R.id.txtcolor);
        glitchLabel.setTypeface(typeface);
        colorLabel.setTypeface(typeface);
        glitchLabel.setTextColor(getResources().getColor(R.color.white));
        colorLabel.setTextColor(getResources().getColor(R.color.gray));


        // The launching intent must carry videopath; without it finish() is called but onCreate
        // still runs to its end, fileExtension stays null, and the later path check skips building
        // playback.
        videoPath = getIntent().getStringExtra("videopath");
        Log.e("VIDEOLINK", "HEE>>  " + videoPath);

        if (!TextUtils.isEmpty(videoPath)) {
            // The extension is everything after the last dot, so clip.mov gives mov; with no dot,
            // lastIndexOf returns -1 and the whole path is kept.
            fileExtension = videoPath.substring(videoPath.lastIndexOf(".") + 1);
        } else {
            finish();
        }
        Log.e("VIDEOLINK", "result>>  " + fileExtension);

        powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);

        powerManager.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "My Tag:");

        metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int height = metrics.heightPixels;
        int width = metrics.widthPixels;

        File mediaFolder1 = new app.ViewPager.HorizontalCustom.utils.FolderHelper(this).getFolder(getResources().getString(R.string.folder_name) + "/" + "Video" + "/");
        if (!mediaFolder1.exists()) {
            mediaFolder1.mkdirs();
        }
        // The output name is set once in onCreate from the current time in milliseconds, so
        // repeated saves from one screen target the same file.
        outputFile = new File(mediaFolder1, "VID " + System.currentTimeMillis() + ".mp4");
        File mIn = new File(mediaFolder1, System.currentTimeMillis() + "." + fileExtension);
        File mOut = new File(mediaFolder1, "converted_" + System.currentTimeMillis() + ".mp4");
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Save asks for storage access, which may start saving at once, then asks the surface to
        // draw a frame.
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                requestStoragePermission();
                renderView.requestRender();

            }
        });
        // Effect tab: shows the effect list, swaps both tab icons and label colors, and rebuilds
        // the effect adapter.
        renderTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                renderRecycler.setVisibility(View.VISIBLE);
                filterRecycler.setVisibility(View.GONE);
                filterImage.setImageResource(R.drawable.ic_filter);
                randerImage.setImageResource(R.drawable.ic_audio_wave_press);
                glitchLabel.setTextColor(getResources().getColor(R.color.white));
                colorLabel.setTextColor(getResources().getColor(R.color.gray));
                tabIndex = 1;
                showRenderList();
            }
        });

        // Overlay tab: mirrors the effect tab, showing the overlay list and rebuilding its 74
        // entries on every click.
        filterTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                filterImage.setImageResource(R.drawable.ic_filter_press);
                randerImage.setImageResource(R.drawable.ic_audio_wave);
                glitchLabel.setTextColor(getResources().getColor(R.color.gray));
                colorLabel.setTextColor(getResources().getColor(R.color.white));
                renderRecycler.setVisibility(View.GONE);
                filterRecycler.setVisibility(View.VISIBLE);
                tabIndex = 2;
                showFilterList();
            }
        });

        // selectedFilterIndex is still 0 here, so the overlay starts as overlayDrawables[0].
        // applyFilter relies on currentFilter already being set.
        currentFilter = new ImageOverlayFilter(EchoMirror_EditFilterVideoActivityGlitchcamGallery.this, overlayDrawables[selectedFilterIndex], 0.5f);
        seekBarLayout = findViewById(R.id.sbrel);
        renderView.setScaleType(FitViewHelper.ScaleType.FIT_WIDTH);
        // The brightness filter is the first currentRender, so the video opens with it in the
        // chain before any pick.
        defaultRender = new BrightnessFilter(0.5f);
        currentRender = defaultRender;
        orientationListener = new OrientationListener(this);

        RelativeLayout surfacerel = (RelativeLayout) findViewById(R.id.surfacerel);
        selectSizeButton = (ImageView) findViewById(R.id.selectsize);
        selectSizeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        // Playback is built only when a path arrived; passing true leaves the player running once
        // it is prepared.
        if (!TextUtils.isEmpty(videoPath)) {
            prepareVideo(videoPath,true);



        }
        playPauseFrame = (FrameLayout) findViewById(R.id.PlayPause);
        playPauseFrame.setVisibility(View.GONE);
        // Visibility follows the state before the toggle: a playing video is about to pause, so
        // the overlay appears, and a paused one is about to restart from zero, so it hides.
        playPauseFrame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (player.isPlaying()) {
                    playPauseFrame.setVisibility(View.VISIBLE);
                } else {
                    playPauseFrame.setVisibility(View.GONE);
                }
                togglePlayback();
            }

        });
        int width1 = getWindowManager().getDefaultDisplay().getWidth();
        int height1 = getWindowManager().getDefaultDisplay().getHeight();

        // Each touch event flips between play and pause; returning false leaves the event
        // unconsumed.
        renderView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (player.isPlaying()) {
                    playPauseFrame.setVisibility(View.VISIBLE);
                    player.pause();

                } else {
                    playPauseFrame.setVisibility(View.GONE);
                    player.start();
                }
                return false;
            }
        });

        seekBarLayout.bringToFront();
        // introStep 0 means first run: commit() stores 1 synchronously, so the darker bottom bar
        // and the pressed overlay icon appear only that once.
        if (introStep == 0) {
            appPrefs = getSharedPreferences("YOUR_PREF_NAME", MODE_PRIVATE);
            editor = appPrefs.edit();
            editor.putInt("SNOW_DENSITY", 1);
            editor.commit();
            bottomLayout.setBackgroundColor(getResources().getColor(R.color.blacktransparentdark));
            filterImage.setImageResource(R.drawable.ic_filter_press);
        } else {
            filterImage.setImageResource(R.drawable.ic_filter);
        }

        // Fills the effect list at startup, so it has content before any tab is clicked.
        showRenderList();
        TextView txtDone = (TextView) findViewById(R.id.txt_intro_done);

        LinearLayout llDone = (LinearLayout) findViewById(R.id.ll_intro_done);


        ShowcaseConfig config = new ShowcaseConfig();
        config.setMaskColor(Color.parseColor("#A7000000"));
        config.setContentTextColor(Color.parseColor("#01ffef"));
        config.setDismissTextColor(Color.parseColor("#ffffff"));
        config.setContentTypeface(typeface);
        config.setDismissTypeface(typeface);
        config.setDelay(200L);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.e("onPause", "onPause");
        // Stops orientation callbacks while the screen is hidden; onResume enables them again.
        orientationListener.disable();
        // The screen comes back with the preview paused and the play overlay shown.
        if (player != null) {
            playPauseFrame.setVisibility(View.VISIBLE);
            player.pause();
            player.seekTo(resumePosition);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the system result to EasyPermissions, which calls the granted or denied callback
        // above.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        orientationListener.enable();
        // Resets the icon adapter's shared static selection to the first entry each time the
        // screen comes back.
        IconFilterAdapter.selectedPosition = 0;
    }

    /**
     * Receives the device angle in degrees, or ORIENTATION_UNKNOWN when the device lies close to
     * flat, and stores only snapped rotations.
     */
    private class OrientationListener extends OrientationEventListener {
        OrientationListener(Context context) {
            super(context);
        }

        @Override
        public void onOrientationChanged(int newOrientation) {
            if (newOrientation != ORIENTATION_UNKNOWN) {
                orientation = computeRotation(newOrientation, orientation);
            }
        }
    }

    private class TickHandler extends Handler {
        private boolean scheduled = false;

        /**
         * The flag makes this send at most once per TickHandler instance, however often playback
         * restarts.
         */
        private void schedule() {
            if (!scheduled) {
                scheduled = true;
                sendEmptyMessage(0);
            }
        }
    }

    /**
     * Overlay images indexed by list position and selectedFilterIndex; the array is static, so
     * every instance shares the same 75 entries, and its first entry goes with position 0, whose
     * intensity applyFilter forces to 0.
     */
    public static int[] overlayDrawables = new int[]{R.drawable.none, R.drawable.duo_1, R.drawable.duo_2, R.drawable.duo_3, R.drawable.duo_4,
            R.drawable.duo_5, R.drawable.duo_6, R.drawable.duo_7, R.drawable.duo_8, R.drawable.duo_9, R.drawable.duo_10,
            R.drawable.duo_11, R.drawable.duo_12, R.drawable.duo_13, R.drawable.duo_14, R.drawable.duo_15, R.drawable.duo_16,
            R.drawable.duo_17, R.drawable.duo_18, R.drawable.duo_19, R.drawable.duo_20,
            R.drawable.filter2, R.drawable.filter3, R.drawable.filter6, R.drawable.filter7, R.drawable.filter8,
            R.drawable.filter14, R.drawable.filter15, R.drawable.filter16, R.drawable.filter17, R.drawable.filter18,
            R.drawable.filter20, R.drawable.filter21, R.drawable.filter22, R.drawable.filter23, R.drawable.filter24,
            R.drawable.filter25, R.drawable.filter26, R.drawable.filter27, R.drawable.filter28, R.drawable.filter29,
            R.drawable.filter30, R.drawable.filter31, R.drawable.filter32, R.drawable.filter33, R.drawable.filter34,
            R.drawable.filter35, R.drawable.filter36, R.drawable.filter37, R.drawable.filter38, R.drawable.filter39,
            R.drawable.filter40, R.drawable.filter41, R.drawable.filter42, R.drawable.filter43, R.drawable.filter44,
            R.drawable.filter45,
            R.drawable.trippy_1, R.drawable.trippy_2, R.drawable.trippy_3, R.drawable.trippy_4, R.drawable.trippy_5,
            R.drawable.trippy_6, R.drawable.trippy_7, R.drawable.trippy_8, R.drawable.trippy_9, R.drawable.trippy_10,
            R.drawable.trippy_11, R.drawable.trippy_12, R.drawable.trippy_13, R.drawable.trippy_14, R.drawable.trippy_15,
            R.drawable.trippy_16, R.drawable.trippy_17, R.drawable.trippy_18
    };
}
