/*
 * Maps a status string to ApprovalStatus by its constant name after uppercasing with the US
 * locale. Null or unmatched input gives NONE.
 */
package app.model2

import java.util.Locale
import java.util.NoSuchElementException

fun String?.parseUpperCase(): ApprovalStatus {
    if (this == null) return ApprovalStatus.NONE
    val upper = this.uppercase(Locale.US)
    return try {
        ApprovalStatus.values().first { it.name == upper }
    } catch (e: NoSuchElementException) {
        ApprovalStatus.NONE
    }
}
