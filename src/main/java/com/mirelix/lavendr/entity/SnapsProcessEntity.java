/*
 * Gson target for a processed snap that yields a url and an id. Both keep their initial values
 * when the keys are absent.
 */
package com.mirelix.lavendr.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SnapsProcessEntity
{

	@Expose
	@SerializedName("url")
	private String mUrl = null;

	@Expose
	@SerializedName("id")
	private long mId = Long.MAX_VALUE;

	public long getId()
	{
		return mId;
	}

	public String getUrl()
	{
		return mUrl;
	}
}
