/*
 * Backs the premium screen by exposing the user's profile as LiveData and deriving photo and
 * verification flags from it. It also builds the list of premium banners once, at construction.
 * Profile updates flow from the repository state into profileLiveData, and handleProfileResource
 * turns each update into events on eventChannel. The banner list reads remote config and
 * preferences only in init, so later changes to them need a new instance.
 */
package app.options

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import api.result.Resource
import api.result.ResourceStatus
import app.account.MyProfileApi
import app.analytics.events.AnalyticsEvent
import app.analytics.events.EventTracker
import app.deeplink.SpecialOfferManager
import app.ext.SingleEventLiveData
import app.ext.distinctStrings
import app.ext.postedLiveData
import app.prefs.UserPreferences
import app.remoteconfig.AppRemoteConfig
import app.ui.base.BaseViewModel
import com.mirelix.lavendr.entity.myprofile.PhotoVerificationStatus
import com.mirelix.lavendr.model.entity.profile.MyProfile

class PremiumViewModel(
    private val myProfileRepository: MyProfileApi,
    private val specialOfferHelper: SpecialOfferManager,
    private val eventTracker: EventTracker,
    private val preferences: UserPreferences,
    private val remoteConfig: AppRemoteConfig,
) : BaseViewModel() {

    /* LIVE DATA */
    val myProfileState = myProfileRepository.myProfile(owner = viewModelScope)
    private val profileLiveData: LiveData<Resource<MyProfile?>> =
        myProfileState.state.asLiveData()

    val profileModelLiveData = profileLiveData.map { it.data }

    val photoUrlLiveData = profileModelLiveData.map {
        it?.photos?.firstPhotoUrl
    }.distinctStrings()

    val savedFlagLiveData = MutableLiveData(preferences.myProfileBlurHash)
    val verificationStatusLiveData = postedLiveData(false)
    val remainingCountLiveData = MutableLiveData(preferences.powerMessagesRemaining)
    val itemsLiveData = MutableLiveData<List<PremiumItemView>>()
    val photoVerificationFailedLiveData = postedLiveData(false)
    val dialogLiveData = MutableLiveData<Any>()
    val eventChannel = SingleEventLiveData<ProfileEvent>()

    /**
     * map runs its function only while this LiveData has an active observer, so
     * photoVerificationFailedLiveData and the Refresh/NoOp events update only while the screen
     * observes this value.
     */
    val verificationRequiredLiveData = profileLiveData.map { handleProfileResource(it) }

    val isSpecialOfferEnabled = specialOfferHelper.isSeasonalOfferActive()
    val offerCount = specialOfferHelper.offerLimit()
    val offerSettings = specialOfferHelper.currentSeason()

    init {
        buildPremiumItems()
    }

    // Returns true while the profile is still loading and nothing is cached yet
    private fun handleProfileResource(resource: Resource<MyProfile?>?): Boolean =
        when (resource?.status) {
            ResourceStatus.SUCCESS -> {
                // Posts true when the photo verification status is null or NONE, and false for any
                // other status.
                photoVerificationFailedLiveData.postValue(
                    resource?.data?.verifications?.photo.let { status ->
                        PhotoVerificationStatus.NONE != status && status != null
                    }.not()
                )

                eventChannel.postEvent(ProfileEvent.Refresh)

                false
            }
            ResourceStatus.LOADING -> {
                val hasProfile = resource?.data != null
                !hasProfile
            }
            ResourceStatus.ERROR -> {
                eventChannel.postEvent(ProfileEvent.NoOp)
                false
            }
            null -> false
        }

    fun reload() = myProfileState.refresh()

    private fun buildPremiumItems() {

        // Indices are taken before filtering, so the index sent to analytics is the item's
        // position among all PremiumItem values. If the item at position 0 is dropped, the next
        // one still reports 1.
        val items = PremiumItem.values().mapIndexed { index, item ->
            item to index
        }.filter { (item, _) ->
            item != PremiumItem.ADS || preferences.isPremium.not() && remoteConfig.isAdsEnabled
        }.filter { (item, _) ->
            item != PremiumItem.HOT_SHOTS || remoteConfig.isTalroVanEnabled
        }.map {

            val (item, index) = it

            PremiumItemView(
                title = item.title,
                description = item.description,
                imageResId = item.imageResId,
                prideImageResId = item.prideImageResId,
                bannerAnimation = item.bannerAnimation,
                prideBannersEnabled = remoteConfig.isShowPrideBanners,
                animatedBannersEnabled = remoteConfig.isShowAnimatedBanners
            ) {
                eventChannel.postEvent(ProfileEvent.OpenPremium(item))
                eventTracker.track(AnalyticsEvent.ProfilePremiumBannerTap(index))
            }

        }.also { itemsLiveData.postValue(it) }

        // The range is inclusive at both ends, so with four items the posted value is one of 0 to
        // 4.
        eventChannel.postEvent(ProfileEvent.ShowPremiumFeature(IntRange(0, items.size).random()))

    }

}
