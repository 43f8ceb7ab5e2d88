/*
 * A pausable session that can also return its current trace events as a map.
 */
package tracking;

import java.util.HashMap;

public interface TraceSnapshotSource extends PausableSession {
    HashMap getTraceEvents();
}
