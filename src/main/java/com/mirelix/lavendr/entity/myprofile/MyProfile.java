/*
 * Holds one user's profile data as mapped from Firebase Realtime Database, which skips any extra
 * stored properties because of IgnoreExtraProperties. The data is photos, linked social accounts,
 * power-like counters, private mode and verification state. Callers fill it through the setters
 * and read it back through the getters. getMainPhoto works out the photo to show from the photo
 * list.
 */
package com.mirelix.lavendr.entity.myprofile;

import com.google.firebase.database.IgnoreExtraProperties;
import com.mirelix.lavendr.model.entity.Photo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/*******************************************
 * This is a class that represent a single
 * profile. This class has all information
 * relevant to a user's profile.
 *******************************************
 */
@IgnoreExtraProperties
@Deprecated
public class MyProfile implements Serializable{
    private static final long serialVersionUID = 88331277128348126L;

    private List<Photo>    photos        = null;
    private SocialEntity   social        = null;
    /**
     * Defaults to Long.MAX_VALUE until setId replaces it.
     */
    private long           id            = Long.MAX_VALUE;
    private PowerlikeEntity powerlike    = null;
    private boolean        private_mode  = false;
    private VerificationEntity verification = null;


    public List<Photo> getPhotos()          { return photos; }
    public PowerlikeEntity getPowerlike()   { return powerlike; }

    // The first photo, unless it is missing or unavailable
    public Photo getMainPhoto() {
        // Later photos are never tried: with photos [A unavailable, B] the result is null rather
        // than B, and a null or empty list also gives null.
        if (this.photos == null) { return null; }
        if (this.photos.size() == 0) { return null; }
        if (this.photos.get(0).isUnavailable()) { return null; }
        return this.photos.get(0);
    }

    public SocialEntity getSocial()         { return social; }
    public VerificationEntity getVerification() {return this.verification; }
    public boolean isPrivateMode()          { return private_mode; }

    public void setId(long id)                              { this.id = id; }
    /**
     * Keeps the given list itself, so later changes the caller makes to that list show through
     * getPhotos.
     */
    public void setPhotos(ArrayList<Photo> local_photos)    { this.photos = local_photos; }
    public void setPowerlike(PowerlikeEntity powerlike)     { this.powerlike = powerlike; }
    public void setPrivateMode(boolean private_mode)        { this.private_mode = private_mode; }
    public void setSocial(SocialEntity social)              { this.social = social; }
    public void setVerification(VerificationEntity user_verification) {this.verification  = user_verification; }

}
