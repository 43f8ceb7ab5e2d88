/*
 * Gson target for the "instagram_photos" array. getPhotoList returns null, not an empty list, when
 * the key is absent.
 */
package com.mirelix.lavendr.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.mirelix.lavendr.model.entity.Photo;

import java.util.List;

public class InstagramPhotosEntity
{

	@Expose
	@SerializedName("instagram_photos")
	private List<Photo> mPhotoList;

	public List<Photo> getPhotoList()
	{
		return mPhotoList;
	}
}
