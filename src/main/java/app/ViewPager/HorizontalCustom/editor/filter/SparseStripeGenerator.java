/*
 * Fills a 120-float array with up to 20 random stripes of six floats each, trying rows and columns
 * on a grid of tenths; slots it never reaches stay 0.
 */
package app.ViewPager.HorizontalCustom.editor.filter;

public class SparseStripeGenerator extends RandomUtil {

    public static float[] generate() {

        // each stripe takes six values: x, x end, y, y end, and two random effect params
        float [] data = new float[120];
        int step = 10;
        int dataIndex = 0;

        for (int i = 0; i < 100; i+=step) {
            if (Math.random() > 0.5) {

                float y = i/100f;
                float h = (float) randomBetween(0.1, 0.3);
                float yy = y+h;

                // Skips the rows the band covers; for example h = 0.2 adds 18, and with the step
                // of 10 the next band can start 28 rows later.
                i += (int) (90*h);
                for (int j = 0; j < 100; j+=step) {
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
                        j += 90*t;
                    }
                    // dataIndex only grows by 6 and 120 is a multiple of 6, so it lands exactly on
                    // 120 and stops before overflowing.
                    if(dataIndex >= 120) break;
                }
            }
            if(dataIndex >= 120) break;
        }
        return data;
    }
}
