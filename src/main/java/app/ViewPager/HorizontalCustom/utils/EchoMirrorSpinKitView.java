package app.ViewPager.HorizontalCustom.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * An indeterminate progress bar that shows a spinner drawable; the bar starts and stops the
 * spinner's animation as it is shown and hidden.
 */
public class EchoMirrorSpinKitView extends ProgressBar {

    public EchoMirrorSpinKitView(Context context) {
        super(context);
    }

    public EchoMirrorSpinKitView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
