/*
 * Holds nine notification on/off flags mapped from JSON keys and parcelled as nine consecutive
 * ints. The Parcel carries no field names, so reader and writer agree only by position: the first
 * int is relationship and the ninth is preview.
 */
package com.mirelix.lavendr.model.entity

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class MyProfileSettingsNotifications(@SerializedName("relationship") val relationship:Boolean,
                                          @SerializedName("photo") val photo: Boolean,
                                          @SerializedName("instagram") val instagram:Boolean,
                                          @SerializedName("feelings") val feelings: Boolean,
                                          @SerializedName("location") val location: Boolean,
                                          @SerializedName("birthday") val birthday: Boolean,
                                          @SerializedName("remote") val remote: Boolean,
                                          @SerializedName("sound") val sound: Boolean,
                                          @SerializedName("preview") val preview: Boolean) : Parcelable {

	companion object CREATOR : Parcelable.Creator<MyProfileSettingsNotifications> {
		override fun createFromParcel(parcel: Parcel): MyProfileSettingsNotifications {
			val notifications: MyProfileSettingsNotifications
			// Each readInt feeds the constructor parameter at the same position, and any nonzero
			// value becomes true. Reordering a parameter without reordering writeToParcel would
			// silently swap flags rather than fail.
			notifications = MyProfileSettingsNotifications(
				parcel.readInt() != 0,
				parcel.readInt() != 0,
				parcel.readInt() != 0,
				parcel.readInt() != 0,
				parcel.readInt() != 0,
				parcel.readInt() != 0,
				parcel.readInt() != 0,
				parcel.readInt() != 0,
				parcel.readInt() != 0
			)
			return notifications
		}

		override fun newArray(size: Int): Array<MyProfileSettingsNotifications?> {
			return arrayOfNulls(size)
		}
	}

	override fun describeContents(): Int {
		return 0
	}

	/**
	 * Writes 1 for true and 0 for false in declaration order. MyProfileSettings embeds these ints
	 * with no length prefix, so adding or removing a flag changes what its reader must consume.
	 */
	override fun writeToParcel(parcel: Parcel, flags: Int) {
		parcel.writeInt(if (relationship) 1 else 0)
		parcel.writeInt(if (photo) 1 else 0)
		parcel.writeInt(if (instagram) 1 else 0)
		parcel.writeInt(if (feelings) 1 else 0)
		parcel.writeInt(if (location) 1 else 0)
		parcel.writeInt(if (birthday) 1 else 0)
		parcel.writeInt(if (remote) 1 else 0)
		parcel.writeInt(if (sound) 1 else 0)
		parcel.writeInt(if (preview) 1 else 0)
	}
}
