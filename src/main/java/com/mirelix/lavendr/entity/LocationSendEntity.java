/*
 * Location body sent to the server, with the same five JSON keys as LocationEntity. It has no
 * setters, so every field keeps its default.
 */
package com.mirelix.lavendr.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LocationSendEntity
{

	@Expose
	@SerializedName("latitude")
	private double mLatitude;

	@Expose
	@SerializedName("longitude")
	private double mLongitude;

	@Expose
	@SerializedName("city")
	private String mCity;

	@Expose
	@SerializedName("country")
	private String mCountry;

	@Expose
	@SerializedName("name")
	private String mName;

}
