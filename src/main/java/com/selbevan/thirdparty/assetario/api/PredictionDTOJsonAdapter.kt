/*
 * Converts PredictionDTO values to and from JSON objects with the keys predictedValue, userId and
 * abTestGroup. Decoding reads the keys in any order into locals, skips unknown ones and builds the
 * DTO once the object closes. It fails if userId or abTestGroup is missing or null, while
 * predictedValue may be absent or null. Encoding writes all three keys in that order.
 */
package com.selbevan.thirdparty.assetario.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class PredictionDTOJsonAdapter(
            moshi: Moshi,
        ) : JsonAdapter<PredictionDTO>() {
        /**
         * Positions 0 to 2 here are the indices matched by the when in fromJson.
         */
        private val options: JsonReader.Options = JsonReader.Options.of(
              "predictedValue",
              "userId",
              "abTestGroup",
            )

        /**
         * Nullable adapter for predictedValue, so a missing key and a JSON null both leave it
         * null.
         */
        private val predictedValueAdapter: JsonAdapter<String?> =
            moshi.adapter(String::class.java, emptySet(), "predictedValue")

        private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
            emptySet(), "userId")

        override fun fromJson(reader: JsonReader): PredictionDTO {
          var predictedValue: String? = null
          var userId: String? = null
          var abTestGroup: String? = null
          reader.beginObject()
          while (reader.hasNext()) {
            when (reader.selectName(options)) {
              0 -> predictedValue = predictedValueAdapter.fromJson(reader)
              1 -> {
                userId = stringAdapter.fromJson(reader)
                // A JSON null for a required key is rejected immediately, with the reader's
                // current path in the error.
                if (userId == null) {
                  throw Util.unexpectedNull("userId", "userId", reader)
                }
              }
              2 -> {
                abTestGroup = stringAdapter.fromJson(reader)
                if (abTestGroup == null) {
                  throw Util.unexpectedNull("abTestGroup", "abTestGroup", reader)
                }
              }
              -1 -> {
                // Unknown name, skip it.
                reader.skipName()
                reader.skipValue()
              }
            }
          }
          reader.endObject()
          // A required local still null after the loop means the key never appeared, e.g.
          // {"userId":"u1"} fails here naming abTestGroup.
          return PredictionDTO(
              predictedValue = predictedValue,
              userId = userId ?: throw Util.missingProperty("userId", "userId",
                  reader),
              abTestGroup = abTestGroup ?: throw Util.missingProperty("abTestGroup",
                  "abTestGroup", reader)
          )
        }

        override fun toJson(writer: JsonWriter, value: PredictionDTO?) {
          if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
          }
          writer.beginObject()
          writer.name("predictedValue")
          predictedValueAdapter.toJson(writer, value.predictedValue)
          writer.name("userId")
          stringAdapter.toJson(writer, value.userId)
          writer.name("abTestGroup")
          stringAdapter.toJson(writer, value.abTestGroup)
          writer.endObject()
        }

        /**
         * Fixed label naming the handled type.
         */
        override fun toString(): String = buildString(35) {
            append("GeneratedJsonAdapter(").append("PredictionDTO").append(')')
        }
      }
