/*
 * Returns the StickerType whose key matches exactly, and throws NoSuchElementException when none
 * does.
 */
package app.model2

fun findByKey(key: String): StickerType {
    return StickerType.values().first { it.key == key }
}
