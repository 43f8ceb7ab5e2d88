/*
 * Gson target for the "items" array of a top-artists response. getArtistList is null when the key
 * is absent.
 */
package com.mirelix.lavendr.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SpotifyTopArtistsEntity
{

	@Expose
	@SerializedName("items")
	private List<SpotifyArtistEntity> mArtistList;

	public List<SpotifyArtistEntity> getArtistList()
	{
		return mArtistList;
	}
}
