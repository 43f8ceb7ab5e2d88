/*
 * Gson-mapped tutorial video with a title, thumbnail url, video url and duration, the last read as
 * a long.
 */
package com.mirelix.lavendr.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TutorialEntity
{

	@Expose
	@SerializedName("title")
	private String mTitle;

	@Expose
	@SerializedName("thumbnail_url")
	private String mThumbnailUrl;

	@Expose
	@SerializedName("url")
	private String mUrl;

	@Expose
	@SerializedName("duration")
	private long mDuration;

}
