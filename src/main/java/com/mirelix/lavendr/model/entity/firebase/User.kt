@file:JvmName("UserKt")

package com.mirelix.lavendr.model.entity.firebase

import com.mirelix.lavendr.entity.MatchEntity
import com.mirelix.lavendr.entity.encounteruser.EncounterUserEntity
import com.mirelix.lavendr.model.entity.view.ChatUser

/**
 * Throws IllegalArgumentException when name is null; no photo gives a null photoUrl.
 */
fun createChatUser(encounterUserEntity: EncounterUserEntity) = ChatUser(
    id = encounterUserEntity.id,
    name = encounterUserEntity.displayName ?: throw IllegalArgumentException("name can not be null"),
    photoUrl = encounterUserEntity.getFirstPhoto()?.small,
    admin = encounterUserEntity.isAdmin
)

/**
 * An empty photo list gives a null photoUrl; admin is always false here.
 */
fun createChatUser(matchEntity: MatchEntity) = ChatUser(
    id = matchEntity.id,
    name = matchEntity.name ?: throw IllegalArgumentException("name can not be null"),
    photoUrl = matchEntity.photos.firstOrNull()?.small,
    admin = false
)

/**
 * Throws on a null id or displayName, though toUser accepts a missing name.
 */
fun createChatUser(firebaseUser: FirebaseUser) = ChatUser(
    id = firebaseUser.id ?: throw IllegalArgumentException("id can not be null"),
    name = firebaseUser.displayName ?: throw IllegalArgumentException("name can not be null"),
    photoUrl = firebaseUser.thumbnails?.small,
    admin = firebaseUser.admin
)
