/*
 * Returns a uniformly random double from min up to, but not including, max.
 */
package app.ViewPager.HorizontalCustom.editor.filter;

public class RandomUtil {
    public static double randomBetween(double min, double max) {
        return min + Math.random() * (max - min);
    }

}
