package app.viewmodel

class AccountFetchAction(private val papa: PapaApi) {
    suspend operator fun invoke() = papa.authRepository.fetchNotifications()
}
