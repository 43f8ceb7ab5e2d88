package range;

import mi.n0_2;

/**
 * An iterator over a progression of values of type `Int`.
 * @property step the number by which the value is incremented on each step.
 */
public final class IntProgressionIterator extends n0_2 {
    private final int step;
    private final int end;
    private boolean hasNextValue;
    private int nextValue;

    public IntProgressionIterator(int first, int last, int step) {
        this.step = step;
        this.end = last;
        // The sign of step sets the direction. For example, (5, 1, 1) is empty from the start.
        this.hasNextValue = this.step > 0 ? first <= last : first >= last;
        // When empty, nextValue is set to end so that nextInt reaches the throwing branch.
        this.nextValue = this.hasNextValue ? first : this.end;
    }

    @Override
    public boolean hasNext() {
        return hasNextValue;
    }

    /**
     * Returns next element in the progression.
     */
    @Override public int nextInt() {
        int value = this.nextValue;

        // Stops only on equality, so last must lie a whole number of steps from first. For
        // example, (1, 5, 2) yields 1, 3, 5.
        if (value == this.end) {
            if (!this.hasNextValue) throw new java.util.NoSuchElementException();
            this.hasNextValue = false;
        } else {
            this.nextValue += this.step;
        }

        return value;
    }
}
