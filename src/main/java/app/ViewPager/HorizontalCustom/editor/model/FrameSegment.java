/*
 * Mutable holder for an index paired with a start and an end time; nothing checks that the start
 * comes before the end.
 */
package app.ViewPager.HorizontalCustom.editor.model;

public class FrameSegment {

    int index;
    long startTime;
    long endTime;

    public FrameSegment(int index, long startTime, long endTime) {
        this.index = index;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

}
