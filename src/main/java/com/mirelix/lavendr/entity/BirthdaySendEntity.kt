/*
 * Request body holding a single "birthday" string; it is a plain class, not a data class.
 */
package com.mirelix.lavendr.entity

import com.google.gson.annotations.SerializedName

class BirthdaySendEntity(@SerializedName("birthday") private var birthday: String) {
}
