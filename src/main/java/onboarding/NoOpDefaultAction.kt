/*
 * Singleton () -> Unit callback that does nothing; OnboardingTextField's default onDone.
 */
package onboarding

object NoOpDefaultAction : () -> Unit {
    override fun invoke() {}
}
