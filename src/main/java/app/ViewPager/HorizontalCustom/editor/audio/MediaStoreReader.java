/*
 * Lists the device's external audio media through the ContentResolver, newest first by DATE_ADDED,
 * as Entry objects holding a content URI, a display name and an artist. queryAudioFiles resolves
 * each column index once, then walks the cursor and builds one Entry per row, using the row's _ID
 * to form the URI. Optional columns that cannot be found keep an index of -1, and their fields
 * fall back to placeholder strings or zero. Any throwable ends the walk silently, and the caller
 * gets whatever entries were collected up to that point.
 */
package app.ViewPager.HorizontalCustom.editor.audio;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.List;

/**
 * Thin wrapper around {@link MediaStore} queries to enumerate audio files available on the device.
 */
public class MediaStoreReader {
    /** Basic metadata holder exposed to the caller. */
    class Entry {
        private final Uri uri;
        private final String displayName;
        private final String artist;

        /** Constructs a new entry with all relevant metadata. */
        public Entry(Uri uri, String displayName, int duration, int size, String artist, String albumName) {
            this.uri = uri;
            this.displayName = displayName;
            this.artist = artist;
        }

        public String getArtist() {
            return artist;
        }

        public String getDisplayName() {
            return displayName;
        }

        public Uri getUri() {
            return uri;
        }
    }

    /**
     * Returns entries for every audio file visible to the app, newest first.
     * Any failure ends the query and returns the entries read so far.
     */
    public List<Entry> queryAudioFiles(Context context) {
        List<Entry> retval = new ArrayList<>();
        Uri sourceUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        Cursor cursor = null;
        // -1 marks a column that could not be resolved; each lookup below has its own try, so one
        // missing column does not stop the others from resolving.
        int indexIdColumn = -1;
        int indexDisplayNameColumn = -1;
        int indexDurationColumn = -1;
        int indexSizeColumn = -1;
        int indexTitleColumn = -1;
        int indexArtistColumn = -1;
        int durationValue = 0;
        int sizeValue = 0;
        // These placeholders are written again at the start of every row, so a value read from one
        // row never carries over into the next.
        String titleValue = "<nn>";
        String artistValue = "<unknown>";
        String titleOfTitle = "<untitled>";
        try {
            // The query has no selection and sorts by DATE_ADDED descending, so the list comes
            // back newest first.
            cursor = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                    new String[]{
                            MediaStore.Audio.Media._ID,
                            MediaStore.Audio.Media.DISPLAY_NAME,
                            MediaStore.Audio.Media.DURATION,
                            MediaStore.Audio.Media.SIZE,
                            MediaStore.Audio.Media.ARTIST,
                            MediaStore.Audio.Media.TITLE
                    },
                    null,
                    null,
                    MediaStore.Audio.Media.DATE_ADDED + " DESC"
            );
            try {
                indexIdColumn = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media._ID);
            } catch (Exception ignored) {
            }
            try {
                indexDisplayNameColumn = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DISPLAY_NAME);
            } catch (Exception ignored) {
            }
            try {
                indexDurationColumn = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DURATION);
            } catch (Exception ignored) {
            }
            try {
                indexSizeColumn = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.SIZE);
            } catch (Exception ignored) {
            }
            try {
                indexArtistColumn = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ARTIST);
            } catch (Exception ignored) {
            }
            // TITLE is looked up without a local catch. If the column is missing, or the resolver
            // returned a null cursor, this throws and the outer catch returns the list still
            // empty.
            indexTitleColumn = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.TITLE);

            while (cursor.moveToNext()) {
                Uri  contentUri = ContentUris.withAppendedId(
                        MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                        cursor.getLong(indexIdColumn)
                );
                titleValue = "<nn>";
                // Each optional field is read only when its index is above zero; otherwise its
                // placeholder stays.
                if(indexDisplayNameColumn > 0)
                {
                    titleValue = cursor.getString(indexDisplayNameColumn);
                }
                durationValue = 0;
                if(indexDurationColumn > 0) {
                    durationValue = cursor.getInt(indexDurationColumn);
                }
                sizeValue= 0;
                if(indexSizeColumn>0)
                {
                    sizeValue = cursor.getInt(indexSizeColumn);
                }
                artistValue = "<unknown>";
                if(indexArtistColumn>0)
                {
                    artistValue = cursor.getString(indexArtistColumn);
                }
                titleOfTitle = "<untitled>";
                if(indexTitleColumn>0)
                {
                    titleOfTitle = cursor.getString(indexTitleColumn);
                }
                // The name, duration, size, artist and title values are passed to the constructor
                // in that order.
                Entry newEntry = new Entry(contentUri, titleValue, durationValue, sizeValue, artistValue, titleOfTitle);
                retval.add(newEntry);
            }
            // The cursor is closed here, after the loop finishes normally.
            if (cursor != null) {
                cursor.close();
            }
        } catch (Throwable ignored) {
        }
        return retval;
    }
}
