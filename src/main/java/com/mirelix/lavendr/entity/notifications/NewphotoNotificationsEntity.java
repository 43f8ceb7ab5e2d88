/*
 * New-photo notification that links the user to the Photo they added; both constructors fix the
 * type to NEWPHOTO.
 */
package com.mirelix.lavendr.entity.notifications;

import com.mirelix.lavendr.entity.firebaseuser.FirebaseUser;
import com.mirelix.lavendr.model.entity.Photo;

import java.util.Date;

/*****************************************
 * New photo notification entity from a
 * message
 *****************************************
 */
public class NewphotoNotificationsEntity extends NotificationEntity {
	// Who updated its profile photo
	private Photo           mPhoto;
	private FirebaseUser    mUser;
	
	// Constructor
	public NewphotoNotificationsEntity() {
		super();
		// The base constructor sets NONE, so the type is overridden here before both fields are
		// set to null.
		this.setType(NotificationsType.NEWPHOTO);
		this.mPhoto = null;
		this.mUser = null;
	}
	
	/**
	 * Photo and user are stored as given, so getPhoto and getUser may return null.
	 */
	public NewphotoNotificationsEntity(String key, Date sent_date, boolean unread, boolean unseen, Photo photo, FirebaseUser user) {
		super(key, NotificationsType.NEWPHOTO, sent_date, unread, unseen);
		this.mPhoto = photo;
		this.mUser = user;
	}
	
	public Photo getPhoto() 		{ return this.mPhoto; }
	public FirebaseUser getUser() 	{ return this.mUser; }

}
