/*
 * Builds a random pattern of short bands as a flat float array of up to 20 six-value records: x1,
 * x2, y1, y2, a value in [0.01, 0.05) and a level in [0, 1). Slots left unwritten stay 0.
 */
package app.noise.pattern;

public class ShortStripeGenerator extends RandomRange {
    public static float[] generateStripes() {
        int i = 0;
        int height = 100;
        int capacity = 120;
        // Six values per stripe, filled until the array is full
        float[] array = new float[capacity];

        // Each row starts a band with even odds, then y jumps by stripeHeight * 90, that is 9 to
        // 26 rows. Example: 0.2 gives y += 18, so the next row tried is 19 further down; y2 may
        // pass 1.0.
        for (int y = 0; y < height; y++) {
            if (Math.random() > 0.5) {
                float y1 = (float) y / height;
                float stripeHeight = (float) RandomRange.randomBetween(0.1, 0.3); // Short stripes
                float y2 = y1 + stripeHeight;
                y += (int) (stripeHeight * 90.0F);

                // x1 is x / 100 and x2 is x1 + 1. The 90-column jump allows at most two stripes
                // per band, since a second one fits only when the first began below x = 9.
                for (int x = 0; x < height; x++) {
                    if (Math.random() > 0.5) {
                        float x1 = (float) x / height;
                        float x2 = x1 + 1.0f;

                        array[i++] = x1;
                        array[i++] = x2;
                        array[i++] = y1;
                        array[i++] = y2;
                        float level = (float) RandomRange.randomBetween(0.0, 1.0);
                        array[i++] = (float) RandomRange.randomBetween(0.01, 0.05);
                        array[i++] = level;

                        x += (int) (height * 0.9);
                    }

                    // i grows by six per record and 120 is a multiple of six, so it reaches
                    // exactly 120 before any write overflows; capacity must stay a multiple of
                    // six.
                    if (i >= capacity) break;
                }
            }

            if (i >= capacity) break;
        }

        return array;
    }
}
