/*
 * Tags a MyProfile with the operation that produced it, so observers can branch on the subclass
 * while every state still carries the profile, which each subclass passes up unchanged.
 */
package app.account

import com.mirelix.lavendr.model.entity.profile.MyProfile

sealed class MyProfileState(
    val profile: MyProfile
) {
    class Loaded(profile: MyProfile) : MyProfileState(profile)
    class Verified(profile: MyProfile) : MyProfileState(profile)
    class Created(profile: MyProfile) : MyProfileState(profile)
    class Updated(profile: MyProfile) : MyProfileState(profile)
    class Reset(profile: MyProfile) : MyProfileState(profile)
    class Hidden(profile: MyProfile) : MyProfileState(profile)
    class Shown(profile: MyProfile) : MyProfileState(profile)
    class Saved(profile: MyProfile) : MyProfileState(profile)
    class Deleted(profile: MyProfile) : MyProfileState(profile)
}
