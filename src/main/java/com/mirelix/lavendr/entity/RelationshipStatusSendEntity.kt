/*
 * Request body with a key and an optional reward signature, written by a custom Gson adapter
 * instead of reflection. The adapter always emits key, writing an explicit null when needed, and
 * adds reward_sig only when it is present.
 */
package com.mirelix.lavendr.entity

import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter
import com.google.gson.TypeAdapter
import com.google.gson.annotations.SerializedName
import com.google.gson.annotations.JsonAdapter

@JsonAdapter(RelationshipStatusSendEntity.RelationshipStatusSendEntityAdapter::class)
data class RelationshipStatusSendEntity(
        @field:SerializedName("key") var key: String?,
        @field:SerializedName("reward_sig") var rewardSig: String?
) {

    class RelationshipStatusSendEntityAdapter : TypeAdapter<RelationshipStatusSendEntity>() {
        override fun write(out: JsonWriter, value: RelationshipStatusSendEntity) {
            out.beginObject()
            // "key" is always written, even when it is null
            out.setSerializeNulls(true)
            out.name("key")
            out.value(value.key)
            // Turns null writing off again, so that the null check below alone decides whether
            // reward_sig appears.
            out.setSerializeNulls(false)
            // For example, a null key and a null signature give {"key":null}, while key "a" and
            // signature "s" give {"key":"a","reward_sig":"s"}.
            if (value.rewardSig != null) {
                out.name("reward_sig")
                out.value(value.rewardSig)
            }
            out.endObject()
        }

        override fun read(reader: JsonReader): RelationshipStatusSendEntity? {
            return null
        }
    }
}
