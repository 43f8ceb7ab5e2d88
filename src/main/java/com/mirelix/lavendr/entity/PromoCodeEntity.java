/*
 * Promo code that serializes with Gson as {"code": ...} and can travel between Android components
 * as a Parcelable. The Parcel form is a single string, so writeToParcel and the Parcel constructor
 * must stay in step if fields are added.
 */
package com.mirelix.lavendr.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PromoCodeEntity implements Parcelable
{

	@Expose
	@SerializedName("code")
	private String mPromoCode = "";

	public PromoCodeEntity()
	{
	}

	protected PromoCodeEntity(Parcel in)
	{
		// Must read in the same order writeToParcel writes, which here is just the one string.
		mPromoCode = in.readString();
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeString(mPromoCode);
	}

	/**
	 * Android looks up this static CREATOR by name to rebuild instances from a Parcel.
	 */
	@SuppressWarnings("unused")
	public static final Parcelable.Creator<PromoCodeEntity> CREATOR = new Parcelable.Creator<PromoCodeEntity>()
	{
		@Override
		public PromoCodeEntity createFromParcel(Parcel in)
		{
			return new PromoCodeEntity(in);
		}

		@Override
		public PromoCodeEntity[] newArray(int size)
		{
			return new PromoCodeEntity[size];
		}
	};
}
