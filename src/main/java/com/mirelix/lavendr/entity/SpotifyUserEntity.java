/*
 * Gson-mapped user with an id and a name read from "display_name".
 */
package com.mirelix.lavendr.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SpotifyUserEntity
{

	@Expose
	@SerializedName("id")
	private String mId;

	@Expose
	@SerializedName("display_name")
	private String mName;

}
