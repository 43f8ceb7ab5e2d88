/*
 * A Throwable whose only input is the message passed to Throwable.
 */
package app.errors

class MessageException(message: String) : Throwable(message)
