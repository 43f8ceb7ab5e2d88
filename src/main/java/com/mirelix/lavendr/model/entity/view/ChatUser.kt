/*
 * Chat participant that can be passed in a Parcel; writeToParcel and CREATOR must use the same
 * field order: id, name, photoUrl, admin.
 */
package com.mirelix.lavendr.model.entity.view

import android.os.Parcel
import android.os.Parcelable

data class ChatUser(
    val id: Long,
    val name: String,
    val photoUrl: String?,
    val admin: Boolean = false,
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ChatUser> {
            override fun createFromParcel(parcel: Parcel) = ChatUser(
                id = parcel.readLong(),
                name = parcel.readString()!!,
                photoUrl = parcel.readString(),
                admin = parcel.readInt() != 0
            )

            override fun newArray(size: Int): Array<ChatUser?> = arrayOfNulls(size)
        }
    }

    override fun describeContents() = 0
    override fun writeToParcel(out: Parcel, flags: Int) = with(out) {
        writeLong(id)
        writeString(name)
        writeString(photoUrl)
        // The Boolean is stored as 1 or 0, and any nonzero int is read back as true.
        writeInt(if (admin) 1 else 0)
    }
}
