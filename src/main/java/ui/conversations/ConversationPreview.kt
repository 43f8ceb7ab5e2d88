/*
 * Builds the one-line preview text for a conversation's last message. A text message shows its own
 * text. Most media kinds choose between two string resources, depending on whether the current
 * user sent the message. A match message is looked up in a string array by its index, and any
 * other type falls back to one default resource. Being an extension on Context gives it getString
 * and resources, which it also hands to matchMessageLabel.
 */
package ui.conversations

import android.content.Context
import com.mirelix.lavendr.R
import com.mirelix.lavendr.model.entity.view.Conversation
import com.mirelix.lavendr.model.entity.view.GiphyMessage
import com.mirelix.lavendr.model.entity.view.LocationMessage
import com.mirelix.lavendr.model.entity.view.MatchMessage
import com.mirelix.lavendr.model.entity.view.NonDisappearingPhotoMessage
import com.mirelix.lavendr.model.entity.view.NonDisappearingVideoMessage
import com.mirelix.lavendr.model.entity.view.RatingMessage
import com.mirelix.lavendr.model.entity.view.SnapPhotoMessage
import com.mirelix.lavendr.model.entity.view.SnapVideoMessage
import com.mirelix.lavendr.model.entity.view.StickerMessage
import com.mirelix.lavendr.model.entity.view.TextMessage
import com.mirelix.lavendr.model.entity.view.VoiceMessage

fun Context.conversationPreview(conversation: Conversation): String {
    val latestText = conversation.lastMessage
    // True only when the sender id equals the conversation's own user id; in every
    // sender-dependent branch below it selects the first of the two resources.
    val messageFromMe = latestText.senderId == conversation.myUserId

    val text = when (latestText) {
        is TextMessage -> latestText.text
        is GiphyMessage -> if (messageFromMe) {
            getString(R.string.N0)
        } else {
            getString(R.string.M0)
        }
        is SnapPhotoMessage -> {
            if (messageFromMe) {
                getString(R.string.W1)
            } else {
                getString(R.string.V1)
            }
        }
        is NonDisappearingPhotoMessage -> {
            if (messageFromMe) {
                getString(R.string.W1)
            } else {
                getString(R.string.V1)
            }
        }
        is SnapVideoMessage -> if (messageFromMe) {
            getString(R.string.O2)
        } else {
            getString(R.string.N2)
        }
        is NonDisappearingVideoMessage -> if (messageFromMe) {
            getString(R.string.O2)
        } else {
            getString(R.string.N2)
        }
        is MatchMessage -> matchMessageLabel(this, latestText.textIndex)
        is VoiceMessage -> {
            if (messageFromMe) {
                getString(R.string.Z)
            } else {
                getString(R.string.Y)
            }
        }
        is StickerMessage -> if (messageFromMe) {
            getString(R.string.F2)
        } else {
            getString(R.string.E2)
        }
        is LocationMessage -> if (messageFromMe) {
            getString(R.string.y2)
        } else {
            getString(R.string.n2)
        }
        is RatingMessage -> {
            getString(R.string.m4)
        }
        else -> {
            getString(R.string.J2)
        }
    }
    return text
}

/**
 * Treats textIndex as one-based over the string array: textIndex 1 gives element 0, while 0, a
 * negative value, or anything above the array size returns the fallback resource instead of
 * throwing.
 */
private fun matchMessageLabel(context: Context, textIndex: Int): String {
    val textArray = context.resources.getStringArray(R.array.a)
    val index = textIndex - 1
    return if (index < 0 || index >= textArray.size) {
        context.getString(R.string.l1)
    } else {
        textArray[index]
    }
}
