/*
 * Drives a single-video editor. A preview plays through a scaled GL filter while the user records
 * time-ranged effects, picks a filter and aspect ratio, trims, places image or text stickers with
 * their own time ranges, and adds music. A scheduled ticker posts a message to ProgressHandler
 * every 10 ms, and that handler keeps the preview, the effect being recorded, the timeline cursor
 * and sticker visibility in step with the player. Saving runs in two passes: the composer renders
 * the filtered, trimmed video into the cache folder, then an ffmpeg command mixes the audio,
 * overlays sticker snapshots and writes the final file before the preview activity opens. The
 * static stickerView, selectedFilter and StickerRegistry.items are shared with adapters and
 * helpers. Most of the state is built in onCreate only when the launching intent carries a "uri"
 * extra.
 */
package app.ViewPager.HorizontalCustom.editor;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.Size;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ViewPager.HorizontalCustom.editor.CustomeViews.EchoMirrorCamMakerVideoTimeLine;
import app.ViewPager.HorizontalCustom.editor.CustomeViews.PlayerSyncCallback;
import app.ViewPager.HorizontalCustom.editor.CustomeViews.TimeLineCallback;
import app.ViewPager.HorizontalCustom.editor.PlayerViewClasses.GPUPlayerView;
import app.ViewPager.HorizontalCustom.editor.adapter.FontAdapter;
import app.ViewPager.HorizontalCustom.editor.adapter.StickerAdapter;
import app.ViewPager.HorizontalCustom.editor.audio.AudioFragment;
import app.ViewPager.HorizontalCustom.editor.audio.AudioItem;
import app.ViewPager.HorizontalCustom.editor.audio.MusicPlayerHolder;
import app.ViewPager.HorizontalCustom.editor.filter.ScaledFilter;
import app.ViewPager.HorizontalCustom.editor.filter.StripeGenerator;
import app.ViewPager.HorizontalCustom.editor.helper.MusicDownloader;
import app.ViewPager.HorizontalCustom.editor.helper.StickerItem;
import app.ViewPager.HorizontalCustom.editor.helper.StickerRegistry;
import app.ViewPager.HorizontalCustom.editor.model.AspectRatios;
import app.ViewPager.HorizontalCustom.editor.model.FrameSegment;
import app.ViewPager.HorizontalCustom.editor.model.ThumbnailLoader;
import app.ViewPager.HorizontalCustom.editor.options.EffectCallback;
import app.ViewPager.HorizontalCustom.editor.options.EffectListBuilder;
import app.ViewPager.HorizontalCustom.editor.options.FilterListBuilder;
import app.ViewPager.HorizontalCustom.editor.options.IndexSelectListener;
import app.ViewPager.HorizontalCustom.editor.options.ListClearer;
import app.ViewPager.HorizontalCustom.editor.options.RatioListBuilder;
import app.ViewPager.HorizontalCustom.editor.options.RatioSelectListener;
import app.ViewPager.HorizontalCustom.utils.FolderHelper;
import app.fennovio.echomirror.maker.ActivityClasses.EchoMirrorPreviewSaved;
import app.fennovio.echomirror.maker.R;

import com.arthenica.mobileffmpeg.Config;
import com.arthenica.mobileffmpeg.ExecuteCallback;
import com.arthenica.mobileffmpeg.FFmpeg;
import com.arthenica.mobileffmpeg.LogCallback;
import com.arthenica.mobileffmpeg.LogMessage;
import com.arthenica.mobileffmpeg.Statistics;
import com.arthenica.mobileffmpeg.StatisticsCallback;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.jaygoo.widget.OnRangeChangedListener;
import com.jaygoo.widget.RangeSeekBar;
import com.xiaopo.flying.sticker.BitmapStickerIcon;
import com.xiaopo.flying.sticker.DeleteIconEvent;
import com.xiaopo.flying.sticker.FlipHorizontallyEvent;
import com.xiaopo.flying.sticker.Sticker;
import com.xiaopo.flying.sticker.StickerView;
import com.xiaopo.flying.sticker.TextSticker;
import com.xiaopo.flying.sticker.ZoomIconEvent;

import e.b.a.f.g_2;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * The option lists, the timeline and the audio fragment report back through the overridden
 * callbacks near the end of the class. All of them run on the main thread and change the fields
 * declared below.
 */
public class EchoMirrorCamMakerMaker_MainActivity extends AppCompatActivity implements EffectCallback, RatioSelectListener, IndexSelectListener, AudioFragment.AudioListener {

    /**
     * Static so StickerAdapter and FontAdapter, which are handed this same view, work on the view
     * that saveVideo and the ticker later read.
     */
    public static StickerView stickerView;
    /**
     * Written by select and read by saveVideo when it builds the export filter, so the saved video
     * uses the filter last picked in the preview.
     */
    public static int selectedFilter;
    public static int selectedRatioIndex;
    public static boolean timeLineFlinging;

    ImageView effectButton;
    ImageView filterButton;
    ImageView resolutionButton;
    ImageView trimButton;
    ImageView audioButton;
    ImageView musicButton;
    ImageView muteButton;
    ImageView removeAudioButton;

    /**
     * Set by the exit button in the dialog, so the next onBackPressed falls through to the default
     * back behaviour instead of showing the dialog again.
     */
    private boolean exitConfirmed;
    private LinearLayout topContainer;
    private Handler progressHandler;
    SeekBar savingSeekBar;

    private SimpleExoPlayer videoPlayer;
    private SimpleExoPlayer musicExoPlayer;
    private SimpleExoPlayer audioPreviewPlayer;

    ThumbnailLoader mainClip;
    Dialog savingDialog;
    /**
     * Holds at most one scheduler. startTicker refuses to start a second one while this field is
     * non-null, so onResume nulls it after shutting it down.
     */
    private ScheduledExecutorService ticker;
    private int topHeight;
    private int topWidth;
    /**
     * The canvas width divided by its height, for example 1.777… for 1280x720. resizePreview uses
     * it to size the preview box.
     */
    private double aspectRatio;
    private GPUPlayerView videoPreview;
    LinearLayout pressHoldText;
    private ProgressBar downloadProgress;
    LinearLayout musicAddedOption;
    private TextView downloadPercentText;
    Bitmap firstFrame;
    /**
     * scaleX and scaleY come from computeScale and are copied into both the preview filter and the
     * export filter, so the frame fits the canvas the same way in both.
     */
    private float scaleX;
    private float scaleY;
    SeekBar musicVolumeBar;
    SeekBar videoVolumeBar;
    private EchoMirrorCamMakerVideoTimeLine timeLine;
    LinearLayout musicOption;
    /**
     * Keeps the preview player and, once music is chosen, the music player in step with timeline
     * scrolls, seeks and range changes.
     */
    private PlayerSyncCallback timeLineController;
    Button stickerOkButton;
    Button stickerCancelButton;
    Button optionButton;
    private ProgressTicker progressTicker;
    Button textStickerCancelButton;
    private String inputPath;
    Button textStickerStyleButton;
    private int frameWidth;
    Button textStickerColorButton;
    LinearLayout effectsContainer;
    String musicPath;
    TextView endTimeText;
    TextView startTimeText;
    LinearLayout pleaseWaitView;
    private String previousPath;
    LinearLayout stickerTimeOption;
    Sticker selectedSticker;
    private g_2 composer;
    RangeSeekBar stickerTimeRange;
    /**
     * Set from the timeline's trim callback to the trimmed end in milliseconds.
     */
    private long clipEnd;
    long videoDuration;
    Uri videoUri;
    Handler timeHandler;
    private InterstitialAd interstitialAd;
    Runnable timeUpdater;
    MediaPlayer musicPlayer;
    private Uri musicUri;
    private String outputPath;
    public MediaPlayer resultPlayer;
    /**
     * Recorded effect segments in the order the user made them. applyEffectAt scans this list from
     * the end so that a later segment wins where two overlap, and onCancel undoes by removing the
     * last entry.
     */
    private List<FrameSegment> usedEffects;
    Dialog exitDialog;
    /**
     * The segment being recorded while an effect button is held. The timeline holds the same
     * object, so changes to its times show up while recording.
     */
    private FrameSegment currentEffect;
    TextView cancelText;
    private ScaledFilter previewFilter;
    /**
     * Generated once in onCreate and given to both the preview filter and the export filter, so
     * the stripe pattern in the saved video matches the preview.
     */
    private float[] stripeTexture;
    TextView exitText;
    private int frameHeight;
    TextView progressText;

    /**
     * stickerStart and stickerEnd are the range bar's left and right values in milliseconds. The
     * sticker OK button applies them to the current sticker.
     */
    public int stickerStart = 0;
    public int stickerEnd = 0;
    /**
     * isMuted tracks the mute toggle. muteEnabled becomes false when the source has no audio
     * track, and from then on the toggle does nothing.
     */
    boolean isMuted = false;
    boolean muteEnabled = true;
    /**
     * Picks which branch the second save pass takes: with music it mixes in the track at
     * musicPath, without music it keeps only the video's own audio.
     */
    boolean hasCustomAudio = false;
    ArrayList<Integer> stickerDrawables = new ArrayList<>();
    List<ThumbnailLoader> mediaList = new ArrayList<>();
    /**
     * Index of the ffmpeg input that carries the video's audio: 0 when the source has an audio
     * track, 1 when a silent source is added as the second input.
     */
    int audioInputIndex = 0;
    private Context context = this;
    private boolean isDownloading = false;
    private long effectEndTime = 0L;
    private boolean effectActive = false;
    private boolean startedByEffect = false;
    /**
     * True from the start of saveVideo until the merge succeeds or saveFailed runs. While it is
     * true, back presses do nothing and the ticker stops syncing the preview.
     */
    private boolean isSaving = false;
    /**
     * Progress of the current save pass, 0 to 100, drawn by the ticker's message 3 together with
     * stepCount.
     */
    private int savingProgress = 0;
    private long effectStartTime = 0L;
    /**
     * The output canvas defaults to 720x720 until applyRatio replaces it from the frame size or
     * the chosen ratio.
     */
    private int canvasHeight = 720;
    private int canvasWidth = 720;
    /**
     * The effect index being recorded, copied into each new segment by addEffectToList.
     */
    private int effectType = 1;
    private float videoVolume = 1.0F;
    /**
     * The last volume the user set on the video bar. Unmuting restores it rather than jumping back
     * to full volume.
     */
    private float savedVideoVolume = 1.0F;
    private float musicVolume = 1.0F;
    /**
     * Shown as "(1/2)" during the render pass and "(2/2)" once the ffmpeg merge starts. saveFailed
     * resets it to 1.
     */
    private int stepCount = 1;
    /**
     * Tells the ffmpeg completion handler which job finished: the final merge, or the music
     * pre-mix started by DownloadListener.
     */
    private boolean isMerging = false;
    private boolean isAudioPanelOpen = false;
    /**
     * The trim start in milliseconds. It is subtracted from the player position so the time text
     * counts from the trimmed start; for example, position 7500 with offset 2000 shows "00:05".
     */
    private long timeOffset = 0L;
    String adLogTag = "adsLog";

    /**
     * Effect 0 is set first, so a position outside every segment shows no effect. Bounds are
     * strict: with segments (1000,3000,index 2) and then (2000,4000,index 5), position 2500 gets 5
     * because the later segment is checked first, 3000 also gets 5, and exactly 1000 gets 0.
     */
    private void applyEffectAt(ScaledFilter filter, long position) {
        filter.setEffect(0);
        for (int i = usedEffects.size() - 1; i >= 0; i--) {
            FrameSegment segment = usedEffects.get(i);
            if (position > segment.getStartTime() && position < segment.getEndTime()) {
                applyEffect(filter, segment.getIndex(), position);
                return;
            }
        }
    }

    /**
     * The shifts are reset to zero before the effect index is set, so an effect never starts with
     * an offset left over from an earlier frame.
     */
    private void applyEffect(ScaledFilter filter, int effect, long position) {
        filter.setShiftX(0.0F);
        filter.setShiftY(0.0F);
        filter.setEffect(effect);
    }

    /**
     * A portrait canvas uses size as the height, otherwise size is the width. With size 1080, a
     * 405x720 canvas (ratio 0.5625) gives 607x1080, 1280x720 gives 1080x607, and a square canvas
     * takes the else branch and gives 1080x1080.
     */
    private void resizePreview(Integer size, int height) {
        GLSurfaceView view = (GPUPlayerView) findViewById(R.id.videoPreview);
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        if (canvasWidth < canvasHeight) {
            layoutParams.width = (int) (aspectRatio * size.intValue());
            layoutParams.height = size;
        } else {
            layoutParams.height = (int) (size.intValue() / aspectRatio);
            layoutParams.width = size;
        }
        view.setLayoutParams(layoutParams);
        // The sticker view gets the very same params object, so stickers are laid out over exactly
        // the area the video is drawn in.
        stickerView.setLayoutParams(layoutParams);
    }

    private void showDownloadView() {
        findViewById(R.id.downloadAudioLoadingView).setVisibility(View.VISIBLE);
    }

    /**
     * The ProgressTicker is created once and reused when the ticker restarts after onResume, so
     * whatever message code it holds (1 or 3) carries over.
     */
    private void startTicker() {
        if (ticker != null) {
            Log.e(getClass().getSimpleName(), "Another executor is still active");
            return;
        }
        ScheduledExecutorService service = ticker = Executors.newSingleThreadScheduledExecutor();
        if (progressTicker == null) {
            progressTicker = new ProgressTicker(1);
        }
        // The first run is after 10 ms and then every 10 ms. Each run only posts a message, and
        // the main thread does the work in ProgressHandler.
        service.scheduleAtFixedRate(progressTicker, 10L, 10L, TimeUnit.MILLISECONDS);
    }

    /**
     * Converts an ffmpeg statistics time into a share of the preview player's duration in
     * milliseconds. For example, 6400 of 12800 gives 50, and anything at or past the duration is
     * held at 100.
     */
    private int getPercentage(int time) {
        int duration = (int) videoPlayer.getDuration();
        Log.d("TAG", "Get_Percentages:video duration: " + time);
        Log.d("TAG", "Get_Percentages:video duration: " + duration);
        int percentage = (int) ((float) time / duration * 100.0F);
        Log.d("TAG", "Get_Percentages: " + percentage);
        if (percentage >= 100) {
            return 100;
        }
        return percentage;
    }

    /**
     * r_ori keeps the frame's own shape at a height of 720; other ratios take their fixed size
     * from AspectRatios.toSize. For a 1920x1080 frame, r_ori gives a 1280x720 canvas with ratio
     * 1.777… and scale 1:1.
     */
    private void applyRatio(AspectRatios.AspectRatio ratio) {
        if (ratio.equals(AspectRatios.AspectRatio.r_ori)) {
            computeCanvasSize(frameWidth, frameHeight);
            Log.d("CheckWidthHeight", "-->" + frameWidth + "-->" + frameHeight);
        } else {
            Size size = AspectRatios.toSize(ratio);
            canvasWidth = size.getWidth();
            int height = canvasHeight = size.getHeight();
            aspectRatio = (double) canvasWidth / height;
        }
        computeScale(new Size(frameWidth, frameHeight), new Size(canvasWidth, canvasHeight));
        System.out.println("AAS SCALE NYA" + frameWidth + ":" + frameHeight + " / " + canvasWidth + ":" + canvasHeight
                + " / " + scaleX + ":" + scaleY);
        previewFilter.setScaleX(scaleX);
        previewFilter.setScaleY(scaleY);
        videoPreview.setVideoSizes(new Size(frameWidth, frameHeight), new Size(canvasWidth, canvasHeight));
        // topWidth stays 0 until the global layout listener has measured the top container. Until
        // then the preview box is not resized, which is why onCreate calls this once at once and
        // again 100 ms later.
        if (topWidth > 0) {
            resizePreview(topWidth, topHeight);
        }
        stickerView.setLayoutParams(videoPreview.getLayoutParams());
    }

    /**
     * Minutes are not wrapped into hours, and seconds are the remainder: 125000 ms gives "02:05"
     * and 3725000 ms gives "62:05".
     */
    public static String formatTime(long millis) {
        Object[] args = new Object[2];
        TimeUnit unit = TimeUnit.MILLISECONDS;
        args[0] = unit.toMinutes(millis);
        args[1] = unit.toSeconds(millis) - TimeUnit.MINUTES.toSeconds(unit.toMinutes(millis));
        return String.format("%02d:%02d", args);
    }

    /**
     * Names have one-second resolution. The cache file from pass one and the final file from pass
     * two may share a name, but they sit in different folders.
     */
    private static String createFileName() {
        return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + ".mp4";
    }

    /**
     * Playback is paused even when saving keeps the dialog from showing.
     */
    private void showExitDialog() {
        pausePlayback();
        if (!isSaving) {
            exitDialog.show();
        }
    }

    private void hideDownloadView() {
        findViewById(R.id.downloadAudioLoadingView).setVisibility(View.GONE);
    }

    /**
     * Opens the file at path and reads its has-audio metadata entry. Only the exact text "yes"
     * counts as having audio; a missing entry counts as silent.
     */
    private boolean hasAudio(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        retriever.setDataSource(path);
        String hasAudio = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO);
        try {
            retriever.release();
        } catch (IOException e) {
        }
        return hasAudio != null && hasAudio.equals("yes");
    }

    /**
     * First save pass. It shows the progress dialog, switches the ticker to message 3, sets up an
     * export filter matching the preview, queues sticker snapshots, rounds the canvas to even
     * sizes and starts the composer. Its completion callback then starts the ffmpeg merge.
     */
    private void saveVideo() {
        pausePlayback();
        findViewById(R.id.playButton).setVisibility(View.GONE);
        if (!savingDialog.isShowing() && savingDialog != null && !isFinishing()) {
            savingDialog.show();
        }
        isSaving = true;
        progressTicker.setWhat(3);
        // The final folder is created here because the second pass writes its output into it.
        File folder = new FolderHelper(this).getFolder(getResources().getString(R.string.folder_name) + "/Video");
        folder.mkdirs();
        // outputPath first points at the cache file written by the composer. The second pass reads
        // it as input and then points outputPath at the final file.
        File outputFile = new File(getCacheDir(), createFileName());
        outputPath = outputFile.getAbsolutePath();
        // A separate filter instance so that effect changes made during export do not touch the
        // filter drawing the preview.
        ScaledFilter filter = new ScaledFilter(this);
        filter.setScaleX(scaleX);
        filter.setScaleY(scaleY);
        filter.setEffect(1);
        filter.setFilter(selectedFilter);
        filter.setStripeTexture(stripeTexture);
        applyEffectAt(filter, 0L);
        // The snapshots are written by tasks posted 100 ms from now on the main thread.
        // addStickerOverlays later skips any registry item whose image path is still null.
        loadBitmapFromView(stickerView);
        timeLine.setGlitchCamEditorOnViewTouchedListener(new c.a.a.c.c_2() {});
        Log.d("ExceptionVideoFailed", Math.round(canvasWidth) + "/" + Math.round(canvasHeight));
        // the encoder needs even dimensions
        int width = canvasWidth;
        // For example, a 1080x1920 frame gives a canvas width of (int)(0.5625 × 720) = 405, which
        // becomes 406 here.
        if (width % 2 != 0) {
            canvasWidth = width + 1;
        }
        int height = canvasHeight;
        if (height % 2 != 0) {
            canvasHeight = height + 1;
        }
        g_2 videoComposer = new g_2(FileProvider.getUriForFile(context, "app.example.echomirror.maker.fileprovider",
                new File(inputPath)), outputFile.getAbsolutePath(), this, musicUri);
        videoComposer.T(Math.round(canvasWidth), Math.round(canvasHeight));
        videoComposer.L(e.b.a.a_2.NOSCALE);
        videoComposer.S(e.b.a.c_2.NORMAL);
        videoComposer.W(4000000);
        videoComposer.M(filter);
        // The render covers the first media item's trim range, so effects and sticker times are
        // matched against positions inside that range.
        videoComposer.V(mediaList.get(0).getTrimStartMs(), mediaList.get(0).getTrimEndMs());
        videoComposer.Q(new g_2.c_2() {
            @Override
            public void a(long time) {
                // The incoming time is divided by 1000 before it is matched against the segments,
                // whose bounds are preview player positions in milliseconds.
                applyEffectAt(filter, time / 1000L);
            }

            @Override
            public void b(double progress) {
                Log.d("ExceptionVideoFailed", "progress" + progress);
                // The fraction becomes a whole percentage, for example 0.42 becomes 42, which the
                // ticker shows as "42% (1/2)".
                savingProgress = (int) (progress * 100.0);
            }

            @Override
            public void c() {
                Log.d("ExceptionVideoFailed", "onCanceled");
                // Both this callback and e route to saveFailed, which clears the saving flags and
                // hands the editor back.
                saveFailed();
            }

            @Override
            public void d() {
                // second pass: mix the audio into the rendered video with ffmpeg
                try {
                    if (hasCustomAudio) {
                        // The rendered file is opened only to log its size and is released at
                        // once. A failed prepare is logged and the merge still goes ahead.
                        resultPlayer = new MediaPlayer();
                        try {
                            resultPlayer.setDataSource(context, Uri.parse(outputPath));
                            resultPlayer.prepare();
                        } catch (IOException e) {
                            Log.d("VideoPlayerException", "" + e);
                        }
                        Log.d("VideoPlayerDuration", "videoWidth--+--" + resultPlayer.getVideoWidth()
                                + "___+videoHeight____ " + resultPlayer.getVideoHeight());
                        resultPlayer.release();
                        isMerging = true;
                        // The final file goes into the app's video folder created at the start of
                        // saveVideo.
                        String absolutePath = new File(folder, createFileName()).getAbsolutePath();
                        ArrayList<String> list = new ArrayList<>();
                        list.add("-i");
                        list.add(outputPath);
                        // This checks the source video, not the rendered cache file, to decide
                        // whether input 0 carries audio or a silent input is needed.
                        if (hasAudio(inputPath)) {
                            audioInputIndex = 0;
                        } else {
                            audioInputIndex = 1;
                            list.add("-f");
                            list.add("lavfi");
                            list.add("-i");
                            list.add("anullsrc");
                        }
                        list.add("-filter_complex");
                        // amovie with loop=0 repeats the music without end and asetpts restarts
                        // its timestamps; -shortest and -t then cut the mix to the video. With
                        // musicVolume 0.5 and videoVolume 1.0 this becomes
                        // "amovie=...:loop=0,asetpts=N/SR/TB,volume=0.5[audio];[0:a]volume=1.0[sa];[sa][audio]amix[fa]".
                        // The path is escaped twice, for amovie's option and for the graph, so a
                        // ':', ',', ';', '[', ']' or quote in it stays part of the file name.
                        String escapedPath = musicPath.replaceAll("[\\\\':]", "\\\\$0")
                                .replaceAll("[\\\\'\\[\\],;]", "\\\\$0");
                        list.add("amovie=" + escapedPath + ":loop=0,asetpts=N/SR/TB,volume=" + musicVolume
                                + "[audio];[" + audioInputIndex + ":a]volume=" + videoVolume
                                + "[sa];[sa][audio]amix[fa]");
                        // Sticker images are added as inputs after the video and any silent
                        // source, so their input numbers continue from there. The returned label
                        // is what the video stream is mapped from.
                        String video = addStickerOverlays(list);
                        list.add("-map");
                        list.add(video);
                        list.add("-map");
                        list.add("[fa]");
                        list.add("-vcodec");
                        list.add("libx264");
                        list.add("-preset");
                        list.add("ultrafast");
                        list.add("-shortest");
                        list.add("-t");
                        // -t takes the full videoDuration in seconds with its fraction, not the
                        // trimmed length. For example, 12,800 ms becomes "12.800".
                        list.add(String.format(Locale.US, "%.3f", videoDuration / 1000.0));
                        list.add(absolutePath);
                        // previousPath keeps the cache file so the success handler can delete it.
                        // stepCount becomes 2 so the dialog reads "(2/2)".
                        previousPath = outputPath;
                        outputPath = absolutePath;
                        stepCount++;
                        // ffmpeg takes the arguments as an array, so the list is copied entry by
                        // entry in order.
                        String[] command = new String[list.size()];
                        for (int i = 0; i < list.size(); i++) {
                            command[i] = list.get(i);
                        }
                        Log.d("TestFileLogCheckFFMPEG", "cmd as list" + String.valueOf(Arrays.asList(command)));
                        runFFmpeg(command);
                    } else {
                        // Without music, only the video's own audio passes through a volume
                        // filter. The rest of the command matches the music branch.
                        resultPlayer = new MediaPlayer();
                        try {
                            resultPlayer.setDataSource(context, Uri.parse(outputPath));
                            resultPlayer.prepare();
                        } catch (IOException e) {}
                        Log.d("VideoPlayerDuration", "videoWidth--+--" + resultPlayer.getVideoWidth()
                                + "___+videoHeight____ " + resultPlayer.getVideoHeight());
                        resultPlayer.release();
                        isMerging = true;
                        String absolutePath = new File(folder, createFileName()).getAbsolutePath();
                        ArrayList<String> list = new ArrayList<>();
                        list.add("-i");
                        list.add(outputPath);
                        if (hasAudio(inputPath)) {
                            audioInputIndex = 0;
                        } else {
                            audioInputIndex = 1;
                            list.add("-f");
                            list.add("lavfi");
                            list.add("-i");
                            list.add("anullsrc");
                        }
                        list.add("-filter_complex");
                        // For example, with audio present at full volume this gives
                        // "[0:a]volume=1.0[sa]". A silent source gives "[1:a]volume=0.0[sa]",
                        // because muteVideo set the volume to 0.
                        list.add("[" + audioInputIndex + ":a]volume=" + videoVolume + "[sa]");
                        String video = addStickerOverlays(list);
                        list.add("-map");
                        list.add(video);
                        list.add("-map");
                        list.add("[sa]");
                        list.add("-vcodec");
                        list.add("libx264");
                        list.add("-preset");
                        list.add("ultrafast");
                        list.add("-shortest");
                        list.add("-t");
                        list.add(String.format(Locale.US, "%.3f", videoDuration / 1000.0));
                        list.add(absolutePath);
                        previousPath = outputPath;
                        outputPath = absolutePath;
                        stepCount++;
                        String[] command = new String[list.size()];
                        for (int i = 0; i < list.size(); i++) {
                            command[i] = list.get(i);
                        }
                        Log.d("TestFileLogCheckFFMPEG", "cmd as list" + String.valueOf(Arrays.asList(command)));
                        runFFmpeg(command);
                    }
                } catch (Exception e) {
                    Log.d("VideoCreationException", "" + e);
                    saveFailed();
                }
            }

            @Override
            public void e(Exception exception) {
                Log.d("ExceptionVideoFailed", "" + exception);
                saveFailed();
            }
        });
        // The composer is kept in a field; its listener is set before the call that follows.
        composer = videoComposer;
        videoComposer.U();
    }

    /**
     * A failed or cancelled pass closes the saving dialog and gives the editor back.
     */
    private void saveFailed() {
        // Switching the ticker back to message 1 brings back preview syncing, and stepCount
        // returns to 1 for the next attempt.
        isSaving = false;
        isMerging = false;
        stepCount = 1;
        progressTicker.setWhat(1);
        savingDialog.dismiss();
        Toast.makeText(context, R.string.editor_save_failed, Toast.LENGTH_SHORT).show();
    }

    /**
     * Both players are moved to the same millisecond position and the video is left paused. The
     * MediaPlayer takes the position as an int.
     */
    public void seekTo(long position) {
        findViewById(R.id.playButton).setVisibility(View.GONE);
        videoPlayer.seekTo(position);
        videoPlayer.setPlayWhenReady(false);
        ((ImageView) findViewById(R.id.play_pause_main)).setImageResource(R.drawable.ic_play_edit);
        MediaPlayer player = musicPlayer;
        if (player != null) {
            player.seekTo((int) position);
        }
    }

    /**
     * Must run before startTicker, because the ticker's runnable posts straight to
     * progressHandler.
     */
    public void createHandler() {
        progressHandler = new ProgressHandler();
    }

    /**
     * Used when the source has no audio track. The volume bar is disabled and muteEnabled is
     * cleared, so neither the bar nor the toggle can raise the volume again.
     */
    public void muteVideo() {
        videoVolume = 0.0F;
        muteButton.setImageResource(R.drawable.ic_mute_btn);
        isMuted = true;
        muteEnabled = false;
        videoVolumeBar.setProgress((int) (videoVolume * 100.0F));
        videoVolumeBar.setEnabled(false);
    }

    /**
     * While a library download is running, the download overlay is shown again instead of a second
     * picker.
     */
    public void openMusic() {
        pausePlayback();
        if (isDownloading) {
            showDownloadView();
        } else {
            openAudioFragment();
        }
    }

    /**
     * The listener runs once the ad is dismissed or fails to show, or at once if no ad has loaded.
     * The reference is cleared when the ad shows, so it is used for a single save.
     */
    void showInterstitial(OnAdFinishedListener listener) {
        InterstitialAd ad = this.interstitialAd;
        if (ad != null) {
            ad.show(this);
            this.interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    Log.d("TAG", "The ad was dismissed.");
                    listener.onAdFinished();
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    Log.d("TAG", "The ad failed to show.");
                    listener.onAdFinished();
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    interstitialAd = null;
                    Log.d("TAG", "The ad was shown.");
                }
            });
        } else {
            listener.onAdFinished();
            Log.d(adLogTag, "The interstitial ad wasn't ready yet.");
        }
    }

    /**
     * Deselects the five tool buttons; the sticker buttons are not part of this group.
     */
    public void clearSelection() {
        effectButton.setSelected(false);
        filterButton.setSelected(false);
        resolutionButton.setSelected(false);
        trimButton.setSelected(false);
        audioButton.setSelected(false);
    }

    /**
     * Replaces whatever list is in the effect container with a horizontal, reversed sticker list.
     * The adapter gets the shared sticker view so a tap adds to it.
     */
    void showStickerList() {
        RecyclerView view = new RecyclerView(this);
        view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        view.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, true));
        view.setAdapter(new StickerAdapter(this, stickerDrawables, stickerView));
        LinearLayout layout = (LinearLayout) findViewById(R.id.buttonEffectContainer);
        layout.removeAllViews();
        layout.addView(view);
        timeLine.setMode(EchoMirrorCamMakerVideoTimeLine.EditMode.EFFECT);
    }

    /**
     * Runs two kinds of jobs: the final merge (isMerging true) and the music pre-mix started by
     * DownloadListener (isMerging false). Statistics feed savingProgress through getPercentage, so
     * the dialog keeps moving during pass two.
     */
    void runFFmpeg(String[] command) {
        Config.i();
        Config.enableStatisticsCallback(new StatisticsCallback() {
            @Override
            public void apply(Statistics statistics) {
                Log.d("TAG", "apply: " + statistics);
                savingProgress = getPercentage(statistics.e());
            }
        });
        FFmpeg.executeAsync(command, new ExecuteCallback() {
            @Override
            public void apply(long executionId, int returnCode) {
                // On success of a merge, the cache file is deleted, the flags clear, and after the
                // ad the preview activity opens with the final path; FLAG_ACTIVITY_NO_HISTORY
                // keeps it out of the back stack, and this editor finishes.
                if (returnCode == Config.RETURN_CODE_SUCCESS) {
                    String tag;
                    String message;
                    if (isMerging) {
                        new File(previousPath).delete();
                        isSaving = false;
                        isMerging = false;
                        showInterstitial(new OnAdFinishedListener() {
                            @Override
                            public void onAdFinished() {
                                Intent intent = new Intent(EchoMirrorCamMakerMaker_MainActivity.this,
                                        EchoMirrorPreviewSaved.class);
                                intent.putExtra("videourl", outputPath);
                                intent.putExtra("isfrommain", "exit");
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                                startActivity(intent);
                                finish();
                            }
                        });
                        tag = "AASSAVE";
                        message = "complete save";
                    } else {
                        // A successful pre-mix plays the file written at musicPath as the new
                        // music track.
                        playMusic(Uri.fromFile(new File(musicPath)));
                        tag = "TestVideoSuccess";
                        message = "success";
                    }
                    Log.d(tag, message);
                } else if (isMerging) {
                    saveFailed();
                }
            }
        });
        Config.enableLogCallback(new LogCallback() {
            @Override
            public void apply(LogMessage message) {
                Log.d("TestMusicTest_ffpmeg", message.getText());
            }
        });
    }

    /**
     * Loads the track into the second ExoPlayer, links it to the timeline controller and starts
     * both players from the trim start. REPEAT_MODE_ALL loops a track shorter than the video.
     */
    public void playMusic(Uri uri) {
        musicUri = uri;
        Context ctx = context;
        musicExoPlayer.prepare(new ProgressiveMediaSource.Factory(new DefaultDataSourceFactory(ctx, Util.getUserAgent(ctx,
                "app.example.echomirror.maker"))).createMediaSource(musicUri));
        // musicUri is held only while the media source is built and is null again once it has been
        // prepared.
        musicUri = null;
        hasCustomAudio = true;
        musicButton.setImageResource(R.drawable.ic_music_list);
        musicAddedOption.setVisibility(View.VISIBLE);
        musicVolumeBar.setVisibility(View.VISIBLE);
        videoVolumeBar.setVisibility(View.VISIBLE);
        timeLineController.setSecondPlayer(musicExoPlayer);
        videoPlayer.seekTo(mediaList.get(0).getTrimStartMs());
        videoPlayer.setVolume(videoVolume);
        Log.d("TestPrepareVoluem", "VolumeSet");
        musicExoPlayer.seekTo(mediaList.get(0).getTrimStartMs());
        musicExoPlayer.setRepeatMode(Player.REPEAT_MODE_ALL);
        musicExoPlayer.setVolume(musicVolume);
        startPlayback();
        pleaseWaitView.setVisibility(View.GONE);
    }

    @Override
    public void pick(AspectRatios.AspectRatio ratio) {
        applyRatio(ratio);
    }

    /**
     * The flag lets onBackPressed close this panel before anything else. The container is made
     * clickable so touches do not reach the editor beneath it.
     */
    public void openAudioFragment() {
        isAudioPanelOpen = true;
        AudioFragment fragment = new AudioFragment();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fragmentAudio, fragment);
        transaction.commit();
        findViewById(R.id.fragmentAudio).setVisibility(View.VISIBLE);
        findViewById(R.id.fragmentAudio).setClickable(true);
    }

    /**
     * Appending puts the new segment last, so in applyEffectAt it takes priority over any earlier
     * segment it overlaps.
     */
    public void addEffectToList() {
        Log.d("FilterUsedList", "Called_add_effect_to_list");
        usedEffects.add(new FrameSegment(effectType, effectStartTime, effectEndTime));
    }

    /**
     * Shrinks one axis so the frame keeps its shape on the canvas. A 1920x1080 frame on a square
     * canvas gives scaleY = 1 / 1.778 = 0.5625; a 1080x1920 frame on 1280x720 gives scaleX =
     * 0.5625 / 1.778 ≈ 0.316; equal ratios keep both at 1.
     */
    public void computeScale(Size frameSize, Size canvasSize) {
        scaleX = 1.0F;
        scaleY = 1.0F;
        double canvasRatio = (double) canvasSize.getWidth() / canvasSize.getHeight();
        double frameRatio = (double) frameSize.getWidth() / frameSize.getHeight();
        if (frameRatio > canvasRatio) {
            scaleX = 1.0F;
            scaleY = (float) (canvasRatio / frameRatio);
        }
        if (canvasRatio > frameRatio) {
            scaleY = 1.0F;
            scaleX = (float) (frameRatio / canvasRatio);
        }
    }

    /**
     * The height is fixed at 720 and the width follows the frame's shape, truncated. The frame
     * ratio is stored as aspectRatio along the way: 1080x1920 gives 405x720 with a ratio of
     * 0.5625.
     */
    public void computeCanvasSize(int width, int height) {
        canvasHeight = 720;
        canvasWidth = (int) ((aspectRatio = (double) width / height) * 720.0);
    }

    /**
     * Shows the blocking download overlay at 0 %, builds the download address from the track name
     * and hands results to DownloadListener, which reports progress and starts the mix.
     */
    public void downloadMusic(String name) {
        findViewById(R.id.downloadAudioLoadingView).setVisibility(View.VISIBLE);
        findViewById(R.id.downloadAudioLoadingView).setClickable(true);
        downloadProgress.setProgress(0);
        downloadPercentText.setText("0 %");
        isDownloading = true;
        new MusicDownloader(new DownloadListener())
                .execute(new String[]{"https://music.example/library/" + name + ".m4a?raw=true", name});
    }

    /**
     * Returns the absolute paths of the files in the fonts folder on external storage. If
     * listFiles returns null, for example because the folder does not exist, the list is empty.
     */
    public ArrayList<String> getFontList() {
        ArrayList<String> fonts = new ArrayList<>();
        String root = Environment.getExternalStorageDirectory().toString();
        File[] files = new File(root + "/echomirrorVideoAudioLib/fonts").listFiles();
        if (files == null) {
            return fonts;
        }
        for (int i = 0; i < files.length; i++) {
            Log.d("CheckFontlistCheck", "" + files[i]);
            fonts.add(files[i].getAbsolutePath());
        }
        return fonts;
    }

    /**
     * This queues one 100 ms delayed task per registered sticker. Each task hides all stickers,
     * shows only one, writes the view to a timestamped jpg and stores that path in the registry.
     * addStickerOverlays puts these images on the saved video.
     */
    public void loadBitmapFromView(View view) {
        Log.d("StickerTestloading", "" + stickerView.c.size());
        for (int i = 0; i < StickerRegistry.items.size(); i++) {
            // The loop index is copied into a final local so the posted runnable can capture it.
            int index = i;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    hideAllStickers();
                    // Every sticker in the view gets w(0) first, so this one, given w(255), is the
                    // only one in the snapshot written next.
                    StickerRegistry.items.get(index).getSticker().w(255);
                    EchoMirrorCamMakerMaker_MainActivity.stickerView.invalidate();
                    File folder = new File(Environment.getExternalStorageDirectory() + "/TestDirTeys");
                    folder.mkdirs();
                    File file = new File(folder, System.currentTimeMillis() + "_" + index + ".jpg");
                    String absolutePath = file.getAbsolutePath();
                    Log.d("TstFilePathCreated", "" + absolutePath);
                    // The registry stores the path before the file is written, and
                    // addStickerOverlays reads that same path as an ffmpeg input.
                    StickerRegistry.items.get(index).setImagePath(absolutePath);
                    EchoMirrorCamMakerMaker_MainActivity.stickerView.z(file);
                    File imageFile = new File(absolutePath);
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                    Bitmap bitmap = null;
                    try (FileInputStream in = new FileInputStream(imageFile)) {
                        bitmap = BitmapFactory.decodeStream(in, null, options);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    if (bitmap != null) {
                        scaleBitmap(bitmap, canvasWidth, canvasHeight);
                    }
                }
            }, 100L);
        }
    }

    /**
     * Adds each registered sticker's snapshot as an input and overlays it, scaled to the canvas,
     * within the sticker's range (output time starts at the trim start). Returns the video to map.
     */
    String addStickerOverlays(List<String> args) {
        // The count of "-i" entries already added is the number of the next input. It is 1 when
        // only the rendered video is in, and 2 when a silent source follows it.
        int inputIndex = Collections.frequency(args, "-i");
        // Sticker times are shifted by the trim start because the rendered video starts at zero:
        // r() = 5000 with a 2000 trim start becomes 3.000 s.
        long trimStart = mediaList.get(0).getTrimStartMs();
        String video = "0:v";
        StringBuilder graph = new StringBuilder();
        for (StickerItem item : StickerRegistry.items) {
            // A sticker whose snapshot path is not yet set adds no input and no overlay.
            if (item.getImagePath() == null) {
                continue;
            }
            args.add("-i");
            args.add(item.getImagePath());
            Sticker sticker = item.getSticker();
            graph.append(String.format(Locale.US, "[%d:v]scale=%d:%d[s%d];[%s][s%d]overlay=0:0:enable='between(t,%.3f,%.3f)'[v%d];",
                    inputIndex, canvasWidth, canvasHeight, inputIndex, video, inputIndex,
                    (sticker.r() - trimStart) / 1000.0, (sticker.j() - trimStart) / 1000.0, inputIndex));
            // Each overlay chains onto the last result. With two stickers and inputs 1 and 2, the
            // graph goes [0:v] → [v1] → [v2] and the method returns "[v2]".
            video = "v" + inputIndex++;
        }
        // With no stickers, "0:v" is returned without brackets. -map reads it as a stream of input
        // 0 rather than a graph label.
        if (graph.length() == 0) {
            return video;
        }
        args.add("-filter_complex");
        // The trailing ';' after the last overlay is dropped so the graph ends on a label.
        args.add(graph.substring(0, graph.length() - 1));
        return "[" + video + "]";
    }

    /**
     * Scales to a height of 50 px with the width truncated to keep the shape, so 1920x1080 becomes
     * 88x50. The input bitmap is recycled, so the caller must not draw it afterwards.
     */
    public Bitmap createThumbnail(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        float widthF = width;
        float heightF = height;
        Matrix matrix = new Matrix();
        matrix.postScale((int) (widthF / heightF * 50.0F) / widthF, 50.0F / heightF);
        Bitmap thumbnail = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, false);
        bitmap.recycle();
        Log.d("MainActivity_TimeLine", "" + thumbnail);
        return thumbnail;
    }

    @Override
    public void onBackPressed() {
        // The open audio panel is handled first: its preview playback pauses and
        // MusicPlayerHolder.playingPosition goes to -1 so no track shows as playing.
        if (isAudioPanelOpen) {
            closeAudioFragment();
            MediaPlayer player = MusicPlayerHolder.mediaPlayer;
            if (player != null) {
                player.pause();
                MusicPlayerHolder.playingPosition = -1;
            }
            isAudioPanelOpen = false;
        } else if (exitConfirmed) {
            super.onBackPressed();
        } else if (!isSaving) {
            showExitDialog();
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_main);
        loadInterstitial();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        Bundle extras = getIntent().getExtras();
        timeHandler = new Handler();
        // Reposts itself every 100 ms for as long as the time text and the player exist.
        // pausePlayback removes it and startPlayback posts it again.
        timeUpdater = new Runnable() {
            @Override
            public void run() {
                if (startTimeText != null && videoPlayer != null) {
                    startTimeText.setText(formatTime(videoPlayer.getCurrentPosition() - timeOffset));
                    timeHandler.postDelayed(this, 100L);
                }
            }
        };
        stickerTimeRange = (RangeSeekBar) findViewById(R.id.stickerTimeRange);
        EchoMirrorCamMakerMaker_MainActivity.stickerView = (StickerView) findViewById(R.id.sticker_view);
        // The registry is static, so it is cleared here to keep stickers from an earlier editor
        // session out of this one.
        StickerRegistry.items.clear();
        pleaseWaitView = (LinearLayout) findViewById(R.id.pleasewait);
        startTimeText = (TextView) findViewById(R.id.startTime);
        endTimeText = (TextView) findViewById(R.id.endtTime);
        stickerTimeOption = (LinearLayout) findViewById(R.id.stickerTimeOption);
        stickerOkButton = (Button) findViewById(R.id.stickerOK);
        stickerCancelButton = (Button) findViewById(R.id.stickerCancel);
        optionButton = (Button) findViewById(R.id.option);
        textStickerCancelButton = (Button) findViewById(R.id.textStickerCancel);
        textStickerStyleButton = (Button) findViewById(R.id.textStickerStyle);
        textStickerColorButton = (Button) findViewById(R.id.textStickerColor);
        (exitDialog = new Dialog(this)).setContentView(R.layout.exit_dailog);
        cancelText = (TextView) exitDialog.findViewById(R.id.cancel_btn);
        exitText = (TextView) exitDialog.findViewById(R.id.exit_btn);
        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                exitDialog.dismiss();
            }
        });
        // Setting the flag before calling onBackPressed makes that call take the default back
        // path. An open audio panel is still closed first instead.
        exitText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                exitConfirmed = true;
                onBackPressed();
            }
        });
        textStickerCancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                findViewById(R.id.textStickerOption).setVisibility(View.GONE);
            }
        });
        // Lists the font files found on storage in a vertical dialog. The adapter gets the shared
        // sticker view and the dialog itself.
        textStickerStyleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ArrayList<String> fonts = getFontList();
                AlertDialog.Builder builder = new AlertDialog.Builder(EchoMirrorCamMakerMaker_MainActivity.this);
                View dialogView = LayoutInflater.from(view.getContext())
                        .inflate(R.layout.font_option_dailog, null, false);
                Log.d("AdapterLogCheck", "fontlistes " + fonts.size());
                RecyclerView fontList = (RecyclerView) dialogView.findViewById(R.id.fontStyleList);
                fontList.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
                builder.setView(dialogView);
                AlertDialog dialog = builder.create();
                fontList.setAdapter(new FontAdapter(getApplicationContext(), fonts,
                        EchoMirrorCamMakerMaker_MainActivity.stickerView, dialog));
                dialog.show();
            }
        });
        textStickerColorButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The chosen color is applied only when the selected sticker is a TextSticker;
                // other stickers ignore it.
                e.c.a.k.b_2 colorDialogBuilder = e.c.a.k.b_2.n(context);
                colorDialogBuilder.l("Choose color");
                colorDialogBuilder.g(Color.BLACK);
                colorDialogBuilder.m(e.c.a.c_2.c_3.FLOWER);
                colorDialogBuilder.c(12);
                colorDialogBuilder.j(new e.c.a.e_2() {
                    @Override
                    public void a(int color) {}
                });
                colorDialogBuilder.k("OK", new e.c.a.k.a_2() {
                    @Override
                    public void a(DialogInterface dialog, int color, Integer[] colors) {
                        Sticker sticker = selectedSticker;
                        if (sticker instanceof TextSticker) {
                            ((TextSticker) sticker).L(color);
                            EchoMirrorCamMakerMaker_MainActivity.stickerView.invalidate();
                        }
                    }
                });
                colorDialogBuilder.i("CANCEL", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {}
                });
                colorDialogBuilder.b().show();
            }
        });
        // Whether x is called depends on selectedSticker.t(). The view's q and r flags are
        // cleared, the opposite of what selecting a sticker sets, and the save button comes back.
        stickerCancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (selectedSticker.t()) {
                    EchoMirrorCamMakerMaker_MainActivity.stickerView.x(selectedSticker);
                }
                stickerTimeOption.setVisibility(View.GONE);
                StickerView editorView = EchoMirrorCamMakerMaker_MainActivity.stickerView;
                editorView.q = false;
                editorView.r = false;
                editorView.invalidate();
                findViewById(R.id.saveButton).setVisibility(View.VISIBLE);
            }
        });
        optionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                findViewById(R.id.textStickerOption).setVisibility(View.VISIBLE);
            }
        });
        // Finds the registry entry whose l() text matches the current sticker, ignoring case; with
        // several matches the last one wins. The sticker then gets stickerStart and stickerEnd,
        // and its entry is replaced in place so its overlay order is kept.
        stickerOkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Sticker currentSticker = EchoMirrorCamMakerMaker_MainActivity.stickerView.getCurrentSticker();
                boolean found = false;
                int foundIndex = 0;
                for (int i = 0; currentSticker != null && i < StickerRegistry.items.size(); i++) {
                    if (StickerRegistry.items.get(i).getSticker().l().equalsIgnoreCase(currentSticker.l())) {
                        found = true;
                        foundIndex = i;
                    }
                }
                if (currentSticker != null) {
                    currentSticker.D(stickerStart);
                    currentSticker.y(stickerEnd);
                    StickerItem item = new StickerItem();
                    if (found) {
                        item.setSticker(currentSticker);
                        StickerRegistry.items.set(foundIndex, item);
                    } else {
                        // A new sticker gets a random number padded to six digits, for example 42
                        // becomes "000042", so later OK presses can find its entry by l().
                        currentSticker.B(new DecimalFormat("000000").format(new Random().nextInt(999999)));
                        item.setSticker(currentSticker);
                        StickerRegistry.items.add(item);
                    }
                    stickerTimeOption.setVisibility(View.GONE);
                    currentSticker.x(false);
                    StickerView editorView = EchoMirrorCamMakerMaker_MainActivity.stickerView;
                    editorView.q = false;
                    editorView.r = false;
                    editorView.invalidate();
                }
                findViewById(R.id.saveButton).setVisibility(View.VISIBLE);
            }
        });
        // The seven bundled images offered in the sticker list.
        stickerDrawables.add(R.drawable.love1);
        stickerDrawables.add(R.drawable.love2);
        stickerDrawables.add(R.drawable.love3);
        stickerDrawables.add(R.drawable.love4);
        stickerDrawables.add(R.drawable.love5);
        stickerDrawables.add(R.drawable.love6);
        stickerDrawables.add(R.drawable.love7);
        musicOption = (LinearLayout) findViewById(R.id.music_option);
        effectsContainer = (LinearLayout) findViewById(R.id.horizontal_View_effects);
        musicVolumeBar = (SeekBar) findViewById(R.id.music_volume);
        musicButton = (ImageView) findViewById(R.id.music_button);
        pressHoldText = (LinearLayout) findViewById(R.id.press_hold_text);
        muteButton = (ImageView) findViewById(R.id.mute_option);
        removeAudioButton = (ImageView) findViewById(R.id.remove_audio);
        musicAddedOption = (LinearLayout) findViewById(R.id.music_added_option);
        // The bar works in percent, so the initial volume of 1.0 shows as 100.
        musicVolumeBar.setProgress((int) (musicVolume * 100.0F));
        muteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Unmuting restores savedVideoVolume, not 1.0, so a user-set level of 40 returns
                // to 0.4.
                if (!muteEnabled) {
                    return;
                }
                boolean muted;
                if (isMuted) {
                    videoVolume = savedVideoVolume;
                    muteButton.setImageResource(R.drawable.ic_unmute_btn);
                    muted = false;
                } else {
                    videoVolume = 0.0F;
                    muteButton.setImageResource(R.drawable.ic_mute_btn);
                    muted = true;
                }
                isMuted = muted;
                videoPlayer.setVolume(videoVolume);
                videoVolumeBar.setProgress((int) (videoVolume * 100.0F));
            }
        });
        musicVolumeBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                // For example, progress 50 gives 0.5. The value goes to whichever music player is
                // in use now and into the volume filter of a later merge.
                musicVolume = progress / 100.0F;
                if (musicPlayer != null) {
                    musicPlayer.setVolume(musicVolume, musicVolume);
                }
                musicExoPlayer.setVolume(musicVolume);
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {}

            @Override
            public void onStopTrackingTouch(SeekBar bar) {}
        });
        (videoVolumeBar = (SeekBar) findViewById(R.id.video_volume)).setProgress((int) (videoVolume * 100.0F));
        videoVolumeBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                // Only drags by the user count. The mute toggle also moves this bar, and without
                // this check muting would overwrite savedVideoVolume with 0.
                if (fromUser) {
                    muteButton.setImageResource(progress == 0
                            ? R.drawable.ic_mute_btn
                            : R.drawable.ic_unmute_btn);
                    isMuted = false;
                    videoVolume = progress / 100.0F;
                    videoPlayer.setVolume(videoVolume);
                    savedVideoVolume = videoVolume;
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {}

            @Override
            public void onStopTrackingTouch(SeekBar bar) {}
        });
        Log.d("CrashLogCheck", "" + getIntent().getStringExtra("uri"));
        if (extras != null) {
            inputPath = extras.getString("uri");
            Log.d("CrashLogCheck", "bundle.getString");
            // A source with no audio is muted here, which also makes the merge add a silent input
            // at volume 0.
            if (!hasAudio(inputPath)) {
                muteVideo();
            }
            Log.d("CrashLogCheck", "" + inputPath);
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            retriever.setDataSource(this,
                    videoUri = FileProvider.getUriForFile(context, "app.example.echomirror.maker.fileprovider",
                            new File(inputPath)));
            // The first frame gives the frame size used for the canvas and the scale, then becomes
            // the timeline thumbnail.
            frameWidth = (firstFrame = retriever.getFrameAtTime()).getWidth();
            frameHeight = firstFrame.getHeight();
            previewFilter = new ScaledFilter(this);
            videoPreview = (GPUPlayerView) findViewById(R.id.videoPreview);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(videoPreview.getWidth(),
                    videoPreview.getHeight());
            params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            EchoMirrorCamMakerMaker_MainActivity.stickerView.setLayoutParams(params);
            // The duration is the metadata value in milliseconds. parseLong throws if the file has
            // no duration entry.
            long duration = videoDuration = Long.parseLong(retriever.extractMetadata(
                    MediaMetadataRetriever.METADATA_KEY_DURATION));
            try {
                retriever.release();
            } catch (IOException e) {
            }
            endTimeText.setText(formatTime(duration));
            EchoMirrorCamMakerVideoTimeLine timeLineView = (EchoMirrorCamMakerVideoTimeLine) findViewById(R.id.glitchCamEditorTimelineView);
            timeLine = timeLineView;
            // The whole source becomes a single media item trimmed from 0 to its duration. The
            // code reads mediaList.get(0) for the trim range.
            ThumbnailLoader clip = new ThumbnailLoader(context, UUID.randomUUID().toString());
            clip.setTimeLine(timeLineView);
            clip.setUri(videoUri);
            clip.setTrimStartMs(0L);
            clip.setOffsetMs(0L);
            clip.setTrimEndMs(videoDuration);
            clip.setDurationMs(videoDuration);
            clip.setBitmap(createThumbnail(firstFrame));
            clip.begin();
            mainClip = clip;
            // onCreate runs on the main thread, and runOnUiThread runs the task at once there, so
            // the item is in mediaList before the players below use it.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mediaList.add(mainClip);
                }
            });
            firstFrame.recycle();
            Log.d("CrashLogCheck", "mdeialist.add");
            usedEffects = new ArrayList<>();
            currentEffect = new FrameSegment(0, 0L, 0L);
            // Three players: the video preview, the music track used by playMusic, and a third
            // that this class only pauses and releases.
            videoPlayer = new SimpleExoPlayer.Builder(this).build();
            musicExoPlayer = new SimpleExoPlayer.Builder(this).build();
            audioPreviewPlayer = new SimpleExoPlayer.Builder(this).build();
            Context ctx = context;
            videoPlayer.prepare(new ProgressiveMediaSource.Factory(new DefaultDataSourceFactory(ctx, Util.getUserAgent(ctx,
                    "app.example.echomirror.maker"))).createMediaSource(videoUri));
            startPlayback();
            Log.d("VideoPlayerDuration", "" + videoPlayer.getDuration());
            stickerTimeRange.r(0.0F, (int) videoDuration);
            stickerTimeRange.setOnRangeChangedListener(new OnRangeChangedListener() {
                @Override
                public void a(RangeSeekBar bar, boolean isLeft) {}

                @Override
                public void b(RangeSeekBar bar, boolean isLeft) {}

                @Override
                public void onRangeChanged(RangeSeekBar bar, float left, float right, boolean fromUser) {
                    // the range set for a sticker is its range until dragged
                    stickerStart = (int) left;
                    stickerEnd = (int) right;
                    if (fromUser) {
                        Log.d("Log_to_TestValues", "Start_" + stickerStart + "__End_" + stickerEnd);
                        // Only drags by the user move the preview, so the left handle's frame can
                        // be seen while the start is chosen.
                        videoPlayer.seekTo(stickerStart);
                    }
                }
            });
            EchoMirrorCamMakerMaker_MainActivity.stickerView.A(new StickerView.OnStickerOperationListener() {
                @Override
                public void a(Sticker sticker) {
                    StickerView editorView = EchoMirrorCamMakerMaker_MainActivity.stickerView;
                    int i = 0;
                    editorView.q = false;
                    editorView.r = false;
                    // Registry entries are matched by object identity with the deleted sticker,
                    // not by l() text.
                    for (; i < StickerRegistry.items.size(); i++) {
                        if (StickerRegistry.items.get(i).getSticker() == sticker) {
                            StickerRegistry.items.remove(i);
                        }
                    }
                    stickerTimeOption.setVisibility(View.GONE);
                    EchoMirrorCamMakerMaker_MainActivity.stickerView.invalidate();
                }

                @Override
                public void b(Sticker sticker) {}

                @Override
                public void c(Sticker sticker) {}

                @Override
                public void d(Sticker sticker) {}

                @Override
                public void e(Sticker sticker) {
                    if (sticker instanceof TextSticker) {
                        optionButton.setVisibility(View.VISIBLE);
                    } else {
                        optionButton.setVisibility(View.GONE);
                    }
                    sticker.w(255);
                    StickerView editorView = EchoMirrorCamMakerMaker_MainActivity.stickerView;
                    editorView.q = true;
                    editorView.r = true;
                    selectedSticker = sticker;
                    stickerTimeOption.setVisibility(View.VISIBLE);
                    try {
                        // The range bar takes the sticker's r() and j(). If that throws, the full
                        // range from 0 to the duration is used instead.
                        stickerTimeRange.q(sticker.r(), sticker.j());
                    } catch (Exception ex) {
                        stickerTimeRange.q(0.0F, videoDuration);
                    }
                    EchoMirrorCamMakerMaker_MainActivity.stickerView.invalidate();
                    Log.d("Log_to_TestValues", "in sticker clicked Start_" + sticker.r() + "__End_" + sticker.j());
                    Log.d("Log_to_TestValues", "in sticker clicked Start_----" + stickerTimeRange.getLeft()
                            + "__End_----" + stickerTimeRange.getRight());
                }

                @Override
                public void f(Sticker sticker) {}

                @Override
                public void g(Sticker sticker) {}

                @Override
                public void h(Sticker sticker) {
                    if (sticker instanceof TextSticker) {
                        optionButton.setVisibility(View.VISIBLE);
                    } else {
                        optionButton.setVisibility(View.GONE);
                    }
                    findViewById(R.id.saveButton).setVisibility(View.GONE);
                    sticker.w(255);
                    StickerView editorView = EchoMirrorCamMakerMaker_MainActivity.stickerView;
                    editorView.q = true;
                    editorView.r = true;
                    selectedSticker = editorView.getCurrentSticker();
                    stickerTimeOption.setVisibility(View.VISIBLE);
                    // The range starts at the current position and runs to the end: paused at 4200
                    // of 12800 gives 4200 to 12800.
                    stickerTimeRange.q((int) videoPlayer.getCurrentPosition(), (int) videoDuration);
                    EchoMirrorCamMakerMaker_MainActivity.stickerView.invalidate();
                }
            });
            // The timeline gets the same list and segment objects, so effects added or undone here
            // are drawn there without copying.
            timeLine.setGlitchCamEditorMediaList(mediaList);
            timeLine.setDurationTime(videoDuration);
            timeLine.setGlitchCamEditorFilterUsedList(usedEffects);
            timeLine.setGlitchCamEditorFilterUsedTemp(currentEffect);
            // Starts with no second player; playMusic attaches the music player and removing audio
            // detaches it.
            PlayerSyncCallback controller = new PlayerSyncCallback(videoPlayer, null);
            timeLineController = controller;
            controller.setTimeView(endTimeText);
            timeLine.setMode(EchoMirrorCamMakerVideoTimeLine.EditMode.EFFECT);
            timeLine.setCallback(new TimeLineCallback() {
                @Override
                public void onScrollStart(long position) {
                    timeLineController.onScrollStart(position);
                    pausePlayback();
                    Log.d("ViewTouchedCheck", "Started");
                }

                @Override
                public void onSeek(long position) {
                    seekTo(position);
                    timeLineController.onSeek(position);
                    Log.d("ViewTouchedCheck", "Ended");
                }

                @Override
                public void onRangeChanged(long start, long end) {
                    timeLineController.onRangeChanged(start, end);
                    clipEnd = end;
                    // The trim start becomes the offset for the time text, and the end text shows
                    // the trimmed length: 2000 to 9500 gives "00:07". The updater is removed here
                    // and posted again by startPlayback.
                    timeOffset = start;
                    startTimeText.setText(formatTime(videoPlayer.getCurrentPosition() - timeOffset));
                    timeHandler.removeCallbacks(timeUpdater);
                    endTimeText.setText(formatTime(end - start));
                }
            });
            previewFilter.setStripeTexture(stripeTexture = StripeGenerator.generate());
            previewFilter.setEffect(0);
            previewFilter.setFilter(0);
            videoPreview.setSimpleExoPlayer(videoPlayer);
            videoPreview.setGlFilter(previewFilter);
            (topContainer = (LinearLayout) findViewById(R.id.topvert)).getViewTreeObserver()
                    .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // The listener removes itself, so the top container is measured once, on its
                    // first layout pass.
                    topContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    topWidth = topContainer.getMeasuredWidth();
                    topHeight = topContainer.getMeasuredHeight();
                }
            });
            findViewById(R.id.saveButton).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    saveVideo();
                    new Bundle().putString("item_name", "saveVideo");
                }
            });
            videoPreview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ImageView playPause;
                    int icon;
                    // Tapping the preview and the play/pause control both toggle on
                    // getPlayWhenReady, so they always agree on the current state.
                    if (videoPlayer.getPlayWhenReady()) {
                        pausePlayback();
                        findViewById(R.id.playButton).setVisibility(View.GONE);
                        playPause = (ImageView) findViewById(R.id.play_pause_main);
                        icon = R.drawable.ic_play_edit;
                    } else {
                        startPlayback();
                        playPause = (ImageView) findViewById(R.id.play_pause_main);
                        icon = R.drawable.ic_paue_main;
                    }
                    playPause.setImageResource(icon);
                }
            });
            videoPlayer.addListener(new Player.EventListener() {
                @Override
                public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                    // Rewinding to 0 is safe because, once playback starts again, the ticker moves
                    // any position before the trim start forward to it. It is skipped while an
                    // effect is being recorded.
                    if (playbackState == Player.STATE_ENDED && !effectActive) {
                        pausePlayback();
                        videoPlayer.seekTo(0L);
                        ((ImageView) findViewById(R.id.play_pause_main)).setImageResource(R.drawable.ic_play_edit);
                        MediaPlayer player = musicPlayer;
                        if (player != null) {
                            player.seekTo(0);
                        }
                    }
                }
            });
            findViewById(R.id.play_pause_main_lin).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ImageView playPause;
                    int icon;
                    if (videoPlayer.getPlayWhenReady()) {
                        pausePlayback();
                        findViewById(R.id.playButton).setVisibility(View.GONE);
                        playPause = (ImageView) findViewById(R.id.play_pause_main);
                        icon = R.drawable.ic_play_edit;
                    } else {
                        startPlayback();
                        playPause = (ImageView) findViewById(R.id.play_pause_main);
                        icon = R.drawable.ic_paue_main;
                    }
                    playPause.setImageResource(icon);
                }
            });
            findViewById(R.id.hideDownloadInBackground).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    hideDownloadView();
                }
            });
            showStickerList();
            EffectListBuilder.build(this, this);
            effectButton = (ImageView) findViewById(R.id.btn_vfx);
            filterButton = (ImageView) findViewById(R.id.btn_filter);
            resolutionButton = (ImageView) findViewById(R.id.btn_Resolution);
            trimButton = (ImageView) findViewById(R.id.btn_trim);
            audioButton = (ImageView) findViewById(R.id.btn_audio);
            (savingDialog = new Dialog(this)).setContentView(R.layout.saving_dailog);
            savingDialog.setCancelable(false);
            (savingSeekBar = (SeekBar) savingDialog.findViewById(R.id.progress_Seek)).setEnabled(false);
            progressText = (TextView) savingDialog.findViewById(R.id.progress_text);
            audioButton = (ImageView) findViewById(R.id.btn_audio);
            audioButton = (ImageView) findViewById(R.id.btn_audio);
            findViewById(R.id.backButton).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showExitDialog();
                }
            });
            effectButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    clearSelection();
                    view.setSelected(true);
                    musicOption.setVisibility(View.GONE);
                    effectsContainer.setVisibility(View.VISIBLE);
                    pressHoldText.setVisibility(View.VISIBLE);
                    EchoMirrorCamMakerMaker_MainActivity activity = EchoMirrorCamMakerMaker_MainActivity.this;
                    EffectListBuilder.build(activity, activity);
                    timeLineView.setMode(EchoMirrorCamMakerVideoTimeLine.EditMode.EFFECT);
                    findViewById(R.id.textView2).setVisibility(View.VISIBLE);
                }
            });
            filterButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    clearSelection();
                    view.setSelected(true);
                    musicOption.setVisibility(View.GONE);
                    pressHoldText.setVisibility(View.VISIBLE);
                    effectsContainer.setVisibility(View.VISIBLE);
                    EchoMirrorCamMakerMaker_MainActivity activity = EchoMirrorCamMakerMaker_MainActivity.this;
                    FilterListBuilder.build(activity, activity);
                    timeLineView.setMode(EchoMirrorCamMakerVideoTimeLine.EditMode.FILTER);
                    findViewById(R.id.textView2).setVisibility(View.GONE);
                }
            });
            resolutionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    clearSelection();
                    view.setSelected(true);
                    musicOption.setVisibility(View.GONE);
                    pressHoldText.setVisibility(View.VISIBLE);
                    effectsContainer.setVisibility(View.VISIBLE);
                    EchoMirrorCamMakerMaker_MainActivity activity = EchoMirrorCamMakerMaker_MainActivity.this;
                    RatioListBuilder.build(activity, activity);
                    timeLineView.setMode(EchoMirrorCamMakerVideoTimeLine.EditMode.EFFECT);
                    findViewById(R.id.textView2).setVisibility(View.GONE);
                }
            });
            trimButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    clearSelection();
                    view.setSelected(true);
                    musicOption.setVisibility(View.GONE);
                    pressHoldText.setVisibility(View.VISIBLE);
                    effectsContainer.setVisibility(View.VISIBLE);
                    // Trim mode clears the option list and puts the timeline into TRIM, where its
                    // range handles report through onRangeChanged.
                    ListClearer.clear(EchoMirrorCamMakerMaker_MainActivity.this);
                    timeLineView.setMode(EchoMirrorCamMakerVideoTimeLine.EditMode.TRIM);
                    findViewById(R.id.textView2).setVisibility(View.GONE);
                }
            });
            findViewById(R.id.btn_sticker).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    clearSelection();
                    musicOption.setVisibility(View.GONE);
                    effectsContainer.setVisibility(View.VISIBLE);
                    showStickerList();
                    findViewById(R.id.textView2).setVisibility(View.GONE);
                }
            });
            findViewById(R.id.btn_textSticker).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Dialog dialog = new Dialog(EchoMirrorCamMakerMaker_MainActivity.this);
                    dialog.setContentView(R.layout.add_text_sticker_dailog);
                    EditText input = (EditText) dialog.findViewById(R.id.edt_text);
                    Button cancelButton = (Button) dialog.findViewById(R.id.btn_text_sticker_cancel);
                    Button doneButton = (Button) dialog.findViewById(R.id.btn_text_sticker_done);
                    BitmapStickerIcon closeIcon = new BitmapStickerIcon(ContextCompat.getDrawable(ctx,
                            R.drawable.sticker_ic_close_white_18dp), 1);
                    closeIcon.setIconEvent(new DeleteIconEvent());
                    BitmapStickerIcon flipIcon = new BitmapStickerIcon(ContextCompat.getDrawable(ctx,
                            R.drawable.sticker_ic_flip_white_18dp), 0);
                    flipIcon.setIconEvent(new FlipHorizontallyEvent());
                    BitmapStickerIcon zoomIcon = new BitmapStickerIcon(ContextCompat.getDrawable(ctx,
                            R.drawable.sticker_ic_scale_white_18dp), 3);
                    zoomIcon.setIconEvent(new ZoomIconEvent());
                    // Sets the view's three corner icons with their delete, flip and zoom events
                    // before the text sticker is added.
                    EchoMirrorCamMakerMaker_MainActivity.stickerView.setIcons(Arrays.asList(new BitmapStickerIcon[]{closeIcon,
                            flipIcon, zoomIcon}));
                    cancelButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            findViewById(R.id.saveButton).setVisibility(View.VISIBLE);
                        }
                    });
                    doneButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            StickerView editorView = EchoMirrorCamMakerMaker_MainActivity.stickerView;
                            editorView.q = true;
                            editorView.r = true;
                            // The entered text becomes a TextSticker at size 18, added through b
                            // with 2. The save button comes back after either dialog button.
                            TextSticker textSticker = new TextSticker(getApplicationContext());
                            textSticker.K(input.getText().toString());
                            textSticker.J(18.0F);
                            textSticker.H();
                            editorView.b(textSticker, 2);
                            findViewById(R.id.saveButton).setVisibility(View.VISIBLE);
                        }
                    });
                    dialog.show();
                }
            });
            audioButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    clearSelection();
                    view.setSelected(true);
                    musicOption.setVisibility(View.VISIBLE);
                    pressHoldText.setVisibility(View.INVISIBLE);
                    effectsContainer.setVisibility(View.GONE);
                    timeLineView.setMode(EchoMirrorCamMakerVideoTimeLine.EditMode.EFFECT);
                    findViewById(R.id.textView2).setVisibility(View.GONE);
                }
            });
            musicButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openMusic();
                }
            });
            removeAudioButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Stops both music paths and detaches the ExoPlayer from the controller. With
                    // hasCustomAudio false, the next save takes the branch that keeps only the
                    // video's audio.
                    if (hasCustomAudio) {
                        musicUri = null;
                        videoPlayer.setVolume(videoVolume);
                        if (musicPlayer != null) {
                            if (musicPlayer.isPlaying()) {
                                musicPlayer.pause();
                            }
                            musicPlayer = null;
                        }
                        musicExoPlayer.setPlayWhenReady(false);
                        timeLineController.setSecondPlayer(null);
                        musicVolumeBar.setVisibility(View.GONE);
                        musicAddedOption.setVisibility(View.GONE);
                        musicVolumeBar.setVisibility(View.GONE);
                        musicButton.setImageResource(R.drawable.ic_add_music_icon);
                        hasCustomAudio = false;
                        Toast.makeText(ctx, "Custom Audio Removed", Toast.LENGTH_SHORT).show();
                    }
                }
            });
            downloadProgress = (ProgressBar) findViewById(R.id.progressBarDownload);
            downloadPercentText = (TextView) findViewById(R.id.progressTextDownload);
            // The handler is created before the ticker starts, since the first tick posts to it
            // after 10 ms.
            createHandler();
            startTicker();
        }
        if (hasCustomAudio) {
            musicButton.setImageResource(R.drawable.ic_music_list);
            musicVolumeBar.setVisibility(View.VISIBLE);
            videoVolumeBar.setVisibility(View.VISIBLE);
        } else {
            musicButton.setImageResource(R.drawable.ic_add_music_icon);
            musicVolumeBar.setVisibility(View.GONE);
        }
        pressHoldText.setVisibility(View.VISIBLE);
        effectButton.setSelected(true);
        // The immediate call usually comes before the top container is measured and skips
        // resizing. The delayed call runs after layout has had time to set topWidth, so the
        // preview can then be resized.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                applyRatio(AspectRatios.AspectRatio.r_ori);
            }
        }, 100L);
        applyRatio(AspectRatios.AspectRatio.r_ori);
        timeHandler.postDelayed(timeUpdater, 100L);
        ((ImageView) findViewById(R.id.play_pause_main)).setImageResource(R.drawable.ic_paue_main);
    }

    /**
     * The three players are created together, so a non-null videoPlayer means all three can be
     * released.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (exitDialog != null && exitDialog.isShowing()) {
            exitDialog.dismiss();
        }
        if (mainClip != null) {
            mainClip.stop();
        }
        if (videoPlayer != null) {
            videoPlayer.release();
            musicExoPlayer.release();
            audioPreviewPlayer.release();
        }
        if (musicPlayer != null) {
            musicPlayer.release();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The ticker is shut down but left non-null; onResume nulls it before starting a new one.
        ticker.shutdown();
        pausePlayback();
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {}

    @Override
    protected void onResume() {
        super.onResume();
        videoPreview.onResume();
        // the ticker onCreate started stops here, or it would run (and show or hide the static
        // registry's stickers) after the activity is gone
        ticker.shutdown();
        ticker = null;
        startTicker();
    }

    /**
     * Reads the "_data" column of the first row. It throws if the column is missing, and
     * onAudioSelected catches that and falls back to the item's id. The finally block closes the
     * cursor on every path.
     */
    public String getPathFromUri(Context context, Uri uri) {
        Cursor cursor = null;
        try {
            String[] projection = {"_data"};
            cursor = context.getContentResolver().query(uri, projection, null, null, null);
            int columnIndexOrThrow = cursor.getColumnIndexOrThrow("_data");
            cursor.moveToFirst();
            return cursor.getString(columnIndexOrThrow);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Stretches to exactly the target size without keeping the shape: 500x300 into 720x720 scales
     * by 1.44 and 2.4. The input is recycled.
     */
    public Bitmap scaleBitmap(Bitmap bitmap, int targetWidth, int targetHeight) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Matrix matrix = new Matrix();
        matrix.postScale((float) targetWidth / width, (float) targetHeight / height);
        Bitmap scaled = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, false);
        bitmap.recycle();
        return scaled;
    }

    @Override
    public void onValueChange(int effect, float value) {
        // Closes the recording at the current position. A pick at 3200 released at 5100 stores
        // (effectType, 3200, 5100).
        effectEndTime = videoPlayer.getCurrentPosition();
        addEffectToList();
        // If playback was started only for the effect, it is paused again so the user gets back
        // the state they had.
        if (startedByEffect) {
            pausePlayback();
            findViewById(R.id.playButton).setVisibility(View.GONE);
        }
        effectType = 0;
        effectActive = false;
        // The recording segment goes to index 0 and times -1, so the timeline shows nothing in
        // progress until the next pick.
        currentEffect.setIndex(0);
        currentEffect.setStartTime(-1L);
        currentEffect.setEndTime(-1L);
    }

    @Override
    public void onAudioSelected(AudioItem.Track item) {
        String path;
        try {
            // A track whose content URI has no file path falls back to its id as the path.
            path = getPathFromUri(context, item.uri);
        } catch (Exception e) {
            path = item.id;
        }
        audioPreviewPlayer.setPlayWhenReady(false);
        isAudioPanelOpen = false;
        closeAudioFragment();
        // Library tracks are downloaded and pre-mixed, and playMusic plays the result. Other
        // tracks are played directly with a looping MediaPlayer.
        if ("library".equals(item.origin)) {
            downloadMusic(item.id);
            return;
        }
        musicPath = Environment.getExternalStorageDirectory() + "/echomirrorVideoAudioLib/" + System.currentTimeMillis()
                + "_merged_music.m4a";
        pleaseWaitView.setVisibility(View.VISIBLE);
        MediaPlayer player = musicPlayer = new MediaPlayer();
        try {
            player.setDataSource(context, Uri.parse(path));
            musicPlayer.setLooping(true);
            // musicPath is set to the selected track before prepare. On a prepare failure the
            // player is released and nulled, and hasCustomAudio stays as it was.
            musicPath = path;
            musicPlayer.prepare();
        } catch (IOException e) {
            Log.d("VideoPlayerException", "" + e);
            player.release();
            musicPlayer = null;
            pleaseWaitView.setVisibility(View.GONE);
            return;
        }
        hasCustomAudio = true;
        musicButton.setImageResource(R.drawable.ic_music_list);
        musicAddedOption.setVisibility(View.VISIBLE);
        musicVolumeBar.setVisibility(View.VISIBLE);
        videoVolumeBar.setVisibility(View.VISIBLE);
        // The video restarts at the trim start; the MediaPlayer is not moved here before both
        // start.
        videoPlayer.seekTo(mediaList.get(0).getTrimStartMs());
        videoPlayer.setVolume(videoVolume);
        Log.d("TestPrepareVoluem", "VolumeSet");
        musicPlayer.setVolume(musicVolume, musicVolume);
        startPlayback();
        pleaseWaitView.setVisibility(View.GONE);
        downloadProgress.setProgress(100);
    }

    /**
     * Gives w(0) to every sticker in the view's c list, the same value the ticker uses for
     * stickers outside their range.
     */
    public void hideAllStickers() {
        for (int i = 0; i < stickerView.c.size(); i++) {
            stickerView.c.get(i).w(0);
        }
        stickerView.invalidate();
    }

    /**
     * Does not change isAudioPanelOpen itself; each caller clears that flag.
     */
    public void closeAudioFragment() {
        pausePlayback();
        audioPreviewPlayer.setPlayWhenReady(false);
        findViewById(R.id.fragmentAudio).setVisibility(View.GONE);
    }

    @Override
    public void select(int filter) {
        // The preview changes at once. The static copy is what saveVideo reads for the export
        // filter.
        previewFilter.setFilter(filter);
        EchoMirrorCamMakerMaker_MainActivity.selectedFilter = filter;
    }

    @Override
    public void onEffectPick(int effect) {
        // If paused, playback starts so the effect covers moving frames, and startedByEffect makes
        // onValueChange pause it again. A finished player is first moved back to the trim start.
        if (videoPlayer.getPlayWhenReady()) {
            startedByEffect = false;
        } else {
            if (videoPlayer.getPlaybackState() == Player.STATE_ENDED) {
                videoPlayer.seekTo(mediaList.get(0).getTrimStartMs());
            }
            startPlayback();
            startedByEffect = true;
        }
        effectStartTime = videoPlayer.getCurrentPosition();
        effectType = effect;
        effectActive = true;
        currentEffect.setIndex(effect);
        currentEffect.setStartTime(effectStartTime);
        // Start and end both begin at the same position. While effectActive is true, the ticker
        // moves the end forward on each tick.
        currentEffect.setEndTime(effectStartTime);
    }

    /**
     * Loaded once in onCreate. After an ad has been shown the field is null, so a later save skips
     * the ad.
     */
    void loadInterstitial() {
        AdRequest request = new AdRequest.Builder().build();
        InterstitialAd.load(this, getString(R.string.interstitial_save_video), request,
                new InterstitialAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                Log.i(adLogTag, error.c());
                interstitialAd = null;
            }

            @Override
            public void onAdLoaded(InterstitialAd ad) {
                interstitialAd = ad;
                Log.i(adLogTag, "onAdLoaded");
            }
        });
    }

    public void pausePlayback() {
        // The null checks let this run before the players and the updater exist.
        Handler handler = timeHandler;
        if (handler != null) {
            Runnable updater = this.timeUpdater;
            if (updater != null) {
                handler.removeCallbacks(updater);
            }
        }
        ((ImageView) findViewById(R.id.play_pause_main)).setImageResource(R.drawable.ic_play_edit);
        if (videoPlayer != null) {
            videoPlayer.setPlayWhenReady(false);
        }
        if (musicExoPlayer != null) {
            musicExoPlayer.setPlayWhenReady(false);
        }
        if (musicPlayer != null) {
            musicPlayer.pause();
            // The MediaPlayer is moved to the video's position so both resume from the same point.
            musicPlayer.seekTo((int) videoPlayer.getCurrentPosition());
        }
        findViewById(R.id.playButton).setVisibility(View.GONE);
    }

    @Override
    public void onCancel() {
        // Undoes the most recent segment and seeks to its start so the preview shows the frames it
        // covered. An empty list shows a toast.
        if (this.usedEffects.size() != 0) {
            videoPlayer.seekTo(usedEffects.get(usedEffects.size() - 1).getStartTime());
            usedEffects.remove(usedEffects.size() - 1);
            timeLine.setCurrentTime(videoPlayer.getCurrentPosition());
        } else {
            Toast.makeText(context, "undo list empty", Toast.LENGTH_SHORT).show();
        }
    }

    public void startPlayback() {
        // A player past the trim end goes back to the trim start first: with trim end 9500,
        // position 9600 restarts at the trim start.
        if (videoPlayer.getCurrentPosition() > mediaList.get(0).getTrimEndMs()) {
            seekTo(mediaList.get(0).getTrimStartMs());
        }
        Handler handler = timeHandler;
        if (handler != null) {
            Runnable updater = this.timeUpdater;
            if (updater != null) {
                // The updater is removed before it is posted again, so repeated play presses never
                // run two update loops.
                handler.removeCallbacks(updater);
                timeHandler.postDelayed(this.timeUpdater, 100L);
            }
        }
        findViewById(R.id.playButton).setVisibility(View.GONE);
        videoPlayer.setPlayWhenReady(true);
        ((ImageView) findViewById(R.id.play_pause_main)).setImageResource(R.drawable.ic_paue_main);
        MediaPlayer player = musicPlayer;
        if (player != null) {
            player.start();
        }
    }

    @Override
    public void onCloseClicked() {
        isAudioPanelOpen = false;
        closeAudioFragment();
    }

    /**
     * Receives download progress and, when the file is in, mixes the source video's audio at 0.3
     * with the download at 0.5 into one stereo file at musicPath. A successful job then plays it
     * through playMusic.
     */
    class DownloadListener implements MusicDownloader.Listener {
        @Override
        public void onProgress(int percent) {
            downloadProgress.setProgress(percent);
            downloadPercentText.setText(percent + " %");
        }

        @Override
        public void onDownloaded(String path) {
            // Clearing isDownloading lets openMusic show the picker again instead of the overlay.
            isDownloading = false;
            findViewById(R.id.downloadAudioLoadingView).setVisibility(View.GONE);
            String root = Environment.getExternalStorageDirectory().toString();
            File folder = new File(root + "/echomirrorVideoAudioLib/");
            musicPath = new File(folder, System.currentTimeMillis() + "_merged_.mp3").getAbsolutePath();
            String[] command = {"-i", inputPath, "-i", path, "-filter_complex",
                    "[0:a:0]volume=0.3[a0];[1:a:0]volume=0.5[a1];"
                    + "[a0][a1]amerge=inputs=2,pan=stereo|FL<c0+c2+c4|FR<c1+c3+c5[a]", "-map", "[a]", "-c:v", "libx264",
                    "-preset", "ultrafast", "-crf", "23", musicPath};
            Log.d("TestMusicTest", "" + musicPath);
            Log.d("TestMusicTest", "" + String.valueOf(Arrays.asList(command)));
            runFFmpeg(command);
        }
    }

    // posts the current message code to the progress handler on every tick
    private class ProgressTicker implements Runnable {
        /**
         * The message code posted on each tick: 1 while editing, 3 while saving. saveVideo and
         * saveFailed switch it.
         */
        int what = 1;

        ProgressTicker(int what) {
            this.what = what;
        }

        public void setWhat(int what) {
            this.what = what;
        }

        @Override
        public void run() {
            progressHandler.sendEmptyMessage(what);
        }
    }

    // message 1 syncs preview playback and effects, message 3 updates the saving progress
    class ProgressHandler extends Handler {
        @Override
        public void handleMessage(Message message) {
            // Message 1 acts only while playing and not saving. It keeps the position inside the
            // trim range, moves the timeline cursor and applies the effect being recorded or the
            // recorded segment at the current position.
            if (videoPlayer != null && message.what == 1 && !isSaving && videoPlayer.getPlayWhenReady()) {
                if (videoPlayer.getCurrentPosition() < mediaList.get(0).getTrimStartMs()) {
                    videoPlayer.seekTo(mediaList.get(0).getTrimStartMs());
                }
                if (videoPlayer.getCurrentPosition() > mediaList.get(0).getTrimEndMs()) {
                    pausePlayback();
                    findViewById(R.id.playButton).setVisibility(View.GONE);
                }
                timeLine.setCurrentTime(videoPlayer.getCurrentPosition());
                if (effectActive) {
                    applyEffect(previewFilter, effectType, videoPlayer.getCurrentPosition());
                    currentEffect.setEndTime(videoPlayer.getCurrentPosition());
                } else {
                    applyEffectAt(previewFilter, videoPlayer.getCurrentPosition());
                }
            }
            if (message.what == 3) {
                // When a save has ended and the loading view is still visible, the view is hidden
                // and the ticker goes back to message 1.
                if (!isSaving && findViewById(R.id.saveLoadingView).getVisibility() == View.VISIBLE) {
                    findViewById(R.id.saveLoadingView).setVisibility(View.GONE);
                    progressTicker.setWhat(1);
                }
                if (isSaving) {
                    // For example, 42 during the render pass shows "42% (1/2)".
                    String suffix = "% (" + stepCount + "/2)";
                    progressText.setText(savingProgress + suffix);
                    savingSeekBar.setProgress(savingProgress);
                }
            }
            if (videoPlayer != null) {
                // Runs for any message. Each registry sticker gets w(0) and then w(255) when the
                // position lies within r() and j(), both ends included: at 5000 a sticker with
                // 3000 and 5000 is shown.
                for (int i = 0; i < StickerRegistry.items.size(); i++) {
                    StickerRegistry.items.get(i).getSticker().w(0);
                    EchoMirrorCamMakerMaker_MainActivity.stickerView.invalidate();
                    if (videoPlayer.getCurrentPosition() >= StickerRegistry.items.get(i).getSticker().r()
                            && videoPlayer.getCurrentPosition() <= StickerRegistry.items.get(i).getSticker().j()) {
                        StickerRegistry.items.get(i).getSticker().w(255);
                        EchoMirrorCamMakerMaker_MainActivity.stickerView.invalidate();
                    }
                }
            }
            timeLine.invalidate();
            super.handleMessage(message);
        }
    }

    /**
     * One callback for when the interstitial step is over, whether the ad was dismissed, failed to
     * show or was never loaded.
     */
    public interface OnAdFinishedListener {
        void onAdFinished();
    }
}
