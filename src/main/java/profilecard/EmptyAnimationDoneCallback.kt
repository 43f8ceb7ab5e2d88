/*
 * A shared callback that does nothing when an animation finishes.
 */
package profilecard

internal object EmptyAnimationDoneCallback: () -> Unit {

    fun invokeNoOp() {}

    override fun invoke() {
        invokeNoOp()
    }
}
