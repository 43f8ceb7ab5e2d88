/*
 * Holds a user's id, admin flag, name and thumbnails, and converts them into chat and Firebase
 * forms. Equality and hashing cover all four fields, so two instances with the same values count
 * as one key in sets and maps.
 */
package com.mirelix.lavendr.model.entity.view

import com.mirelix.lavendr.model.entity.firebase.FirebaseUser

class User(
    val id: Long,
    val admin: Boolean,
    val name: String,
    val thumbnails: PhotoView
) {

    fun toChatUser(): ChatUser {
        // Only the small thumbnail is passed on to the chat user.
        return ChatUser(id, name, thumbnails.small, admin)
    }

    fun toFirebaseUser(): FirebaseUser {
        return FirebaseUser(id, admin, name, thumbnails.toFirebasePhoto())
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is User) return false

        if (id != other.id) return false
        if (admin != other.admin) return false
        if (name != other.name) return false
        if (thumbnails != other.thumbnails) return false

        return true
    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + admin.hashCode()
        result = 31 * result + name.hashCode()
        result = 31 * result + thumbnails.hashCode()
        return result
    }

    override fun toString(): String {
        return "User(id=$id, admin=$admin, name=$name, thumbnails=$thumbnails)"
    }
}
