package app.capture;

import android.view.View;

import com.google.android.material.appbar.AppBarLayout;

import util.DebugFlags;

/**
 * The platform listener exists only when both flags are on.
 */
class AppBarOffsetListener {

    public interface OffsetCallback {
        void onOffsetChanged(View appBarLayout, int verticalOffset);
    }

    private final OffsetCallback callback;
    private Object platformListener;

    /**
     * Attach checks the same flags, so it is only used after creation.
     */
    public AppBarOffsetListener(OffsetCallback callback) {
        this.callback = callback;

        if (DebugFlags.materialEnabled && DebugFlags.appBarTrackingEnabled) {
            createListener();
        }
    }

    private void createListener() {
        platformListener = new AppBarLayout.f_2() {
            @Override
            public void a(AppBarLayout appBarLayout, int i) {
                callback.onOffsetChanged(appBarLayout, i);
            }
        };
    }


    /**
     * The view must be an AppBarLayout or the cast throws. The same listener instance goes to both
     * calls.
     */
    private void resetListener(View view) {
        AppBarLayout appBarLayout = (AppBarLayout) view;
        appBarLayout.x((AppBarLayout.f_2) platformListener);
        appBarLayout.d((AppBarLayout.f_2) platformListener);
    }

    public void attach(View view) {
        if (DebugFlags.materialEnabled && DebugFlags.appBarTrackingEnabled) {
            resetListener(view);
        }
    }
}
