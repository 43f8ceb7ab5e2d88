package chat

import androidx.annotation.StringRes
import com.mirelix.lavendr.R
import com.mirelix.lavendr.model.entity.view.ChatItemView
import java.util.UUID

/**
 * Chat media upload view - diese View zeigt an dass gerade etwas hochgeladen wird / wurde
 * @param workId UUID - Diese ID ist für die Unterscheidung von ChatMediaUploads wichtig
 * @param progress Int - Diese Zahl gibt an wie weit der Upload fortgeschritten ist
 * @param photoUri String? - Diese URI ist notwendig um das Bild in einer Vorschau anzuzeigen
 * @param type MediaType? - Der MediaType beschreibt welcher Medientyp aktuell hochgeladen wird (Photo, Video oder Audio)
 * @param isSnap Boolean - Ist dieses Bild ein Snap oder ein normales Foto?
 */
data class ChatMediaUpload(
  val workId : UUID,
  private val progress : Int,
  val photoUri : String?,
  private val type : MediaType2?,
  val isSnap : Boolean
  ) : ChatItemView {

  /**
   * Two uploads count as the same list item whenever their workId matches, so a change in progress
   * or preview keeps the same entry.
   */
  override fun isSameItem(item: ChatItemView) : Boolean {
    return item is ChatMediaUpload && this.workId == item.workId
  }

  @StringRes
  fun getTypeLabelRes() : Int {
    // The when is used as a value, so it must cover null and every MediaType; a new media type
    // will not compile until it gets a label here.
    return when(type) {
      null -> R.string.X7
      MediaType2.Photo -> R.string.n4
      MediaType2.Video -> R.string.q4
      MediaType2.Audio -> R.string.a0
    }
  }

  // Gleichheit über alle Felder
  override fun equals(other: Any?) : Boolean {
    // Progress, photoUri, type and isSnap are compared as well.
    return other is ChatMediaUpload && this.workId == other.workId && this.progress == other.progress &&
      this.photoUri == other.photoUri && this.type == other.type && this.isSnap == other.isSnap
  }
}
