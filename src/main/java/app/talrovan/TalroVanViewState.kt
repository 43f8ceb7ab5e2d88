/*
 * Screen state snapshot in which visiblePhotoCount and premium are required and the other fields
 * default to false or null.
 */
package app.talrovan

import app.likes.LikesItem

data class TalroVanViewState(
    val visiblePhotoCount: Int,
    val premium: Boolean,
    val isRefreshing: Boolean = false,
    val refreshAdapter: Boolean = false,
    val itemToUpdate: LikesItem? = null,
    val hasLocation: Boolean = false,
)
