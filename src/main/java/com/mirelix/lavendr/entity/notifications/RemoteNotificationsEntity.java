/*
 * Remote notification that carries a link URL, a photo URL and a text, all plain strings; its type
 * is always REMOTE.
 */
package com.mirelix.lavendr.entity.notifications;

import java.util.Date;

/*****************************************
 * Remote notification entity from a
 * message
 *****************************************
 */
public class RemoteNotificationsEntity extends NotificationEntity {
	private String mUrl;
	private String mPhotoUrl;
	private String mText;
	
	// Constructor
	public RemoteNotificationsEntity() {
		// Starts with the base defaults, then sets REMOTE and leaves all three strings null.
		super();
		this.setType(NotificationsType.REMOTE);
		this.mUrl = null;
		this.mPhotoUrl = null;
        this.mText = null;
	}
	
	/**
	 * The photo argument is stored as the photo URL, and none of the strings are checked.
	 */
	public RemoteNotificationsEntity(String key, Date sent_date, boolean unread, boolean unseen, String url, String photo, String text) {
		super(key, NotificationsType.REMOTE, sent_date, unread, unseen);
		this.mUrl = url;
		this.mPhotoUrl = photo;
        this.mText = text;
	}

	public String getPhotoUrl() { return this.mPhotoUrl; }
	public String getText() { return this.mText; }
	public String getUrl() { return this.mUrl; }
}
