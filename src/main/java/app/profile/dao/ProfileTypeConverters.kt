/*
 * Room type converters for profile fields. Lists of strings are stored as JSON text, dates as
 * epoch milliseconds, and the two verification statuses as their string value. Each write
 * converter passes a null value through as null. Reading a status back upper-cases the stored text
 * before lookup and falls back to NONE when the column is null.
 */
package app.profile.dao

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.mirelix.lavendr.entity.myprofile.EmailVerificationStatus
import com.mirelix.lavendr.entity.myprofile.PhotoVerificationStatus
import java.util.Date

/**
 * Provide type converter for profile data type.
 */
class ProfileTypeConverters {
    // String list type token.
    internal class StringListTypeToken : TypeToken<List<String>>()

    @TypeConverter
    fun stringListToString(list: MutableList<String?>?): String? {
        return Gson().toJson(list)
    }

    @TypeConverter
    fun stringToStringList(s: String?): MutableList<String?>? {
        // The TypeToken subclass keeps the List<String> element type at runtime, which Gson needs
        // for generic lists; a null string gives a null list.
        return Gson().fromJson(s, StringListTypeToken().type)
    }

    @TypeConverter
    fun dateToMillis(date: Date?): Long? {
        // Milliseconds since the epoch, so Date(0) is stored as 0, and millisToDate(0) gives back
        // the same instant.
        return date?.time
    }

    @TypeConverter
    fun millisToDate(l: Long?): Date? {
        return l?.let {
            Date(it)
        }
    }

    @TypeConverter
    fun emailVerificationStatusToString(status: EmailVerificationStatus?): String? {
        return status?.value
    }

    @TypeConverter
    fun toEmailVerificationStatus(s: String?) =
        s?.run {
            EmailVerificationStatus.findByValue(uppercase())
        } ?: EmailVerificationStatus.NONE

    @TypeConverter
    fun photoVerificationStatusToString(status: PhotoVerificationStatus?): String? {
        return status?.value
    }

    @TypeConverter
    fun toPhotoVerificationStatus(s: String?) = s?.run {
        PhotoVerificationStatus.findByValue(uppercase())
    } ?: PhotoVerificationStatus.NONE
}
