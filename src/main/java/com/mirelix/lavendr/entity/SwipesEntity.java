/*
 * Gson target for a swipe response with matches, profiles not yet processed, a restriction expiry
 * and power message counters. The lists stay null when their keys are absent.
 */
package com.mirelix.lavendr.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Date;

public class SwipesEntity
{

	@Expose
	@SerializedName("matches")
	private ArrayList<MatchEntity> mMatchedProfiles;

	@Expose
	@SerializedName("unprocessed_profiles")
	private ArrayList<SwipeSendEntity> mUnprocessedProfiles;

	/**
	 * Stays -1 when "restriction_expires_ms" is absent, which lets callers tell a missing value
	 * from a real 0.
	 */
	@Expose
	@SerializedName("restriction_expires_ms")
	private long mRemainingTime = -1;

	@Expose
	@SerializedName("powerMessagesLeft")
	private int powerMessagesLeft;

	/**
	 * Parsed by Gson's Date adapter, so the server's date format must match what that Gson
	 * instance accepts, or parsing fails.
	 */
	@Expose
	@SerializedName("powerMessagesTimeout")
	private Date	powerMessagesTimeout;

	public int getPowerMessagesLeft() {
		return powerMessagesLeft;
	}

	public Date getPowerMessagesTimeout() {
		return powerMessagesTimeout;
	}

	public long getRemainingTime()
	{
		return mRemainingTime;
	}

	public ArrayList<SwipeSendEntity> getUnprocessedProfiles()
	{
		return mUnprocessedProfiles;
	}

	public ArrayList<MatchEntity> getMatchedProfiles()
	{
		return mMatchedProfiles;
	}
}
