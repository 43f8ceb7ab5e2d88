/*
 * Tracks views that must be hidden in screen captures, together with the scroll containers and
 * root windows around them, and turns their screen positions over time into rectangles for a
 * capture step. Registration attaches layout, scroll, focus and app-bar offset listeners. Each
 * event re-reads a view's screen rect into its history store, partly on BackgroundExecutor and
 * under the shared lock. getSecureRects first refreshes views after a recent layout, then walks
 * the registered views and gathers rects for the asked period from view histories, edit fields,
 * keyboard areas, secure regions and custom or external rects. It returns WholeScreen as soon as
 * one case cannot be covered by rects. Keyboard visibility and the keyboard hide time are kept in
 * fields that several of these paths read and update.
 */
package app.capture;

import android.app.Activity;
import android.content.Context;
import android.content.res.XmlResourceParser;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ScrollView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.bugsee.library.BugseeInternal;
import com.bugsee.library.data.BugseeState;
import com.bugsee.library.data.InternalVideoMode;
import com.bugsee.library.data.MultiWindowState;
import com.bugsee.library.data.NotOnlyDialogClosedListener;
import com.bugsee.library.util.DeviceInfoProvider;
import com.bugsee.library.util.StringUtils;
import com.bugsee.library.util.gui.ViewUtils;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

import org.apache.commonscopy.lang3.math.NumberUtils;

import history.HistoryTrimmer;
import packages.PackageMatcher;
import util.BackgroundExecutor;
import util.DebugFlags;
import util.LayoutTagHelper;
import util.Logger;
import util.ViewFilter;

public class SecureViewManager {
    /**
     * Tag passed to every Logger call in this class; the Log.w warnings in addCustomRect use a
     * different tag.
     */
    private static final String logTag = "j";

    /**
     * Pixel thresholds derived from display density, filled lazily by updateSlopSizes and null
     * until it runs with a non-null context; slopPx filters small scroll and offset moves, and
     * smallGapPx raises the top edge of the recorded keyboard area.
     */
    private Integer slopPx;
    private Integer smallGapPx;

    /**
     * Registered views mapped to their ViewInfo. Keys are weak, so a view dropped everywhere else
     * leaves the map without removeView. Nearly all reads and writes hold lock.
     */
    private final WeakHashMap secureViews = new WeakHashMap<>();
    /**
     * Scroll containers found above secure views, mapped to ViewSnapshot histories; getSecureRects
     * turns a container's topmost rect in a period into the scroll point handed to selectMatching.
     */
    private final WeakHashMap scrollViewInfos = new WeakHashMap<>();
    /**
     * Root views of registered views, mapped to ItemStore histories of the root's screen rect;
     * registerRootView replaces the store on every non-decor registration.
     */
    private final WeakHashMap rootViewInfos = new WeakHashMap<>();
    /**
     * Created only when DebugFlags.scrollTrackingEnabled is true at construction;
     * findScrollContainer attaches each scroll target it finds to it.
     */
    private AppBarOffsetListener scrollWatcher;

    /**
     * keyboardShown stays null until updateKeyboardState first measures the window frame;
     * keyboardHideTime holds the time of the last shown-to-hidden change and is compared with
     * period starts to treat the keyboard as recently hidden.
     */
    private Boolean keyboardShown;
    private Long keyboardHideTime;

    /**
     * Shared scratch list for selectMatching results; each user clears it first, and its contents
     * only hold until the next call that clears it.
     */
    private final ArrayList tempRects = new ArrayList<>();

    /**
     * Read by getStartTime and written there under timeLock, not lock.
     */
    private long lastScrollTime;
    private final Object lock = new Object();
    /**
     * Both the buffer for getLocationOnScreen and the monitor that keeps two readers from mixing
     * their x and y values.
     */
    private final int[] locationBuf = new int[2];
    /**
     * Returned by getScrollTopLeft itself, so a returned Point is overwritten by the next call.
     */
    private final Point tmpPoint = new Point();
    /**
     * windowFrame is filled by getWindowVisibleDisplayFrame, and keyboardArea is rebuilt from it
     * before a copy goes into rectHistory.
     */
    private final Rect windowFrame = new Rect();
    private final Rect keyboardArea = new Rect();

    /**
     * Cache of root view to merged root rect, cleared at the start of each getSecureRects call so
     * each root is merged once per call.
     */
    private final HashMap scrollRects = new HashMap<>();
    /**
     * Scratch list for collectSecureRects, cleared at its start.
     */
    private final ArrayList occludedRects = new ArrayList<>();
    /**
     * Rects added by addCustomRect, guarded by their own monitor; equal rects are kept once.
     */
    private final ArrayList customRects = new ArrayList<>();
    /**
     * Rects set as a whole by setExternalRects and read by collectCustomRects, guarded by their
     * own monitor.
     */
    private final List externalRects = new ArrayList<>();
    /**
     * Per FragmentManager, the fragments still waiting for a view; the inner sets use weak keys as
     * well.
     */
    private final WeakHashMap fragmentSets = new WeakHashMap<>();

    /**
     * Written on each layout change of a secure view; refreshVisibleViews only refreshes within
     * 200 ms of it.
     */
    private long lastLayoutTime = 0;
    /**
     * Timestamped keyboard-area rects as CoordinatesEntry items, guarded by their own monitor and
     * trimmed before each append.
     */
    private final List rectHistory = new LinkedList<>();
    private final Object timeLock = new Object();

    /**
     * Wraps DebugFlags.isSecureCandidate for hasMatchingViewInWindow, which searches the window's
     * decor tree with it.
     */
    private final ViewFilter secureCandidateFilter = new ViewFilter() {
        @Override
        public boolean accept(Object object) {
            // The cast picks the View overload below; an object that is not a View throws
            // ClassCastException here.
            return accept((View) object);
        }

        public boolean accept(View view) {
            return DebugFlags.isSecureCandidate(view);
        }
    };

    /**
     * Same shape as secureCandidateFilter but wraps DebugFlags.isEditCandidate.
     */
    private final ViewFilter editCandidateFilter = new ViewFilter() {
        @Override
        public boolean accept(Object object) {
            return accept((View) object);
        }

        public boolean accept(View view) {
            return DebugFlags.isEditCandidate(view);
        }
    };

    /**
     * Attached to each registered view. On layout it may re-measure the keyboard, records the
     * view's rect at once, records it again from a background task that also forwards old and new
     * bounds to the ViewInfo, and then refreshes the root view's rect.
     */
    private final View.OnLayoutChangeListener layoutListener = new View.OnLayoutChangeListener() {
        @Override
        public void onLayoutChange(final View view, final int left, final int top, final int right, final int bottom, final int oldLeft, final int oldTop, final int oldRight, final int oldBottom) {
            try {
                // The keyboard is only re-measured when the new right and bottom are both
                // non-zero; a layout that collapses to zero skips it.
                if (right != 0 && bottom != 0) {
                    DeviceInfoProvider.f_2 screenSize = com.bugsee.library.c_2.v().o().x(com.bugsee.library.c_2.v().i());
                    updateKeyboardState(view, screenSize);
                }
                // Stamp read by refreshVisibleViews; a capture asked for within 200 ms of it
                // refreshes visible views first.
                lastLayoutTime = System.currentTimeMillis();
                ItemStore store;
                synchronized (lock) {
                    // The same entry is read as a ViewInfo in the background pass; a null result
                    // here reaches updateViewRect, which only logs a warning.
                    store = (ItemStore) secureViews.get(view);
                }
                // The rect is recorded right away on the calling thread and again from the
                // background task below, so the history gets two entries per layout when both
                // succeed.
                updateViewRect(view, store);
                BackgroundExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            lastLayoutTime = System.currentTimeMillis();
                            ViewInfo info;
                            synchronized (lock) {
                                info = (ViewInfo) secureViews.get(view);
                            }
                            updateViewRect(view, info);
                            if (info != null) {
                                // The view may have been removed between the two passes, so the
                                // ViewInfo is read again and onLayoutChanged runs only when it is
                                // still registered.
                                info.onLayoutChanged(left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom);
                            }
                        } catch (Exception | OutOfMemoryError throwable) {
                            Logger.error(logTag, "Failed to handle layout change event.", throwable);
                        }
                    }
                });
                // Runs only when settings.g() is true and the view and its root are both
                // registered.
                updateParentViewInfo(view);
            } catch (Exception | OutOfMemoryError throwable) {
                Logger.error(logTag, "Failed to register touch event.", throwable);
            }
        }
    };

    /**
     * Attached to scroll containers by registerScrollView; on layout it records the container's
     * rect from a background task under lock, and an unknown container only produces a warning.
     */
    private final View.OnLayoutChangeListener scrollLayoutListener = new View.OnLayoutChangeListener() {
        @Override
        public void onLayoutChange(final View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
            BackgroundExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        synchronized (lock) {
                            // The snapshot is a ViewSnapshot but is passed on as the ItemStore
                            // whose history updateViewRect extends.
                            if (((ViewSnapshot) scrollViewInfos.get(view)) == null) {
                                Logger.warn(logTag, "Didn't find scroll view in mScrollViewToInfoMap map in mScrollViewLayoutChangeListener.");
                            } else {
                                updateViewRect(view, (ItemStore) scrollViewInfos.get(view));
                            }
                        }
                    } catch (Exception | OutOfMemoryError throwable) {
                        Logger.error(logTag, "Failed to handle ScrollView layout change event.", throwable);
                    }
                }
            });
        }
    };

    /**
     * Installed on the tree observer of every edit-type view, so one focus event walks all
     * entries; entries of type None are never touched.
     */
    private final ViewTreeObserver.OnGlobalFocusChangeListener focusListener = new ViewTreeObserver.OnGlobalFocusChangeListener() {
        @Override
        public void onGlobalFocusChanged(View oldFocus, View newFocus) {
            long now = System.currentTimeMillis();
            synchronized (lock) {
                Set<Map.Entry<View, ViewInfo>> entries = secureViews.entrySet();
                for (Map.Entry<View, ViewInfo> entry : entries) {
                    if (entry.getValue().type == EditFieldKind.None) {
                        continue;
                    }
                    if (entry.getKey() == oldFocus) {
                        // Losing focus stamps expiry with the event time, and gaining focus clears
                        // it, so expiry is null while a field holds focus.
                        entry.getValue().expiry = Long.valueOf(now);
                        entry.getValue().focused = Boolean.FALSE;
                    } else if (entry.getKey() == newFocus) {
                        entry.getValue().expiry = null;
                        entry.getValue().focused = Boolean.TRUE;
                    }
                }
            }
        }
    };

    /**
     * Installed on the tree observer of every registered view. Each scroll event finds the
     * containers whose scroll moved by at least the slop, then resets every entry and re-measures
     * the entries that sit in one of those containers.
     */
    private final ViewTreeObserver.OnScrollChangedListener scrollListener = new ViewTreeObserver.OnScrollChangedListener() {
        // Reused across calls and cleared at the start and end, so it holds no views between
        // events.
        private final HashSet changedViews = new HashSet<>();

        @Override
        public void onScrollChanged() {
            try {
                changedViews.clear();
                synchronized (lock) {
                    //check scroll views change
                    Set<Map.Entry<View, ViewSnapshot>> scrollEntries = scrollViewInfos.entrySet();
                    for (Map.Entry<View, ViewSnapshot> entry : scrollEntries) {
                        Point point = entry.getValue().point;
                        View scrollView = entry.getKey();
                        // Example with slop 4: stored point (0, 100) and current scroll (0, 103)
                        // give distance 3, so nothing changes; at (0, 104) the distance is 4, the
                        // point is updated and the container is marked changed. A missing point
                        // always counts as moved.
                        if (!(point != null && maxAxisDistance(scrollView.getScrollX(), scrollView.getScrollY(), point.x, point.y) < getScrollSlop())) {
                            if (point == null) {
                                point = new Point();
                                entry.getValue().point = point;
                            }
                            point.x = scrollView.getScrollX();
                            point.y = scrollView.getScrollY();
                            changedViews.add(scrollView);
                        }
                    }

                    Set<Map.Entry<View, ViewInfo>> secureEntries = secureViews.entrySet();
                    for (Map.Entry<View, ViewInfo> entry : secureEntries) {
                        // reset() runs on every entry, whether or not its container moved.
                        entry.getValue().reset();
                        View scrollView = entry.getValue().getView();
                        // Only entries whose getView() is one of the moved containers are
                        // re-measured; entries with a null getView() are skipped.
                        if (!(scrollView == null || !changedViews.contains(scrollView))) {
                            updateViewRect(entry.getKey(), entry.getValue());
                        }
                    }
                }
                changedViews.clear();
            } catch (Exception | OutOfMemoryError throwable) {
                Logger.error(logTag, "Failed to register touch event.", throwable);
            }
        }
    };

    /**
     * The scroll watcher exists only if the flag is on at this moment; later flag changes do not
     * create it.
     */
    public SecureViewManager(BugseeState state) {
        if (DebugFlags.scrollTrackingEnabled) {
            initScrollWatcher();
        }
        state.setNotOnlyDialogClosedListener(dialogClosedListener);
    }

    /**
     * Field initializers run before the constructor body, so this listener is already set when the
     * constructor hands it to setNotOnlyDialogClosedListener; each callback re-measures all views
     * through updateAllViews.
     */
    private final NotOnlyDialogClosedListener dialogClosedListener = new NotOnlyDialogClosedListener() {
        @Override
        public void onNotOnlyDialogClosed() {
            updateAllViews();
        }
    };

    /**
     * Looks up the view's root under lock and then records the root's rect, with updateViewRect
     * taking the lock again. It returns early when settings is null, settings.g() is false, or the
     * view, its root view or the root's store is missing.
     */
    private void updateParentViewInfo(View view) {
        com.bugsee.library.a_2 settings = com.bugsee.library.c_2.v().f();
        if (settings == null) {
            return;
        }
        if (!settings.g()) {
            return;
        }
        View rootView;
        ItemStore rootInfo;
        synchronized (lock) {
            ViewInfo info = (ViewInfo) secureViews.get(view);
            if (info == null) {
                return;
            }
            rootView = info.getRootView();
            if (rootView == null) {
                return;
            }
            rootInfo = (ItemStore) rootViewInfos.get(rootView);
            if (rootInfo == null) {
                return;
            }
        }
        updateViewRect(rootView, rootInfo);
    }

    private void addPendingFragment(Fragment fragment, FragmentManager manager) {
        // A new set is created when the manager has none; the put below stores it, and for an
        // existing set it just writes the same set again.
        Set fragments = (Set) fragmentSets.get(manager);
        if (fragments == null) {
            fragments = Collections.newSetFromMap(new WeakHashMap<>());
        }
        fragments.add(fragment);
        fragmentSets.put(manager, fragments);
    }

    /**
     * The first call needs a non-null context from c_2.v().i(); otherwise updateSlopSizes leaves
     * smallGapPx null and the unboxing on return throws NullPointerException.
     */
    private int getBottomGap() {
        if (this.smallGapPx == null) {
            updateSlopSizes(com.bugsee.library.c_2.v().i());
        }
        return this.smallGapPx;
    }

    /**
     * The argument is only checked for null; density always comes from the provider with the
     * global context. Density 2.625 gives slop round(5.25) = 5 and gap round(223.125) = 223;
     * density 3 gives 6 and 255.
     */
    private void updateSlopSizes(final Context context) {
        if (!(context == null)) {
            float density = com.bugsee.library.c_2.v().o().B(com.bugsee.library.c_2.v().i());
            this.slopPx = Math.round(2.0f * density);
            this.smallGapPx = Math.round(85.0f * density);
        }
    }

    /**
     * Returns the larger of the two axis distances: (3, 10) against (7, 4) gives 4 and 6, so 6. On
     * a tie the Y distance is returned, which equals X.
     */
    private int maxAxisDistance(final int x1, final int y1, final int x2, final int y2) {
        int distance = Math.abs(x1 - x2);
        int distanceY = Math.abs(y1 - y2);
        if (!(distance > distanceY)) {
            distance = distanceY;
        }
        return distance;
    }

    /**
     * Lazy like getBottomGap, with the same need for a non-null global context on first use.
     */
    private int getScrollSlop() {
        if (this.slopPx == null) {
            updateSlopSizes(com.bugsee.library.c_2.v().i());
        }
        return this.slopPx;
    }

    private long getLastScrollTime() {
        synchronized (timeLock) {
            return lastScrollTime;
        }
    }

    private void setLastScrollTime(long time) {
        synchronized (timeLock) {
            this.lastScrollTime = time;
        }
    }

    // Start of the period to look at for a view, widened for web views, panel windows and recent changes.
    private long getStartTime(View view, ViewInfo info, long from, long to) {
        // With to = 10000 a web view starts at 9000 and a panel window at 8700, whatever from is,
        // so the start can be earlier or later than from.
        if (info instanceof WebViewInfo) {
            return to - 1000L;
        }
        if (info.isPanelWindow(view)) {
            return to - 1300L;
        }
        long now = System.currentTimeMillis();
        // When settings.g() is true, the scroll time is set to now on every call, so the 1000 ms
        // branch below is always taken and from is only returned when the flag is false.
        if (com.bugsee.library.c_2.v().f().g()) {
            setLastScrollTime(now);
        }
        if (now - getLastScrollTime() < 1000L) {
            return to - 1000L;
        }
        return from;
    }

    /**
     * Prefers the global context from c_2.v().i() and falls back to the view's own context when
     * that is null.
     */
    private Context resolveContext(View view) {
        Context context = com.bugsee.library.c_2.v().i();
        return context == null ? view.getContext() : context;
    }

    // Part of the screen outside the given window rect, depending on its multi-window position.
    private static Rect getRemainingRect(Rect rect, int orientation, DeviceInfoProvider.f_2 screenSize) {
        Rect remaining = new Rect();
        // Example for Left with rect.right 540, screenSize.a 1080 and screenSize.b 1920: the
        // result is (540, 0, 1080, 1920). Right gives (0, 0, rect.left, b). States not listed
        // leave a Rect whose four edges are all 0.
        MultiWindowState state = MultiWindowState.get(rect, orientation, screenSize);
        switch (state) {
            case Left:
                remaining.left = rect.right;
                remaining.right = screenSize.a;
                remaining.bottom = screenSize.b;
                break;
            case Top:
                remaining.top = rect.bottom;
                remaining.right = screenSize.a;
                remaining.bottom = screenSize.b;
                break;
            case Right:
                remaining.right = rect.left;
                remaining.bottom = screenSize.b;
                break;
            case Bottom:
                remaining.bottom = rect.top;
                remaining.right = screenSize.a;
                break;
            default:
                break;
        }
        return remaining;
    }

    /**
     * Merges the root view's rects that selectMatching keeps for the period and current
     * orientation. It returns null for a null view, an unregistered root (with a warning), a null
     * context, or no matching rects. It overwrites tempRects.
     */
    private Rect getRootRect(View view, long from, long to, DeviceInfoProvider.f_2 screenSize) {
        if (view != null) {
            ItemStore rootInfo = (ItemStore) rootViewInfos.get(view);
            if (rootInfo != null) {
                Context context = resolveContext(view);
                if (context == null) {
                    return null;
                }
                int orientation = com.bugsee.library.c_2.v().o().D(context);
                tempRects.clear();
                WindowRectEntry.selectMatching(rootInfo.getItems(), null, null, from, to, orientation, tempRects, screenSize);
                if (tempRects.size() == 0) {
                    return null;
                }
                return WindowRectEntry.mergeRects(tempRects);
            }
            Logger.warn(logTag, "mScrollViewToInfoMap doesn't contain view in getViewStatesForPeriod()");
        }
        return null;
    }

    /**
     * Picks the rect with the smallest top, keeping the earlier one on ties; the list must not be
     * empty, since get(0) runs first.
     */
    private Rect getTopmostRect(List entries) {
        Rect topmost = (Rect) ((WindowRectEntry) entries.get(0)).coordinates;
        for (int index = 1; index < entries.size(); index++) {
            Rect rect = (Rect) ((WindowRectEntry) entries.get(index)).coordinates;
            if (rect.top < topmost.top) {
                topmost = rect;
            }
        }
        return topmost;
    }

    /**
     * Screen position plus the view's size. Same math as in updateViewRect, with the shared buffer
     * read under its own monitor.
     */
    private Rect getScreenRect(View view) {
        int x;
        int y;
        synchronized (locationBuf) {
            view.getLocationOnScreen(locationBuf);
            x = locationBuf[0];
            y = locationBuf[1];
        }
        return new Rect(x, y, view.getWidth() + x, view.getHeight() + y);
    }

    /**
     * Picks the keyboard entries for the period under the rectHistory monitor, then passes them to
     * a_2.c outside it.
     */
    private List getKeyboardRects(long from, long to, boolean includeLatest) {
        List entries;
        synchronized (rectHistory) {
            entries = CoordinatesEntry.selectInPeriod(rectHistory, from, to, includeLatest);
        }
        return com.bugsee.library.util.a_2.c(entries);
    }

    /**
     * Linear search that returns the first container whose snapshot's getOffsetView() is the
     * target; callers hold lock.
     */
    private View findScrollViewByTarget(View target) {
        Set<Map.Entry<View, ViewSnapshot>> entries = scrollViewInfos.entrySet();
        for (Map.Entry<View, ViewSnapshot> entry : entries) {
            if (entry.getValue().getOffsetView() == target) {
                return entry.getKey();
            }
        }
        return null;
    }

    /**
     * Adds one entry per keyboard rect, each stamped with to. Orientation value 2 and an empty
     * secureViews both add nothing. Otherwise rects are added only if the input method manager is
     * active or the keyboard was hidden at or after from.
     */
    private void collectKeyboardRects(final long from, final long to, final int orientation, final List result) {
        if (!(orientation == 2)) {
            if (secureViews.size() == 0) {
                return;
            }

            Boolean recentlyHidden = false;
            if ((this.keyboardHideTime != null && from <= this.keyboardHideTime)) {
                recentlyHidden = true;
            }

            InputMethodManager inputMethodManager = (InputMethodManager) (com.bugsee.library.c_2.v().i()).getSystemService("input_method");
            if (!(inputMethodManager == null)) {
                if (!(inputMethodManager.isActive() || recentlyHidden)) {
                    return;
                }

                // The && binds tighter than ||, so the latest entry is included when the keyboard
                // is known to be shown or was recently hidden.
                List<Rect> keyboardRects = (List<Rect>) getKeyboardRects(from, to, keyboardShown != null && keyboardShown || recentlyHidden);
                for (Rect rect : keyboardRects) {
                    result.add(new WindowRectEntry(to, rect, orientation));
                }
            }
        }
    }

    /**
     * Returns None when settings.g() is false. Otherwise, for each entry whose isActive() is true
     * and whose view is shown, its matching rects are intersected, or WholeScreen is returned when
     * they span different multi-window states. The per-view results go through a_2.a, and the part
     * of the screen outside that is added as one entry.
     */
    private CaptureMode collectSecureRects(final long from, final long to, final int orientation, final List result, final DeviceInfoProvider.f_2 screenSize) {
        if (!com.bugsee.library.c_2.v().f().g()) {
            return CaptureMode.None;
        }
        occludedRects.clear();

        Set<Map.Entry<View, ViewInfo>> entries = secureViews.entrySet();
        for (Map.Entry<View, ViewInfo> entry : entries) {
            ViewInfo info = entry.getValue();

            if (info.isActive() && entry.getKey().isShown()) {
                tempRects.clear();
                WindowRectEntry.selectMatching(info.getItems(), null, null, from, to, orientation, tempRects, screenSize);
                if (tempRects.size() == 0) {
                    continue;
                }

                if (hasMixedWindowStates(tempRects, orientation, screenSize)) {
                    // An early WholeScreen leaves any entries already added in result; the caller
                    // then returns without that list.
                    return CaptureMode.WholeScreen;
                }

                Rect rect = WindowRectEntry.intersectRects(tempRects);
                occludedRects.add(rect);
            }
        }

        Rect occluded = com.bugsee.library.util.a_2.a(occludedRects);
        // This entry is stamped with the current time rather than with to.
        WindowRectEntry remaining = new WindowRectEntry(System.currentTimeMillis(), getRemainingRect(occluded, orientation, screenSize), orientation);
        // When a_2.a reports true for the remaining rect, nothing is added and the result is None.
        if (com.bugsee.library.util.a_2.a((Rect) remaining.coordinates)) {
            return CaptureMode.None;
        }
        result.add(remaining);
        return CaptureMode.Rects;
    }

    /**
     * Copies custom and then external rects into result with orientation 0. A rect reaching from
     * (0, 0) to at least (screenSize.a, screenSize.b) returns WholeScreen at once: (0, 0, 1080,
     * 1920) on a 1080 by 1920 size does, (0, 10, 1080, 1920) does not. Otherwise returns Rects,
     * even when no rects were added.
     */
    private CaptureMode collectCustomRects(final List result, final DeviceInfoProvider.f_2 screenSize) {
        long now = System.currentTimeMillis();
        synchronized (customRects) {
            for (Rect rect : (ArrayList<Rect>) customRects) {
                if (rect.left <= 0 && rect.top <= 0 && rect.right >= screenSize.a && rect.bottom >= screenSize.b) {
                    return CaptureMode.WholeScreen;
                }

                result.add(new WindowRectEntry(now, rect, 0));
            }
        }
        synchronized (externalRects) {
            if (externalRects.size() > 0) {
                for (Rect rect : (List<Rect>) externalRects) {
                    if (rect.left <= 0 && rect.top <= 0 && rect.right >= screenSize.a && rect.bottom >= screenSize.b) {
                        return CaptureMode.WholeScreen;
                    }

                    result.add(new WindowRectEntry(now, rect, 0));
                }
            }
        }
        return CaptureMode.Rects;
    }

    /**
     * Decides how to cover one edit-type entry and the keyboard near it. Each step below either
     * returns a mode or narrows the case until keyboard rects or a below-field rect are added.
     */
    private CaptureMode collectEntryRects(final Map.Entry entry, final long start, final long end, final int orientation, final List result, final DeviceInfoProvider.f_2 screenSize) {

        // With video mode V1, only dismissable entries go on; in other modes every entry goes on.
        if (!(com.bugsee.library.c_2.v().L().k() != InternalVideoMode.V1
                || ((ViewInfo) entry.getValue()).dismissable)) {
            return CaptureMode.None;
        }

        if (!((ViewInfo) entry.getValue()).isValidAt(start)) {
            return CaptureMode.None;
        }

        // Dismissable entries, orientation value 2 and panel windows cannot be covered by rects
        // and give WholeScreen.
        if (((ViewInfo) entry.getValue()).dismissable) {
            return CaptureMode.WholeScreen;
        }
        if (orientation == 2) {
            return CaptureMode.WholeScreen;
        }
        if (((ViewInfo) entry.getValue()).isPanelWindow((View) entry.getKey())) {
            return CaptureMode.WholeScreen;
        }

        InputMethodManager inputMethodManager = (InputMethodManager) (com.bugsee.library.c_2.v().i()).getSystemService("input_method");
        boolean inputActive = false;

        if (!(inputMethodManager == null)) {
            if (inputMethodManager.isActive((View) entry.getKey())) {
                inputActive = true;
            }
        }

        boolean editing = false;
        boolean recentlyHidden;

        boolean editContainer = ((ViewInfo) entry.getValue()).type == EditFieldKind.EditContainer;
        // The entry counts as being edited when the input method is active for this view or the
        // entry is an EditContainer.
        if (inputActive || editContainer) {
            editing = true;
        }

        // Recently hidden means the last hide time is at or after the start of the period.
        if (!(keyboardHideTime != null && start <= keyboardHideTime)) {
            recentlyHidden = false;
        } else {
            recentlyHidden = true;
        }

        if (!(editing || recentlyHidden)) {
            return CaptureMode.None;
        }

        // The keyboard is only re-measured when its state is unknown or shown; a known hidden
        // keyboard is not re-checked here.
        if (keyboardShown == null || keyboardShown) {
            updateKeyboardState((View) entry.getKey(), screenSize);
        }

        // Without a shown or recently hidden keyboard only an EditContainer gets a rect, from the
        // bottom of its last recorded rect down to the screen bottom: last bottom 900 on 1080 by
        // 1920 gives (0, 900, 1080, 1920).
        if (!((keyboardShown != null && keyboardShown) || recentlyHidden)) {
            if (!(((ViewInfo) entry.getValue()).type == EditFieldKind.EditContainer)) {
                return CaptureMode.None;
            }

            List items = ((ViewInfo) entry.getValue()).getItems();
            if (items.isEmpty()) {
                return CaptureMode.None;
            }

            WindowRectEntry lastEntry = (WindowRectEntry) items.get(items.size() - 1);
            int bottom = ((Rect) lastEntry.coordinates).bottom;
            Rect belowRect = new Rect(0, bottom, screenSize.a, screenSize.b);
            result.add(new WindowRectEntry(end, belowRect, orientation));
            return CaptureMode.Rects;
        }

        // Otherwise every keyboard rect in the period is added, including the latest, each stamped
        // with end.
        List<Rect> keyboardRects = (List<Rect>) getKeyboardRects(start, end, true);

        for (Rect rect : keyboardRects) {
            WindowRectEntry rectEntry = new WindowRectEntry(end, rect, orientation);
            result.add(rectEntry);
        }
        return CaptureMode.Rects;
    }

    /**
     * Zero or one entry gives false; otherwise true as soon as any entry's multi-window state
     * differs from the first entry's.
     */
    private static boolean hasMixedWindowStates(final List entries, final int orientation, final DeviceInfoProvider.f_2 screenSize) {
        if (!(entries.size() > 1)) {
            return false;
        }

        WindowRectEntry first = (WindowRectEntry) entries.get(0);
        MultiWindowState firstState = MultiWindowState.get((Rect) first.coordinates, orientation, screenSize);
        for (int index = 1; index < entries.size(); index++) {
            WindowRectEntry other = (WindowRectEntry) entries.get(index);
            MultiWindowState otherState = MultiWindowState.get((Rect) other.coordinates, orientation, screenSize);
            if (!(firstState == otherState)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Walks up the parents and returns the first ScrollView ancestor, or, when scroll tracking is
     * on, the first ancestor DebugFlags.isScrollable accepts. It returns null when a parent that
     * is not a View is reached first. The starting view itself is never checked.
     */
    public static View findScrollParent(final View view) {
        View current = view;
        do {
            ViewParent parent = current.getParent();
            if (!(parent instanceof View)) {
                return null;
            }

            current = (View) parent;
            if (current instanceof ScrollView) {
                return current;
            }
        } while (!(DebugFlags.scrollTrackingEnabled && DebugFlags.isScrollable(current)));
        return current;
    }

    /**
     * Only for views DebugFlags.isScrollable accepts. At each level upward it scans the parent's
     * children, the current branch included, for a scroll target. The first one found is attached
     * to scrollWatcher and returned; null is returned at the top of the tree.
     */
    private View findScrollContainer(final View view) {
        if (!DebugFlags.isScrollable(view)) {
            return null;
        }

        View current = view;
        do {
            ViewParent parent = current.getParent();
            if (!(parent instanceof View)) {
                return null;
            }

            ViewGroup group = (ViewGroup) parent;

            for (int index = 0; index < group.getChildCount(); index++) {
                View child = group.getChildAt(index);
                if (DebugFlags.isScrollTarget(child)) {
                    scrollWatcher.attach(child);
                    return child;
                }
            }

            current = (View) parent;
        } while (true);
    }

    /**
     * Equality by Rect.equals, first match wins; a null list gives -1.
     */
    private int indexOfRect(final ArrayList rects, final Rect rect) {
        if (rects == null) {
            return -1;
        }

        for (int index = 0; index < rects.size(); index++) {
            Rect other = (Rect) rects.get(index);
            if (other.equals(rect)) {
                return index;
            }
        }
        return -1;
    }

    /**
     * Resolves an Activity from the view's context, or from the root view's context when the
     * view's own is not one. It then searches that Activity's decor view with the filter. A
     * context that only wraps an Activity is not unwrapped and gives false, as do a missing window
     * or decor view.
     */
    private static boolean hasMatchingViewInWindow(final View view, final ViewFilter filter) {
        boolean isActivityContext;
        Context context;

        isActivityContext = view.getContext() instanceof Activity;

        if (!isActivityContext) {
            context = view.getRootView() != null ? view.getRootView().getContext() : view.getContext();
        } else {
            context = view.getContext();
        }

        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.getWindow() == null) {
                return false;
            }

            View decorView = activity.getWindow().getDecorView();
            if (decorView == null) {
                return false;
            }

            View match = ViewUtils.getView(decorView, filter);

            boolean found = match != null;

            return found;
        }

        return false;
    }

    /**
     * Each call puts a fresh ItemStore, so registering another view under the same root drops the
     * root's earlier history. The store is seeded with the current rect only when the view is laid
     * out and a context exists.
     */
    private void registerRootView(View view) {
        ItemStore rootInfo = new ItemStore();
        rootViewInfos.put(view, rootInfo);
        if (ViewUtils.isLaidOutSafe(view, false)) {
            Context context = resolveContext(view);
            if (context == null) {
                return;
            }
            int orientation = com.bugsee.library.c_2.v().o().D(context);
            rootInfo.addState(System.currentTimeMillis(), getScreenRect(view), orientation);
        }
    }

    /**
     * Gated by a DebugFlags switch; with it off the candidate search is skipped and false is
     * returned.
     */
    private boolean hasSecureCandidate(View view) {
        if (!DebugFlags.secureCandidateCheckEnabled) {
            return false;
        }
        return hasMatchingViewInWindow(view, secureCandidateFilter);
    }

    private boolean hasEditCandidate(View view) {
        if (!DebugFlags.editCandidateCheckEnabled) {
            return false;
        }
        return hasMatchingViewInWindow(view, editCandidateFilter);
    }

    // Registers every EditText below the given view, remembering the container it belongs to.
    private void registerChildEdits(View view, View container, boolean packageMatch) {
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int index = 0; index < group.getChildCount(); index++) {
                View child = group.getChildAt(index);
                if (child instanceof EditText) {
                    // Each EditText becomes its own entry with listeners, scroll parent and root.
                    // Its parentRef points at the top container, so removeView on that container
                    // also removes it.
                    registerSecureView(child, false, false, packageMatch).parentRef = new WeakReference<>(container);
                } else if (child instanceof ViewGroup) {
                    registerChildEdits(child, container, packageMatch);
                }
            }
        }
    }

    /**
     * Returns false when settings is null, and true when settings.g() is false, no roots are
     * known, or the root has no usable last rect. Otherwise it returns true unless that last rect
     * is in the Top multi-window state. The root checked is whichever the WeakHashMap yields
     * first.
     */
    private boolean shouldApplyBottomGap() {
        com.bugsee.library.a_2 settings = com.bugsee.library.c_2.v().f();
        if (settings == null) {
            return false;
        }
        if (!settings.g()) {
            return true;
        }
        Collection rootInfos;
        synchronized (lock) {
            rootInfos = rootViewInfos.values();
        }
        if (rootInfos.size() == 0) {
            return true;
        }
        ItemStore rootInfo = (ItemStore) rootInfos.iterator().next();
        if (rootInfo != null && rootInfo.getItems().size() != 0) {
            CoordinatesEntry lastEntry = (WindowRectEntry) rootInfo.getItems().get(rootInfo.getItems().size() - 1);
            if (lastEntry != null) {
                Object coordinates = lastEntry.coordinates;
                if (coordinates != null) {
                    return MultiWindowState.get((Rect) coordinates) != MultiWindowState.Top;
                }
            }
        }
        return true;
    }

    /**
     * Works only for registered views and when the video mode is known. It goes on for EditText
     * views, or when the mode does not capture video with the keyboard and the entry is active and
     * not a panel window. It then measures the visible window frame and updates keyboardShown,
     * keyboardHideTime and rectHistory.
     */
    private void updateKeyboardState(View view, DeviceInfoProvider.f_2 screenSize) {
        boolean applyBottomGap = shouldApplyBottomGap();
        ViewInfo info;
        synchronized (lock) {
            info = (ViewInfo) secureViews.get(view);
        }
        if (info == null) {
            return;
        }
        com.bugsee.library.i_2 videoSettings = com.bugsee.library.c_2.v().L();
        if (videoSettings != null && videoSettings.k() != null) {
            boolean coversKeyboard = !videoSettings.k().capturesVideoWithKeyboard() && info.isActive() && !info.isPanelWindow(view);
            if (!(view instanceof EditText) && !coversKeyboard) {
                return;
            }
            synchronized (rectHistory) {
                // The history is trimmed with a 300 ms argument before any append, under the same
                // monitor as the append.
                HistoryTrimmer.trimList(rectHistory, 300L);
                if (resolveContext(view) != null) {
                    try {
                        view.getWindowVisibleDisplayFrame(windowFrame);
                    } catch (Exception e) {
                        Logger.error(logTag, "getWindowVisibleDisplayFrame() method failed.", e);
                        return;
                    }
                    boolean wasShown = keyboardShown != null && keyboardShown.booleanValue();
                    keyboardShown = ViewUtils.isSoftKeyboardShown(screenSize, windowFrame);
                    long now = System.currentTimeMillis();
                    // Only a shown-to-hidden change records the hide time; every other case, a
                    // still hidden keyboard included, goes on to build an area entry.
                    if (!keyboardShown && wasShown) {
                        keyboardHideTime = now;
                    } else {
                        int bottom = windowFrame.bottom;
                        // Example with frame bottom 1500 and gap 170: top is 1330 and the area
                        // runs from there to the screen bottom; without the gap the top is 1500,
                        // and a negative result is clamped to 0.
                        int top = Math.max(0, applyBottomGap ? bottom - getBottomGap() : bottom);
                        keyboardArea.set(0, top, screenSize.a, screenSize.b);
                        // An area equal to the last entry is not appended, so a steady keyboard
                        // adds nothing; the copy is needed because keyboardArea is reused on the
                        // next call.
                        if (rectHistory.size() != 0
                                && keyboardArea.equals(((CoordinatesEntry) rectHistory.get(rectHistory.size() - 1)).coordinates)) {
                            return;
                        }
                        rectHistory.add(new CoordinatesEntry(new Rect(keyboardArea), now));
                    }
                }
            }
        }
    }

    /**
     * True only when the entry is a WebViewInfo and isStaleFor reports false for this view.
     */
    private boolean isWebViewRegistered(View view) {
        boolean registered;
        synchronized (lock) {
            ViewInfo info = (ViewInfo) secureViews.get(view);
            registered = info instanceof WebViewInfo && !info.isStaleFor(view);
        }
        return registered;
    }

    /**
     * Measures the view outside lock and drops the rect when a_2.a reports true for it. Under lock
     * it trims the store, 1000 ms for web views and 300 ms for others, then appends the rect with
     * the current orientation. A null store only logs a warning.
     */
    private void updateViewRect(final View view, final ItemStore store) {
        long now = System.currentTimeMillis();
        int x;
        int y;
        synchronized (locationBuf) {
            view.getLocationOnScreen(locationBuf);
            x = locationBuf[0];
            y = locationBuf[1];
        }
        Rect rect = new Rect(x, y, view.getWidth() + x, view.getHeight() + y);
        if (com.bugsee.library.util.a_2.a(rect)) {
            return;
        }
        synchronized (lock) {
            if (store != null) {
                HistoryTrimmer.trimStore(store, store instanceof WebViewInfo ? 1000L : 300L);
                Context context = resolveContext(view);
                if (context == null) {
                    return;
                }
                DeviceInfoProvider provider = com.bugsee.library.c_2.v().o();
                int orientation = provider.D(context);
                if (store instanceof ViewInfo) {
                    ViewInfo info = (ViewInfo) store;
                    // Only shown views refresh timestamp, which other methods use to keep recently
                    // hidden views.
                    if (view.isShown()) {
                        info.timestamp = System.currentTimeMillis();
                    }
                    // Such views are widened to the full width from provider.n: (200, 400, 600,
                    // 500) with n = 1080 becomes (0, 400, 1080, 500).
                    if (!info.keepsHorizontalBounds()) {
                        rect.left = 0;
                        rect.right = provider.n(context);
                    }
                }
                store.addState(now, rect, orientation);
                return;
            }
            Logger.warn(logTag, "viewToInfoMap doesn't contain view");
        }
    }

    // Refreshes visible views only when a layout pass happened shortly before.
    private void refreshVisibleViews() {
        // Example: a layout at 1000 and a call at 1150 refresh; a call at 1250 returns at once.
        if (System.currentTimeMillis() - lastLayoutTime > 200L) {
            return;
        }
        // Views are picked under lock and measured later on the background thread, which looks
        // each entry up again in case it was removed.
        final ArrayList scrollViews = new ArrayList<>();
        final ArrayList visibleViews = new ArrayList<>();
        synchronized (lock) {
            Set<Map.Entry<View, ViewInfo>> entries = secureViews.entrySet();
            for (Map.Entry<View, ViewInfo> entry : entries) {
                if (entry.getKey().isShown() && entry.getValue().getItems().size() != 0) {
                    visibleViews.add(entry.getKey());
                }
            }
            for (View view : (Set<View>) scrollViewInfos.keySet()) {
                if (!view.isShown()) {
                    continue;
                }
                scrollViews.add(view);
            }
        }
        // Waits at most 25 ms. On timeout the capture goes on with the histories as they are while
        // the task still runs later. If the task throws, release is skipped and the full 25 ms is
        // spent.
        final Semaphore done = new Semaphore(0);
        BackgroundExecutor.post(new Runnable() {
            @Override
            public void run() {
                try {
                    for (View view : (ArrayList<View>) visibleViews) {
                        ItemStore store;
                        synchronized (lock) {
                            store = (ItemStore) secureViews.get(view);
                        }
                        updateViewRect(view, store);
                    }
                    for (View view : (ArrayList<View>) scrollViews) {
                        updateViewRect(view, (ItemStore) scrollViewInfos.get(view));
                    }
                    done.release();
                } catch (Exception | OutOfMemoryError throwable) {
                    Logger.error(logTag, "Failed to add view state.", throwable);
                }
            }
        });
        try {
            done.tryAcquire(25L, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            // The interrupt flag is restored so the caller can still see it.
            Thread.currentThread().interrupt();
        }
    }

    /**
     * Returns the top-left of the topmost rect the container recorded in the period. It returns
     * null for a null or unknown view, a null context or no matching rects. The Point is the
     * shared tmpPoint, and tempRects is overwritten.
     */
    private Point getScrollTopLeft(final View view, final long from, final long to, final DeviceInfoProvider.f_2 screenSize) {
        if (!(view == null)) {
            ViewSnapshot snapshot = (ViewSnapshot) scrollViewInfos.get(view);
            if (!(snapshot != null)) {
                Logger.warn(logTag, "mScrollViewToInfoMap doesn't contain view in getViewStatesForPeriod()");
                return null;
            }

            Context context = resolveContext(view);
            if (context == null) {
                return null;
            }
            int orientation = com.bugsee.library.c_2.v().o().D(context);

            tempRects.clear();
            WindowRectEntry.selectMatching(snapshot.getItems(), null, null, from, to, orientation, tempRects, screenSize);
            if (tempRects.size() == 0) {
                return null;
            }
            Rect topmost = getTopmostRect(tempRects);
            this.tmpPoint.y = topmost.top;
            this.tmpPoint.x = topmost.left;
            return this.tmpPoint;
        }
        return null;
    }

    private void registerScrollView(final View view) {
        // Removing first keeps the listener attached once even when a container is registered
        // again.
        view.removeOnLayoutChangeListener(scrollLayoutListener);
        view.addOnLayoutChangeListener(scrollLayoutListener);

        View container = DebugFlags.scrollTrackingEnabled ? findScrollContainer(view) : null;
        // A fresh snapshot replaces any earlier one for this container, dropping its history and
        // last scroll point.
        ViewSnapshot snapshot = new ViewSnapshot(new WeakReference<>(container));
        if (ViewUtils.isLaidOutSafe(view, false)) {
            Context context = resolveContext(view);
            if (context == null) {
                // With no context the snapshot is never stored, so the container stays out of
                // scrollViewInfos.
                return;
            }

            int orientation = com.bugsee.library.c_2.v().o().D(context);
            long now = System.currentTimeMillis();
            Rect rect = getScreenRect(view);
            snapshot.addState(now, rect, orientation);
        }

        scrollViewInfos.put(view, snapshot);
    }

    /**
     * Gets the FragmentManager from the given activity or else from the fragment. Any Throwable
     * there, such as an activity that is not a FragmentActivity, leaves it null and only a warning
     * is logged. The first fragment for a manager also installs recursive lifecycle callbacks;
     * later ones only join the pending set.
     */
    private void registerFragmentLater(Fragment fragment, Activity activity, final boolean packageMatch) {
        FragmentManager fragmentManager;
        try {
            FragmentActivity fragmentActivity;
            if (activity != null) {
                fragmentActivity = (FragmentActivity) activity;
            } else {
                fragmentActivity = fragment.getActivity();
            }
            if (fragmentActivity != null) {
                fragmentManager = fragmentActivity.getSupportFragmentManager();
            } else {
                fragmentManager = null;
            }
        } catch (Throwable throwable) {
            fragmentManager = null;
        }
        if (fragmentManager != null) {
            if (!fragmentSets.containsKey(fragmentManager)) {
                addPendingFragment(fragment, fragmentManager);
                fragmentManager.registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
                    @Override
                    public void onFragmentViewCreated(FragmentManager manager, Fragment createdFragment, View view,
                            Bundle bundle) {
                        super.onFragmentViewCreated(manager, createdFragment, view, bundle);
                        Set fragments = (Set) fragmentSets.get(manager);
                        // Only fragments still pending are registered, and each is removed from
                        // the set once its view exists, so later view creations of it are ignored.
                        if (fragments != null && fragments.contains(createdFragment)) {
                            View fragmentView = createdFragment.getView();
                            if (fragmentView != null) {
                                registerSecureView(fragmentView, false, false, packageMatch);
                                fragments.remove(createdFragment);
                            }
                        }
                    }
                }, true);
            } else {
                addPendingFragment(fragment, fragmentManager);
            }
        } else {
            Logger.warn(logTag, "Both View and FragmentManager are not available. Can't add " + fragment + " as secure view.");
        }
    }

    /**
     * Central registration. Under lock, non-decor views get their scroll parent, candidate checks
     * and root registered, and a new ViewInfo or WebViewInfo replaces any previous entry with its
     * history. Outside lock the layout and scroll listeners are attached and child EditTexts are
     * registered. Failures are logged and the info built so far, possibly null, is returned.
     */
    private ViewInfo registerSecureView(View view, boolean isWebView, boolean decorOnly, boolean packageMatch) {
        ViewInfo info = null;
        if (view == null) {
            return null;
        }
        try {
            synchronized (lock) {
                if (slopPx == null) {
                    updateSlopSizes(view.getContext());
                }
                View scrollParent;
                View rootView;
                boolean editCandidate;
                boolean secureCandidate;
                // Decor-only entries get no scroll parent, root, candidate flags or child edits.
                if (!decorOnly) {
                    scrollParent = findScrollParent(view);
                    if (scrollParent != null) {
                        registerScrollView(scrollParent);
                    }
                    editCandidate = hasEditCandidate(view);
                    secureCandidate = hasSecureCandidate(view);
                    rootView = view.getRootView();
                    registerRootView(rootView);
                } else {
                    scrollParent = null;
                    rootView = null;
                    editCandidate = false;
                    secureCandidate = false;
                }
                ViewInfo previous = (ViewInfo) secureViews.get(view);
                info = isWebView ? new WebViewInfo(scrollParent, rootView, view) : new ViewInfo(scrollParent, rootView, packageMatch);
                info.setDecorOnly(decorOnly);
                info.hasEditCandidate = editCandidate;
                info.hasSecureCandidate = secureCandidate;
                // Marks a web view entry that replaced an existing entry of another kind.
                if (previous != null && !(previous instanceof WebViewInfo) && isWebView) {
                    ((WebViewInfo) info).setReplacedExisting(true);
                }
                // Only edit-type views get the focus listener, removed first so it is attached
                // once.
                if ((info.type = EditFieldKind.fromView(view, isWebView)) != EditFieldKind.None) {
                    view.getViewTreeObserver().removeOnGlobalFocusChangeListener(focusListener);
                    view.getViewTreeObserver().addOnGlobalFocusChangeListener(focusListener);
                }
                secureViews.put(view, info);
                if (ViewUtils.isLaidOutSafe(view, false)) {
                    Context context = resolveContext(view);
                    if (context == null) {
                        // Returning here also skips the listeners and child registration below, so
                        // such a view stays registered with an empty history and no layout
                        // listener.
                        return info;
                    }
                    int orientation = com.bugsee.library.c_2.v().o().D(context);
                    info.addEntry(new WindowRectEntry(System.currentTimeMillis(), getScreenRect(view), orientation));
                    // The focus state at registration seeds focused. When the view is not laid
                    // out yet, getSecureRects fills it in later from hasFocus().
                    info.focused = view.hasFocus();
                }
            }
            view.removeOnLayoutChangeListener(layoutListener);
            view.addOnLayoutChangeListener(layoutListener);
            view.getViewTreeObserver().removeOnScrollChangedListener(scrollListener);
            view.getViewTreeObserver().addOnScrollChangedListener(scrollListener);
            if (!decorOnly) {
                registerChildEdits(view, view, packageMatch);
            }
        } catch (Exception e) {
            Logger.error(logTag, "Failed to add secure view", e);
        }
        return info;
    }

    /**
     * On each app-bar offset change a background task finds the container for the target under
     * lock. It ignores moves below the slop and stores the new offset. It then re-measures the
     * container and every entry whose getView() is that container. With slop 4 and last offset 10,
     * an offset of 13 is ignored and 14 applies; the first offset always applies.
     */
    private void initScrollWatcher() {
        AppBarOffsetListener.OffsetCallback callback = new AppBarOffsetListener.OffsetCallback() {
            @Override
            public void onOffsetChanged(final View target, final int offset) {
                BackgroundExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            synchronized (lock) {
                                View scrollView = findScrollViewByTarget(target);
                                if (scrollView == null) {
                                    return;
                                }
                                ViewSnapshot snapshot = (ViewSnapshot) scrollViewInfos.get(scrollView);
                                Integer lastOffset = snapshot.offset;
                                if (lastOffset != null && Math.abs(lastOffset.intValue() - offset) < getScrollSlop()) {
                                    return;
                                }
                                snapshot.offset = offset;
                                updateViewRect(scrollView, snapshot);
                                Set<Map.Entry<View, ViewInfo>> entries = secureViews.entrySet();
                                for (Map.Entry<View, ViewInfo> entry : entries) {
                                    if (entry.getValue().getView() == scrollView) {
                                        updateViewRect(entry.getKey(), entry.getValue());
                                    }
                                }
                            }
                        } catch (Exception | OutOfMemoryError throwable) {
                            Logger.error(logTag, "Failed to handle offset changed event.", throwable);
                        }
                    }
                });
            }
        };
        scrollWatcher = new AppBarOffsetListener(callback);
    }

    /**
     * Returns true for the first entry that passes the panel filter, where null means any, and is
     * either shown or has a timestamp after since. The && parts bind before the ||, so each skip
     * test is one whole pair.
     */
    private boolean matchesSecureView(final long since, Boolean panelWindow) {
        synchronized (lock) {
            Set<Map.Entry<View, ViewInfo>> entries = secureViews.entrySet();
            for (Map.Entry<View, ViewInfo> entry : entries) {
                if (panelWindow != null && panelWindow.booleanValue() != entry.getValue().isPanelWindow(entry.getKey())
                        || !entry.getKey().isShown() && entry.getValue().timestamp <= since) {
                    continue;
                }
                return true;
            }
            return false;
        }
    }

    /**
     * Registers the fragment's view now when it exists, otherwise waits for the view through the
     * fragment manager.
     */
    public void addSecureFragment(Fragment fragment, Activity activity, boolean packageMatch) {
        if (fragment != null) {
            View view = fragment.getView();
            if (view != null) {
                registerSecureView(view, false, false, packageMatch);
            } else {
                registerFragmentLater(fragment, activity, packageMatch);
            }
        } else {
            Logger.warn(logTag, "Null-ish fragment is passed to addSecureView()");
        }
    }

    /**
     * Scans the layout XML for start tags whose boolean attribute is true and resolves their
     * numeric id in the activity. It skips each such tag's children once the view is added. It
     * returns true even when nothing matched, and false only when parsing fails.
     */
    public boolean addSecureViewsFromLayout(int layoutId, Activity activity) {
        try {
            XmlResourceParser layout = activity.getResources().getLayout(layoutId);
            try {
                // 3 is END_TAG, 2 is START_TAG, 1 is END_DOCUMENT
                while (layout.next() != 1 && (layout.getEventType() != 3 || layout.getDepth() != 1)) {
                    if (layout.getEventType() != 2 || !LayoutTagHelper.getBooleanAttribute(activity, layout, "bugsee_secure", false)) {
                        continue;
                    }
                    String idValue = layout.getAttributeValue("http://schemas.android.com/apk/res/android", "id");
                    if (idValue == null) {
                        continue;
                    }
                    // Only ids that are all digits after dropping the first '@' are used: "@1234"
                    // becomes 1234, anything else is skipped, and so is 0. A digit string too
                    // large for an int makes parseInt throw, and the method returns false.
                    String idText = idValue.replaceFirst("@", "");
                    if (!NumberUtils.isDigits(idText)) {
                        continue;
                    }
                    Integer id = Integer.parseInt(idText);
                    if (id.intValue() == 0) {
                        continue;
                    }
                    View view = activity.findViewById(id);
                    if (view == null) {
                        continue;
                    }
                    addSecureView(view, PackageMatcher.matches(view.getClass().getPackage()));
                    LayoutTagHelper.skipCurrentTag(layout);
                }
                return true;
            } finally {
                // The parser is closed in finally, on a normal return and on an exception alike.
                layout.close();
            }
        } catch (Exception e) {
            Logger.error(logTag, "Failed to parse layout", e);
            return false;
        }
    }

    public boolean hasSecureViewsSince(long since) {
        // No panel filter: any entry that is shown or was seen after since counts.
        return matchesSecureView(since, null);
    }

    /**
     * Contexts are compared by identity, and only entries whose isActive() is false count.
     */
    public boolean hasSecureViewsIn(Context context) {
        if (context == null) {
            return false;
        }
        synchronized (lock) {
            Set<Map.Entry<View, ViewInfo>> entries = secureViews.entrySet();
            for (Map.Entry<View, ViewInfo> entry : entries) {
                if (entry.getKey().getContext() == context && !entry.getValue().isActive()) {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * Counts only entries whose isActive() is false and whose panel-window state equals the
     * argument.
     */
    public boolean hasSecureViewInPanel(boolean panelWindow) {
        synchronized (lock) {
            Set<Map.Entry<View, ViewInfo>> entries = secureViews.entrySet();
            for (Map.Entry<View, ViewInfo> entry : entries) {
                if (!entry.getValue().isActive() && panelWindow == entry.getValue().isPanelWindow(entry.getKey())) {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * Returns a new list, though the Rect objects in it are the same ones held in customRects.
     */
    public ArrayList getCustomRects() {
        ArrayList copy = new ArrayList<>();
        synchronized (customRects) {
            copy.addAll(customRects);
            return copy;
        }
    }

    /**
     * Registers the decor view of each activity once, as decor-only with packageMatch false,
     * unless its class is in c_2.P. The lock is reentrant, so registerSecureView can take it again
     * inside this block.
     */
    public void registerActivity(Activity activity) {
        if (activity != null && activity.getWindow() != null && activity.getWindow().getDecorView() != null) {
            if (com.bugsee.library.c_2.P.contains(activity.getClass())) {
                return;
            }
            View decorView = activity.getWindow().getDecorView();
            synchronized (lock) {
                if (!secureViews.containsKey(decorView)) {
                    registerSecureView(decorView, false, true, false);
                }
            }
        }
    }

    /**
     * Removes the first rect equal to the argument; a rect not present leaves the list unchanged.
     */
    public void removeCustomRect(Rect rect) {
        if (rect == null) {
            return;
        }
        synchronized (customRects) {
            int index = indexOfRect(customRects, rect);
            if (index >= 0) {
                customRects.remove(index);
            }
        }
    }

    /**
     * With onlyIfActive, only entries whose isActive() is true are removed. Removing an entry
     * whose isActive() is false also removes every entry whose parentRef points at this view.
     * Those children are collected first and removed afterwards, since removing while iterating
     * the entry set would throw. Only the layout listener is detached.
     */
    void removeView(View view, boolean onlyIfActive) {
        if (view == null) {
            return;
        }
        try {
            synchronized (lock) {
                ViewInfo info = (ViewInfo) secureViews.get(view);
                if (onlyIfActive && !info.isActive()) {
                    return;
                }
                secureViews.remove(view);
                if (info != null && !info.isActive() && view instanceof ViewGroup) {
                    List children = new ArrayList<>();
                    Set<Map.Entry<View, ViewInfo>> entries = secureViews.entrySet();
                    for (Map.Entry<View, ViewInfo> entry : entries) {
                        View child = entry.getKey();
                        Reference parentRef = entry.getValue().parentRef;
                        if ((parentRef == null ? null : (View) parentRef.get()) == view) {
                            children.add(child);
                        }
                    }
                    for (View child : (List<View>) children) {
                        secureViews.remove(child);
                    }
                }
            }
            view.removeOnLayoutChangeListener(layoutListener);
        } catch (Exception e) {
            Logger.error(logTag, "Failed to remove secure view", e);
        }
    }

    /**
     * Replaces the whole list; null just clears it.
     */
    public void setExternalRects(List rects) {
        synchronized (externalRects) {
            externalRects.clear();
            if (rects != null) {
                externalRects.addAll(rects);
            }
        }
    }

    /**
     * Returns true for the first web view entry that is shown or has a timestamp after since.
     */
    public boolean hasWebViewsSince(long since) {
        synchronized (lock) {
            Set<Map.Entry<View, ViewInfo>> entries = secureViews.entrySet();
            for (Map.Entry<View, ViewInfo> entry : entries) {
                if (!(entry.getValue() instanceof WebViewInfo)
                        || !entry.getKey().isShown() && entry.getValue().timestamp <= since) {
                    continue;
                }
                return true;
            }
            return false;
        }
    }

    /**
     * Reads the field once so the null check and the comparison see the same value; the comparison
     * is inclusive.
     */
    public boolean wasKeyboardHiddenSince(long since) {
        Long hideTime = this.keyboardHideTime;
        return hideTime != null && hideTime >= since;
    }

    /**
     * Returns true as soon as any entry reports isRecentAt for the time.
     */
    public boolean hasRecentViewAt(long time) {
        synchronized (lock) {
            Set<Map.Entry<View, ViewInfo>> entries = secureViews.entrySet();
            for (Map.Entry<View, ViewInfo> entry : entries) {
                if (entry.getValue().isRecentAt(time)) {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * Main query. It refreshes recently laid out views and walks entries whose isActive() is
     * false. Each one adds edit-field, scroll-adjusted and root-clipped rects for its own start.
     * After the loop come secure regions, optional keyboard rects and custom rects. Any
     * WholeScreen returns at once with a null list; otherwise the custom rects step sets the mode,
     * so it is Rects or WholeScreen and never None.
     */
    public CaptureResult getSecureRects(long from, long to, int orientation, boolean includeKeyboard, DeviceInfoProvider.f_2 screenSize) {
        CaptureMode mode = CaptureMode.None;
        refreshVisibleViews();
        ArrayList result = new ArrayList<>();
        scrollRects.clear();
        synchronized (lock) {
            Set<Map.Entry<View, ViewInfo>> entries = secureViews.entrySet();
            for (Map.Entry<View, ViewInfo> entry : entries) {
                ViewInfo value = entry.getValue();
                if (value.isActive()) {
                    continue;
                }
                long start = getStartTime(entry.getKey(), value, from, to);
                if (entry.getKey().isShown()) {
                    value.timestamp = System.currentTimeMillis();
                } else if (System.currentTimeMillis() - value.timestamp > to - start) {
                    continue;
                }
                if (value.getItems().size() == 0) {
                    continue;
                }
                // Fills focused for views that were not laid out when registered.
                if (value.focused == null) {
                    value.focused = entry.getKey().hasFocus();
                }
                // Password fields are skipped when not valid at start, unless their class package
                // matches.
                if (value.type == EditFieldKind.PasswordEdit && !value.isValidAt(start)
                        && !PackageMatcher.matches(entry.getKey().getClass().getPackage())) {
                    continue;
                }
                // Only the first edit-type entry that runs while mode is still None goes through
                // collectEntryRects; once it yields Rects, later edit entries skip this step.
                if (mode == CaptureMode.None && value.type != EditFieldKind.None) {
                    mode = collectEntryRects(entry, start, to, orientation, result, screenSize);
                    if (mode == CaptureMode.WholeScreen) {
                        return new CaptureResult(mode, null);
                    }
                }
                Point scrollPoint = getScrollTopLeft(value.getView(), start, to, screenSize);
                View rootView = value.getRootView();
                Rect rootRect;
                // A root rect is merged once per call and reused for other entries under the same
                // root; a null merge is not cached and is tried again for the next entry.
                if (rootView != null && scrollRects.containsKey(rootView)) {
                    rootRect = (Rect) scrollRects.get(rootView);
                } else {
                    rootRect = getRootRect(value.getRootView(), start, to, screenSize);
                    if (rootView != null && rootRect != null) {
                        scrollRects.put(rootView, rootRect);
                    }
                }
                CaptureMode entryMode = WindowRectEntry.selectMatching(value.getItemsFor(orientation, screenSize, to), scrollPoint, rootRect, start, to, orientation, result, screenSize);
                if (entryMode == CaptureMode.WholeScreen) {
                    return new CaptureResult(CaptureMode.WholeScreen, null);
                }
            }
            // Uses the original from rather than a per-entry start.
            CaptureMode secureMode = collectSecureRects(from, to, orientation, result, screenSize);
            if (secureMode == CaptureMode.WholeScreen) {
                return new CaptureResult(CaptureMode.WholeScreen, null);
            }
            if (includeKeyboard) {
                collectKeyboardRects(from, to, orientation, result);
            }
        }
        CaptureMode customMode = collectCustomRects(result, screenSize);
        return new CaptureResult(customMode, result);
    }

    /**
     * True when any entry's isActive() is false.
     */
    public boolean hasSecureViews() {
        synchronized (lock) {
            Set<Map.Entry<View, ViewInfo>> entries = secureViews.entrySet();
            for (Map.Entry<View, ViewInfo> entry : entries) {
                if (!entry.getValue().isActive()) {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * True for the first web view entry whose hasContentAt reports true for the time.
     */
    public boolean hasWebViewContentAt(long time) {
        synchronized (lock) {
            Set<Map.Entry<View, ViewInfo>> entries = secureViews.entrySet();
            for (Map.Entry<View, ViewInfo> entry : entries) {
                if (!(entry.getValue() instanceof WebViewInfo) || !((WebViewInfo) entry.getValue()).hasContentAt(time)) {
                    continue;
                }
                return true;
            }
            return false;
        }
    }

    /**
     * Like hasSecureViews, but the view must also be shown.
     */
    public boolean hasShownSecureViews() {
        synchronized (lock) {
            Set<Map.Entry<View, ViewInfo>> entries = secureViews.entrySet();
            for (Map.Entry<View, ViewInfo> entry : entries) {
                if (entry.getKey().isShown() && !entry.getValue().isActive()) {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * A web view entry is skipped when it is hidden with a timestamp before time, or when
     * isSecureAt is false for the time.
     */
    public boolean hasSecureWebViewAt(long time) {
        synchronized (lock) {
            Set<Map.Entry<View, ViewInfo>> entries = secureViews.entrySet();
            for (Map.Entry<View, ViewInfo> entry : entries) {
                if (!(entry.getValue() instanceof WebViewInfo) || (!entry.getKey().isShown()
                        && entry.getValue().timestamp < time || !((WebViewInfo) entry.getValue()).isSecureAt(time))) {
                    continue;
                }
                return true;
            }
            return false;
        }
    }

    /**
     * True as soon as any entry reports changes since the time.
     */
    public boolean hasChangesSince(long since) {
        synchronized (lock) {
            Set<Map.Entry<View, ViewInfo>> entries = secureViews.entrySet();
            for (Map.Entry<View, ViewInfo> entry : entries) {
                if (entry.getValue().hasChangesSince(since)) {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * Forwards the event to every web view entry, whichever activity it belongs to.
     */
    public void onActivityDestroyed(Activity activity) {
        Logger.debug(logTag, "onActivityDestroyed " + activity.getClass().getName(), true);
        synchronized (lock) {
            Set<Map.Entry<View, ViewInfo>> entries = secureViews.entrySet();
            for (Map.Entry<View, ViewInfo> entry : entries) {
                if (entry.getValue() instanceof WebViewInfo) {
                    ((WebViewInfo) entry.getValue()).onActivityDestroyed();
                }
            }
        }
    }

    /**
     * The rect is passed through a_2.a(rect, 0) before the checks. Negative height or width is
     * logged and rejected, and an equal rect already stored is ignored. The caller's Rect object
     * itself is stored, so later edits to it change the stored rect.
     */
    public void addCustomRect(Rect rect) {
        if (rect == null) {
            return;
        }
        com.bugsee.library.util.a_2.a(rect, 0);
        if (rect.top > rect.bottom) {
            Log.w(BugseeInternal.I, StringUtils.formatWithDefaultLocale("Given {0} has negative height", rect));
        } else if (rect.left > rect.right) {
            Log.w(BugseeInternal.I, StringUtils.formatWithDefaultLocale("Given {0} has negative width", rect));
        } else {
            synchronized (customRects) {
                if (indexOfRect(customRects, rect) < 0) {
                    customRects.add(rect);
                }
            }
        }
    }

    /**
     * Only custom rects are cleared; external rects stay until setExternalRects replaces them.
     */
    public void clearCustomRects() {
        synchronized (customRects) {
            customRects.clear();
        }
    }

    public void addSecureView(View view, boolean packageMatch) {
        // Registers the view as a regular, non-web, non-decor entry.
        registerSecureView(view, false, false, packageMatch);
    }

    public void removeSecureView(View view) {
        // Removes the entry whatever its isActive() reports.
        removeView(view, false);
    }

    /**
     * Skips views already registered as a web view that is not stale. New registrations are handed
     * with their info to c_2.v().N().f.
     */
    public void addSecureWebView(WebView view) {
        if (view == null) {
            return;
        }
        if (isWebViewRegistered(view)) {
            return;
        }
        WebViewInfo info = (WebViewInfo) registerSecureView(view, true, false, false);
        if (info == null) {
            return;
        }
        com.bugsee.library.c_2.v().N().f(view, info);
    }

    /**
     * Re-measures views that are shown, plus hidden views in panel windows; only the shown ones
     * get a new timestamp.
     */
    public void updateAllViews() {
        long now = System.currentTimeMillis();
        synchronized (lock) {
            Set<Map.Entry<View, ViewInfo>> entries = secureViews.entrySet();
            for (Map.Entry<View, ViewInfo> entry : entries) {
                View view = entry.getKey();
                boolean shown = view.isShown();
                if (!shown && !entry.getValue().isPanelWindow(view)) {
                    continue;
                }
                if (shown) {
                    entry.getValue().timestamp = now;
                }
                updateViewRect(view, entry.getValue());
            }
        }
    }
}
