/*
 * Birthday notification that carries the user it concerns; both constructors fix its type to
 * BIRTHDAY.
 */
package com.mirelix.lavendr.entity.notifications;

import com.mirelix.lavendr.entity.firebaseuser.FirebaseUser;

import java.util.Date;

/*****************************************
 * Birthday notification entity from a
 * message
 *****************************************
 */
public class BirthdayNotificationsEntity extends NotificationEntity {
	private FirebaseUser mUser;
	
	// Constructor
	public BirthdayNotificationsEntity() {
		// Starts from the base defaults, then overrides the type, which the base leaves at NONE,
		// and leaves the user null.
		super();
		this.setType(NotificationsType.BIRTHDAY);
		this.mUser = null;
	}
	
	public BirthdayNotificationsEntity(String key, Date sent_date, boolean unread, boolean unseen, FirebaseUser user) {
		super(key, NotificationsType.BIRTHDAY, sent_date, unread, unseen);
		this.mUser = user;
	}
	
	public FirebaseUser getUser() { return this.mUser; }

}
