package app.capture;

import android.graphics.Rect;

import java.util.ArrayList;
import java.util.List;

/**
 * getItems returns the live list, so callers' changes affect the store.
 */
class ItemStore {
    private final List items = new ArrayList();

    List getItems() {
        return items;
    }

    void removeAt(int i) {
        items.remove(i);
    }

    void add(WindowRectEntry windowRectEntry) {
        items.add(windowRectEntry);
    }

    /**
     * Appends only when the store is empty, or when the rect or window differs from the last
     * entry. Consecutive duplicates collapse into one. Returns whether an entry was added.
     */
    boolean addIfChanged(long ts, Rect value, int windowIndex) {
        WindowRectEntry last;

        if (items.size() == 0) {
            last = null;
        } else {
            last = (WindowRectEntry) items.get(items.size() - 1);
        }

        if (last == null || !last.coordinates.equals(value) || last.windowIndex != windowIndex) {
            WindowRectEntry windowRectEntry = new WindowRectEntry(ts, value, windowIndex);
            add(windowRectEntry);
            return true;
        }

        return false;
    }
}
