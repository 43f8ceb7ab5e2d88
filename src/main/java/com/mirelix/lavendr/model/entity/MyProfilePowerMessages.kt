/*
 * Carries the power-message counters and an optional timeout, filled by Gson through the
 * SerializedName keys and passed between Android components as a Parcelable. A Parcel is read by
 * position, so writeToParcel and createFromParcel must visit paid, freeRedeemed, remaining and
 * timeout in the same order.
 */
package com.mirelix.lavendr.model.entity

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import java.util.Date

data class MyProfilePowerMessages(@SerializedName("paid") val paid: Int,
                                  @SerializedName("free_redeemed") val freeRedeemed: Boolean?,
                                  @SerializedName("remaining") val remaining: Int,
                                  @SerializedName("timeout") val timeout: Date?) : Parcelable {
    companion object CREATOR : Parcelable.Creator<MyProfilePowerMessages> {
        override fun createFromParcel(parcel: Parcel): MyProfilePowerMessages {
            return MyProfilePowerMessages(
                parcel.readInt(),
                if (parcel.readInt() != 0) parcel.readInt() != 0 else null,
                parcel.readInt(),
                parcel.readSerializable() as Date?
            )
        }

        override fun newArray(size: Int): Array<MyProfilePowerMessages?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override
    fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(paid)
        // Presence flag, followed by the value when present
        freeRedeemed?.let {
            parcel.writeInt(1)
            parcel.writeInt(if (it) 1 else 0)
        } ?: run { parcel.writeInt(0) }
        parcel.writeInt(remaining)
        // Date is Serializable, so it goes through writeSerializable, and a null timeout reads
        // back as null.
        parcel.writeSerializable(timeout)
    }
}
