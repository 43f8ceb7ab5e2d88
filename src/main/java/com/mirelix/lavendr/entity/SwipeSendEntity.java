/*
 * One swipe decision serialized by Gson: target id, like, powerlike and the lorlezo fields.
 * Instances are built through setters and also appear as list items in SwipesSendEntity and
 * SwipesEntity. Unset booleans go out as false, and by default Gson omits a null message.
 */
package com.mirelix.lavendr.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SwipeSendEntity
{
	/**
	 * Id of the swiped user, which getId exposes for matching against local state.
	 */
	@Expose
	@SerializedName(value = "id")
	private long mId;

	@Expose
	@SerializedName(value = "like")
	private boolean mLike;

	/**
	 * The text goes under "message". The "lorlezo" boolean below flags it separately, so the
	 * two are set independently.
	 */
	@Expose
	@SerializedName("message")
	private String mLorleZo;

	@Expose
	@SerializedName(value = "lorlezo")
	private boolean mIsLorleZo;

	/**
	 * Sent independently of mLike, so callers must set both for the combination they want.
	 */
	@Expose
	@SerializedName(value = "powerlike")
	private boolean mPowerlike;

	public SwipeSendEntity()
	{

	}

	public long getId() {
		return mId;
	}

	public void setId(long mId) {
		this.mId = mId;
	}

	public void setLike(boolean mLike) {
		this.mLike = mLike;
	}

	public void setLorleZo(String mLorleZo) {
		this.mLorleZo = mLorleZo;
	}

	public void setIsLorleZo(boolean mIsLorleZo) {
		this.mIsLorleZo = mIsLorleZo;
	}

	public void setPowerlike(boolean mPowerlike) {
		this.mPowerlike = mPowerlike;
	}
}
