/*
 * Builds a random pattern of thin full-width lines as a flat float array of up to 20 six-value
 * records: 0, 1, y1, y2, a value in [0.01, 0.03) and a level in [0, 3). Slots left unwritten stay
 * 0.
 */
package app.noise.pattern;

public class SparseLineGenerator extends RandomRange{
    public static float[] generateStripes() {
        int i = 0;
        int height = 100;
        int capacity = 120;
        // Six values per line, filled until the array is full
        float[] array = new float[capacity];

        // Each row starts a line with probability 0.9, then y jumps by lineHeight * 200, about 2
        // to 7 rows. Example: 0.025 gives y += 5, so the next row tried is 6 further down.
        for (int y = 0; y < height; y++) {
            if (Math.random() > 0.1) {
                float y1 = (float) y / height;
                float lineHeight = (float) RandomRange.randomBetween(0.01, 0.04); // very small height
                float y2 = y1 + lineHeight;
                y += (int) (lineHeight * 200.0F);

                array[i++] = 0f; // full width
                array[i++] = 1f;
                array[i++] = y1;
                array[i++] = y2;
                float level = (float) RandomRange.randomBetween(0.0, 3.0);
                array[i++] = (float) RandomRange.randomBetween(0.01, 0.03);
                array[i++] = level;

                // i grows by six per line and 120 is a multiple of six, so the array is full at
                // exactly i = 120 and no write overflows it.
                if (i >= capacity) break;
            }
            if (i >= capacity) break;
        }

        return array;
    }

}
