/*
 * Holds three flags from JSON for liked, swiped and powermessaged. Each flag is parceled as an
 * int, 1 for true and 0 for false, and the parcel constructor reads them back in the same order.
 */
package com.mirelix.lavendr.model.entity.profile

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class Relation(
    @SerializedName("liked") var liked: Boolean,
    @SerializedName("swiped") var swiped: Boolean,
    @SerializedName("powermessaged") var powermessaged: Boolean
) : Parcelable {
    val isLiked: Boolean get() = liked
    val isSwiped: Boolean get() = swiped
    val isPowermessaged: Boolean get() = powermessaged

    /**
     * Any nonzero int reads as true, and the reads must stay in liked, swiped, powermessaged
     * order.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt() != 0, parcel.readInt() != 0, parcel.readInt() != 0
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(if (liked) 1 else 0)
        parcel.writeInt(if (swiped) 1 else 0)
        parcel.writeInt(if (powermessaged) 1 else 0)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<Relation> {
        override fun createFromParcel(parcel: Parcel): Relation = Relation(parcel)
        override fun newArray(size: Int): Array<Relation?> = arrayOfNulls(size)
    }
}
