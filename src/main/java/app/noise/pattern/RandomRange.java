/*
 * Returns a uniform random double in [min, max) by scaling Math.random().
 */
package app.noise.pattern;

public class RandomRange {
    public static double randomBetween(double min, double max) {
        return min + (max - min) * Math.random();
    }

}
