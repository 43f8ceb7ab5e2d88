/*
 * Animation settings for ProfileCardImage; a duration of zero or less turns the zoom off.
 */
package profilecard

data class ProfileCardImageConfig(
        val animate: Boolean = false,
        val onAnimationDone: () -> Unit = EmptyAnimationDoneCallback,
        val scale: Float = 1.25f,
        val duration: Int = 5000
) {

    fun hasDuration(): Boolean = duration > 0
}
