/*
 * Shows the search-filter settings screen and keeps its labels and switches in step with stored
 * preferences and the view model it shares with the host activity. Label text for location, roles
 * and the two numeric ranges is computed here and written into LiveData fields on that view model.
 * Travel location and any range moved off its limits are premium-only: for non-premium users the
 * premium screen opens and the range is reset. The verified-only switch turns on only when the
 * profile's photo verification is approved or waiting; otherwise the verification screen opens for
 * a result. Edits are saved in onStop, and success is reported to the host through its activity
 * result.
 */
package com.mirelix.lavendr.ui.myprofile.settings

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.CompoundButton
import api.result.ResourceStatus
import app.analytics.events.AnalyticsEvent
import app.analytics.events.EventTracker
import app.choice.MultiSelectItemEditFragment
import app.choice.MultiSelectItemEditViewModel
import app.ext.observeLiveData
import app.model2.RoleLookup
import app.model2.RoleType
import app.options.OptionItem
import app.prefs.LocationNamer
import app.prefs.inchesToFeet
import app.prefs.UserPreferences
import app.remoteconfig.AppRemoteConfig
import app.settings.PreferencesViewModel
import app.options.SettingsSwitchListener
import androidx.databinding.ViewDataBinding
import app.ui.base.BindingFragment
import com.mirelix.lavendr.R
import com.mirelix.lavendr.activity.TravelActivity
import com.mirelix.lavendr.entity.myprofile.PhotoVerificationStatus
import com.mirelix.lavendr.model.entity.profile.MyProfile
import com.mirelix.lavendr.ui.premium.standard.PremiumActivity
import com.mirelix.lavendr.ui.verification.ProfileVerificationActivity
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Registers itself as the settings switch listener, so row clicks and toggles from the layout
 * arrive in the two callbacks below.
 */
class SearchPreferencesFragment :
    BindingFragment<ViewDataBinding>(R.layout.D0, R.string.y0),
    SettingsSwitchListener {
    /**
     * The argument key and the request codes are internal to this fragment; the request codes are
     * what tell the results apart in onActivityResult.
     */
    companion object {
        private const val ARG_OPEN_TRAVEL_LOCATION = "arg_open_travel_location"
        private const val REQUEST_TRAVEL_LOCATION = 678
        private const val REQUEST_PROFILE_VERIFICATION = 679

        /**
         * Builds the arguments for this fragment; passing true makes onCreate open the travel
         * picker straight away.
         */
        fun createArguments(openTravelLocation: Boolean) =
            Bundle().apply {
                putBoolean(ARG_OPEN_TRAVEL_LOCATION, openTravelLocation)
            }
    }

    // Shared with the hosting activity
    private val searchViewModel: PreferencesViewModel by viewModel(
        ownerProducer = {
            requireActivity()
        },
    )

    /**
     * Supplies the premium flag, the stored travel coordinates, the filter distance, the role
     * filter keys and the unit flag.
     */
    private val preferencesViewModel: UserPreferences by inject()

    /**
     * Its reverseGeocode turns stored coordinates into the location label text.
     */
    private val rangeFormatter: LocationNamer by inject()

    private val analytics: EventTracker by inject()

    /**
     * Passed along to every premium upsell intent this screen starts.
     */
    private val navigator: AppRemoteConfig by inject()

    /**
     * Read once when the fragment is constructed, so a later change to the stored flag does not
     * affect labels until the fragment is recreated.
     */
    private val imperialUnits = preferencesViewModel.isMetric

    override val viewModel: PreferencesViewModel
        get() = searchViewModel

    private fun updateLocationLabel(location: String?) {
        // When no location resolves, the label falls back to the R.string.M2 text.
        viewModel.toggleSetting.data.value = location ?: getString(R.string.M2)
    }

    /**
     * Maps the stored role keys to roles, drops RoleType.NONE and joins the localized names with
     * the default comma separator; null keys leave the label null.
     */
    private fun updateTagsLabel() {
        viewModel.heightSetting.data.value =
            preferencesViewModel.roleFilterKeys
                ?.map(RoleLookup::fromKey)
                ?.filter { role -> role != RoleType.NONE }
                ?.joinToString { role -> getString(role.resId) }
    }

    /**
     * Expects a two-element list, lower bound first; both bounds are compared as floats with the
     * view model's limits and shown as truncated integers.
     */
    private fun updateHeightLabel(range: List<Number>) {
        val min = viewModel.minLimit
        val max = viewModel.maxLimit
        val value =
            when {
                // Both bounds at their limits: for example, with limits 0 and 100 a range of [0,
                // 100] shows the R.string.J3 text.
                range[0].toFloat() == min && range[1].toFloat() == max ->
                    getString(R.string.J3)

                // Any other case except "lower bound moved, upper bound at its limit" shows both
                // numbers, so [20, 60] with limits 0 and 100 becomes "20-60" plus the unit.
                range[0].toFloat() == min || range[1].toFloat() != max ->
                    range[0].toFloat().toInt()
                        .toString() + "-" + range[1].toFloat().toInt().toString() + " " + getString(
                        if (imperialUnits) {
                            R.string.P7
                        } else {
                            R.string.Q7
                        },
                    )

                else ->
                    range[0].toFloat().toInt().toString() + " " + getString(
                        if (imperialUnits) {
                            R.string.P7
                        } else {
                            R.string.Q7
                        },
                    ) + " +"
            }
        viewModel.pendingRange.value = value
    }

    /**
     * Premium users get the travel picker, seeded with the stored coordinates and distance, for a
     * result; everyone else is sent to the premium screen with no result expected.
     */
    private fun openTravelLocation() {
        if (preferencesViewModel.isPremium) {
            startActivityForResult(
                TravelActivity.createIntent(
                    requireContext(),
                    preferencesViewModel.travelLat,
                    preferencesViewModel.travelLon,
                    preferencesViewModel.filterDistance,
                ),
                REQUEST_TRAVEL_LOCATION,
            )
        } else {
            startActivity(PremiumActivity.newIntent(requireContext(), PremiumActivity.OpenedFrom.TRAVEL, navigator))
        }
    }

    // Travel location is only kept for premium users; Double.MIN_VALUE marks "no location"
    private fun resolveLocation(
        latitude: Double,
        longitude: Double,
    ): String? {
        // Works on copies so the incoming values can be replaced by the sentinel when the user is
        // not premium.
        var newLatitude = latitude
        var newLongitude = longitude
        if (!preferencesViewModel.isPremium) {
            newLatitude = Double.MIN_VALUE
            newLongitude = Double.MIN_VALUE
        }
        // The coordinates are stored before geocoding, so a non-premium user's stored travel
        // location is cleared even though the label only becomes null.
        preferencesViewModel.travelLat = newLatitude
        preferencesViewModel.travelLon = newLongitude

        return when {
            newLatitude != Double.MIN_VALUE && newLongitude != Double.MIN_VALUE ->
                rangeFormatter.reverseGeocode(newLatitude, newLongitude)

            else ->
                null
        }
    }

    private fun openTravelIfRequested() {
        // A missing arguments bundle or a missing flag both count as false.
        val openTravel = arguments?.getBoolean(ARG_OPEN_TRAVEL_LOCATION, false) ?: false
        if (openTravel) openTravelLocation()
    }

    /**
     * Expects a two-element list; the bounds and the view model's limits are truncated to integers
     * before being compared.
     */
    private fun updateAgeLabel(range: List<Number>) {
        val min = viewModel.imperialMin.toInt()
        val max = viewModel.imperialMax.toInt()
        val minValue = range[0].toFloat().toInt()
        val maxValue = range[1].toFloat().toInt()
        val value =
            when {
                // Both bounds at their limits show the R.string.J3 text.
                minValue == min && maxValue == max ->
                    getString(R.string.J3)

                // Only the lower bound moved: shown as a single value followed by "+".
                minValue != min && maxValue == max ->
                    if (imperialUnits) {
                        "$minValue ${getString(R.string.M7)} +"
                    } else {
                        // When imperialUnits is false the value is split into two parts; the
                        // second part is the remainder modulo 12, so 70 gives 10.
                        val h1 = minValue % 12
                        val h1h =
                            inchesToFeet(
                                minValue,
                            )
                        "$h1h${getString(R.string.N7)} $h1${getString(R.string.O7)} +"
                    }

                else ->
                    if (imperialUnits) {
                        "$minValue-$maxValue ${getString(R.string.M7)}"
                    } else {
                        val h1 = minValue % 12
                        val h1h =
                            inchesToFeet(
                                minValue,
                            )
                        val h2 = maxValue % 12
                        val h2h =
                            inchesToFeet(
                                maxValue,
                            )
                        "$h1h${getString(R.string.N7)} $h1${getString(R.string.O7)} - $h2h${getString(R.string.N7)} $h2${getString(R.string.O7)}"
                    }
            }
        viewModel.validationState.value = value
    }

    /**
     * FilterVerified and FilterAutoRange toggle by passing the inverse of their current value, so
     * a null value counts as unchecked and a click turns it on.
     */
    override fun onSettingsItemClick(item: OptionItem) {
        when (item) {
            is OptionItem.FilterVerified -> {
                onSettingsItemSwitchChange(item, item.data.value == false, null)
            }

            is OptionItem.HisRole -> {
                addTopFragment(
                    MultiSelectItemEditFragment::class.java,
                    MultiSelectItemEditFragment.createArguments(MultiSelectItemEditViewModel.ItemType.FILTER_ROLE),
                )
            }

            is OptionItem.FilterLocation -> {
                openTravelLocation()
            }

            is OptionItem.FilterAutoRange -> {
                onSettingsItemSwitchChange(item, item.data.value == false, null)
            }

            else -> {
            }
        }
    }

    /**
     * Switches arrive here from both direct toggles and onSettingsItemClick; in the second case no
     * button is passed.
     */
    override fun onSettingsItemSwitchChange(
        item: OptionItem,
        isChecked: Boolean,
        button: CompoundButton?,
    ) {
        when (item) {
            is OptionItem.FilterVerified ->

                if (isChecked) {
                    // syncEnabled is set from the profile observer in setupViews, or after a
                    // successful verification result.
                    if (viewModel.syncEnabled) {
                        viewModel.unitSetting.data.value = true
                        analytics.track(AnalyticsEvent.SettingsFilterShowVerified(true))
                    } else {
                        // Without verification the switch is forced back off, and the verification
                        // result handler turns it on later.
                        viewModel.unitSetting.data.value = false
                        analytics.track(AnalyticsEvent.VerifiedFiltersVerificationRedirect)
                        startActivityForResult(
                            ProfileVerificationActivity.createIntent(
                                requireContext(),
                                showFilterInfo = true,
                            ),
                            REQUEST_PROFILE_VERIFICATION,
                        )
                    }
                } else {
                    viewModel.unitSetting.data.value = false
                    analytics.track(AnalyticsEvent.SettingsFilterShowVerified(false))
                }

            is OptionItem.FilterAutoRange -> {
                // The auto-range switch only mirrors the checked state into the view model;
                // nothing is tracked.
                viewModel.switchSetting.data.value = isChecked
            }

            else -> {
            }
        }
    }

    /**
     * Each observer rebuilds one label or flag whenever its source LiveData emits.
     */
    override fun setupViews() {
        observeLiveData(preferencesViewModel.roles) {
            updateTagsLabel()
        }
        // A non-premium user who moves either bound off its limit is sent to the premium screen
        // and the range is reset; the label is then built from the range that was delivered.
        observeLiveData(viewModel.metricRange) { range ->
            if (!preferencesViewModel.isPremium &&
                (range[0].toFloat() != viewModel.minLimit || range[1].toFloat() != viewModel.maxLimit)
            ) {
                startActivity(PremiumActivity.newIntent(requireContext(), PremiumActivity.OpenedFrom.WEIGHT_HEIGHT, navigator))
                viewModel.resetMetricRange()
                updateHeightLabel(range)
            } else {
                updateHeightLabel(range)
            }
        }
        // Same premium gate as above, applied to the second range and its own limits.
        observeLiveData(viewModel.imperialRangeLiveData) { range ->
            if (!preferencesViewModel.isPremium &&
                (range[0].toFloat() != viewModel.imperialMin || range[1].toFloat() != viewModel.imperialMax)
            ) {
                startActivity(PremiumActivity.newIntent(requireContext(), PremiumActivity.OpenedFrom.WEIGHT_HEIGHT, navigator))
                viewModel.resetImperialRange()
                updateAgeLabel(range)
            } else {
                updateAgeLabel(range)
            }
        }
        // Only SUCCESS emissions change syncEnabled; other statuses leave it as it was.
        observeLiveData(viewModel.heightLiveData) {
            when (it.status) {
                ResourceStatus.SUCCESS -> {
                    // A null profile or missing photo verification makes both comparisons false,
                    // so syncEnabled becomes false.
                    val data = it.data as MyProfile?
                    viewModel.syncEnabled = (
                        ((
                            data
                                ?.verifications
                                ?.photo
                        ) == PhotoVerificationStatus.APPROVED ||
                            (
                                data
                                    ?.verifications
                                    ?.photo
                            ) == PhotoVerificationStatus.WAITING
                        )
                    )
                }

                else -> {
                }
            }
        }
    }

    /**
     * Results are only handled when the launched screen returned RESULT_OK.
     */
    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        intent: Intent?,
    ) {
        super.onActivityResult(requestCode, resultCode, intent)
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                REQUEST_TRAVEL_LOCATION -> {
                    intent?.run {
                        // Missing extras fall back to Double.MIN_VALUE, which resolveLocation
                        // treats as "no location", so the label reverts to its fallback text.
                        val location =
                            resolveLocation(
                                intent.getDoubleExtra(
                                    "result_latitude",
                                    Double.MIN_VALUE,
                                ),
                                intent.getDoubleExtra(
                                    "result_longitude",
                                    Double.MIN_VALUE,
                                ),
                            )
                        updateLocationLabel(location)
                        location?.let {
                            analytics.track(
                                AnalyticsEvent.SettingsFilterLocation(
                                    it,
                                ),
                            )
                        }
                        // Tells the host activity that the filters changed.
                        activity?.setResult(Activity.RESULT_OK)
                    }
                }

                // A successful verification turns the verified filter on, then asks the view model
                // to reload the profile.
                REQUEST_PROFILE_VERIFICATION -> {
                    viewModel.syncEnabled = true
                    // postValue is used here, so the switch updates on a later main-thread pass.
                    viewModel.unitSetting.data.postValue(true)
                    viewModel.refreshProfile()
                    analytics.track(AnalyticsEvent.VerifiedFiltersVerificationDone)
                }

                else -> {
                }
            }
        }
    }

    /**
     * The label is set from stored coordinates before the optional travel picker opens; this also
     * clears stored coordinates for a non-premium user.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
        updateLocationLabel(
            resolveLocation(
                preferencesViewModel.travelLat,
                preferencesViewModel.travelLon,
            ),
        )
        openTravelIfRequested()
        analytics.trackScreen(AnalyticsEvent.ScreenView.Screen.SettingsFilters)
    }

    /**
     * saveChanges returns true when it saved something, and only then is RESULT_OK set on the host
     * activity.
     */
    override fun onStop() {
        super.onStop()
        if (viewModel.saveChanges()) {
            activity?.setResult(Activity.RESULT_OK)
        }
    }
}
