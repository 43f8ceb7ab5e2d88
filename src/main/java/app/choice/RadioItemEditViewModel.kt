/*
 * Edits the user's profile role through a radio list and saves the choice to the profile. On
 * creation it builds the list with the role from initialRole checked. `optionListener` only
 * records the tapped key. `confirm` and `reset` both go through `saveRole`, which edits the
 * profile currently held in `profile` and calls `updatePreferences`. The outcome is posted to
 * `events` as Success or Failure, while `saving` tracks the request.
 */
package app.choice

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import api.result.Resource
import app.account.MyProfileApi
import app.account.MyProfileState
import app.analytics.events.AnalyticsEvent
import app.analytics.events.EventTracker
import app.choice.state.ChoiceState
import app.ext.SingleEventLiveData
import app.ext.postedLiveData
import app.model2.RoleLookup
import app.model2.RoleType
import app.ui.base.BaseViewModel
import com.mirelix.lavendr.R
import com.mirelix.lavendr.model.entity.profile.MyProfile
import kotlinx.coroutines.launch

class RadioItemEditViewModel(
    val itemType: RadioItemEditViewModel.ItemType,
    private val initialRole: String?,
    private val eventTracker: EventTracker,
    private val myProfileRepository: MyProfileApi
) : BaseViewModel() {

    private var selectedRole: String? = initialRole
    /**
     * Assigned in init by `loadRoleItems`, so it is ready before any observer reads it.
     */
    lateinit var items: MutableLiveData<List<RadioItemView>>
    val optionListener: ChoiceState = object : ChoiceState {
        override fun onOptionSelected(optionKey: String) {
            // Records the key only. Nothing is written to the profile until `confirm` runs.
            this@RadioItemEditViewModel.selectedRole = optionKey
        }
    }
    val profile: LiveData<Resource<MyProfile?>> = myProfileRepository.myProfile(false, viewModelScope).flow.asLiveData()
    val events = SingleEventLiveData<SaveResult>()
    val saving: MutableLiveData<Boolean> = MutableLiveData(false)

    init {
        when (itemType) {
            // The `when` is exhaustive over the single ItemType entry. A new entry must get a
            // branch here that assigns `items`, or reading `items` will throw.
            ItemType.MY_ROLE -> loadRoleItems()
        }
        myProfileRepository.myProfile(false, viewModelScope)
    }

    fun confirm() {
        when (itemType) {
            ItemType.MY_ROLE -> saveRole(selectedRole)
        }
    }

    fun reset() {
        // Clearing the selection first makes the following `trackRoleSelection` report whatever
        // `RoleLookup.fromKey(null)` returns.
        selectedRole = null
        saveRole(null)
    }

    private fun loadRoleItems() {
        val role = RoleLookup.fromKey(initialRole)
        // Each row is checked when its RoleType equals the looked-up initial role. For example, a
        // lookup yielding ROLE_TOP checks only the second row.
        items = postedLiveData(
            listOf(
                RadioItemView(RoleType.NONE, RoleType.NONE == role),
                RadioItemView(RoleType.ROLE_TOP, RoleType.ROLE_TOP == role),
                RadioItemView(RoleType.ROLE_BOTTOM, RoleType.ROLE_BOTTOM == role),
                RadioItemView(RoleType.ROLE_VERSATILE, RoleType.ROLE_VERSATILE == role),
                RadioItemView(
                    RoleType.ROLE_NOT_INTO_PENETRATION,
                    RoleType.ROLE_NOT_INTO_PENETRATION == role
                )
            )
        )
    }

    private fun trackRoleSelection() {
        val role = when (RoleLookup.fromKey(selectedRole)) {
            RoleType.ROLE_BOTTOM -> AnalyticsEvent.EditProfileRole.Role.Bottom
            RoleType.ROLE_VERSATILE -> AnalyticsEvent.EditProfileRole.Role.Versatile
            RoleType.ROLE_TOP -> AnalyticsEvent.EditProfileRole.Role.Top
            RoleType.ROLE_NOT_INTO_PENETRATION -> AnalyticsEvent.EditProfileRole.Role.NotIntoPenetration
            RoleType.NONE -> AnalyticsEvent.EditProfileRole.Role.Unspecified
        }
        eventTracker.track(AnalyticsEvent.EditProfileRole(role))
    }

    private fun saveRole(role: String?) {
        updateProfileWith {
            MyProfileState.Hidden(
                it.copy(personal = it.personal.copy(role = role))
            )
        }
        // Tracking runs right after the update is launched, before it finishes. It also runs when
        // no profile was loaded and no update happened.
        trackRoleSelection()
    }

    private fun withCurrentProfile(action: (MyProfile) -> Unit) {
        // `profile` is built with `asLiveData`, so `value` is filled only while it is being
        // observed. With no data the action is silently skipped.
        profile.value?.data?.let { action(it) }
    }

    private fun updateProfileWith(block: (MyProfile) -> MyProfileState) {
        withCurrentProfile { profile ->
            viewModelScope.launch {
                // The flag is raised before the suspending call, so the UI can show progress until
                // the repository answers.
                saving.value = true
                val resource = myProfileRepository.updatePreferences(block(profile))
                // After the call, `saving` takes whatever `handleResource` returns for this
                // resource.
                saving.value = isProfileValid(resource)
            }
        }
    }

    /**
     * Posts Success or Failure through `handleResource` as a side effect, and returns that call's
     * result to the caller.
     */
    private fun isProfileValid(profileResource: Resource<MyProfileState>) =
        handleResource(profileResource,
            onSuccess = {
                this@RadioItemEditViewModel.events.postEvent(SaveResult.Success)
            },
            onError = {
                this@RadioItemEditViewModel.events.postEvent(SaveResult.Failure)
            }
        )

    enum class ItemType(
        @StringRes val titleRes: Int,
        @DrawableRes val iconRes: Int
    ) {
        MY_ROLE(R.string.p8, R.drawable.h2)
    }

    sealed class SaveResult {
        object Success: SaveResult()
        object Failure: SaveResult()
    }
}
