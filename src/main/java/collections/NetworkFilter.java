/*
 * Package-private abstract class that adds nothing to its EventSender superclass.
 */
package collections;

abstract class NetworkFilter extends EventSender {
}
