package gj;

import java.util.Locale;

/**
 * Public entry points that forward to b_2 or to c_2, the package-private class holding the shown
 * logic.
 */
public abstract class a_2 extends c_2 {
    public static int a(int value) {
        return b_2.a(value);
    }

    public static String d(char c, Locale locale) {
        return b_2.d(c, locale);
    }

    public static String e(char c, Locale locale) {
        return b_2.e(c, locale);
    }

    /**
     * Returns an integer value represented by this decimal digit character.
     *
     * @throws IllegalArgumentException when this character is not a decimal digit.
     */
    public static int g(char c) {
        return c_2.g(c);
    }

    public static String i(char c) {
        return c_2.i(c);
    }
}
