/*
 * Resolves a string to a FaceCheckResult by comparing it, ignoring case, with each constant's wire
 * name in declaration order. The first match wins, and null or unmatched input yields NONE, so the
 * result is never null.
 */
package app.model2;


public abstract class PreferenceLookup {
    public static final FaceCheckResult fromKey(String str) {
        FaceCheckResult faceCheckResult;
        if (str != null) {
            FaceCheckResult[] values = FaceCheckResult.values();
            int length = values.length;
            int i = 0;
            while (true) {
                if (i >= length) {
                    // A full scan without a match ends here with null, which the next check
                    // replaces with NONE.
                    faceCheckResult = null;
                    break;
                }
                faceCheckResult = values[i];
                // case-insensitive comparison
                if (kotlin.text.StringsKt.equals(faceCheckResult.getWireName(), str, true)) {
                    break;
                }
                i++;
            }
            if (faceCheckResult == null) {
                faceCheckResult = FaceCheckResult.NONE;
            }
            if (faceCheckResult != null) {
                return faceCheckResult;
            }
        }
        return FaceCheckResult.NONE;
    }
}
