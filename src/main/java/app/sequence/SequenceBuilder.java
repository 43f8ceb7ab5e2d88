package app.sequence;

import java.util.Iterator;

import kotlin.coroutines.Continuation;

/**
 * State of a coroutine that builds a sequence by yielding its elements.
 */
public abstract class SequenceBuilder {

	/**
	 * Yields a single value.
	 */
	public abstract Object yieldValue(Object value, Continuation continuation);

	/**
	 * Yields every value of the given iterator.
	 */
	public abstract Object yieldAllIterator(Iterator iterator, Continuation continuation);

	/**
	 * Yields every value of the given sequence; returns the suspension marker
	 * when the coroutine suspended.
	 */
	public final Object yieldAllFrom(SequenceSource sequence, Continuation continuation) {
		final Object result = yieldAllIterator(sequence.iterator(), continuation);
		// A suspended call must hand the marker back unchanged so the caller suspends as well.
		if (result == qi.b_2.e()) {
			return result;
		}
		// Otherwise the call completed, and li.g0_2.a is returned as its result.
		return li.g0_2.a;
	}
}
