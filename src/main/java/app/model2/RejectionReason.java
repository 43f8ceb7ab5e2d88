/*
 * Enumerates rejection reasons, each pairing a label string with a string resource id for display
 * text. RejectionReasonLookup.fromLabel matches on the label, and REASON_UNKNOWN is its fallback
 * for null or unmatched input.
 */
package app.model2;

import com.mirelix.lavendr.R;
import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum RejectionReason {
    REASON_1("RejectionReason_1", R.string.X2),
    REASON_2("RejectionReason_2", R.string.b3),
    REASON_3("RejectionReason_3", R.string.c3),
    REASON_4("RejectionReason_4", R.string.d3),
    REASON_5("RejectionReason_5", R.string.e3),
    REASON_6("RejectionReason_6", R.string.f3),
    REASON_7("RejectionReason_7", R.string.g3),
    REASON_8("RejectionReason_8", R.string.h3),
    REASON_9("RejectionReason_9", R.string.i3),
    REASON_10("RejectionReason_10", R.string.Y2),
    REASON_11("RejectionReason_11", R.string.Z2),
    REASON_12_("RejectionReason_12", R.string.a3),
    /**
     * Fallback constant returned by RejectionReasonLookup.fromLabel; its resource id supplies the
     * text shown for an unrecognised reason.
     */
    REASON_UNKNOWN("", R.string.b6);

    private static final EnumEntries entries = EnumEntriesKt.enumEntries(values());
    /**
     * Compared ignoring case by RejectionReasonLookup.fromLabel, so two labels that differ only in
     * letter case resolve to the earlier constant.
     */
    private final String label;
    private final int resId;

    RejectionReason(String label, int resId) {
        this.label = label;
        this.resId = resId;
    }

    public final String getLabel() {
        return this.label;
    }

    public final int getResId() {
        return this.resId;
    }
}
