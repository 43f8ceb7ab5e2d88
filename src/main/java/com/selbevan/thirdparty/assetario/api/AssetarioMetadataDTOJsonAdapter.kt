/*
 * Converts AssetarioMetadataDTO values to and from JSON objects with twelve string fields. Six
 * fields are required: userId, predictionType, deviceMake, deviceModel, appVersion and country;
 * the other six are nullable. Decoding walks the object once and matches each key to an index in
 * the options table. It stores values in local variables and builds the DTO only after endObject,
 * so the keys can arrive in any order. Encoding writes the same twelve keys in a fixed order, and
 * the JSON key deviceMake is carried in the property deviceManufacturer.
 */
package com.selbevan.thirdparty.assetario.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class AssetarioMetadataDTOJsonAdapter(
            moshi: Moshi,
        ) : JsonAdapter<AssetarioMetadataDTO>() {
        /**
         * Key table for selectName: each key's position is the index the when branches in fromJson
         * test, so reordering or inserting here shifts the branches, e.g. moving "country" before
         * "appVersion" would store countries as app versions.
         */
        private val options: JsonReader.Options = JsonReader.Options.of(
              "userId",
              "predictionType",
              "deviceMake",
              "deviceModel",
              "devicePlatformName",
              "devicePlatformVersion",
              "deviceFamily",
              "deviceLanguage",
              "attributionNetwork",
              "appVersion",
              "country",
              "state",
            )

        /**
         * Used for the six required fields; a JSON null still comes back as null here, so the
         * explicit checks in fromJson are what reject it.
         */
        private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
            emptySet(), "userId")

        /**
         * Serves the six optional fields, where a missing key or a JSON null leaves the property
         * null with no error.
         */
        private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "platform")

        override fun fromJson(reader: JsonReader): AssetarioMetadataDTO {
          // Every holder starts null so that an absent key can be detected after the loop; a key
          // that appears twice keeps its last value.
          var userId: String? = null
          var predictionType: String? = null
          var deviceManufacturer: String? = null
          var deviceModel: String? = null
          var devicePlatformName: String? = null
          var devicePlatformVersion: String? = null
          var deviceFamily: String? = null
          var deviceLanguage: String? = null
          var attributionNetwork: String? = null
          var appVersion: String? = null
          var country: String? = null
          var state: String? = null
          reader.beginObject()
          while (reader.hasNext()) {
            // selectName returns the option index for a known key, or -1 for any other key, and
            // consumes the name only on a match.
            when (reader.selectName(options)) {
              0 -> {
                userId = stringAdapter.fromJson(reader)
                if (userId == null) {
                  throw Util.unexpectedNull("userId", "userId", reader)
                }
              }
              1 -> {
                predictionType = stringAdapter.fromJson(reader)
                if (predictionType == null) {
                  throw Util.unexpectedNull("predictionType",
                      "predictionType", reader)
                }
              }
              2 -> {
                deviceManufacturer = stringAdapter.fromJson(reader)
                if (deviceManufacturer == null) {
                  throw Util.unexpectedNull("deviceManufacturer",
                      "deviceMake", reader)
                }
              }
              3 -> {
                deviceModel = stringAdapter.fromJson(reader)
                if (deviceModel == null) {
                  throw Util.unexpectedNull("deviceModel", "deviceModel",
                      reader)
                }
              }
              4 -> devicePlatformName = nullableStringAdapter.fromJson(reader)
              5 -> devicePlatformVersion = nullableStringAdapter.fromJson(reader)
              6 -> deviceFamily = nullableStringAdapter.fromJson(reader)
              7 -> deviceLanguage = nullableStringAdapter.fromJson(reader)
              8 -> attributionNetwork = nullableStringAdapter.fromJson(reader)
              9 -> {
                appVersion = stringAdapter.fromJson(reader)
                if (appVersion == null) {
                  throw Util.unexpectedNull("appVersion", "appVersion", reader)
                }
              }
              10 -> {
                country = stringAdapter.fromJson(reader)
                if (country == null) {
                  throw Util.unexpectedNull("country", "country", reader)
                }
              }
              11 -> state = nullableStringAdapter.fromJson(reader)
              -1 -> {
                // Unknown name, skip it.
                reader.skipName()
                // skipName and then skipValue discard both halves of an unrecognised member, e.g.
                // an extra "timezone" key, so unexpected keys in the input do not stop decoding.
                reader.skipValue()
              }
            }
          }
          reader.endObject()
          // A required local that is still null here means its key never appeared. The first such
          // argument in this order is the one reported, e.g. an object lacking both userId and
          // country fails naming userId.
          return AssetarioMetadataDTO(
              userId = userId ?: throw Util.missingProperty("userId", "userId",
                  reader),
              predictionType = predictionType ?: throw Util.missingProperty("predictionType",
                      "predictionType", reader),
              deviceManufacturer = deviceManufacturer ?: throw Util.missingProperty("deviceManufacturer",
                      "deviceMake", reader),
              deviceModel = deviceModel ?: throw Util.missingProperty("deviceModel",
                      "deviceModel", reader),
              devicePlatformName = devicePlatformName,
              devicePlatformVersion = devicePlatformVersion,
              deviceFamily = deviceFamily,
              deviceLanguage = deviceLanguage,
              attributionNetwork = attributionNetwork,
              appVersion = appVersion ?: throw Util.missingProperty("appVersion",
                  "appVersion", reader),
              country = country ?: throw Util.missingProperty("country",
                  "country", reader),
              state = state
          )
        }

        override fun toJson(writer: JsonWriter, value: AssetarioMetadataDTO?) {
          // Rejects null up front rather than writing a JSON null; callers holding a nullable DTO
          // use nullSafe().
          if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
          }
          writer.beginObject()
          writer.name("userId")
          stringAdapter.toJson(writer, value.userId)
          writer.name("predictionType")
          stringAdapter.toJson(writer, value.predictionType)
          writer.name("deviceMake")
          stringAdapter.toJson(writer, value.deviceManufacturer)
          writer.name("deviceModel")
          stringAdapter.toJson(writer, value.deviceModel)
          // Optional fields are passed through even when null, and a JsonWriter that does not
          // serialize nulls drops both the name and the null value.
          writer.name("devicePlatformName")
          nullableStringAdapter.toJson(writer, value.devicePlatformName)
          writer.name("devicePlatformVersion")
          nullableStringAdapter.toJson(writer, value.devicePlatformVersion)
          writer.name("deviceFamily")
          nullableStringAdapter.toJson(writer, value.deviceFamily)
          writer.name("deviceLanguage")
          nullableStringAdapter.toJson(writer, value.deviceLanguage)
          writer.name("attributionNetwork")
          nullableStringAdapter.toJson(writer, value.attributionNetwork)
          writer.name("appVersion")
          stringAdapter.toJson(writer, value.appVersion)
          writer.name("country")
          stringAdapter.toJson(writer, value.country)
          writer.name("state")
          nullableStringAdapter.toJson(writer, value.state)
          writer.endObject()
        }

        /**
         * Returns a fixed label naming the handled type, with the builder presized for it.
         */
        override fun toString(): String = buildString(42) {
            append("GeneratedJsonAdapter(").append("AssetarioMetadataDTO").append(')')
        }
      }
