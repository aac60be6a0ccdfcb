/*
 * Fills a 120-float array with up to 20 random stripes, like SparseStripeGenerator but trying
 * every hundredth row and column, so bands and stripes tend to start sooner; unused slots stay 0.
 */
package app.ViewPager.HorizontalCustom.editor.filter;

public class StripeGenerator extends RandomUtil {

    public static float[] generate() {

        // each stripe takes six values: x, x end, y, y end, and two random effect params
        float [] data = new float[120];
        int dataIndex = 0;

        for (int i = 0; i < 100; i++) {
            if (Math.random() > 0.5) {

                float y = i/100f;
                float h = (float) randomBetween(0.1, 0.3);
                float yy = y+h;

                // Jumps past the band's rows; for example h = 0.25 gives i += 22, and the loop's
                // i++ then moves on 23 rows after the band start.
                i += (int) (90*h);
                for (int j = 0; j < 100; j++) {
                    if (Math.random() > 0.5) {

                        float x = j/100f;
                        float t = (float) randomBetween(0.3, 0.5);
                        data[dataIndex++] = x;
                        data[dataIndex++] = x+t;
                        data[dataIndex++] = y;
                        data[dataIndex++] = yy;
                        float freqY = (float) randomBetween(0.0, 3.0);
                        data[dataIndex++] = (float) randomBetween(0.05, 0.2);
                        data[dataIndex++] = freqY;
                        // The compound assignment truncates 90*t to int, so t = 0.4 skips 36
                        // columns plus the j++; x + t can also pass 1.0.
                        j += 90*t;
                    }
                    if(dataIndex >= 120) break;
                }
            }
            if(dataIndex >= 120) break;
        }
        return data;
    }
}
