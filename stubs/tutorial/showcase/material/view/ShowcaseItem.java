// Stand-in for the showcase tutorial library: one step of a sequence, a view with its text.
package tutorial.showcase.material.view;

import android.view.View;

public class ShowcaseItem {
    final View target;
    final String content;
    final String dismissText;

    ShowcaseItem(View target, String content, String dismissText) {
        this.target = target;
        this.content = content;
        this.dismissText = dismissText;
    }
}
