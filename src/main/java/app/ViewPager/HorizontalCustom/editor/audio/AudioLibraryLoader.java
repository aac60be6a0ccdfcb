package app.ViewPager.HorizontalCustom.editor.audio;

import android.content.Context;

import app.fennovio.echomirror.maker.R;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONArray;
import org.json.JSONException;

import common.io.stream.util.StreamUtils;

/**
 * Reads the pre-bundled JSON index of audio tracks for use by the UI layer.
 */
public class AudioLibraryLoader {
    /**
     * Loads the bundled audio library JSON into memory.
     */
    public JSONArray loadJsonArray(Context context) throws IOException, JSONException {
        // Throws IOException if the raw resource cannot be read, and JSONException if its text is
        // not a JSON array.
        InputStream input = context.getResources().openRawResource(R.raw.audiolib);
        return new JSONArray(StreamUtils.readToString(input));
    }
}
