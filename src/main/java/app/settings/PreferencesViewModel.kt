/*
 * Backs the filter settings screen: it seeds LiveData sliders and toggles from UserPreferences,
 * clamps them to bounds from ClientInfo, and writes them back in saveChanges. Distance is shown in
 * kilometers or in miles depending on usesMetricUnits, and getWeightInGrams converts the slider
 * value back before it is compared. saveChanges compares each field with its stored value through
 * updateIfChanged, writes the new value, tracks analytics for fields that changed, and then lets
 * sendChangeEvents report grouped range changes. The reset methods only change LiveData, so
 * nothing is stored until saveChanges runs.
 */
package app.settings

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import app.account.MyProfileApi
import app.analytics.events.AnalyticsEvent
import app.analytics.events.EventTracker
import app.options.OptionItem
import app.prefs.UnitFormatter
import app.prefs.Distance
import app.prefs.UserPreferences
import app.remoteconfig.AppRemoteConfig
import app.ui.ClientInfo
import app.ui.base.BaseViewModel
import kotlin.math.max
import kotlin.math.roundToInt

class PreferencesViewModel(
    private val properties: ClientInfo,
    private val preferences: UserPreferences,
    private val eventTracker: EventTracker,
    myProfileRepository: MyProfileApi,
    remoteConfig: AppRemoteConfig,
) : BaseViewModel(), UnitFormatter {

    /**
     * The profile source is created with viewModelScope, and refreshProfile asks it to reload.
     */
    private val profileSource = myProfileRepository.myProfile(false, viewModelScope)
    private val profileLiveData = profileSource.state.asLiveData()

    val heightLiveData get() = profileLiveData

    /**
     * Read once from remote config at construction; nothing here updates it afterwards.
     */
    val featureEnabled = MutableLiveData(remoteConfig.isDynamicRadiusEnabled)

    // ---- Filters

    override fun usesMetricUnits() = preferences.isMetric2

    // Age

    val maxHeight = properties.maxAge
    val minHeight = properties.minAge
    /**
     * Two-element list [bottom, up]; saveChanges reads indices 0 and 1, so the list must always
     * hold both.
     */
    val rangeLiveData = MutableLiveData(
        listOf(
            preferences.filterAgeBottom2.toFloat(), preferences.filterAgeUp2.toFloat()
        )
    )
    /**
     * Floats are truncated for display, e.g. [18.0, 35.5] becomes "18-35".
     */
    val rangeLabel = rangeLiveData.map { "${it[0].toInt()}-${it[1].toInt()}" }

    var syncEnabled = true

    // Weight

    val minLimit = gramsToKg(properties.minWeight)
    val maxLimit = gramsToKg(properties.maxWeight)
    /**
     * A stored value outside the allowed limits starts the slider at the nearest limit instead.
     */
    private val minMetricValue =
        gramsToKg(preferences.filterWeightMin2).coerceIn(minLimit, maxLimit)
    private val maxMetricValue =
        gramsToKg(preferences.filterWeightMax).coerceIn(minLimit, maxLimit)
    val metricRange = MutableLiveData(listOf(minMetricValue, maxMetricValue))

    // Height

    val pendingRange = MutableLiveData<String>()

    val imperialMin = toFloatUnits(properties.minHeight)
    val imperialMax = toFloatUnits(properties.maxHeight)
    /**
     * Clamped the same way as the weight values, in the units returned by toFloatUnits.
     */
    private val minImperialValue =
        toFloatUnits(preferences.filterHeightMin2).coerceIn(imperialMin, imperialMax)
    private val maxImperialValue =
        toFloatUnits(preferences.filterHeightMax).coerceIn(imperialMin, imperialMax)
    val imperialRangeLiveData =
        MutableLiveData(listOf(minImperialValue, maxImperialValue))

    val validationState = MutableLiveData<String>()

    private var rangeChanged = false
    private var imperialChanged = false
    private var metricChanged = false

    private val displayHeight = properties.height

    fun getDisplayHeightValue(): Int {
        // In metric mode displayHeight is returned unchanged; otherwise it is multiplied by 1000
        // and converted with Distance.inMiles, the same conversion used for the slider's start
        // value.
        return if (usesMetricUnits()) displayHeight else Distance(displayHeight * 1000).inMiles()
    }

    // Stored value is in meters; the slider works in whole kilometers (at least 1)
    private val weightGrams = max((preferences.filterDistance2 / 1000), 1)

    /**
     * The slider starts in kilometers or, when not metric, in the same distance converted to
     * miles.
     */
    val weightLiveData =
        MutableLiveData((if (usesMetricUnits()) weightGrams else Distance(weightGrams * 1000).inMiles()).toFloat())

    val weightLabel =
        weightLiveData.map { it.toInt() }

    val heightSetting = OptionItem.HisRole(MutableLiveData())

    val unitSetting = OptionItem.FilterVerified(MutableLiveData(preferences.isOnlyVerifiedFilter))

    /**
     * Reverses the slider conversion: miles are multiplied by 1.609344 and rounded before scaling
     * by 1000, e.g. 10 miles gives 16.09, then 16, then 16000, while metric 25 gives 25000. Throws
     * if weightLiveData has no value.
     */
    private fun getWeightInGrams(): Int {
        return if (usesMetricUnits()) {
            weightLiveData.value!!.toInt()
        } else {
            (weightLiveData.value!!.toInt() * 1.609344).roundToInt()
        } * 1000
    }

    val toggleSetting = OptionItem.FilterLocation(MutableLiveData())

    val switchSetting = OptionItem.FilterAutoRange(MutableLiveData(preferences.isAutoRangeIncreaseEnabled2))

    /**
     * Always returns new, so the caller's setter writes it either way; onChanged runs only when
     * the two values are not equal.
     */
    private fun <T> updateIfChanged(old: T, new: T, onChanged: (T) -> Unit): T {
        if (old != new) {
            onChanged(new)
        }
        return new
    }

    /**
     * Returns true if any compared field differed from its stored value. The change flags are
     * fields, cleared at the start of each call.
     */
    fun saveChanges(): Boolean {
        // settingsChanged is local, while the three group flags are fields because
        // sendChangeEvents reads them after the writes.
        var settingsChanged = false
        rangeChanged = false
        imperialChanged = false
        metricChanged = false

        preferences.apply {
            setFilterDistance(
                updateIfChanged(filterDistance2, getWeightInGrams()) {
                    // Reports whole kilometers, e.g. 16000 becomes 16.
                    eventTracker.track(AnalyticsEvent.SettingsFilterRangeKm(it / 1000))
                    settingsChanged = true
                }
            )

            setFilterAgeBottom(
                updateIfChanged(filterAgeBottom2, rangeLiveData.value!![0].toInt()) {
                    rangeChanged = true
                }
            )

            setFilterAgeUp(
                updateIfChanged(filterAgeUp2, rangeLiveData.value!![1].toInt()) {
                    rangeChanged = true
                }
            )

            setOnlyVerifiedFilter(
                updateIfChanged(isOnlyVerifiedFilter, unitSetting.data.value!!) {
                    eventTracker.track(AnalyticsEvent.SettingsFilterShowVerified(it))
                    settingsChanged = true
                }
            )

            setAutoRangeIncreaseEnabled(
                updateIfChanged(isAutoRangeIncreaseEnabled2, switchSetting.data.value!!) {
                    // Enabling the auto-range increase clears the notification-shown flag, and
                    // disabling it sets that flag.
                    setAutoRangeIncreaseNotificationShown(!it)
                    eventTracker.track(AnalyticsEvent.SettingsFilterRangeToggle(it))
                    settingsChanged = true
                }
            )

            // Without premium, the weight and height filters are reset to the ClientInfo bounds,
            // and no flags or events are raised for them.
            if (isPremium2) {
                setFilterWeightMin(
                    updateIfChanged(filterWeightMin2, kgToGrams(metricRange.value!![0].toInt())) {
                        imperialChanged = true
                    }
                )
                setFilterWeightMax(
                    updateIfChanged(filterWeightMax, kgToGrams(metricRange.value!![1].toInt())) {
                        imperialChanged = true
                    }
                )

                // Height changes set metricChanged, which drives the height event.
                setFilterHeightMin(
                    updateIfChanged(filterHeightMin2, toIntUnits(imperialRangeLiveData.value!![0].toInt())) {
                        metricChanged = true
                    }
                )
                setFilterHeightMax(
                    updateIfChanged(filterHeightMax, toIntUnits(imperialRangeLiveData.value!![1].toInt())) {
                        metricChanged = true
                    }
                )
            } else {
                setFilterWeightMin(properties.minWeight)
                setFilterWeightMax(properties.maxWeight)

                setFilterHeightMin(properties.minHeight)
                setFilterHeightMax(properties.maxHeight)
            }
        }

        // Must run after the setters because the events read the values just stored; each group
        // sends one event even when both of its bounds changed.
        sendChangeEvents()

        return settingsChanged || rangeChanged || imperialChanged || metricChanged
    }

    private fun sendChangeEvents() = with(preferences) {
        if (imperialChanged) {
            eventTracker.track(AnalyticsEvent.SettingsFilterWeightKg(
                filterWeightMin2 / 1000, filterWeightMax / 1000
            ))
        }

        if (metricChanged) {
            eventTracker.track(AnalyticsEvent.SettingsFilterHeightCm(filterHeightMin2, filterHeightMax))
        }

        if (rangeChanged) {
            eventTracker.track(AnalyticsEvent.SettingsFilterAge(filterAgeBottom2, filterAgeUp2))
        }
    }

    fun refreshProfile() {
        profileSource.refresh()
    }

    /**
     * Resets only the slider to its full bounds; saveChanges stores it.
     */
    fun resetImperialRange() {
        imperialRangeLiveData.value =
            listOf(imperialMin, imperialMax)
    }

    fun resetMetricRange() {
        metricRange.value = listOf(minLimit, maxLimit)
    }

}
