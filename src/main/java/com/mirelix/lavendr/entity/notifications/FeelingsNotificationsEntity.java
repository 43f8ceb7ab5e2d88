/*
 * Feelings notification that pairs the sending user with the FeelingsEntity they sent; both
 * constructors fix the type to FEELINGS.
 */
package com.mirelix.lavendr.entity.notifications;

import com.mirelix.lavendr.entity.feelings.FeelingsEntity;
import com.mirelix.lavendr.entity.firebaseuser.FirebaseUser;

import java.util.Date;

/*****************************************
 * Feelings notification entity from a
 * message 
 *****************************************
 */
public class FeelingsNotificationsEntity extends NotificationEntity {
	// Who sent the feeling and what does he feel
	private FeelingsEntity  mFeelingsEntity;
	private FirebaseUser    mUser;
	
	// Constructor
	public FeelingsNotificationsEntity() {
		// The base defaults come first: no key, not unread or unseen, no date. The type is set
		// afterwards because the base constructor leaves it at NONE.
		super();
		this.setType(NotificationsType.FEELINGS);
		this.mFeelingsEntity = null;
		this.mUser = null;
	}
	
	/**
	 * Neither argument is checked, so either getter may return null.
	 */
	public FeelingsNotificationsEntity(String key, Date sent_date, boolean unread, boolean unseen, FeelingsEntity feelings, FirebaseUser user) {
		super(key, NotificationsType.FEELINGS, sent_date, unread, unseen);
		this.mFeelingsEntity = feelings;
		this.mUser = user;
	}
	
	public FeelingsEntity getFeelingsEntity() 	{ return this.mFeelingsEntity; }
	public FirebaseUser getUser() 				{ return this.mUser; }
}
