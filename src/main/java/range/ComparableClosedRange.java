/*
 * Closed range contract that compares and tests membership through untyped Comparable values.
 */
package range;

import range.f_2;

public interface ComparableClosedRange extends f_2 {
    public abstract boolean lessThanOrEqual(Comparable a, Comparable b);
    public abstract boolean contains(Comparable value);
    @Override
    public abstract boolean isEmpty();
}
