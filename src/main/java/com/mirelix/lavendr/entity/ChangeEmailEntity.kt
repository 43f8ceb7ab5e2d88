/*
 * Request body for an email change, where email is required but password may be left null.
 */
package com.mirelix.lavendr.entity

import com.google.gson.annotations.SerializedName

data class ChangeEmailEntity(@SerializedName("password") private val password: String? = null,
                             @SerializedName("email") val email: String)
