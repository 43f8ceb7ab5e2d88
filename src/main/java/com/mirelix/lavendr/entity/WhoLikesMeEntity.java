/*
 * Gson target for a likes response that holds the users who liked and a premium flag. getLikes
 * returns null when "likes" is absent.
 */
package com.mirelix.lavendr.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.mirelix.lavendr.entity.encounteruser.EncounterUserEntity;

import java.util.ArrayList;

public class WhoLikesMeEntity
{
	@Expose
	@SerializedName("likes")
	private ArrayList<EncounterUserEntity> mLikes;

	@Expose
	@SerializedName("premium")
	private boolean mIsPremium;

	public ArrayList<EncounterUserEntity> getLikes()
	{
		return mLikes;
	}

	public boolean isPremium()
	{
		return mIsPremium;
	}
}
