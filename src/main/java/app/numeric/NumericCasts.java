/*
 * Static conversions from int, long, double or float to int or long, each forwarding its argument
 * to the same-named NumericCastsBase method, which decides the result.
 */
package app.numeric;

/**
 * Static numeric conversion helpers that delegate to {@link NumericCastsBase}.
 */
public abstract class NumericCasts extends NumericCastsBase {
    public static int fromInt(int value) {
        // The NumericCastsBase qualifier is required, because an unqualified call would resolve to
        // this hiding method and recurse forever.
        return NumericCastsBase.fromInt(value);
    }

    public static int fromLong(long value) {
        return NumericCastsBase.fromLong(value);
    }

    public static int fromDoubleToInt(double value) {
        return NumericCastsBase.fromDoubleToInt(value);
    }

    public static int fromFloatToInt(float value) {
        return NumericCastsBase.fromFloatToInt(value);
    }

    public static long fromDoubleToLong(double value) {
        return NumericCastsBase.fromDoubleToLong(value);
    }

    public static long fromFloatToLong(float value) {
        return NumericCastsBase.fromFloatToLong(value);
    }
}
