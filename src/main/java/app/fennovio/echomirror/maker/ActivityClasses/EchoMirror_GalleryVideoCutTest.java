/*
 * Lets the user mark a start and end point on the video named by the "videopath" extra, cuts that
 * range with FFmpeg and passes the result to EchoMirror_EditFilterVideoActivityGlitchcamGallery. A
 * GiraffePlayer previews the clip. A VideoSliceSeekBar holds the chosen range in milliseconds, and
 * a PlaybackHandler loop moves the slider's playback marker and stops at the right thumb. Saving
 * checks storage permission and stream-copies the range into a temp folder. It then reads the
 * trimmed clip's length and runs a second FFmpeg pass that copies streams for an mp4 source and
 * re-encodes to H.264 baseline otherwise. One runFfmpeg method drives both passes, told apart by
 * an action string, and the log lines of each pass feed a horizontal progress dialog.
 */
package app.fennovio.echomirror.maker.ActivityClasses;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.hardware.Camera;
import android.hardware.camera2.CameraManager;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import app.ViewPager.HorizontalCustom.utils.SliceRange;
import app.ViewPager.HorizontalCustom.utils.VideoSliceSeekBar;
import app.fennovio.echomirror.maker.R;

import com.arthenica.mobileffmpeg.Config;
import com.arthenica.mobileffmpeg.ExecuteCallback;
import com.arthenica.mobileffmpeg.FFmpeg;
import com.arthenica.mobileffmpeg.LogCallback;
import com.arthenica.mobileffmpeg.LogMessage;

import java.io.File;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

import tcking.github.com.giraffeplayer.GiraffePlayer;

/**
 * Receives EasyPermissions callbacks for the storage request made when the user saves.
 */
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class EchoMirror_GalleryVideoCutTest extends BaseCameraActivity implements EasyPermissions.PermissionCallbacks  {

    LinearLayout playPauseLayout;
    double progressPercent;
    String progressText;
    String videoPath;
    String startTimeText;
    String endTimeText;
    int seekPosition;
    int videoLength;
    String fileExtension;
    String convertedFileName;
    File tempDir;
    String tempFolderPath;
    private OrientationListener orientationListener;
     /**
      * Latest device orientation, snapped by snapOrientation to 0, 90, 180 or 270; it starts at 0.
      */
     private  int lastRotation ;
    /**
     * Output of the trim pass and input of the convert pass; it keeps the source file's extension.
     */
    private File trimmedFile;
    /**
     * Final converted clip; its path equals tempFolderPath + convertedFileName, the path runFfmpeg
     * passes on to the next activity.
     */
    private File outputFile;

    private Camera camera;
    private String savedPath;
    private Handler handler = new Handler();
    private PowerManager powerManager;
    /**
     * Whole-second length of the trimmed clip, set after the trim pass and used as the divisor for
     * progress; it is 0 until then.
     */
    public int videoDurationSeconds;
    protected int selectedStart;
    private Pattern pattern = Pattern.compile("time=([\\d\\w:]+)");
    protected int selectedEnd;
    GiraffePlayer player;
    VideoSliceSeekBar sliceSeekBar;
        ProgressDialog progressDialog;
    DisplayMetrics displayMetrics;
     TextView startTimeView;
    TextView endTimeView;
    /**
     * Matches FFmpeg progress text such as time=00:01:30.50, with two-digit hours, minutes,
     * seconds and fraction; the dot before the fraction is unescaped, so any character fits there.
     */
    String timeRegex = "\\btime=\\b\\d\\d:\\d\\d:\\d\\d.\\d\\d";
    /**
     * Records the slider's left and right thumb values in milliseconds each time the range
     * changes.
     */
    private SliceRange progressLabel = new SliceRange();
    /**
     * Bound to the main looper, so postProgress runs its work on the main thread whichever thread
     * calls it.
     */
    private Handler uiHandler = new Handler(Looper.getMainLooper());
    private Handler changeUIHandler = new Handler();
    private PlaybackHandler playbackHandler = new PlaybackHandler();

    /**
     * The field is set to null after release, so a second call does nothing.
     */
    private void releaseCamera() {
        if (this.camera != null) {
            this.camera.setPreviewCallback(null);
            this.camera.stopPreview();
            this.camera.lock();
            this.camera.release();
            this.camera = null;
        }
    }

    private class OrientationListener extends OrientationEventListener {
        OrientationListener(Context context) {
            super(context);
        }

        public void onOrientationChanged(int orientation) {
            // An unknown orientation, such as a device lying flat, is ignored so lastRotation keeps
            // its last snapped value.
            if (orientation != ORIENTATION_UNKNOWN) {
                EchoMirror_GalleryVideoCutTest.this.lastRotation = EchoMirror_GalleryVideoCutTest.this.snapOrientation(orientation, EchoMirror_GalleryVideoCutTest.this.lastRotation);
            }
        }
    }

    /**
     * Returns a multiple of 90 (0, 90, 180 or 270). An unknown currentRotation always snaps.
     * lastRotation starts at 0, so the first reading is judged against 0.
     */
    private int snapOrientation(int sensorRotation, int currentRotation) {
        boolean hasChanged = true;
        if (currentRotation != OrientationEventListener.ORIENTATION_UNKNOWN) {
            // The distance is measured both ways round the circle, so 350 against 0 counts as 10
            // degrees.
            int orientationDistance = Math.abs(sensorRotation - currentRotation);
            // Readings within 50 degrees keep the current value: current 0 with sensor 40 stays 0,
            // while sensor 60 counts as a change.
            if (Math.min(orientationDistance, 360 - orientationDistance) < 50) {
                hasChanged = false;
            }
        }
        if (hasChanged) {
            // Rounds to the nearest quarter turn: 60 gives 105/90*90 = 90, 300 gives 345/90*90 =
            // 270, and 330 gives 360 % 360 = 0.
            return (sensorRotation + 45) / 90 * 90 % 360;
        }
        return currentRotation;
    }

    @Override

    public void onBackPressed() {
        // Back asks for confirmation through showExitDialog instead of finishing at once.
        showExitDialog();

    }
    @Override
    @SuppressLint("InvalidWakeLockTag")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_galleryvideocuttest);

        getSharedPreferences(getPackageName(), MODE_PRIVATE);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        // The home arrow arrives in onOptionsItemSelected as android.R.id.home and leads to the
        // same exit dialog.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // The player must exist before loadVideo and the touch listener below use it.
        initPlayer();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            // setNavigationBarColor needs FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS to take effect.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // Keeps the screen on while the user previews and trims.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            window.setNavigationBarColor(Color.BLACK);
        }

        // The extra must be present, because the next lines call string methods on it.
        videoPath = getIntent().getStringExtra("videopath");
        Log.e("VIDEOLINK", "HEE>>  " + videoPath);
        String fileName = videoPath;
        // Takes everything after the last dot, so clip.MOV gives MOV; with no dot, lastIndexOf
        // returns -1 and the whole path becomes the extension. The later test against "mp4" is
        // case-sensitive, so MP4 takes the re-encoding path.
        fileExtension = fileName.substring(fileName.lastIndexOf(".") + 1);
        Log.e("VIDEOLINK", "result>>  " + fileExtension);
        this.powerManager = (PowerManager) getSystemService(POWER_SERVICE);
        this.powerManager.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "My Tag");
        this.displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(this.displayMetrics);
        int videoWidth = this.displayMetrics.heightPixels;
        int videoHeight = this.displayMetrics.widthPixels;
        this.sliceSeekBar = (VideoSliceSeekBar) findViewById(R.id.seek_cut);
        // The path ends in "/", so tempFolderPath + convertedFileName later names the same file as
        // outputFile.
        tempFolderPath = getFilesDir().getAbsolutePath() + "/" + getResources().getString(R.string.folder_name) + "/" + ".temp/";
        tempDir = new File(tempFolderPath);

        // mkdirs also creates any missing parent folders.
        if (!tempDir.exists()) {
            tempDir.mkdirs();
        }


        // The timestamped name keeps each run's files apart in the shared temp folder. The source
        // extension lets FFmpeg's stream copy write the same container type.
        trimmedFile = new File(tempDir, System.currentTimeMillis() + "." + this.fileExtension);

        // The converted file is always named .mp4, whichever pass produces it.
        convertedFileName = "converted_" + System.currentTimeMillis() + ".mp4";
        outputFile = new File(tempDir, convertedFileName);
        this.orientationListener = new OrientationListener(this);
        CameraManager manager = (CameraManager) getSystemService(CAMERA_SERVICE);
          // isPreview is true, so the prepared callback in loadVideo skips its j0 call.
          loadVideo(videoPath, true);
                playPauseLayout = (LinearLayout) findViewById(R.id.PlayPause);
                startTimeView = (TextView) findViewById(R.id.start_tx);
                endTimeView = (TextView) findViewById(R.id.end_tx);


                // The play/pause overlay starts hidden.
                playPauseLayout.setVisibility(View.GONE);
                player.T().setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        // The overlay's visibility is chosen from player.X() before togglePlayback
                        // acts on the same check.
                        if (player.X()) {
                            playPauseLayout.setVisibility(View.VISIBLE);
                        } else {
                            playPauseLayout.setVisibility(View.GONE);
                        }
                        togglePlayback();
                        // Returning false leaves the touch event unconsumed.
                        return false;
                    }
                });

        // The dialog is created here, but only runFfmpeg shows it, and only for the "convert"
        // action.
        progressDialog = new ProgressDialog(this);
    }
    /**
     * Treats the value as milliseconds: 75000 gives 1 minute and 15 seconds, shown as "01:15".
     * Minutes do not wrap at the hour, so 3725000 gives "62:05".
     */
    private String formatTime(int milis) {
        int minutes = milis / 60000;
        int seconds = (milis - minutes * 60 * 1000) / 1000;

        return String.format("%02d:%02d", minutes, seconds);
    }

    /**
     * Repeats parseProgress's percentage on the main thread: x over videoDurationSeconds times
     * 100, plus 5, capped at 100. With a duration of 180, x = 171 gives 95 + 5 = 100 and x = 175
     * gives 97.2, capped to 100.
     */
    private void postProgress(final float x) {
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                progressPercent = x * 100.0 / videoDurationSeconds;
                if ((progressPercent + 5) > 100) {
                    progressPercent = 100;
                } else {
                    progressPercent = progressPercent + 5;
                }
                // The cast drops the fraction, so 55.27 becomes "55".
                progressText = Integer.toString((int)progressPercent);

            }
        });
    }

    /**
     * With compression true, both streams are copied unchanged and -y lets FFmpeg overwrite an
     * existing output. With false, the clip is re-encoded without -y.
     */
    private void convertVideo(String inputFileName, String outputpath, boolean compression) {
        Log.e("MYFFmpegfailure"," inputFileName ::: "+inputFileName + "  outputpath ::: "+outputpath);
        String command[];

        if (compression) {
            command = new String[] {
                    "-y",
                    "-i",
                    inputFileName,
                    "-codec:v",
                    "copy",
                    "-codec:a",
                    "copy",
                    outputpath};
        } else {
            // Re-encodes video with libx264 at the ultrafast preset, CRF 28, baseline profile
            // level 3.0 and yuv420p, and audio as stereo AAC at 128k. faststart moves the index to
            // the front of the file.
            command =
                    new String[] {
                            "-i",
                            inputFileName, "-crf",
                            "28", "-profile:v",
                            "baseline",
                            "-level",
                            "3.0",
                            "-pix_fmt",
                            "yuv420p",
                            "-c:a",
                            "aac",
                            "-ac",
                            "2",
                            "-b:a",
                            "128k",
                            "-movflags",
                            "faststart",
                            "-c:v",
                            "libx264",
                            "-preset",
                            "ultrafast",
                            outputpath};

        }

        // The "convert" action makes runFfmpeg show the progress dialog and open the next activity
        // on success.
        runFfmpeg(command,"convert");
    }

    /**
     * Uses the same re-encoding arguments as convertVideo's non-compression branch, with -y added.
     * runFfmpeg calls it when the source extension is not exactly "mp4".
     */
    private void convertVideoBaseline(String inputFileName, String outputpath) {
        Log.e("MYFFmpegfailure"," inputFileName ::: "+inputFileName + "  outputpath ::: "+outputpath);

        String[] command =
                        new String[] {
                                "-y",
                                "-i",
                                inputFileName, "-crf",
                                "28", "-profile:v",
                                "baseline",
                                "-level",
                                "3.0",
                                "-pix_fmt",
                                "yuv420p",
                                "-c:a",
                                "aac",
                                "-ac",
                                "2",
                                "-b:a",
                                "128k",
                                "-movflags",
                                "faststart",
                                "-c:v",
                                "libx264",
                                "-preset",
                                "ultrafast",
                                outputpath};

        runFfmpeg(command,"convert");
    }

    /**
     * Reads the processed time from an FFmpeg log line and updates the progress dialog.
     */
    private int parseProgress(String line) {
         float totalInSeconds = 0.0f;
        int progress = 0;
        Matcher m = Pattern.compile(timeRegex).matcher(line);
        // Lines without "time=" return 0 and leave the dialog untouched.
        if (!TextUtils.isEmpty(line) && line.contains("time=")) {
            // Every match recomputes the values, but only the last match's progress reaches the
            // dialog.
            while (m.find()) {
                String timeText = m.group();
                String timeTr = timeText.substring(timeText.lastIndexOf('=') + 1);
                String[] timeSplit = timeTr.split(":");
                // Converts hh:mm:ss.cc to seconds: time=00:01:30.50 gives 0*3600 + 1*60 + 30.50 =
                // 90.5.
                totalInSeconds = (Float.valueOf(timeSplit[0]) * 3600) + (Float.valueOf(timeSplit[1]) * 60) + Float.valueOf(timeSplit[2]);
                // With videoDurationSeconds 180, 90.5 gives 9050/180, cast to 50.
                progress = (int) (totalInSeconds * 100 / videoDurationSeconds);
                progressPercent = totalInSeconds * 100.0 / videoDurationSeconds;
                // progressPercent adds 5 to the raw share and caps it at 100, so 50.27 becomes
                // 55.27 here.
                if ((progressPercent + 5) > 100) {
                    progressPercent = 100;
                } else {
                    progressPercent = progressPercent + 5;
                }
                // postProgress repeats the same computation on the main thread.
                postProgress(totalInSeconds);
            }
            progressDialog.setProgress(progress);
            return progress;
        }

        Log.e("time", "not contain time " + line);
        return 0;
    }

    /**
     * Trims the selected range of the video
     */
    private  void trimVideo() {
        // Slider values are milliseconds; dividing by 1000 gives whole seconds for -ss and -t. For
        // example, thumbs at 12500 and 47900 give start "12" and duration "35".
        long startMs =  (this.sliceSeekBar.getLeftProgress() / 1000);
        long endMs =  (this.sliceSeekBar.getRightProgress() / 1000);
        String startime = String.valueOf(Math.round(startMs));

        String duration = String.valueOf(Math.round(endMs - startMs));
        Log.e("InternalVideoView", "startime"+startime);
        Log.e("InternalVideoView", "myFilename"+videoPath);
        Log.e("InternalVideoView", "duration"+duration);
        // The player calls run before FFmpeg starts, with the overlay shown.
        if (this.player != null) {
            this.playPauseLayout.setVisibility(View.VISIBLE);
            this.player.j0();
            this.player.l0(this.seekPosition, false);
        }
                // The trim writes to trimmedFile, and runFfmpeg's success branch then starts the
                // convert pass.
                runTrimCommand(startime,videoPath,duration, trimmedFile.getAbsolutePath());

    }

    /**
     * Formats milliseconds as hours:minutes:seconds, always padding seconds to two digits. 125000
     * gives "00:02:05" with fullFormat true and "0:2:05" with false.
     */
    public static String formatTimestamp(int s, boolean fullFormat) {
        int hoursValue = s / 3600000;

        int minutesValue = s / 60000;
        int secondsValue = (s - (minutesValue * 60 * 1000)) / 1000;

        String hours = ((fullFormat && (hoursValue < 10)) ? "0" : "") + String.valueOf(hoursValue) + ":";
        String minutes = hours + ((fullFormat && (minutesValue < 10)) ? "0" : "") + String.valueOf(minutesValue % 60) + ":";
        return secondsValue < 10 ? minutes + "0" + String.valueOf(secondsValue) : minutes + String.valueOf(secondsValue) ;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);

        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.comman_menu, menu);
        // The rotate entry from the shared menu is hidden on this screen.
        menu.findItem(R.id.rotate_icon).setVisible(false);
        return true;
    }



    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);
        // Home goes to the exit dialog and done_icon starts the save; any other item returns
        // false.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            case R.id.done_icon:
                saveVideo();
                return true;
            default:
                return false;
        }
    }



    /**
     * Disables the orientation listener that onResume enables, releases the camera, and makes the
     * same j0 and l0(seekPosition) calls that trimVideo and saveVideo make.
     */
    protected void onPause() {
        this.orientationListener.disable();
        releaseCamera();
        if (this.player != null) {
            this.playPauseLayout.setVisibility(View.VISIBLE);
            this.player.j0();
            this.player.l0(this.seekPosition, false);
        }
        super.onPause();
    }

    private boolean hasStoragePermissions(@NonNull String... storagePermissions) {
        return EasyPermissions.hasPermissions(this, storagePermissions);
    }
    private void saveVideo() {
        String permission;
        // Up to Android 10 the check uses WRITE_EXTERNAL_STORAGE; newer versions check
        // READ_EXTERNAL_STORAGE.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
            permission = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        } else {
            permission = Manifest.permission.READ_EXTERNAL_STORAGE;
        }
        if (hasStoragePermissions(permission)) {
            trimVideo();
        } else {
            // When access is missing, the trim is not run here. It runs later from
            // onPermissionsGranted() once request 111 is granted.
            EasyPermissions.requestPermissions(this, getString(R.string.rationale_storage), 111, permission);
        }

        // These player calls run whether the trim started or a permission request was made.
        if (player != null) {
            this.playPauseLayout.setVisibility(View.VISIBLE);
            this.player.j0();
            this.player.l0(this.seekPosition, false);
        }

    }

    @Override

    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Forward results to EasyPermissions
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> list) {
        Log.e("GORN", "onPermissionsDenied:" + requestCode + ":" + list.size());
        // The settings dialog appears only when a permission is permanently denied; otherwise
        // nothing happens.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, list)) {
            new AppSettingsDialog.Builder(this).build().show();
        }

    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> list) {
        Log.e("GORN", "onPermissionsGranted:" + requestCode + ":" + list.size());
        // Trims only for request 111 with exactly one granted permission, which is the single
        // permission saveVideo asks for.
        if (requestCode == 111 && list.size() == 1) {
            trimVideo();
        }

    }

    protected void onResume() {
        super.onResume();
        // Enabling the listener here balances the disable in onPause.
        releaseCamera();
        this.orientationListener.enable();
    }

    /**
     * YES finishes the activity and drops the marked range; NO only closes the dialog.
     */
    protected void showExitDialog() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setTitle("Do you want to exit?");
        alertDialogBuilder.setMessage("All modifications will be lost.");
        alertDialogBuilder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int i) {
                finish();
            }
        });
        alertDialogBuilder.setNegativeButton("NO", null);
        alertDialogBuilder.show();
    }

    private void togglePlayback() {
        // When player.X() is true, the slice is unblocked and the marker cleared. Otherwise
        // playback restarts from the left thumb and the marker update loop starts.
        if (this.player.X()) {
            this.player.j0();
            this.sliceSeekBar.setSliceBlocked(false);
            this.sliceSeekBar.clearPlaybackPosition();
        } else {
            this.player.l0(this.sliceSeekBar.getLeftProgress(), false);
            this.player.x0();
            this.sliceSeekBar.setPlaybackPosition(this.sliceSeekBar.getLeftProgress());
            this.playbackHandler.scheduleUpdate();
        }
    }

    /**
     * Created as a field while the activity is built on the main thread, so its messages run on
     * the main looper.
     */
    private class PlaybackHandler extends Handler {
        /**
         * Merges repeated scheduleUpdate calls into one pending message until handleMessage clears
         * the flag.
         */
        private boolean updatePending = false;
        /**
         * Runs again 50 ms after each update while playback stays inside the range.
         */
        private Runnable updateTask = new Runnable() {
            public void run() {
                PlaybackHandler.this.scheduleUpdate();
            }
        };

        private void scheduleUpdate() {
            if (!this.updatePending) {
                this.updatePending = true;
                sendEmptyMessage(0);
            }
        }

        /**
         * Moves the slider marker to player.R() on each pass.
         */
        public void handleMessage(Message msg) {
            this.updatePending = false;
            EchoMirror_GalleryVideoCutTest.this.sliceSeekBar.setPlaybackPosition(EchoMirror_GalleryVideoCutTest.this.player.R());
            // The loop continues only while player.X() is true and player.R() is below the right
            // thumb.
            if (EchoMirror_GalleryVideoCutTest.this.player.X() && EchoMirror_GalleryVideoCutTest.this.player.R() < EchoMirror_GalleryVideoCutTest.this.sliceSeekBar.getRightProgress()) {
                Log.e("statetObserver", "handleMessage: if");
                postDelayed(this.updateTask, 50);
            }
            // Once player.R() reaches the right thumb, playback goes back to the left thumb and
            // the overlay is shown again.
            if (EchoMirror_GalleryVideoCutTest.this.player.R() >= EchoMirror_GalleryVideoCutTest.this.sliceSeekBar.getRightProgress()) {
                Log.e("statetObserver", "handleMessage: ief");
                EchoMirror_GalleryVideoCutTest.this.player.j0();
                EchoMirror_GalleryVideoCutTest.this.player.l0(EchoMirror_GalleryVideoCutTest.this.sliceSeekBar.getLeftProgress(), false);
                if (EchoMirror_GalleryVideoCutTest.this.playPauseLayout.getVisibility() == View.GONE) {
                    EchoMirror_GalleryVideoCutTest.this.playPauseLayout.setVisibility(View.VISIBLE);
                }
            }
        }
    }


    public void runTrimCommand(String startTime, String inputVideoPath, String duration, String outputPathVideo) {
        // -ss before -i makes FFmpeg seek in the input. -t gives the length rather than the end
        // time, and -c copy writes the streams without re-encoding.
        String cmd[] = new String[]{"-y",
                "-ss",
                startTime,
                "-i",
                inputVideoPath,
                "-t",
                duration,
                "-c",
                "copy",
                "-preset",
                "ultrafast",
                outputPathVideo};

        runFfmpeg(cmd,"trim");

    }


    /**
     * The action string chooses the path: "convert" shows the dialog and opens the editor on
     * success; "trim" chains into a convert pass.
     */
    public void runFfmpeg(String[] cmd, @NonNull String action) {

        if (action.equals("convert")) {
            progressDialog.setMessage("Creating video...");
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
        // Config.enableLogCallback keeps a single global callback, so each run replaces the
        // previous one and both passes' logs go through parseProgress.
        Config.enableLogCallback(new LogCallback() {

            @Override
            public void apply(@NonNull LogMessage logMessage) {

                progressDialog.setMax(100);
                parseProgress(logMessage.getText());
            }
        });

        FFmpeg.executeAsync(cmd, new ExecuteCallback() {

            @Override
            public void apply(long executionId, int returnCode) {
                if (returnCode == Config.RETURN_CODE_SUCCESS) {
                    // This equals outputFile's path because tempFolderPath ends in "/".
                    final String savePath = tempFolderPath + convertedFileName;
                    Log.e("path", savePath);
                    File savedVideo = new File(trimmedFile.getAbsolutePath());
                    // After a trim, the duration of the new file sets the progress divisor for the
                    // convert pass.
                    if (action.equals("trim")) {
                        try {
                            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                            Uri uri = Uri.fromFile(savedVideo);
                            retriever.setDataSource(EchoMirror_GalleryVideoCutTest.this, uri);
                            String time = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                            retriever.release();
                            long timeInmillisec = Long.parseLong(time);
                            long minutes = timeInmillisec / 1000 / 60;
                            // Minutes times 60 plus the leftover seconds is the whole-second
                            // length: 95400 ms gives 1 minute and 35 seconds, so 95.
                            videoDurationSeconds = (int) (timeInmillisec / 1000 % 60) + (int) TimeUnit.MINUTES.toSeconds(minutes);

                        } catch (Exception e) {
                            // If the duration cannot be read, videoDurationSeconds keeps its
                            // earlier value and conversion still runs.
                            e.printStackTrace();
                        }
                        // An exact "mp4" extension gets a stream copy into the converted file;
                        // every other extension is re-encoded.
                        if (fileExtension.equals("mp4")) {
                            convertVideo(trimmedFile.getAbsolutePath(), outputFile.getAbsolutePath(), true);
                        } else {
                            convertVideoBaseline(trimmedFile.getAbsolutePath(), outputFile.getAbsolutePath());
                        }
                    } else {

                        // The convert pass succeeded: the path goes to the editor under the same
                        // "videopath" key this activity reads, and this screen closes.
                        progressDialog.dismiss();
                        savedPath = savePath;
                        Intent intent = new Intent(EchoMirror_GalleryVideoCutTest.this, EchoMirror_EditFilterVideoActivityGlitchcamGallery.class);
                        intent.putExtra("videopath", savePath);
                        startActivity(intent);
                        finish();

                    }
                } else if (returnCode == Config.RETURN_CODE_CANCEL) {
                    // cancelled: nothing to report
                } else {
                    // Any other return code shows a failure toast and closes the dialog if it is
                    // open.
                    Toast.makeText(EchoMirror_GalleryVideoCutTest.this, "Video saved failed", Toast.LENGTH_LONG).show();
                    progressDialog.dismiss();
                }

            }
        });


    }

    public void initPlayer() {
        // A new player bound to this activity; loadVideo configures it.
        this.player = new GiraffePlayer(this);
    }

    public void loadVideo(String url, Boolean isPreview) {
        // The source is set and callbacks are registered before any playback.
        this.player.W();
        this.player.k0(url);
        this.player.f0(new GiraffePlayer.s() {
            public void a(tv.danmaku.ijk.media.player.c_2 mediaPlayer) {
                // videoLength and the slider range both come from player.S() once the prepared
                // callback fires.
                EchoMirror_GalleryVideoCutTest.this.videoLength = EchoMirror_GalleryVideoCutTest.this.player.S();
                EchoMirror_GalleryVideoCutTest.this.playbackHandler.scheduleUpdate();
                // With isPreview false, j0 runs right after preparation.
                if (!isPreview.booleanValue()) {
                    EchoMirror_GalleryVideoCutTest.this.player.j0();
                }
                EchoMirror_GalleryVideoCutTest.this.sliceSeekBar.setSeekBarChangeListener(new VideoSliceSeekBar.SeekBarChangeListener() {
                    @Override
                    public void onSeekBarValueChanged(int leftThumb, int rightThumb) {
                        // The player follows the left thumb only when getSelectedThumb() returns
                        // 1.
                        if (EchoMirror_GalleryVideoCutTest.this.sliceSeekBar.getSelectedThumb() == 1) {
                            EchoMirror_GalleryVideoCutTest.this.player.l0(EchoMirror_GalleryVideoCutTest.this.sliceSeekBar.getLeftProgress(), false);
                        }
                        EchoMirror_GalleryVideoCutTest.this.selectedStart = leftThumb ;
                        EchoMirror_GalleryVideoCutTest.this.selectedEnd = rightThumb ;
                        EchoMirror_GalleryVideoCutTest.this.startTimeView.setText(EchoMirror_GalleryVideoCutTest.this.formatTime(leftThumb));
                        EchoMirror_GalleryVideoCutTest.this.endTimeView.setText(EchoMirror_GalleryVideoCutTest.this.formatTime(rightThumb));
                        // The short format is used for thumb labels; the full format is used for
                        // the initial end text below.
                        EchoMirror_GalleryVideoCutTest.this.startTimeText = EchoMirror_GalleryVideoCutTest.formatTimestamp(leftThumb, false);
                        EchoMirror_GalleryVideoCutTest.this.progressLabel.setStart(leftThumb);
                        EchoMirror_GalleryVideoCutTest.this.endTimeText = EchoMirror_GalleryVideoCutTest.formatTimestamp(rightThumb, false);
                        EchoMirror_GalleryVideoCutTest.this.progressLabel.setEnd(rightThumb);
                        EchoMirror_GalleryVideoCutTest.this.playbackHandler.scheduleUpdate();
                    }
                });
                EchoMirror_GalleryVideoCutTest.this.endTimeText = EchoMirror_GalleryVideoCutTest.formatTimestamp(EchoMirror_GalleryVideoCutTest.this.player.S(), true);
                // The slider spans 0 to player.S(), with both thumbs placed at its ends and a
                // minimum gap of 0.
                EchoMirror_GalleryVideoCutTest.this.sliceSeekBar.setMaxValue(EchoMirror_GalleryVideoCutTest.this.player.S());
                EchoMirror_GalleryVideoCutTest.this.sliceSeekBar.setLeftProgress(0);
                EchoMirror_GalleryVideoCutTest.this.sliceSeekBar.setRightProgress(EchoMirror_GalleryVideoCutTest.this.player.S());
                EchoMirror_GalleryVideoCutTest.this.sliceSeekBar.setProgressMinDiff(0);

            }
        });
        // This runnable calls m0(0) and j0 and shows the overlay.
        this.player.a0(new Runnable() {
            public void run() {
                EchoMirror_GalleryVideoCutTest.this.player.m0(0);
                EchoMirror_GalleryVideoCutTest.this.player.j0();
                EchoMirror_GalleryVideoCutTest.this.playPauseLayout.setVisibility(View.VISIBLE);
            }
        });
        // An error report shows "Unsupported video file!" and closes the screen, so nothing is
        // trimmed.
        this.player.d0(new GiraffePlayer.q() {
            public void a(int what, int extra) {
                Toast.makeText(EchoMirror_GalleryVideoCutTest.this, "Unsupported video file!", Toast.LENGTH_LONG).show();
                finish();
            }
        });
    }
}
