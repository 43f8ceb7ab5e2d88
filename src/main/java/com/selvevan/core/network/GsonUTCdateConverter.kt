/*
 * Converts java.util.Date values to and from JSON strings in the form yyyy-MM-ddTHH:mm:ssZ, always
 * read and written in UTC. Both directions share one formatter, and each method is synchronized on
 * the converter.
 */
package com.selvevan.core.network

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type
import java.text.DateFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import logging.Logger

/**
 * For converting dates back and forth from isoformat dates
 */
class GsonUTCdateConverter : JsonSerializer<Date>, JsonDeserializer<Date> {

    /**
     * The 'Z' is a quoted literal and not an offset, so the zone set in init decides how times are
     * read. Strings with fractional seconds, such as 2020-01-02T03:04:05.123Z, fail to parse.
     */
    private val dateFormat: DateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US)

    init {
        // Without this the device's default zone would apply.
        dateFormat.timeZone = TimeZone.getTimeZone("UTC")
    }

    /**
     * SimpleDateFormat holds mutable state, so both methods lock on this converter to share the
     * single instance.
     */
    @Synchronized
    override fun deserialize(
        jsonElement: JsonElement, type: Type,
        jsonDeserializationContext: JsonDeserializationContext
    ): Date? {
        return try {
            dateFormat.parse(jsonElement.asString)
        } catch (e: ParseException) {
            // Only ParseException is caught here; any other exception reaches Gson, while a bad
            // date becomes a null field.
            Logger.instance.log(e.localizedMessage + " parsing value as null")
            e.printStackTrace()
            null
        }
    }

    @Synchronized
    override fun serialize(
        date: Date, type: Type,
        jsonSerializationContext: JsonSerializationContext
    ): JsonElement {
        return JsonPrimitive(dateFormat.format(date))
    }
}
