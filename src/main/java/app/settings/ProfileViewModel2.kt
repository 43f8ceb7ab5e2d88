/*
 * Backs a profile settings screen by loading the user's profile through MyProfileApi and exposing
 * it as LiveData. Several option items derive their values from that profile, while others are
 * fixed objects or values read once from preferences and remote config. updateSendEnabled sends a
 * toggle to the server, tracks progress in resultLive and reports the outcome once through
 * eventBus.
 */
package app.settings

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import api.result.Resource
import app.account.MyProfileApi
import app.ext.SingleEventLiveData
import app.ext.postedLiveData
import app.options.OptionItem.BlockOption
import app.options.OptionItem.DefaultOption
import app.options.OptionItem.Email
import app.options.OptionItem.Fingerprint
import app.options.OptionItem.GridOption
import app.options.OptionItem.Id
import app.options.OptionItem.LinkOption
import app.options.OptionItem.MenuOption
import app.options.OptionItem.MuteOption
import app.options.OptionItem.PrivateMode
import app.options.OptionItem.RateFeedbackBanner
import app.options.OptionItem.ReportOption
import app.options.OptionItem.SearchOption
import app.options.OptionItem.ExportOption
import app.options.OptionItem.ShareOption
import app.options.OptionItem.SortOption
import app.options.OptionItem.ProfileOption
import app.options.OptionItem.TagOption
import app.options.OptionItem.ToggleOption
import app.prefs.UserPreferences
import app.remoteconfig.AppRemoteConfig
import app.ui.base.BaseViewModel
import com.mirelix.lavendr.entity.EnabledSendEntity
import kotlinx.coroutines.launch

class ProfileViewModel2(
    private val myProfileRepository: MyProfileApi,
    preferences: UserPreferences,
    remoteConfig: AppRemoteConfig,
) : BaseViewModel() {
    /**
     * Created with the view model's scope, so its work is bound to this view model's lifetime;
     * refreshProfile reloads it, and every value derived from liveProfile below updates with it.
     */
    private val profileState = myProfileRepository.myProfile(false, viewModelScope)
    val liveProfile = profileState.state.asLiveData()
    val sortOrder = MuteOption
    /**
     * Email item that follows the profile's personal email, or an empty string while no profile
     * data is present. The cast works because map returns a MediatorLiveData, a MutableLiveData
     * subclass, and any value set on it directly is overwritten on the next profile emission.
     */
    val heightFilter: Email = Email(
        liveProfile.map {
            it.data?.personal?.email.orEmpty()
        } as MutableLiveData<String>
    )
    /**
     * Shows the profile id as text, or "0" when the data or the id is missing.
     */
    val genderHolder: Id = Id(
        liveProfile.map {
            it.data?.id?.toString() ?: "0"
        } as MutableLiveData<String>
    )
    val distanceFilter2: ShareOption = ShareOption
    val ageFilter: ToggleOption = ToggleOption
    val languageFilter: GridOption = GridOption
    val sectionSetting: ExportOption = ExportOption
    val nameLive = postedLiveData<Boolean>(
        preferences.hasGoogleSubscription
    )
    /**
     * Follows the profile's private mode setting and defaults to false when the settings are
     * absent.
     */
    val photoSetting = PrivateMode(
        liveProfile.map {
            it.data?.settings?.privateMode ?: false
        } as MutableLiveData<Boolean>
    )
    /**
     * The preference is read once when the view model is built and does not follow later changes
     * to it.
     */
    val interestsSetting = Fingerprint(
        postedLiveData(
            preferences.isFingerprintEnabled2
        )
    )
    val loadingLive = postedLiveData(false)
    val displayTheme: SortOption = SortOption
    val locationSetting: MenuOption = MenuOption
    /**
     * The banner starts visible only when remote config enables feedback and the user has not yet
     * given it.
     */
    private val canSendInitially = remoteConfig.isFeedbackEnabled &&
            !preferences.isFeedbackGiven
    /**
     * True only when feedback is enabled, has already been given, and the stored emoji score
     * exceeds 4: a score of 5 gives true, 4 gives false. Both feedback flags are computed once at
     * construction.
     */
    private val hasMinProfiles = remoteConfig.isFeedbackEnabled &&
            preferences.isFeedbackGiven && preferences.feedbackEmoji > 4
    val hasMinProfilesLive = postedLiveData(hasMinProfiles)

    val notificationSetting: BlockOption = BlockOption
    val settingsEntry = RateFeedbackBanner(
        postedLiveData<Boolean>(canSendInitially)
    )

    val ageSetting: TagOption = TagOption
    val visibilitySetting: LinkOption = LinkOption
    val privacySetting = ReportOption
    val themeSetting: SearchOption = SearchOption
    val statusSetting: ProfileOption = ProfileOption
    val accountSetting = DefaultOption
    val sendingLive = postedLiveData(false)
    var isPendingSend = false
    val resultLive = MutableLiveData(false)
    val eventBus = SingleEventLiveData<FreezeOutcome>()

    fun refreshProfile() {
        // Runs in viewModelScope, so the refresh is cancelled if the view model is cleared before
        // it finishes.
        viewModelScope.launch {
            profileState.refresh()
        }
    }

    fun updateSendEnabled(toggled: Boolean) {
        viewModelScope.launch {
            // Marks the request as in progress before suspending on setEnabled. viewModelScope
            // runs on the main dispatcher, so setting the value directly is allowed.
            resultLive.value = true
            val result = myProfileRepository.setEnabled(
                EnabledSendEntity(toggled)
            )
            // After the request, resultLive holds whatever handleResource returns for that
            // result.
            resultLive.value = handleResource(result)
        }
    }

    /**
     * A success posts Dismissed and an error posts Confirmed through the single-event LiveData, so
     * each outcome reaches observers once.
     */
    private fun handleResource(it: Resource<*>): Boolean {
        return it.handleResource(
            onSuccess = {
                eventBus.postEvent(
                    FreezeOutcome.Dismissed
                )
            },
            onError = {
                eventBus.postEvent(
                    FreezeOutcome.Confirmed
                )
            }
        )
    }
}
