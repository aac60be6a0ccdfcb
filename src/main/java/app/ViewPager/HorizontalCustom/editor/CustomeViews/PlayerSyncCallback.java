/*
 * Connects timeline events to one or two ExoPlayer instances. A scroll start pauses both and
 * remembers whether the main player was playing. Each seek moves both players and resumes them if
 * that flag is set. Range changes show the trimmed length in a TextView.
 */
package app.ViewPager.HorizontalCustom.editor.CustomeViews;

import android.widget.TextView;

import com.google.android.exoplayer2.SimpleExoPlayer;

import java.util.concurrent.TimeUnit;

public class PlayerSyncCallback implements TimeLineCallback {
    public PlayerSyncCallback(SimpleExoPlayer player, SimpleExoPlayer second) {
        this.player = player;
        secondPlayer = second;
    }

    SimpleExoPlayer player;
    SimpleExoPlayer secondPlayer;
    TextView timeText;
    /**
     * Set at each scroll start; false until the first one, so seeks before then never resume
     * playback.
     */
    private boolean wasPlaying;

    @Override
    public void onScrollStart(long oldValue) {
        wasPlaying = player.getPlayWhenReady();
        player.setPlayWhenReady(false);
        if (secondPlayer != null) {
            secondPlayer.setPlayWhenReady(false);

        }
    }

    @Override
    public void onSeek(long newValue) {
        player.seekTo(newValue);
        if (secondPlayer != null)
        secondPlayer.seekTo(newValue );
        if (wasPlaying) {
            player.setPlayWhenReady(true);
            if (secondPlayer != null)
            secondPlayer.setPlayWhenReady(true);
        }

    }

    @Override
    public void onRangeChanged(long start, long end) {
        // Needs setTimeView first.
        timeText.setText(formatTime(end - start));
    }

    /**
     * Minutes and leftover seconds: 65000 ms gives 01:05. Minutes never roll into hours, so
     * 3,900,000 ms gives 65:00.
     */
    public static String formatTime(long time) {

        return String.format("%02d:%02d", TimeUnit.MILLISECONDS.toMinutes(time), TimeUnit.MILLISECONDS.
                toSeconds(time) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(time)));
    }

    public void setTimeView(TextView timeText) {
        this.timeText = timeText;
    }

    public void setSecondPlayer(SimpleExoPlayer secondPlayer) {
        this.secondPlayer = secondPlayer;
    }
}
