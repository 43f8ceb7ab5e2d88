/*
 * Enum of sign-up form fields plus None, made Parcelable by hand: each constant is written as its
 * name and read back with valueOf.
 */
package com.mirelix.lavendr.entity

import android.os.Parcel
import android.os.Parcelable

enum class SignUpField : Parcelable {
    Email,
    Name,
    Password,
    Birthday,
    Photo,
    None;

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Stored by name, so reordering constants keeps parceled values readable, but renaming one
        // breaks reading.
        dest.writeString(name)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SignUpField> = object : Parcelable.Creator<SignUpField> {
            // A missing or unknown name throws instead of falling back to None.
            override fun createFromParcel(parcel: Parcel): SignUpField = valueOf(parcel.readString()!!)

            override fun newArray(size: Int): Array<SignUpField?> = arrayOfNulls(size)
        }
    }
}
