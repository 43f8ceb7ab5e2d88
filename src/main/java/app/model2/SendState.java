/*
 * Four states with no attached data, covering recording, ready-to-send and preview progress.
 */
package app.model2;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum SendState {
    RECORD_READY,
    RECORD_PROGRESS,
    SEND_READY,
    PREVIEW_PROGRESS;

    private static final EnumEntries entries = EnumEntriesKt.enumEntries(values());
}
