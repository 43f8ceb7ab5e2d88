/*
 * Wraps Firebase Remote Config, starting a fetch-and-activate on construction and exposing each
 * remote key as a typed property. Most properties are getters that read the active value on every
 * access, so they change once a fetch activates new values. JSON-valued keys are parsed with Gson
 * on each read into config objects, and some string keys are split on semicolons into lists.
 * isConfigLoaded records whether the last fetch succeeded, while allValues is a map captured once
 * at construction.
 */
package app.remoteconfig

import app.ui.ClientInfo
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.gson.Gson
import com.selvevan.core.remoteconfig.model.AppLovinAdRemoteConfiguration
import com.selvevan.core.remoteconfig.model.ApplovinInterstitialAdsConfig
import com.selvevan.core.remoteconfig.model.AssetarioPricingConfig
import com.selvevan.core.remoteconfig.model.BannerConfig
import com.selvevan.core.remoteconfig.model.DelayedNotification
import com.selvevan.core.remoteconfig.model.DynamicPricingConfig
import com.selvevan.core.remoteconfig.model.InterstitialAdsConfig
import logging.Logger

class AppRemoteConfig(
    private val remoteConfig: FirebaseRemoteConfig,
    private val properties: ClientInfo
) {

    /**
     * This is captured in init right after the fetch starts, not when it completes. It therefore
     * holds the values active at construction and is never refreshed by later fetches.
     */
    private val allConfigValues: Map<String, com.google.firebase.remoteconfig.FirebaseRemoteConfigValue>

    /**
     * Written only by the fetch listener, so it stays false until a fetch completes successfully.
     */
    var isConfigLoaded = false
        private set

    init {
        // This returns at once; the completion listener runs later.
        fetchRemoteConfig()
        allConfigValues = remoteConfig.all
    }

    /**
     * Can be called again to refresh. Each completion overwrites isConfigLoaded, so a failed
     * refetch sets it back to false even after an earlier success.
     */
    fun fetchRemoteConfig(onComplete: (Boolean) -> Unit = { }) {
        remoteConfig.fetchAndActivate().addOnCompleteListener {
            // onComplete runs before isConfigLoaded is updated, so reading the flag inside the
            // callback still gives the previous result.
            onComplete(it.isSuccessful)
            isConfigLoaded = it.isSuccessful
            if (it.isSuccessful) {
                Logger.info("Remote config loaded success")
            } else {
                Logger.error("Remote config NOT loaded")
            }
        }
    }

    private val adsConfigJson get() = remoteConfig.getString("android_ads_applovin_config")
    private val inactivityNotificationsJson get() = remoteConfig.getString("android_inactivity_pushnotifications_list")

    /**
     * Each getter from here on queries the library on every read. A key missing from both fetched
     * and default values yields false for booleans and 0 for longs.
     */
    val isLanroViaEnabled get() = remoteConfig.getBoolean("android_ip_quality_score_enabled")
    val isSpotifyIntegrationEnabled get() = remoteConfig.getBoolean("spotify_integration_enabled")
    val isCalneLinRequired get() = remoteConfig.getBoolean("android_korea_verification_required")
    val isVerificationFaceRequired get() = remoteConfig.getBoolean("android_verification_face_required")
    val latestSupportedVersion get() = remoteConfig.getLong("android_latest_supported_version")
    val isSendVideoEnabled get() = remoteConfig.getBoolean("send_video_enabled")
    /**
     * These are kept as strings, so callers parse the count and timeout themselves.
     */
    val belreNoCount get() = remoteConfig.getString("android_likes_limit_count")
    val belreNoTimeout get() = remoteConfig.getString("android_likes_limit_timeout")
    val minimumAge get() = remoteConfig.getLong("minimum_age")
    val isChatNonDisappearingPicsAllowed get() = remoteConfig.getBoolean("chat_non_disappearing_pics_allowed")
    val isOnboardingBioEnabled get() = remoteConfig.getBoolean("android_onboarding_bio_enabled")
    val isOnboardingEmailVerifEnabled get() = remoteConfig.getBoolean("android_onboarding_email_verif_enabled")
    val isOnboardingNotifPermissionEnabled get() = remoteConfig.getBoolean("android_onboarding_notif_permission_enabled")
    val premiumDefaultPeriodSelection get() = remoteConfig.getString("android_premium_default_period_selection")
    val premiumInappNotifAdsDays get() = remoteConfig.getLong("android_premium_inapp_notif_ads_days")
    val premiumInappNotifPrivateDays get() = remoteConfig.getLong("android_premium_inapp_notif_private_days")
    val premiumInappNotifPrivateSwipes get() = remoteConfig.getLong("android_premium_inapp_notif_private_swipes")
    val premiumInappNotifTravelDays get() = remoteConfig.getLong("android_premium_inapp_notif_travel_days")
    val premiumInappNotifTravelSwipes get() = remoteConfig.getLong("android_premium_inapp_notif_travel_swipes")
    val profilePhotoAnimationDurationMs get() = remoteConfig.getLong("android_profile_photo_animation_duration_ms")
    val isShowAnimatedBanners get() = remoteConfig.getBoolean("android_show_animated_banners")
    val isShowPrideBanners get() = remoteConfig.getBoolean("android_show_pride_banners")
    val specialOfferDurationDays get() = remoteConfig.getLong("special_offer_duration_days")
    val specialOfferPopupFrequencyDays get() = remoteConfig.getLong("special_offer_popup_frequency_days")
    val specialOfferSku get() = remoteConfig.getString("android_special_offer_sku")
    val specialOfferStartDays get() = remoteConfig.getLong("special_offer_start_days")
    val isFreeTrialEnabled get() = remoteConfig.getBoolean("android_free_trial_enabled")
    val freeTrialSku get() = remoteConfig.getString("android_free_trial_sku")
    val specialOfferType get() = remoteConfig.getString("special_offer_type_v2")
    val spotifyTopPlaylistId get() = remoteConfig.getString("spotify_top_playlist_id")
    val isAdsEnabled get() = remoteConfig.getBoolean("android_ads_enabled")
    val subsOfferDiscountTag get() = remoteConfig.getString("android_subs_offer_discount_tag")
    /**
     * Returns the snapshot taken in init, not the current active values.
     */
    val allValues get() = allConfigValues
    val subsOfferTrialTag get() = remoteConfig.getString("android_subs_offer_trial_tag")
    /**
     * Each read parses the JSON again and returns a new object. NativeAdController reads this once
     * per loadAd for the unit id.
     */
    val appLovinAdConfig: AppLovinAdRemoteConfiguration
        get() = Gson().fromJson(
            adsConfigJson,
            AppLovinAdRemoteConfiguration::class.java
        )
    val subsProductId get() = remoteConfig.getString("android_subs_product_id")
    val isDynamicRadiusEnabled get() = remoteConfig.getBoolean("android_dynamic_radius_enabled")
    val suggestPmSessionCount get() = remoteConfig.getLong("android_suggest_pm_session_count")
    /**
     * Parsed from JSON on every read, as appLovinAdConfig is.
     */
    val bannerAdConfig: BannerConfig
        get() = Gson().fromJson(
            remoteConfig.getString("android_banner_ad_config"),
            BannerConfig::class.java
        )
    val swipingFeedbackDelayDays get() = remoteConfig.getLong("android_swiping_feedback_delay_days")
    val isChatBotEnabled get() = remoteConfig.getBoolean("android_chat_bot_enabled")
    val swipingQueueAlgorithm get() = remoteConfig.getString("android_swiping_queue_algorithm")
    val chatBotNoAnswerDelayMin get() = remoteConfig.getLong("android_chat_bot_no_answer_delay_min")
    val tooltipFilter get() = remoteConfig.getLong("android_tooltip_filter")
    val chatBotPremiumDays get() = remoteConfig.getLong("android_chat_bot_premium_days")
    val tooltipPm get() = remoteConfig.getLong("android_tooltip_pm")
    val chatBotRatingReminderDelayMin get() = remoteConfig.getLong("android_chat_bot_rating_reminder_delay_min")
    val tooltipRewind get() = remoteConfig.getLong("android_tooltip_rewind")
    val chatBotTypingDurationMs get() = remoteConfig.getLong("android_chat_bot_typing_duration_ms")
    val chatBotRatingStars get() = remoteConfig.getLong("android_chat_bot_rating_stars")
    /**
     * Splits on semicolons and drops any piece that isn't a whole number. Because toLongOrNull
     * doesn't trim, "12;15" gives [12, 15] but "12; 15" gives [12].
     */
    val updateInAppRequired
        get() = remoteConfig.getString("android_update_in_app_required").split(";")
            .mapNotNull { it.toLongOrNull() }
    val daysForRecommendedUpdate get() = remoteConfig.getLong("android_days_for_recommended_update")
    /**
     * Parsed the same way as updateInAppRequired, so pieces with spaces or other non-digits are
     * dropped.
     */
    val updateOnboardingRequired
        get() = remoteConfig.getString("android_update_onboarding_required").split(";")
            .mapNotNull { it.toLongOrNull() }
    val isDetectFacesOnPhotos get() = remoteConfig.getBoolean("android_detect_faces_on_photos")
    /**
     * Parsed the same way as updateInAppRequired.
     */
    val updateRecommended
        get() = remoteConfig.getString("android_update_recommended").split(";").mapNotNull { it.toLongOrNull() }
    val dynamicPricingConfig: DynamicPricingConfig
        get() {
            // An AssetarioPricingConfig is returned through the DynamicPricingConfig type, and a
            // new object is built on each read.
            val dynamicPricingConfigString = remoteConfig.getString("android_assetario_dynamic_pricing_config")
            // Fall back to the default pricing when the config is empty
            return Gson().fromJson(dynamicPricingConfigString, AssetarioPricingConfig::class.java)
                ?: AssetarioPricingConfig()
        }
    val isUsePremiumScreenV2 get() = remoteConfig.getBoolean("android_use_premium_screen_v2")
    val isAdsConsentEnabled: Boolean get() = remoteConfig.getBoolean("android_ads_consent_enabled")

    val isWhoLikesMeShowNames: Boolean get() = remoteConfig.getBoolean("who_likes_me_show_names")
    /**
     * Returned as one raw string, not split into a list here.
     */
    val encounterPushCopyRandomTypeList: String get() = remoteConfig.getString("android_encounter_push_copy_random_type_list")
    val isWhoLikesMeShowPhotos: Boolean get() = remoteConfig.getBoolean("who_likes_me_show_photos")
    /**
     * A function rather than a property, but it reads the key on each call just as the getters do.
     */
    fun gridSpanCount() = remoteConfig.getLong("android_who_likes_me_grid_span_count")
    val facePicAfterInstallDays: Long get() = remoteConfig.getLong("android_face_pic_after_install_days")
    val whoLikesMeAlwaysVisiblePhotoCount: Long get() = remoteConfig.getLong("android_who_likes_me_number_of_photos_always_visible")
    val facePicMaxDays: Long get() = remoteConfig.getLong("android_face_pic_max_days")
    val isWlmConversationEnabled: Boolean get() = remoteConfig.getBoolean("android_wlm_conversation_enabled")
    val facePicShowDelayDays: Long get() = remoteConfig.getLong("android_face_pic_show_delay_days")
    val isWlmLaunchDialogEnabled: Boolean get() = remoteConfig.getBoolean("android_wlm_launch_dialog_enabled")
    val isSignupFacebookEnabled: Boolean get() = remoteConfig.getBoolean("android_signup_facebook_enabled")
    val isFeedbackEnabled: Boolean get() = remoteConfig.getBoolean("android_feedback_enabled")
    /**
     * Unlike the version lists, pieces are kept as they are, whitespace included, so "a; b" gives
     * ["a", " b"].
     */
    val premiumProductsHidden: List<String> get() = remoteConfig.getString("android_premium_products_hidden").split(";")

    val isCustomCameraEnabled: Boolean get() = remoteConfig.getBoolean("android_custom_camera_enabled")

    val isTalroVanEnabled: Boolean get() = remoteConfig.getBoolean("android_hot_shots_enabled_v2")

    val isDiscountIntroductory: Boolean get() = remoteConfig.getBoolean("android_discount_is_introductory")
    val talroVanAlwaysVisiblePhotoCount: Long get() = remoteConfig.getLong("android_hot_shots_number_of_photos_always_visible")

    val delayedNotifications
        get() = Gson().fromJson(inactivityNotificationsJson, Array<DelayedNotification>::class.java).toList()

    val isShipBookEnabled: Boolean get() = remoteConfig.getBoolean("android_ship_book_enabled")
    /**
     * Parsed into the concrete ApplovinInterstitialAdsConfig class, then cast so callers see it as
     * InterstitialAdsConfig.
     */
    val interstitialAdConfig get() = Gson().fromJson(remoteConfig.getString("android_interstitial_ad_config"), ApplovinInterstitialAdsConfig::class.java) as InterstitialAdsConfig
    val isSpecialOfferEnabled get() = remoteConfig.getBoolean("android_special_offer_enabled_v2")
}
