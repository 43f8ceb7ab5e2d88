/*
 * Base for all notification kinds, holding the shared key, type, unread and unseen flags and send
 * date. parseType turns a stored type string into a NotificationsType. Each subclass either passes
 * its own fixed type to the full constructor or calls setType after the no-arg constructor, which
 * starts at NONE. The fields are protected so that subclasses can reach them directly.
 */
package com.mirelix.lavendr.entity.notifications;

import java.util.Date;

/*****************************************
 * This class represent a single entity
 * notifications from a single message
 * 
 *****************************************
 */
public class NotificationEntity {
	public enum NotificationsType {
		NEWPHOTO, FEELINGS, INSTAGRAM, RELATIONSHIP, PHOTOREJECTION, REMOTE, PREMIUM, POWERLIKE, BIRTHDAY, PROFILE_VERIFICATION, NONE
	};
	
	protected String   mKey;
	protected NotificationsType mType;
	/**
	 * Boxed Boolean values that isUnread and isUnseen unbox, so they must stay non-null; both
	 * constructors set them.
	 */
	protected Boolean  mUnread;
	protected Boolean  mUnseen;
	protected Date     mSentDate;
	
	/**
	 * Matching ignores case and returns on the first hit, so "Birthday" gives BIRTHDAY.
	 * "photoverification" maps to PROFILE_VERIFICATION. Null or any unlisted string, such as
	 * "profile_verification", gives NONE.
	 */
	public static NotificationsType parseType(String str_type) {
		if (str_type == null) {
            return NotificationsType.NONE;
        }

		if (str_type.equalsIgnoreCase("feelings")) {
            return NotificationsType.FEELINGS;
        }

		if (str_type.equalsIgnoreCase("instagram")) {
            return NotificationsType.INSTAGRAM;
        }

		if (str_type.equalsIgnoreCase("newphoto")) {
            return NotificationsType.NEWPHOTO;
        }

		if (str_type.equalsIgnoreCase("relationship")) {
            return NotificationsType.RELATIONSHIP;
        }

		if (str_type.equalsIgnoreCase("photorejection")) {
            return NotificationsType.PHOTOREJECTION;
        }

		if (str_type.equalsIgnoreCase("remote")) {
            return NotificationsType.REMOTE;
        }

		if (str_type.equalsIgnoreCase("premium")) {
            return NotificationsType.PREMIUM;
        }

		if (str_type.equalsIgnoreCase("powerlike")) {
            return NotificationsType.POWERLIKE;
        }
		
		if (str_type.equalsIgnoreCase("birthday")) {
            return NotificationsType.BIRTHDAY;
        }

		if (str_type.equalsIgnoreCase("photoverification")) {
            return NotificationsType.PROFILE_VERIFICATION;
        }
		
		return NotificationsType.NONE;
	}
	
	public NotificationEntity() {
		this.mKey = null;
		this.mType = NotificationsType.NONE;
		// Both flags default to false and the key and date to null, so subclasses only need to
		// override the type.
		this.mUnseen = this.mUnread = false;
		this.mSentDate = null;
	}
	
	public NotificationEntity(String key, NotificationsType type, Date sent_date, boolean unread, boolean unseen){
		this.mKey = key;
		this.mType = type;		
		this.mUnread = unread; 
		this.mUnseen = unseen; 
		this.mSentDate = sent_date;
	}
	
	public String getKey() 	         { return this.mKey; }
	public Date   getSentDate() 	 { return this.mSentDate; }
	public NotificationsType getType() { return this.mType; }
	
	public boolean isUnread() { return this.mUnread.booleanValue(); }
	public boolean isUnseen() { return this.mUnseen.booleanValue(); }
	
	public void setType(NotificationsType mType) {
		this.mType = mType;
	}
}
