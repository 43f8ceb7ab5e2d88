package app.prefs;

import android.content.SharedPreferences;

import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;


import java.util.Date;
import java.util.Set;

import app.ui.ClientInfo;

/**
 * The app's settings and session state, kept in the default SharedPreferences that PrefsCleaner
 * wraps. A key is the property's name; "premium" is shared with PricingPreferences.
 * Getters ending in 2 read the same value as the plain getter of that name.
 */
public class UserPreferences {
    private static final long NO_DATE = Long.MIN_VALUE;

    private final PrefsCleaner prefsCleaner;
    private final ClientInfo clientInfo;
    private LiveData<Boolean> bugseeEnabledLiveData;
    private LiveData<Set<String>> roles;

    public UserPreferences(PrefsCleaner prefsCleaner, ClientInfo clientInfo) {
        this.prefsCleaner = prefsCleaner;
        this.clientInfo = clientInfo;
    }

    private SharedPreferences prefs() { return prefsCleaner.getPrefs(); }

    private boolean bool(String key, boolean def) { return prefs().getBoolean(key, def); }
    private void putBool(String key, boolean value) { prefs().edit().putBoolean(key, value).apply(); }
    private int integer(String key, int def) { return prefs().getInt(key, def); }
    private void putInt(String key, int value) { prefs().edit().putInt(key, value).apply(); }
    private long number(String key, long def) { return prefs().getLong(key, def); }
    private void putLong(String key, long value) { prefs().edit().putLong(key, value).apply(); }
    @Nullable private String string(String key) { return prefs().getString(key, null); }
    private void putString(String key, @Nullable String value) { prefs().edit().putString(key, value).apply(); }

    @Nullable private Date date(String key) {
        long time = prefs().getLong(key, NO_DATE);
        return time == NO_DATE ? null : new Date(time);
    }

    private void putDate(String key, @Nullable Date value) {
        if (value == null) prefs().edit().remove(key).apply();
        else putLong(key, value.getTime());
    }

    private double decimal(String key) {
        return Double.longBitsToDouble(prefs().getLong(key, Double.doubleToRawLongBits(Double.MIN_VALUE)));
    }

    private void putDecimal(String key, double value) { putLong(key, Double.doubleToRawLongBits(value)); }

    /** Removes every setting except the consent keys (see PrefsCleaner). */
    public void clear() { prefsCleaner.clearNonIabPrefs(); }

    // Session and account

    @Nullable public String getAccessToken() { return string("accessToken"); }
    public void setAccessToken(@Nullable String token) { putString("accessToken", token); }
    public boolean hasAccessToken() { return getAccessToken() != null; }

    public long getUserId() { return number("userId", 0L); }
    public long getUserId2() { return getUserId(); }
    public void setUserId(long userId) { putLong("userId", userId); }

    @Nullable public String getUserEmail() { return string("userEmail"); }
    @Nullable public String getUserEmail2() { return getUserEmail(); }
    public void setUserEmail(@Nullable String email) { putString("userEmail", email); }

    @Nullable public String getUserName() { return string("userName"); }
    @Nullable public String getUserName2() { return getUserName(); }
    public void setUserName(@Nullable String name) { putString("userName", name); }

    @Nullable public String getMyProfilePhotoUrl() { return string("myProfilePhotoUrl"); }
    @Nullable public String getMyProfilePhotoUrl2() { return getMyProfilePhotoUrl(); }
    public void setMyProfilePhotoUrl(@Nullable String url) { putString("myProfilePhotoUrl", url); }

    @Nullable public String getMyProfileBlurHash() { return string("myProfileBlurHash"); }
    public void setMyProfileBlurHash(@Nullable String hash) { putString("myProfileBlurHash", hash); }

    @Nullable public String getFcmToken() { return string("fcmToken"); }
    public void setFcmToken(@Nullable String token) { putString("fcmToken", token); }

    /** This installation's id, made on first use. */
    public String getDeviceId() {
        String id = string("deviceId");
        if (id == null) {
            id = java.util.UUID.randomUUID().toString();
            putString("deviceId", id);
        }
        return id;
    }

    @Nullable public String getSpotifyUnscopedAccessToken() { return string("spotifyUnscopedAccessToken"); }
    public void setSpotifyUnscopedAccessToken(@Nullable String token) { putString("spotifyUnscopedAccessToken", token); }

    public boolean isAdmin() { return bool("admin", false); }
    public void setAdmin(boolean admin) { putBool("admin", admin); }

    public boolean isAccountAdminFrozen() { return bool("accountAdminFrozen", false); }
    public boolean getAccountAdminFrozen() { return isAccountAdminFrozen(); }
    public void setAccountAdminFrozen(boolean frozen) { putBool("accountAdminFrozen", frozen); }

    public boolean isAccountUserFrozen() { return bool("accountUserFrozen", false); }
    public void setAccountUserFrozen(boolean frozen) { putBool("accountUserFrozen", frozen); }

    public boolean isSettingsEnabled() { return bool("settingsEnabled", true); }
    public void setSettingsEnabled(boolean enabled) { putBool("settingsEnabled", enabled); }

    /** The user agreed to the processing of private data, which editing the own role needs. */
    public boolean isMyRoleEnabled() { return bool("dataConsentGiven", false); }
    public void setDataConsentGiven(boolean given) { putBool("dataConsentGiven", given); }

    /** Stored data of an unfinished onboarding, as JSON (see OnboardingProgressPrefs). */
    @Nullable String getOnboardingProgressJson() { return string("onboardingProgress"); }
    void setOnboardingProgressJson(@Nullable String json) { putString("onboardingProgress", json); }

    public boolean isOnboardingGiftPending() { return bool("onboardingGiftPending", false); }
    public void setOnboardingGiftPending(boolean pending) { putBool("onboardingGiftPending", pending); }

    // Sessions and counters

    @Nullable public Date getInstallDate() { return date("installDate"); }
    public void setInstallDate(@Nullable Date date) { putDate("installDate", date); }

    public int getSessionCount() { return integer("sessionCount", 0); }
    public int getSessionCount2() { return getSessionCount(); }

    public int getSessionCountWithPremium() { return integer("sessionCountWithPremium", 0); }
    public int getSessionCountWithPremium2() { return getSessionCountWithPremium(); }

    /** Counts one more app session, and one more premium session while premium. */
    public void incrementSessionCount() {
        putInt("sessionCount", getSessionCount() + 1);
        if (isPremium()) putInt("sessionCountWithPremium", getSessionCountWithPremium() + 1);
    }

    public int getNumberOfSwipes() { return integer("numberOfSwipes", 0); }
    public int getNumberOfSwipes2() { return getNumberOfSwipes(); }
    public void setNumberOfSwipes(int count) { putInt("numberOfSwipes", count); }

    @Nullable public Date getFirstSwipeDate() { return date("firstSwipeDate"); }
    public void setFirstSwipeDate(@Nullable Date date) { putDate("firstSwipeDate", date); }

    public int getTooltipSwipeCount() { return integer("tooltipSwipeCount", 0); }
    public int getTooltipSwipeCount2() { return getTooltipSwipeCount(); }
    public void incrementTooltipSwipeCount() { putInt("tooltipSwipeCount", getTooltipSwipeCount() + 1); }

    public int getPowerMessagesRemaining() { return integer("powerMessagesRemaining", 0); }
    public int getPowerMessagesRemaining2() { return getPowerMessagesRemaining(); }
    public void setPowerMessagesRemaining(int remaining) { putInt("powerMessagesRemaining", remaining); }

    @Nullable public Date getLorleZoRenew() { return date("lorleZoRenew"); }
    public void setLorleZoRenew(@Nullable Date renew) { putDate("lorleZoRenew", renew); }

    public int getRewindMissedMatchSessionNo() { return integer("rewindMissedMatchSessionNo", -1); }
    public int getRewindMissedMatchSessionNo2() { return getRewindMissedMatchSessionNo(); }
    public void setRewindMissedMatchSessionNo(int session) { putInt("rewindMissedMatchSessionNo", session); }

    // Premium

    public boolean isPremium() { return bool("premium", false); }
    public boolean isPremium2() { return isPremium(); }
    public boolean getPremium() { return isPremium(); }
    public void setPremium(boolean premium) { putBool("premium", premium); }

    /** Expiry of the subscription in ms, -1 when none is known. */
    public long getPremiumExpiration() { return number("premiumExpiration", -1L); }
    public long getPremiumExpiration2() { return getPremiumExpiration(); }
    public void setPremiumExpiration(long expiration) { putLong("premiumExpiration", expiration); }

    /** Premium flag set and the known expiry, if any, not yet passed. */
    public boolean isPremiumActive() {
        long expiration = getPremiumExpiration();
        return isPremium() && (expiration == -1L || expiration > System.currentTimeMillis());
    }

    public long getPremiumTrialExpiration() { return number("premiumTrialExpiration", -1L); }
    public long getPremiumTrialExpiration2() { return getPremiumTrialExpiration(); }
    public void setPremiumTrialExpiration(long expiration) { putLong("premiumTrialExpiration", expiration); }

    public boolean getHasGoogleSubscription() { return bool("hasGoogleSubscription", false); }
    public void setHasGoogleSubscription(boolean has) { putBool("hasGoogleSubscription", has); }

    @Nullable public Set<String> getPurchasedSkuList() { return prefs().getStringSet("purchasedSkuList", null); }
    @Nullable public Set<String> getPurchasedSkuList2() { return getPurchasedSkuList(); }
    public void setPurchasedSkuList(@Nullable Set<String> skus) { prefs().edit().putStringSet("purchasedSkuList", skus).apply(); }

    public int getSpecialOfferDiscount() { return integer("specialOfferDiscount", 0); }
    public int getSpecialOfferDiscount2() { return getSpecialOfferDiscount(); }
    public void setDiscount(int discount) { putInt("specialOfferDiscount", discount); }

    @Nullable public Date getSpecialOfferShowedDate() { return date("specialOfferShowedDate"); }
    public void setSpecialOfferShowedDate(@Nullable Date date) { putDate("specialOfferShowedDate", date); }

    // Search filters

    public int getFilterAgeBottom() { return integer("filterAgeBottom", clientInfo.getMinAge()); }
    public int getFilterAgeBottom2() { return getFilterAgeBottom(); }
    public void setFilterAgeBottom(int age) { putInt("filterAgeBottom", age); }

    public int getFilterAgeUp() { return integer("filterAgeUp", clientInfo.getMaxAge()); }
    public int getFilterAgeUp2() { return getFilterAgeUp(); }
    public void setFilterAgeUp(int age) { putInt("filterAgeUp", age); }

    /** Search radius in metres. */
    public int getFilterDistance() { return integer("filterDistance", 200_000); }
    public int getFilterDistance2() { return getFilterDistance(); }
    public void setFilterDistance(int metres) { putInt("filterDistance", metres); }

    public int getFilterHeightMin() { return integer("filterHeightMin", Integer.MIN_VALUE); }
    public int getFilterHeightMin2() { return getFilterHeightMin(); }
    public void setFilterHeightMin(int value) { putInt("filterHeightMin", value); }

    public int getFilterHeightMax() { return integer("filterHeightMax", clientInfo.getMaxHeight()); }
    public void setFilterHeightMax(int value) { putInt("filterHeightMax", value); }

    public int getFilterWeightMin() { return integer("filterWeightMin", Integer.MIN_VALUE); }
    public int getFilterWeightMin2() { return getFilterWeightMin(); }
    public void setFilterWeightMin(int value) { putInt("filterWeightMin", value); }

    public int getFilterWeightMax() { return integer("filterWeightMax", clientInfo.getMaxWeight()); }
    public void setFilterWeightMax(int value) { putInt("filterWeightMax", value); }

    @Nullable public Set<String> getRoleFilterKeys() { return prefs().getStringSet("roleFilterKeys", null); }
    @Nullable public Set<String> getRoleFilterKeys2() { return getRoleFilterKeys(); }
    public void setRoleFilterKeys(@Nullable Set<String> keys) { prefs().edit().putStringSet("roleFilterKeys", keys).apply(); }

    /** The role filter keys, following each change. */
    public LiveData<Set<String>> getRoles() {
        if (roles == null) roles = new KeyLiveData<>("roleFilterKeys", this::getRoleFilterKeys);
        return roles;
    }

    public boolean isOnlyVerifiedFilter() { return bool("onlyVerifiedFilter", false); }
    public void setOnlyVerifiedFilter(boolean only) { putBool("onlyVerifiedFilter", only); }

    public boolean isAutoRangeIncreaseEnabled() { return bool("autoRangeIncreaseEnabled", true); }
    public boolean isAutoRangeIncreaseEnabled2() { return isAutoRangeIncreaseEnabled(); }
    public void setAutoRangeIncreaseEnabled(boolean enabled) { putBool("autoRangeIncreaseEnabled", enabled); }
    public void setAutoRangeIncreaseNotificationShown(boolean shown) { putBool("autoRangeIncreaseNotificationShown", shown); }

    /** Travel coordinates; Double.MIN_VALUE marks a cleared one. */
    public double getTravelLat() { return decimal("travelLat"); }
    public void setTravelLat(double lat) { putDecimal("travelLat", lat); }
    public double getTravelLon() { return decimal("travelLon"); }
    public void setTravelLon(double lon) { putDecimal("travelLon", lon); }

    public boolean getHasValidTravelLocation() { return hasValidTravelLocation(); }
    public boolean hasValidTravelLocation() {
        return getTravelLat() != Double.MIN_VALUE && getTravelLon() != Double.MIN_VALUE;
    }

    // App settings

    public boolean isMetric() { return bool("metric", true); }
    public boolean isMetric2() { return isMetric(); }
    public void setMetric(boolean metric) { putBool("metric", metric); }

    @Nullable public String getDarkTheme() { return string("darkTheme"); }
    @Nullable public String getDarkTheme2() { return getDarkTheme(); }
    public void setDarkTheme(@Nullable String theme) { putString("darkTheme", theme); }

    public boolean isFingerprintEnabled() { return bool("fingerprintEnabled", false); }
    public boolean isFingerprintEnabled2() { return isFingerprintEnabled(); }
    public void setFingerprintEnabled(boolean enabled) { putBool("fingerprintEnabled", enabled); }

    public long getFingerprintTimestamp() { return number("fingerprintTimestamp", 0L); }
    public void setFingerprintTimestamp(long time) { putLong("fingerprintTimestamp", time); }

    public boolean isPushNotificationsEnabled() { return bool("pushNotificationsEnabled", true); }
    public void setPushNotificationsEnabled(boolean enabled) { putBool("pushNotificationsEnabled", enabled); }

    public boolean isBugseeEnabled() { return bool("bugseeEnabled", false); }
    public void setBugseeEnabled(boolean enabled) { putBool("bugseeEnabled", enabled); }

    public LiveData<Boolean> getBugseeEnabledLiveData2() {
        if (bugseeEnabledLiveData == null) bugseeEnabledLiveData = new KeyLiveData<>("bugseeEnabled", this::isBugseeEnabled);
        return bugseeEnabledLiveData;
    }

    // Shown dialogs, tooltips and prompts

    public boolean isTutorialShowed() { return bool("tutorialShowed", false); }
    public boolean getTutorialShowed() { return isTutorialShowed(); }
    public void setTutorialShowed(boolean showed) { putBool("tutorialShowed", showed); }

    public boolean isFilterTooltipShowed() { return bool("filterTooltipShowed", false); }
    public boolean getFilterTooltipShowed() { return isFilterTooltipShowed(); }
    public void setFilterTooltipShowed(boolean showed) { putBool("filterTooltipShowed", showed); }

    public boolean isLorleZoTooltipShowed() { return bool("lorleZoTooltipShowed", false); }
    public boolean getLorleZoTooltipShowed() { return isLorleZoTooltipShowed(); }
    public void setLorleZoTooltipShowed(boolean showed) { putBool("lorleZoTooltipShowed", showed); }

    public boolean isRewindTooltipShowed() { return bool("rewindTooltipShowed", false); }
    public boolean getRewindTooltipShowed() { return isRewindTooltipShowed(); }
    public void setRewindTooltipShowed(boolean showed) { putBool("rewindTooltipShowed", showed); }

    /** All three swipe tooltips have been shown. */
    public boolean getAreTooltipsShown() {
        return isLorleZoTooltipShowed() && isFilterTooltipShowed() && isRewindTooltipShowed();
    }

    public boolean isRewindPremiumDialogShown() { return bool("rewindPremiumDialogShown", false); }
    public void setRewindPremiumDialogShown(boolean shown) { putBool("rewindPremiumDialogShown", shown); }

    public boolean isSuggestPMDialogShown() { return bool("suggestPMDialogShown", false); }
    public void setSuggestPMDialogShown(boolean shown) { putBool("suggestPMDialogShown", shown); }

    public boolean isTalroVanIntroDialogShown() { return bool("talroVanIntroDialogShown", false); }
    public void setTalroVanIntroDialogShown(boolean shown) { putBool("talroVanIntroDialogShown", shown); }
    public boolean isShowTalrovanIntroDialog() { return isTalroVanIntroDialogShown(); }
    public void setShowTalrovanIntroDialog(boolean shown) { setTalroVanIntroDialogShown(shown); }

    public boolean getVideoSnapWarningShown() { return bool("videoSnapWarningShown", false); }
    public void setVideoSnapWarningShown(boolean shown) { putBool("videoSnapWarningShown", shown); }

    public boolean isInactivityNotificationSet() { return bool("inactivityNotificationSet", false); }
    public void setInactivityNotificationSet(boolean set) { putBool("inactivityNotificationSet", set); }

    public boolean isFeedbackGiven() { return bool("feedbackGiven", false); }
    public void setFeedbackGiven(boolean given) { putBool("feedbackGiven", given); }

    public boolean isFeedBackDialogDeclined() { return bool("feedBackDialogDeclined", false); }
    public void setFeedBackDialogDeclined(boolean declined) { putBool("feedBackDialogDeclined", declined); }

    public boolean isFeedBackDialogAlreadyAccepted() { return bool("feedBackDialogAlreadyAccepted", false); }
    public void setFeedBackDialogAlreadyAccepted(boolean accepted) { putBool("feedBackDialogAlreadyAccepted", accepted); }

    public int getFeedbackEmoji() { return integer("feedbackEmoji", 0); }
    public void setFeedbackEmoji(int emoji) { putInt("feedbackEmoji", emoji); }

    @Nullable public Date getEmailVerificationSentDate() { return date("emailVerificationSentDate"); }
    public void setEmailVerificationSentDate(@Nullable Date date) { putDate("emailVerificationSentDate", date); }

    @Nullable public Date getNotificationsDialogDisplayedDate() { return date("notificationsDialogDisplayedDate"); }
    public void setNotificationsDialogDisplayedDate(@Nullable Date date) { putDate("notificationsDialogDisplayedDate", date); }

    @Nullable public Date getNotificationsDialogFirstDisplayedDate() { return date("notificationsDialogFirstDisplayedDate"); }
    public void setNotificationsDialogFirstDisplayedDate(@Nullable Date date) { putDate("notificationsDialogFirstDisplayedDate", date); }

    @Nullable public Date getFacePicDisplayedDate() { return date("facePicDisplayedDate"); }
    public void setFacePicDisplayedDate(@Nullable Date date) { putDate("facePicDisplayedDate", date); }

    @Nullable public Date getFacePicFirstDisplayedDate() { return date("facePicFirstDisplayedDate"); }
    public void setFacePicFirstDisplayedDate(@Nullable Date date) { putDate("facePicFirstDisplayedDate", date); }

    @Nullable public Date getNewLikesShownAt() { return date("newLikesShownAt"); }
    public void setNewLikesShownAt(@Nullable Date date) { putDate("newLikesShownAt", date); }

    // In-app premium prompts

    public int getInAppEnabledSessionNumber() { return integer("inAppEnabledSessionNumber", -1); }
    public void setInAppEnabledSessionNumber(int session) { putInt("inAppEnabledSessionNumber", session); }

    public boolean isInAppAdsShouldShow() { return bool("inAppAdsShouldShow", false); }
    public boolean getInAppAdsShouldShow() { return isInAppAdsShouldShow(); }
    public void setInAppAdsShouldShow(boolean show) { putBool("inAppAdsShouldShow", show); }
    @Nullable public Date getInAppAdsShowTime() { return date("inAppAdsShowTime"); }
    public void setInAppAdsShowTime(@Nullable Date date) { putDate("inAppAdsShowTime", date); }

    public boolean isInAppTravelShouldShow() { return bool("inAppTravelShouldShow", false); }
    public boolean getInAppTravelShouldShow() { return isInAppTravelShouldShow(); }
    public void setInAppTravelShouldShow(boolean show) { putBool("inAppTravelShouldShow", show); }
    @Nullable public Date getInAppTravelShowTime() { return date("inAppTravelShowTime"); }
    public void setInAppTravelShowTime(@Nullable Date date) { putDate("inAppTravelShowTime", date); }
    public int getInAppTravelSwipesCount() { return integer("inAppTravelSwipesCount", 0); }
    public void setInAppTravelSwipesCount(int count) { putInt("inAppTravelSwipesCount", count); }

    public boolean isInAppPrivateModeShouldShow() { return bool("inAppPrivateModeShouldShow", false); }
    public boolean getInAppPrivateModeShouldShow() { return isInAppPrivateModeShouldShow(); }
    public void setInAppPrivateModeShouldShow(boolean show) { putBool("inAppPrivateModeShouldShow", show); }
    @Nullable public Date getInAppPrivateModeShowTime() { return date("inAppPrivateModeShowTime"); }
    public void setInAppPrivateModeShowTime(@Nullable Date date) { putDate("inAppPrivateModeShowTime", date); }
    public int getInAppPrivateModeSwipesCount() { return integer("inAppPrivateModeSwipesCount", 0); }
    public void setInAppPrivateModeSwipesCount(int count) { putInt("inAppPrivateModeSwipesCount", count); }

    /** A stored value as LiveData: read when observed and again on each change of its key. */
    private class KeyLiveData<T> extends LiveData<T> implements SharedPreferences.OnSharedPreferenceChangeListener {
        private final String key;
        private final java.util.function.Supplier<T> read;

        KeyLiveData(String key, java.util.function.Supplier<T> read) {
            super(read.get());
            this.key = key;
            this.read = read;
        }

        @Override protected void onActive() {
            setValue(read.get());
            prefs().registerOnSharedPreferenceChangeListener(this);
        }

        @Override protected void onInactive() { prefs().unregisterOnSharedPreferenceChangeListener(this); }

        @Override public void onSharedPreferenceChanged(SharedPreferences preferences, @Nullable String changedKey) {
            if (key.equals(changedKey)) setValue(read.get());
        }
    }
}
