/*
 * Builds a photo by hand from an org.json object. If "source" is missing, the JSONException is
 * printed and getImageUrl returns null.
 */
package com.mirelix.lavendr.entity;

import org.json.JSONException;
import org.json.JSONObject;

public class FacebookPhotoEntity
{

	private String mImageUrl;

	public FacebookPhotoEntity(JSONObject json)
	{
		try
		{
			mImageUrl = json.getString("source");
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
	}

	public String getImageUrl()
	{
		return mImageUrl;
	}
}
