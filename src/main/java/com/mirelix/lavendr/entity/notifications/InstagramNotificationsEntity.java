/*
 * Instagram notification that holds an Instagram photo URL and the related user, with its type
 * fixed to INSTAGRAM.
 */
package com.mirelix.lavendr.entity.notifications;

import com.mirelix.lavendr.entity.firebaseuser.FirebaseUser;

import java.util.Date;

/*****************************************
 * Instagram notification entity from a
 * message
 *****************************************
 */
public class InstagramNotificationsEntity extends NotificationEntity {
	private String mInstagramPhotoUrl;
	private FirebaseUser mUser;
	
	// Constructor
	public InstagramNotificationsEntity() {
		super();
		// Without this call getType would report NONE, the base default.
		this.setType(NotificationsType.INSTAGRAM);
		this.mInstagramPhotoUrl = null;
		this.mUser = null;
	}
	
	/**
	 * Stores the photo URL string as given, without checking its format.
	 */
	public InstagramNotificationsEntity(String key, Date sent_date, boolean unread, boolean unseen, String instagram_photo, FirebaseUser user) {
		super(key, NotificationsType.INSTAGRAM, sent_date, unread, unseen);
		this.mInstagramPhotoUrl = instagram_photo;
		this.mUser = user;
	}
	
	public FirebaseUser getUser() { return this.mUser; }
}
