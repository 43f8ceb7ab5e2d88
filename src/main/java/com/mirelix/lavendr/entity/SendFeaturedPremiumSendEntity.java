/*
 * Request body for a featured premium call with a duration, coordinates and a city. Gson sends the
 * fields exactly as held.
 */
package com.mirelix.lavendr.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SendFeaturedPremiumSendEntity
{

	@Expose
	@SerializedName("duration")
	private long mDuration;

	@Expose
	@SerializedName("latitude")
	private double mLatitude;

	@Expose
	@SerializedName("longitude")
	private double mLongitude;

	@Expose
	@SerializedName("city")
	private String mCity;

}
