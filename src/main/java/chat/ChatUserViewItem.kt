package chat

/**
 * ChatUserViewItem
 * Dieses Modell enthält die ID und den Namen eines Benutzers im Chat
 *
 * @param id Long - die ID des Benutzers
 * @param name String - der Name des Benutzers
 * @param isAdmin Boolean - Ist dieser Benutzer der Admin / Besitzer des Chats?
 * @param profileImage String? - Das Profilbild des Benutzers
 * @param presence PresenceStatus - Der Präsenzstatus des Benutzers
 */
data class ChatUserViewItem (
  private val id: Long,
  val name: String,
  val isAdmin: Boolean,
  val profileImage : String?,
  val presence: PresenceStatus,
)
