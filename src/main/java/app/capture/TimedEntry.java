package app.capture;

import java.util.List;

interface TimedEntry {

    public long getTimestamp();

    public abstract class TimestampPruner {
        /**
         * Drops the head only while the second item is older than the cutoff. This keeps the entry
         * covering the cutoff. Timestamps 0,10,20 with cutoff 15 leave 10,20.
         */
        static void pruneOldEntries(List items, long maxAgeMillis) {
            long cutoffTime = System.currentTimeMillis() - maxAgeMillis;
            while (items.size() > 1) {
                TimedEntry secondItem = (TimedEntry) items.get(1);
                if (secondItem.getTimestamp() >= cutoffTime) {
                    break;
                }
                items.remove(0);
            }
        }

        static void pruneOldItems(ItemStore store, long maxAgeMillis) {
            long cutoffTime = System.currentTimeMillis() - maxAgeMillis;
            while (store.getItems().size() > 1) {
                WindowRectEntry secondItem = (WindowRectEntry) store.getItems().get(1);
                if (secondItem.getTimestamp() >= cutoffTime) {
                    break;
                }
                store.removeAt(0);
            }
        }
    }
}
