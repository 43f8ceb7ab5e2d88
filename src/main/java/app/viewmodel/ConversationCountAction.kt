package app.viewmodel

class ConversationCountAction(private val papa: PapaApi) {
    suspend operator fun invoke() = papa.whoLikesMeRepository.fetchLikes()
}
