/*
 * Converts java.util.Date to and from JSON strings in the fixed pattern yyyy-MM-dd'T'HH:mm:ss'Z',
 * always read and written in UTC. One formatter serves both directions, and both methods are
 * synchronized on the converter because SimpleDateFormat keeps mutable state between calls.
 */
package com.mirelix.lavendr.rest;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.mirelix.lavendr.util.Logger;

import java.lang.reflect.Type;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class GsonUTCdateConverter implements JsonSerializer<Date>, JsonDeserializer<Date> {
    /**
     * Shared by serialize and deserialize, so it may only be used inside the synchronized methods
     * below.
     */
    private final DateFormat dateFormat;

    public GsonUTCdateConverter() {
        // The trailing Z is a quoted literal, not a zone pattern, so the zone comes only from the
        // UTC setting on the next line: a string ending in T03:04:05Z is read as 03:04:05 UTC.
        dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
    }

    @Override
    public synchronized Date deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        try {
            return dateFormat.parse(json.e());
        } catch (ParseException e) {
            // An unparseable value is logged and becomes a null Date instead of an exception, so
            // callers see null for bad input.
            Logger.logError(e.getLocalizedMessage() + " parsing value as null");
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public synchronized JsonElement serialize(Date src, Type typeOfSrc, JsonSerializationContext context) {
        // The pattern has no milliseconds, so a Date written here and parsed back loses its
        // sub-second part.
        return new JsonPrimitive(dateFormat.format(src));
    }
}
