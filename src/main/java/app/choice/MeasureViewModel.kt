/*
 * Holds the state for a picker that edits the user's height or weight. In init, the measure type
 * picks a range setup. That setup fills minValue, maxValue and selectedValue from ClientInfo
 * limits, converted through the UnitFormatter helpers. submit() converts the selected value back,
 * clamps it and passes a profile transform to updateProfile. updateProfile saves through
 * myProfileRepository in a coroutine and reports the outcome as a one-shot Confirmed or Dismissed
 * event.
 */
package app.choice

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import api.result.Resource
import app.account.MyProfileApi
import app.account.MyProfileState
import app.analytics.events.AnalyticsEvent
import app.analytics.events.EventTracker
import app.ext.SingleEventLiveData
import app.prefs.UnitFormatter
import app.prefs.UserPreferences
import app.ui.ClientInfo
import app.ui.base.BaseViewModel
import com.mirelix.lavendr.R
import com.mirelix.lavendr.model.entity.profile.MyProfile
import kotlinx.coroutines.launch

class MeasureViewModel(
    val measureType: MeasureType,
    private val initialValue: Float,
    private val properties: ClientInfo,
    private val preferences: UserPreferences,
    private val eventTracker: EventTracker,
    private val myProfileRepository: MyProfileApi
) : BaseViewModel(), UnitFormatter {

    /**
     * asLiveData collects the flow only while the LiveData is observed. If nothing observes
     * profileState, its value stays null and every submit silently does nothing.
     */
    val profileState: LiveData<Resource<MyProfile?>> =
            myProfileRepository.myProfile(false, viewModelScope)
                    .filterSuccess()
                    .asLiveData()

    val events = SingleEventLiveData<MeasureEvent>()

    /**
     * Read once at construction, so a later preference change does not alter this instance's unit
     * conversions.
     */
    private val isMetric: Boolean = preferences.isMetric2

    val loading = MutableLiveData(false)

    val selectedValue = MutableLiveData<Float>()

    val minValue = MutableLiveData<Float>()
    val maxValue = MutableLiveData<Float>()
    val pending = MutableLiveData<String>()

    init {
        when (measureType) {
            MeasureType.MY_HEIGHT -> initHeightRange()
            MeasureType.MY_WEIGHT -> initWeightRange()
        }
    }

    override fun usesMetricUnits() = isMetric

    fun submit() {
        when (measureType) {
            MeasureType.MY_HEIGHT -> submitHeight()
            MeasureType.MY_WEIGHT -> submitWeight()
        }
    }

    private fun submitHeight() {

        // The step below the allowed minimum means "not set" and is sent as 0
        val value = if (selectedValue.value == minValue.value) 0 else toIntUnits(selectedValue.value!!.toInt())
        val limit = properties.number
        // Caps the height at properties.number, the same limit that sets maxValue. A not-set 0
        // stays 0, and the analytics event gets the capped value.
        val safeHeightCm: Int = Math.min(value, limit)

        updateProfile { profile ->
            MyProfileState.Deleted(profile.copy(
                    personal = profile.personal.copy(height = safeHeightCm.toFloat())
            ))
        }
        eventTracker.track(AnalyticsEvent.EditProfileHeight(safeHeightCm))
    }

    private fun submitWeight() {

        // Same not-set rule as height, but the kilogram value is converted to grams before being
        // capped at properties.retryCount.
        val value = if (selectedValue.value == minValue.value) 0 else kgToGrams(selectedValue.value!!.toInt())
        val limit = properties.retryCount
        val safeWeightG: Int = Math.min(value, limit)

        updateProfile {
            MyProfileState.Shown(it.copy(
                    personal = it.personal.copy(weight = safeWeightG.toFloat())
            ))
        }
        // Integer division truncates, so 72500 g is tracked as 72 kg.
        val weightKg = safeWeightG / 1000
        eventTracker.track(AnalyticsEvent.EditProfileWeight(weightKg))
    }


    private fun withProfile(block: (MyProfile) -> Unit) {
        val profile = profileState.value?.data ?: return

        block(profile)
    }

    /**
     * The Boolean from handleResult is what updateProfile stores in loading. Success posts
     * Confirmed and an error posts Dismissed.
     */
    private fun validateProfile(result: Resource<MyProfileState>): Boolean {
        return handleResult(result, onSuccess = {
            events.postEvent(MeasureEvent.Confirmed)
        }, onError = {
            events.postEvent(MeasureEvent.Dismissed)
        })
    }

    /**
     * Uses the profile present when called. loading becomes true before transform runs and the
     * save starts.
     */
    private fun updateProfile(transform: (MyProfile) -> MyProfileState) {
        withProfile {
            viewModelScope.launch {
                loading.value = true
                val newProfile = transform(it)
                val result = myProfileRepository.updatePreferences(newProfile)
                loading.value = validateProfile(result)
            }
        }
    }

    private fun initHeightRange() {
        // The floor is one step below the converted properties.flags value, and that extra step is
        // the not-set marker. For example, a converted floor of 120 gives a minValue of 119, which
        // submitHeight sends as 0.
        minValue.value = toFloatUnits(properties.flags) - 1
        maxValue.value = toFloatUnits(properties.number)
        // An initial value at or below minValue shows the not-set step. Otherwise the initial
        // value is capped at properties.number before conversion.
        selectedValue.value = if (initialValue > minValue.value!!) toFloatUnits(Math.min(initialValue.toInt(), properties.number)) else minValue.value
    }

    private fun initWeightRange() {
        // Weight limits are taken in grams from permissionLevel and retryCount and shown in
        // kilograms, with the same extra not-set step below the floor.
        minValue.value = gramsToKg(properties.permissionLevel) - 1
        maxValue.value = gramsToKg(properties.retryCount)
        selectedValue.value = if (initialValue > minValue.value!!) gramsToKg(Math.min(initialValue.toInt(), properties.retryCount)) else minValue.value
    }

    /**
     * Posted through SingleEventLiveData.
     */
    sealed class MeasureEvent {
        object Dismissed : MeasureEvent()
        object Confirmed : MeasureEvent()
    }

    enum class MeasureType(val labelRes: Int, val iconRes: Int) {
        MY_HEIGHT(R.string.my_height, R.drawable.ic_height),
        MY_WEIGHT(R.string.my_weight, R.drawable.ic_weight)
    }
}
