// Stand-in for RangeSeekBar (com.jaygoo.widget): what the bar reports, under the names the editor
// calls (a start tracking, b stop tracking).
package com.jaygoo.widget;

public interface OnRangeChangedListener {
    void onRangeChanged(RangeSeekBar view, float leftValue, float rightValue, boolean isFromUser);

    void a(RangeSeekBar view, boolean isLeft);

    void b(RangeSeekBar view, boolean isLeft);
}
