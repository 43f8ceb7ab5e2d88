/*
 * Gson target for a history response that carries a premium flag and the list of swiped users.
 * mSwipes stays null when "swipes" is absent.
 */
package com.mirelix.lavendr.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.mirelix.lavendr.entity.encounteruser.EncounterUserEntity;

import java.util.ArrayList;

public class HistoryEntity
{
	@Expose
	@SerializedName("premium")
	private boolean mIsPremium;

	@Expose
	@SerializedName("swipes")
	private ArrayList<EncounterUserEntity> mSwipes;

	public ArrayList<EncounterUserEntity> getSwipes()
	{
		return mSwipes;
	}

	public boolean isPremium()
	{
		return mIsPremium;
	}
}
