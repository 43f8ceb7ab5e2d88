package app.model2;

import ri.a_2;
import ri.b_2;

/**
 * Reordering constants changes ordinal(). RECORD_PROGRESS is distinct from RecordState's.
 */
public enum SendState {
    RECORD_READY,
    RECORD_PROGRESS,
    SEND_READY,
    PREVIEW_PROGRESS;

    private static final a_2 entries = b_2.a(values());
}
