/*
 * Static entry points over ranges and progressions in which each method passes its arguments
 * unchanged to one static method and returns that method's result. Every method except
 * floatRangeTo forwards to the superclass o_2, each to a different method. floatRangeTo forwards
 * to n.b. No method holds state or checks its arguments, so whatever those targets do with
 * reversed bounds, empty ranges or a zero step is what callers get. The long names here are the
 * only readable labels for those targets, so changing a name here does not change what runs.
 */
package range;

import app.random.c_2;
import range.f_2;
import range.g_2;
import range.i_2;
import range.n;
import range.o_2;

public abstract class RangesKt extends o_2 {
    /**
     * Returns a closed range from start to endInclusive.
     */
    public static ComparableClosedRange floatRangeTo(float start, float endInclusive) {
        // The declared return type is the interface, so callers get no guarantee about which
        // concrete range class is returned.
        return n.b(start, endInclusive);
    }

    public static float coerceAtLeastFloat(float value, float minimumValue) {
        return o_2.c(value, minimumValue);
    }

    public static int coerceAtLeastInt(int value, int minimumValue) {
        return o_2.d(value, minimumValue);
    }

    public static long coerceAtLeastLong(long value, long minimumValue) {
        return o_2.e(value, minimumValue);
    }

    public static double coerceAtMostDouble(double value, double maximumValue) {
        return o_2.f(value, maximumValue);
    }

    public static float coerceAtMostFloat(float value, float maximumValue) {
        return o_2.g(value, maximumValue);
    }

    public static int coerceAtMostInt(int value, int maximumValue) {
        return o_2.h(value, maximumValue);
    }

    public static long coerceAtMostLong(long value, long maximumValue) {
        return o_2.i(value, maximumValue);
    }

    public static double coerceInDouble(double value, double minimumValue, double maximumValue) {
        return o_2.j(value, minimumValue, maximumValue);
    }

    public static float coerceInFloat(float value, float minimumValue, float maximumValue) {
        return o_2.k(value, minimumValue, maximumValue);
    }

    public static int coerceInInt(int value, int minimumValue, int maximumValue) {
        return o_2.l(value, minimumValue, maximumValue);
    }

    /**
     * Unlike coerceInRange, this overload takes the range as f_2, the parent type of
     * ComparableClosedRange.
     */
    public static int coerceInIntRange(int value, f_2 range) {
        return o_2.m(value, range);
    }

    public static long coerceInLong(long value, long minimumValue, long maximumValue) {
        return o_2.n(value, minimumValue, maximumValue);
    }

    public static Comparable coerceInRange(Comparable value, ComparableClosedRange range) {
        return o_2.o(value, range);
    }

    public static g_2 downTo(int from, int to) {
        return o_2.p(from, to);
    }

    /**
     * The random source is passed as c_2 and goes to the target unchanged.
     */
    public static int random(i_2 range, c_2 random) {
        return o_2.q(range, random);
    }

    public static g_2 reversed(g_2 progression) {
        return o_2.r(progression);
    }

    public static g_2 step(g_2 progression, int step) {
        return o_2.s(progression, step);
    }

    public static i_2 until(int from, int to) {
        return o_2.t(from, to);
    }
}
