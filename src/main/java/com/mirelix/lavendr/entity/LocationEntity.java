/*
 * Gson-mapped place with coordinates, city, country and name. Missing numeric keys leave the
 * coordinates at 0.0.
 */
package com.mirelix.lavendr.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LocationEntity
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
