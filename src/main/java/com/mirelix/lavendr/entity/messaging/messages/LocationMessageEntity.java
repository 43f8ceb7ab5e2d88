/*
 * A location message holding one latitude and longitude pair as primitive doubles.
 */
package com.mirelix.lavendr.entity.messaging.messages;

import java.util.Date;

public class LocationMessageEntity extends MessageEntity {

    private double mLatitude;
    private double mLongitude;

    public LocationMessageEntity() {
        // Double.MIN_VALUE is the smallest positive double, not a negative number, so unset
        // coordinates read as a tiny positive value.
        this.mLatitude    = Double.MIN_VALUE;
        this.mLongitude   = Double.MIN_VALUE;
    }

    public LocationMessageEntity(String key, Date date, long senderId, Double Latitude, Double Longitude) {
        super(key, MessageType.LOCATION, date, senderId);
        // The Double arguments are unboxed here, so passing null throws NullPointerException.
        this.mLatitude    = Latitude;
        this.mLongitude   = Longitude;
    }

    public double getLatitude() {
        return mLatitude;
    }

    public double getLongitude() {
        return mLongitude;
    }
}
