package com.mirelix.lavendr.entity

import json.EnumLabel

/**
 * Neither password has a default; callers must supply both values.
 */
data class ChangePasswordEntity(@EnumLabel("old_password") private val oldPassword: String,
                                @EnumLabel("new_password") private val newPassword: String)
