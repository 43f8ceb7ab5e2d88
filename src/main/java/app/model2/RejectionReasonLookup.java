/*
 * Maps a label back to a RejectionReason by checking each constant in declaration order against
 * the input, ignoring case, so "rejectionreason_3" yields REASON_3. Null or unmatched input falls
 * back to REASON_UNKNOWN, so callers never receive null.
 */
package app.model2;


public abstract class RejectionReasonLookup {
    public static final RejectionReason fromLabel(String str) {
        RejectionReason rejectionReason;
        if (str != null) {
            RejectionReason[] values = RejectionReason.values();
            int length = values.length;
            int i = 0;
            while (true) {
                if (i >= length) {
                    rejectionReason = null;
                    break;
                }
                rejectionReason = values[i];
                // case-insensitive comparison
                if (kotlin.text.StringsKt.equals(rejectionReason.getLabel(), str, true)) {
                    break;
                }
                i++;
            }
            // A full scan without a match ends here with null, which is replaced by
            // REASON_UNKNOWN.
            if (rejectionReason == null) {
                rejectionReason = RejectionReason.REASON_UNKNOWN;
            }
            if (rejectionReason != null) {
                return rejectionReason;
            }
        }
        return RejectionReason.REASON_UNKNOWN;
    }
}
