/*
 * Maps each Feed subtype to a FeedView for display, or to null for any other Feed. toFeedView
 * picks the builder by runtime type. Each builder fills in the title, images, icons, date and
 * click state, and keeps a reference to the original feed. Formatted titles come from
 * InfoSource.primary, cast to StringResource and filled with arguments. Plain titles come from
 * InfoSource.string, cast to String. Only the profile-verification builder uses the imageUrl and
 * clickable values the caller passes in; the other builders wrap their own values with
 * postedLiveData or leave those fields out.
 */
package com.mirelix.lavendr.model.entity.factory

import androidx.lifecycle.LiveData
import app.ext.postedLiveData
import app.model2.ApprovalStatus
import app.model2.RejectionReasonLookup
import app.ui.InfoSource
import app.ui.StringResource
import com.mirelix.lavendr.R
import com.mirelix.lavendr.model.entity.view.BirthdayFeed
import com.mirelix.lavendr.model.entity.view.EmailVerificationFeed
import com.mirelix.lavendr.model.entity.view.Feed
import com.mirelix.lavendr.model.entity.view.FeedView
import com.mirelix.lavendr.model.entity.view.FeelingsFeed
import com.mirelix.lavendr.model.entity.view.PhotoRejectFeed
import com.mirelix.lavendr.model.entity.view.LorleZoFeed
import com.mirelix.lavendr.model.entity.view.PremiumFeed
import com.mirelix.lavendr.model.entity.view.ProfileVerificationFeed
import com.mirelix.lavendr.model.entity.view.RemoteFeed

/** Builds the view model for a feed entry, or null for an unsupported feed type. */
fun Feed.toFeedView(
    resourceProvider: InfoSource,
    imageUrl: LiveData<String> = postedLiveData(null),
    clickable: LiveData<Boolean?> = postedLiveData(false)
): FeedView? = when (this) {
    is RemoteFeed -> toRemoteFeedView()
    is PremiumFeed -> toPremiumFeedView(resourceProvider)
    is PhotoRejectFeed -> toPhotoRejectFeedView(resourceProvider)
    is LorleZoFeed -> toLorleZoFeedView(resourceProvider)
    is ProfileVerificationFeed -> toProfileVerificationFeedView(
        resourceProvider,
        imageUrl,
        clickable
    )
    is BirthdayFeed -> toBirthdayFeedView(resourceProvider)
    is FeelingsFeed -> toFeelingsFeedView(resourceProvider)

    is EmailVerificationFeed -> toEmailVerificationFeedView(resourceProvider)
    else -> null
}

/**
 * user is read without a null check here. Its name fills the birthday template, and its small
 * thumbnail becomes the image.
 */
private fun BirthdayFeed.toBirthdayFeedView(resourceProvider: InfoSource) = FeedView(
    title = (resourceProvider.primary.resolve(R.string.feed_birthday_message) as StringResource).format(user.name),
    imageUrl = postedLiveData(user.thumbnails.small),
    smallIconResId = R.drawable.ic_feed_birthday,
    date = sentDate,
    feed = this
)

/**
 * The email verification title and message are joined with a newline. The title is resolved a
 * second time for titleBoldPart, so the bold part matches the first line of the title.
 */
private fun EmailVerificationFeed.toEmailVerificationFeedView(resourceProvider: InfoSource) =
    FeedView(
        title = "${resourceProvider.string.resolve(R.string.email_verification_title)}\n${resourceProvider.string.resolve(R.string.email_verification_message)}",
        titleBoldPart = resourceProvider.string.resolve(R.string.email_verification_title) as String,
        drawableResId = R.drawable.img_feed_email_verification,
        smallIconResId = R.drawable.ic_feed_verified,
        date = sentDate,
        feed = this
    )

/**
 * feeling is asserted non-null for the description template. The user's name fills the template,
 * even when it is null. A comment is appended after one space when present: "so happy" gives
 * "<description> so happy", and a null comment leaves the description alone.
 */
private fun FeelingsFeed.toFeelingsFeedView(resourceProvider: InfoSource) =
    FeedView(
        title = "${(resourceProvider.primary.resolve(feeling!!.descriptionResId) as StringResource).format(
            user?.name
        )}${comment?.let { " $it" } ?: ""}",
        titleBoldPart = user?.name,
        imageUrl = postedLiveData(user?.thumbnails?.small),
        smallIconResId = feeling?.iconResId ?: R.drawable.ic_feed_feeling,
        smallIconText = feeling?.emoji,
        date = sentDate,
        feed = this
    )

/**
 * rejectStatusKey is mapped through RejectionReasonLookup.fromLabel to a reason resource. That
 * reason text fills the photo-rejected template.
 */
private fun PhotoRejectFeed.toPhotoRejectFeedView(resourceProvider: InfoSource) = FeedView(
    title = (resourceProvider.primary.resolve(R.string.feed_photo_rejected) as StringResource).format(
        resourceProvider.string.resolve(
            RejectionReasonLookup.fromLabel(rejectStatusKey).resId
        )
    ),
    drawableResId = R.drawable.img_feed_profile_photo,
    smallIconResId = R.drawable.ic_feed_warning,
    date = sentDate,
    feed = this
)

/**
 * Besides RemoteFeed, this is the only builder that sets its own clickable value, and it is always
 * true here.
 */
private fun LorleZoFeed.toLorleZoFeedView(resourceProvider: InfoSource) = FeedView(
    title = (resourceProvider.primary.resolve(R.string.feed_power_message) as StringResource).format(user?.name),
    imageUrl = postedLiveData(user?.thumbnails?.small),
    smallIconResId = R.drawable.ic_feed_power_message,
    date = sentDate,
    clickable = postedLiveData(true),
    feed = this
)

private fun PremiumFeed.toPremiumFeedView(resourceProvider: InfoSource): FeedView {
    // The checks run in order: lifetime, then a nonzero day count, then more than one month. For
    // example, days=7 and months=2 gives the days template with 7, and the months are ignored.
    // days=0 and months=3 gives the months template with 3.
    val desc: String = if (this.isLifeTime) {
        resourceProvider.string.resolve(R.string.feed_premium_lifetime) as String
    } else if (days != 0) {
        (resourceProvider.primary.resolve(R.string.feed_premium_days) as StringResource).format(days)
    } else if (months > 1) {
        (resourceProvider.primary.resolve(R.string.feed_premium_months) as StringResource).format(months)
    } else {
        // Reached when days is 0 and months is 1 or less, including 0, so it shows the
        // single-month text.
        resourceProvider.string.resolve(R.string.feed_premium_month) as String
    }
    return FeedView(
        title = desc,
        drawableResId = R.drawable.img_feed_premium,
        smallIconResId = R.drawable.ic_feed_premium,
        date = sentDate,
        feed = this
    )
}

/**
 * imageUrl and clickable arrive as LiveData<*>. The casts below are unchecked because of type
 * erasure, so the caller's objects pass through unchanged.
 */
private fun ProfileVerificationFeed.toProfileVerificationFeedView(
    resourceProvider: InfoSource,
    imageUrl: LiveData<*>,
    clickable: LiveData<*>
): FeedView {
    // Each status yields the title text and a small icon. Only APPROVED gets the verified icon;
    // every other status uses the warning icon.
    val descriptionAndIcon: Pair<String, Int> = when (status) {
        ApprovalStatus.APPROVED -> Pair(
            resourceProvider.string.resolve(R.string.feed_verification_approved) as String,
            R.drawable.ic_feed_verified
        )

        ApprovalStatus.REJECTED -> {
            // The reason label is resolved only for rejections, so reason is read only in this
            // branch.
            val reasonText = resourceProvider.string.resolve(reason.labelResId) as String
            Pair(
                "${
                    resourceProvider.string.resolve(
                        R.string.feed_verification_rejected
                    )
                } $reasonText",
                R.drawable.ic_feed_warning
            )
        }

        ApprovalStatus.REQUIRED -> Pair(
            resourceProvider.string.resolve(R.string.feed_verification_required) as String,
            R.drawable.ic_feed_warning
        )

        else -> Pair(
            resourceProvider.string.resolve(R.string.feed_verification_default) as String,
            R.drawable.ic_feed_warning
        )
    }
    // The image url and clickable state come from the caller, and toFeedView defaults them to
    // null and false.
    return FeedView(
        title = descriptionAndIcon.first,
        imageUrl = imageUrl as LiveData<String>,
        drawableResId = R.drawable.img_feed_profile_photo,
        smallIconResId = descriptionAndIcon.second,
        date = sentDate,
        clickable = clickable as LiveData<Boolean>,
        feed = this
    )
}

/**
 * A null text gives an empty title. The entry is clickable only when url is neither null nor
 * blank.
 */
private fun RemoteFeed.toRemoteFeedView() = FeedView(
    title = text ?: "",
    imageUrl = postedLiveData(photoUrl),
    date = sentDate,
    clickable = postedLiveData(!url.isNullOrBlank()),
    feed = this
)
