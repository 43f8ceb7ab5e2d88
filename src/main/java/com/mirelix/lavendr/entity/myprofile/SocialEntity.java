/*
 * Stores the linked Facebook id and the Instagram id and name as plain strings, each null until
 * its setter is called. The getters return the values unchanged, so null means that entry has not
 * been set.
 */
package com.mirelix.lavendr.entity.myprofile;

import com.google.firebase.database.IgnoreExtraProperties;

import java.io.Serializable;

/****************************************
 * Represents an entity that details all
 * the social network entries that a person
 * can link. 
 ****************************************
 */
@IgnoreExtraProperties
public class SocialEntity implements Serializable{
    private static final long serialVersionUID = -302298379882221921L;

    /**
     * All three fields start null and the setters accept null, so callers must check each getter's
     * result before use.
     */
    private String facebook_id           = null;
    private String instagram_id          = null;
    private String instagram_name        = null;

    public String getFacebookId()           { return facebook_id; }
    public String getInstagramId()          { return instagram_id; }
    public String getInstagramName()        { return instagram_name; }

    public void setFacebookId(String facebook_id)       { this.facebook_id = facebook_id; }
    public void setInstagramId(String instagram_id)     { this.instagram_id = instagram_id; }
    public void setInstagramName(String instagram_name) { this.instagram_name = instagram_name; }

}
