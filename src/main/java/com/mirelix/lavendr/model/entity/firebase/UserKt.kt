@file:JvmName("UserKt")

package com.mirelix.lavendr.model.entity.firebase

import com.mirelix.lavendr.entity.MatchEntity
import com.mirelix.lavendr.entity.encounteruser.EncounterUserEntity
import com.mirelix.lavendr.model.entity.view.ChatUser

/**
 * Throws IllegalArgumentException when name is null; no photo gives a null profileImageUrl.
 */
fun createChatUser(encounterUserEntity: EncounterUserEntity) = ChatUser(
    id = encounterUserEntity.id,
    name = encounterUserEntity.name ?: throw IllegalArgumentException("name can not be null"),
    profileImageUrl = encounterUserEntity.photo?.small,
    isAdmin = encounterUserEntity.isAdmin
)

/**
 * An empty photo list gives a null profileImageUrl; isAdmin is always false here.
 */
fun createChatUser(matchEntity: MatchEntity) = ChatUser(
    id = matchEntity.id,
    name = matchEntity.name ?: throw IllegalArgumentException("name can not be null"),
    profileImageUrl = matchEntity.photos.firstOrNull()?.small,
    isAdmin = false
)

/**
 * Throws on a null id or displayName, though toUser accepts a missing name.
 */
fun createChatUser(firebaseUser: FirebaseUser) = ChatUser(
    id = firebaseUser.id ?: throw IllegalArgumentException("id can not be null"),
    name = firebaseUser.displayName ?: throw IllegalArgumentException("name can not be null"),
    profileImageUrl = firebaseUser.thumbnails?.small,
    isAdmin = firebaseUser.admin
)
