/*
 * Wraps one public profile as a grid item and derives relation flags, badge and icon drawables,
 * and display fields from it. The like, dislike and power-message checks let a non-null field of
 * the mutable updates value override the server's sent relation. Equality and hashing use only the
 * user, so thumbnail, updates and loading never affect them.
 */
package app.likes

import android.graphics.Bitmap
import app.ext.postedLiveData
import com.mirelix.lavendr.R
import com.mirelix.lavendr.model.entity.profile.ProfileRelation
import com.mirelix.lavendr.model.entity.profile.ProfileRelations
import com.mirelix.lavendr.model.entity.profile.PublicProfile

class LikesItem(val user: PublicProfile) {
    var thumbnail: Bitmap? = null

    private val profileRelation: ProfileRelation
        get() = user.relation
    private val profileRelations: ProfileRelations?
        get() = user.relations

    fun getUserId(): Long {
        return user.id
    }

    val photoUrl: String?
        get() = user.photos.items.firstOrNull()?.blurHash

    var updates = LocalUpdates()

    // Local updates take precedence over the relation sent by the server
    fun isPowerMessaged(): Boolean {
        return updates.powerMessaged ?: profileRelations?.sent?.isPowermessaged ?: false
    }

    fun isNewLike(): Boolean {
        return profileRelations?.received?.isPowermessaged ?: false
    }

    fun isLiked(): Boolean {
        // A non-null updates.liked wins even when false; otherwise the sent relation must be both
        // swiped and liked, so swiped-but-not-liked gives false, and no relations gives false.
        return updates.liked ?: profileRelations?.sent?.let { it.isSwiped && it.isLiked } ?: false
    }

    fun isDisliked(): Boolean {
        return updates.disliked ?: profileRelations?.sent?.let { it.isSwiped && !it.isLiked } ?: false
    }

    fun getRelationBadge(): Int? {
        // A power message outranks a swipe; no sent relation, or one neither swiped nor
        // power-messaged, gives no badge.
        val relation = profileRelations?.sent ?: return null
        return when {
            relation.isPowermessaged -> R.drawable.D
            relation.isSwiped -> when {
                relation.isLiked -> R.drawable.B
                else -> R.drawable.A
            }
            else -> null
        }
    }

    fun getRelationIcon(): Int {
        // Unlike the badge, this reads the single non-null relation, ignores isSwiped and always
        // returns a drawable, falling back to A.
        val relation = profileRelation
        return when {
            relation.isPowermessaged -> R.drawable.D
            relation.isLiked -> R.drawable.B
            else -> R.drawable.A
        }
    }

    val isMutual: Boolean
        get() {
            return profileRelation.isMatched
        }

    val displayName: String
        get() = user.personal.displayName

    val loading = postedLiveData(false)

    /** The first photo's address, shown unblurred when the likes are unlocked. */
    val bio: String?
        get() = user.photos.firstPhotoUrl

    val isVerified: Boolean
        get() = user.verifications?.isPhotoApproved ?: false

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LikesItem) return false
        return user == other.user
    }

    override fun hashCode(): Int {
        return user.hashCode()
    }

    override fun toString(): String {
        return "LikesItem(user=$user)"
    }

}
