/*
 * Request body that carries one "user_id" number for a premium-related call.
 */
package com.mirelix.lavendr.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PremiumSendEntity
{

	@Expose
	@SerializedName("user_id")
	private long mUserId;

}
