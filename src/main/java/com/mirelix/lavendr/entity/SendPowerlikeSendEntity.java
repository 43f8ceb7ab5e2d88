/*
 * Request body with a purchase token, package name and subscription id. Gson sends them under
 * snake_case keys.
 */
package com.mirelix.lavendr.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SendPowerlikeSendEntity
{

	@Expose
	@SerializedName("purchase_token")
	private String mPurchaseToken;

	@Expose
	@SerializedName("package_name")
	private String mPackageName;

	@Expose
	@SerializedName("subscription_id")
	private String mSubscriptionId;

}
