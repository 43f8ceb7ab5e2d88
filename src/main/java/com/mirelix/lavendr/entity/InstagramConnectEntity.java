/*
 * Gson-mapped pair of an Instagram name and id, read from "instagram" and "instagram_id".
 */
package com.mirelix.lavendr.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class InstagramConnectEntity
{

	@Expose
	@SerializedName("instagram")
	private String mInstagramName;

	@Expose
	@SerializedName("instagram_id")
	private String mInstagramId;

}
