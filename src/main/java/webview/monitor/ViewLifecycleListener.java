/*
 * Declares three no-argument lifecycle callbacks for an implementer to receive.
 */
package webview.monitor;

public interface ViewLifecycleListener {
    void onStart();
    void onStop();
    void onDispose();
}
