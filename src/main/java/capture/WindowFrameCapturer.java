/*
 * Captures app screen frames by asking the platform PixelCopy API to copy window and SurfaceView
 * surfaces into pooled bitmaps, then drawing them onto the shared canvas and handing the frame
 * buffer to the frame callback. A scheduled task takes the capture lock, builds a bottom-to-top
 * list of windows, and requests copies for at most the three topmost. The windows come from the
 * window manager through reflection, or from the top activity's window as a fallback. Each copy
 * completion counts itself under the same lock, and the last one draws the frame and schedules the
 * next capture. bitmapCount and copiedCount are the state shared by these two paths, and a nonzero
 * bitmapCount holds back new video captures while copies are pending.
 */
package capture;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.util.LruCache;
import android.view.ContextThemeWrapper;
import android.view.PixelCopy;
import android.view.Surface;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;

import com.bugsee.library.ScreenOrientation;
import com.bugsee.library.SdkEnvironment;
import com.bugsee.library.data.ActivityThemeInfo;
import com.bugsee.library.util.DeviceInfoProvider;
import com.bugsee.library.util.ObjectUtils;
import com.bugsee.library.util.RectUtils;
import com.bugsee.library.util.gui.ViewUtils;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.nio.Buffer;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.WeakHashMap;

import common.BackgroundExecutor;
import common.CollectionUtils;
import common.FrameCounter;
import common.Logger;
import reflection.WindowManagerReflect;
import ui.ViewTreeUtils;

public class WindowFrameCapturer extends BaseFrameCapturer {

    private static final String TAG = "g";

    /**
     * When the SdkEnvironment flag is set, every SurfaceView found is copied alongside its window.
     * Slots whose surface copy failed are then left undrawn instead of being filled black.
     */
    private boolean forceDrawAllSurfaces;

    /**
     * Six slots cover the largest case: three windows, each copied once as a window and once more
     * for an embedded SurfaceView.
     */
    private final FrameSlot[] frameSlots = new FrameSlot[6];

    /**
     * copiedCount counts finished PixelCopy callbacks for the current frame, and bitmapCount is
     * how many are expected. Callbacks update both under the capture lock, and doCapture checks
     * bitmapCount under the same lock.
     */
    private int copiedCount;
    private int bitmapCount;

    /**
     * Holds up to six reusable bitmaps keyed by size and probe index (see bitmapKey). A bitmap
     * removed from the cache is recycled.
     */
    private final BitmapLruCache bitmapCache = new BitmapLruCache(6);
    /**
     * Maps a window view to a weak reference to the SurfaceView found inside it. A reference to
     * null is stored when none was found, so the subtree search is not repeated.
     */
    private final WeakHashMap surfaceViewCache = new WeakHashMap();
    /**
     * Caches scroll-parent screen positions per SurfaceView. layoutChangeListener drops an entry
     * when that view's layout changes.
     */
    private final WeakHashMap viewPointCache = new WeakHashMap();
    /**
     * Scratch list reused by getViewsFromWindowManager, which clears it before and after use.
     */
    private final ArrayList sortedViews = new ArrayList();
    private final Rect srcRect = new Rect();
    /**
     * ViewEntry pool reused across captures. entryIndex is the next free entry and is reset to
     * zero at the start of each getViewsToDraw.
     */
    private final List entryPool = new ArrayList();
    private int entryIndex;

    /**
     * Counts the slots filled during one captureFrames pass. copyFrame uses it as the slot index
     * and then increments it.
     */
    private final FrameCounter frameCounter = new FrameCounter();

    /**
     * One-element list returned for the single-window fallback. The constructor seeds it with null
     * so that set(0, ...) works.
     */
    private final ArrayList singleViewList = new ArrayList();

    /**
     * One pending or finished copy. It records where the copy goes on the canvas, the bitmap it
     * fills, and whether it is a SurfaceView copy (clipBottom) that may need cropping when drawn.
     */
    private class FrameSlot implements PixelCopy.OnPixelCopyFinishedListener {

        private Rect bounds;
        private Bitmap bitmap;
        private ScreenOrientation orientation;
        private boolean clipBottom;
        private boolean ready;
        private Point offset;
        private Rect spareRect;

        /**
         * Created lazily and reused for each slot, so captureView can compute the SurfaceView
         * rectangle without allocating on every frame.
         */
        Rect getSpareRect() {
            if (spareRect == null) {
                spareRect = new Rect();
            }
            return spareRect;
        }

        /**
         * ready becomes true on every prepare. Only a failed SurfaceView copy in
         * onPixelCopyFinished clears it.
         */
        void prepare(Rect bounds, Bitmap bitmap, ScreenOrientation orientation, boolean clip, Point off) {
            this.bounds = bounds;
            this.bitmap = bitmap;
            this.orientation = orientation;
            this.clipBottom = clip;
            this.offset = off;

            this.ready = true;
        }

        boolean hasOffset() {
            return offset != null && (offset.x != 0 || offset.y != 0);
        }

        /**
         * Runs on the handler chosen in copyFrame and counts completed copies under the capture
         * lock. A SurfaceView copy whose source is invalid or has no data only marks its slot not
         * ready. Any other non-success result clears frameTime, which makes drawFrames send an
         * empty frame. The callback that brings copiedCount up to bitmapCount draws the frame, and
         * its finally block resets bitmapCount to zero so doCapture can start the next capture.
         */
        @Override
        public void onPixelCopyFinished(int copyResult) {
            SdkEnvironment.getInstance().getCaptureLock().lock();
            boolean lastCopy = false;
            try {
                // When capturing has stopped, the callback returns early and the finally block
                // still unlocks.
                if (!session.isCapturing()) return;
                // Callbacks that arrive after the count is complete, or after bitmapCount was
                // reset to zero, are ignored.
                if (copiedCount < bitmapCount) {
                    if (!clipBottom || (copyResult != PixelCopy.ERROR_SOURCE_INVALID && copyResult != PixelCopy.ERROR_SOURCE_NO_DATA)) {
                        if (copyResult != PixelCopy.SUCCESS || bitmapCount == 0) {
                            frameTime = null;
                        }
                    } else {
                        ready = false;
                    }
                    copiedCount++;
                    lastCopy = (copiedCount == bitmapCount);
                    if (lastCopy) {
                        drawFrames();
                    }
                } else {
                    return;
                }
            } catch (Exception | OutOfMemoryError e) {
                Logger.error(TAG, "onPixelCopyFinished failed", e);
            } finally {
                if (lastCopy) {
                    bitmapCount = 0;
                }
                SdkEnvironment.getInstance().getCaptureLock().unlock();
            }
        }

    }

    /**
     * Drops the cached screen position of a scroll parent when its layout changes, so that
     * getViewLocationOnScreen recomputes it.
     */
    private final View.OnLayoutChangeListener layoutChangeListener = new View.OnLayoutChangeListener() {
        public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
            synchronized (viewPointCache) {
                viewPointCache.remove(v);
            }
        }
    };

    /**
     * Scheduled entry point for video capture. It does not wait for the lock; captureWithLock
     * reschedules the task when the lock is held.
     */
    private final Runnable captureTask = new Runnable() {

        public void run() {
            captureWithLock(CaptureMode.Video, false);
        }

    };

    /**
     * All six slots exist, and singleViewList has its placeholder, before any copy can be
     * requested.
     */
    WindowFrameCapturer(CaptureSession session, Handler handler, CaptureCallback callback) {
        super(session, handler, callback);
        for (int i = 0; i < frameSlots.length; i++) {
            frameSlots[i] = new FrameSlot();
        }
        singleViewList.add(null);

        forceDrawAllSurfaces = SdkEnvironment.getInstance().getBoolean("forceDrawAllSurfaces", Boolean.FALSE);
    }

    private static boolean isWindowNotFloating(ActivityThemeInfo theme) {
        return !theme.IsWindowFloating;
    }

    /**
     * A scroll in any registered window marks captureController changed. shouldCapture reads that
     * flag to drop frames while protection is on.
     */
    private final ViewTreeObserver.OnScrollChangedListener scrollChangeListener = new ViewTreeObserver.OnScrollChangedListener() {

        public void onScrollChanged() {
            synchronized (captureController) {
                captureController.setChanged(true);
            }
        }
    };

    /**
     * Evicting recycles every cached bitmap. Clearing lastOrientation and lastListHash makes the
     * next doCapture treat the layout as new and register the scroll listeners again.
     */
    void clearCache() {
        bitmapCache.evictAll();
        bitmapCount = 0;
        lastOrientation = null;
        lastListHash = null;
    }

    /**
     * Requests copies for the three topmost entries of a bottom-to-top list. bitmapCount starts at
     * the number of views considered and ends at the number of slots actually filled. For example,
     * with five views, indices 2, 3 and 4 are copied; if index 4 also needs a SurfaceView copy,
     * bitmapCount ends at 4. The method returns false, with bitmapCount zero, when the orientation
     * changes mid-loop or the topmost view cannot be captured. Copies already requested are then
     * ignored by their callbacks.
     */
    private boolean captureFrames(List views, ScreenOrientation currentMode, CaptureMode mode)
            throws IllegalAccessException, NoSuchFieldException, NoSuchMethodException, InvocationTargetException {
        bitmapCount = Math.min(views.size(), 3);
        copiedCount = 0;
        frameCounter.count = 0;

        // Windows lower in the list are skipped; only the last three are copied.
        for (int i = Math.max(0, views.size() - 3), n = views.size(); i < n; i++) {
            // if changed the layout side then we will exit from here
            if (ScreenOrientation.fromContext(SdkEnvironment.getInstance().getContext()) != currentMode) {
                frameTime = null;
                bitmapCount = 0;
                return false;
            }

            if (!captureView((ViewEntry) views.get(i), currentMode, mode, frameCounter)
                    && i == views.size() - 1) {
                // the topmost view could not be captured: drop the frame time so the capture is repeated
                frameTime = null;
                bitmapCount = 0;
                return false;
            }
        }
        bitmapCount = frameCounter.count;
        return true;
    }

    /**
     * Returns false when the view is missing, empty, detached or hidden, when its surface is
     * invalid, or when no usable rectangle exists. If a valid SurfaceView sits inside, the average
     * of its width share and height share of the window decides which copies are made. A 540x960
     * surface in a 1080x1920 window averages 50%, so it gets a window copy plus a surface copy. A
     * 1080x1700 surface averages about 94%, so it gets only the surface copy.
     */
    private boolean captureView(ViewEntry viewEntry, ScreenOrientation currentMode, CaptureMode mode, FrameCounter frameCounter)
            throws IllegalAccessException, NoSuchFieldException, NoSuchMethodException, InvocationTargetException {
        final SdkEnvironment core = SdkEnvironment.getInstance();
        final DeviceInfoProvider.DisplaySize decorSize = core.getDeviceInfoProvider().getDisplaySize(core.getContext());
        final View view = viewEntry.getView();
        if (view == null || view.getWidth() <= 0 || view.getHeight() <= 0
                || !ViewUtils.isLaidOutSafe(view, true)
                || !ViewUtils.isAttachedToWindowSafe(view)
                || !view.isShown()) {
            return false;
        }

        if (!isSurfaceValid(view)) {
            return false;
        }

        Rect viewRect = getScrollTopLeft(view);
        if (!isRectValid(view, viewRect)) {
            return false;
        }

        final boolean isViewRectValid = viewRect != null && viewRect.width() > 0 && viewRect.height() > 0;
        SurfaceView svView = findSurfaceView(view);
        if (svView != null && svView.getHolder() != null
                && svView.getHolder().getSurface() != null
                && svView.getHolder().getSurface().isValid()
                && svView.getWidth() > 0 && svView.getHeight() > 0) {

            // copy the window too when the surface covers less than 85% of it
            if ((isViewRectValid
                    && ((float) svView.getWidth() / viewRect.width() * 100f + (float) svView.getHeight() / viewRect.height() * 100f) / 2 < 85)
                    || forceDrawAllSurfaces) {
                copyFrame(viewEntry, null, viewRect, currentMode, mode, frameCounter);

                // frameCounter.count already points past the window copy, so this is the slot the
                // surface copy will fill.
                final Rect spareRect = frameSlots[frameCounter.count].getSpareRect();
                spareRect.set(viewRect);
                offsetRectToWindow(spareRect, svView);
                // The extra surface copy is added to bitmapCount only when its rectangle is
                // visible on the display.
                if (RectUtils.isVisible(decorSize, spareRect)) {
                    bitmapCount++;
                    copyFrame(null, svView, spareRect, currentMode, mode, frameCounter);
                }
            } else {
                offsetRectToWindow(viewRect, svView);
                copyFrame(null, svView, viewRect, currentMode, mode, frameCounter);
            }

            return true;

        } else if (isViewRectValid) {
            copyFrame(viewEntry, null, viewRect, currentMode, mode, frameCounter);
            return true;
        }

        return false;
    }

    /**
     * Packs width, height and probe index into one key, which stays unique while width and height
     * are below 10000. A 1080x1920 rectangle at index 1 gives 1080 + 19200000 + 100000000 =
     * 119201080.
     */
    private static Long bitmapKey(Rect rect, int index) {
        return rect.width() + rect.height() * 10000L + index * 100000000L;
    }

    /**
     * Probes up to six keys for this size and returns the first cached bitmap that none of the
     * first usedCount slots of this frame already holds. At the first empty key, a new bitmap
     * scaled down by scale is created and stored there; for example, 1080x1920 at scale 2 becomes
     * 540x960.
     */
    private Bitmap obtainBitmap(Rect viewRect, int usedCount) {
        Bitmap b;
        Long key = null;
        for (int i = 0; i < BitmapLruCache.MAX_ENTRY_COUNT; i++) {
            key = bitmapKey(viewRect, i);
            b = (Bitmap) bitmapCache.get(key);
            if (b == null) {
                break;
            }
            boolean used = false;
            for (int f = 0; f < usedCount; f++) {
                if (frameSlots[f].bitmap == b) {
                    used = true;
                    break;
                }
            }
            if (!used) {
                return b;
            }
        }
        // no free cached bitmap of this size: create one under the last probed key
        b = Bitmap.createBitmap(Math.round(viewRect.width() / scale), Math.round(viewRect.height() / scale), Bitmap.Config.ARGB_8888);
        bitmapCache.put(key, b);
        return b;
    }


    /**
     * Returns the activity's window only when the activity is usable and not finishing and its
     * decor view exists and is attached. Otherwise it returns null.
     */
    private static Window getActivityWindow(Activity activity) {
        if (ViewUtils.canBeUsed(activity) && activity.getWindow() != null) {
            if (BaseFrameCapturer.isFinishing(activity)) {
                return null;
            }
            final View view = activity.getWindow().peekDecorView();
            if (view != null && ViewUtils.isAttachedToWindowSafe(view)) {
                return activity.getWindow();
            }
        }
        return null;
    }

    /**
     * Called by the last copy callback. It schedules the next capture first, so the capture
     * cadence continues even if drawing throws. Each slot is drawn into destRect as computed by
     * setupFrameRect. Slots that are not ready are painted black unless forceDrawAllSurfaces is
     * set. An empty frame is sent when frameTime was cleared or when no slot was drawn.
     */
    private void drawFrames() throws IOException {
        BackgroundExecutor.schedule(captureTask, CaptureDelay.forFrameTime(frameTime));
        SdkEnvironment core = SdkEnvironment.getInstance();
        DeviceInfoProvider.DisplaySize decorSize = core.getDeviceInfoProvider().getDisplaySize(core.getContext());
        if (frameTime == null) {
            sendEmptyFrame();
            return;
        }
        FrameSlot slot;
        int drawnCount = 0;
        for (int i = 0; i < bitmapCount; i++) {
            slot = frameSlots[i];
            setupFrameRect(slot.bounds, slot.orientation);
            if (!slot.ready) {
                if (!forceDrawAllSurfaces) {
                    paint.setColor(Color.BLACK);
                    canvas.drawRect(destRect, paint);
                }
                continue;
            }
            // Below full scale, bitmaps are drawn through a filter that is created once and kept
            // in drawFilter.
            if (SdkEnvironment.getInstance().getVideoSettings().getScale() < 1.0d) {
                if (drawFilter == null) {
                    drawFilter = new PaintFlagsDrawFilter(197, 0);
                }
                canvas.setDrawFilter(drawFilter);
            }
            // A SurfaceView copy that reaches past the display bottom is cropped. With
            // bounds.bottom 2000, display height 1920 and scale 2, 40 rows are cut from the bottom
            // of both the source and the destination.
            if (slot.clipBottom && slot.bounds.bottom > decorSize.height) {
                final int bottomOffset = Math.round((slot.bounds.bottom - decorSize.height) / scale);

                srcRect.right = slot.bitmap.getWidth();
                srcRect.bottom = slot.bitmap.getHeight() - bottomOffset;

                destRect.bottom = destRect.bottom - bottomOffset;

                canvas.drawBitmap(slot.bitmap, srcRect, destRect, paint);

            } else if (slot.hasOffset() && slot.offset.y > slot.bounds.top) {
                // offset rect on start if offset top more of the view top

                final int topOffset = Math.round((slot.offset.y - slot.bounds.top) / scale);

                // When the scroll parent starts below the view top, the top is cropped. With the
                // parent at y 300, bounds.top 200 and scale 2, topOffset is 50, so both the source
                // and the destination start 50 rows lower.
                srcRect.top = topOffset;
                srcRect.bottom = slot.bitmap.getHeight();

                srcRect.right = slot.bitmap.getWidth();

                destRect.top = destRect.top + topOffset;

                canvas.drawBitmap(slot.bitmap, srcRect, destRect, paint);

            } else {
                // An uncropped copy is drawn at full bitmap size from the destination's top-left
                // corner.
                canvas.drawBitmap(slot.bitmap, destRect.left, destRect.top, paint);
            }
            drawnCount++;
        }
        // frameBuffer is refilled from sourceBitmap only while state is active. The callback still
        // receives the buffer when it is not.
        if (drawnCount == 0) {
            sendEmptyFrame();
            return;
        } else if (state.isActive()) {
            ((Buffer) frameBuffer).rewind();
            sourceBitmap.copyPixelsToBuffer(frameBuffer);
        }

        final int rotationAngle = SdkEnvironment.getInstance().getDeviceInfoProvider().getRotationAngle(SdkEnvironment.getInstance().getContext());
        frameCallback.onFrame(frameBuffer, outputSink, state, frameTime, false,
                rotationAngle, decorSize);
    }

    /**
     * Moves the top activity's window above the windows stacked over it. Scanning down from the
     * top, the first fullscreen view found above the activity's base window swaps places with it,
     * so [activity, fullscreen X, toast] becomes [X, activity, toast]. Nothing changes when the
     * activity is missing or already topmost, or when nothing above it is fullscreen.
     */
    private static void promoteActivityView(ArrayList views, Activity activity) {
        int activityIndex = indexOfActivityView(views, activity);
        if (activityIndex < 0 || activityIndex >= views.size() - 1) {
            return;
        }
        int fullscreenIndex = 0;
        for (int i = views.size() - 1; i >= activityIndex; i--) {
            final View childView = ((ViewEntry) views.get(i)).view;
            if (BaseFrameCapturer.isFullscreenView(childView)) {
                fullscreenIndex = i;
                break;
            }
        }
        if (fullscreenIndex > activityIndex) {
            final ViewEntry activityView = (ViewEntry) views.get(activityIndex);
            views.set(activityIndex, views.get(fullscreenIndex));
            views.set(fullscreenIndex, activityView);
        }
    }

    /**
     * Resets the entry index so this capture reuses pooled entries from the start. When the window
     * manager yields nothing, on API 26 and later it falls back to a single entry wrapping the top
     * activity's window. Otherwise it returns null.
     */
    private List getViewsToDraw(Activity topActivity) {
        entryIndex = 0;
        List viewsToDraw = getViewsFromWindowManager(topActivity);
        if (!CollectionUtils.isEmpty(viewsToDraw)) {
            return viewsToDraw;

        } else if (Build.VERSION.SDK_INT >= 26 /* Build.VERSION_CODES.O */) {
            final Window window = getActivityWindow(topActivity);
            if (window != null) {
                final ViewEntry viewEntry = obtainEntry();
                viewEntry.setWindow(window);
                singleViewList.set(0, viewEntry);
                return singleViewList;
            }
        }
        return null;
    }

    /**
     * Clears the references held by pooled entries, so they hold no views, surfaces or windows
     * between captures.
     */
    private void releaseEntries() {
        for (ViewEntry entry : (List<ViewEntry>) entryPool) {
            entry.reset();
        }
    }

    /**
     * A video capture starts only while capturing with no copies pending (bitmapCount at zero or
     * below); other modes skip this check. If no copies were requested, the finally block
     * schedules the next capture with a delay derived from frameTime. If copies were requested,
     * drawFrames schedules it after the last copy arrives.
     */
    private void doCapture(CaptureMode mode) {
        if ((session.isCapturing() && bitmapCount <= 0) || (mode != CaptureMode.Video)) {
            releaseEntries();
            // while pixel copies are pending the next capture is scheduled once they finish
            boolean copyPending = false;
            try {
                frameTime = null;
                state.update(SdkEnvironment.getInstance());
                prepareFrame(mode);
                if (state.isActive()) {
                    final Activity topActivity = SdkEnvironment.getInstance().getActivityTracker().getTopActivity();
                    if (topActivity == null) {
                        frameTime = null;
                        return;
                    }

                    final List viewsToDraw = getViewsToDraw(topActivity);
                    if (CollectionUtils.isEmpty(viewsToDraw)) {
                        return;
                    }

                    // After the first capture, a change in window count marks cacheController
                    // changed.
                    if (lastWindowCount != -1 && lastWindowCount != viewsToDraw.size()) {
                        cacheController.setChanged(true);
                    }
                    lastWindowCount = viewsToDraw.size();

                    // the list hash tells when the views to draw change while the orientation stays the same
                    frameTime = System.currentTimeMillis();
                    final ScreenOrientation currentMode = ScreenOrientation.fromContext(SdkEnvironment.getInstance().getContext());
                    final int hash = viewsToDraw.hashCode();

                    final boolean changeLayout = (lastOrientation != null) && (currentMode != lastOrientation);
                    // The canvas is cleared to black for single frames, after an orientation
                    // change, and when the list hash changes, so nothing is left over from earlier
                    // windows.
                    if (mode == CaptureMode.SingleFrame || changeLayout) {
                        canvas.drawRGB(0, 0, 0);
                    } else if (lastListHash != null && lastListHash != hash) {
                        // for instance: show/remove dialog
                        canvas.drawRGB(0, 0, 0);
                    }

                    if (lastListHash == null || lastListHash != hash) {
                        registerScrollListeners(viewsToDraw);
                    }
                    lastOrientation = currentMode;
                    lastListHash = hash;

                    if (changeLayout) {
                        overlayController.setChanged(true);
                    }

                    // A true result means protection is in effect and something changed. The frame
                    // is dropped and the finally block reschedules the task.
                    if (shouldCapture()) {
                        frameTime = null;
                        return;
                    }

                    if (!captureFrames(viewsToDraw, currentMode, mode)) {
                        return;
                    }
                    // From here the copy callbacks own the next schedule.
                    copyPending = true;

                } else {
                    // When state is inactive, no window is copied. The frame buffer is only
                    // prepared if it is missing, and frameTime is set.
                    if (frameBuffer == null) {
                        prepareFrame(mode);
                    }
                    frameTime = System.currentTimeMillis();
                }
            } catch (Exception | OutOfMemoryError ex) {
                Logger.error(TAG, "getDrawingCacheInternal failed", ex);
                frameTime = null;
            } finally {
                if (!copyPending) {
                    BackgroundExecutor.schedule(captureTask, CaptureDelay.forFrameTime(frameTime));
                }
            }
        }
    }

    /**
     * Zeroing bitmapCount lets doCapture pass its pending-copies check, and late callbacks from
     * the earlier frame are then ignored. A capture is requested now and the task is also
     * scheduled 50 ms later.
     */
    void restartCapture() {
        bitmapCount = 0; // to mark surfaces as copied
        requestCapture(CaptureMode.Video);

        BackgroundExecutor.schedule(captureTask, 50);
    }

    /**
     * Also forgets the cached SurfaceView lookup for the removed view.
     */
    @Override
    protected void onViewRemoved(View view) {
        super.onViewRemoved(view);
        synchronized (surfaceViewCache) {
            surfaceViewCache.remove(view);
        }
    }

    /**
     * Reads the window manager's view list and a parallel list of per-window objects through
     * reflection; both must exist and have equal size. Walking from the topmost window down,
     * entries are prepended so the result runs bottom-to-top. The walk stops at the first
     * non-floating activity window or non-floating themed application window, leaving out the
     * windows below it. Returns null when the reflected field is missing or an activity window is
     * finishing. After any other exception, the entries collected so far are returned.
     */
    private List getViewsFromWindowManager(Activity topActivity) {
        if (windowManagerUnavailable) {
            return null;
        }
        final List viewsToDraw = new LinkedList();
        try {
            // On API 30 and later, the window manager is taken from a window context.
            final Context context = (Build.VERSION.SDK_INT >= 30) ? SdkEnvironment.getInstance().getWindowContext() : SdkEnvironment.getInstance().getContext();
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            Object windowManagerGlobal = null;
            try {
                windowManagerGlobal = WindowManagerReflect.viewsField().get(wm);
            } catch (NoSuchFieldException ignore) {
                // A missing field disables this path for all later captures through
                // windowManagerUnavailable.
                windowManagerUnavailable = true;
            }
            if (windowManagerGlobal == null) {
                return null;
            }

            final List params = (List) WindowManagerReflect.paramsField(windowManagerGlobal).get(windowManagerGlobal);
            final List views = WindowManagerReflect.viewsOf(windowManagerGlobal);

            if (views == null
                    || params == null
                    || views.size() != params.size()) {
                return null;
            }
            sortedViews.clear();
            collectViews(views, params, topActivity, sortedViews);
            for (int i = sortedViews.size() - 1; i >= 0; i--) {
                final ViewEntry viewEntry = (ViewEntry) sortedViews.get(i);
                final View window = viewEntry.view;
                final Context wContext = window.getContext();
                if (wContext != null) {
                    viewsToDraw.add(0, viewEntry);
                    final int windowType = ((WindowManager.LayoutParams) window.getLayoutParams()).type;
                    if (windowType == WindowManager.LayoutParams.TYPE_BASE_APPLICATION) {
                        final Activity activity = ViewUtils.findActivity(window);
                        if (isFinishing(activity)) {
                            return null;
                        }
                        if (isWindowNotFloating(getThemeInfo(activity.getTheme()))) {
                            break;
                        }
                    } else if (windowType == WindowManager.LayoutParams.TYPE_APPLICATION
                            && (wContext instanceof ContextThemeWrapper)) {
                        if (isWindowNotFloating(getThemeInfo(wContext.getTheme()))) {
                            break;
                        }
                    }
                }
            }
            sortedViews.clear();

        } catch (Exception ex) {
            Logger.error(TAG, "getViewsToDrawFromWindowManager failed", ex);
        }
        return viewsToDraw;
    }

    /**
     * Grows the pool on demand and hands out entries in order. An entry is reused once
     * getViewsToDraw resets entryIndex.
     */
    private ViewEntry obtainEntry() {
        while (entryPool.size() <= entryIndex) {
            entryPool.add(new ViewEntry());
        }
        final ViewEntry entry = (ViewEntry) entryPool.get(entryIndex);
        entryIndex++;
        return entry;
    }

    /**
     * Holds either a view with its surface (window manager path) or a window (fallback path). Each
     * setter clears the other form, and getView resolves a window to its decor view.
     */
    private static class ViewEntry {

        View view;
        Surface surface;
        Window window;

        void reset() {
            setWindow(null);
        }

        void setViewAndSurface(View view, Surface surface) {
            this.view = view;
            this.surface = surface;
            this.window = null;
        }

        void setWindow(Window window) {
            this.window = window;
            this.view = null;
            this.surface = null;
        }

        View getView() {
            return window != null ? window.peekDecorView() : view;
        }

    }

    /**
     * Reads the surface of the view's root object through reflection and returns false when it is
     * not a valid Surface. Reflection failures propagate to doCapture, which logs them and drops
     * the frame.
     */
    private boolean isSurfaceValid(View view) throws IllegalAccessException, NoSuchFieldException, NoSuchMethodException, InvocationTargetException {
        Object mViewRoot = SurfaceFieldReflector.surfaceMethod().invoke(view);
        Object surface = SurfaceFieldReflector.surfaceField(mViewRoot).get(mViewRoot);
        return surface instanceof Surface && ((Surface) surface).isValid();
    }

    /**
     * Returns the screen position of the view's nearest scroll parent, or (0,0) when there is
     * none; drawFrames uses its y to crop the top of surface copies. The layout listener is
     * removed before it is added, so it is registered once.
     */
    private Point getViewLocationOnScreen(final View view) {
        synchronized (viewPointCache) {
            Point viewPoint = (Point) viewPointCache.get(view);
            if (viewPoint == null) {
                final View scrollParent = ViewTreeUtils.findScrollParent(view);
                if (scrollParent == null) {
                    viewPoint = new Point(0, 0);
                    viewPointCache.put(view, viewPoint);
                } else {
                    scrollParent.getLocationOnScreen(locationBuf);
                    viewPoint = new Point(locationBuf[0], locationBuf[1]);
                    scrollParent.removeOnLayoutChangeListener(layoutChangeListener);
                    scrollParent.addOnLayoutChangeListener(layoutChangeListener);
                }
            }
            return viewPoint;
        }
    }

    /**
     * Passes the buffer with the boolean argument true, where drawFrames passes false, and stamps
     * it with the current time instead of frameTime.
     */
    private void sendEmptyFrame() throws IOException {
        final SdkEnvironment core = SdkEnvironment.getInstance();
        int rotationAngle = core.getDeviceInfoProvider().getRotationAngle(core.getContext());
        DeviceInfoProvider.DisplaySize decorSize = core.getDeviceInfoProvider().getDisplaySize(core.getContext());
        frameCallback.onFrame(frameBuffer, outputSink, state, System.currentTimeMillis(), true, rotationAngle, decorSize);
    }


    /**
     * A cached lookup returns immediately, and the result may be null when the stored reference is
     * empty or cleared. A fresh lookup searches the view's subtree, caches the result, and
     * registers surfaceLayoutListener after removing it, so it is attached once.
     */
    private SurfaceView findSurfaceView(View view) {
        SurfaceView surfaceView;
        synchronized (surfaceViewCache) {
            final WeakReference svRef = (WeakReference) surfaceViewCache.get(view);
            if (svRef != null) {
                return (SurfaceView) svRef.get();
            } else {
                surfaceView = ViewUtils.getViewOfType(view, SurfaceView.class);
                surfaceViewCache.put(view, new WeakReference(surfaceView));
            }
        }
        // the listener is registered only when the lookup was not cached
        view.removeOnLayoutChangeListener(surfaceLayoutListener);
        view.addOnLayoutChangeListener(surfaceLayoutListener);
        return surfaceView;
    }

    /**
     * Returns false unless protection is active or required by config. In that case it returns
     * true when either captureController (set by scroll events) or overlayController reports a
     * change.
     */
    private boolean shouldCapture() {
        if (!SdkEnvironment.getInstance().isProtectionActive() && !SdkEnvironment.getInstance().getConfig().isProtectionRequired()) {
            return false;
        }
        boolean changed;
        synchronized (captureController) {
            changed = captureController.isChanged();
        }
        return changed
                || overlayController.isChanged();
    }

    /**
     * Fills the slot at frameCounter.count and advances the counter. The bitmap is picked before
     * the increment, so bitmaps held by slots already used this frame are excluded. Window entries
     * use PixelCopy's Window overload, which exists from API 26. Video copies call back on the
     * capturer's handler; other modes call back on the background executor's handler.
     */
    private void copyFrame(ViewEntry viewEntry, SurfaceView surfaceView, Rect spareRect, ScreenOrientation currentMode, CaptureMode mode, FrameCounter frameCounter) {
        if (viewEntry == null && surfaceView == null) {
            return;
        }
        final Bitmap target = obtainBitmap(spareRect, frameCounter.count);
        final FrameSlot slot = frameSlots[frameCounter.count++];
        final Handler targetHandler = (mode == CaptureMode.Video) ? handler : BackgroundExecutor.getHandler();
        if (viewEntry != null) {
            slot.prepare(spareRect, target, currentMode, false, null);
            if (viewEntry.window != null) {
                if (Build.VERSION.SDK_INT >= 26) {
                    PixelCopy.request(viewEntry.window, target, slot, targetHandler);
                }
            } else {
                PixelCopy.request(viewEntry.surface, target, slot, targetHandler);
            }
        } else {
            slot.prepare(spareRect, target, currentMode, true, getViewLocationOnScreen(surfaceView));
            PixelCopy.request(surfaceView, target, slot, targetHandler);
        }
    }

    /**
     * A null rectangle is accepted only when the view matches the screen size.
     */
    private boolean isRectValid(View view, Rect viewRect) {
        if (viewRect == null && !BaseFrameCapturer.sizesMatch(view.getWidth(), screenMetrics.getWidth(), view.getHeight(), screenMetrics.getHeight())) {
            Logger.warn(TAG, "viewRect is null in updateFrameBitmap() method");
            return false;
        }
        return true;
    }

    /**
     * Returns the index of the activity's base application window in the list, or -1.
     */
    private static int indexOfActivityView(ArrayList views, Activity activity) {
        for (int i = 0; i < views.size(); i++) {
            final View childView = ((ViewEntry) views.get(i)).view;
            final int windowType = ((WindowManager.LayoutParams) childView.getLayoutParams()).type;
            if (windowType == WindowManager.LayoutParams.TYPE_BASE_APPLICATION) {
                final Activity cActivity = ViewUtils.findActivity(childView);
                if (cActivity == activity) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Shifts the rectangle's top-left by the view's location in its window and resizes it to the
     * view. (0,0,1080,1920) with a 1080x600 view at (0,200) becomes (0,200,1080,800).
     */
    private void offsetRectToWindow(Rect spareRect, View view) {
        view.getLocationInWindow(locationBuf);
        spareRect.left += locationBuf[0];
        spareRect.top += locationBuf[1];
        spareRect.right = spareRect.left + view.getWidth();
        spareRect.bottom = spareRect.top + view.getHeight();
    }

    /**
     * Starts from the full rectangle for the orientation. Views that are not screen-sized are
     * placed by their own bounds scaled down, so bounds (0,200,1080,800) at scale 2 over a
     * rectangle at the origin give (0,100,540,400).
     */
    private void setupFrameRect(Rect bounds, ScreenOrientation orientation) {
        Rect rect = (orientation == ScreenOrientation.Landscape) ? landscapeRect : portraitRect;
        RectUtils.copy(rect, destRect);
        if (bounds != null && !sizesMatch(bounds.width(), screenMetrics.getWidth(), bounds.height(), screenMetrics.getHeight())) {
            destRect.left = (int) (destRect.left + bounds.left / scale);
            destRect.top = (int) (destRect.top + bounds.top / scale);
            destRect.right = destRect.left + Math.round(bounds.width() / scale);
            destRect.bottom = destRect.top + Math.round(bounds.height() / scale);
        }
    }

    /**
     * A themed application window whose base context is an activity is swapped with that
     * activity's window when the activity sits above it. The application window is then drawn over
     * the activity.
     */
    private static void reorderContextWrappers(ArrayList views) {
        for (int i = 0; i < views.size(); i++) {
            final ViewEntry viewEntry = ((ViewEntry) views.get(i));
            final View childView = viewEntry.view;
            final int windowType = ((WindowManager.LayoutParams) childView.getLayoutParams()).type;
            if (windowType == WindowManager.LayoutParams.TYPE_APPLICATION
                    && (childView.getContext() instanceof ContextThemeWrapper)) {
                ContextWrapper context = (ContextThemeWrapper) childView.getContext();
                if (context.getBaseContext() instanceof Activity) {
                    Activity activity = (Activity) context.getBaseContext();
                    int activityIndex = indexOfActivityView(views, activity);
                    if (activityIndex > i) {
                        // swap views to be placed in proper z-order
                        views.set(i, views.get(activityIndex));
                        views.set(activityIndex, viewEntry);
                    }
                }
            }
        }
    }

    /**
     * Builds views bottom-to-top from the parallel window manager lists. promoteActivityView then
     * runs, and reorderContextWrappers sees its result.
     */
    private void collectViews(List orderedViews, List params, Activity topActivity, ArrayList views) {
        if (orderedViews.size() == 0) {
            return;
        }
        collectSurfaceViews(orderedViews, params, views);
        promoteActivityView(views, topActivity);
        reorderContextWrappers(views);
    }

    /**
     * Keeps views and frameTimes parallel. Windows without window layout params, or without a
     * Surface, are skipped. Activity base windows are placed by the activity's instance time and
     * are dropped when no time is recorded; every other window is appended with time 0.
     */
    private void collectSurfaceViews(List orderedViews, List params, ArrayList views) {
        frameTimes.clear();
        instanceTimes.clear();
        SdkEnvironment.getInstance().getActivityTracker().collectInstanceTimes(instanceTimes);
        for (int i = 0; i < orderedViews.size(); i++) {
            final View view = (View) orderedViews.get(i);
            if (view == null
                    || !(view.getLayoutParams() instanceof WindowManager.LayoutParams)) {
                // some views can be without layout params
                // need to skip them
                continue;
            }
            final Object viewRootImpl = params.get(i);
            Surface surface = null;
            try {
                Object mSurface = SurfaceFieldReflector.surfaceField(viewRootImpl).get(viewRootImpl);
                if (mSurface instanceof Surface) {
                    surface = (Surface) mSurface;
                } else {
                    continue;
                }
            } catch (Exception e) {
                continue;
            }
            final int windowType = ((WindowManager.LayoutParams) view.getLayoutParams()).type;
            if (windowType == WindowManager.LayoutParams.TYPE_BASE_APPLICATION) {
                // look for corresponding activity time
                final Activity activity = ViewUtils.findActivity(view);
                if (activity != null) {
                    final String key = ObjectUtils.getInstanceKey(activity);
                    final Long instanceTime = BaseFrameCapturer.findInstanceTime(instanceTimes, key);
                    if (instanceTime != null) {
                        insertEntry(views, frameTimes, view, surface, instanceTime);
                    }
                }
            } else {
                final ViewEntry entry = obtainEntry();
                entry.setViewAndSurface(view, surface);
                views.add(entry);
                frameTimes.add(0L); // keep order in 'frameTimes' and 'views'
            }
        }
    }

    /**
     * Inserts before the first entry whose time is not below instanceTime. With times [0, 100, 0],
     * inserting 50 lands at index 1 and inserting 150 lands at the end, because appended zeros
     * keep the list unsorted.
     */
    private void insertEntry(ArrayList views, ArrayList frameTimes, View view, Surface surface, Long instanceTime) {
        int i = 0;
        while (i < views.size() && (Long) frameTimes.get(i) < instanceTime) {
            i++;
        }
        final ViewEntry entry = obtainEntry();
        entry.setViewAndSurface(view, surface);
        views.add(i, entry);
        frameTimes.add(i, instanceTime);
    }

    /**
     * Removing before adding keeps one registration per view tree observer when the list changes.
     */
    private void registerScrollListeners(List viewEntries) {
        for (ViewEntry entry : (List<ViewEntry>) viewEntries) {
            final View view = entry.getView();
            if (view != null) {
                view.getViewTreeObserver().removeOnScrollChangedListener(scrollChangeListener);
                view.getViewTreeObserver().addOnScrollChangedListener(scrollChangeListener);
            }
        }
    }

    /**
     * With force set, the call waits for the capture lock. Otherwise a busy lock reschedules the
     * task instead of blocking. Entries are released after every attempt that got the lock.
     */
    private void captureWithLock(CaptureMode mode, boolean force) {
        if (force) {
            SdkEnvironment.getInstance().getCaptureLock().lock();
        } else if (!SdkEnvironment.getInstance().getCaptureLock().tryLock()) {
            BackgroundExecutor.schedule(captureTask, CaptureDelay.forFrameTime(null));
            return;
        }
        try {
            doCapture(mode);
        } finally {
            releaseEntries();
            SdkEnvironment.getInstance().getCaptureLock().unlock();
        }
    }

    /**
     * Counts entries, not bytes: each entry has the default size of 1, so six bitmaps fit.
     */
    private static class BitmapLruCache extends LruCache {

        static final int MAX_ENTRY_COUNT = 6;

        BitmapLruCache(int maxSize) {
            super(maxSize);
        }

        /**
         * Recycles the bitmap leaving the cache, unless the same object was put back under its
         * key.
         */
        protected void recycleOnRemove(boolean evicted, Long key, Bitmap oldValue, Bitmap newValue) {
            super.entryRemoved(evicted, key, oldValue, newValue);
            if (oldValue != newValue) {
                oldValue.recycle();
            }
        }

        @Override
        protected void entryRemoved(boolean evicted, Object key, Object oldValue, Object newValue) {
            recycleOnRemove(evicted, (Long) key, (Bitmap) oldValue, (Bitmap) newValue);
        }

    }

}
