/*
 * Gson target for an artist's "tracks" array, made of SpotifyTrackEntity items.
 */
package com.mirelix.lavendr.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SpotifyArtistTracksEntity
{

	@Expose
	@SerializedName("tracks")
	private List<SpotifyTrackEntity> mTrackList;

}
