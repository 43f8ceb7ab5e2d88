/*
 * Maps an Instagram profile response whose "data" object holds only an "id". The id is kept in the
 * inner DataEntity.
 */
package com.mirelix.lavendr.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class InstagramProfileEntity
{
	public class DataEntity
	{
		@Expose
		@SerializedName("id")
		private String mId;
	}

	@Expose
	@SerializedName("data")
	private DataEntity mData;
}
