package app.fennovio.echomirror.maker;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

/**
 * Forwards only ON_START, to MyApplication.onMoveToForeground. All other events are ignored.
 */
public class MyApplication_LifecycleAdapter implements GeneratedAdapter {
    final MyApplication owner;

    MyApplication_LifecycleAdapter(MyApplication owner) {
        this.owner = owner;
    }

    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean hasCalledCallbacks,
                                                                    MethodCallsLogger getters) {
        boolean hasLogger = getters != null;
        // When callbacks were already invoked for this event, nothing runs again.
        if (hasCalledCallbacks) return;
        if (event == Lifecycle.Event.ON_START) {
            // With a logger present, approveCall keeps onMoveToForeground from running twice for
            // one event.
            if (!hasLogger || getters.approveCall("onMoveToForeground", 1)) {
              this.owner.onMoveToForeground();
            }
        }
    }

}
