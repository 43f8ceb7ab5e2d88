package app.model2;

import ri.a_2;
import ri.b_2;

/**
 * RECORD_PROGRESS here is a different constant from SendState's, despite the same name.
 */
public enum RecordState {
    RECORD_IDLE,
    RECORD_PREPARED,
    RECORD_PROGRESS,
    RECORD_SUCCESS,
    RECORD_RECORD_FAILED,
    RECORD_ERROR;

    private static final a_2 entries = b_2.a(values());
}
