/*
 * Immutable integer numerator:denominator pair with a float ratio; UNDEFINED is -1:-1.
 */
package app.imaging;

public class AspectRatio {
    public static final AspectRatio UNDEFINED = new AspectRatio(-1, -1);

    private final int numerator;
    private final int denominator;

    public AspectRatio(int numerator, int denominator) {
        this.numerator = numerator;
        this.denominator = denominator;
    }


    /**
     * Float division, so 16:9 gives about 1.778, a zero denominator gives infinity or NaN, and
     * UNDEFINED gives 1.0.
     */
    public float getRatio() {
        return (float) numerator/(float)denominator;
    }

    public int getDenominator() {
        return denominator;
    }

    public int getNumerator() {
        return numerator;
    }

    public boolean isSquare() {
        return this.numerator == this.denominator;
    }
}
