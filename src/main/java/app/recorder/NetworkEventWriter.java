/*
 * Stores network events like the other buffers and also tracks requests whose latest event is of
 * the Before type. When saving, each request still open before the cutoff is added as a copy, next
 * to the merged supplement events.
 */
package app.recorder;

import com.bugsee.library.network.data.NetworkEventType;
import com.bugsee.library.serverapi.data.event.NetworkEvent;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import event.pipeline.NetworkEventMerger;

class NetworkEventWriter extends EventBuffer {

    private static final String TAG = "f";

    /**
     * Keyed by event id and guarded by lock2 rather than the inherited lock.
     */
    private final HashMap<String, NetworkEvent> pendingEvents2 = new HashMap<>();
    private final Object lock2 = new Object();

    protected NetworkEventWriter() {
        super(TAG);
    }

    private List<NetworkEvent> copyEventsBefore(long timestamp) {
        List<NetworkEvent> copy = new ArrayList<>();
        synchronized (lock2) {
            for (NetworkEvent event : pendingEvents2.values()) {
                // Only strictly earlier events qualify. Each copy gets the cutoff as its timestamp
                // and the original is untouched, so a request started at 100 and saved at 150
                // appears with timestamp 150.
                if (event.timestamp < timestamp) {
                    NetworkEvent e = new NetworkEvent(event);
                    e.timestamp = timestamp;
                    copy.add(e);
                }
            }
        }
        return copy;
    }

    public void trackEvent(NetworkEvent event) {
        synchronized (lock2) {
            // Any other event type removes the id and ends that pending entry.
            if (event.type.equals(NetworkEventType.Before.toString())) {
                pendingEvents2.put(event.id, event);
            } else {
                pendingEvents2.remove(event.id);
            }
        }
    }

    void saveNetworkEvents(List<String> fileNames, long timestamp, String filePath, List<NetworkEvent> supplements) throws IOException {
        List<NetworkEvent> snapshot = copyEventsBefore(timestamp);
        writeJsonToFile(fileNames, timestamp, filePath, "events", 1, new NetworkEventMerger(supplements), null, snapshot);
    }

    public void clearEvents() {
        synchronized (lock2) {
            pendingEvents2.clear();
        }
    }
}
