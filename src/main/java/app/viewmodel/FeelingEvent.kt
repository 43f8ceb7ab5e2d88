/*
 * One-off outcomes of sending a feeling: it was sent, or the time limit was reached.
 */
package app.viewmodel

sealed class FeelingEvent {
    object FeelingSent : FeelingEvent()
    object TimeLimitReached : FeelingEvent()
}
