package render.core.engine.pipeline;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.Bitmap;

import app.filter.wave.BrightnessFilter;
import app.filter.wave.ChannelCurveFilter;
import app.filter.wave.ImageOverlayFilter;
import app.filter.wave.PulseFilter2;
import app.fennovio.echomirror.maker.R;

import cn.ezandroid.ezfilter.core.environment.SurfaceFitView;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import render.core.engine.CameraRenderBuilder;

@RunWith(RobolectricTestRunner.class)
public class FilterChainTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /** The steps of the screens' effect listener: out go the old effect and overlay, back the overlay, then the pick. */
    private static void pick(RenderPipeline pipeline, BaseShaderFilter overlay, BaseShaderFilter current, BaseShaderFilter picked) {
        pipeline.removeFilter(current);
        pipeline.removeFilter(overlay);
        pipeline.addFilter(overlay);
        pipeline.addFilter(picked);
    }

    @Test
    public void chainFollowsThePicks() {
        BaseShaderFilter start = new BrightnessFilter(0.5f, false);
        RenderPipeline pipeline = CameraRenderBuilder.input(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888))
                .addFilter(start).enableRecording(null, true, false).into(new SurfaceFitView(context));
        BaseShaderFilter effect = new ChannelCurveFilter();
        BaseShaderFilter overlay = new ImageOverlayFilter(context, R.raw.iconfilt1, 0.5f);

        // no overlay picked yet: the null is neither removed nor added
        pick(pipeline, null, start, effect);
        assertEquals(Arrays.asList(effect), pipeline.filters);
        // the overlay sits ahead of the effect; picking the same effect again keeps one copy
        pipeline.addFilter(overlay);
        pick(pipeline, overlay, effect, effect);
        assertEquals(Arrays.asList(overlay, effect), pipeline.filters);
        pipeline.addFilter(effect);
        assertEquals(Arrays.asList(overlay, effect), pipeline.filters);
        // a switch replaces the effect, and a filter taken out can come back
        pick(pipeline, overlay, effect, start);
        assertEquals(Arrays.asList(overlay, start), pipeline.filters);
        pick(pipeline, overlay, start, effect);
        assertEquals(Arrays.asList(overlay, effect), pipeline.filters);
    }

    @Test
    public void undecodableShaderFallsBackToPassThrough() {
        // Secrets loads the native stand-in, CipherUtils refuses, and the filter keeps the base's shader
        PulseFilter2 filter = new PulseFilter2(context);
        assertEquals(new ChannelCurveFilter().fragmentShader, filter.fragmentShader);
    }
}
