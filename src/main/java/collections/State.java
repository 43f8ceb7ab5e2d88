/*
 * Four states that ReadAheadIterator moves through while computing its next element.
 */
package collections;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

enum State {
    Ready,
    NotReady,
    Done,
    Failed;

    private static final EnumEntries entries = EnumEntriesKt.enumEntries(values());
}
