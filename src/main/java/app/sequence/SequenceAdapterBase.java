/*
 * Abstract subclass of SequenceAdapter that declares no members of its own.
 */
package app.sequence;

abstract class SequenceAdapterBase extends SequenceAdapter {
}
