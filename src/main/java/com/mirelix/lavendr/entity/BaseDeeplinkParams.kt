package com.mirelix.lavendr.entity

/** What a deeplink (Branch or Firebase) carries: the screen to open, a user and a product. */
interface BaseDeeplinkParams {
    fun getTargetScreen(): String?

    fun getUserId(): Long?

    fun getSku(): String?
}
