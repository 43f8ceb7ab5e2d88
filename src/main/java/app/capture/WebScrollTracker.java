/*
 * Tracks where page elements reported by a WebView's script sit on screen as the view scrolls and
 * zooms, and turns them into timed screen rectangles. Element lists arrive as JSON through either
 * the JavaScript interface or a message channel and go to handleMessage. handleMessage appends a
 * history entry stamped with the current scroll offset and scale. Scroll callbacks then add
 * entries that reuse the last element list at the new offset. getItems maps that history onto the
 * window rectangles kept by the base class and caches the result until any entry changes or the
 * visible rect moves. Five visibility trackers record focus, scale change, movement, settling and
 * idle state for the time-based checks.
 */
package app.capture;

import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebMessage;
import android.webkit.WebMessagePort;
import android.webkit.WebView;

import com.bugsee.library.util.DeviceInfoProvider;
import com.bugsee.library.util.ObjectUtils;
import com.bugsee.library.util.StringUtils;

import app.capture.TimestampPruner;
import logging.Logger;
import app.network.NetworkInterceptor;
import webview.monitor.ElementBuffer;
import webview.JsCallback;
import webview.ParsedMessage;
import webview.ScrollListener;
import webview.monitor.ViewLifecycleListener;
import webview.monitor.WebViewInjector;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class WebScrollTracker extends ViewInfo
{
    private static final String TAG = "n";
    /**
     * Last known page scale. It is volatile because scroll callbacks and the JavaScript interface
     * thread both read and write it.
     */
    private volatile float scale;
    /**
     * Time-ordered CoordinatesEntry list of element bounds, each with the scroll offset and scale
     * they were seen at. Every access holds this list's monitor.
     */
    private final List scrollHistory = new ArrayList<>();
    /**
     * Cached output of getItems, rebuilt only when dirty is false or the visible rect has changed.
     */
    private final List frameRects = new ArrayList<>();
    /**
     * Set to true after frameRects is rebuilt, and set back to false by every change to the
     * history or the base entries, which forces a rebuild on the next getItems.
     */
    private volatile boolean dirty;
    /**
     * While set, getItems returns the base entries unchanged instead of element rects.
     */
    private boolean paused;
    /**
     * Visible rect used by the last rebuild, compared with the new one to decide whether
     * frameRects can be reused.
     */
    private Rect previousRect;

    /**
     * Both ends of the message channel: index 0 stays here to receive and index 1 is handed to the
     * page. Null until initMessageChannel succeeds, and null again after closeMessageChannel.
     */
    private WebMessagePort [] webPorts = null;

    /**
     * Scratch list reused by computeVisibleRect and cleared on each call.
     */
    private final ArrayList visibleRects = new ArrayList<>();
    /**
     * Weak so the tracker does not keep the view alive; every use checks for null.
     */
    private final WeakReference viewRef2;
    private final JsCallback jsCallback;
    private final ScrollListener scrollListener;
    private final ViewLifecycleListener touchListener;

    // -- visibility trackers --
    private final VisibilityTracker focusState    = new VisibilityTracker(VisibilityTracker.RecordMode.OnFalse);
    /**
     * Each tracker is read by one check: focusState by isValidAt, scrollingState by isIgnored,
     * movingState by isStale, settledState by isSettled and idleState by isIdle. Each is locked on
     * its own monitor because writers run on several threads.
     */
    private final VisibilityTracker scrollingState    = new VisibilityTracker(VisibilityTracker.RecordMode.OnTrue);
    private final VisibilityTracker movingState   = new VisibilityTracker(VisibilityTracker.RecordMode.OnTrue);
    private final VisibilityTracker settledState  = new VisibilityTracker(VisibilityTracker.RecordMode.OnTrue);
    private final VisibilityTracker idleState     = new VisibilityTracker(VisibilityTracker.RecordMode.OnFalse);
    /**
     * Filled lazily by computeThresholds, together with slopPx; null means not yet computed.
     */
    private Integer tolerancePx;
    private Integer slopPx;

    /**
     * View.setOnScrollChangeListener needs API 23, so this is reached only through
     * attachIfSupported. Each scroll is recorded at the current scale, so it never counts as a
     * scale change.
     */
    private void attachScrollListener(View view)
    {
        view.setOnScrollChangeListener(new View.OnScrollChangeListener()
        {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY)
            {
                recordScroll(scrollX, scrollY, scale);
            }
        });
    }

    // -- lifecycle --

    WebScrollTracker(View contentView, View owner, View view)
    {
        super(contentView, owner, false);
        viewRef2 = new WeakReference<>(view);
        scale = com.bugsee.library.c_2.v().o().B(com.bugsee.library.c_2.v().i());

        jsCallback = new JsCallback()
        {
            @JavascriptInterface
            @Override
            public void onDataEntry(String json)
            {
                // WebView calls JavascriptInterface methods on a thread other than the UI thread.
                // The JSON goes to the same handleMessage as the message-channel path.
                super.onDataEntry(json);
                Logger.debug(TAG, "JavascriptInterface onDataEntry received BGSMSG data", true);
                handleMessage(json);
            }
        };
        scrollListener = new ScrollListener()
        {
            @Override
            public void onScroll(float prev, float evt)
            {
                View targetView = (View)viewRef2.get();
                if (targetView == null) return;

                // evt is passed as the new scale, so a zoom reaches recordScroll as a scale change
                // even when the scroll offset stays the same.
                recordScroll(targetView.getScrollX(), targetView.getScrollY(), evt);
            }
        };
        touchListener = new ViewLifecycleListener()
        {
            @Override
            public void onStart()
            {
                // Start clears idle and stop sets it; dispose also applies settled and clears
                // idle.
                synchronized (idleState) { idleState.setVisible(false); }
            }

            @Override
            public void onStop()
            {
                synchronized (idleState) { idleState.setVisible(true); }
            }

            @Override
            public void onDispose()
            {
                synchronized (settledState) { settledState.applyVisibility(true); }
                synchronized (idleState) { idleState.setVisible(false); }
            }
        };

        attachIfSupported(view);
    }

    private void attachIfSupported(View view)
    {
        // Below API 23 no scroll listener is attached, and reset polls the scroll position
        // instead.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return;

        attachScrollListener(view);
    }

    // -- thresholds --

    /**
     * Movement below this does not count as a move.
     */
    private int getTolerancePx()
    {
        // computeThresholds leaves the fields null when its lookup gives nothing. The fallback of
        // 0 then lets every movement through, and the next call tries again.
        if (tolerancePx == null) computeThresholds();
        return tolerancePx != null ? tolerancePx : 0;
    }

    /**
     * Movement below this is considered noise and discarded.
     */
    private int getSlopPx()
    {
        if (slopPx == null) computeThresholds();
        return slopPx != null ? slopPx : 0;
    }

    private void computeThresholds()
    {
        if (com.bugsee.library.c_2.v().i() == null) return;

        float density = com.bugsee.library.c_2.v().o().B(com.bugsee.library.c_2.v().i());
        // Example: a value of 2.0 gives slop 4 px and tolerance 30 px, and 2.625 rounds to 5 and
        // 39.
        slopPx = Math.round(2 * density);
        tolerancePx = Math.round(15 * density);
    }

    // -- segment lookup --

    private int findSegment(CoordinatesEntry entry)
    {
        // Returns the index of the base entry whose time span contains the history entry. With
        // entry times 100, 200 and 300, a timestamp of 250 gives 1, 50 gives 0, and 300 or later
        // gives 2. It needs at least one base entry, which getItems checks before building.
        List segments = getEntries();
        if (entry.timestamp < ((WindowRectEntry)segments.get(0)).timestamp)
            return 0;
        if (entry.timestamp >= ((WindowRectEntry)segments.get(segments.size() - 1)).timestamp)
            return segments.size() - 1;

        for (int i = 0; i < segments.size() - 1; i++)
        {
            if (entry.timestamp >= ((WindowRectEntry)segments.get(i)).timestamp
                    && entry.timestamp < ((WindowRectEntry)segments.get(i + 1)).timestamp)
                return i;
        }
        // Reached only when no adjacent pair brackets the timestamp, since both ends are handled
        // above.
        return 0;
    }

    // -- scroll tracking --

    private void recordScroll(int scrollX, int scrollY, float eventScale)
    {
        boolean moved = true;
        boolean overflown = false;
        synchronized (scrollHistory)
        {
            // With no entry there is no element list to reuse, so scrolls that come before the
            // first page message are dropped.
            if (scrollHistory.size() == 0) return;

            int slopPx = getSlopPx();
            ElementBuffer last = (ElementBuffer) ((CoordinatesEntry) scrollHistory.get(scrollHistory.size() - 1)).coordinates;
            // A scale change of 0.01 or more counts even when the offset barely moved.
            if (Math.abs(scale - eventScale) >= 0.01)
            {
                overflown = true;
            }
            // Movement under slop on both axes with no scale change is dropped with no state
            // update. With a slop of 4, going from (0,100) to (3,102) is ignored.
            if (Math.abs(last.eventCount - scrollX) < slopPx
                    && Math.abs(last.eventIndex - scrollY) < slopPx
                    && !overflown)
            {
                return;
            }

            int tolerancePx = getTolerancePx();
            // Movement under tolerance on both axes is still recorded but does not count as a
            // move. With tolerance 30, going from y=100 to y=120 adds an entry and sets moved
            // false.
            if (Math.abs(last.eventCount - scrollX) < tolerancePx
                    && Math.abs(last.eventIndex - scrollY) < tolerancePx)
            {
                moved = false;
            }

            TimestampPruner.pruneOldEntries(scrollHistory, 600L);
            // The new entry reuses the last element bounds; only the scroll offset in eventCount
            // and eventIndex and the scale in rate change.
            ElementBuffer coords = new ElementBuffer(last.elements);
            coords.eventCount = scrollX;
            coords.eventIndex = scrollY;
            coords.rate = eventScale;
            scrollHistory.add(new CoordinatesEntry(coords, System.currentTimeMillis()));
        }

        scale = eventScale;
        // Invalidates the cached frameRects.
        dirty = false;

        // Updated outside the history lock, each under its own monitor.
        synchronized (scrollingState) { scrollingState.applyVisibility(overflown); }
        synchronized (movingState) { movingState.applyVisibility(moved); }
    }

    // -- rect building --

    private void buildFrameRects(Rect self)
    {
        // With no visible rect nothing is built, so getItems returns an empty list.
        if (self == null) return;

        synchronized (scrollHistory)
        {
            for (int i = 0; i < scrollHistory.size(); i++)
            {
                CoordinatesEntry entry = (CoordinatesEntry) scrollHistory.get(i);
                if (((ElementBuffer)entry.coordinates).elements.length == 0) continue;

                int seg = findSegment(entry);
                WindowRectEntry layout = (WindowRectEntry) getEntries().get(seg);
                // Element bounds are page coordinates at the recorded scale. Subtracting the
                // scroll offset and adding the view's origin gives screen coordinates.
                int deltaX = self.left - ((ElementBuffer)entry.coordinates).eventCount;
                int deltaY = self.top - ((ElementBuffer)entry.coordinates).eventIndex;
                boolean wasLast = i == scrollHistory.size() - 1;

                for (int j = 0; j < ((ElementBuffer) entry.coordinates).elements.length; j++)
                {
                    Rect rect = ((ElementBuffer) entry.coordinates).elements[j].bounds;
                    Rect res = new Rect();
                    // After scaling, left and top are floored and right and bottom ceiled so
                    // rounding only grows the rect, then each edge is clamped to self. Example:
                    // with self (0,0,1080,1920), rate 2 and scrollY 500, an element with top 300
                    // and bottom 400 gives top 100 and bottom 300. An element at top 100 gives
                    // -300, which is clamped to 0.
                    res.left = (int)Math.round(Math.floor(rect.left * ((ElementBuffer)entry.coordinates).rate)) + deltaX;
                    res.left = Math.max(self.left, res.left);
                    res.top = (int)Math.round(Math.floor(rect.top * ((ElementBuffer)entry.coordinates).rate)) + deltaY;
                    res.top = Math.max(self.top, res.top);
                    res.right = (int)Math.round(Math.ceil(rect.right * ((ElementBuffer)entry.coordinates).rate)) + deltaX;
                    res.right = Math.min(self.right, res.right);
                    res.bottom = (int)Math.round(Math.ceil(rect.bottom * ((ElementBuffer)entry.coordinates).rate)) + deltaY;
                    res.bottom = Math.min(self.bottom, res.bottom);

                    WindowRectEntry newEntry = new WindowRectEntry(entry.timestamp, res, layout.windowIndex);
                    // Rects from the newest history entry are flagged pinned; older ones are not.
                    newEntry.pinned = wasLast;
                    frameRects.add(newEntry);
                }
            }
        }
    }

   // -- visibility --

    private Rect computeVisibleRect(int windowIndex, DeviceInfoProvider.f_2 orientation, long timestamp)
    {
        View targetView = (View)viewRef2.get();
        if (targetView == null || targetView.getContext() == null)
            return null;

        // Collects window rects for this window index and orientation from timestamp minus 600 up
        // to timestamp, and returns their bounding rect. Returns null when there are none.
        visibleRects.clear();
        WindowRectEntry.collectRects(
                getEntries(),
                null, null,
                (timestamp - 600L),
                timestamp,
                windowIndex,
                visibleRects,
                orientation);

        if (visibleRects.size() == 0) return null;
        return WindowRectEntry.boundingRect(visibleRects);
    }

    // -- condition checks --

    public boolean isSettled(long timestamp)
    {
        synchronized (settledState) { return settledState.isVisibleSince(timestamp); }
    }

    public boolean isIdle(long timestamp)
    {
        synchronized (idleState) { return idleState.isVisibleSince(timestamp); }
    }

    public void initMessageChannel()
    {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return;
        // Runs once per channel; closeMessageChannel must null the ports before a new channel can
        // be made.
        if (webPorts != null) return;

        View targetView = (View)viewRef2.get();
        if (targetView == null) return;

        WebView webView = (WebView)targetView;

        try
        {
            // If this throws, webPorts stays null and a later call tries again.
            webPorts = webView.createWebMessageChannel();
        }
        catch (Throwable throwable)
        {
            Logger.error(TAG,"Failed to create a message channel with WebView", throwable);
        }

        if (webPorts != null && webPorts.length > 1)
        {
            try
            {
                webPorts[0].setWebMessageCallback(new WebMessagePort.WebMessageCallback()
                {
                    @Override
                    public void onMessage(WebMessagePort port, WebMessage message)
                    {
                        super.onMessage(port, message);
                        String data = message.getData();
                        // Only messages that start with the marker are handled, and the marker is
                        // stripped before parsing.
                        if (!StringUtils.isNullOrEmpty(data) && data.startsWith("@@BGSMSG@@"))
                        {
                            Logger.debug(TAG, "WebMessageChannel onMessage received BGSMSG data", true);
                            data = data.substring("@@BGSMSG@@".length());
                            handleMessage(data);
                        }
                    }
                });
                NoOps.run();

                // Hands port 1 to the page with an init marker so page script can post back on it.
                // The callback on port 0 is set before this, so replies always find a receiver.
                webView.postWebMessage(WebMessages.create("@@BGSMSG@@-COMMINIT", new WebMessagePort[]{webPorts[1]}), Uri.EMPTY);
            }
            catch (Throwable throwable)
            {
                Logger.error(TAG, "Failed to initialize a message channel with WebView", throwable);
            }
        }
    }

    public void closeMessageChannel()
    {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return;

        if (webPorts != null)
        {
            try
            {
                // Each port is closed in its own try, so a failure on one still closes the other.
                // Nulling afterwards lets initMessageChannel create a fresh channel.
                webPorts[0].close();
            }
            catch (Exception e)
            {
                // ignored
            }
            try
            {
                webPorts[1].close();
            }
            catch (Exception e)
            {
                // ignored
            }
            webPorts = null;
        }
    }

        // -- view info callbacks --

    public JsCallback getJsCallback()
    {
        return jsCallback;
    }

    public ScrollListener getScrollListener()
    {
        return scrollListener;
    }

    public ViewLifecycleListener getTouchListener()
    {
        return touchListener;
    }

    @Override
    void removeAt(int index)
    {
        // Any change to the base entries invalidates the cached rects.
        super.removeAt(index);
        dirty = false;
    }

    @Override
    void add(WindowRectEntry entry)
    {
        super.add(entry);
        dirty = false;
    }

    @Override
    public List getItems(int windowIndex, DeviceInfoProvider.f_2 orientation, long timestamp)
    {
        if (paused) return getEntries();

        Rect self = computeVisibleRect(windowIndex, orientation, timestamp);
        // Reuses the cached rects when nothing has changed since the last build and the visible
        // rect is equal to the previous one.
        if (dirty && ObjectUtils.equals(previousRect, self))
            return frameRects;

        frameRects.clear();
        // findSegment needs at least one base entry.
        if (getEntries().size() > 0)
            buildFrameRects(self);
        // Marks the cache valid until the next change clears it.
        dirty = true;
        previousRect = self;

        return frameRects;
    }

    @Override
    public void onLayoutChanged(int l, int t, int r, int b, int oldL, int oldT, int oldR, int oldB)
    {
        WebView target = (WebView) viewRef2.get();
        if (target == null) return;

        int oldW = oldR - oldL;
        int oldH = oldB - oldT;
        int newW = r - l;
        int newH = b - t;
        // Skips layouts with a zero dimension on either side, and moves where the size stays the
        // same; only a real resize runs the script.
        if (oldW == 0 || oldH == 0 || newW == 0 || newH == 0) return;
        if (oldW == newW && oldH == newH) return;

        // Calls sync() on a page-side instance object when the page defines one.
        String js = "(function(){if(window.__bugsee_instance){window.__bugsee_instance.sync();}})()";
        target.evaluateJavascript(js, null);
    }

    @Override
    public boolean isValidAt(long timestamp)
    {
        synchronized (focusState) { return focusState.isVisibleSince(timestamp); }
    }

    @Override
    public boolean isStale(long timestamp)
    {
        synchronized (movingState) { return movingState.isVisibleSince(timestamp); }
    }

    @Override
    public boolean isExcluded(View owner)
    {
        // Owners that are not WebViews are always excluded; a WebView is excluded unless
        // WebViewInjector reports a client on it.
        if (owner instanceof WebView)
            return !WebViewInjector.hasBugseeClient((WebView)owner);
        else return true;
    }

    @Override
    public boolean isIgnored(long timestamp)
    {
        synchronized (scrollingState) { return scrollingState.isVisibleSince(timestamp); }
    }

    @Override
    public void reset()
    {
        // Runs only below API 23, where no scroll listener is attached, so scrolls are picked up
        // here by reading the view's offset.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) return;

        View targetView = (View)viewRef2.get();
        if (targetView == null) return;

        recordScroll(targetView.getScrollX(), targetView.getScrollY(), scale);
    }

    public void handleMessage(String data)
    {
        ParsedMessage msg = ParsedMessage.parse(data);
        if (msg == null) return;

        if (msg.focus != null)
        {
            // Focus is true only when the field equals "focus"; any other non-null value clears
            // it.
            synchronized (focusState) { focusState.setVisible("focus".equals(msg.focus)); }
        }

        if (msg.elements != null)
        {
            synchronized (scrollHistory)
            {
                // Each element report becomes a new history entry stamped with the view's current
                // scroll offset and scale. If the view is gone, the offset is left unset.
                TimestampPruner.pruneOldEntries(scrollHistory, 600L);
                ElementBuffer cr = new ElementBuffer(msg.elements);
                View targetView = (View)viewRef2.get();
                if (targetView != null)
                {
                    cr.eventCount = targetView.getScrollX();
                    cr.eventIndex = targetView.getScrollY();
                }
                cr.rate = scale;
                scrollHistory.add(new CoordinatesEntry(cr, System.currentTimeMillis()));
            }
            dirty = false;
        }

        if (msg.payload != null) {
            // Payloads are forwarded with their url to NetworkInterceptor.
            NetworkInterceptor.getInstance().postJSInterceptedEvent(msg.url, msg.payload);
        }
    }

    void setPaused(boolean pause)
    {
        // getItems reads this on its next call.
        paused = pause;
    }
}
