/*
 * Dispatches lifecycle events to AppOpenManager without reflection. ON_START calls onStart, and
 * every other event is ignored.
 */
package app.fennovio.echomirror.maker;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class AppOpenManager_LifecycleAdapter implements GeneratedAdapter {
    final AppOpenManager owner;

    AppOpenManager_LifecycleAdapter(AppOpenManager owner) {
        this.owner = owner;
    }

    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny,
                                                                    MethodCallsLogger logger) {
        boolean hasLogger = logger != null;
        // The second pass is for ON_ANY methods, and there are none.
        if (onAny) return;
        if (event == Lifecycle.Event.ON_START) {
            // When a logger is supplied, the call runs only if the logger approves it for this
            // method name. This guards against one method running twice for the same event.
            if (!hasLogger || logger.approveCall("onStart", 1)) {
              this.owner.onStart();
            }
        }
    }

}
