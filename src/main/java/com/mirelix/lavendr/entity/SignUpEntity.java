/*
 * Backs sign-up form data as an observable for data binding and passes it between Android
 * components as a Parcelable. Email, first name and password start as "". The no-arg constructor
 * sets a default birthday, and the Parcel form writes the three strings, then the birthday as
 * epoch millis, with -1 standing for null.
 */
package com.mirelix.lavendr.entity;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.databinding.BaseObservable;

import java.util.Calendar;
import java.util.Date;

public class SignUpEntity extends BaseObservable implements Parcelable
{

	private String mEmail = "";

	private String mFirstName = "";

	private String mPassword = "";

	private Date mBirthday = new Date();

	/**
	 * Calendar.set(year, month, day) leaves the hour, minute and second from getInstance
	 * untouched. The default birthday is therefore 1 January 1990 at the current time of day in
	 * the device time zone.
	 */
	public SignUpEntity()
	{
		Calendar calendar = Calendar.getInstance();
		calendar.set(1990, Calendar.JANUARY,1);

		this.mBirthday = new Date(calendar.getTimeInMillis());
	}

	/**
	 * Reads fields in exactly the order writeToParcel writes them. A -1 long is turned back into a
	 * null birthday.
	 */
	protected SignUpEntity(Parcel in)
	{
		mEmail = in.readString();
		mFirstName = in.readString();
		mPassword = in.readString();
		long tmpMBirthday = in.readLong();
		mBirthday = tmpMBirthday != -1 ? new Date(tmpMBirthday) : null;
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeString(mEmail);
		dest.writeString(mFirstName);
		dest.writeString(mPassword);
		// A null birthday cannot be written as a long, so -1 marks it and the Parcel constructor
		// maps it back.
		dest.writeLong(mBirthday != null ? mBirthday.getTime() : -1L);
	}

	@SuppressWarnings("unused")
	public static final Parcelable.Creator<SignUpEntity> CREATOR = new Parcelable.Creator<SignUpEntity>()
	{
		@Override
		public SignUpEntity createFromParcel(Parcel in)
		{
			return new SignUpEntity(in);
		}

		@Override
		public SignUpEntity[] newArray(int size)
		{
			return new SignUpEntity[size];
		}
	};
}
