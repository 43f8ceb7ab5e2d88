/*
 * An ad card whose default random uuid keeps instances unequal even though they share a uid.
 */
package app.model.swiping

import app.swiping.CardItem
import java.util.UUID

internal data class SwipingAd(
    private val uuid: UUID = UUID.randomUUID(),
    override val uid: String = "AD-ID",
) : CardItem.AdItem
