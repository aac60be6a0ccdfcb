package app.ViewPager.HorizontalCustom.utils;

/**
 * The loading spinner styles, in the order screens pick them by index; THREE_DOTS (index 6) is the
 * one this app draws.
 */
public enum SpriteStyle {
    ROTATING_PLANE, DOUBLE_BOUNCE, WAVE, WANDERING_CUBES, PULSE, CHASING_DOTS, THREE_DOTS
}
