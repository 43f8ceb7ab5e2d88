/*
 * Request body listing selected "keys" together with a "reward_sig" string. Gson sends both as
 * they are set.
 */
package com.mirelix.lavendr.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LookingForSendEntity
{

	@Expose
	@SerializedName("keys")
	private List<String> mKeys;

	@Expose
	@SerializedName("reward_sig")
	private String mRewardSig;

}
