/*
 * Holds a chat user's id, display name, admin flag and thumbnail photo, with a no-arg constructor
 * and setters for bean-style mapping. A convenience constructor builds the thumbnail Photo from a
 * single image string. Parcelable support writes the four fields in a fixed order and the Parcel
 * constructor reads them back in that same order.
 */
package com.mirelix.lavendr.entity.firebaseuser;

import android.os.Parcel;
import android.os.Parcelable;

import com.mirelix.lavendr.model.entity.Photo;

@Deprecated
public class FirebaseUser implements Parcelable {

    public static final Parcelable.Creator<FirebaseUser> CREATOR =
            new Parcelable.Creator<FirebaseUser>() {
        @Override
        public FirebaseUser createFromParcel(Parcel source) {
            return new FirebaseUser(source);
        }

        @Override
        public FirebaseUser[] newArray(int size) {
            return new FirebaseUser[size];
        }
    };

    private boolean admin;
    private String display_name;
    private long id;

    private Photo thumbnails;

    public FirebaseUser() {
        admin = false;
        display_name = null;
        // Long.MAX_VALUE marks an id that has not been set yet.
        id = Long.MAX_VALUE;
        thumbnails = null;
    }

    public FirebaseUser(long id, String display_name, String profile_image, boolean admin) {
        this.id = id;
        this.display_name = display_name;
        // The same profile_image string is passed for both image arguments of Photo, together with
        // id 0L, null and false.
        this.thumbnails = new Photo(0L, profile_image, profile_image, null, false);
        this.admin = admin;
    }

    /**
     * Fields must be read in the exact order writeToParcel writes them: admin byte, display name,
     * id, then thumbnails.
     */
    protected FirebaseUser(Parcel in) {
        // Any non-zero byte counts as true, matching the 1/0 written below.
        this.admin = in.readByte() != 0;
        this.display_name = in.readString();
        this.id = in.readLong();
        // Uses Photo's class loader so the nested Parcelable can be recreated; a null thumbnail
        // round-trips as null.
        this.thumbnails = in.readParcelable(Photo.class.getClassLoader());
    }


    public String getDisplayName() {
        return display_name;
    }

    public long getId() {
        return id;
    }

    public Photo getThumbnails() {
        return thumbnails;
    }

    public boolean isAdmin() {
        return admin;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public void setAdmin(boolean admin) {
        this.admin = admin;
    }

    public void setDisplayName(String display_name) {
        this.display_name = display_name;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setThumbnails(Photo thumbnails) {
        this.thumbnails = thumbnails;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parcel has no boolean writer used here, so the flag is stored as the byte 1 or 0.
        dest.writeByte(this.admin ? (byte) 1 : (byte) 0);
        dest.writeString(this.display_name);
        dest.writeLong(this.id);
        dest.writeParcelable(this.thumbnails, flags);
    }
}
