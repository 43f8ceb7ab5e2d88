/*
 * Carries the verification status string that Gson reads from the "photo" JSON key, and turns it
 * into an enum on request. Firebase Realtime Database mapping skips unknown properties because of
 * @IgnoreExtraProperties. The Parcelable support writes and reads that one string, so the status
 * survives being passed between Android components.
 */
package com.mirelix.lavendr.entity.encounteruser;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.firebase.database.IgnoreExtraProperties;
import com.google.gson.annotations.SerializedName;

@IgnoreExtraProperties
public class EncounterVerificationEntity implements Parcelable {

    public static final Creator<EncounterVerificationEntity> CREATOR = new Creator<EncounterVerificationEntity>() {
        @Override
        public EncounterVerificationEntity createFromParcel(Parcel in) {
            return new EncounterVerificationEntity(in);
        }

        @Override
        public EncounterVerificationEntity[] newArray(int size) {
            return new EncounterVerificationEntity[size];
        }
    };

    /**
     * Raw status text, not an enum, so any value from the server can be stored;
     * getVerificationStatus interprets it.
     */
    @SerializedName("photo")
    private String mKey;

    public enum VerificationStatusType {
        WAITING,
        APPROVED,
        REJECTED,
        NONE
    }

    /**
     * Matches case-insensitively, so "Approved" gives APPROVED; null is first turned into "" and
     * then falls through, like any unrecognised text, to NONE.
     */
    private VerificationStatusType parseStatus(String status) {
        VerificationStatusType returnStatus = VerificationStatusType.NONE;
        if (status == null) status = "";
        if (status.equalsIgnoreCase("waiting")) {
            returnStatus = VerificationStatusType.WAITING;
        } else if (status.equalsIgnoreCase("approved")) {
            returnStatus = VerificationStatusType.APPROVED;
        } else if (status.equalsIgnoreCase("rejected")) {
            returnStatus = VerificationStatusType.REJECTED;
        }
        return returnStatus;
    }

    public EncounterVerificationEntity() {
    }

    /**
     * Reads the single string that writeToParcel writes; both sides must change together.
     */
    protected EncounterVerificationEntity(Parcel in) {
        mKey = in.readString();
    }

    /**
     * Parses mKey again on each call rather than caching, so it reflects later changes to the
     * field.
     */
    public VerificationStatusType getVerificationStatus() {
        return this.parseStatus(mKey);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(mKey);
    }
}
