package range;

import mi.o0_2;

/**
 * An iterator over a progression of values of type `Long`.
 * @property step the number by which the value is incremented on each step.
 */
public final class LongProgressionIterator extends o0_2 {
    private final long step;
    private final long end;
    private boolean hasNextValue;
    private long nextValue;
    public LongProgressionIterator(long first, long last, long step) {
        this.step = step;
        this.end = last;

        // The sign of step sets the direction. For example, (5, 1, 1) is empty from the start.
        this.hasNextValue = this.step > 0 ? first <= last : first >= last;
        // When empty, nextValue is set to end so that nextLong throws at once.
        this.nextValue = this.hasNextValue ? first : this.end;
    }

    @Override
    public boolean hasNext() {
        return hasNextValue;
    }

    /**
     * Returns next element in the progression.
     */
    @Override public long nextLong() {
        long value = this.nextValue;

        // Ends only on equality with end, so last must lie a whole number of steps from first. For
        // example, (0, 9, 3) yields 0, 3, 6, 9.
        if (value == this.end) {
            if (!this.hasNextValue) throw new java.util.NoSuchElementException();
            this.hasNextValue = false;
        } else {
            this.nextValue += this.step;
        }

        return value;
    }
}
