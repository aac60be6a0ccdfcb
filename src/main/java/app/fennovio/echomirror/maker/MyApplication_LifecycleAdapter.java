/*
 * Dispatches lifecycle events to MyApplication without reflection. ON_START calls
 * onMoveToForeground, and every other event is ignored.
 */
package app.fennovio.echomirror.maker;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class MyApplication_LifecycleAdapter implements GeneratedAdapter {
    final MyApplication owner;

    MyApplication_LifecycleAdapter(MyApplication owner) {
        this.owner = owner;
    }

    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny,
                                                                    MethodCallsLogger logger) {
        boolean hasLogger = logger != null;
        // The second pass is for ON_ANY methods, and there are none.
        if (onAny) return;
        if (event == Lifecycle.Event.ON_START) {
            // When a logger is present, it must approve the call for this method name first. This
            // keeps onMoveToForeground from running twice for a single ON_START.
            if (!hasLogger || logger.approveCall("onMoveToForeground", 1)) {
              this.owner.onMoveToForeground();
            }
        }
    }

}
