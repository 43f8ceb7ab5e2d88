/*
 * Power-like notification that carries the sending user and a message that may be null, with its
 * type fixed to POWERLIKE.
 */
package com.mirelix.lavendr.entity.notifications;

import com.mirelix.lavendr.entity.firebaseuser.FirebaseUser;

import java.util.Date;

/*****************************************
 * Power like notification entity from a
 * message
 *****************************************
 */
public class PowerLikeNotificationsEntity extends NotificationEntity {
	private FirebaseUser   mUser;
	private String 		   mMessage;
	
	// Constructor
	public PowerLikeNotificationsEntity() {
		// The message field is not assigned here, so it keeps Java's default of null, like the
		// user.
		super();
		this.setType(NotificationsType.POWERLIKE);
		this.mUser = null;
	}
	
	/**
	 * Both values are kept as given, and getMessage and getUser return them unchanged.
	 */
	public PowerLikeNotificationsEntity(String key, Date sent_date, boolean unread, boolean unseen, FirebaseUser user, String message) {
		super(key, NotificationsType.POWERLIKE, sent_date, unread, unseen);
		this.mUser = user;
		this.mMessage = message;
	}
	
	public String getMessage() 			{ return this.mMessage; }
	public FirebaseUser getUser() 		{ return this.mUser; }
}
