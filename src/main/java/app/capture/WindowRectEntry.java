package app.capture;

import android.graphics.Point;
import android.graphics.Rect;

import com.bugsee.library.c_2;
import com.bugsee.library.data.MultiWindowState;
import com.bugsee.library.util.DeviceInfoProvider;
import com.bugsee.library.util.a_2;
import com.bugsee.library.util.gui.ViewUtils;

import java.util.ArrayList;
import java.util.List;

import util.TimeRanges;

/**
 * A timed rect sample for one window index. collectRects fills the pointer, bound, offset and dock
 * fields.
 */
public class WindowRectEntry extends CoordinatesEntry {

    public WindowRectEntry(long timestamp, Rect rect, int windowIndex) {
        super(rect, timestamp);

        this.windowIndex = windowIndex;
    }

    public Integer pointerY;
    public Integer pointerX;
    public Integer bottomBound;
    public Integer topOffset;
    public Integer rightBound;
    boolean pinned;
    public boolean leftDocked;
    public final int windowIndex;

    /**
     * The list must be non-empty. The first rect is copied, so entries stay unchanged. (0,0,10,10)
     * and (5,5,20,8) give (0,0,20,10).
     */
    public static Rect boundingRect(List list) {
        Rect boundingRect = new Rect((Rect) ((WindowRectEntry) list.get(0)).coordinates);
        for (int i = 1; i < list.size(); i++) {
            WindowRectEntry coordinateInfo = (WindowRectEntry) list.get(i);
            Rect rect = (Rect) coordinateInfo.coordinates;
            boundingRect.left = Math.min(rect.left, boundingRect.left);
            boundingRect.top = Math.min(rect.top, boundingRect.top);
            boundingRect.right = Math.max(rect.right, boundingRect.right);
            boundingRect.bottom = Math.max(rect.bottom, boundingRect.bottom);
        }
        return boundingRect;
    }

    /**
     * An empty list gives None. Each pair is tested on the earlier entry's interval to its
     * successor, but pinned entries bypass the time test. Entries failing either rect check are
     * skipped. Kept entries are mutated by recordPosition. A WholeScreen result returns at once
     * and leaves output untouched.
     */
    public static CaptureMode collectRects(List list, Point point, Rect rect, long timestamp, long maxAge, int windowIndex, List output, DeviceInfoProvider.f_2 prober) {

        if (list.size() == 0) {
            return CaptureMode.None;
        }

        boolean multiMode = c_2.v().f().g();

        List matchingEntries = new ArrayList();

        for (int i = 1; i < list.size(); i++) {
            WindowRectEntry curr = (WindowRectEntry) list.get(i - 1);
            WindowRectEntry next = (WindowRectEntry) list.get(i);

            if (!TimeRanges.intersects(curr.timestamp, next.timestamp, timestamp, maxAge) && !curr.pinned) {
                continue;
            }

            if (a_2.b((Rect) curr.coordinates)) {
                continue;
            }

            if (!a_2.a(prober, (Rect) curr.coordinates)) {
                continue;
            }

            recordPosition(curr, point, rect, multiMode);

            if (multiMode) {
                CaptureMode mode = applyMultiWindowState(curr, rect, windowIndex, prober);
                if (mode == CaptureMode.WholeScreen) {
                    return mode;
                }
            }

            matchingEntries.add(curr);
        }

        // The last entry is checked without a time range
        WindowRectEntry entry = (WindowRectEntry) list.get(list.size() - 1);

        if (!a_2.b((Rect) entry.coordinates) && a_2.a(prober, ((Rect) entry.coordinates))) {
            recordPosition(entry, point, rect, multiMode);

            if (multiMode) {
                CaptureMode mode = applyMultiWindowState(entry, rect, windowIndex, prober);
                if (mode == CaptureMode.WholeScreen) {
                    return mode;
                }
            }

            matchingEntries.add(entry);
        }

        // Rects is returned even when no kept entry belongs to windowIndex and output gets
        // nothing.
        collectSameWindow(matchingEntries, output, windowIndex);

        return CaptureMode.Rects;
    }

    /**
     * Clears topOffset and leftDocked first so values from an earlier pass do not linger.
     */
    private static CaptureMode applyMultiWindowState(WindowRectEntry entry, Rect deviceRect, int windowIndex, DeviceInfoProvider.f_2 prober) {
        int presenceBarHeight = ViewUtils.dipsToPixels(c_2.v().i(), 45f);

        entry.topOffset = null;
        entry.leftDocked = false;

        if (deviceRect == null) {
            return CaptureMode.Rects;
        }

        MultiWindowState state = MultiWindowState.get(deviceRect, windowIndex, prober);

        switch (state) {
            // Offsets by 45dp converted to pixels.
            case Top:
                entry.topOffset = presenceBarHeight;
                return CaptureMode.Rects;
            case Right:
                return CaptureMode.WholeScreen;
            // Changes the stored rect itself, extending its left edge to the device's.
            case Left:
                ((Rect) entry.coordinates).left = deviceRect.left;
                entry.leftDocked = true;
                return CaptureMode.Rects;
            case Bottom:
                return CaptureMode.WholeScreen;
            default:
                return CaptureMode.Rects;
        }
    }

    /**
     * Finds the newest entry for windowIndex, then copies the unbroken run of that window
     * backward, newest first. Windows 1,2,2,1,3 with index 2 give the entries at positions 2 and
     * 1. No match adds nothing.
     */
    private static void collectSameWindow(List entries,
                                          List output,
                                          int windowIndex) {
        int startIndex = entries.size() - 1;
        while (startIndex >= 0) {
            WindowRectEntry entry = (WindowRectEntry) entries.get(startIndex);
            if (entry.windowIndex == windowIndex)
                break;
            --startIndex;
        }

        int index = startIndex;
        while (index >= 0) {
            WindowRectEntry entry = (WindowRectEntry) entries.get(index);
            if (entry.windowIndex != windowIndex)
                break;
            output.add(entry);
            --index;
        }
    }

    private static void recordPosition(WindowRectEntry entry,
                                       Point point,
                                       Rect deviceSize,
                                       boolean multiMode) {

        entry.pointerY = point == null ? null : point.y;
        entry.pointerX = point == null ? null : point.x;

        // Bounds are kept only in multi-window mode.
        entry.bottomBound = deviceSize == null || !multiMode ? null : deviceSize.bottom;

        entry.rightBound = deviceSize == null || !multiMode ? null : deviceSize.right;

    }

    /**
     * The list must be non-empty. Disjoint rects (0,0,10,10) and (20,0,30,10) give left 20 and
     * right 10, which are then clamped to a zero-width rect at 20.
     */
    public static Rect intersectRects(List list) {
        Rect intersectedRect = new Rect((Rect) ((WindowRectEntry) list.get(0)).coordinates);

        for (int i = 1; i < list.size(); i++) {
            WindowRectEntry coordinatesInfo = (WindowRectEntry) list.get(i);
            Rect rect = (Rect) coordinatesInfo.coordinates;
            intersectedRect.left = Math.max(rect.left, intersectedRect.left);
            intersectedRect.top = Math.max(rect.top, intersectedRect.top);
            intersectedRect.right = Math.min(rect.right, intersectedRect.right);
            intersectedRect.bottom = Math.min(rect.bottom, intersectedRect.bottom);
        }

        // the last data processing to get rid of negative sizes
        intersectedRect.right = Math.max(intersectedRect.left, intersectedRect.right);
        intersectedRect.bottom = Math.max(intersectedRect.top, intersectedRect.bottom);

        return intersectedRect;
    }

    @Override
    public long getTimestamp() {
        return timestamp;
    }

}
