/*
 * Premium notification describing a granted premium period as months, days and a lifetime flag;
 * its type is always PREMIUM.
 */
package com.mirelix.lavendr.entity.notifications;

import java.util.Date;

/*****************************************
 * Premium notification entity from a
 * message
 *****************************************
 */
public class PremiumNotificationsEntity extends NotificationEntity {
	private int mMonths;
	private boolean mIsLifeTime;
    private int mDays;
	
	// Constructor
	public PremiumNotificationsEntity() {
		// Days are not assigned here and keep Java's int default of zero, so this form reads as
		// zero months, zero days and not lifetime.
		super();
		this.setType(NotificationsType.PREMIUM);
		this.mMonths = 0;
		this.mIsLifeTime = false;
	}
	
	/**
	 * The argument order is months, then days, then life_time, while the fields are stored in a
	 * different order.
	 */
	public PremiumNotificationsEntity(String key, Date sent_date, boolean unread, boolean unseen, int months, int days, boolean life_time) {
		super(key, NotificationsType.PREMIUM, sent_date, unread, unseen);
		this.mMonths = months;
		this.mIsLifeTime = life_time;
        this.mDays = days;
	}
	
	public int getDays() { return this.mDays; }
	public int getMonths() { return this.mMonths; }
	public boolean isLifeTime() { return this.mIsLifeTime; }
}
