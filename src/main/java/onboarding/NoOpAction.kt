/*
 * Singleton () -> Unit callback that does nothing; OnboardingBaseTextField's default onDone.
 */
package onboarding

object NoOpAction : () -> Unit {
    override fun invoke() {}
}
