// Stand-in for the showcase tutorial library: a tutorial sequence keyed by an id. It keeps its
// steps; nothing is shown, as the screens never start a sequence.
package tutorial.showcase.material.view;

import android.app.Activity;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class ShowcaseSequence {
    final Activity activity;
    final String id;
    final List<ShowcaseItem> items = new ArrayList<>();
    ShowcaseConfig config;
    ShowcaseListener listener;

    public ShowcaseSequence(Activity activity, String id) {
        this.activity = activity;
        this.id = id;
    }

    public void setConfig(ShowcaseConfig config) {
        this.config = config;
    }

    public ShowcaseSequence addSequenceItem(View target, String content, String dismissText) {
        items.add(new ShowcaseItem(target, content, dismissText));
        return this;
    }

    public void setOnItemShownListener(ShowcaseListener listener) {
        this.listener = listener;
    }

    public interface ShowcaseListener {
        void onShow(ShowcaseItem item, int position);
    }
}
