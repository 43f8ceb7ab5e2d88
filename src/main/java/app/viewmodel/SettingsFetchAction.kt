package app.viewmodel

class SettingsFetchAction(private val papa: PapaApi) {
    suspend operator fun invoke() = papa.myProfileRepository.getFeatures()
}
