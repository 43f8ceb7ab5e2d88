/*
 * Invoking it verifies the held password through the view model's profile repository.
 */
package app.viewmodel

internal class PricingSendLambda(
    private val viewModel: PremiumViewModel, private val password: String
) {

    suspend operator fun invoke() {
        viewModel.myProfileRepository.verifyPassword(password)
    }

}
