/*
 * Photo-rejection notification whose only extra data is a reject status key string; its type is
 * always PHOTOREJECTION.
 */
package com.mirelix.lavendr.entity.notifications;

import java.util.Date;

/*****************************************
 * Photo reject notification entity from a
 * message
 *****************************************
 */
public class PhotorejectNotificationsEntity extends NotificationEntity {
	private String mRejectStatusKey;
	
	// Constructor
	public PhotorejectNotificationsEntity() {
		super();
		this.setType(NotificationsType.PHOTOREJECTION);
		this.mRejectStatusKey = null;
	}
	
	/**
	 * The reject status key is stored as given and may be null.
	 */
	public PhotorejectNotificationsEntity(String key, Date sent_date, boolean unread, boolean unseen, String reject_status_key) {
		super(key, NotificationsType.PHOTOREJECTION, sent_date, unread, unseen);
		this.mRejectStatusKey = reject_status_key;
	}
	
	public String getRejectStatusKey() { return this.mRejectStatusKey; }

}
