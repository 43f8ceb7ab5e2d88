/*
 * Relationship notification that holds a relationship key and the related user; both constructors
 * fix the type to RELATIONSHIP.
 */
package com.mirelix.lavendr.entity.notifications;

import com.mirelix.lavendr.entity.firebaseuser.FirebaseUser;

import java.util.Date;

/*****************************************
 * Relationship notification entity from a
 * message
 *****************************************
 */
public class RelationshipNotificationsEntity extends NotificationEntity {
	private String       mRelationshipKey;
	
	private FirebaseUser mUser;
	
	// Constructor
	public RelationshipNotificationsEntity() {
		// The base defaults are applied first, so the type must be set afterwards or it would read
		// NONE.
		super();
		this.setType(NotificationsType.RELATIONSHIP);
		this.mRelationshipKey = null;
		this.mUser = null;
	}
	
	/**
	 * Key and user are stored as given, so either getter may return null.
	 */
	public RelationshipNotificationsEntity(String key, Date sent_date, boolean unread, boolean unseen,
			String relationship_key, FirebaseUser user) {
		super(key, NotificationsType.RELATIONSHIP, sent_date, unread, unseen);
		this.mRelationshipKey = relationship_key;
		this.mUser = user;
	}
	
	public String getRelationshipKey() 	{ return this.mRelationshipKey; }
	public FirebaseUser getUser() 		{ return this.mUser; }

}
