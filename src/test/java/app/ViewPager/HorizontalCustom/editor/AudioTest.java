/*
 * Robolectric tests of the video editor's sound features: mute and volume, the music panel's
 * library and device lists, and previewing one track at a time. They also cover using, removing
 * and saving a track, releasing players on exit, and downloading. Each test opens the editor
 * through an EditorTest host, which owns the activity and its helpers, and drives it with clicks
 * and user-style seek bar drags. Results are read back through Robolectric shadows, fields read by
 * reflection, and the ffmpeg command the save builds. Real audio files are generated with the
 * ffmpeg binary, so it must be on the machine running the tests.
 */
package app.ViewPager.HorizontalCustom.editor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.ReflectionHelpers.ClassParameter.from;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.ViewPager.HorizontalCustom.editor.CustomeViews.PlayerSyncCallback;
import app.ViewPager.HorizontalCustom.editor.audio.MusicPlayerHolder;
import app.ViewPager.HorizontalCustom.editor.helper.MusicDownloader;
import app.fennovio.echomirror.maker.HomeScreenTest;
import app.fennovio.echomirror.maker.R;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.gms.ads.AdView;
import com.google.android.material.tabs.TabLayout;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class AudioTest {
    private final EditorTest host = new EditorTest();
    private EchoMirrorCamMakerMaker_MainActivity editor;

    @Before
    public void reset() {
        // Static state is reset before every test, because a preview player or position left by an
        // earlier test would carry over.
        host.resetStatics();
        MusicPlayerHolder.playingPosition = -1;
    }

    @After
    public void close() {
        // The editor is closed after every test, including tests that already closed and reopened
        // it themselves.
        host.close();
    }

    void open(boolean audio) throws Exception {
        // The flag tells the host whether the opened video has a sound track of its own.
        host.openEditor(audio);
        editor = host.editor;
    }

    /** A 2 s tone made with ffmpeg. */
    static File tone(File folder, String name) throws Exception {
        folder.mkdirs();
        File file = new File(folder, name);
        // -y lets a second call with the same name overwrite the file, so tests can build the same
        // track again.
        HomeScreenTest.run("ffmpeg", "-y", "-f", "lavfi", "-i", "sine=duration=2", file.getPath());
        return file;
    }

    static File library() {
        return new File(RuntimeEnvironment.getApplication().getFilesDir(), "echomirrorVideoAudioLib/music");
    }

    /** A user's drag of the bar to the given value. */
    static void drag(SeekBar bar, int progress) {
        // setProgress would report the change as not coming from the user; calling the internal
        // method with fromUser true makes the editor's listener see a real drag.
        ReflectionHelpers.callInstanceMethod(ProgressBar.class, bar, "setProgressInternal",
                from(int.class, progress), from(boolean.class, true), from(boolean.class, false));
    }

    SeekBar bar(int id) {
        return editor.findViewById(id);
    }

    MediaPlayer videoSound() throws Exception {
        // This reads the MediaPlayer behind the host's player, whose shadow records the volume and
        // state of the video's sound.
        return EditorTest.field(host.player(), "player");
    }

    void openPanel() {
        editor.findViewById(R.id.btn_audio).performClick();
        editor.findViewById(R.id.music_button).performClick();
        // The idle gives the music list time to load before rows are looked up.
        EditorTest.idle(100);
    }

    View row(int position) {
        RecyclerView list = editor.findViewById(R.id.list);
        // findViewHolderForAdapterPosition finds only laid-out rows, so the idle comes first; a
        // missing row fails here with a NullPointerException.
        EditorTest.idle(20);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    List<String> rows(int textId) {
        List<String> texts = new ArrayList<>();
        RecyclerView list = editor.findViewById(R.id.list);
        // Texts are collected in adapter order, so callers that do not rely on the order compare
        // them as a set.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            texts.add(((TextView) row(i).findViewById(textId)).getText().toString());
        }
        return texts;
    }

    /** Opens the editor and uses the library folder's track from the music panel. */
    File useTrack() throws Exception {
        File track = tone(library(), "sample_track.m4a");
        open(true);
        openPanel();
        // This relies on the freshly made track being row 0 of the library tab.
        row(0).findViewById(R.id.useButton).performClick();
        EditorTest.idle(10);
        return track;
    }

    @Test
    public void audioTabMutesAndSetsTheVideoVolume() throws Exception {
        // a video with no sound of its own stays muted
        open(false);
        editor.findViewById(R.id.mute_option).performClick();
        // Without a sound track, mute leaves the volume at 0 and the bar cannot be moved.
        assertEquals(0f, (float) EditorTest.field(editor, "videoVolume"), 0);
        assertFalse(bar(R.id.video_volume).isEnabled());
        // The same test reopens the editor, this time with a video that has sound.
        host.close();
        open(true);
        editor.findViewById(R.id.btn_audio).performClick();
        assertEquals(View.VISIBLE, editor.findViewById(R.id.music_option).getVisibility());
        View mute = editor.findViewById(R.id.mute_option);
        mute.performClick();
        assertEquals(0, shadowOf(videoSound()).getLeftVolume(), 0);
        assertEquals(0, bar(R.id.video_volume).getProgress());
        mute.performClick();
        // A second click unmutes back to full volume, 1.
        assertEquals(1, shadowOf(videoSound()).getLeftVolume(), 0);
        drag(bar(R.id.video_volume), 30);
        assertEquals(0.3f, shadowOf(videoSound()).getLeftVolume(), 0.001);
        mute.performClick();
        mute.performClick();
        // After the drag to 30, muting and unmuting returns to 0.3 rather than 1, so unmute
        // restores the bar's last value.
        assertEquals(0.3f, shadowOf(videoSound()).getLeftVolume(), 0.001);
    }

    @Test
    public void musicPanelPreviewsOneTrackAtATimeAndUsesOne() throws Exception {
        File track = tone(library(), "sample_track.m4a");
        tone(library(), "mine.m4a");
        open(true);
        openPanel();
        assertEquals(View.VISIBLE, editor.findViewById(R.id.fragmentAudio).getVisibility());
        assertTrue(((ViewGroup) editor.findViewById(R.id.ad_view_container)).getChildAt(0) instanceof AdView);
        row(0).findViewById(R.id.imagePlayButton).performClick();
        MediaPlayer first = MusicPlayerHolder.mediaPlayer;
        assertTrue(first.isPlaying());
        row(1).findViewById(R.id.imagePlayButton).performClick();
        assertFalse(first.isPlaying());
        // Starting a second preview releases the first player, not just pauses it, so only one
        // preview plays at a time.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
        assertTrue(MusicPlayerHolder.mediaPlayer.isPlaying());
        row(1).findViewById(R.id.imagePlayButton).performClick();
        // A second click on the row that is playing pauses it.
        assertFalse(MusicPlayerHolder.mediaPlayer.isPlaying());
        // The row is found by title because the order of the two files is not fixed;
        // "sample_track.m4a" shows as "Sample track", while other files show their raw names.
        row(rows(R.id.titleText).indexOf("Sample track")).findViewById(R.id.useButton).performClick();
        EditorTest.idle(10);
        assertEquals(View.GONE, editor.findViewById(R.id.fragmentAudio).getVisibility());
        MediaPlayer music = EditorTest.field(editor, "musicPlayer");
        assertEquals(track.getPath(), shadowOf(music).getSourceUri().toString());
        assertTrue(music.isPlaying());
        // Using a track starts the video and the music together.
        assertTrue(host.player().getPlayWhenReady());
        drag(bar(R.id.music_volume), 50);
        assertEquals(0.5f, shadowOf(music).getLeftVolume(), 0.001);
        // the panel is closed: back asks before leaving
        editor.onBackPressed();
        assertTrue(editor.exitDialog.isShowing());
    }

    /** MediaStore's audio: one track whose file is FakeMediaStore.path. */
    public static class FakeMediaStore extends ContentProvider {
        static String path;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The cursor takes whatever columns the query asked for.
            MatrixCursor cursor = new MatrixCursor(projection);
            // A one-column query is answered with the track's path; any other query gets the six
            // fixed values, in the order its columns were requested.
            cursor.addRow(projection.length == 1 ? new Object[]{path}
                    : new Object[]{7, "song.m4a", 2000, 100, "Singer", "Song"});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void libraryTabListsTheMusicFolderAndDeviceTabTheMediaStore() throws Exception {
        FakeMediaStore.path = tone(RuntimeEnvironment.getApplication().getCacheDir(), "song.m4a").getPath();
        // Registered under the "media" authority, so the editor's MediaStore queries reach this
        // provider.
        Robolectric.buildContentProvider(FakeMediaStore.class).create("media");
        open(true);
        // a fresh install has no music folder yet
        openPanel();
        // Before the folder exists, the library tab shows no rows and does not fail.
        assertEquals(0, rows(R.id.titleText).size());
        editor.findViewById(R.id.closeButtonFragmentMusic).performClick();
        library().mkdirs();
        // Empty files are enough for this tab, which lists names from the folder.
        new File(library(), "sample_track.m4a").createNewFile();
        new File(library(), "mine.m4a").createNewFile();
        openPanel();
        assertEquals(Set.of("Sample track", "mine.m4a"), new HashSet<>(rows(R.id.titleText)));
        assertTrue(rows(R.id.artistText).contains("Echo Mirror (0:30)"));
        TabLayout tabs = editor.findViewById(R.id.tabLayoutMusic);
        tabs.getTabAt(1).select();
        EditorTest.idle(10);
        assertEquals(List.of("song.m4a"), rows(R.id.titleText));
        // The trailing space in the artist text is what the device tab shows for this row.
        assertEquals(List.of("Singer "), rows(R.id.artistText));
        row(0).findViewById(R.id.useButton).performClick();
        // The device tab's Use button takes the path from the provider's one-column lookup.
        assertEquals(FakeMediaStore.path, EditorTest.field(editor, "musicPath"));
    }

    @Test
    public void removeAudioDropsTheMusicFromPreviewAndSave() throws Exception {
        useTrack();
        MediaPlayer music = EditorTest.field(editor, "musicPlayer");
        // While music plays, tapping the preview pauses it.
        editor.findViewById(R.id.videoPreview).performClick();
        assertFalse(music.isPlaying());
        editor.findViewById(R.id.remove_audio).performClick();
        assertEquals("Custom Audio Removed", ShadowToast.getTextOfLatestToast());
        editor.findViewById(R.id.videoPreview).performClick();
        assertTrue(host.player().getPlayWhenReady());
        // After removal, the preview plays the video alone and the music player stays paused.
        assertFalse(music.isPlaying());
        host.save();
        // Without custom audio, the save keeps only the video's own sound at volume 1.0.
        assertTrue(host.ffmpegCommand(), host.ffmpegCommand().contains(", -filter_complex, [0:a]volume=1.0[sa], -map, 0:v, -map, [sa], "));
    }

    @Test
    public void leavingReleasesThePlayers() throws Exception {
        useTrack();
        MediaPlayer music = EditorTest.field(editor, "musicPlayer");
        // Taking the activity through pause, stop and destroy must take both the video's sound and
        // the music player to the END state.
        host.controller.pause().stop().destroy();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(videoSound()).getState());
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(music).getState());
    }

    @Test
    public void aTrackThatCannotBeOpenedLeavesTheVideosSound() throws Exception {
        File track = tone(library(), "sample_track.m4a");
        // The shadow makes opening exactly this track throw, which is the case being tested.
        ShadowMediaPlayer.addException(DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.parse(track.getPath())),
                new IOException("unreadable"));
        open(true);
        openPanel();
        row(0).findViewById(R.id.useButton).performClick();
        EditorTest.idle(10);
        assertFalse(editor.hasCustomAudio);
        assertNull(EditorTest.field(editor, "musicPlayer"));
        // After the failure there is no custom audio, no music player, and the wait indicator is
        // hidden again.
        assertEquals(View.GONE, editor.findViewById(R.id.pleasewait).getVisibility());
    }

    @Test
    public void savesMusicWhosePathHasFilterGraphCharacters() throws Exception {
        // The name contains a quote, colon, comma, brackets and a semicolon, which have meaning in
        // an ffmpeg filter graph.
        File track = tone(library(), "it's: live, [1]; ok.m4a");
        open(true);
        openPanel();
        row(0).findViewById(R.id.useButton).performClick();
        EditorTest.idle(10);
        // musicPath keeps the name exactly as it is, and the save then runs with it.
        assertEquals(track.getPath(), EditorTest.field(editor, "musicPath"));
        host.save();
    }

    /** A library track once downloaded: mixed with the video's sound into the music folder, then played. */
    @Test
    public void downloadedTrackIsMixedPlayedAtTheBarsVolumeAndRemoved() throws Exception {
        open(true);
        File folder = new File(Environment.getExternalStorageDirectory(), "echomirrorVideoAudioLib");
        File downloaded = tone(folder, "lib1.m4a");
        // The listener is called directly with a ready-made file, so this test does no network
        // download.
        editor.new DownloadListener().onDownloaded(downloaded.getPath());
        // Mixing runs in the background, so the test waits until the editor reports custom audio.
        EditorTest.waitFor(() -> editor.hasCustomAudio);
        File mixed = new File((String) EditorTest.field(editor, "musicPath"));
        // The mixed file is written next to the downloaded one.
        assertEquals(folder, mixed.getParentFile());
        assertTrue(mixed.length() > 0);
        SimpleExoPlayer music = EditorTest.field(editor, "musicExoPlayer");
        MediaPlayer musicSound = EditorTest.field(music, "player");
        // Here the music plays through an ExoPlayer, whose inner MediaPlayer has the mixed file's
        // Uri as its source.
        assertEquals(Uri.fromFile(mixed), shadowOf(musicSound).getSourceUri());
        drag(bar(R.id.music_volume), 50);
        assertEquals(0.5f, shadowOf(musicSound).getLeftVolume(), 0.001);
        editor.findViewById(R.id.remove_audio).performClick();
        // a timeline scroll while the video plays no longer starts the music
        editor.startPlayback();
        PlayerSyncCallback sync = EditorTest.field(editor, "timeLineController");
        sync.onScrollStart(0);
        sync.onSeek(500);
        assertFalse(music.getPlayWhenReady());
    }

    @Test
    public void savesTheChosenMusicMixedWithTheVideosSoundAsSet() throws Exception {
        File track = useTrack();
        drag(bar(R.id.music_volume), 50);
        drag(bar(R.id.video_volume), 30);
        host.save();
        // Expected filter graph: music looped with timestamps reset at 0.5 volume, the video's
        // sound at 0.3, and the two mixed into [fa], which is mapped with the video.
        assertTrue(host.ffmpegCommand(), host.ffmpegCommand().contains(", -filter_complex, amovie=" + track.getPath()
                + ":loop=0,asetpts=N/SR/TB,volume=0.5[audio];[0:a]volume=0.3[sa];[sa][audio]amix[fa], -map, 0:v, -map, [fa], "));
    }

    @Test
    public void downloaderSavesTheTrackAndReportsProgressOnTheMainThread() throws Exception {
        byte[] data = new byte[100000];
        // Seed 1 makes the random bytes the same on every run.
        new Random(1).nextBytes(data);
        // Port 0 lets the system choose a free port, which is read back to build the URL.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            // The response declares the full length before sending the body.
            exchange.sendResponseHeaders(200, data.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(data);
            }
        });
        server.start();
        List<Integer> progress = new ArrayList<>();
        String[] path = new String[1];
        try {
            new MusicDownloader(new MusicDownloader.Listener() {
                @Override
                public void onProgress(int percent) {
                    // Both callbacks must run on the main thread, because the editor updates views
                    // from them.
                    assertTrue(Looper.getMainLooper().isCurrentThread());
                    progress.add(percent);
                }

                @Override
                public void onDownloaded(String downloaded) {
                    assertTrue(Looper.getMainLooper().isCurrentThread());
                    path[0] = downloaded;
                }
            }).execute("http://127.0.0.1:" + server.getAddress().getPort() + "/library/lib1.m4a", "lib1");
            // The download runs in the background; this waits for onDownloaded.
            EditorTest.waitFor(() -> path[0] != null);
        } finally {
            // The server is stopped in finally, so a failed wait does not leave it running.
            server.stop(0);
        }
        assertEquals(new File(Environment.getExternalStorageDirectory(), "echomirrorVideoAudioLib/lib1.m4a").getPath(), path[0]);
        // The saved file must match the served bytes exactly.
        assertArrayEquals(data, Files.readAllBytes(new File(path[0]).toPath()));
        // The last progress report must be 100.
        assertEquals(100, (int) progress.get(progress.size() - 1));
    }
}
