/*
 * Maps a spinner style to its drawable. Only THREE_DOTS has one, and any other style throws
 * IllegalArgumentException.
 */
package app.ViewPager.HorizontalCustom.utils;

/**
 * Makes the spinner drawable of a style.
 */
public class SpriteFactory {

    public static SpriteNode create(SpriteStyle style) {
        switch (style) {
            case THREE_DOTS:
                return new DotsLoaderDrawable();
            default:
                throw new IllegalArgumentException("No spinner is drawn for " + style);
        }
    }
}
