/*
 * Turns raw status strings from the stored profile into enums for photo verification, email
 * confirmation and the photo rejection reason. The constructor passes each string once through its
 * own private parser, and the results are only read afterwards. Each parser compares
 * case-insensitively against fixed words and falls back to NONE. So null, misspelt or new values
 * never throw, but their meaning is lost.
 */
package com.mirelix.lavendr.entity.myprofile;

import com.google.firebase.database.IgnoreExtraProperties;
import com.mirelix.lavendr.entity.notifications.ProfileVerificationNotificationsEntity;

import java.io.Serializable;

@IgnoreExtraProperties
@Deprecated
public class VerificationEntity implements Serializable {
    private static final long serialVersionUID = 6816439597085275521L;

	public enum PhotoVerificationStatusType {
		WAITING, APPROVED, REJECTED, NONE, REQUIRED,
	}

	public enum EmailVerificationStatusType {
		CONFIRMED, NONE		
	}
	
	private PhotoVerificationStatusType mPhotoStatus;
	private EmailVerificationStatusType mEmailStatus;	
	private ProfileVerificationNotificationsEntity.VerificationRejectReason mRejectReason;

	/**
	 * Parses all three fields at once, and there are no setters, so a changed status needs a new
	 * instance.
	 */
	public VerificationEntity(String photo_status, String email_status, String reject_reason) {
		mPhotoStatus = parsePhotoStatus(photo_status);
		mEmailStatus = parseEmailStatus(email_status);
		mRejectReason = parseRejectReason(reject_reason);
	}
	
	private EmailVerificationStatusType parseEmailStatus(String status) {
		// Null is swapped for an empty string so equalsIgnoreCase can be called on it; it then
		// matches no word and yields NONE.
		String tmp = status == null ? "" : status;
		
		if (tmp.equalsIgnoreCase("confirmed")) { return EmailVerificationStatusType.CONFIRMED; }
		return EmailVerificationStatusType.NONE;
	}
	
	private PhotoVerificationStatusType parsePhotoStatus(String status) {
		String tmp = status == null ? "" : status;

		// Example: "Approved" or "APPROVED" gives APPROVED, while "approve" or "none" falls
		// through to NONE.
		if (tmp.equalsIgnoreCase("waiting"))  { return  PhotoVerificationStatusType.WAITING; }
		if (tmp.equalsIgnoreCase("approved")) { return  PhotoVerificationStatusType.APPROVED; }
		if (tmp.equalsIgnoreCase("rejected")) { return  PhotoVerificationStatusType.REJECTED; }
        if (tmp.equalsIgnoreCase("required")) { return  PhotoVerificationStatusType.REQUIRED; }

        return PhotoVerificationStatusType.NONE;
	}

	private ProfileVerificationNotificationsEntity.VerificationRejectReason parseRejectReason(String reason) {
		String tmp = reason == null ? "" : reason;

		// The stored words differ from the enum names: "GestureOrFaceMissing" maps to
		// GESTURE_FACE_MISSING and "PhotosNotMatching" to PHOTOS_NO_MATCH.
		if (tmp.equalsIgnoreCase("NoFace"))        			{ return ProfileVerificationNotificationsEntity.VerificationRejectReason.NO_FACE; }
		if (tmp.equalsIgnoreCase("GestureOrFaceMissing"))   { return ProfileVerificationNotificationsEntity.VerificationRejectReason.GESTURE_FACE_MISSING; }
		if (tmp.equalsIgnoreCase("WrongGesture"))     		{ return ProfileVerificationNotificationsEntity.VerificationRejectReason.WRONG_GESTURE; }
		if (tmp.equalsIgnoreCase("PhotosNotMatching"))     	{ return ProfileVerificationNotificationsEntity.VerificationRejectReason.PHOTOS_NO_MATCH; }

		return ProfileVerificationNotificationsEntity.VerificationRejectReason.NONE;
	}
	
	public PhotoVerificationStatusType getPhotoStatus() 	{ return mPhotoStatus; }		
	public ProfileVerificationNotificationsEntity.VerificationRejectReason getRejectReason() { return mRejectReason; }
}
