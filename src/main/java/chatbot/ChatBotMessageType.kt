package chatbot

import androidx.annotation.StringRes
import com.mirelix.lavendr.R

/**
 * The support chat bot's messages and answers, stored in a message's chatbot_type by [value].
 * A message with options shows them as answer buttons; tapping one writes the answer, then its
 * [reply] from the bot. The order is fixed: ChatActivity tracks answer taps by ordinal.
 */
enum class ChatBotMessageType(
    val value: String,
    @StringRes val textRes: Int,
    private val replyValue: String? = null,
    private val optionValues: List<String>? = null,
    val allowsInput: Boolean = false,
    val action: ChatBotActionType? = null,
) {
    HelpQuestion("help_question", R.string.chatbot_help_question, optionValues = listOf("yes", "no")),
    Yes("yes", R.string.chatbot_yes, "issue_question"),
    IssueQuestion("issue_question", R.string.chatbot_issue_question, optionValues = listOf(
        "issue_matches", "issue_no_people", "issue_chat", "issue_feature_suggestion", "issue_report_profile",
        "issue_premium", "issue_verification", "issue_bug", "issue_other")),
    IssueMatches("issue_matches", R.string.chatbot_issue_matches, "matches_reply"),
    MatchesReply("matches_reply", R.string.chatbot_matches_reply, allowsInput = true),
    IssueNoPeople("issue_no_people", R.string.chatbot_issue_no_people, "matches_reply"),
    HumanRequest("human_request", R.string.chatbot_human_request, "human_support_reply", allowsInput = true),
    IssueChat("issue_chat", R.string.chatbot_issue_chat, "human_request"),
    IssueFeatureSuggestion("issue_feature_suggestion", R.string.chatbot_issue_feature_suggestion, "human_request"),
    HumanSupportReply("human_support_reply", R.string.chatbot_human_support_reply, allowsInput = true),
    IssueOther("issue_other", R.string.chatbot_issue_other, "human_request"),
    NoAnswerEnding("no_answer_ending", R.string.chatbot_no_answer_ending, allowsInput = true),
    RatingQuestion("rating_question", R.string.chatbot_rating_question, optionValues = listOf("rating_5_stars", "rating_not_now")),
    RatingRated("rating_rated", R.string.chatbot_rating_rated, allowsInput = true),
    RatingReminder("rating_reminder", R.string.chatbot_rating_reminder, optionValues = listOf("rating_reminder_yes", "rating_reminder_no")),
    NotRatedEnding("not_rated_ending", R.string.chatbot_not_rated_ending, allowsInput = true),
    PremiumEnabled("premium_enabled", R.string.chatbot_premium_enabled, allowsInput = true),
    WhatsInPremium("whats_in_premium", R.string.chatbot_whats_in_premium, allowsInput = true),
    HowReportProfile("how_report_profile", R.string.chatbot_how_report_profile, allowsInput = true),
    IssueReportProfile("issue_report_profile", R.string.chatbot_issue_report_profile, "how_report_profile"),
    IssuePremium("issue_premium", R.string.chatbot_issue_premium, "whats_in_premium"),
    IssueVerification("issue_verification", R.string.chatbot_issue_verification, "cant_verify_account"),
    IssueBug("issue_bug", R.string.chatbot_issue_bug, "human_request"),
    Rating5Stars("rating_5_stars", R.string.chatbot_rating_5_stars, "rating_rated", action = ChatBotActionType.OpenRatingAndSetReminder),
    RatingNotNow("rating_not_now", R.string.chatbot_rating_not_now, optionValues = listOf("rating_enable_premium")),
    RatingEnablePremium("rating_enable_premium", R.string.chatbot_rating_enable_premium, "premium_enabled"),
    RatingReminderYes("rating_reminder_yes", R.string.chatbot_rating_reminder_yes, "rating_rated", action = ChatBotActionType.OpenRatingAndSetReminder),
    RatingReminderNo("rating_reminder_no", R.string.chatbot_rating_reminder_no, "not_rated_ending"),
    CantVerifyAccount("cant_verify_account", R.string.chatbot_cant_verify_account, allowsInput = true),
    No("no", R.string.chatbot_no, "no_answer_ending");

    /** The bot's message that follows this answer, if any. */
    val reply: ChatBotMessageType? get() = fromValue(replyValue)

    /** The answers offered under this message; null for a message without buttons. */
    fun options(): List<ChatBotMessageType>? = optionValues?.mapNotNull { fromValue(it) }

    /** The key delayed chat-bot work carries. */
    val typeKey: String get() = value

    fun toFirebaseValue(): String = value

    companion object {
        /** The type stored as value; null or an unknown value gives null. */
        fun fromValue(value: String?): ChatBotMessageType? = entries.firstOrNull { it.value == value }

        fun parse(value: String?): ChatBotMessageType? = fromValue(value)
    }
}
