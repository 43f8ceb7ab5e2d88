/*
 * Holds the server's error detail as read by Gson from the JSON body. The raw "type" string is
 * stored as is, and getErrorType turns it into an ErrorEntityType on every call through
 * parseErrorType. mLorleZoTimeout and userId carry @SerializedName but no @Expose, so a Gson built
 * to require @Expose leaves them at null and 0, while a default Gson fills them.
 */
package com.mirelix.lavendr.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class ErrorDetailEntity
{
    /**
     * Raw error code exactly as sent, so a caller can still read codes that parseErrorType maps to
     * NONE.
     */
    @Expose
    @SerializedName("type")
    private String mType;

    @Expose
    @SerializedName("message")
    private String mMessage;

    public String getMessage()
    {
        return mMessage;
    }

    @SerializedName("lorleZoTimeout")
    private
    Date mLorleZoTimeout;

    public Date getLorleZoTimeout() {
        return mLorleZoTimeout;
    }

    @SerializedName("userId")
    private
    long userId;

    /**
     * NONE is the fallback for a null type and for any string that matches none of the known
     * codes.
     */
    public enum ErrorEntityType
    {
        ERROR_USER_UNMATCHED,
        ERROR_EMAIL_EXISTS,
        ERROR_USER_UNDERAGE,
        ERROR_INVALID_CREDENTIALS,
        ERROR_INVALID_PASSWORD,
        ERROR_INVALID_ACCESS_TOKEN,
        ERROR_EMAIL_NOT_FOUND,
        ERROR_PROFILE_PHOTO_REQUIRED,
        ERROR_INVALID_SNAP_TOKEN,
        ERROR_INVALID_VIDEO_SNAP_TOKEN,
        ERROR_FACEBOOK_PERMISSION,
        ERROR_INVALID_PROMO,
        ERROR_ALREDY_REDEEMED,
        ERROR_INSTAGRAM,
        ERROR_FACEBOOK_LINKED,
        ERROR_MOOD_TIME_LIMIT_EXCEEDED_ERROR,
        ERROR_LOCATION_TIME_LIMIT_EXCEEDED_ERROR,
        ERROR_SUSPENDED_DEVICE,
        ERROR_INVALID_PURCHASE,
        ERROR_USER_NOT_FOUND,
        ERROR_ACCOUNT_FREEZE_BY_ADMIN,
        ERROR_ACCOUNT_FREEZE_BY_USER,
        ERROR_INSTAGRAM_PRIVATE_PROFILE,
        ERROR_ACCOUNT_DELETED,
        NONE
    }

    /**
     * Compares with equalsIgnoreCase down a single chain and returns on the first hit. All keys
     * differ, so their order does not change the result. For example, "emailexists" gives
     * ERROR_EMAIL_EXISTS and "e_frozen_user" gives ERROR_ACCOUNT_FREEZE_BY_USER, while "" or
     * "Unknown" fall through to NONE. A new server code needs both an enum constant and a branch
     * here.
     */
    public static ErrorEntityType parseErrorType(String type)
    {
        if (type == null)
            return ErrorEntityType.NONE;

        if (type.equalsIgnoreCase("UserUnmatched"))
            return ErrorEntityType.ERROR_USER_UNMATCHED;
        else if (type.equalsIgnoreCase("EmailExists"))
            return ErrorEntityType.ERROR_EMAIL_EXISTS;
        else if (type.equalsIgnoreCase("UserUnderage"))
            return ErrorEntityType.ERROR_USER_UNDERAGE;
        else if (type.equalsIgnoreCase("InvalidCredentials"))
            return ErrorEntityType.ERROR_INVALID_CREDENTIALS;
        else if (type.equalsIgnoreCase("InvalidPassword"))
            return ErrorEntityType.ERROR_INVALID_PASSWORD;
        else if (type.equalsIgnoreCase("InvalidAccessToken"))
            return ErrorEntityType.ERROR_INVALID_ACCESS_TOKEN;
        else if (type.equalsIgnoreCase("EmailNotFound"))
            return ErrorEntityType.ERROR_EMAIL_NOT_FOUND;
        else if (type.equalsIgnoreCase("ProfilePhotoRequired"))
            return ErrorEntityType.ERROR_PROFILE_PHOTO_REQUIRED;
        else if (type.equalsIgnoreCase("InvalidSnapToken"))
            return ErrorEntityType.ERROR_INVALID_SNAP_TOKEN;
        else if (type.equalsIgnoreCase("InvalidVideoSnapToken"))
            return ErrorEntityType.ERROR_INVALID_VIDEO_SNAP_TOKEN;
        else if (type.equalsIgnoreCase("FacebookPermission"))
            return ErrorEntityType.ERROR_FACEBOOK_PERMISSION;
        else if (type.equalsIgnoreCase("InvalidPromoCode"))
            return ErrorEntityType.ERROR_INVALID_PROMO;
        else if (type.equalsIgnoreCase("PromoCodeAlreadyBeenRedeemed"))
            return ErrorEntityType.ERROR_ALREDY_REDEEMED;
        else if (type.equalsIgnoreCase("ErrorInstagram"))
            return ErrorEntityType.ERROR_INSTAGRAM;
        else if (type.equalsIgnoreCase("FacebookAlreadyLinked"))
            return ErrorEntityType.ERROR_FACEBOOK_LINKED;
        else if (type.equalsIgnoreCase("MoodTimeLimitExceededError"))
            return ErrorEntityType.ERROR_MOOD_TIME_LIMIT_EXCEEDED_ERROR;
        else if (type.equalsIgnoreCase("LocationTimeLimitExceededError"))
            return ErrorEntityType.ERROR_LOCATION_TIME_LIMIT_EXCEEDED_ERROR;
        else if (type.equalsIgnoreCase("SuspendedDevice"))
            return ErrorEntityType.ERROR_SUSPENDED_DEVICE;
        else if (type.equalsIgnoreCase("InvalidPurchase"))
            return ErrorEntityType.ERROR_INVALID_PURCHASE;
        else if (type.equalsIgnoreCase("UserNotFound"))
            return ErrorEntityType.ERROR_USER_NOT_FOUND;
        else if (type.equalsIgnoreCase("E_BLOCKED_USER"))
            return ErrorEntityType.ERROR_ACCOUNT_FREEZE_BY_ADMIN;
        else if (type.equalsIgnoreCase("E_FROZEN_USER"))
            return ErrorEntityType.ERROR_ACCOUNT_FREEZE_BY_USER;
        else if (type.equalsIgnoreCase("E_INSTAGRAM_PRIVATE_PROFILE"))
            return ErrorEntityType.ERROR_INSTAGRAM_PRIVATE_PROFILE;
        else if (type.equalsIgnoreCase("E_DELETED_USER"))
            return ErrorEntityType.ERROR_ACCOUNT_DELETED;

        return ErrorEntityType.NONE;
    }

    public ErrorDetailEntity()
    {

    }

    /**
     * Parses again on each call instead of caching, so the result always follows the current
     * mType.
     */
    public ErrorEntityType getErrorType()
    {
        return parseErrorType(mType);
    }

    public String getType()
    {
        return mType;
    }

    /**
     * Lets the app replace the server message, for example with a local text, before the error is
     * shown.
     */
    public void setMessage(String message)
    {
        mMessage = message;
    }

    public long getUserId() {
        return userId;
    }
}
