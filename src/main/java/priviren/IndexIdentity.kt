/*
 * Identity mapping from a list index to an indicator position.
 */
package priviren

internal object IndexIdentity : (Int) -> Int {
    override fun invoke(p1: Int): Int = p1
}
