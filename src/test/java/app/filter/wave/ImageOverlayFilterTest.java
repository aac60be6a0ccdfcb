/*
 * Checks that the overlay filter keeps its strength between 0 and 1: a constructor value of 2 is
 * held as 1, 0.5 is kept as is, and -0.3 is stored as 0.
 */
package app.filter.wave;

import static org.junit.Assert.assertEquals;

import app.fennovio.echomirror.maker.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ImageOverlayFilterTest {
    @Test
    public void intensityStaysBetweenNoneAndFull() {
        ImageOverlayFilter filter = new ImageOverlayFilter(RuntimeEnvironment.getApplication(), R.raw.iconfilt1, 2f);
        assertEquals(1f, filter.strength, 0f);
        filter.setIntensity(0.5f);
        assertEquals(0.5f, filter.strength, 0f);
        filter.setIntensity(-0.3f);
        assertEquals(0f, filter.strength, 0f);
    }
}
