/*
 * Holds how the current user and an encounter relate, as optional timestamps for likes,
 * power-likes, matches and dislikes, an indicator flag and a raw status string, all filled from
 * JSON by Gson through the serialized names. Callers read the relation as a HistoryStatus through
 * getHistoryStatus, which parses the stored string on each call. The entity is also Parcelable:
 * writeToParcel and CREATOR.createFromParcel must handle the fields in the same order, or values
 * land in the wrong fields when read back.
 */
package com.mirelix.lavendr.entity.encounteruser

import android.os.Parcel
import android.os.Parcelable
import java.util.Date
import com.google.gson.annotations.SerializedName

data class EncounterRelationEntity(

    @SerializedName("like_him")
    private val likeHim: Date?,

    @SerializedName("matched")
    private val matched: Date?,

    @SerializedName("powerlike_him")
    private val powerlikeHim: Date?,

    @SerializedName("show_likes_me_indicator")
    private val showLikesMeIndicator: Boolean,

    @SerializedName("dislike")
    private val dislike: Date?,

    @SerializedName("likes_me")
    private val likesMe: Date?,

    @SerializedName("powerlikes_me")
    private val powerlikesMe: Date?,

    @SerializedName("date")
    private val date: Date?,

    @SerializedName("status")
    private val mStatus: String?

) : Parcelable {

    /**
     * Compares ignoring case, so "MATCHED" or "Matched" both give MATCHED. A null status or any
     * unlisted string gives NONE. Both "powerlikes_me" and "powerlike_me" map to POWERLIKES_ME.
     */
    private fun parseStatus(
        status: String?
    ): HistoryStatus {
        return when (status) {
            null -> HistoryStatus.NONE
            else -> {
                if (status.equals("matched", true)) {
                    HistoryStatus.MATCHED
                } else if (status.equals("powerlike_him", true)) {
                    HistoryStatus.POWERLIKED_HIM
                } else if (status.equals("like_him", true)) {
                    HistoryStatus.LIKED_HIM
                } else if (status.equals("disliked", true)) {
                    HistoryStatus.DISLIKED
                } else if (status.equals("unmatched_him", true)) {
                    HistoryStatus.UNMATCHED_HIM
                } else if (status.equals("unmatched_me", true)) {
                    HistoryStatus.UNMATCHED_ME
                } else if (status.equals("powerlikes_me", true)) {
                    HistoryStatus.POWERLIKES_ME
                } else if (status.equals("powerlike_me", true)) {
                    HistoryStatus.POWERLIKES_ME
                } else if (status.equals("likes_me", true)) {
                    HistoryStatus.LIKES_ME
                } else {
                    HistoryStatus.NONE
                }
            }
        }
    }

    /**
     * Not cached: each call parses mStatus again, so the result always follows the stored string.
     */
    fun getHistoryStatus(): HistoryStatus {
        return parseStatus(mStatus)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The write order here is the read order in createFromParcel, with the nine values in
     * constructor order. Null dates are passed to writeSerializable as they are.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        with(out) {
            writeSerializable(likeHim)
            writeSerializable(matched)
            writeSerializable(powerlikeHim)
            // The Boolean is stored as 1 or 0. The reader treats any non-zero value as true.
            writeInt(if (showLikesMeIndicator) 1 else 0)
            writeSerializable(dislike)
            writeSerializable(likesMe)
            writeSerializable(powerlikesMe)
            writeSerializable(date)
            writeString(mStatus)
        }
    }

    companion object CREATOR : Parcelable.Creator<EncounterRelationEntity> {

        override fun createFromParcel(
            parcel: Parcel
        ): EncounterRelationEntity {
            // Reads are positional, with the seven date slots and the int in the same order as
            // writeToParcel. Casting to Date? lets a null written for a date come back as null.
            return with(parcel) {
                EncounterRelationEntity(
                    readSerializable() as Date?,
                    readSerializable() as Date?,
                    readSerializable() as Date?,
                    readInt() != 0,
                    readSerializable() as Date?,
                    readSerializable() as Date?,
                    readSerializable() as Date?,
                    readSerializable() as Date?,
                    readString()
                )
            }
        }

        /**
         * Returns an array of the requested size with every slot null, for the caller to fill.
         */
        override fun newArray(size: Int): Array<EncounterRelationEntity?> {
            return arrayOfNulls(size)
        }
    }
}
