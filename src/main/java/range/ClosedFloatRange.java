/*
 * An immutable closed interval of floats that answers membership and ordering queries for generic
 * callers by unboxing Numbers to float. Both bounds are inclusive, and a range whose start is not
 * at most its end counts as empty. Equality and hashing treat every empty range as one value.
 */
package range;

final class ClosedFloatRange implements ComparableClosedRange {
    private final float start;
    private final float endInclusive;

    public ClosedFloatRange(float start, float endInclusive) {
        this.start = start;
        this.endInclusive = endInclusive;
    }

    @Override
    public boolean lessThanOrEqual(Comparable a, Comparable b) {
        // Both arguments must be Number instances, or the cast throws ClassCastException.
        return lessThanOrEqualFloat(((Number)a).floatValue(), ((Number)b).floatValue());
    }

    public boolean containsFloat(float value) {
        // A NaN value fails both comparisons, so it is never contained.
        return value >= this.start && value <= this.endInclusive;
    }

    @Override
    public Float getEndInclusive() {
        return Float.valueOf(this.endInclusive);
    }

    @Override
    public boolean contains(Comparable value) {
        return containsFloat(((Number) value).floatValue());
    }

    @Override
    public Float getStart() {
        return Float.valueOf(this.start);
    }

    public boolean lessThanOrEqualFloat(float a, float b) {
        return a <= b;
    }

    @Override
    public boolean equals(Object other) {
        // Any two empty ranges are equal whatever their bounds, so 2..1 equals 5..0.
        return other instanceof ClosedFloatRange && (isEmpty() && ((ClosedFloatRange)other).isEmpty() ||
                this.start == ((ClosedFloatRange)other).start && this.endInclusive == ((ClosedFloatRange)other).endInclusive);
    }

    @Override
    public int hashCode() {
        // Every empty range hashes to -1, which matches equals treating all empty ranges as equal.
        return isEmpty()
                ? -1
                : Float.floatToIntBits(this.start) * 31 + Float.floatToIntBits(this.endInclusive);
    }

    @Override
    public boolean isEmpty() {
        // Written as a negated <= rather than >, so a NaN bound makes the range empty.
        return !(this.start <= this.endInclusive);
    }

    @Override
    public String toString() {
        return this.start + ".." + this.endInclusive;
    }
}
