/*
 * Supplies static character helpers: h tests equality, optionally ignoring case, and g parses one
 * decimal digit, throwing instead of returning a negative code.
 */
package gj;

abstract class c_2 extends b_2 {
    /** Compares two characters, optionally ignoring case. */
    public static final boolean h(char c, char other, boolean ignoreCase) {
        if (c == other) return true;
        if (!ignoreCase) return false;
        final char thisUpper = Character.toUpperCase(c);
        final char otherUpper = Character.toUpperCase(other);
        // Lower-case forms are also compared because some characters share a lower-case form but
        // not an upper-case one.
        return thisUpper == otherUpper || Character.toLowerCase(thisUpper) == Character.toLowerCase(otherUpper);
    }

    public static int g(char c) {
        int digit = b_2.b(c, 10);
        if (digit<0)
            throw new IllegalArgumentException("Char " + c + " is not a decimal digit");
        return digit;
    }

    public static String i(char c) {
        return d0_2.a(c);
    }
}
