/*
 * Parsed response with two URL strings; Gson can still leave them null despite their non-null
 * types.
 */
package com.mirelix.lavendr.entity

import com.google.gson.annotations.SerializedName

data class SasGenerateEntity(
    @SerializedName("sas_url")
    val sasUrl: String,

    @SerializedName("cdn_url")
    val cdnUrl: String
)
