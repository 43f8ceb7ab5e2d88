/*
 * Models every analytics event the app can report as one sealed hierarchy, where each subtype
 * fixes its wire event name and, if it takes arguments, turns them into a string-keyed parameter
 * map at construction time. Data flows one way: a caller builds an event from typed values, the
 * nested enums map each choice to its reported string, and every parameter value except the screen
 * name goes through asSafeParam before it lands in the map. Whatever later sends events reads only
 * the name and params fields, so the emitted strings, not the Kotlin names, are what a maintainer
 * must keep stable. Several enums are declared inside one event and reused by others, so editing
 * one changes the output of every event that borrows it.
 */
package app.analytics.events

/**
 * Holds the two things a reporter needs: the event name and its parameters. Nothing here checks
 * the name's format or the map's contents, so each subtype alone decides both. Subtypes that pass
 * no map get the default empty one. Because the class is sealed, a when over AnalyticsEvent inside
 * this module can be exhaustive, and adding a subtype makes such a when fail to compile until it
 * handles the new case.
 */
sealed class AnalyticsEvent(val name: String, val params: Map<String, Any?> = emptyMap()) {

    /**
     * Every screen is reported under the single event name screenview, and the screen is told
     * apart only by the screen_name parameter. Unlike the other events here that carry parameters,
     * this one puts the enum's raw string into the map without calling asSafeParam. Passing
     * Screen.Settings, for example, yields name "screenview" with screen_name "settings".
     */
    class ScreenView(screen: Screen) : AnalyticsEvent("screenview", params = mapOf("screen_name" to screen.value)) {
        /**
         * The reported string is the value field, not the constant's name, and several differ:
         * Welcome sends "onboarding_initial", VerifyAccount sends "verify", Match sends
         * "match_screen" and FacePicDialog sends "facepic_dialog_box". Renaming a constant leaves
         * the reported string as it was. Editing a string changes what every screen view for that
         * screen reports.
         */
        enum class Screen(val value: String) {
            Welcome("onboarding_initial"),
            UploadProfilePic("onboarding_upload_profile_pic"),
            OnboardingEditPhoto("onboarding_edit_photo"),
            EditProfileEditPhoto("edit_profile_edit_photo"),
            AddMorePhotos("onboarding_add_more_photos"),
            VerifyAccount("verify"),
            Profile("profile"),
            Settings("settings"),
            SettingsFilters("settings_filters"),
            SettingsMyAccount("settings_my_account"),
            SettingsPhotos("settings_photos"),
            SettingsPhotosAlbum("settings_photos_album"),
            EditProfilePreview("edit_profile_preview"),
            EditProfile("edit_profile"),
            WhoLikesMe("likes_who_likes_me"),
            LikesHistory("likes_history"),
            LikesHistoryProfile("likes_history_profile"),
            LikesWhoProfile("likes_who_profile"),
            Swiping("swiping"),
            SwipingProfileDetail("swiping_profile_detail"),
            Feed("feed"),
            ChatList("chat_list"),
            ChatDetail("chat_detail"),
            ChatArchive("chat_archive"),
            ChatProfileDetail("chat_detail_profile"),
            /**
             * These three LorleZo and OutOfPowerMessages constants report strings under the
             * power_message_ prefix. A search of the reported data for the Kotlin name will not
             * find them.
             */
            LorleZoSend("power_message_send"),
            LorleZoPhrases("power_message_phrases"),
            OutOfPowerMessagesBuy("power_message_zero_offer"),
            OutOfPowerMessagesCountdown("power_message_zero_countdown"),
            OnboardingNotificationsPrePrompt("onboarding_notifications_preprompt"),
            OnboardingSignupCredentials("onboarding_signup_credentials"),
            OnboardingSignupEmail("onboarding_signup_email"),
            OnboardingSignupPassword("onboarding_signup_password"),
            OnboardingSignupName("onboarding_signup_name"),
            OnboardingSignupBirthday("onboarding_signup_birthday"),
            OnboardingBio("onboarding_bio"),
            OnboardingInterests("onboarding_interests"),
            OnboardingLookingFor("onboarding_looking_for"),
            VerifyGesturesMatch("verify_gestures_match"),
            VerifyRequired("verify_required"),
            ProfileCompleteness("profile_completeness"),
            ProfilePremiumTutorial("profile_premium_tutorial"),
            SettingsChangePassword("settings_change_password"),
            SettingsNotifications("settings_notifications"),
            About("about"),
            Name("name"),
            Birthday("birthday"),
            LookingFor("looking_for"),
            IdentifyAs("identify_as"),
            Sexuality("sexuality"),
            RelationshipStatus("relationship_status"),
            ZodiacSign("zodiac_sign"),
            Interests("interests"),
            Alcohol("alcohol"),
            Smoking("smoking"),
            Eyes("eyes"),
            Hair("hair"),
            Body("body"),
            Tattoo("tattoo"),
            Spotify("spotify"),
            Email("email"),
            MeasurementUnits("measurement_units"),
            Piercing("piercing"),
            PrivatePhotosAccess("private_photos_access"),
            FreezeAccount("freeze_account"),
            OnboardingLogin("onboarding_login"),
            FreeTrial("free_trial"),
            Match("match_screen"),
            DataConsent("data_consent"),
            FacePicDialog("facepic_dialog_box"),
            OnboardingEmailVerification("onboarding_email_verification"),
            ChatEmailVerification("chat_email_verification"),
            /**
             * TalroVan reports "hot_shots", and TalroVanOnboardingDialog below reports
             * "hot_shots_onboarding". The same Kotlin-to-string mapping recurs in other enums and
             * event names in this class.
             */
            TalroVan("hot_shots"),
            OnboardingNoFacePic("onboarding_photo_no_face"),
            OnboardingGiftDialog("onboarding_gift_dialog"),
            SwipingGiftDialog("swiping_gift_dialog"),
            SwipingFreeChat("swiping_free_chat"),
            SwipingNotifications("swiping_notif"),
            EditLocation("edit_location"),
            TalroVanOnboardingDialog("hot_shots_onboarding"),
            OnboardingPhotoGuidelines("onboarding_photo_guidelines"),
            OnboardingFacebookUnavailable("onboarding_facebook_unavailable"),
            AgeVerificationVerifyAge("age_verification_verify_age"),
            AgeVerificationUnderageError("age_verification_underage_error")
        }
    }

    /**
     * Events declared as object take no arguments. They carry only their fixed name and the
     * inherited empty map, and each use shares one singleton instance.
     */
    object OnboardingLoginTap : AnalyticsEvent("onboarding_login_tap")

    /**
     * The method argument may be null. In Kotlin, method?.value yields null in that case and
     * asSafeParam is still called on that null rather than skipped, so the "method" key is always
     * present in the map. Whatever asSafeParam returns for null is what gets reported.
     */
    class OnboardingSignUp(method: SignUpMethod?) : AnalyticsEvent("onboarding_sign_up", params = mapOf("method" to method?.value.asSafeParam())) {
        /**
         * This enum includes Google, while SignUpTapMethod on OnboardingSignUpTap lists only
         * Email, Facebook and Apple. The tap event therefore cannot report a Google choice, even
         * though this completed-sign-up event can.
         */
        enum class SignUpMethod(val value: String) {
            Email("email"),
            Facebook("facebook"),
            Google("google"),
            Apple("apple")
        }
    }

    object DeviceNoGooglePlayServices : AnalyticsEvent("device_no_google_play_services")

    object OnboardingLoggedIn : AnalyticsEvent("onboarding_logged_in")

    object OnboardingForgotPassword : AnalyticsEvent("onboarding_forgot_password")

    object OnboardingPasswordReset : AnalyticsEvent("onboarding_password_reset")

    object OnboardingLoginscreenLoginTap : AnalyticsEvent("onboarding_loginscreen_login_tap")

    object SwipingOutOfProfiles : AnalyticsEvent("swiping_out_of_profiles")

    object SwipingReviewNegativeDialogFeedback : AnalyticsEvent("swiping_review_negative_dialog_feedback")

    object SwipingReviewNegativeDialogLater : AnalyticsEvent("swiping_review_negative_dialog_later")

    object SwipingReviewNegativeDialog : AnalyticsEvent("swiping_review_negative_dialog")

    object MatchDismissed : AnalyticsEvent("match_dismissed")

    /**
     * Borrows PremiumOfferTap.PremiumOfferType for the plan length and sends the price as the
     * string "value", plus "currency", "product_id" and an integer "days". Its keys match
     * FreeTrialStarted one for one. Only the type is nullable through the enum; days is a non-null
     * Int, so it is always passed to asSafeParam as a number.
     */
    class FreeTrialSkip(type: PremiumOfferTap.PremiumOfferType?, value: String?, currency: String?, productId: String?, days: Int) : AnalyticsEvent("free_trial_skip", mapOf("type" to type?.value.asSafeParam(), "value" to value.asSafeParam(), "currency" to currency.asSafeParam(), "product_id" to productId.asSafeParam(), "days" to days.asSafeParam()))

    /**
     * Uses exactly the same five keys and argument types as FreeTrialSkip, so the two events
     * differ only in their name. Any change to the parameters of one has to be mirrored in the
     * other to keep them comparable.
     */
    class FreeTrialStarted(type: PremiumOfferTap.PremiumOfferType?, value: String?, currency: String?, productId: String?, days: Int) : AnalyticsEvent("free_trial_started", mapOf("type" to type?.value.asSafeParam(), "value" to value.asSafeParam(), "currency" to currency.asSafeParam(), "product_id" to productId.asSafeParam(), "days" to days.asSafeParam()))

    /**
     * The count is a plain Int passed through asSafeParam. No range check is made, so zero or
     * negative values reach the map as given.
     */
    class OnboardingPhotoAdded(count: Int) : AnalyticsEvent("onboarding_photo_added", params = mapOf("count" to count.asSafeParam()))

    object OnboardingPhotoNoFaceUploadTap : AnalyticsEvent("onboarding_photo_no_face_upload_tap")

    object OnboardingPhotoNoFaceDismissTap : AnalyticsEvent("onboarding_photo_no_face_dismiss_tap")

    object NotificationsPrepromptSkipTap : AnalyticsEvent("notifications_preprompt_skip_tap")

    object NotificationsPrepromptAllowTap : AnalyticsEvent("notifications_preprompt_allow_tap")

    object LocationPrepromptAllowTap : AnalyticsEvent("location_preprompt_allow_tap")

    class OnboardingBioContinueTap(isEmpty: Boolean) : AnalyticsEvent("onboarding_bio_continue_tap", params = mapOf("isEmpty" to isEmpty.asSafeParam(), "is_empty" to isEmpty.asSafeParam())) /*The flag goes out under both a camelCase and a snake_case key */

    object OnboardingBioSkipTap : AnalyticsEvent("onboarding_bio_skip_tap")

    object EmailVerificationSuccess : AnalyticsEvent("email_verification_success")

    object OnboardingEmailVerificationVerifyTap : AnalyticsEvent("onboarding_email_verification_verify_tap")

    object OnboardingEmailVerificationResendTap : AnalyticsEvent("onboarding_email_verification_resend_tap")

    object OnboardingEmailVerificationSkipTap : AnalyticsEvent("onboarding_email_verification_skip_tap")

    object OnboardingEmailVerifEmailChangeTap : AnalyticsEvent("onboarding_email_verif_email_change_tap")

    /**
     * Unlike the other constructors here, delay_hours is typed Any?, so any value, including null,
     * is handed straight to asSafeParam. The shown code does not constrain what type ends up in
     * the map.
     */
    class OnboardingEmailVerifPageViewed(delayHours: Any?) : AnalyticsEvent("onboarding_email_verif_page_viewed", mapOf("delay_hours" to delayHours.asSafeParam()))

    object GuideStepCompleted : AnalyticsEvent("onboarding_guide_step_completed")

    object GuideStepSkipped : AnalyticsEvent("onboarding_guide_step_skipped")

    class FacepicDialogPhotoUploaded(hasFace: Boolean) : AnalyticsEvent("facepic_dialog_photo_uploaded", params = mapOf("has_face" to hasFace.asSafeParam()))

    object OnboardingAddMorePhotosSkipTap : AnalyticsEvent("onboarding_add_more_photos_skip_tap")

    object VerifyRequiredVerifyTap : AnalyticsEvent("verify_required_verify_tap")

    /**
     * Reuses PremiumErrorMessage.PremiumErrorReason, so it can only report "payment" or
     * "validation". The reason is non-null, so the key always carries one of those two strings
     * before asSafeParam.
     */
    class FreeTrialPremiumErrorMessage(reason: PremiumErrorMessage.PremiumErrorReason) : AnalyticsEvent("free_trial_premium_error_message", mapOf("reason" to reason.value.asSafeParam()))

    /**
     * The offer type becomes part of the event name instead of a parameter: the name is
     * "premium_subscribed_" concatenated with asSafeParam's result for type?.value. For Monthly
     * that is "premium_subscribed_" plus asSafeParam applied to "monthly". For a null type it is
     * the prefix plus whatever asSafeParam gives for null.
     */
    class PremiumSubscribedType(type: PremiumOfferTap.PremiumOfferType?) : AnalyticsEvent("premium_subscribed_" + type?.value.asSafeParam())

    /**
     * Builds its name with the same "premium_subscribed_" prefix as PremiumSubscribedType, but
     * from a PremiumScreenOrigin value. None of the four offer-type strings appears among the
     * origin strings, so the two families of names do not collide as long as both enums keep that
     * property.
     */
    class PremiumSubscribedOrigin(origin: PremiumScreenOpen.PremiumScreenOrigin?) : AnalyticsEvent("premium_subscribed_" + origin?.value.asSafeParam())

    /**
     * Carries six keys. The price goes under "amount" here, while FreeTrialSkip, FreeTrialStarted
     * and PremiumSpecialOfferSubscribed use "value" for the same kind of string. Type, plan and
     * origin are all nullable enums, and each of their null cases still reaches asSafeParam as
     * null.
     */
    class PremiumSubscribed(type: PremiumOfferTap.PremiumOfferType?, amount: String?, currency: String?, productId: String?, plan: PremiumScreenOpen.PremiumPlan?, origin: PremiumScreenOpen.PremiumScreenOrigin?) : AnalyticsEvent("premium_subscribed", mapOf("type" to type?.value.asSafeParam(), "amount" to amount.asSafeParam(), "currency" to currency.asSafeParam(), "product_id" to productId.asSafeParam(), "origin" to origin?.value.asSafeParam(), "plan" to plan?.value.asSafeParam()))

    object FreeTrialNotEligible : AnalyticsEvent("free_trial_not_eligible")

    object EditProfileMySongAdded : AnalyticsEvent("edit_profile_my_song_added")

    object EditProfilePhotoDeleted : AnalyticsEvent("edit_profile_photo_deleted")

    object EditProfileInstagramTap : AnalyticsEvent("edit_profile_instagram_tap")

    object EditProfileInstagramConnected : AnalyticsEvent("edit_profile_instagram_connected")

    /**
     * Hide-distance and hide-age report the Boolean they are given under the same key "value".
     * Both events are told apart only by their names.
     */
    class EditProfileHideDistance(value: Boolean) : AnalyticsEvent("edit_profile_hide_distance", mapOf("value" to value.asSafeParam()))

    class EditProfileHideAge(value: Boolean) : AnalyticsEvent("edit_profile_hide_age", mapOf("value" to value.asSafeParam()))

    /**
     * Height and weight arrive as raw Ints with no unit in the key. They are passed through
     * asSafeParam with no bounds check.
     */
    class EditProfileHeight(value: Int) : AnalyticsEvent("edit_profile_height", params = mapOf("value" to value.asSafeParam()))

    class EditProfileWeight(value: Int) : AnalyticsEvent("edit_profile_weight", params = mapOf("value" to value.asSafeParam()))

    class MatchEmojiSend(value: Int) : AnalyticsEvent("match_emoji_send", params = mapOf("value" to value.asSafeParam()))

    object MatchMessageSend : AnalyticsEvent("match_message_send")

    object SwipingProfileNopeTap : AnalyticsEvent("swiping_profile_nope_tap")

    object SwipingProfileLikeTap : AnalyticsEvent("swiping_profile_like_tap")

    object SwipingProfileInfoTap : AnalyticsEvent("swiping_profile_info_tap")

    object SwipingProfileReport : AnalyticsEvent("swiping_profile_report")

    /**
     * The event strings for the LorleZo taps use the power_message prefix even though the Kotlin
     * names do not. The same holds for every LorleZo-named event and enum constant in this class.
     */
    object SwipingProfileLorleZoTap : AnalyticsEvent("swiping_profile_power_message_tap")

    object LikesWhoProfileLikeToMatchTap : AnalyticsEvent("likes_who_profile_like_to_match_tap")

    object LikesHistoryProfileLorleZoTap : AnalyticsEvent("likes_history_profile_power_message_tap")

    object LikesHistoryProfileGotoChatTap : AnalyticsEvent("likes_history_profile_goto_chat_tap")

    object LikesHistoryProfileChangeToLikeTap : AnalyticsEvent("likes_history_profile_change_to_like_tap")

    object LorleZoFeedProfileDetailTap : AnalyticsEvent("power_message_feed_profile_detail_tap")

    object ProfileLorleZoCtaTap : AnalyticsEvent("profile_power_message_cta_tap")

    object ProfileVerifyProfileTap : AnalyticsEvent("profile_verify_profile_tap")

    /**
     * Borrows PhotoMethod from EditProfileSetPhotoUploaded and sends the same "method" and
     * "filter" keys as that event. Only the event name tells onboarding uploads apart from
     * edit-profile uploads.
     */
    class OnboardingSetPhotoUploaded(method: EditProfileSetPhotoUploaded.PhotoMethod?, filter: Int) : AnalyticsEvent("onboarding_set_photo_uploaded", mapOf("method" to method?.value.asSafeParam(), "filter" to filter.asSafeParam()))

    /**
     * The role string goes under the generic key "value". Its vocabulary (top, bottom, versatile,
     * not_into_penetration, unspecified) differs from the four Boolean keys that
     * SettingsFilterRole reports for filters.
     */
    class EditProfileRole(role: Role?) : AnalyticsEvent("edit_profile_role", params = mapOf("value" to role?.value.asSafeParam())) {
        enum class Role(val value: String) {
            Top("top"),
            Bottom("bottom"),
            Versatile("versatile"),
            NotIntoPenetration("not_into_penetration"),
            Unspecified("unspecified")
        }
    }

    /**
     * Shares PhotoMethod with the two set-photo events but reports a "count" Int instead of a
     * "filter" Int.
     */
    class EditProfileAfterMatchPhotoUploaded(method: EditProfileSetPhotoUploaded.PhotoMethod?, count: Int) : AnalyticsEvent("edit_profile_after_match_photo_uploaded", mapOf("method" to method?.value.asSafeParam(), "count" to count.asSafeParam()))

    object EditProfilePhotoDeleteTap : AnalyticsEvent("edit_profile_photo_delete_tap")

    class EditProfileSetPhotoUploaded(method: PhotoMethod?, filter: Int) : AnalyticsEvent("edit_profile_set_photo_uploaded", mapOf("method" to method?.value.asSafeParam(), "filter" to filter.asSafeParam())) {
        /**
         * Used by this event, OnboardingSetPhotoUploaded and EditProfileAfterMatchPhotoUploaded.
         * Adding or changing a value here changes the method strings all three can report.
         */
        enum class PhotoMethod(val value: String) {
            Instagram("instagram"),
            Facebook("facebook"),
            Library("library"),
            TakePhoto("take_photo")
        }
    }

    object ChatbotHelpTap : AnalyticsEvent("chatbot_help_tap")

    object ChatbotIssueMatchesTap : AnalyticsEvent("chatbot_issue_matches_tap")

    object ChatbotIssueOtherTap : AnalyticsEvent("chatbot_issue_other_tap")

    object ChatbotIssuePremiumTap : AnalyticsEvent("chatbot_issue_premium_tap")

    object ChatbotIssueChatTap : AnalyticsEvent("chatbot_issue_chat_tap")

    object ChatbotIssueReportProfileTap : AnalyticsEvent("chatbot_issue_report_profile_tap")

    object ChatbotIssueNoPeopleTap : AnalyticsEvent("chatbot_issue_no_people_tap")

    object ChatbotIssueVerificationTap : AnalyticsEvent("chatbot_issue_verification_tap")

    object ChatbotIssueFeatureSuggestionTap : AnalyticsEvent("chatbot_issue_feature_suggestion_tap")

    object ChatbotIssueBugTap : AnalyticsEvent("chatbot_issue_bug_tap")

    object ChatbotYesTap : AnalyticsEvent("chatbot_yes_tap")

    object ChatbotRating5StarsTap : AnalyticsEvent("chatbot_rating_5_stars_tap")

    object ChatbotRatingNotNowTap : AnalyticsEvent("chatbot_rating_not_now_tap")

    object ChatbotRatingEnablePremiumTap : AnalyticsEvent("chatbot_rating_enable_premium_tap")

    object ChatbotNoTap : AnalyticsEvent("chatbot_no_tap")

    object ChatbotRatingReminderNoTap : AnalyticsEvent("chatbot_rating_reminder_no_tap")

    object ChatbotRatingReminderYesTap : AnalyticsEvent("chatbot_rating_reminder_yes_tap")

    object ChatbotSupportDialogContinueTap : AnalyticsEvent("chatbot_support_dialog_continue_tap")

    object ChatbotSupportDialogDismissTap : AnalyticsEvent("chatbot_support_dialog_dismiss_tap")

    object ChatbotSupportDialogView : AnalyticsEvent("chatbot_support_dialog_view")

    object LikesWhoBlurredTap : AnalyticsEvent("likes_who_blurred_tap")

    object FreeTrialCtaTap : AnalyticsEvent("free_trial_cta_tap")

    object SwipingLeft : AnalyticsEvent("swiping_left")

    object SwipingRight : AnalyticsEvent("swiping_right")

    object VerifySent : AnalyticsEvent("verify_sent")

    object VerifyRetakePhotoTap : AnalyticsEvent("verify_retake_photo_tap")

    object VerifyTakePhoto : AnalyticsEvent("verify_take_photo")

    /**
     * The permission result is the Boolean passed in. Notification permission, by contrast, is
     * reported as two separate argument-less events further down.
     */
    class LocationPermission(value: Boolean) : AnalyticsEvent("location_permission", mapOf("value" to value.asSafeParam()))

    object NotifPermissionAllowed : AnalyticsEvent("notif_permission_allowed")

    object NotifPermissionDenied : AnalyticsEvent("notif_permission_denied")

    object SwipingLikeButtonTap : AnalyticsEvent("swiping_like_button_tap")

    object SwipingNopeButtonTap : AnalyticsEvent("swiping_nope_button_tap")

    object SwipingMatched : AnalyticsEvent("swiping_matched")

    object SwipingFilterClicked : AnalyticsEvent("swiping_filter_clicked")

    object EditProfileDivScrollAboutYou : AnalyticsEvent("edit_profile_div_scroll_about_you")

    /**
     * The origin is non-null here, so every profile-detail open reports one of the seven strings
     * below. LorleZo maps to "power_message" and TalroVan to "hot_shots".
     */
    class ProfileDetailOpen(origin: ProfileDetailOrigin) : AnalyticsEvent("profile_detail_open", mapOf("origin" to origin.value.asSafeParam())) {
        enum class ProfileDetailOrigin(val value: String) {
            Chat("chat"),
            Feed("feed"),
            History("history"),
            LorleZo("power_message"),
            Swiping("swiping"),
            WhoLikesMe("who_likes_me"),
            TalroVan("hot_shots")
        }
    }

    object NewLikesDialogDismiss : AnalyticsEvent("new_likes_dialog_dismiss")

    object NewLikesDialogSeeButtonTap : AnalyticsEvent("new_likes_dialog_see_button_tap")

    object NewLikesDialogView : AnalyticsEvent("new_likes_dialog_view")

    /**
     * The photo source goes under the key "name" rather than "source". A null source still
     * produces the key, through asSafeParam on null.
     */
    class ChatDetailPhotoTap(source: PhotoSource?) : AnalyticsEvent("chat_detail_photo_tap", mapOf("name" to source?.value.asSafeParam())) {
        enum class PhotoSource(val value: String) {
            TakePhoto("take_photo"),
            PhotoLibrary("photo_library"),
            TakeSnap("take_snap"),
            RecordVideo("record_video"),
            VideoLibrary("video_library"),
            Library("library")
        }
    }

    class OnboardingSignUpTap(method: SignUpTapMethod) : AnalyticsEvent("onboarding_sign_up_tap", mapOf("method" to method.value.asSafeParam())) {
        /**
         * This enum has three sign-up methods, one fewer than SignUpMethod. The method argument is
         * non-null, so the tap event always carries one of these three strings.
         */
        enum class SignUpTapMethod(val value: String) {
            Email("email"),
            Facebook("facebook"),
            Apple("apple")
        }
    }

    object AgeVerificationVerifyAgeTap : AnalyticsEvent("age_verification_verify_age_tap")

    /**
     * The banner type is a raw Int, not an enum. The event therefore reports whatever number the
     * caller passes.
     */
    class ProfilePremiumBannerTap(type: Int) : AnalyticsEvent("profile_premium_banner_tap", mapOf("type" to type.asSafeParam()))

    object RewindBubbleDismiss : AnalyticsEvent("rewind_bubble_dismiss")

    class SettingsFilterShowVerified(value: Boolean) : AnalyticsEvent("settings_filter_show_verified", params = mapOf("value" to value.asSafeParam()))

    /**
     * Minimum and maximum are sent as two independent Ints. Nothing checks that min does not
     * exceed max, so a reversed pair such as 90 and 50 is reported as given. The height and age
     * filter events below follow the same pattern.
     */
    class SettingsFilterWeightKg(min: Int, max: Int) : AnalyticsEvent("settings_filter_weight_kg", params = mapOf("min" to min.asSafeParam(), "max" to max.asSafeParam()))

    class SettingsFilterHeightCm(min: Int, max: Int) : AnalyticsEvent("settings_filter_height_cm", params = mapOf("min" to min.asSafeParam(), "max" to max.asSafeParam()))

    /**
     * Sends four separate Booleans, one per role option, so any combination can be reported,
     * including all false or all true.
     */
    class SettingsFilterRole(active: Boolean, passive: Boolean, versatile: Boolean, noPenetration: Boolean) : AnalyticsEvent("settings_filter_role", params = mapOf("active" to active.asSafeParam(), "passive" to passive.asSafeParam(), "versatile" to versatile.asSafeParam(), "no_penetration" to noPenetration.asSafeParam()))

    class SettingsFilterAge(min: Int, max: Int) : AnalyticsEvent("settings_filter_age", params = mapOf("min" to min.asSafeParam(), "max" to max.asSafeParam()))

    /**
     * The location name is nullable and, when null, is still passed to asSafeParam, so the "name"
     * key is always present.
     */
    class SettingsFilterLocation(name: String?) : AnalyticsEvent("settings_filter_location", params = mapOf("name" to name.asSafeParam()))

    class SettingsFilterRangeToggle(value: Boolean) : AnalyticsEvent("settings_filter_range_toggle", mapOf("value" to value.asSafeParam()))

    class SettingsFilterRangeKm(value: Int) : AnalyticsEvent("settings_filter_range_km", params = mapOf("value" to value.asSafeParam()))

    object VerifiedFiltersVerificationDone : AnalyticsEvent("verified_filters_verification_done")

    object VerifiedFiltersVerificationRedirect : AnalyticsEvent("verified_filters_verification_redirect")

    object TalroVanLikeTap : AnalyticsEvent("hot_shots_like_tap")

    object SettingsContactUs : AnalyticsEvent("settings_contact_us")

    object TalroVanOnCardLorleZoTap : AnalyticsEvent("hot_shots_on_card_power_message_tap")

    object TalroVanBlurredTap : AnalyticsEvent("hot_shots_blurred_tap")

    object SwipingFeedbackDialogView : AnalyticsEvent("swiping_feedback_dialog_view")

    object SettingsChangePasswordSaved : AnalyticsEvent("settings_change_password_saved")

    object SettingsForgotPasswordReset : AnalyticsEvent("settings_forgot_password_reset")

    object ConsentGivenTap : AnalyticsEvent("consent_given_tap")

    object ConsentSkipTap : AnalyticsEvent("consent_skip_tap")

    object FacepicDialogSkipped : AnalyticsEvent("facepic_dialog_skipped")

    object FacepicDialogContinue : AnalyticsEvent("facepic_dialog_continue")

    class PrivacyPolicyTap(origin: PrivacyPolicyOrigin) : AnalyticsEvent("privacy_policy_tap", mapOf("origin" to origin.value.asSafeParam())) {
        // Also used by TermsOfServiceTap, so both link events report the same three origin
        // strings.
        enum class PrivacyPolicyOrigin(val value: String) {
            Welcome("welcome"),
            Settings("settings"),
            Premium("premium")
        }
    }

    /**
     * Reports the same single "origin" key as PrivacyPolicyTap, drawn from the same enum, so only
     * the event name separates the two links.
     */
    class TermsOfServiceTap(origin: PrivacyPolicyTap.PrivacyPolicyOrigin) : AnalyticsEvent("terms_of_service_tap", mapOf("origin" to origin.value.asSafeParam()))

    object ConsentWithdraw : AnalyticsEvent("consent_withdraw")

    object UnlockRewindsDialogDismiss : AnalyticsEvent("unlock_rewinds_dialog_dismiss")

    object TalroVanPaywallGoPremiumTap : AnalyticsEvent("hot_shots_paywall_go_premium_tap")

    object TalroVanPaywallDismiss : AnalyticsEvent("hot_shots_paywall_dismiss")

    object TalroVanUnlockTap : AnalyticsEvent("hot_shots_unlock_tap")

    /**
     * The reason is required, but the plan may be null. Both keys are always in the map, with a
     * null plan passed to asSafeParam as null.
     */
    class PremiumErrorMessage(reason: PremiumErrorReason, plan: PremiumScreenOpen.PremiumPlan?) : AnalyticsEvent("premium_error_message", mapOf("reason" to reason.value.asSafeParam(), "plan" to plan?.value.asSafeParam())) {
        enum class PremiumErrorReason(val value: String) {
            Payment("payment"),
            Validation("validation")
        }
    }

    /**
     * Reuses PremiumErrorReason without a plan key, unlike PremiumErrorMessage.
     */
    class PremiumSpecialOfferErrorMessage(reason: PremiumErrorMessage.PremiumErrorReason) : AnalyticsEvent("premium_special_offer_error_message", mapOf("reason" to reason.value.asSafeParam()))

    object TalroVanLorleZoTap : AnalyticsEvent("hot_shots_power_message_tap")

    /**
     * Refers to its own nested enum by its qualified name in the constructor. The "type" key
     * always holds "sent" or "received", since the argument is non-null.
     */
    class LorleZoDetailShowTap(type: LorleZoDetailShowTap.LorleZoType) : AnalyticsEvent("power_message_detail_show_tap", mapOf("type" to type.value.asSafeParam())) {
        enum class LorleZoType(val value: String) {
            Sent("sent"),
            Received("received")
        }
    }

    object LorleZoSent : AnalyticsEvent("power_message_sent")

    object LorleZoSentOpen : AnalyticsEvent("power_message_sent_open")

    /**
     * LorleZoOrigin is also used by LorleZoDislikeDismiss and LorleZoMatchChat.
     * Origin is non-null in all three.
     */
    class LorleZoReceivedOpen(origin: LorleZoOrigin) : AnalyticsEvent("power_message_received_open", mapOf("origin" to origin.value.asSafeParam())) {
        enum class LorleZoOrigin(val value: String) {
            WhoLikes("who_likes"),
            Swiping("swiping"),
            Feed("feed"),
            PushNotification("push_notification"),
            Chat("chat"),
            TalroVan("hot_shots")
        }
    }

    class LorleZoDislikeDismiss(origin: LorleZoReceivedOpen.LorleZoOrigin) : AnalyticsEvent("power_message_dislike_dismiss", mapOf("origin" to origin.value.asSafeParam()))

    class LorleZoMatchChat(origin: LorleZoReceivedOpen.LorleZoOrigin) : AnalyticsEvent("power_message_match_chat", mapOf("origin" to origin.value.asSafeParam()))

    object LorleZoBubbleDismiss : AnalyticsEvent("power_message_bubble_dismiss")

    object LorleZoBackToProfile : AnalyticsEvent("power_message_back_to_profile")

    object LorleZoPhrasesSelected : AnalyticsEvent("power_message_phrases_selected")

    /**
     * The origin is nullable here. LikesPremiumPopupGoNowTap and LikesPremiumPopupExploreTap
     * borrow the same enum, so all three report only "who_likes", "history" or the null case.
     */
    class LikesPremiumTopBannerTap(origin: LikesPremiumOrigin?) : AnalyticsEvent("likes_premium_top_banner_tap", mapOf("origin" to origin?.value.asSafeParam())) {

        enum class LikesPremiumOrigin(val value: String) {
            WhoLikes("who_likes"),
            History("history")
        }
    }
    /**
     * Has the same single nullable "origin" key and enum as the banner tap. It differs only in its
     * name.
     */
    class LikesPremiumPopupGoNowTap(origin: LikesPremiumTopBannerTap.LikesPremiumOrigin?) : AnalyticsEvent("likes_premium_popup_go_now_tap", mapOf("origin" to origin?.value.asSafeParam()))

    object LorleZoPhrasesAddNew : AnalyticsEvent("power_message_phrases_add_new")

    object LorleZoPhrasesButtonTap : AnalyticsEvent("power_message_phrases_button_tap")

    object UnlockRewindsDialogUnlockTap : AnalyticsEvent("unlock_rewinds_dialog_unlock_tap")

    object UnlockRewindsDialogView : AnalyticsEvent("unlock_rewinds_dialog_view")

    object RewindCantRewindMatchBubbleView : AnalyticsEvent("rewind_cant_rewind_match_bubble_view")

    object RewindMissedMatchBubbleView : AnalyticsEvent("rewind_missed_match_bubble_view")

    object RewindOnboardingBubbleView : AnalyticsEvent("rewind_onboarding_buble_view")

    object RewindNobodyToRewindBubbleView : AnalyticsEvent("rewind_nobody_to_rewind_bubble_view")

    object RewindCantRewindPmBubbleView : AnalyticsEvent("rewind_cant_rewind_pm_bubble_view")

    object RewindFurtherDialogHistoryTap : AnalyticsEvent("rewind_further_dialog_history_tap")

    object RewindFurtherDialogView : AnalyticsEvent("rewind_further_dialog_view")

    object RewindFurtherDialogDismiss : AnalyticsEvent("rewind_further_dialog_dismiss")

    object LorleZoPopupExploreTap : AnalyticsEvent("power_message_popup_explore_tap")

    object LorleZoPopupGoNowTap : AnalyticsEvent("power_message_popup_go_now_tap")

    /**
     * Each notification toggle reports the Boolean it is given under "value". Two of them
     * abbreviate "notifications" to "notif" in the event name, so the names do not share one
     * prefix.
     */
    class SettingsNotificationsPlaySounds(value: Boolean) : AnalyticsEvent("settings_notifications_play_sounds", mapOf("value" to value.asSafeParam()))

    class SettingsNotifShowMessagePreview(value: Boolean) : AnalyticsEvent("settings_notif_show_message_preview", mapOf("value" to value.asSafeParam()))

    class SettingsNotificationsAnnouncements(value: Boolean) : AnalyticsEvent("settings_notifications_announcements", mapOf("value" to value.asSafeParam()))

    class SettingsNotificationsBirthday(value: Boolean) : AnalyticsEvent("settings_notifications_birthday", mapOf("value" to value.asSafeParam()))

    class SettingsNotificationsFeelings(value: Boolean) : AnalyticsEvent("settings_notifications_feelings", mapOf("value" to value.asSafeParam()))

    class SettingsNotifNewInstagramPhoto(value: Boolean) : AnalyticsEvent("settings_notif_new_instagram_photo", mapOf("value" to value.asSafeParam()))

    class SettingsNotificationsNewPhoto(value: Boolean) : AnalyticsEvent("settings_notifications_new_photo", mapOf("value" to value.asSafeParam()))

    class SettingsNotifNewRelationshipStatus(value: Boolean) : AnalyticsEvent("settings_notif_new_relationship_status", mapOf("value" to value.asSafeParam()))

    /**
     * Sends one Boolean per filter. Several can be true at once, and the event does not require
     * any of them to be set.
     */
    class LikesWhoFiltersSelected(notSeen: Boolean, disliked: Boolean, matches: Boolean) : AnalyticsEvent("likes_who_filters_selected", mapOf("not_seen" to notSeen.asSafeParam(), "disliked" to disliked.asSafeParam(), "matches" to matches.asSafeParam()))

    // Dashes in the type become underscores and the type is cut to 25 characters
    class NotifReceived(type: String, copy: String? = null) : AnalyticsEvent("notif_${type.replace('-', '_').take(25)}_received", mapOf("copy" to copy.asSafeParam()))

    /**
     * Applies the same dash replacement and 25-character cut as NotifReceived, but with "_tap" as
     * the suffix, and copy has no default here. For example, type "new-message" gives the name
     * "notif_new_message_tap". A 30-character type keeps only its first 25 characters, and the cut
     * happens after the dashes are replaced.
     */
    class NotifTap(type: String, copy: String?) : AnalyticsEvent("notif_${type.replace('-', '_').take(25)}_tap", mapOf("copy" to copy.asSafeParam()))

    /**
     * Both origin and plan may be null, and both keys are sent either way. Its two nested enums
     * are the source of plan and origin strings for several other premium events.
     */
    class PremiumScreenOpen(origin: PremiumScreenOrigin?, plan: PremiumPlan?) : AnalyticsEvent("premium_screen_open", mapOf("origin" to origin?.value.asSafeParam(), "plan" to plan?.value.asSafeParam())) {
        // Also feeds PremiumSubscribed's "origin" key and the name suffix of
        // PremiumSubscribedOrigin. Editing a string here therefore changes a parameter value in
        // two events and an event name in a third.
        enum class PremiumScreenOrigin(val value: String) {
            LikesWhoLikesMe("likes_who_likes_me"),
            ChatListActiveMatchesWhoLikesMe("chat_list_matches_wlm"),
            ChatListMessagesWhoLikesMe("chat_list_msg_wlm"),
            LikesHistory("likes_history"),
            LikesHistoryProfile("likes_history_profile"),
            Swiping("swiping"),
            SwipingRewind("swiping_rewind"),
            SwipingMissedMatch("swiping_missed_match"),
            PhotosAlbum("photos_album"),
            AfterMatchPhotos("after_match_photos"),
            FrozenScreen("frozen_screen"),
            DeepLink("deep_link"),
            ProfileDetail("profile_detail"),
            Profile("profile"),
            EditPhotoScreen("edit_photo_screen"),
            Settings("settings"),
            SettingsFilter("settings_filter"),
            SettingsNotifications("settings_notif"),
            EditProfile("edit_profile"),
            ChatDetail("chat_detail"),
            TalroVan("hot_shots"),
            Ads("ads"),
            InAppPrivate("inapp_private"),
            InAppTravel("inapp_travel"),
            InAppAds("inapp_ads"),
            NewLikesDialog("new_likes_dialog"),
            OutOfLikesDialog("out_of_likes_dialog"),
            BenefitsNotification("benefits_notif"),
            RewindsCountdown("rewinds_countdown")
        }

        // PremiumErrorMessage, PremiumSubscribed, PremiumContinueTap and PremiumOfferTap all
        // report their "plan" key from this two-value enum.
        enum class PremiumPlan(val value: String) {
            Premium("premium"),
            Elite("elite")
        }
    }

    /**
     * The origin is nullable. The same enum supplies the "origin" key of
     * PremiumSpecialOfferSubscribed, so an offer's display and its purchase can be matched on the
     * same strings.
     */
    class PremiumScreenSpecialOffer(origin: SpecialOfferOrigin?) : AnalyticsEvent("premium_screen_special_offer", mapOf("origin" to origin?.value.asSafeParam())) {
        enum class SpecialOfferOrigin(val value: String) {
            Feed("feed"),
            Profile("profile"),
            OnAppOpen("on_app_open"),
            DeepLink("deep_link"),
            DiscountNotification("discount_notification"),
            WinBackBanner("win_back_banner"),
            WinBackNotification("win_back_notification")
        }
    }

    /**
     * Follows the same pattern as LikesWhoFiltersSelected, with four independent Booleans. The
     * power-messages flag goes under the key "power_messages".
     */
    class LikesHistoryFiltersSelected(likes: Boolean, dislikes: Boolean, powerMessages: Boolean, matches: Boolean) : AnalyticsEvent("likes_history_filters_selected", params = mapOf("likes" to likes.asSafeParam(), "dislikes" to dislikes.asSafeParam(), "power_messages" to powerMessages.asSafeParam(), "matches" to matches.asSafeParam()))

    object PremiumSpecialOfferButtonTap : AnalyticsEvent("premium_special_offer_button_tap")

    /**
     * Reports the price under "value", as the free-trial events do, not under "amount", which
     * PremiumSubscribed uses. The special-offer type and origin are both nullable and reach
     * asSafeParam as null when absent.
     */
    class PremiumSpecialOfferSubscribed(type: SpecialOfferType?, value: String?, currency: String?, productId: String?, origin: PremiumScreenSpecialOffer.SpecialOfferOrigin?) : AnalyticsEvent("premium_special_offer_subscribed", mapOf("type" to type?.value.asSafeParam(), "value" to value.asSafeParam(), "currency" to currency.asSafeParam(), "product_id" to productId.asSafeParam(), "origin" to origin?.value.asSafeParam())) {
        enum class SpecialOfferType(val value: String) {
            Christmas("christmas"),
            NewYear("new_year"),
            Valentine("valentine"),
            Easter("easter"),
            Pride("pride"),
            Admin("admin"),
            Default("default")
        }
    }

    object FeedbackBannerTap : AnalyticsEvent("feedback_banner_tap")

    object FeedbackSettingsTap : AnalyticsEvent("feedback_settings_tap")

    /**
     * The card id is a nullable String sent as is through asSafeParam, next to the shared plan
     * key.
     */
    class PremiumContinueTap(cardId: String?, plan: PremiumScreenOpen.PremiumPlan?) : AnalyticsEvent("premium_continue_tap", mapOf("card_id" to cardId.asSafeParam(), "plan" to plan?.value.asSafeParam()))

    class PremiumOfferTap(type: PremiumOfferTap.PremiumOfferType?, plan: PremiumScreenOpen.PremiumPlan?) : AnalyticsEvent("premium_offer_tap", params = mapOf("type" to type?.value.asSafeParam(), "plan" to plan?.value.asSafeParam())) {
        /**
         * This offer-length enum is reused by FreeTrialSkip, FreeTrialStarted, PremiumSubscribed
         * and the name of PremiumSubscribedType. Changing a value here alters parameters in four
         * events and an event name in one.
         */
        enum class PremiumOfferType(val value: String) {
            Weekly("weekly"),
            Monthly("monthly"),
            Quarterly("quarterly"),
            Yearly("yearly")
        }
    }

    /**
     * The star count is interpolated straight into the name, with no parameters and no range
     * check. For example, 5 gives "feedback_5_stars_tap", while 0 or -1 produce
     * "feedback_0_stars_tap" and "feedback_-1_stars_tap".
     */
    class FeedbackStarsTap(stars: Int) : AnalyticsEvent("feedback_${stars}_stars_tap")

    object InappRangeIncreased : AnalyticsEvent("inapp_range_increased")

    object FilterBubbleDismiss : AnalyticsEvent("filter_bubble_dismiss")

    /**
     * The in-app events come in received/tap pairs per kind (private, travel, match, message,
     * ads). Each pair shares its prefix, so a received count and a tap count can be lined up by
     * name.
     */
    object InappPrivateReceived : AnalyticsEvent("inapp_private_received")

    object InappPrivateTap : AnalyticsEvent("inapp_private_tap")

    object InappTravelReceived : AnalyticsEvent("inapp_travel_received")

    object InappTravelTap : AnalyticsEvent("inapp_travel_tap")

    object InappMatchReceived : AnalyticsEvent("inapp_match_received")

    object InappMatchTap : AnalyticsEvent("inapp_match_tap")

    object InappMessageReceived : AnalyticsEvent("inapp_message_received")

    object InappMessageTap : AnalyticsEvent("inapp_message_tap")

    object InappAdsReceived : AnalyticsEvent("inapp_ads_received")

    object InappAdsTap : AnalyticsEvent("inapp_ads_tap")

    class LikesPremiumPopupExploreTap(origin: LikesPremiumTopBannerTap.LikesPremiumOrigin?) : AnalyticsEvent("likes_premium_popup_explore_tap", mapOf("origin" to origin?.value.asSafeParam()))

    object ProfileAvatarTap : AnalyticsEvent("profile_avatar_tap")

    /**
     * Borrows ChatDetailMessageSent.MessageType, and its key matches the sent event's key.
     */
    class ChatDetailMessageReceived(type: ChatDetailMessageSent.MessageType?) : AnalyticsEvent("chat_detail_message_received", params = mapOf("type" to type?.value.asSafeParam()))

    /**
     * MessageType is also used by ChatDetailMessageReceived, so sent and received messages report
     * the same type strings.
     */
    class ChatDetailMessageSent(type: MessageType?) : AnalyticsEvent("chat_detail_message_sent", params = mapOf("type" to type?.value.asSafeParam())) {
        enum class MessageType(val value: String) {
            Text("text"),
            Photo("photo"),
            Gif("gif"),
            Sticker("sticker"),
            Video("video"),
            Voice("voice"),
            Location("location"),
            SnapPhoto("snap_photo"),
            SnapVideo("snap_video")
        }
    }

    object ChatDetailVoiceTap : AnalyticsEvent("chat_detail_voice_tap")

    object ChatDetailDelete : AnalyticsEvent("chat_detail_delete")

    object ChatDetailLocationTap : AnalyticsEvent("chat_detail_location_tap")

    object ChatDetailGifTap : AnalyticsEvent("chat_detail_gif_tap")

    object ChatDetailStickersPremiumTap : AnalyticsEvent("chat_detail_stickers_premium_tap")

    object ChatDetailStickersTap : AnalyticsEvent("chat_detail_stickers_tap")

    object ChatDetailReviewLinkTap : AnalyticsEvent("chat_detail_review_link_tap")

    object ChatDetailArchiveTap : AnalyticsEvent("chat_detail_archive_tap")

    object ChatDetailUnarchiveTap : AnalyticsEvent("chat_detail_unarchive_tap")

    object ChatDetailSavedPhrasesTap : AnalyticsEvent("chat_detail_saved_phrases_tap")

    object ChatDetailSavedPhrasesSent : AnalyticsEvent("chat_detail_saved_phrases_sent")

    object ChatDetailSavedPhrasesEdit : AnalyticsEvent("chat_detail_saved_phrases_edit")

    object ChatDetailSavedPhrasesAddNew : AnalyticsEvent("chat_detail_saved_phrases_add_new")

    object ChatDetailReport : AnalyticsEvent("chat_detail_report")

    object ChatDetailUnmatch : AnalyticsEvent("chat_detail_unmatch")

    object ChatArchiveUnarchiveSwipe : AnalyticsEvent("chat_archive_unarchive_swipe")

    object ChatListArchiveSwipe : AnalyticsEvent("chat_list_archive_swipe")

    object ChatEmailVerificationPopUp : AnalyticsEvent("chat_email_verification_pop_up")

    object ChatEmailVerificationVerifyTap : AnalyticsEvent("chat_email_verification_verify_tap")

    object ChatEmailVerificationResendTap : AnalyticsEvent("chat_email_verification_resend_tap")

    object ChatEmailVerificationEmailChangeTap : AnalyticsEvent("chat_email_verification_email_change_tap")

    object SwipingEmailVerificationPopUp : AnalyticsEvent("swiping_email_verification_pop_up")

    object SwipingEmailVerificationVerifyTap : AnalyticsEvent("swiping_email_verification_verify_tap")

    object SwipingEmailVerificationResendTap : AnalyticsEvent("swiping_email_verification_resend_tap")

    object SwipingEmailVerifEmailChangeTap : AnalyticsEvent("swiping_email_verif_email_change_tap")

    object SwipingEmailVerificationDismissed : AnalyticsEvent("swiping_email_verification_dismissed")

    object SettingsEmailVerificationVerifyTap : AnalyticsEvent("settings_email_verification_verify_tap")

    object SettingsEmailVerificationResendTap : AnalyticsEvent("settings_email_verification_resend_tap")

    object SettingsEmailVerificationPopUp : AnalyticsEvent("settings_email_verification_pop_up")

    object SwipingRewind : AnalyticsEvent("swiping_rewind")

    object SwipingSendPmReminderView : AnalyticsEvent("swiping_send_pm_reminder_view")

    object SwipingSendPmReminderSendTap : AnalyticsEvent("swiping_send_pm_reminder_send_tap")

    object SwipingSendPmReminderDismissTap : AnalyticsEvent("swiping_send_pm_reminder_dismiss_tap")

    object SwipingNotifPrepromptDismissTap : AnalyticsEvent("swiping_notif_preprompt_dismiss_tap")

    object SwipingNotificationPrepromptAllowTap : AnalyticsEvent("swiping_notification_preprompt_allow_tap")

    /**
     * Sends the same three keys from the same three enums as AdShow. A click can therefore be
     * matched to its show on media_type, type and trigger.
     */
    class AdClick(mediaType: AdShow.MediaType, type: AdShow.AdType, trigger: AdShow.AdTrigger) : AnalyticsEvent("ad_click", mapOf("media_type" to mediaType.value.asSafeParam(), "type" to type.value.asSafeParam(), "trigger" to trigger.value.asSafeParam()))

    /**
     * The like, nope and swipe ad events carry only the media type. They do not report the ad type
     * or the trigger.
     */
    class AdLikeButtonTap(mediaType: AdShow.MediaType) : AnalyticsEvent("ad_like_button_tap", mapOf("media_type" to mediaType.value.asSafeParam()))

    class AdNopeButtonTap(mediaType: AdShow.MediaType) : AnalyticsEvent("ad_nope_button_tap", mapOf("media_type" to mediaType.value.asSafeParam()))

    object AdRemoveAdsTap : AnalyticsEvent("ad_remove_ads_tap")

    class AdShow(mediaType: MediaType, type: AdType, trigger: AdTrigger) : AnalyticsEvent("ad_show", mapOf("media_type" to mediaType.value.asSafeParam(), "type" to type.value.asSafeParam(), "trigger" to trigger.value.asSafeParam())) {
        // Undefined is a real, non-null choice. Callers with no known media type pass it, since
        // the constructors here do not accept null.
        enum class MediaType(val value: String) {
            Image("image"),
            Video("video"),
            Undefined("undefined")
        }

        // Like MediaType, this enum offers Undefined in place of null. OutOfPowerMessages reports
        // "out_of_pms" and TalroVanFeed reports "hot_shots_feed".
        enum class AdTrigger(val value: String) {
            Conversation("conversation"),
            Swiping("swiping"),
            WhoLikesMe("who_likes_me"),
            TalroVanFeed("hot_shots_feed"),
            Chat("chat"),
            Account("account"),
            OutOfPowerMessages("out_of_pms"),
            Undefined("undefined")
        }

        enum class AdType(val value: String) {
            Native("native"),
            Interstitial("interstitial"),
            Banner("banner"),
            Rewarded("rewarded")
        }
    }

    class AdSwipeLeft(mediaType: AdShow.MediaType) : AnalyticsEvent("ad_swipe_left", mapOf("media_type" to mediaType.value.asSafeParam()))

    class AdSwipeRight(mediaType: AdShow.MediaType) : AnalyticsEvent("ad_swipe_right", mapOf("media_type" to mediaType.value.asSafeParam()))

    /**
     * The feeling is reported under the key "name" and may be null. In that case the key is still
     * present through asSafeParam on null.
     */
    class FeedFabFeelingsAdded(feeling: Feeling?) : AnalyticsEvent("feed_fab_feelings_added", mapOf("name" to feeling?.value.asSafeParam())) {
        enum class Feeling(val value: String) {
            Fabulous("fabulous"),
            Horny("horny"),
            Lonely("lonely"),
            Loved("loved"),
            Tired("tired"),
            Blessed("blessed"),
            Happy("happy"),
            Sad("sad"),
            Wonderful("wonderful"),
            Perplexed("perplexed"),
            Excited("excited"),
            Crappy("crappy"),
            Lazy("lazy"),
            Challenged("challenged")
        }
    }

    object FeedFabFeelingsTap : AnalyticsEvent("feed_fab_feelings_tap")

    object OutOfLikesDismiss : AnalyticsEvent("out_of_likes_dismiss")

    object OutOfLikesOpen : AnalyticsEvent("out_of_likes_open")

    object OutOfLikesPaywallButtonTap : AnalyticsEvent("out_of_likes_paywall_button_tap")

    class SettingsAccountDeleted(reason: DeleteReason?) : AnalyticsEvent("settings_account_deleted", mapOf("reason" to reason?.value.asSafeParam())) {
        /**
         * The reason is nullable on the event. A null reason is reported as whatever asSafeParam
         * produces for null, not as "other".
         */
        enum class DeleteReason(val value: String) {
            Partner("partner"),
            Billing("billing"),
            Dissatisfaction("dissatisfaction"),
            Other("other")
        }
    }

    object SettingsFreezeAccount : AnalyticsEvent("settings_freeze_account")

    object SettingsHelpCenter : AnalyticsEvent("settings_help_center")

    object SettingsInviteFriendsTap : AnalyticsEvent("settings_invite_friends_tap")

    /**
     * Lock protection and private mode each report the Boolean passed in under "value".
     */
    class SettingsLockAppProtection(value: Boolean) : AnalyticsEvent("settings_lock_app_protection", mapOf("value" to value.asSafeParam()))

    object SettingsLogOut : AnalyticsEvent("settings_log_out")

    class SettingsPrivateMode(value: Boolean) : AnalyticsEvent("settings_private_mode", mapOf("value" to value.asSafeParam()))

    /**
     * The sign-up step events come as back/next pairs for birthday, email, name and password. None
     * of them carries parameters.
     */
    object SignupBirthdayBackTap : AnalyticsEvent("signup_birthday_back_tap")

    object SignupBirthdayNextTap : AnalyticsEvent("signup_birthday_next_tap")

    object SignupEmailBackTap : AnalyticsEvent("signup_email_back_tap")

    object SignupEmailNextTap : AnalyticsEvent("signup_email_next_tap")

    object SignupNameBackTap : AnalyticsEvent("signup_name_back_tap")

    object SignupNameNextTap : AnalyticsEvent("signup_name_next_tap")

    object SignupPasswordBackTap : AnalyticsEvent("signup_password_back_tap")

    object SignupPasswordNextTap : AnalyticsEvent("signup_password_next_tap")

}
