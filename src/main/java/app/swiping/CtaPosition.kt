/*
 * Wraps an Int with two named constants; toString prints Overlay only for Overlay's value,
 * otherwise Docked.
 */
package app.swiping

@JvmInline
value class CtaPosition internal constructor(private val value: Int) {
  companion object {

    val Docked = CtaPosition(0)

    val Overlay = CtaPosition(1)
  }

  override fun toString(): String {
    return if (value == Overlay.value) "CtaPosition.Overlay"
    else "CtaPosition.Docked"
  }
}
