/*
 * Facebook album built from a JSON object and an access token that the cover picture URL embeds.
 */
package com.mirelix.lavendr.model.entity.view

import org.json.JSONObject

data class FacebookAlbum(val id: String, val name: String, private val token: String) {
    /**
     * Uses optString, so missing keys do not throw.
     */
    constructor(json: JSONObject, token: String) :
            this(id = json.optString("id"), name = json.optString("name"), token = token)

    fun getPictureUrl() = "https://graph.facebook.com/$id/picture?type=album&access_token=$token"
}
