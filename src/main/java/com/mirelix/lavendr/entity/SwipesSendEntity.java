/*
 * Batch request that pairs a list of swipes with a "sig" string. Callers fill both through the
 * setters before serializing.
 */
package com.mirelix.lavendr.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class SwipesSendEntity
{
	@Expose
	@SerializedName("swipes")
	private ArrayList<SwipeSendEntity> mSwipeList;


	@Expose
	@SerializedName("sig")
	private String mSig;

	public void setSig(String mSig) {
		this.mSig = mSig;
	}

	/**
	 * Stores the caller's list itself, so later changes to that list show up when it is
	 * serialized.
	 */
	public void setSwipeList(ArrayList<SwipeSendEntity> mSwipeList) {
		this.mSwipeList = mSwipeList;
	}
}
