package app.ViewPager.HorizontalCustom.utils;

/**
 * A selected part of a video, in milliseconds.
 */
public class SliceRange {
    private int start;
    private int end;

    public void setStart(int start) {
        this.start = start;
    }

    public void setEnd(int end) {
        this.end = end;
    }
}
