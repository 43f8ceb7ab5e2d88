/*
 * Abstract subclass of SequenceFactory that declares nothing further.
 */
package app.sequence;

abstract class SequenceFactoryBase extends SequenceFactory{
}
