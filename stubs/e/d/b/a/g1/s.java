// Stand-in for ExoPlayer 2's ProgressiveMediaSource under the obfuscated names the editor calls:
// s is the source, s.a_2 its factory and a(Uri) createMediaSource.
package e.d.b.a.g1;

import android.net.Uri;

import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;

public class s extends MediaSource {
    s(Uri uri) {
        super(uri);
    }

    public static class a_2 {
        public a_2(DefaultDataSourceFactory factory) {
        }

        public s a(Uri uri) {
            return new s(uri);
        }
    }
}
