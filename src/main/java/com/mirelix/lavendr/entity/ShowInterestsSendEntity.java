/*
 * Request body that sends one "enabled" flag, for showing interests.
 */
package com.mirelix.lavendr.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ShowInterestsSendEntity
{

	@Expose
	@SerializedName("enabled")
	private boolean mEnabled;

}
