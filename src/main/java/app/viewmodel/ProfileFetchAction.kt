package app.viewmodel

class ProfileFetchAction(private val papa: PapaApi) {
    suspend operator fun invoke() = papa.premiumRepository.fetchPremium()
}
