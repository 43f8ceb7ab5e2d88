/*
 * Gson-mapped track that keeps only "preview_url".
 */
package com.mirelix.lavendr.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SpotifyTrackEntity
{

	@Expose
	@SerializedName("preview_url")
	private String mPreviewUrl;

}
