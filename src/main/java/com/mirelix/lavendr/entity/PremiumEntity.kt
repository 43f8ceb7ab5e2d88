/*
 * Holds premium status read from JSON and passes it between Android components as a Parcelable.
 * The raw expiration and state strings are stored and parsed only when the derived properties are
 * read. writeToParcel and CREATOR must write and read fields in the same order.
 */
package com.mirelix.lavendr.entity

import android.os.Parcel
import android.os.Parcelable
import app.prefs.DateParser
import billing.trial.PremiumState
import billing.trial.PremiumStateParser
import java.util.Date
import com.google.gson.annotations.SerializedName

data class PremiumEntity(
        @field:SerializedName("premium") val isPremium: Boolean,
        @field:SerializedName("expiration") private val expirationString: String?,
        @field:SerializedName("state") private val stateString: String?,
        @field:SerializedName("pricing_group") val pricingGroup: Int?
) : Parcelable {
    /**
     * Parsed again on every read; when the parser returns null, the value falls back to Date(0),
     * the epoch.
     */
    val expirationDate: Date
        get() = DateParser.parse(expirationString) ?: Date(0)

    /**
     * Parsed on each access; the result is not cached.
     */
    val state: PremiumState
        get() = PremiumStateParser.parse(stateString)

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.run {
            writeInt(if (isPremium) 1 else 0)
            writeString(expirationString)
            writeString(stateString)
            // A marker int precedes the nullable pricing group: 0 means null, and 1 means a value
            // follows. For example, group 3 is written as 1, 3.
            if (pricingGroup == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(pricingGroup)
            }
        }
    }

    companion object CREATOR : Parcelable.Creator<PremiumEntity> {
        override fun createFromParcel(source: Parcel): PremiumEntity {
            source.run {
                return PremiumEntity(
                    readInt() != 0,
                    readString(),
                    readString(),
                    if (readInt() != 0) readInt() else null
                )
            }
        }

        override fun newArray(size: Int): Array<PremiumEntity?> {
            return arrayOfNulls(size)
        }
    }
}
