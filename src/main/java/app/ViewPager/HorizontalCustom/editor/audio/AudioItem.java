package app.ViewPager.HorizontalCustom.editor.audio;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds all audio tracks exposed to the UI, with helper methods for loading library
 * and local audio data.
 */
public class AudioItem {
    /** Index of tracks by their identifier. */
    public Map<String, Track> tracksById = new HashMap<>();

    /** Flattened list of tracks used by adapters. */
    public List<Track> tracks = new ArrayList<>();

    /** Inserts the track into both tracksById and tracks. */
    private void addTrack(Track track)
    {
        // Both collections are updated together. Adapters hold this same list, so loaders clear
        // and refill it rather than replace it. A duplicate id overwrites the map entry, but the
        // list keeps both tracks.
        tracks.add(track);
        tracksById.put(track.id, track);
    }

    /** Looks up a track by id within the bundled audio library JSON. */
    public Track findById(String vid, Context context)
    {
        try {
            // Each call reads and parses the whole bundled JSON again, so every lookup costs a
            // full scan.
            JSONArray results = new AudioLibraryLoader().loadJsonArray(context);
            for(int i=0; i<results.length(); i++) {
                try {
                    JSONObject item = results.getJSONObject(i);
                    // An entry missing "vid" or any other field read below throws JSONException.
                    // That entry is skipped and the scan continues.
                    if(vid.equals(item.getString("vid")))
                    {
                        Track t = new Track(item.getString("vid"), item.getString("title"), item.getString("artist"), "library", null);
                        // The cast binds before / and %. For example, len 185.7 gives 185, so 185
                        // / 60 = 3 and 185 % 60 = 5, which yields "(3:05)".
                        t.duration = "("+(int)item.getDouble("len") / 60 + ":" + String.format("%02d", (int) item.getDouble("len") % 60)+")";
                        return t;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returns null when no entry matches or the resource cannot be read or parsed.
        return null;
    }

    /** Populates the list with the library tracks stored in the app's files directory. */
    public void loadLocalTracks(int duration, Context context)
    {
        this.tracks.clear();
        String filePath = context.getFilesDir()+"/echomirrorVideoAudioLib/music";
        File[] audioFiles = new File(filePath).listFiles();
        // The folder does not exist before the first track is saved there
        if (audioFiles == null) {
            return;
        }
        for(int i=0; i< audioFiles.length; i++) {
            // The lookup key is the file name up to its first dot, so "abc.mp3" is looked up as
            // "abc".
            Track track = findById(audioFiles[i].getName().split("\\.")[0], context);
            if(track!=null)
            {
                // A matched entry keeps its library title, artist and duration. Its id becomes the
                // absolute file path, which the player later parses as a URI.
                track.id = audioFiles[i].getAbsolutePath();
                Log.d("TestMusicTest",""+track.id);
                track.uri = Uri.fromFile(audioFiles[i]);
                track.origin = "local";
            }
            else
            {
                // Files not found in the index use the full file name, extension included, as the
                // title and an empty artist.
                track = new Track(audioFiles[i].getAbsolutePath(), audioFiles[i].getName(), "", "local", Uri.fromFile(audioFiles[i]));
            }
            addTrack(track);
        }
    }

    /** Queries the system MediaStore for audio files and adds them. */
    public void loadMediaStoreTracks(int duration, Context context)
    {
        MediaStoreReader msr = new MediaStoreReader();
        List<MediaStoreReader.Entry> files = msr.queryAudioFiles(context);

        // The list is cleared only after the query returns, and it is cleared in place because the
        // adapter shares this list instance.
        this.tracks.clear();
        for(MediaStoreReader.Entry e : files)
        {
            // The id is the content URI string, so the player can parse it the same way as a file
            // path.
            addTrack(new Track(e.getUri().toString(), e.getDisplayName(), e.getArtist(), "local", e.getUri()));
        }
    }

    /**
     * Lightweight data holder for the track metadata needed by adapters.
     */
    public class Track {
        public String  id;
        // display title
        public String  title;
        // the artist
        public String  artist;
        // length
        public String  duration = "";
        // origin is "local" or "library"
        public String  origin;
        // resource URI
        public Uri     uri;

        /** Creates a new track instance with metadata required by the UI. */
        public Track(String id, String title, String artist, String origin, Uri uri) {
            this.id = id;
            this.title = title;
            this.artist = artist;
            this.origin = origin;
            this.uri = uri;
        }

        /** Returns the displayed title. */
        @Override
        public String toString() {
            return this.title;
        }
    }
}
