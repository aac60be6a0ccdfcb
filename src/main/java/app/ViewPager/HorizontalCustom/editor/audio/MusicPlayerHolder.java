/*
 * Binds the shared track list to rows with play/pause and "use" controls, and plays previews
 * through one MediaPlayer held in a static field. playingPosition is also static: it records which
 * row counts as playing, and each bind reads it to pick that row's icon. AudioFragment pauses this
 * player and resets the position directly on close and on tab switches. A play tap either pauses
 * the current row or releases the player and creates a new one for the tapped row. Every click
 * ends in a full refresh so all icons match playingPosition.
 */
package app.ViewPager.HorizontalCustom.editor.audio;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.fennovio.echomirror.maker.R;

import java.util.List;

/**
 * RecyclerView adapter powering both the library and device audio lists inside
 * {@link AudioFragment}.
 */
public class MusicPlayerHolder extends RecyclerView.Adapter<MusicPlayerHolder.TrackViewHolder> {
    /**
     * Taken from the parent in onCreateViewHolder, which runs before any row can be clicked, and
     * later used to create players and load drawables.
     */
    Context context;
    private final List<AudioItem.Track> tracks;
    private final AudioFragment.AudioListener listener;
    /**
     * -1 means no row is marked as playing; the row whose position equals this value gets the
     * pause icon when bound.
     */
    public static int playingPosition = -1;
    /**
     * Static so AudioFragment can pause it without a reference to the adapter.
     */
    public static MediaPlayer mediaPlayer;


    public MusicPlayerHolder(List<AudioItem.Track> items, AudioFragment.AudioListener listener)
    {
        tracks = items;
        this.listener = listener;
        // Each new adapter stores a fresh, unprepared MediaPlayer in the static field.
        mediaPlayer = new MediaPlayer();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount()
    {
        return tracks.size();
    }

    /**
     * Wires the play/pause button and "use" button for each row, keeping at most one track
     * playing through the shared {@link MediaPlayer}.
     */
    @Override
    public void onBindViewHolder(final TrackViewHolder holder, final int position)
    {
        // The icon depends only on playingPosition, so a full refresh redraws every row's play
        // state.
        if(playingPosition == position)
        {
            holder.playButton.setBackgroundResource(R.drawable.ic_pause_select_music);
        }
        else
        {
            holder.playButton.setBackgroundResource(R.drawable.ic_play_audio);
        }
        // holder.track is updated on every bind, so click handlers on a recycled row act on the
        // track it shows now.
        holder.track = tracks.get(position);
        holder.titleText.setText(tracks.get(position).title);
        // For a library track of 185 seconds, AudioItem sets duration to "(3:05)" (185/60=3,
        // 185%60=5); tracks not found in the library have an empty duration.
        holder.artistText.setText(tracks.get(position).artist + " "+tracks.get(position).duration);
        holder.useButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Preview audio is paused before the chosen track is handed to the host.
                if (mediaPlayer != null) {
                    mediaPlayer.pause();
                }
                listener.onAudioSelected(holder.track);
                Log.d("TestMusicTest", "" + holder.track);
                notifyDataSetChanged();
            }
        });
        tracks.get(position).origin.equals("library");

        holder.playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mediaPlayer==null)
                {
                    // The track id is parsed as the source: a file path for tracks in the app
                    // folder, or a content URI string for device tracks.
                    mediaPlayer = MediaPlayer.create(context,
                            Uri.parse(holder.track.id));
                    playingPosition = position;

                    holder.playButton.setBackground(context.getDrawable(R.drawable.ic_play_audio));
                    // create() has already prepared the player, so it starts at once
                    mediaPlayer.start();
                    mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            holder.playButton.setBackground(context.getDrawable(R.drawable.ic_play_audio));
                            playingPosition = -1;
                            notifyDataSetChanged();
                        }
                    });
                }
                else
                {
                    // Tapping the row that is currently playing pauses it; tapping any other row
                    // switches playback to that row.
                    if(mediaPlayer.isPlaying() && playingPosition==position)
                    {
                        if(mediaPlayer!=null)
                        {
                            mediaPlayer.pause();
                            playingPosition = -1;
                            holder.playButton.setBackground(context.getDrawable(R.drawable.ic_pause_select_music));
                        }
                    }
                    else
                    {
                        if(mediaPlayer!=null)
                        {
                            // The current player is paused and released before the shared
                            // reference is replaced.
                            mediaPlayer.pause();
                            // The old player is released before the static reference is
                            // overwritten, so only one player at a time holds the media resources.
                            mediaPlayer.release();
                            mediaPlayer = MediaPlayer.create(context,
                                    Uri.parse(holder.track.id));
                            mediaPlayer.start();
                            // When playback finishes, the marker is cleared and the list is
                            // refreshed so the row returns to the play icon.
                            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                @Override
                                public void onCompletion(MediaPlayer mp) {
                                    holder.playButton.setBackground(context.getDrawable(R.drawable.ic_play_audio));
                                    playingPosition = -1;
                                    notifyDataSetChanged();
                                }
                            });
                            // The position is recorded before the refresh below, so binding marks
                            // this row.
                            playingPosition = position;
                            holder.playButton.setBackground(context.getDrawable(R.drawable.ic_play_audio));
                        }
                    }
                }
                // A full refresh is used so the previously playing row also redraws its icon.
                notifyDataSetChanged();
            }
        });

    }

    /** Inflates the per-item layout for a music row. */
    @Override
    public TrackViewHolder onCreateViewHolder(
            ViewGroup parent, int viewType)
    {
        context = parent.getContext();
        return new TrackViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.fragment_audio_item, parent, false));
    }

    /** Holds the UI elements for a single track row. */
    public class TrackViewHolder extends RecyclerView.ViewHolder {
        public final View itemView;
        public final TextView titleText, artistText;
        public final ImageButton playButton;
        public final LinearLayout useButton;
        /**
         * Set on each bind rather than in the constructor, because one holder shows different
         * tracks as rows are recycled.
         */
        public AudioItem.Track track;

        /** Captures widget references for quick access during binding. */
        public TrackViewHolder(View view)
        {
            super(view);
            itemView = view;
            titleText = view.findViewById(R.id.titleText);
            artistText = view.findViewById(R.id.artistText);
            playButton = view.findViewById(R.id.imagePlayButton);
            useButton = view.findViewById(R.id.useButton);
        }

        /** Appends the artist text. */
        @Override
        public String toString() {
            return super.toString() + " '" + artistText.getText() + "'";
        }
    }
}
