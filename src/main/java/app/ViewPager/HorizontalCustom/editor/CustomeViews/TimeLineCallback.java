/*
 * Timeline events in milliseconds: scroll start, seek, trimmed range change.
 */
package app.ViewPager.HorizontalCustom.editor.CustomeViews;

public interface TimeLineCallback {
    void onScrollStart(long oldValue);
    void onSeek(long newValue);
    void onRangeChanged(long start, long end);
}
