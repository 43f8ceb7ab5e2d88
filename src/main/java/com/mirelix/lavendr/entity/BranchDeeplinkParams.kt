/*
 * Holds deeplink data that Gson fills from JSON using the SerializedName keys, and implements
 * BaseDeeplinkParams by returning the stored sku, target screen and user id.
 */
package com.mirelix.lavendr.entity

import com.google.gson.annotations.SerializedName

data class BranchDeeplinkParams(
    @SerializedName("+clicked_branch_link") private var clickedBranchLink: Boolean?,
    @SerializedName("+is_first_session") private var isFirstSession: Boolean?,
    @SerializedName("target_screen") private var targetScreen: String?,
    @SerializedName("user_id") private var userId: Long?,
    @SerializedName("android_sku") private var sku: String?
) : BaseDeeplinkParams {
    override fun getSku() = sku

    override fun getTargetScreen() = targetScreen

    override fun getUserId() = userId
}
