/*
 * Builds a ViewNode tree from an Activity's window and hands it on inside a ViewTreeEvent.
 * captureAsync posts to the main looper, where captureWindow makes a root node for the window and
 * captureView walks the decor view depth first through captureChildren; captureViewProperties and
 * captureWindowProperties fill each node's options map. The finished native tree goes into the
 * event, then requestManagedHierarchy may ask an AdditionalDataCapture, on a background executor,
 * for a second tree in JSON that becomes managedViewTree. When a tree was captured, the event is
 * passed to c_2.v().r().m before the optional callback runs, either here or from the
 * managed-hierarchy path.
 */
package app.viewtree;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.RippleDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.view.WindowManager;

import com.bugsee.library.data.AdditionalDataCapture;
import com.bugsee.library.data.AdditionalDataCaptureCallback;
import com.bugsee.library.serverapi.data.event.ViewTreeEvent;
import com.bugsee.library.util.StringUtils;
import com.bugsee.library.util.gui.ViewUtils;

import java.util.ArrayList;
import java.util.HashMap;

import util.BackgroundExecutor;
import util.Logger;

/**
 * Singleton that captures an activity window's views on the main thread and records them as a
 * ViewTreeEvent.
 */
public class ViewTreeCapturer {
    private static final String TAG = "d";
    /**
     * Lazily created by getInstance and kept for the life of the class.
     */
    private static ViewTreeCapturer INSTANCE = null;

    private ViewTreeCapturer() {}

    /**
     * The method is already synchronized on ViewTreeCapturer.class, so the inner block re-enters
     * the same monitor; together they ensure only one instance is created across threads.
     */
    public static synchronized ViewTreeCapturer getInstance() {
        if (INSTANCE == null) {
            synchronized (ViewTreeCapturer.class) {
                if (INSTANCE == null) {
                    INSTANCE = new ViewTreeCapturer();
                }
            }
        }

        return INSTANCE;
    }

    /**
     * Uses the current wall-clock time as the session timestamp and passes no completion callback.
     */
    public void capture(final Activity activity, final AdditionalDataCapture additionalDataCapture) {
        captureAsync(activity, additionalDataCapture, null, System.currentTimeMillis());
    }

    public void captureAsync(final Activity activity, final AdditionalDataCapture additionalDataCapture, final Runnable captureFinishedCallback, final long sessionHitRecordedAt) {
        // Zero means no timestamp was given; c_2.v().r().z() is then read on the calling thread,
        // before posting.
        final long sessionHitRecordedAtToUse = sessionHitRecordedAt == 0 ? com.bugsee.library.c_2.v().r().z() : sessionHitRecordedAt;

        // All View and Window queries run in this posted Runnable on the main thread, as Android
        // requires for views; captureAsync itself returns at once.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                ViewNode activityNode = captureActivity(activity);
                // No activity, no window or a failed capture ends the run here, so no event is
                // created and the callback does not run.
                if (activityNode == null) {
                    return;
                }

                final ViewTreeEvent vhEvent = new ViewTreeEvent(sessionHitRecordedAtToUse);
                vhEvent.nativeViewTree = activityNode;

                // On true the background path owns handing on the event and running the callback,
                // so returning here keeps both from happening twice.
                if (requestManagedHierarchy(additionalDataCapture, vhEvent, captureFinishedCallback)) {
                    return;
                }

                com.bugsee.library.c_2.v().r().m(vhEvent);

                if (captureFinishedCallback != null) {
                    // In this path the callback runs on the main thread.
                    captureFinishedCallback.run();
                }
            }
        });
    }

    /**
     * Any exception while walking the window is logged with its message, or its toString when the
     * message is null, and becomes a null result.
     */
    private ViewNode captureActivity(Activity activity) {
        try {
            if (activity == null) {
                return null;
            }

            Window window = activity.getWindow();
            if (window == null) {
                return null;
            }

            return captureWindow(window);
        } catch (Exception ex) {
            String errorMessage = ex.getMessage();
            if (errorMessage == null) {
                errorMessage = ex.toString();
            }

            Log.e(TAG, errorMessage);
        }

        return null;
    }

    /**
     * Builds the node and recurses into children depth first. Bounds hold the on-screen origin
     * plus the size: a view at screen (40, 300) sized 200 by 80 gets left 40, top 300, right 200,
     * bottom 80.
     */
    private ViewNode captureView(View view) {
        if (view == null) {
            return null;
        }

        ViewNode node = new ViewNode();
        // The id is the decimal string of getId, so a view without an id gives "-1", the value of
        // View.NO_ID.
        node.setId(String.valueOf(view.getId()));

        Class klass = view.getClass();
        Class baseKlass = klass.getSuperclass();

        node.setClassName(klass.getName());
        if (baseKlass != null) {
            node.setBaseClassName(baseKlass.getName());
        }

        int viewCoordinates[] = new int[2];
        view.getLocationOnScreen(viewCoordinates);
        node.setBounds(new Bounds(viewCoordinates[0], viewCoordinates[1], view.getWidth(), view.getHeight()));

        captureViewProperties(view, node);

        if (view instanceof ViewGroup) {
            ViewNode[] subitems = captureChildren((ViewGroup) view);
            node.setSubitems(subitems);
        }

        return node;
    }

    /**
     * The window's root node gets no id, so toJsonObject leaves that key out; its bounds start at
     * 0, 0 and take the decor view's size, and its single child is the decor view's tree.
     */
    private ViewNode captureWindow(Window window) {
        if (window == null) {
            return null;
        }

        ViewNode node = new ViewNode();

        node.setClassName(window.getClass().getName());
        Class baseKlass = window.getClass().getSuperclass();
        if (baseKlass != null) {
            node.setBaseClassName(baseKlass.getName());
        }

        View decorView = window.getDecorView();
        node.setSubitems(new ViewNode[]{ captureView(decorView) });
        node.setBounds(new Bounds(0, 0, decorView.getWidth(), decorView.getHeight()));

        captureWindowProperties(node, window);

        return node;
    }

    /**
     * Values are boxed into the map as captured, and the map is assigned to the node only after
     * every key is added.
     */
    private void captureViewProperties(View view, ViewNode node) {
        HashMap options = new HashMap();

        // isShown also checks ancestors, so hidden is true when this view or any parent is not
        // visible, or when the view is not attached.
        options.put("hidden", !view.isShown());
        options.put("alpha", view.getAlpha());

        options.put("focusable", view.isFocusable());
        options.put("visibility", view.getVisibility());
        options.put("enabled", view.isEnabled());
        options.put("opaque", view.isOpaque());
        options.put("selected", view.isSelected());
        options.put("activated", view.isActivated());

        options.put("layer_type", view.getLayerType());
        options.put("hw_accelerated", view.isHardwareAccelerated());

        // getClipBounds returns null when no clip rectangle is set; clip_to_bounds then follows
        // the parent's getClipChildren, or is false when the parent is not a ViewGroup, as with
        // the root view.
        Rect clipBounds = view.getClipBounds();
        if (clipBounds != null) {
            options.put("clip_to_bounds", true);

            int viewCoordinates[] = new int[2];
            view.getLocationOnScreen(viewCoordinates);
            options.put("clip_bounds", com.bugsee.library.util.a_2.c(clipBounds));
        } else {
            ViewParent parent = view.getParent();
            if (parent instanceof ViewGroup) {
                options.put("clip_to_bounds", ((ViewGroup)parent).getClipChildren());
            } else {
                options.put("clip_to_bounds", false);
            }
        }

        Rect visibleRectangle = new Rect();
        // The visible display frame comes from the window, so every view in one window gets the
        // same frame value.
        view.getWindowVisibleDisplayFrame(visibleRectangle);
        options.put("frame", com.bugsee.library.util.a_2.c(visibleRectangle));

        options.put("min_size", new int[]{view.getMinimumWidth(), view.getMinimumHeight()});

        Drawable drawable = view.getBackground();
        if (drawable != null) {
            Integer backgroundColor = null;
            // Only ColorDrawable and RippleDrawable backgrounds give a color; any other drawable
            // leaves background_color out.
            if (drawable instanceof ColorDrawable) {
                ColorDrawable colorDrawable = (ColorDrawable)drawable;
                backgroundColor = colorDrawable.getColor();
            } else if (drawable instanceof RippleDrawable) {
                RippleDrawable rippleDrawable = (RippleDrawable)drawable;
                backgroundColor = ViewUtils.getBackgroundColor(rippleDrawable, Color.WHITE);
            }

            if (backgroundColor != null) {
                // The ARGB int is reordered to #RRGGBBAA, so 0x80FF0000 gives alpha 0x80, red FF,
                // green 00, blue 00 and the string #FF000080. Masking with 0xFF undoes the sign
                // extension that >> produces on negative colors.
                int alpha = (backgroundColor >> 24) & 0xFF;
                int r = (backgroundColor >> 16) & 0xFF;
                int g = (backgroundColor >> 8) & 0xFF;
                int b = backgroundColor & 0xFF;

                String backgroundColorRGBA = '#' + String.format("%02X%02X%02X%02X", r, g, b, alpha);
                options.put("background_color", backgroundColorRGBA);
            }
        }

        Object userData = view.getTag();
        if (userData != null) {
            String userDataStr = userData.toString();
            // Tags whose toString has 100 or more characters are left out.
            if (userDataStr.length() < 100) {
                options.put("tag", userDataStr);
            }
        }

        // Padding order is top, right, bottom, left.
        options.put("paddings", new int[] {
            view.getPaddingTop(), view.getPaddingRight(), view.getPaddingBottom(), view.getPaddingLeft()
        });

        node.setOptions(options);
    }

    private void captureWindowProperties(ViewNode node, Window window) {
        HashMap options = new HashMap();

        // An exception ends the try early, but the options already added are still assigned to the
        // node.
        try {
            // window related properties
            options.put("is_active", window.isActive());
            options.put("is_floating", window.isFloating());
            // Window.isWideColorGamut exists from API 27, so this check keeps the call off older
            // devices.
            if (Build.VERSION.SDK_INT >= 27) {
                options.put("is_wide_color", window.isWideColorGamut());
            }

            WindowManager.LayoutParams params = window.getAttributes();
            if (params != null) {
                options.put("window_type", params.type);
                options.put("alpha", params.alpha);
                options.put("title", params.getTitle());
                options.put("flags", params.flags);
            }
        } catch (Exception ex) {
            //ignore
        }

        node.setOptions(options);
    }

    /**
     * The child count is read once; each child gets a slot in index order, and a null result from
     * captureView is kept as a null entry.
     */
    private ViewNode[] captureChildren(ViewGroup parent) {
        int childrenCount = parent.getChildCount();
        ArrayList<ViewNode> nodes = new ArrayList<ViewNode>();

        for (int i = 0; i < childrenCount; i++) {
            ViewNode subview = captureView(parent.getChildAt(i));
            nodes.add(subview);
        }

        return nodes.toArray(new ViewNode[0]);
    }

    /**
     * Returns true once the request is queued, and from then on this path records the event and
     * runs the callback. False means the caller must do both. If the request itself throws, a
     * warning is logged and the event is recorded with the native tree alone.
     */
    private boolean requestManagedHierarchy(final AdditionalDataCapture additionalDataCapture, final ViewTreeEvent vhEvent, final Runnable captureFinishedCallback) {
        // Without a handler, the caller hands on the event with only the native tree and runs the
        // callback itself.
        if (additionalDataCapture == null) {
            Logger.warn(TAG, "Additional data capture handler not set. Exiting", true);
            return false;
        }

        // The handler is called on a background thread, so the main-thread Runnable finishes right
        // after queuing.
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    additionalDataCapture.captureAdditionalData("vh", new AdditionalDataCaptureCallback() {
                        @Override
                        public void onAdditionalDataCaptured(String managedHierarchyJson) {
                            // Null, empty or unparsable JSON leaves managedViewTree unset, but the
                            // event is still handed on below.
                            if (!StringUtils.isNullOrEmpty(managedHierarchyJson)) {
                                try {
                                    ViewNode rootViewNode = ViewNode.fromJson(managedHierarchyJson);
                                    if (rootViewNode != null) {
                                        vhEvent.managedViewTree = rootViewNode;
                                    } else {
                                        Logger.warn(TAG, "Invalid JSON data received from additional data capture", true);
                                    }
                                } catch (Exception ex) {
                                    Logger.warn(TAG, "Failed to create managed hierarchy view. Error:\n" + ex.getMessage(), true);
                                }
                            } else {
                                Logger.warn(TAG, "Empty data returned from additional data capture", true);
                            }

                            com.bugsee.library.c_2.v().r().m(vhEvent);

                            if (captureFinishedCallback != null) {
                                // Here the callback is queued on the background executor, unlike
                                // the direct runs in the other two paths.
                                BackgroundExecutor.execute(captureFinishedCallback);
                            }
                        }
                    });
                } catch (Exception ex) {
                    Logger.warn(TAG, "Failed to request managed hierarchy view. Error:\n" + ex.getMessage(), true);
                    // If the request fails, the event goes on with the native tree alone and the
                    // callback runs directly on the executor thread.
                    com.bugsee.library.c_2.v().r().m(vhEvent);
                    if (captureFinishedCallback != null) {
                        captureFinishedCallback.run();
                    }
                }
            }
        });

        return true;
    }
}
