/*
 * Hosts a slider for editing the user's height or weight. Its MeasureViewModel is created from the
 * type and value that `newArguments` puts in the arguments. Each slider value is formatted in
 * metric or other units and written back to the view model's `pending` text. Loading changes
 * toggle the view model's loading display. A Confirmed event shows a toast and leaves the screen,
 * and a Dismissed event only shows a toast. Entering and leaving also drives the toolbar animation
 * when the host is a ProfileEditActivity.
 */
package app.choice

import android.os.Bundle
import android.view.animation.Animation
import androidx.databinding.ViewDataBinding
import app.ext.observeLiveData
import app.prefs.UnitFormatter
import app.prefs.UserPreferences
import app.ui.base.BindingFragment
import com.mirelix.lavendr.R
import com.mirelix.lavendr.ui.myprofile.edit.ProfileEditActivity
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import logging.Logger

class SliderItemEditFragment : BindingFragment<ViewDataBinding>(R.layout.G0, R.string.v3),
    SliderHandler, UnitFormatter {

    val preferences: UserPreferences by inject()
    /**
     * Read once when the fragment is constructed, so a unit change made later is not picked up by
     * this instance.
     */
    private val metricUnits: Boolean = preferences.isMetric2
    override val viewModel: MeasureViewModel by viewModel() {
        // The arguments must carry ARG_ITEM_TYPE. If it is missing, the cast of null to the
        // non-null MeasureType throws.
        parametersOf(
            arguments?.getSerializable(ARG_ITEM_TYPE) as MeasureViewModel.MeasureType,
            arguments?.getFloat(ARG_VALUE, 0f)
        )
    }

    override fun usesMetricUnits() = metricUnits

    private fun formatSliderValue(value: Float): String {
        val measureType = viewModel.measureType
        // Passed through to the formatters unchanged, and may be null before the view model sets
        // it.
        val baseValue = viewModel.minValue.value

        return when (measureType) {
            // The float is truncated, not rounded. For example, 175.8 is formatted as 175.
            MeasureViewModel.MeasureType.MY_HEIGHT -> formatHeight(
                requireContext(),
                value.toInt(),
                baseValue?.toInt()
            )
            MeasureViewModel.MeasureType.MY_WEIGHT -> formatWeight(
                requireContext(),
                value.toInt(),
                baseValue?.toInt()
            )
        }
    }

    override fun setupViews() {
        observeLiveData(viewModel.selectedValue) { value ->
            viewModel.pending.value = formatSliderValue(value)
        }
        observeLiveData(viewModel.loading) { loading ->
            if (loading) viewModel.showLoading() else viewModel.hideLoading()
        }

        observeLiveData(viewModel.events) { event ->
            when (event) {
                MeasureViewModel.MeasureEvent.Confirmed -> {
                    showToastRes(R.string.V7)
                    // Only a confirmed save leaves the screen. Dismissed keeps the user on the
                    // slider.
                    activity?.onBackPressed()
                }
                MeasureViewModel.MeasureEvent.Dismissed -> {
                    showToastRes(R.string.c6)
                }
            }
        }

        observeLiveData(viewModel.profileState) {
            Logger.tag(this::class.java.simpleName)
        }
    }

    override fun onCreateAnimation(transit: Int, enter: Boolean, nextAnim: Int): Animation? {
        // A safe cast, so any other host activity simply skips the toolbar animation.
        val activity = activity as? ProfileEditActivity

        if (enter) {
            activity?.animateToolbarIn()
        } else {
            activity?.restoreToolbar()
        }
        return super.onCreateAnimation(transit, enter, nextAnim)
    }

    companion object {
        private const val ARG_ITEM_TYPE = "arg_item_type"
        private const val ARG_VALUE = "arg_value"

        fun newArguments(itemType: MeasureViewModel.MeasureType, value: Float?) =
            Bundle().apply {
                putSerializable(ARG_ITEM_TYPE, itemType)
                // A null value is stored as 0f, the same default used when the view model is built
                // from these arguments.
                putFloat(ARG_VALUE, value ?: 0f)
            }
    }
}
