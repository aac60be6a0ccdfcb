/*
 * Checks that PulseFilter2, whose own fragment shader cannot be decoded in this test runtime, ends
 * up with exactly the fragment shader of a fresh ChannelCurveFilter.
 */
package render.core.engine.pipeline;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import app.filter.wave.ChannelCurveFilter;
import app.filter.wave.PulseFilter2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ShaderFallbackTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void undecodableShaderFallsBackToPassThrough() {
        // Secrets loads the native stand-in, CipherUtils refuses, and the filter keeps the base's shader
        PulseFilter2 filter = new PulseFilter2(context);
        // Comparing against a newly built ChannelCurveFilter rather than fixed text keeps the test
        // valid if that shader changes.
        assertEquals(new ChannelCurveFilter().fragmentShader, filter.fragmentShader);
    }
}
