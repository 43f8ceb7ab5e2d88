package app.choice

import android.os.Bundle
import android.view.animation.Animation
import app.ext.observeLiveData
import app.prefs.UnitFormatter
import app.prefs.UserPreferences
import app.ui.base.BindingFragment
import com.mirelix.lavendr.R
import com.mirelix.lavendr.ui.myprofile.edit.ProfileEditActivity
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import timber.log.Timber

class SliderItemEditFragment : BindingFragment(R.layout.G0, R.string.v3),
    EditItemScreen, UnitFormatter {

    val preferences: UserPreferences by inject()
    /**
     * Read once when the fragment is constructed, so a later units change is not seen by this
     * instance.
     */
    override val usesMetricUnits: Boolean = preferences.isMetric2
    override val viewModel: SliderItemEditViewModel by viewModel() {
        // The item type must be in the arguments, or the cast throws. Without arguments the value
        // arrives as null.
        parametersOf(
            arguments?.getSerializable(ARG_ITEM_TYPE) as SliderItemEditViewModel.ItemType,
            arguments?.getFloat(ARG_VALUE, 0f)
        )
    }

    private fun formatSliderValue(value: Float): String {
        val measureType = viewModel.measureType
        // This is null until minValue has been set.
        val baseValue = viewModel.minValue.value

        return when (measureType) {
            SliderItemEditViewModel.ItemType.MY_HEIGHT -> formatHeightImperial(
                requireContext(),
                value.toInt(),
                baseValue?.toInt()
            )
            SliderItemEditViewModel.ItemType.MY_WEIGHT -> formatWeightImperial(
                requireContext(),
                value.toInt(),
                baseValue?.toInt()
            )
        }
    }

    override fun setupViews() {
        // Every slider move reformats the value into pending.
        observeLiveData(viewModel.selectedValue) { value ->
            viewModel.pending.value = formatSliderValue(value)
        }
        observeLiveData(viewModel.loading) { loading ->
            if (loading) showLoading() else hideLoading()
        }

        observeLiveData(viewModel.events) { event ->
            when (event) {
                is SliderItemEditViewModel.SaveResult.Success -> {
                    showToastRes(R.string.V7)
                    // After a successful save, leaves the editor.
                    activity?.onBackPressed()
                }
                is SliderItemEditViewModel.SaveResult.Failure -> {
                    showToastRes(R.string.c6)
                }
            }
        }

        observeLiveData(viewModel.profileState) {
            Timber.tag(this::class.java.simpleName)
        }
    }

    override fun onCreateAnimation(transit: Int, enter: Boolean, nextAnim: Int): Animation? {
        // Only a ProfileEditActivity host animates its toolbar. The transition animation itself is
        // left to super.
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

        fun newArguments(itemType: SliderItemEditViewModel.ItemType, value: Float?) =
            Bundle().apply {
                putSerializable(ARG_ITEM_TYPE, itemType)
                // A null value is stored as 0f, so the view model never sees null when arguments
                // are present.
                putFloat(ARG_VALUE, value ?: 0f)
            }
    }
}
