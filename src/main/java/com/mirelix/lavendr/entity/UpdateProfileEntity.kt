package com.mirelix.lavendr.entity

import java.util.Date

/**
 * The profile fields a worker updates together; a null field is left unchanged.
 */
data class UpdateProfileEntity(
    val email: String? = null,
    val aboutMe: String? = null,
    val birthday: Date? = null,
    val name: String? = null
) {
    val about: String? get() = aboutMe
}
