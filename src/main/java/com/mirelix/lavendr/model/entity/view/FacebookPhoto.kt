/*
 * Photo URL read from the JSON "source" key; getString throws if it is absent.
 */
package com.mirelix.lavendr.model.entity.view

import org.json.JSONObject

data class FacebookPhoto(val url: String) {
    constructor(json: JSONObject) : this(json.getString("source"))
}
