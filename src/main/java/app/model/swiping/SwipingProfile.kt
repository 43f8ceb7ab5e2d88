/*
 * A swiping card built from profile data; its uid defaults to the id as a string, so two cards for
 * the same profile share a uid.
 */
package app.model.swiping

import app.collections.PhotoList
import app.model2.RoleType
import app.prefs.Distance
import app.swiping.CardItem
import com.mirelix.lavendr.model.entity.profile.ProfileRelation

data class SwipingProfile(
    val id: Long,
    val name: String,
    val age: Int?,
    val isVerified: Boolean,
    val bio: String?,
    val distance: Distance?,
    val role: RoleType,
    val photos: PhotoList,
    val receivedRelation: ProfileRelation?,
    override val uid: String = id.toString(),
):CardItem.ProfileItem
