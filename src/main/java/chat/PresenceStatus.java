/*
 * Lists five presence levels; getLabelResId maps each one to a string resource id, or to null for
 * UNKNOWN.
 */
package chat;

import com.mirelix.lavendr.R;

import kotlin.NoWhenBranchMatchedException;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum PresenceStatus {
    UNKNOWN,
    ACTIVE,
    RECENTLY,
    HOURS_AGO,
    DAYS_AGO;

    /**
     * Callers must handle the null from UNKNOWN before they use the id; the default branch is
     * unreachable for the five declared constants and throws NoWhenBranchMatchedException only if
     * the switch misses one.
     */
    public final Integer getLabelResId() {
        Integer textResId;
        switch (this) {
            case UNKNOWN:
                textResId = null;
                break;
            case ACTIVE:
                textResId = R.string.V;
                break;
            case RECENTLY:
               textResId = R.string.A3;
                break;
            case HOURS_AGO:
                textResId = R.string.z3;
                break;
            case DAYS_AGO:
                textResId = R.string.y3;
                break;
            default:
                throw new NoWhenBranchMatchedException();
        }

        return textResId;
    }

    private static final EnumEntries entries = EnumEntriesKt.enumEntries(values());
}
