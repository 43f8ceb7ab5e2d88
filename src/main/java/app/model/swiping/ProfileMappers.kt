/*
 * Maps SwipingProfile to and from PublicProfile and MatchEntity, and builds its ordered list of
 * ProfileDetail entries.
 */
package app.model.swiping

import app.collections.toPhotoList
import app.model2.RoleLookup
import app.model2.RoleType
import com.mirelix.lavendr.entity.MatchEntity
import com.mirelix.lavendr.model.entity.Photo
import com.mirelix.lavendr.model.entity.profile.ProfilePersonal
import com.mirelix.lavendr.model.entity.profile.ProfilePhotos
import com.mirelix.lavendr.model.entity.profile.PublicProfile

fun SwipingProfile.firstPhoto(): Photo? = photos.getOrNull(0)

/**
 * The order is bio, then role, then distance, and each is added only when present (role only when
 * it is not NONE). Example: a null bio, a set role and a null distance give [RoleDetail].
 */
fun SwipingProfile.toProfileDetails(): List<ProfileDetail> =
    buildList {
        bio?.let {
            add(
                ProfileDetail.BioDetail(it),
            )
        }

        if (role != RoleType.NONE) {
            add(ProfileDetail.RoleDetail(role))
        }
        distance?.let {
            add(ProfileDetail.DistanceDetail(it))
        }
    }
internal fun SwipingProfile.toMatchEntity() = MatchEntity(
    id = id,
    name = name,
    isMatch = this.receivedRelation?.matched ?:false,
    photos = ArrayList(photos),
)

/**
 * Only id, name and photos are carried over; age, bio, role, distance and relation become null, so
 * converting back loses them.
 */
fun SwipingProfile.toPublicProfile(): PublicProfile = PublicProfile(
    id,
    ProfilePersonal(name, null, null, null, distance = null, relationship = null, role = null),
    ProfilePhotos(photos, null, null),
    null,
    null,
    null,
)

fun PublicProfile.toSwipingProfile() = SwipingProfile(
    id = this.id,
    name = this.personal.name,
    age = this.personal.ageYears,
    isVerified = verifications?.isPhotoApproved ?: false,
    bio = personal.about,
    distance = personal.distanceMeasure,
    role = RoleLookup.fromKey(personal.role),
    photos = photos.profilePhotos
        .distinctBy { it.id }
        .toPhotoList(),
    receivedRelation = this.relation,
)
