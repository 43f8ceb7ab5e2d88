/*
 * Six recording states with no attached data; entries holds them as Kotlin EnumEntries.
 */
package app.model2;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum RecordState {
    RECORD_IDLE,
    RECORD_PREPARED,
    RECORD_PROGRESS,
    RECORD_SUCCESS,
    RECORD_RECORD_FAILED,
    RECORD_ERROR;

    private static final EnumEntries entries = EnumEntriesKt.enumEntries(values());
}
