/*
 * Converts PredictionWrapperDTO to and from a JSON object whose only recognised key is prediction.
 * The nested object goes to the PredictionDTO adapter that the same Moshi instance supplies.
 * Decoding ignores other keys and fails if prediction is absent or null, and encoding writes only
 * that key.
 */
package com.selbevan.thirdparty.assetario.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class PredictionWrapperDTOJsonAdapter(
            moshi: Moshi,
        ) : JsonAdapter<PredictionWrapperDTO>() {
        private val options: JsonReader.Options = JsonReader.Options.of(
              "prediction",
            )

        /**
         * Looked up once in the constructor and reused for every nested prediction in both
         * directions.
         */
        private val predictionAdapter: JsonAdapter<PredictionDTO> =
            moshi.adapter(PredictionDTO::class.java, emptySet(), "prediction")

        override fun fromJson(reader: JsonReader): PredictionWrapperDTO {
          var prediction: PredictionDTO? = null
          reader.beginObject()
          while (reader.hasNext()) {
            when (reader.selectName(options)) {
              0 -> {
                prediction = predictionAdapter.fromJson(reader)
                if (prediction == null) {
                  throw Util.unexpectedNull("prediction", "prediction", reader)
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
          // An input such as {"other":1} gets through the loop with prediction still null and
          // fails here.
          return PredictionWrapperDTO(
              prediction = prediction ?: throw Util.missingProperty("prediction",
                  "prediction", reader)
          )
        }

        override fun toJson(writer: JsonWriter, value: PredictionWrapperDTO?) {
          if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
          }
          writer.beginObject()
          writer.name("prediction")
          predictionAdapter.toJson(writer, value.prediction)
          writer.endObject()
        }

        /**
         * Label naming the handled type.
         */
        override fun toString(): String = buildString(42) {
            append("GeneratedJsonAdapter(").append("PredictionWrapperDTO").append(')')
        }
      }
