/*
 * Converts Firebase feed records into typed Feed view objects according to their nudge type.
 * toFeed parses the record's type label with NudgeType.fromLabel and dispatches to one builder per
 * type, and every unmatched type becomes a NoneFeed. Each builder copies key, unread, unseen and
 * sentDate, then fills in its type-specific fields. A missing required field makes requireNotNull
 * throw IllegalArgumentException, so one bad record fails the whole conversion.
 */
package com.mirelix.lavendr.model.entity.factory

import com.mirelix.lavendr.entity.myprofile.EmailVerificationStatus
import com.mirelix.lavendr.model.entity.firebase.FirebaseFeed
import com.mirelix.lavendr.model.entity.view.BirthdayFeed
import com.mirelix.lavendr.model.entity.view.EmailVerificationFeed
import com.mirelix.lavendr.model.entity.view.Feed
import com.mirelix.lavendr.model.entity.view.FeelingsFeed
import com.mirelix.lavendr.model.entity.view.NoneFeed
import com.mirelix.lavendr.model.entity.view.PhotoRejectFeed
import com.mirelix.lavendr.model.entity.view.LorleZoFeed
import com.mirelix.lavendr.model.entity.view.PremiumFeed
import com.mirelix.lavendr.model.entity.view.ProfileVerificationFeed
import com.mirelix.lavendr.model.entity.view.RemoteFeed
import app.model2.Mood
import app.model2.NudgeType
import app.model2.PreferenceLookup
import app.model2.parseUpperCase
import java.util.Calendar
import java.util.Date

/**
 * Eight types have their own builders. Any other NudgeType value goes to toNoneFeed, the only
 * builder that accepts a missing sentDate.
 */
fun toFeed(firebaseFeed: FirebaseFeed): Feed {
    val type = NudgeType.fromLabel(firebaseFeed.type)
    return when (type) {
        NudgeType.PHOTOREJECTION -> toPhotoRejectFeed(firebaseFeed)
        NudgeType.REMOTE -> toRemoteFeed(firebaseFeed)
        NudgeType.PREMIUM -> toPremiumFeed(firebaseFeed)
        NudgeType.POWER_MESSAGE -> toLorleZoFeed(firebaseFeed)
        NudgeType.BIRTHDAY -> toBirthdayFeed(firebaseFeed)
        NudgeType.PROFILE_VERIFICATION -> toProfileVerificationFeed(firebaseFeed)
        NudgeType.FEELINGS -> toFeelingsFeed(firebaseFeed)
        NudgeType.EMAIL_VERIFICATION -> toEmailVerificationFeed(firebaseFeed)
        else -> toNoneFeed(firebaseFeed)
    }
}
/**
 * A birthday feed needs a user, so a null user or a null toUser() result throws.
 */
private fun toBirthdayFeed(feed: FirebaseFeed): BirthdayFeed {
    return BirthdayFeed(
        key = requireNotNull(feed.key),
        unread = feed.unread,
        unseen = feed.unseen,
        sentDate = Date(requireNotNull(feed.sentDate)),
        user = requireNotNull(feed.user?.toUser())
    )
}
/**
 * Unlike the birthday builder, this one lets the user and the message be null; only key and
 * sentDate are required.
 */
private fun toLorleZoFeed(feed: FirebaseFeed): LorleZoFeed {
    return LorleZoFeed(
        key = requireNotNull(feed.key),
        unread = feed.unread,
        unseen = feed.unseen,
        sentDate = Date(requireNotNull(feed.sentDate)),
        user = feed.user?.toUser(),
        message = feed.lorleZo,
    )
}
/**
 * The raw status goes to EmailVerificationStatus.findByValue unchecked, even when it is null.
 */
private fun toEmailVerificationFeed(feed: FirebaseFeed): EmailVerificationFeed {
    return EmailVerificationFeed(
        key = requireNotNull(feed.key),
        unread = feed.unread,
        unseen = feed.unseen,
        sentDate = Date(requireNotNull(feed.sentDate)),
        status = EmailVerificationStatus.findByValue(feed.status),
    )
}
/**
 * The user is required, while the mood and the comment come from the optional feelings block and
 * can be null.
 */
private fun toFeelingsFeed(feed: FirebaseFeed): FeelingsFeed {
    return FeelingsFeed(
        key = requireNotNull(feed.key),
        unread = feed.unread,
        unseen = feed.unseen,
        sentDate = Date(requireNotNull(feed.sentDate)),
        user = requireNotNull(feed.user?.toUser()),
        feeling = Mood.fromName(feed.feelings?.moodType),
        comment = feed.feelings?.comment,
    )
}
/**
 * The status goes through parseUpperCase and the reason through PreferenceLookup.fromKey, and this
 * builder null-checks neither of them.
 */
private fun toProfileVerificationFeed(feed: FirebaseFeed): ProfileVerificationFeed {
    return ProfileVerificationFeed(
        key = requireNotNull(feed.key),
        unread = feed.unread,
        unseen = feed.unseen,
        sentDate = Date(requireNotNull(feed.sentDate)),
        status = feed.status.parseUpperCase(),
        reason = PreferenceLookup.fromKey(feed.verificationReason)
    )
}
private fun toPhotoRejectFeed(feed: FirebaseFeed): PhotoRejectFeed {
    return PhotoRejectFeed(
        key = requireNotNull(feed.key),
        unread = feed.unread,
        unseen = feed.unseen,
        sentDate = Date(requireNotNull(feed.sentDate)),
        rejectStatusKey = feed.rejectionType,
    )
}
/**
 * sentDate is in epoch milliseconds. When it is missing, the current time is used instead, so a
 * record with only a key still converts.
 */
private fun toNoneFeed(feed: FirebaseFeed): NoneFeed {
    return NoneFeed(
        key = requireNotNull(feed.key),
        unread = feed.unread,
        unseen = feed.unseen,
        sentDate = Date(feed.sentDate ?: Calendar.getInstance().timeInMillis),
    )
}
/**
 * All three remote fields are required. Because the arguments are evaluated in order, a missing
 * remote block fails on url first.
 */
private fun toRemoteFeed(feed: FirebaseFeed): RemoteFeed {
    return RemoteFeed(
        key = requireNotNull(feed.key),
        unread = feed.unread,
        unseen = feed.unseen,
        sentDate = Date(requireNotNull(feed.sentDate)),
        url = requireNotNull(feed.remote?.url),
        photoUrl = requireNotNull(feed.remote?.photoUrl),
        text = requireNotNull(feed.remote?.text),
    )
}
/**
 * Only key and sentDate are null-checked here, and the premium month and day counts are narrowed
 * with toInt().
 */
private fun toPremiumFeed(feed: FirebaseFeed): PremiumFeed {
    return PremiumFeed(
        key = requireNotNull(feed.key),
        unread = feed.unread,
        unseen = feed.unseen,
        sentDate = Date(requireNotNull(feed.sentDate)),
        months = feed.premiumMonths.toInt(),
        days = feed.premiumDays.toInt()
    )
}
