package com.mirelix.lavendr.entity

import json.EnumLabel

/**
 * Password comes first with a default, so omitting it requires naming email.
 */
data class ChangeEmailEntity(@EnumLabel("password") private val password: String? = null,
                             @EnumLabel("email") val email: String)
