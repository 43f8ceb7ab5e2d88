package chat

import com.mirelix.lavendr.entity.GiphyDetailEntity

/**
 * GIF-Liste Item
 * @param giphy GiphyDetailEntity - Das Giphy Datenmodell
 */
data class GiphyItem(
  private val giphy: GiphyDetailEntity
) {

  /**
   * Die ID des GIFs
   */
  val id = giphy.id

  /**
   * Die URL des GIFs
   */
  val url = giphy.image?.fixedWidthImage?.url

  /**
   * Die Breite des GIFs in Pixel
   */
  val width = try {
    // A missing image, fixedWidthImage or width gives null, and only a non-numeric width gives 0:
    // "200" becomes 200, "abc" becomes 0.
    giphy.image?.fixedWidthImage?.width?.toInt()
  } catch(e : NumberFormatException) {
    e.printStackTrace()
    0
  }

  /**
   * Die Höhe des GIFs in Pixel
   */
  val height = try {
    // The height follows the same rule as the width.
    giphy.image?.fixedWidthImage?.height?.toInt()
  } catch(e : NumberFormatException) {
    e.printStackTrace()
    0
  }
}
