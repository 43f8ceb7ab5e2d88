/*
 * Shared singleton sequence. drop and take ignore n and return INSTANCE, so any slice of it is the
 * same object.
 */
package app.sequence;

import java.util.Iterator;

/** An empty sequence. */
final class EmptySequence implements SequenceSource<Object>, ConstrainedSequence<Object> {

	public static final EmptySequence INSTANCE = new EmptySequence();

	private EmptySequence() {

	}

	@Override
	public EmptySequence drop(int n) {
		return INSTANCE;
	}

	@Override
	public EmptySequence take(int n) {
		return INSTANCE;
	}
	@SuppressWarnings("unchecked")
	@Override
	public Iterator iterator() {
		return mi.f0_2.a;
	}
}
