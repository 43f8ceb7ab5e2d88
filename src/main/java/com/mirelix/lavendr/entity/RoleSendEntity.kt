/*
 * Gson body holding a key and an optional reward signature, written by a custom adapter instead of
 * field reflection. Reflection could drop a null key; the adapter always emits key, so the server
 * gets an explicit null.
 */
package com.mirelix.lavendr.entity

import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter
import com.google.gson.TypeAdapter
import java.io.IOException
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

@JsonAdapter(RoleSendEntity.RoleSendEntityAdapter::class)
class RoleSendEntity(
    @SerializedName("key")
    var key: String? = null,

    @SerializedName("reward_sig")
    var rewardSig: String? = null
) {

    /**
     * Only serialization is implemented, so this type works for sending but not for parsing.
     */
    class RoleSendEntityAdapter() : TypeAdapter<RoleSendEntity>() {
        // Deserialization is not supported.
        override fun read(`in`: JsonReader): RoleSendEntity? {
            // Any attempt to parse a RoleSendEntity from JSON returns null instead of an object.
            return null
        }

        // "key" is always written, even when null; "reward_sig" only when present.
        @Throws(IOException::class)
        override fun write(out: JsonWriter, value: RoleSendEntity) {
            out.beginObject()
            // Null serialization is turned on just around the key and switched off after it, so
            // that the reward_sig check below decides whether that field appears.
            out.setSerializeNulls(true)
            out.name("key")
            out.value(value.key)
            out.setSerializeNulls(false)
            // Example: key "a" with no signature gives {"key":"a"}; both null give {"key":null}.
            if (value.rewardSig != null) {
                out.name("reward_sig")
                out.value(value.rewardSig)
            }
            out.endObject()
        }
    }

}
