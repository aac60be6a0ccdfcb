/*
 * Plays back a saved video whose file path arrives in the "videourl" extra, with a seek bar,
 * elapsed and total time labels, play and pause, delete, share and a banner ad. onCreate binds the
 * views and wires every listener. Starting playback queues progressRunnable on the shared handler,
 * and the runnable reposts itself every 100 ms to move the seek bar and the elapsed label. Pausing
 * with the button or play area, completion and a back press remove it from the handler. Before
 * playback the video view is sized from a frame's width and height, and both back and delete leave
 * for the creations screen and finish this activity.
 */
package app.fennovio.echomirror.maker.ActivityClasses;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import app.fennovio.echomirror.maker.R;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.IOException;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class EchoMirrorPreviewSaved extends AppCompatActivity {


    ImageView playButton;
    SeekBar seekBar;
    Handler handler;
    VideoView videoView;
    ImageView backButton;
    TextView currentDurationText;
    TextView maxDurationText;
    /**
     * Built in onCreate; because it reposts itself, it keeps running until it is removed from the
     * handler, so only one chain should be queued at a time.
     */
    Runnable progressRunnable;
    Dialog deleteDialog;
    ImageView deleteButton;
    TextView cancelButton;
    TextView exitButton;
    RelativeLayout playAreaLayout;

    private AdView adView;
    private FrameLayout adContainer;
    /**
     * Written by detectLandscape and kept between calls, so a square frame or a failed read
     * returns the value left from before, which is false at first.
     */
    boolean isLandscape=false;

    /**
     * Decodes a frame through the content URI and sets isLandscape to true when the frame is wider
     * than tall, or false when it is taller than wide; for example, 1920x1080 gives true.
     * Exceptions are logged and the earlier value is returned.
     */
    private boolean detectLandscape(final Context context, final Uri uri , String videoPath) {

        try {
            final MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            retriever.setDataSource(context, uri);

            // Orientation is judged from the dimensions of a decoded frame
            final Bitmap frame = retriever.getFrameAtTime();
            // The retriever is released before the bitmap's size is read, since only the decoded
            // frame is needed after this point.
            retriever.release();
            final int width = frame.getWidth();
            final int height = frame.getHeight();
            if(width > height) {
                isLandscape = true;
            }
            if(width < height) {
                isLandscape = false;
            }
        }
        catch(final RuntimeException | IOException e) {
            Log.e("MediaMetadataRetriever","- Failed to rotate the video");
        }
        return isLandscape;

    }

    private void loadBannerAd() {
        loadAd();

    }

    /**
     * Builds a new AdView on each call and replaces whatever the container held, so repeated calls
     * leave only one banner.
     */
    private void loadAd() {
        adView = new AdView(this);
        adView.setAdUnitId(getString(R.string.banner_preview));

        adContainer.removeAllViews();
        adContainer.addView(adView);

        // The size is set before loadAd is called on the view, as the ad library needs it.
        AdSize adSize = createAdSize();
        adView.setAdSize(adSize);
        AdRequest adRequest = new AdRequest.Builder().build();

        adView.loadAd(adRequest);
    }
    /**
     * Works out the banner width in dp from the container's pixel width and falls back to the
     * screen width when the container has not been laid out yet.
     */
    private AdSize createAdSize() {
        // Determine the screen width to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        // Dividing by the density turns pixels into dp, e.g. 1080 px / 2.75 = 392 dp.
        float density = outMetrics.density;
        float adWidthPixels = adContainer.getWidth();

        // If the ad hasn't been laid out, default to the full screen width
        if (adWidthPixels == 0) {
            adWidthPixels = outMetrics.widthPixels;
        }
        int adWidth = (int) (adWidthPixels / density);
        return AdSize.a(this, adWidth);
    }

    /**
     * Passes index 0 to the creations screen, and finish removes this preview so that going back
     * from there does not return here.
     */
    private void openMyCreations() {
        Intent intent = new Intent(EchoMirrorPreviewSaved.this, EchoMirrorMyCreationActivity.class);
        intent.putExtra("index", 0);
        startActivity(intent);
        finish();
    }

    /**
     * Only alpha is animated, so the view keeps its place in the layout and still receives clicks
     * while invisible.
     */
    private void fadeOut(final View v, int duration) {
        v.clearAnimation();
        v.animate().alpha(0.0f).setDuration(duration);
    }

    private void fadeIn(final View v, int duration) {
        v.clearAnimation();
        v.animate().alpha(1.0f).setDuration(duration);
    }
    /**
     * Formats milliseconds as mm:ss below one hour and as hh:mm:ss from one hour up; for example,
     * 65000 gives 01:05 and 3725000 gives 01:02:05. Any exception leaves the default 00:00.
     */
    public String formatTime(int millis) {
        String output = "00:00";
        try {
            if (millis >= 3600000L) {

                try {
                    output = String.format(
                            Locale.getDefault(),
                            "%02d:%02d:%02d",
                            TimeUnit.MILLISECONDS.toHours(millis),
                            TimeUnit.MILLISECONDS.toMinutes(millis) % TimeUnit.HOURS.toMinutes(1),
                            TimeUnit.MILLISECONDS.toSeconds(millis) % TimeUnit.MINUTES.toSeconds(1));
                } catch (NumberFormatException e) {
                    System.out.println( millis);
                }
            } else {
                output = String.format(Locale.getDefault(), "%02d:%02d",
                        TimeUnit.MILLISECONDS.toMinutes(millis) % TimeUnit.HOURS.toMinutes(1),
                        TimeUnit.MILLISECONDS.toSeconds(millis) % TimeUnit.MINUTES.toSeconds(1));
            }
        } catch (Exception e) {

        }
        return output;
    }
    @Override
    public void onBackPressed() {
        // Opens the creations list and finishes, so this preview does not stay on the back stack.
        // Polling stops first, or it would go on after the screen is gone.
        handler.removeCallbacks(progressRunnable);
        openMyCreations();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player_after_save);
        adContainer = findViewById(R.id.ad_view_container);
        // Posting delays the ad load until the container is attached and usually measured, so
        // createAdSize can read a nonzero width.
        adContainer.post(this::loadBannerAd);
        handler = new Handler();
        // Moves the seek bar and the elapsed label to the current position, then reposts itself
        // 100 ms later. The units match because the seek bar's max is the duration in
        // milliseconds.
        progressRunnable = new Runnable() {
            @Override
            public void run() {
                seekBar.setProgress(videoView.getCurrentPosition());
                handler.postDelayed(this, 100);
                currentDurationText.setText(formatTime(videoView.getCurrentPosition()));
            }
        };
        playAreaLayout = findViewById(R.id.playarea);
        // The delete confirmation dialog is built once here and shown on each tap of the delete
        // button.
        deleteDialog = new Dialog(this);
        deleteDialog.setContentView(R.layout.delete_dailog);
        cancelButton = deleteDialog.findViewById(R.id.cancel_btn);
        exitButton = deleteDialog.findViewById(R.id.exit_btn);

        final Bundle extras = getIntent().getExtras();
        // The video, the labels, the controls and every listener below are set up only when extras
        // exist.
        if (extras != null) {
            final String videoPath = extras.getString("videourl");
            // A content URI under the app's FileProvider authority, used to read a frame for
            // orientation and as the default share URI.
            final Uri videoUri = FileProvider.getUriForFile(this, "app.fennovio.echomirror.maker.fileprovider", new File(videoPath));
            final File videoFile = new File(videoPath);
            videoView = (VideoView) findViewById(R.id.videoView);
            maxDurationText = (TextView) findViewById(R.id.maxDuration);
            backButton = (ImageView) findViewById(R.id.back);
            currentDurationText = (TextView) findViewById(R.id.currentDur);
            seekBar = (SeekBar) findViewById(R.id.seekDur);
            playButton = (ImageView) findViewById(R.id.ic_play_audio);
            deleteButton = (ImageView) findViewById(R.id.delte_video);
            videoView.setVideoPath(videoPath);
            videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {

                    // The duration in milliseconds becomes the seek bar's max, so progress and
                    // playback position share units.
                    maxDurationText.setText(formatTime(mp.getDuration()));
                    seekBar.setMax(mp.getDuration());
                    // Seeking while paused puts the view at the frame at 100 ms before play is
                    // tapped.
                    videoView.seekTo(100);
                }
            });

            RelativeLayout.LayoutParams mediaParams;
            // A landscape video fills the width and takes its own height, a portrait one fills the
            // height and takes its own width, and both are centered.
            if(detectLandscape(this,videoUri,videoPath))
            {
                mediaParams = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            else {
                mediaParams = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
            }
            mediaParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            videoView.setLayoutParams(mediaParams);
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onBackPressed();
                }
            });
            deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deleteDialog.show();
                }
            });

            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deleteDialog.dismiss();
                }
            });

            exitButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deleteDialog.dismiss();
                    // The file is deleted first, then onBackPressed stops polling and opens the
                    // creations screen.
                    videoFile.delete();
                    onBackPressed();
                }
            });
            // Toggles playback. Pausing stops polling and shows the play icon fully opaque, while
            // starting shows the stop icon, begins polling after 5 ms and fades the button out.
            // Taps on the play area below run the same toggle.
            playButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (videoView.isPlaying()) {
                        fadeIn(playButton, 1000);
                        videoView.pause();
                        handler.removeCallbacks(progressRunnable);
                        playButton.setImageResource(R.drawable.ic_play_preview);
                    } else {
                        playButton.setImageResource(R.drawable.ic_stop);
                        videoView.start();
                        handler.postDelayed(progressRunnable, 5);
                        fadeOut(playButton, 1000);
                    }
                }
            });
            playAreaLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (videoView.isPlaying()) {
                        fadeIn(playButton, 1000);
                        videoView.pause();
                        handler.removeCallbacks(progressRunnable);
                        playButton.setImageResource(R.drawable.ic_play_preview);
                    } else {
                        playButton.setImageResource(R.drawable.ic_stop);
                        videoView.start();
                        handler.postDelayed(progressRunnable, 5);
                        fadeOut(playButton, 1000);
                    }
                }
            });

            seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    if (fromUser) {
                        videoView.seekTo(seekBar.getProgress());
                        currentDurationText.setText(formatTime(videoView.getCurrentPosition()));
                        videoView.start();
                        playButton.setImageResource(R.drawable.ic_stop);
                        // Playback goes on from here, so polling does too, in one chain only.
                        handler.removeCallbacks(progressRunnable);
                        handler.postDelayed(progressRunnable, 5);
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                    // This pause is undone by the first user progress change, which starts
                    // playback again; any running polling is not removed, so the label keeps
                    // updating.
                    videoView.pause();
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }
            });

            videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    // Polling stops and the play icon returns fully opaque, so the controls match
                    // a paused state.
                    handler.removeCallbacks(progressRunnable);
                    playButton.setImageResource(R.drawable.ic_play_preview);
                    fadeIn(playButton, 1000);
                    Toast.makeText(EchoMirrorPreviewSaved.this, "Complete", Toast.LENGTH_SHORT).show();
                }
            });

            findViewById(R.id.share_video).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Uri videoURI = videoUri;
                    // On API 24 and above the URI is rebuilt from the file through the same
                    // FileProvider authority; below that, the URI built in onCreate is used.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        videoURI = FileProvider.getUriForFile(EchoMirrorPreviewSaved.this, "app.fennovio.echomirror.maker.fileprovider", videoFile);
                    }

                    // The chooser lets the user pick the target app; the stream extra carries the
                    // video and the app name goes as text.
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("video/*");
                    intent.putExtra(Intent.EXTRA_SUBJECT, "Video");
                    intent.putExtra(Intent.EXTRA_STREAM, videoURI);
                    intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.app_name));
                    startActivity(Intent.createChooser(intent, "Share via"));
                }
            });
        }
    }
}
