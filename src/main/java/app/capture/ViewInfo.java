package app.capture;

import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.bugsee.library.util.DeviceInfoProvider;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Holds its views weakly, so tracked views can be collected; the getters then return null.
 */
class ViewInfo extends ItemStore {
    private final WeakReference viewRef;
    private final WeakReference secondaryViewRef;
    private Boolean panelCached;
    WeakReference ownerRef;
    public boolean modal;
    public boolean obscured;
    Long expiry;
    Boolean focused;
    long timestamp;
    final boolean dismissable;
    EditFieldKind type;
    private boolean active;

    /**
     * A null view gives a null reference rather than an empty one.
     */
    public ViewInfo(View view, View secondaryView, boolean dismissable) {
        this.viewRef = view != null ? new WeakReference(view) : null;
        this.secondaryViewRef = secondaryView != null ? new WeakReference(secondaryView) : null;
        this.dismissable = dismissable;
    }

    public void reset() {

    }

    public void onLayoutChanged(int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {

    }

    public List getItems(int windowIndex, DeviceInfoProvider.f_2 prober, long startTime) {
        return super.getItems();
    }


    /**
     * Only a view that is neither obscured nor modal counts.
     */
    public boolean isUnobscured() {
        return !obscured && !modal;
    }

    public boolean isIgnored(long referenceTime) {
        return false;
    }

    public boolean isStale(long referenceTime) {
        return false;
    }

    public View getSecondaryView() {
        if (secondaryViewRef == null) {
            return null;
        }

        return (View) secondaryViewRef.get();
    }

    public View getView() {
        if (viewRef == null) {
            return null;
        }
        return (View) viewRef.get();
    }

    public boolean isExcluded(View view) {
        return false;
    }

    /**
     * The first resolved answer is cached and reused, whatever view is passed later. Early false
     * returns are not cached, so the lookup is retried next time. True only for TYPE_APPLICATION
     * windows.
     */
    public boolean isPanelWindow(View view) {
        if (panelCached == null) {
            View rootView = view.getRootView();
            if (rootView == null) {
                return false;
            }
            ViewGroup.LayoutParams layoutParams = rootView.getLayoutParams();
            if (!(layoutParams instanceof WindowManager.LayoutParams)) {
                return false;
            }
            final WindowManager.LayoutParams wLayoutParams = (WindowManager.LayoutParams) layoutParams;
            panelCached = wLayoutParams.type == WindowManager.LayoutParams.TYPE_APPLICATION;
        }
        return panelCached;
    }

    public void setActive(boolean newValue) {
        active = newValue;
    }

    public boolean isActive() {
        return active;
    }

    public boolean isValidAt(long time) {
        if (focused) {
            return true;
        }
        return expiry != null && expiry >= time;
    }

}
