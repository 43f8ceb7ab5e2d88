package app.viewmodel

import app.pricing.Prediction

class DeleteAction(papa: PapaApi, private val prediction: Prediction) {

    private val repository = papa.myProfileRepository

    suspend operator fun invoke() {
        repository.uploadAvatar(prediction)
    }
}
