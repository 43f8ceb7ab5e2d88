/*
 * Chooses between software and hardware rendering: the two fixed modes answer directly, and
 * AUTOMATIC decides from the SDK level, the debugging state and an average period.
 */
package i0;

public enum RenderMode {
    AUTOMATIC,
    HARDWARE,
    SOFTWARE;

    public boolean useSoftwareRendering(int sdk, boolean isDebugging, int averagePeriodInSeconds) {
        switch (this) {
            case HARDWARE:
                return false;
            case SOFTWARE:
                return true;
            // AUTOMATIC picks software when debugging below SDK 28, when the period exceeds 4
            // seconds, or on SDK 25 and below; SDK 26 without debugging and with a period of 3
            // gives hardware.
            default:
                if (isDebugging && sdk < 28) {
                    return true;
                }
                if (averagePeriodInSeconds > 4) {
                    return true;
                }
                return sdk <= 25;
        }
    }

}
