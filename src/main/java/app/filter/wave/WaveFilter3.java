package app.filter.wave;

/**
 * Three waves; the strength sets the bend (0.05 of the width at strength 1).
 */
public class WaveFilter3 extends WaveFilter {
    public WaveFilter3(float strength) {
        this(strength, false);
    }

    public WaveFilter3(float strength, boolean external) {
        super(3, strength * 0.05f, external);
    }
}
