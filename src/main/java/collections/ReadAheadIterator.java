/*
 * Base for iterators that compute each element on demand: a subclass implements computeNext and,
 * inside it, calls setNext or done. hasNext runs computeNext only from NotReady, keeps a Ready
 * value until next consumes it, and stays false once Done. If computeNext returns without either
 * call, or throws, the state stays Failed and every later hasNext or next throws
 * IllegalArgumentException.
 */
package collections;

import java.util.Iterator;
import java.util.NoSuchElementException;

import kotlin.jvm.internal.markers.KMappedMarker;

public abstract class ReadAheadIterator implements KMappedMarker, Iterator {
    private State state = State.NotReady;
    private Object nextValue;

    public ReadAheadIterator() {
    }

    protected abstract void computeNext();

    private final boolean tryToComputeNext() {
        // Marked Failed before the call so that a computeNext which sets nothing is detected
        // rather than left looking ready.
        this.state = State.Failed;
        this.computeNext();
        return this.state == State.Ready;
    }

    protected final void done() {
        this.state = State.Done;
    }

    protected final void setNext(Object value) {
        this.nextValue = value;
        this.state = State.Ready;
    }

    public boolean hasNext() {
        boolean result = true;
        if (!(this.state != State.Failed) )    {
            String msg = "Failed requirement.";
            throw new IllegalArgumentException(msg.toString());

        } else {
            switch(this.state) {
                case Ready:
                    result = true;
                    return result;
                case Done:
                    result = false;
                    return result;
                default:
                    result = this.tryToComputeNext();
            }

            return result;
        }
    }

    public Object next() {
        if (!this.hasNext()) {
            throw new NoSuchElementException();
        } else {
            this.state = State.NotReady;
            return this.nextValue;
        }
    }

    public void remove() {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }
}
