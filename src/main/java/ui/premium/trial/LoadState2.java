/*
 * Public enum that declares four load states: Data, Error, Loading and Finish.
 */
package ui.premium.trial;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum LoadState2 {
    Data,
    Error,
    Loading,
    Finish;

    private static final EnumEntries entries = EnumEntriesKt.enumEntries(values());
}
