/*
 * Keeps message counts, an optional redeemed flag and an optional timeout from JSON. They move
 * through parcels in the order paid, freeRedeemed, remaining, timeout.
 */
package com.mirelix.lavendr.model.entity.profile

import android.os.Parcel
import android.os.Parcelable

import java.util.Date

import com.google.gson.annotations.SerializedName

data class MyProfilePowerMessages(
    @SerializedName("paid")
    val paid: Int,
    @SerializedName("free_redeemed")
    val freeRedeemed: Boolean?,
    @SerializedName("remaining")
    val remaining: Int,
    @SerializedName("timeout")
    val timeout: Date?
) : Parcelable {
    /**
     * A present freeRedeemed takes two ints, a flag of 1 followed by 1 or 0 for the value, while a
     * single 0 means null. So true becomes 1,1, false becomes 1,0 and null becomes 0.
     */
    constructor(source: Parcel) : this (
        source.readInt(),
        source.readInt().let { if (it == 0) null else source.readInt() != 0 },
        source.readInt(),
        source.readSerializable() as Date?
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(paid)
        freeRedeemed.let {
            if (it == null) dest.writeInt(0) else {
                dest.writeInt(1)
                dest.writeInt(if (it) 1 else 0)
            }
        }
        dest.writeInt(remaining)
        // The Date is written as a Java Serializable, and a null timeout comes back as null
        // through the nullable cast in the constructor.
        dest.writeSerializable(timeout)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MyProfilePowerMessages> = object : Parcelable.Creator<MyProfilePowerMessages> {
            override fun createFromParcel(source: Parcel): MyProfilePowerMessages = MyProfilePowerMessages(source)

            override fun newArray(size: Int): Array<MyProfilePowerMessages?> = arrayOfNulls(size)
        }
    }
}
