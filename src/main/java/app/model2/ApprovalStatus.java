/*
 * Five approval states with no attached data; entries holds them as Kotlin EnumEntries.
 */
package app.model2;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum ApprovalStatus {
    APPROVED,
    REJECTED,
    REQUIRED,
    WAITING,
    NONE;

    private static final EnumEntries entries = EnumEntriesKt.enumEntries(values());
}
