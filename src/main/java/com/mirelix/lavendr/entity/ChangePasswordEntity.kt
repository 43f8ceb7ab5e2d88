/*
 * Request body carrying the old and new password strings, both required, under "old_password" and
 * "new_password".
 */
package com.mirelix.lavendr.entity

import com.google.gson.annotations.SerializedName

data class ChangePasswordEntity(@SerializedName("old_password") private val oldPassword: String,
                                @SerializedName("new_password") private val newPassword: String)
